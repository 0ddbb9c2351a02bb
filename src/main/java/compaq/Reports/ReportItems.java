/*
 * Serializable holder for one report item: its id, name, category, source table and column, and
 * the access level required to see it. getReportItemFromDB fills the fields from the ReportItems
 * row with a matching ItemId. reportItemtoString renders the id, name and category as one
 * comma-separated line.
 */
package compaq.Reports;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReportItems implements Serializable
{
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	private int itemId;
	private String itemName = null;
	private int categoryId;
	private String categoryName = null;
// In case the report uses the table name & column name. i.e.: select simpleColumn from simpleTable
	private String tableName = null;
	private String columnName = null;
// User access level. I.e: ADM, OPR, PWR, REAd
	private int userAccessLevel= 0;

	public ReportItems(){}

	public void setItemId(int id)
	{
		itemId = id;
	}
	public void setItemName(String name)
	{
		itemName = name;
	}

	public void setCategoryId(int id)
	{
		categoryId = id;
	}
	public void setCategoryName(String name)
	{
		categoryName = name;
	}

	public void setTableName(String name)
	{
		tableName = name;
	}
	public void setColumnName(String name)
	{
		columnName = name;
	}
	public void setUserAccessLevel(int id)
	{
		userAccessLevel = id;
	}

	public int getItemId()
	{
		return itemId;
	}
	public String getItemName()
	{
		return itemName;
	}

	public int getCategoryId()
	{
		return categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}

	public String getTableName()
	{
		return tableName;
	}
	public String getColumnName()
	{
		return columnName;
	}
	public int getUserAccessLevel()
	{
		return userAccessLevel;
	}

    /**
     * Returns true only if a row with the given ItemId exists. When no row is found or an SQL
     * error is caught, the fields keep their previous values and false is returned. Columns 2, 4,
     * 5 and 6 must be non-null, since each is trimmed.
     */
    public boolean getReportItemFromDB(int id)
    {
        boolean bRet = false;
        Connection con = null;
        String sqlstr = "select * from ReportItems where ItemId=?";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            con = DatabaseManager.theDatabase.getConnection("ReportItems.getReportItemFromDB:200");
            stmt = con.prepareStatement(sqlstr);
            stmt.setInt(1,id);
            rs = stmt.executeQuery();
            if(rs.next())
            {
				// Columns are read by position: 1 id, 2 name, 3 category id, 4 category name, 5
				// table, 6 column, 7 access level.
				this.itemId = id;
				this.itemName = rs.getString(2).trim();
				this.categoryId = rs.getInt(3);
				this.categoryName = rs.getString(4).trim();
				this.tableName = rs.getString(5).trim();
				this.columnName = rs.getString(6).trim();
				this.userAccessLevel = rs.getInt(7);
                bRet = true;
            }
        }
        catch(SQLException e)
        {
            DebugOutput.log(Reports, 15, "ReportItems: select template. \n");
        }
        finally
        {
            // The result set and statement are closed before the connection is released; errors
            // during release are ignored.
            try
            {
                if (rs != null)   rs.close();
                if (stmt != null) stmt.close();
            }
            catch (SQLException e)
            {
            	DebugOutput.log(Reports, 15, "ReportItems: sql error in getReportItemFromDB. \n");
            }
            try {
            if(con != null)
            	DatabaseManager.theDatabase.releaseConnection(con);
            }catch(Exception e){}
        }
        return bRet;
    }


    /**
     * Example: id 3, name "CPU", category 2 "Hardware" gives "3,CPU,2,Hardware". A null name
     * appears as "null".
     */
    public String reportItemtoString()
    {
		String rString = new String();

		rString += getItemId();
		rString +=",";
		rString += getItemName();
		rString +=",";
		rString += getCategoryId();
		rString +=",";
		rString += getCategoryName();
		return rString;
    }

}
