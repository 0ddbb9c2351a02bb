/*
 * Keeps each row of the operations table as an in-memory Operation object, stored in a shared
 * cache keyed by operation id. Class loading fills the cache from the database and reads the next
 * free id, and that id counter drives addOperation. Changes go through updateDb in three steps on
 * one connection: the plain columns first, then the configuration written as XML by writeBinary,
 * then a read-back check by ensureCorrect. Removal cleans up the function and the associated view
 * before deleting the row. An edit lock that exists only in memory (curEditor) controls whether an
 * operation can be edited or deleted.
 */
package compaq.OperationalGroup;

import compaq.Automation.Constants;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.cache.OperationCacheLoader;
import compaq.OperationalGroup.events.OperationEvent;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.api.Filter.FilterApi;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.criteria.taskEventCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Each instance mirrors one operations row; the constructor fills the fields from a query result,
 * and updateDb writes them back.
 */
public class Operation
{
    /**
     * Shared cache keyed by Integer operation id; getOperation, getAllOperations, loadOperations
     * and removeOperation all go through it, and it must exist before loadOperations runs.
     */
    private static ItemCacher allOperations;
    /**
     * Next id to hand out; addOperation uses it for the new row and for the query name, then
     * increments it after a successful insert.
     */
    private static int maxOperationId = 0;

    // db-related fields
    Integer operationId;
    int functionId;
    Function function;
    /**
     * Holds the Java byte form decoded from the stored XML, or null when the column is NULL or its
     * XML could not be read.
     */
    byte [] configData;    // function dependent on what this is
    byte [] xmlBytes;      // last written XML, used to verify the write
    String name;           // friendly name of operation
    String type;           // what type of node the function can be targeted at
    int creatorUser;       // user that created the operation
    int editorUser;        // user that last edited the operation
    /**
     * Zero means no associated view; removeOperation removes a view only when this is nonzero.
     */
    int associatedLogQueryId = 0; // log query that is associated with this
    Timestamp lastEditTime;   // time this operation was last edited
    Timestamp createTime;     // time this operation was created

    // memory-only fields
    UserSession curEditor = null; // used to determine who, if anyone, is editing the operation

    static {
        // The cache is built before loadOperations because that method calls testInCache and
        // addItem on it.
        allOperations = new ItemCacher ("OperationalGroup.Operations", new OperationCacheLoader(), new CacheAll());
        // Passing null makes loadOperations open and release its own connection.
        loadOperations (null);

        Connection conn = null;
        Statement stmt = null;
        ResultSet results = null;
        try
        {
            conn = DatabaseManager.theDatabase.getConnection ("OperationalGroup.Operation:101");
            stmt = conn.createStatement ();
            // isNull turns the empty-table NULL into 1, so ids start at 1; if the highest stored
            // id is 7, the next id is 8.
            results = stmt.executeQuery ("select isNull(max(OperationId)+1,1) from operations");
            results.next ();
            maxOperationId = results.getInt (1);
        }
        catch (SQLException sqle)
        {
            // If the query fails, numbering falls back to starting at 1.
            maxOperationId = 1;
        }
        finally
        {
            try
            {
                if (results != null)
                {
                    results.close ();
                }
                if (stmt != null)
                {
                    stmt.close ();
                }
            }
            catch (SQLException sqlex)
            {
            }
            try
            {
                DatabaseManager.theDatabase.releaseConnection (conn);
            }
            catch (SQLException sqlex)
            {
            }
        }

        // Registered once, when the class loads, with WbemUser's removed-user listeners.
        WbemUser.addRemovedListener (new userOperationDelete ());
    }

	/**
	 * Reads the row the caller has already moved the cursor to. Any SQLException is swallowed,
	 * which leaves the fields read so far set and the rest at their defaults.
	 */
	public Operation (Integer id, ResultSet items)
	{
		try
		{
            operationId = id;
            functionId = items.getInt ("functionId");
            function = Function.getFunction (functionId);
            try
            {
                String xmlStr = "";
                // The raw stored XML is kept in xmlBytes alongside the decoded configData.
                xmlBytes = items.getBytes ("configuration");
                // Either a SQL NULL or a null array means there is no configuration.
                if (items.wasNull () || xmlBytes == null)
                {
                    configData = null;
                }
                else
                {
                    xmlStr = new String (xmlBytes);
                    try
                    {
                        // A parse failure is logged and leaves configData null, so one bad row
                        // does not stop the load.
                        configData = XeXmlHelper.xmlToJavaBytes (xmlStr);
                    }
                    catch (XeXmlException xme)
                    {
                        System.out.println ("Operation: Id "+id+", Problem reading configuration data "+xme);
                        configData = null;
                    }
                }
            }
            catch (NegativeArraySizeException naes)
            {
                configData = null;
            }
            // trim removes surrounding whitespace. A NULL Name or Type would throw
            // NullPointerException here, which the SQLException handler does not catch.
            name = items.getString ("Name").trim();
            type = items.getString ("Type").trim();
            creatorUser = items.getInt ("creatorUserId");
            editorUser = items.getInt ("editorUserId");
            // The assocViewId column fills associatedLogQueryId.
            associatedLogQueryId = items.getInt ("assocViewId");
            createTime = items.getTimestamp ("createTime");
            lastEditTime = items.getTimestamp ("lastEditTime");
		}
		catch (SQLException sqle)
		{
		}
	}

    public int getId ()
    {
        // Auto-unboxes the Integer key.
        return operationId;
    }

    public Integer getOperationIdObj ()
    {
        return operationId;
    }

    public Function getFunction ()
    {
        return function;
    }

    public byte [] getConfigurationData ()
    {
        return configData;
    }

    public String getName ()
    {
        return name;
    }

    public String getType ()
    {
        return type;
    }

    public Date lastEditTime ()
    {
        return lastEditTime;
    }

    public Date getCreateTime ()
    {
        return createTime;
    }

    public String getCreatorUserName ()
    {
        // Looks the user up by stored id on every call; returns null when that id no longer
        // resolves to a user.
        WbemUser creUser = WbemUser.getUser (creatorUser);
        if (creUser != null)
        {
            return creUser.getUserName ();
        }
        return null;
    }

    public WbemUser getCreatorUser ()
    {
        return WbemUser.getUser (creatorUser);
    }

    /**
     * The protected setters change only the in-memory field; handleDeletedUser calls them after it
     * has already updated the table.
     */
    protected void setCreatorUser (WbemUser user)
    {
        creatorUser = user.getUserId ();
    }

    protected int getCreatorUserId ()
    {
        return creatorUser;
    }

    public String getEditorUserName ()
    {
        WbemUser editUser = WbemUser.getUser (editorUser);
        if (editUser != null)
        {
            return editUser.getUserName ();
        }
        return null;
    }

    public WbemUser getEditorUser ()
    {
        return WbemUser.getUser (editorUser);
    }

    protected void setEditorUser (WbemUser user)
    {
        editorUser = user.getUserId ();
    }

    protected int getEditorUserId ()
    {
        return editorUser;
    }

    /**
     * Persists immediately, and updateDb also rewrites name, type, editor, the edit time and the
     * configuration.
     */
    public void setAssocViewId (int viewId)
    {
        associatedLogQueryId = viewId;
        updateDb ();
    }

    public int getAssocViewId ()
    {
        return associatedLogQueryId;
    }

	public String toString ()
	{
		return new String ("Operation:"+getName()+" ID "+operationId);
	}

    /**
     * The first session to ask becomes the editor, and later callers get that session back. A
     * caller learns whether it was granted the edit by comparing the returned session with its
     * own.
     */
    public UserSession requestForEdit (UserSession editor)
    {
        if (curEditor == null)
        {
            curEditor = editor;         // if nobody is editing, grant the edit
        }

        return curEditor;
    }

    public UserSession getCurrentEditor ()
    {
        return curEditor;
    }

    /**
     * Clears the lock only when the session ids match. curEditor must be non-null here, because
     * getId is called on it.
     */
    public void releaseCurEditor (UserSession editor)
    {
        if (curEditor.getId () == editor.getId ())
        {
            curEditor = null;
        }
    }

    /**
     * Deletion is allowed only while no session holds the edit lock.
     */
    public boolean isOperationCanBeDeleted()
    {
        if (curEditor == null)
        {
            return true;
        }
        else return false;
    }

    //////////////////////////////////////////////////////////
    // Static methods

    /**
    Get an operation by ID
    @param id the operation id
    @return the Operation or null
    */
	static public Operation getOperation (int id)
	{
		// Boxes the int id to match the cache's Integer keys.
		return (Operation)allOperations.getItem (new Integer (id));
	}


    // Get all the operations that are loaded
	static public Vector getAllOperations ()
	{
		// Returns the cache's Vector of all loaded operations.
		return allOperations.getAllItems ();
	}

    /**
     * load all operations that are not yet cached
     */

    static public void loadOperations (Connection conn)
    {
        // Set only when this method opens the connection itself, so a connection passed in by the
        // caller is never released here.
        boolean createdConnection = false;
        Statement stmt = null;
        ResultSet results = null;

        try
        {
            if (conn == null)
            {
                conn = DatabaseManager.theDatabase.getConnection ("OperationalGroup.Operation:280");
                createdConnection = true;
            }
            stmt = conn.createStatement ();

            results = stmt.executeQuery ("select operationId, functionId, configuration, Name, Type, creatorUserId, editorUserId, assocViewId, createTime, lastEditTime from operations");
            while (results.next ())
            {
                Integer key = new Integer (results.getInt (1));
                // Rows that are already cached are skipped, so existing objects and their edit
                // state are not replaced.
                Object cached = allOperations.testInCache (key);
                if (cached == null)
                {
                    Operation o = new Operation (key, results);
                    allOperations.addItem (key,o);
                    // Fires an event for each newly cached operation only; the operation is passed
                    // in both object positions.
                    InterconnectEngine.maEngine.fireEvent (new OperationEvent (o,o,Constants.AUTOMATION_EVENT_NEW_OPERATION));
                }
            }
        }
        catch (SQLException sqle)
        {
            // On failure, the rows read before the error stay cached and the rest are skipped.
            System.out.println ("Operation: Problem loading operations "+sqle);
        }
        finally
        {
            try
            {
                if (results != null)
                {
                    results.close ();
                }
                if (stmt != null)
                {
                    stmt.close ();
                }
            }
            catch (SQLException sqlex)
            {
            }
            try
            {
                if (createdConnection)
                {
                    DatabaseManager.theDatabase.releaseConnection (conn);
                }
            }
            catch (SQLException sqlex)
            {
            }
        }
    }

    static public void handleDeletedUser (WbemUser userBeingDeleted, WbemUser deletingUser)
    {
        Statement stmt = null;
        Connection conn = null;

        try
        {
            conn = DatabaseManager.theDatabase.getConnection ("OperationalGroup.Operation:handleDeletedUser");
            stmt = conn.createStatement ();
            // Reassigns creator and editor rows at the database level first. For example, if user
            // 12 is deleted by user 3, every creatorUserId or editorUserId of 12 becomes 3.
            stmt.executeUpdate ("update operations set creatorUserId="+deletingUser.getUserId()+" "+
                                "where creatorUserId= "+userBeingDeleted.getUserId());

            stmt.executeUpdate ("update operations set editorUserId="+deletingUser.getUserId()+" "+
                                "where editorUserId= "+userBeingDeleted.getUserId());
        }
        catch (SQLException sqle)
        {
            System.out.println ("Operation: Problem reassigning operations "+sqle);
            // The return still runs the finally block. The cache is then left unchanged, so memory
            // and table keep agreeing after a failed update.
            return;
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close ();
                }
            }
            catch (SQLException sqlex)
            {
            }
            try
            {
                if (conn != null)
                {
                    DatabaseManager.theDatabase.releaseConnection (conn);
                }
            }
            catch (SQLException sqlex)
            {
            }
        }

        // Mirrors the two updates on the cached objects, using the setters so that no further
        // database write happens.
        try
        {
            Enumeration e = getAllOperations().elements ();
            while (e.hasMoreElements ())
            {
                Operation op = (Operation)e.nextElement();
                if (op.getEditorUserId() == userBeingDeleted.getUserId())
                {
                    op.setEditorUser (deletingUser);
                }
                if (op.getCreatorUserId() == userBeingDeleted.getUserId())
                {
                    op.setCreatorUser (deletingUser);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the function, configuration, name, type and editor, then persists them. The creator
     * and the associated view id keep their current values, and the function is looked up again
     * from the new id.
     */
    public void updateOperation (int functionId, byte [] config, String name, String type, WbemUser editingUser)
    {
        this.functionId = functionId;
        this.configData = config;
        this.name = name;
        this.type = type;
        this.function = Function.getFunction (functionId);
        this.editorUser = editingUser.getUserId ();
        updateDb ();
    }

    /**
     * All three steps share one connection. lastEditTime is set in memory before the write, so it
     * changes even if the write then fails.
     */
    private void updateDb ()
    {
        Connection conn = null;
        PreparedStatement stmt = null;

        try
        {
            conn = DatabaseManager.theDatabase.getConnection ("OperationalGroup.Operation:347");
            Timestamp ts = new Timestamp (new Date().getTime());
            lastEditTime = ts;
            // Only name and type are bound as parameters; the other values are numbers or the
            // generated timestamp and are concatenated into the text. The timestamp's string form
            // is converted to a datetime by the SQL convert call.
            String cmd = "UPDATE operations SET "+"FunctionId = "+functionId+","+"Name=?,"+
                                              "Type=?,editorUserId="+editorUser+
                                              ", lastEditTime = convert(datetime,'"+ts+"',101)"+
                                              ", assocViewId= "+associatedLogQueryId+
                                              " WHERE OperationId=" +operationId.toString ();

            stmt = conn.prepareStatement (cmd);
            stmt.setString (1, name);
            stmt.setString (2, type);
            stmt.executeUpdate ();

            // Closed and set to null before writeBinary runs, so that only one statement is open
            // and finally does not close it again.
            stmt.close ();
            stmt = null;

            writeBinary (conn);
            ensureCorrect (conn);
        }
        catch (SQLException sqle)
        {
            // Any SQLException from the three steps, including ensureCorrect's mismatch, is logged
            // here and not passed on; the in-memory fields keep their new values.
            System.out.println ("updateOperation exception is: "+sqle);
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close ();
                }
            }
            catch (SQLException sqlex)
            {
            }
            try
            {
                DatabaseManager.theDatabase.releaseConnection (conn);
            }
            catch (SQLException sqlex)
            {
            }
        }
    }

    /**
     * Writes configData as XML text and records the exact bytes sent in xmlBytes, which
     * ensureCorrect then compares against. A null configData writes SQL NULL and sets xmlBytes to
     * null, so the check expects a NULL read-back.
     */
    private void writeBinary (Connection conn) throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement (
                "UPDATE operations SET Configuration=? "+
                "WHERE OperationId = " +
                operationId.toString ());
        try
        {

        if (configData == null)
        {
            xmlBytes = null;
            // -1 is java.sql.Types.LONGVARCHAR.
            stmt.setNull(1,-1);
        }
        else
        {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream ();
            try
            {
                String xmlStr = XeXmlHelper.javaBytesToXml (configData);
                xmlBytes = xmlStr.getBytes ();
                outStream.write (xmlBytes);
            }
            catch (Exception e)
            {
                System.out.println ("Operation:Problem saving configuration data "+e);
                // Wrapping the conversion failure as an SQLException lets updateDb's SQL handling
                // catch it.
                throw new SQLException ("Operation:Problem saving configuration data "+e);
            }
            // The stream length equals outStream.size(), which is xmlBytes.length.
            stmt.setAsciiStream (1,new ByteArrayInputStream(outStream.toByteArray()), outStream.size());
        }

        stmt.executeUpdate();
        stmt.clearParameters ();
        }
        finally
        {
            // Closes the statement on every path, including when the exception above is thrown.
            stmt.close ();
        }
    }

    // Re-reads the written configuration and rewrites it once if it does not match
    private void ensureCorrect (Connection conn) throws SQLException
    {
            Statement stmt = null;
            ResultSet results = null;
            String command = "select configuration from operations where OperationId="+operationId.toString ();
            // Loops until the stored configuration reads back equal to xmlBytes. It returns only
            // when both are null or both hold the same bytes; any other outcome closes this read,
            // rewrites through writeBinary and reads again. The rewrite writes the same bytes, so a
            // second mismatch throws instead of rewriting again.
            boolean rewritten = false;
            while (true)
            {
                try
                {
                    stmt = conn.createStatement ();
                    results = stmt.executeQuery (command);
                    // The result of next() is not checked; if the row has gone, the getBytes call
                    // that follows throws an SQLException to the caller.
                    results.next ();
                    byte [] testdata;

                    try
                    {
                        byte [] bytes = results.getBytes (1);
                        if (results.wasNull () || bytes == null)
                        {
                            testdata = null;
                        }
                        else
                        {
                            testdata = bytes;
                        }
                    }
                    catch (NegativeArraySizeException naes)
                    {
                        testdata = null;
                    }

                    if (testdata == null && xmlBytes == null)
                    {
                        return;
                    }
                    if (testdata != null && xmlBytes != null)       // compare array
                    {
                        DebugOutput.log (GroupObject.operationalGroup, 5, "operation write XML Got read length of "+testdata.length+" for "+xmlBytes.length);
                        // Lengths of 120 and 120 are compared byte by byte, while 120 against 118
                        // goes straight to the rewrite.
                        if (testdata.length == xmlBytes.length)
                        {
                            boolean mismatch = false;
                            for (int i = 0; i < testdata.length; i++)
                            {
                                if (testdata[i] != xmlBytes[i])
                                {
                                    mismatch = true;
                                    DebugOutput.log (GroupObject.operationalGroup, 5, "operation write XML Got mismatch at "+i+" "+testdata[i]+" "+xmlBytes[i]);
                                    break;
                                }
                            }
                            if (!mismatch)
                                return;
                        }
                    }
                    if (rewritten)
                    {
                        throw new SQLException ("Operation:configuration reads back different from what was written");
                    }
                    rewritten = true;
                    DebugOutput.log (GroupObject.operationalGroup, 5, "operation write XML Operation not correct, retrying write");
                    // Closed and set to null before writeBinary, so finally does not close them
                    // twice; on a return or throw, finally does the closing.
                    results.close ();
                    results = null;
                    stmt.close ();
                    stmt = null;
                    writeBinary (conn);
                }
                finally
                {
                    try
                    {
                        if (results != null)
                        {
                            results.close ();
                        }
                        if (stmt != null)
                        {
                            stmt.close ();
                        }
                    }
                    catch (SQLException sqle)
                    {
                    }
                }
            }
    }

	/**
	 * synchronized, so that among addOperation calls the read of maxOperationId and its increment
	 * happen under one lock. The order is: optional query creation, insert, cache lookup, then
	 * increment. It returns null after an SQLException.
	 */
	static public synchronized Operation addOperation (int functionId, byte [] config, String name, String type, WbemUser user)
	{
        Connection conn = null;
		PreparedStatement stmt = null;

		try
		{
            int assocViewId = 0;
            // Function.getFunction(functionId) must return non-null here, because
            // getFuncConfigClass is called on its result.
            FunctionConfigurator curFc = Function.getFunction (functionId).getFuncConfigClass ();
            if ( ( curFc != null ) && (curFc.shouldCreateQuery() ) )
            {
                String querynameStr;
                View duplicateView;
                int uniqCtr;
                assocViewId = 0;
                // get the default category
                String defCat =  FilterApi.getHiddenEventCategory();
                // The query is created under superuser through a temporary session. If there is no
                // superuser, assocViewId stays 0 and no view is created.
                WbemUser superuser = WbemUser.getUser ("superuser");
                DebugOutput.log (GroupObject.operationalGroup, 5, "Superuser is "+superuser);
                if ( superuser != null )
                {
                    UserSession tmpSession = new UserSession (superuser,null);
                    tmpSession.setLanguage ("en");

                    // The name uses the id about to be assigned, for example TaskLogQuery 42. If
                    // that name is taken, the loop tries TaskLogQuery 42 1, then TaskLogQuery 42
                    // 2, and so on until checkDuplicateView returns null.
                    querynameStr = new String ("TaskLogQuery "+maxOperationId);
                    duplicateView = View.checkDuplicateView (querynameStr,false,superuser,"en");

                    uniqCtr=0;
                    while ( duplicateView != null )
                    {
                        uniqCtr++;
                        DebugOutput.log (GroupObject.operationalGroup, 5, "Dup view for operation, trying new " +querynameStr+ " " +uniqCtr);
                        duplicateView = View.checkDuplicateView (querynameStr+ " " +uniqCtr,false,superuser,"en");
                    }
                    if ( uniqCtr > 0 )
                    {
                        querynameStr = querynameStr + " " + uniqCtr;
                    }

                    // Create the objects needed for the query
                    // create a taskeventcriteria
                    taskEventCriteria myTaskCriteria = new taskEventCriteria();

                    // add a task event with the id of the operation as a filter
                    FilterApi.addTaskEvent (maxOperationId, myTaskCriteria );

                    // one entry for task events
                    Vector critVector = new Vector(1);
                    // A -1 result means the lookup failed, and a fixed id is used instead.
                    int critId = FilterApi.getCriteriaIdFromDataObjectName ("compaq.ui.FilterDisplayer.criteria.taskEventCriteria");
                    if (critId == -1) {
                         critId = 991;
                     }
                     // The one criterion holds the task-event filter for the new operation's id;
                     // the returned view id is stored in the row's assocViewId.
                     critVector.addElement (new InstanceDefinitionObject (querynameStr,""+critId,true,myTaskCriteria ));

                    // EventView will be the family
                    // Now add that view
                    assocViewId = FilterApi.addNewQuery (tmpSession, querynameStr,defCat, critVector, "EventViews" );

                    // kill the bogus session
                    tmpSession.logOutUser();
                }

                DebugOutput.log (GroupObject.operationalGroup, 15, "The default cat is " + FilterApi.getHiddenEventCategory() );

            }

			conn = DatabaseManager.theDatabase.getConnection ("OperationalGroup.Operation:502");
            // The same timestamp is used for both createTime and lastEditTime.
            Timestamp ts = new Timestamp (new Date().getTime());

            stmt = conn.prepareStatement (
                "insert into operations  (operationId, FunctionId, Configuration, Name, Type, CreatorUserId, EditorUserId, createTime, lastEditTime, assocViewId  )"+
                "values ("+maxOperationId+","+functionId+",?,?,?, "+user.getUserId()+","+user.getUserId()+", convert(datetime,'"+ts+"',101), convert(datetime,'"+ts+"',101),"+assocViewId+")");
            // A null configuration is stored as SQL NULL of type LONGVARCHAR.
            if (config == null)
            {
                stmt.setNull (1, -1);
            }
            else
            {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream ();
                try
                {
                    String xmlStr = XeXmlHelper.javaBytesToXml (config);

                    byte [] bytes = xmlStr.getBytes ();
                    outStream.write (bytes);
                }
                catch (Exception ex)
                {
                    // Unlike writeBinary, a conversion failure here is only logged; outStream is
                    // then empty, so a zero-length configuration is written.
                    DebugOutput.log (GroupObject.operationalGroup, 5, "Operation:Problem saving configuration data "+ex);
                }
                stmt.setAsciiStream (1,new ByteArrayInputStream(outStream.toByteArray()), outStream.size());
            }
            stmt.setString (2, name);
            stmt.setString (3, type);

			stmt.executeUpdate();
            stmt.clearParameters ();
            
			// Reads the new operation from the cache by its id; per getOperation's contract this
			// can be null. With maxOperationId at 42, row 42 is inserted and the counter becomes
			// 43, while a failed insert leaves the counter at 42.
			Operation o = Operation.getOperation (maxOperationId);
			maxOperationId++;
			return o;
		}
		catch (SQLException ex)
		{
			System.out.println (ex);
		}
		finally
		{
			try
			{
				if (stmt != null)
                {
					stmt.close ();
                }
			}
			catch (SQLException sqlex)
			{
			}
            try
            {
                DatabaseManager.theDatabase.releaseConnection (conn);
            }
            catch (SQLException sqlex)
            {
            }
		}

		// Reached only after an SQLException in the try block.
		return null;
	}

	/**
	 * Order: cleanup, view removal, row delete, uncache, event. The cache entry and event depend
	 * on the delete succeeding. A failed delete is silent, keeps the operation cached, and comes
	 * after the cleanup and view removal have already run.
	 */
	static public void removeOperation (Operation operation)
	{
        Connection conn = null;
		Statement stmt = null;
        int assocViewId;
        Function myFunction;
        // Must cleanup the function before the object is deleted.
        myFunction = operation.getFunction();

        if (myFunction != null )
        {
            myFunction.cleanupFunction (operation);
        }
        
        assocViewId = operation.getAssocViewId();
        if (assocViewId != 0)
        {
            View.removeView (assocViewId);
        }

		try
		{
            conn = DatabaseManager.theDatabase.getConnection ("OperationalGroup.Operation:568");
			stmt = conn.createStatement ();
			stmt.executeUpdate ("delete from operations where OperationId=" +
				operation.getId());

			// Uncached only after the delete succeeds, so cache and table stay in step on that
			// path.
			allOperations.uncacheItem (operation.getOperationIdObj());
            InterconnectEngine.maEngine.fireEvent (new OperationEvent (operation,operation,Constants.AUTOMATION_EVENT_OPERATION_DELETED));
		}
		catch (SQLException sqle)
		{
		}
		finally
		{
			try
			{
				if (stmt != null)
                {
					stmt.close ();
                }
			}
			catch (SQLException sqlex)
			{
			}
            try
            {
                DatabaseManager.theDatabase.releaseConnection (conn);
            }
            catch (SQLException sqlex)
            {
            }
		}
	}

}
