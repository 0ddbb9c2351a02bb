/*
 * Models a group of notices, kept in a shared cache keyed by group id, with the database as the
 * stored copy. At class load the next static group id is read as one past the largest GroupId;
 * dynamic groups take ids from a separate counter that starts at 50000. New groups come from
 * addGroup, which picks the id and inserts a groups row only for non-dynamic ones. Existing groups
 * are built from a result row and the view found for their id. Each group's FilterBuilder gets
 * criteria objects chosen by view type, and contents, added and removed vectors track notice
 * membership. Name changes are held until update writes them; deleteGroup fires an event and
 * removes the group from the cache and the table.
 */
package compaq.OperationalGroup;

import compaq.Automation.Constants;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.cache.GroupCacheLoader;
import compaq.OperationalGroup.events.GroupEvent;
import compaq.OperationalGroup.view.BaseClusterCriteriaDataObject;
import compaq.OperationalGroup.view.BaseDeviceCriteriaDataObject;
import compaq.OperationalGroup.view.BaseEventCriteriaDataObject;
import compaq.OperationalGroup.view.DefaultDeviceCriteriaDataObject;
import compaq.OperationalGroup.view.DefaultEventCriteriaDataObject;
import compaq.OperationalGroup.view.View;
import compaq.Security.AclIdentifier;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/** A group of notices, held in a read cache.  The authoritative source is
    the database.
*/
public class GroupObject
{
	public static DebugSubsystem operationalGroup	= DebugOutput.getDebugSubsystem("OperationalGroup");

	/**
	 * The cache is keyed by Integer group id and filled by GroupCacheLoader; the static methods
	 * below are the only access to it.
	 */
	private static ItemCacher cachedGroups;

	static {
		cachedGroups = new ItemCacher("OperationalGroup.Groups",
									  new GroupCacheLoader(),
									  new CacheAll());
	}

	private static int maxGroupId = 1;
	/**
	 * Dynamic group ids are never read from the database; they count up from 50000 each time the
	 * class loads.
	 */
	private static int maxDynamicGroupId = 50000;

	FilterBuilder    filterBuilder;

	int	 id;
	String name;
	public static String noticesFields ="NoticeId ";
	Vector contents = new Vector(500);
	Vector newList = new Vector(10);
	Vector removedList = new Vector(10);
	boolean staticGroup;
	boolean modified = false;

 
	/**
	 * Static initializers run in textual order, so this block runs after maxGroupId is set to 1
	 * and overwrites it with the database value.
	 */
	static
	{
		java.sql.Connection c= null;
		java.sql.Statement f = null;
		ResultSet rs = null;
		try
		{
			c = DatabaseManager.theDatabase.getConnection( "OperationalGroup.GroupObject:110" );
			f = c.createStatement();
			// isNull turns the NULL max of an empty table into 1; with a largest GroupId of 41 the
			// next id is 42.
			rs = f.executeQuery("select isNull(max(GroupId)+1,1) from groups");
			rs.next();
			maxGroupId = rs.getInt(1);
		}
		catch (SQLException sqle)
		{
			// Assume that the table is empty, and initialize max to 1 here.
			maxGroupId = 1;
		}
		finally
		{
		   try
		   {
				if (rs != null) rs.close();
				if (f != null) f.close();
		   }
		   catch (SQLException sqle) {} // no resource cleanup required for a single statement

			try
			{
				DatabaseManager.theDatabase.releaseConnection( c );
			}
			catch (SQLException sqle) {} // not expected and cannot recover
		}
	}

	/**
	 * For dynamic queries no groups row is written, so such a group exists only in memory; a null
	 * filterBuilder is replaced by an empty one.
	 */
	protected GroupObject( int groupId, String name, FilterBuilder filterBuilder, WbemUser user, boolean dynamicQuery, String viewType)
	{
		this.id = groupId;
		this.name = name;

		if ( filterBuilder == null )
			filterBuilder = new FilterBuilder();
		this.filterBuilder = filterBuilder;
		// loadFilterBuilderCdoData loads user criteria by this.getId(), so id must already be
		// assigned here.
		loadFilterBuilderCdoData(filterBuilder, viewType);
		if (!dynamicQuery) {

			Connection c= null;
			PreparedStatement up = null;

			try
			{
				c = DatabaseManager.theDatabase.getConnection( "OperationalGroup.GroupObject:171" );
				int isStatic=1;
				// The insert always stores Static=1 and filterId 0. The name is bound as a
				// parameter and the ACL id comes from the "group" identifier.
				up = c.prepareStatement("insert into groups (GroupId, Name, Static,Created,LastModified,aclId,creatorUserId,filterId) values ("+
									id +",?,"+isStatic+",getDate(),getDate(),"
									+ AclIdentifier.getId("group") + "," + user.getUserId() + ", 0)" );
				up.setString(1, name);
				up.executeUpdate();
			}
			catch (SQLException sqle)
			{
				// An insert failure is only logged, and the object is still built, so the caller
				// gets a group whose row may not exist.
				ErrorLogger.logError("GROUPOBJECT", "PERFORMING_INSERT",sqle.toString());
			}
			finally
			{
				try
				{
					if (up != null) up.close();
				}
				catch (SQLException sqle)
				{} // no resource cleanup required for a single statement

				try
				{
					DatabaseManager.theDatabase.releaseConnection( c );
				}
				catch (SQLException sqle)
				{} // not expected and cannot recover
			}
		}
	}

	
	/**
	 * viewType must not be null because equalsIgnoreCase is called on it. Device and event views
	 * get base and system criteria, cluster views only base criteria, and any other type only the
	 * user criteria below.
	 */
	private void loadFilterBuilderCdoData(FilterBuilder fb, String viewType) {
		if (viewType.equalsIgnoreCase("DeviceViews")) {
			fb.addBaseCriteriaObjects(new BaseDeviceCriteriaDataObject());
			fb.addSystemCriteriaDataObjects(new DefaultDeviceCriteriaDataObject());
		}
		else if (viewType.equalsIgnoreCase("EventViews")){
			fb.addBaseCriteriaObjects(new BaseEventCriteriaDataObject());
			fb.addSystemCriteriaDataObjects(new DefaultEventCriteriaDataObject());
		}
		else if (viewType.equalsIgnoreCase("ClusterViews"))
			fb.addBaseCriteriaObjects(new BaseClusterCriteriaDataObject());
		
		// User criteria for this group id are loaded whatever the view type is.
		FilterCriteriaLoader.loadUsersCriteriaForGroup(this.getId(), fb);
	}

	/** Loads a group from a row of the groups table */
	public GroupObject( Integer id, ResultSet rs)
	{
		try
		{
			this.id = id.intValue();
			// Columns are read by position: 2 is the name and 3 the static flag.
			name = rs.getString(2).trim();
			int stat = rs.getInt(3);
			rs.getInt("GroupEstablished");

			filterBuilder = new FilterBuilder();
			View theView = View.getViewFromGroupId(this.id);
			// Without a view the constructor returns early, so the group keeps an empty
			// FilterBuilder and staticGroup stays false.
			if ( theView == null ) {
				// couldn't find a view for the group
				System.out.println("ERROR COULD NOT FIND VIEW FOR GROUP " + id);
				return;
			}
			loadFilterBuilderCdoData(filterBuilder, theView.getViewType());
			
			// Any nonzero Static value marks the group as static.
			if ( stat == 0 )
			{
				staticGroup = false;
			}
			else
			{
				staticGroup = true;
			}
		}
		catch (SQLException sqle)
		{
		   ErrorLogger.logError("GROUPOBJECT", "LOADINGGROUP",sqle.toString());
		}
	}

	/** Returns the query string that fills groupContents with the notices of this group */
	protected String getMasterQuery()
	{
		String groupQuery = filterBuilder.getQueryForTasks32();

		// For group 7 this yields "insert into groupContents select DISTINCT notices.NoticeId,7,1
		// " followed by the filter query text.
		StringBuffer work = new StringBuffer( "insert into groupContents select DISTINCT notices.NoticeId," );
		work.append( this.id );
		work.append( ",1 " );
		work.append( groupQuery );

		return( work.toString() );
	}

	/** Remove all of the resources that this group was using */
	public void destroy()
	{
		// After destroy the vectors are null, so reset, addItem, removeItem and any later use of
		// the contents must not be called on this object.
		contents = null;
		newList = null;
		removedList = null;
		name = null;
	}

	public final int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public synchronized void setName(String n)
	{
		// Setting the same name returns early, so nothing is marked modified and no event fires.
		if (name.equals(n)) return;

		modified=true;
		name = n;
		// The change event fires before anything is stored; the new name reaches the database only
		// when update runs.
		InterconnectEngine.maEngine.fireEvent(new GroupEvent(this,this,Constants.AUTOMATION_EVENT_GROUP_DEFINITION_CHANGED));
	}

   /* Indicates if this is a static or dynamic group */
	public boolean getStatic()
	{
		return staticGroup;
	}

	public FilterBuilder getFilterQuery()
	{
		return filterBuilder;
	}

	public String toString()
	{
		return "Group " + name;
	}

	public synchronized void update()
	{
		// update does nothing unless setName has marked the group modified.
		if (modified == false) return;

		Connection c= null;
		PreparedStatement up = null;

		try
		{
			c = DatabaseManager.theDatabase.getConnection( "OperationalGroup.GroupObject:398" );
			int s=0;
			if (this.staticGroup) s=1;
			up = c.prepareStatement("update groups set Name=?,Static="+s+",LastModified=getDate() where GroupId="+ id );
			up.setString(1, name);
			up.executeUpdate();
			// modified is cleared only after a successful write, so a failed update is retried on
			// the next call.
			modified = false;
		}
		catch (SQLException sqle)
		{
			ErrorLogger.logError("GROUPOBJECT", "PERFORMING_UPDATE",sqle.toString());
		}
		finally
		{
			try
			{
				if (up != null) up.close();
			}
			catch (SQLException sqle)
			{} // no resource cleanup required for a single statement

			try
			{
				DatabaseManager.theDatabase.releaseConnection( c );
			}
			catch (SQLException sqle)
			{} // not expected and cannot recover
		}
	}

	public void closeConnections()
	{
   		return;
	}


	public void reset()
	{
		// New change lists start empty. Cloning contents makes a shallow copy, so a Vector
		// returned earlier by getContents is not changed by later adds and removes.
		newList = new Vector(10);
		removedList = new Vector(10);

		contents = (Vector)contents.clone();
	}

	public void addItem( int NoticeId )
	{
		// Unknown notice ids are ignored. amUsing here is matched by doneUsing in removeItem, and
		// adding the same notice twice is not checked.
		NoticeObject no = NoticeObject.getNotice(NoticeId);
		if (no!=null)
		{
			no.amUsing();
			contents.addElement(no);
			newList.addElement(no);
	}
	}

	public void removeItem( int NoticeId )
	{
		// A linear search removes only the first notice with the id; an id that is not present
		// changes nothing.
		for (int i = 0;i<contents.size() ;i++ )
		{
			NoticeObject o = (NoticeObject)contents.elementAt(i);
			if (o.getId() == NoticeId)
			{
				o.doneUsing();
				contents.removeElementAt(i);
				removedList.addElement(o);
				return;
			}
		}
	}

	/**
	 * The live vectors are returned, not copies, so callers see later changes until reset replaces
	 * them.
	 */
	public Vector getAdded()
	{
		return newList;
	}

	public Vector getRemoved()
	{
		return removedList;
	}

	public Vector getContents()
	{
		return contents;
	}

	public  static GroupObject getGroup(int groupId) {
		return (GroupObject)cachedGroups.getItem(new Integer(groupId));
	}

	public static Enumeration getGroups() {
		return cachedGroups.getAllItems().elements();
	}

	public static void addGroup( GroupObject group ) {
		cachedGroups.addItem(new Integer(group.getId()),group);
	}

	public static void removeGroupFromCache(Integer groupId) {
		cachedGroups.uncacheItem(groupId);
	}

	/**
	 * Being synchronized keeps two callers from getting the same id: the current counter value is
	 * used, then incremented. For example, the first dynamic group gets 50000 and the next 50001.
	 */
	public synchronized static GroupObject addGroup(String name, FilterBuilder filterBuilder,
													WbemUser creator, boolean dynamicQuery, String
													viewType ) {
		int grId =0;
		if ( dynamicQuery == true )
			grId = maxDynamicGroupId;
		else
			grId = maxGroupId;


		if (dynamicQuery == true )
			maxDynamicGroupId++;
		else
			maxGroupId++;



		// Nothing here puts the new group into the cache; addGroup(GroupObject) does that.
		return new GroupObject( grId, name, filterBuilder, creator, dynamicQuery, viewType);
	}

	public synchronized static GroupObject loadGroup(Integer groupId, ResultSet rs) {
		return new GroupObject(groupId, rs);
	}

	public static void deleteGroup(GroupObject go) {
		// The delete event fires before destroy, while the group still has its name and contents;
		// after that the group is uncached and its row is deleted.
		InterconnectEngine.maEngine.fireEvent( new GroupEvent( go , go , Constants.AUTOMATION_EVENT_GROUP_DELETED ));
		go.destroy();

		removeGroupFromCache(new Integer(go.getId()));

		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:568");
			s = c.createStatement();
			s.executeUpdate("delete from groups where groupid=" + go.getId());
		} catch (SQLException e) {
			ErrorLogger.logError("GROUPOBJECT", "PERFORMING_DELETE",e.toString());
		} finally
		{
			try
			{
				if (s != null) s.close();
			}
			catch (SQLException sqle)
			{} // no resource cleanup required for a single statement

			try
			{
				DatabaseManager.theDatabase.releaseConnection( c );
			}
			catch (SQLException sqle)
			{} // not expected and cannot recover
		}
	}
	
  public String getLabel(String language)
  {
    UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction", language);
    // The label comes from the view resource bundle keyed by the group name, and the raw name is
    // used when that lookup is null or empty.
    String label = bundle.getString("View",name, "label");
    if(label == null || label.length() == 0)
    {
      label = name;
    }
    return label;
  }	
}
