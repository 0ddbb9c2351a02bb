package compaq.OperationalGroup;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class Partition {
    private static Hashtable allPartitions = new Hashtable();
    
    private static int maxPartitionId = 0;
   
    String filter;
    String buildPartition1;
    String buildPartition2;
    Helper myHelper;
    Integer partitionId;
    int functionId;
    
    /*
     * the Constructor for Partition
     * takes the Id for the constructor and a pointer to the current set of rows
     */
    public Partition(Integer id,ResultSet items ) {
	try {
	    partitionId = id;
	    int helperId = items.getInt(2);
	    myHelper = Helper.getHelper(helperId);
	    functionId = items.getInt(3);
	    filter = items.getString(4);
	    init();
	    allPartitions.put(id,this);
	}catch(SQLException e) {    
       } // end try/catch
    }
    /*
     *  init the partition.  This function constructs the two SQL queries 
     * that are used to actually add devices to the partition
     */
    private void init() {
	int id = partitionId;
	
	// scan the "filter" string for it's "from" string and then take
	// everything after the from.  The "from" clause can be alone or inside another 
	// "from" such as when duplicate devices are excluded.
	int startofFrom = filter.indexOf("from", 6);
	String query = filter.substring(startofFrom);
	
	buildPartition1 =
	    "delete from partitionSegments where PartitionId="+id; 
	buildPartition2 = 
	    "insert into partitionSegments (PartitionId,DeviceId,Function) \n" +
	    "select "+id+",DeviceKey,"+functionId+" "+
	    query;
    }
    
    
    public int getId()    { return partitionId; }	
    public Integer getInteger()    { return partitionId; }	
    public Helper getHelper()    { return myHelper; }	
    
    /*
     * when called, fillPartition empties the helper set 
     *  and then refills it.
     */
    public void fillPartition()
    {
	Connection connection = null;
	Statement statement = null;
	try {
	    connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:142");
	    statement = connection.createStatement();
	    statement.executeUpdate(buildPartition1);
	    statement.close();
	    statement = null;
	    statement = connection.createStatement();
	    statement.executeUpdate(buildPartition2);
	} catch (SQLException sqle) {
	} finally {
	    try{
		if (statement != null)
		    statement.close();
	    }catch(SQLException sqle2){}
	    try{
		DatabaseManager.theDatabase.releaseConnection(connection);
	    }catch(SQLException sqle){}
	} // end finally
    }
    
    public String toString() { 
	return new String("Partition:"+partitionId+" Function:"+functionId+" "+
			  myHelper.toString());
    }
    
    public static Partition getPartition(int id) {
	
	return (Partition) allPartitions.get(new Integer(id));
    }
    
    
    
    public static void loadPartitions(Connection incomingConnection)
    {
	boolean createdConnection = false;
	Statement statement = null;
	ResultSet resultSet = null;
	try {

	    if (incomingConnection == null) {
		incomingConnection = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:212");
		createdConnection = true;
	    }
	    statement = incomingConnection.createStatement();
	    resultSet = statement.executeQuery(
					       "select * from partitions where PartitionId>"+maxPartitionId);
	    		
	    Integer id;
	    while (resultSet.next()) { 
		id = new Integer(resultSet.getInt(1));
		maxPartitionId = id.intValue();
		// the constructor adds the new partition to allPartitions itself
		Partition existing = (Partition) allPartitions.get(id);
		if (existing == null) {
		    new Partition(id,resultSet);
		}
	    } 
	} catch (SQLException sqle) {
	} finally {
	    try{	
		if (resultSet != null) 
		    resultSet.close();
		if (statement != null)
		    statement.close();
	    }catch(SQLException sqle2){}
	    try{
		if (createdConnection)
		    DatabaseManager.theDatabase.releaseConnection(incomingConnection);
	    }catch(SQLException sqle){}
	} // end finally
	
    } 
    
    
    public static void addPartition(String filter,
				    int functionId,
				    int helper)
    {
	Connection connection = null;
	Statement statement = null;
	try {
	    connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:274");
	    // quotes in the filter are doubled so it stays a single SQL string literal
	    String insertStatement = "insert into partitions "+
		"(Helper,Function,Filter)\nvalues ("+
		helper+","+functionId+",'"+String.valueOf(filter).replace("'", "''")+"')";
	    statement = connection.createStatement();
	    statement.executeUpdate(insertStatement);
	    loadPartitions(connection);
	} catch (SQLException sqle) {
	} finally {
	    try{	
		if (statement != null)
		    statement.close();
	    }catch(SQLException sqle2){}
	    try{
		DatabaseManager.theDatabase.releaseConnection(connection);
	    }catch(SQLException sqle){}
	} // end finally	    

    }
    
 
    public static void removePartition(Partition p) 
    {
	Connection connection = null;
	Statement statement = null;
	try {
	    connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:317");
	   
	    statement = connection.createStatement();
	    statement.executeUpdate("delete from partitions where "+
				    "PartitionId="+p.getId());
	    statement.executeUpdate("delete from partitionSegments where "+
				    "PartitionId="+p.getId());
	    /* remove the item from the table */
	  	    allPartitions.remove(p.getInteger());

	} catch (SQLException sqle) {
	} finally {
	    try{
		if (statement != null)
		    statement.close();
	    }catch(SQLException sqle2){}
	    try{
		DatabaseManager.theDatabase.releaseConnection(connection);
	    }catch(SQLException sqle){}
	} // end finally
		
    }
    
    /* static initializer */
    static {
	loadPartitions(null);

    }   
}
