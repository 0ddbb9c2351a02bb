package compaq.Utility;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out integers per key from the tableIndexes table. Its insert relies on the column order
 * being key, then value.
 */
public class tableIndexer {
    /**
     * Returns the stored value and stores that value plus one. The result is raised to minVal + 1
     * if the stored value is not above minVal. For example, stored 5 with minVal 0 returns 5 and
     * stores 6. A missing row returns minVal + 1 and inserts minVal + 2. The method returns -1 if
     * no connection or statement could be obtained, if the next value could not be stored, or if
     * closing or releasing throws. The lock only serialises callers of this class.
     */
    public static synchronized int getNextIndex(String indexKey, int minVal) {
    	Connection con = null;
        PreparedStatement stmt = null;
        PreparedStatement update = null;
        ResultSet results = null;

		int curIndex = -1;
		int nextIndex;

		try
            		{
			con = DatabaseManager.theDatabase.getConnection("Utility.tableIndexer:67");
			stmt = con.prepareStatement("SELECT indexValue from tableIndexes WHERE indexKey = ?");
			try {
				stmt.setString(1, indexKey);
				results = stmt.executeQuery();

				if (results.next())
				{
					curIndex = results.getInt(1);
					if (curIndex <= minVal)
						curIndex = minVal + 1;

					nextIndex = curIndex + 1;
					update = con.prepareStatement("Update TableIndexes SET indexValue=? WHERE indexKey = ?");
					update.setInt(1, nextIndex);
					update.setString(2, indexKey);
					update.executeUpdate();
				}
				else
				{
					curIndex = minVal + 1;

					nextIndex = curIndex + 1;
					update = con.prepareStatement("insert into TableIndexes values (?,?)");
					update.setString(1, indexKey);
					update.setInt(2, nextIndex);
					update.executeUpdate();
				}
			} catch (SQLException sqle ) {
				curIndex = -1;
			}
		}
		catch (SQLException sqle)
		{
		}
		finally
		{
			try {
					if (results != null)
						results.close();
					if (update != null)
						update.close();
					if (stmt != null)
						stmt.close();
				}
			catch (SQLException sqlE)
				{
					curIndex = -1;
				}
		// The connection is released in its own try, so it is still returned when closing the
		// statements threw.
		try
		{
			if (con != null)
                			DatabaseManager.theDatabase.releaseConnection(con);
		}
		catch (SQLException sqlE)
		{
			curIndex = -1;
		}
		}

		return curIndex;
	}

   public static synchronized int getNextIndex(String indexKey)
   {
      return getNextIndex(indexKey, 0);
   }


	/**
	 * Unlike getNextIndex, this stores the same value it returns. For example, stored 5 returns 5
	 * and stores 5, so the next getNextIndex call also returns 5. Like getNextIndex, it returns -1
	 * when the value could not be read or stored.
	 */
	public static synchronized int createNewIndex(String indexKey, int minVal) {
    	Connection con = null;
        PreparedStatement stmt = null;
        PreparedStatement update = null;
        ResultSet results = null;

		int curIndex = -1;
		int nextIndex;

		try
            {
			con = DatabaseManager.theDatabase.getConnection("Utility.tableIndexer:67");
			stmt = con.prepareStatement("SELECT indexValue from tableIndexes WHERE indexKey = ?");
			try {	
				stmt.setString(1, indexKey);
				results = stmt.executeQuery();

				if (results.next())
				{
					curIndex = results.getInt(1);
					if (curIndex <= minVal)
						curIndex = minVal + 1;

					nextIndex = curIndex;
					update = con.prepareStatement("Update TableIndexes SET indexValue=? WHERE indexKey = ?");
					update.setInt(1, nextIndex);
					update.setString(2, indexKey);
					update.executeUpdate();
				}
				else
				{
					curIndex = minVal + 1;

					nextIndex = curIndex;
					update = con.prepareStatement("insert into TableIndexes values (?,?)");
					update.setString(1, indexKey);
					update.setInt(2, nextIndex);
					update.executeUpdate();
				}
            }
			catch (SQLException sqle ) {
				curIndex = -1;
			}
		}
	    catch (SQLException sqle)
		{
		}
		finally
		{
			try {
					if (results != null)
						results.close();
					if (update != null)
						update.close();
					if (stmt != null)
						stmt.close();
				}
			catch (SQLException sqlE)
				{
					curIndex = -1;
				}
			try
			{
				if (con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
    		}
    		catch (SQLException sqlE)
    		{
    			curIndex = -1;
			}
		}

		return curIndex;
	}
}
