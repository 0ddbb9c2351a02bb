/*
 * Keeps the in-memory registry of saved views (queries tied to an operational group) and the
 * category tree they are filed in, backed by the views table and a stored database tree. The
 * static initializer builds two item caches and three lookup hashtables, reads the next free view
 * id, loads the category tree and then stamps each view leaf with its parent category and type.
 * The static lookups and mutators take one shared busy flag; views are registered in the tables by
 * initView and addNewView and dropped by internalRemoveView. Per instance, openView and closeView
 * manage a shared ViewContext and query builder, and requestForEdit and releaseCurEditor hold a
 * single editor session. The permission helpers decide listing, editing and deletion from the user
 * class, creator id 0, and the dynamic and deleted flags.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterCriteriaLoader;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.cache.ViewsCacheLoader;
import compaq.Reports.SQLBase;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.BusyFlag;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.api.ApiUtility;
import compaq.api.Filter.FilterApi;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseTree;
import compaq.database.DatabaseUtils;
import compaq.database.StringTreeElement;
import compaq.database.TreeElement;
import compaq.database.TreeInitializer;
import compaq.folders.FolderSessionModule;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class View implements TreeElement,Comparable {

    /**
     * Debug channel for the log calls below, which use levels 5, 10 and 15.
     */
    static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");

    /**
     * One flag guards every static lookup and mutator. Several methods that hold it call others
     * that take it again (addNewView calls getView, checkDuplicateView calls allViews, userRemoved
     * calls allViewsForUser), so one thread takes it in nested fashion.
     */
    private static BusyFlag lock = new BusyFlag();

    /**
     * Label of the root node in the per-user trees, and the default parent id in addNewCategory;
     * the categories tree is created with the same root name.
     */
    private static final String ROOT_NAME = "Root";
    /**
     * Views keyed by Integer view id, loaded through ViewsCacheLoader; getView(int) and allViews
     * read it.
     */
    private static ItemCacher cachedViews;
    /**
     * Opened views keyed by Integer view id; closeView and closeViewNoSync remove the entry once
     * the context can close.
     */
    private static ItemCacher cachedOpenedViews;
    /**
     * Key is "<internal name>:<creator user id>", e.g. "DeviceViews|7|Servers:7", built by
     * makeViewHashName.
     */
    private static Hashtable viewsByName;
    /**
     * Keyed by internal name alone, so when two creators share a name the later put replaces the
     * earlier entry.
     */
    private static Hashtable viewsByNameNoUser;
    /**
     * Keyed by Integer group id; views sharing a group id, such as all views created with no group
     * (id 0), overwrite one another here.
     */
    private static Hashtable hashViewsByGroupId;
    /**
     * Next id for a stored view; 0 means it could not be read, and addNewView reads it again
     * before allocating.
     */
    private static int maxViewId = 0;
    /**
     * Dynamic ids are handed out only in memory and this counter is not stored, so it starts at
     * 50000 again with each class load.
     */
    private static int maxDynamicViewId = 50000;  // dynamic view ids start at this point
    /**
     * Tree of categories and views, persisted under "viewCategoriesTree"; every read, write and
     * findNode on it passes the shared initializer.
     */
    private static DatabaseTree categories;
    private static TreeInitializer initializer;

    static {
	// Registers an instance made by the private no-argument constructor, so all of its fields are
	// unset.
	SystemCapabilities.addObjectRef(new View());
         // The views cache is filled by ViewsCacheLoader under the CacheAll policy; the two
         // properties below set its "max-age" and "timer" values.
         cachedViews = new ItemCacher("OperationalGroup.Views", new ViewsCacheLoader(),
 				      new CacheAll());
         cachedViews.changeProperty("max-age","20");
         cachedViews.changeProperty("timer","15");
         cachedViews.addCacheCallback(new viewCacheCallback());
         cachedOpenedViews = new ItemCacher("ViewerCache", new OpenViewLoader(), new CacheAll());
         cachedOpenedViews.setCacheHandler(new viewCacheHandler());
         // Registers a listener that is told when a user is removed.
         WbemUser.addRemovedListener(new userViewDelete());
	viewsByName = new Hashtable(200);
        viewsByNameNoUser = new Hashtable(200);
        hashViewsByGroupId = new Hashtable(200);
        // Returns 0 on a database error; addNewView then retries before giving out an id.
        maxViewId = readNextViewId();

	// Create the categories database tree
        try {
	     
	     // If anything in this block throws, the stack trace is printed and class loading
	     // continues with whatever was set before the failure.
	     categories = new DatabaseTree("viewCategoriesTree", "Root");
	     initializer = new ViewCategoryInitializer();
	  
	     // The tree must be read before categories are assigned, because the assignment walks the
	     // model that readTree fills.
	     categories.readTree(initializer);
	     assignCategoriesToViews((DefaultTreeModel)categories.getModel());
        }catch (Exception e) {
	   e.printStackTrace();
        }
    }

    // The next free view id, or 0 when it can't be read (read again at the next new view)
    private static int readNextViewId() {
	// Connection, statement and result set are declared outside the try so the finally block can
	// close them.
	Connection conn = null;
	Statement st = null;
	ResultSet rs = null;
	try {
	    conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:203");
	    st = conn.createStatement();
            // isNull(...,1) makes an empty table yield 1; with a largest id of 41 the query
            // returns 42.
            rs = st.executeQuery("select isNull(max(ViewId)+1,1) from views");
            // An aggregate query always returns one row, so the result of next() is not checked.
            rs.next();
            return rs.getInt(1);
        } catch (SQLException sqle) {
            System.out.println(sqle);
            return 0;
        } finally {
            // The result set is closed before its statement, and the connection is released in a
            // separate try so a failed close still returns it to the pool.
            try {
                 if (rs != null)
                   rs.close();
                 if (st != null)
                   st.close();
            } catch (SQLException sqle) {

              }
              try {
                 DatabaseManager.theDatabase.releaseConnection(conn); 
              } catch (SQLException sqle)  {
              }
        }
    }

    /**
     * Set by removeView and removeViewFromCategory, cleared by addViewToCategory and when
     * removeView's delete fails; the permission helpers refuse deleted views.
     */
    private boolean isViewDeleted = false;

    /**
     * Category names begin with one of these strings before their first "|"; getViewTypeInt maps
     * each to the matching id below.
     */
    public final static String DEVICE_VIEWS = "DeviceViews";
    public final static String EVENT_VIEWS = "EventViews";
    public final static String CLUSTER_VIEWS = "ClusterViews";

    /**
     * Stored in the aclId column by update and in the fifth column by addNewView.
     */
    public final static int DEVICE_VIEWS_ID = 1;
    public final static int EVENT_VIEWS_ID = 2;
    public final static int CLUSTER_VIEWS_ID = 3;

    private int viewId;
    /**
     * Internal name; names built with buildName have the form "category|userId|name".
     */
    private String viewName;
    private int groupId;

    private boolean isPublic;
    private boolean isDynamic;
    private WbemUser creator;
    /**
     * Non-null while the view is open; isOpened tests it and canViewBeDeleted refuses an open
     * view.
     */
    private ViewContext viewContext;
    /**
     * Stopped and cleared by closeView when the context closes; closeViewNoSync leaves it in
     * place.
     */
    private ViewQueryBuilder viewBuilder = null;
    /**
     * Derived from viewTypeInt in the constructor, or set by setViewType; stays null for a type of
     * 0.
     */
    private String viewType = null;
    private int viewTypeInt = 0;
    /**
     * The one session allowed to edit; granted by requestForEdit, cleared by releaseCurEditor.
     */
    private UserSession curEditor = null;
    /**
     * Parent category in the tree, set at startup and after userRemoved by
     * assignCategoriesToViews.
     */
    private ViewCategory theViewsCategory;

    // Constructor for non construction at system start
    private View () {
    }

    // Should never be called directly - use the addNewView static method
    protected View(int viewId, String viewName,
		   int groupId, boolean isPublic, int viewTypeInt, WbemUser creator, boolean bDynamic) { 
	// Only the fields are set here; caching, the lookup tables and the database row are handled by
	// addNewView or initView.
	this.viewId = viewId;
	this.viewName = viewName;
	this.groupId = groupId;
	this.isPublic = isPublic;
	this.creator = creator;
        this.isDynamic = bDynamic;
        this.viewTypeInt = viewTypeInt;

        // A view type of 0 is not mapped to a view type string
        if(viewTypeInt != 0)
           this.viewType = FilterApi.getViewString(viewTypeInt);
    }

    /**
     * Delegates with isDynamic false; initView uses this form, so views loaded from the table are
     * never dynamic.
     */
    protected View(int viewId, String viewName,
		   int groupId, boolean isPublic, int viewTypeInt, WbemUser creator) { 
	this(viewId, viewName, groupId, isPublic, viewTypeInt, creator, false);
    }

    /**
     * Serves as the node id in the categories DatabaseTree, which findNode calls search by.
     */
    public Object getId() {
      // For database tree - the id is the view name
      return viewName;
    }
    /**
     * Supplied to the database tree as extra data for the node: the creator's user id, boxed.
     */
    public Object getExtraData() {
	return new Integer(creator.getUserId());
    }

    /**
     * True from a successful openView until closeView or closeViewNoSync finds that the context
     * can close.
     */
    public boolean isOpened() {
      if (viewContext == null)
	return false;
      else
        return true;
    }

    public void setViewId(int value) { viewId = value; }
    public int getViewId() { return viewId; }

    public void setIsPublic(boolean value) {isPublic = value; }
    public boolean getIsPublic () { return isPublic; }

    public void setIsDynamic(boolean value) {isDynamic = value; }
    public boolean getIsDynamic () { return isDynamic; }

    /**
     * The string is always stored, but the row is written only when the mapped int changes;
     * setting "EventViews" on a view holding 1 changes it to 2 and update writes aclId 2. Unknown
     * strings map to 1, and assignCategoriesToViews calls this at startup, so views whose stored
     * type differs from their category are written then.
     */
    public void setViewType(String vType) {
       viewType = vType;
       int vTypeInt = getViewTypeInt(vType);
       if(viewTypeInt != vTypeInt) {
         viewTypeInt = vTypeInt;
         update();
       }
    }
    public String getViewType () { return viewType; }

    public void setViewsCategory(ViewCategory vc) {
       theViewsCategory = vc;
    }
    public ViewCategory getViewsCategory() {
       return theViewsCategory;
    }
 
    /**
     * Only the field changes; the lookup tables keep the view under its old name, whereas
     * updateViewName moves the table entries as well.
     */
    public void setViewName(String value, WbemUser user, String viewCategory) {
       viewName = buildName(value, user, viewCategory);
    }

    // Changes hashed name
    public void updateViewName(String viewName) {
       // No-op when the name is unchanged. Both name tables are re-keyed, the group-id table needs
       // nothing, and the database row is not written here, so callers follow up with update
       // (userRemoved does).
       if (!viewName.equals(this.viewName)) {
         String myHashName = makeViewHashName(this.viewName,getCreator());
         viewsByName.remove(myHashName);
         viewsByNameNoUser.remove(this.viewName);
         this.viewName = viewName;
         myHashName = makeViewHashName(this.viewName,getCreator());
         viewsByName.put(myHashName,this);
         viewsByNameNoUser.put(this.viewName, this);
       }
    }

    public String getViewName() { return viewName; }
    /**
     * Takes the text after the last "|" as the key and default label: "DeviceViews|7|Servers"
     * gives "Servers", which is then looked up as a localized "View" label.
     */
    public String getPrintableName(String language) {
      int l = viewName.lastIndexOf("|");
      String tname = viewName.trim();
      if (l != -1)
        tname = viewName.substring(l+1).trim();
      // Internationalize name
      return ApiUtility.getAString("View",tname,"label", language, tname);
    }

    /**
     * Orders by internal name, so sorting groups views by category prefix, then creator id, then
     * name; passing a non-View throws ClassCastException.
     */
    public int compareTo(Object o) {
      String passedViewName = ((View)o).getViewName();
      return getViewName().compareTo(passedViewName);
    }
    // Build the internal view name from the category, the user id and
    // the external view name
    public static String buildName(String value, WbemUser user, String viewCategory) {
       StringBuffer buffer = new StringBuffer();
       buffer.append(viewCategory);
       buffer.append("|");
       buffer.append(user.getUserId());
       buffer.append("|");
       buffer.append(value);
       return buffer.toString();
    }

    public void setGroupId(GroupObject go) {
      groupId = go.getId();
    }
    public int getGroupId() { return groupId; }
    /**
     * Looked up from GroupObject each time by the stored group id rather than held as a reference.
     */
    public GroupObject getGroup () {
	return(GroupObject.getGroup(groupId));
    }

    public void setCreator(WbemUser value) {creator = value; }
    public WbemUser getCreator () { return creator; }

    public void setViewBuilder(ViewQueryBuilder viewGenerator) {viewBuilder = viewGenerator; }
    public ViewQueryBuilder getViewBuilder () { return viewBuilder; }

    /**
     * Writes name, group id, type int (into aclId) and creator id for this view id; the public
     * flag is not part of the statement. SQL errors are printed and not rethrown, so callers
     * cannot tell whether the row changed.
     */
    public void update () {
 	Connection conn = null;
 	PreparedStatement st = null;
 
 	try {
 	    conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:452");
 	    st = conn.prepareStatement("update views set ViewName = ?, GroupId = ?, aclId = ?, creatorUserId = ? where ViewId = ?");
 	    st.setString(1, getViewName());
 	    st.setInt(2, getGroupId());
 	    st.setInt(3, viewTypeInt);
 	    st.setInt(4, getCreator().getUserId());
 	    st.setInt(5, getViewId());
 	    st.executeUpdate();
 	     }catch (SQLException sqle) {
 	         System.out.println(sqle);
 	     } finally {
 	         try {
 		   if (st != null)
 		       st.close();
 	         } catch (SQLException x) {
 	         }
 	         try {
 		   DatabaseManager.theDatabase.releaseConnection(conn);
 	         } catch (SQLException x) {
 	         }
 	     }
}

    // synchronized so we dont open twice.
    public synchronized ViewContext openView() {
	if (viewContext != null)
	    return(viewContext);

	try {
            viewContext = new ViewContext(this);
	    return(viewContext);
	} catch (Exception e) {
            System.out.println("Error loading view context " + e);
            return(null);
        }
    }

    // Removes the user from the view context; once the context can close,
    // stops the query builder, closes the context and uncaches the opened view.
    public synchronized void closeView(UserSession user) {
      // releaseCurEditor clears the editor only when the closing session is the editor. The
      // builder is stopped before the context closes, the opened-view cache entry is dropped after
      // it, and the field is cleared last, so isOpened stays true until teardown is done.
      if(viewContext != null) {
        if(curEditor != null)
           releaseCurEditor(user);
	viewContext.removeUser(user);
        if(viewContext.canClose()) {
            if(viewBuilder != null) {
               viewBuilder.stop();
               viewBuilder = null;
            }
            viewContext.close();
            cachedOpenedViews.uncacheItem(new Integer(getViewId()));
            viewContext = null;
       }
      }
    }

    // Unsynchronized variant of closeView that leaves the query builder running
    public void closeViewNoSync(UserSession user) {
       if(viewContext != null) {
         if(curEditor != null)
            releaseCurEditor(user);
         viewContext.removeUser(user);
         if(viewContext.canClose()) {
            viewContext.close();
            cachedOpenedViews.uncacheItemNotSynced(new Integer(getViewId()));
            viewContext = null;
         }
       }
    }

    /**
     * This parses the view category name and returns the view's category type.
     */
    public final static String getViewType(String category) {

	// "EventViews|3|Mine" gives "EventViews"; a name without "|" is returned whole.
	int firstBar = category.indexOf("|");
	String type;

	if(firstBar != -1)
		type = category.substring(0,category.indexOf("|"));
	else
		type = category;

	return type;
    }

    /**
     * Anything not one of the three names, e.g. "Other", falls back to DEVICE_VIEWS_ID; a null
     * argument throws NullPointerException.
     */
    public static final int getViewTypeInt(String vTypeStr) {
       int type = DEVICE_VIEWS_ID;
       if (vTypeStr.equals(DEVICE_VIEWS))
           type = DEVICE_VIEWS_ID;
       else if(vTypeStr.equals(EVENT_VIEWS))
           type = EVENT_VIEWS_ID;
       else if(vTypeStr.equals(CLUSTER_VIEWS))
           type = CLUSTER_VIEWS_ID;
       return(type);
    }

    /**
     * Get a view from it's numeric ID.
     */

    public final static View getView(int viewId) {
	// Reads through the views cache under the lock; any Throwable is printed and turned into null.
	lock.getBusyFlag();
	try {
	    return (View)cachedViews.getItem(new Integer(viewId));
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
    }

    /**
     * Get a view from it's groupId.
     */

    public final static View getViewFromGroupId(int groupId) {
      // Checks the group-id table first without taking the lock; on a miss the id comes from the
      // views table and is resolved through getView(int).
      View retView = (View)hashViewsByGroupId.get(new Integer(groupId));
      if (retView == null) {
        int searchViewId = DatabaseUtils.getOneInteger("select viewId from views where groupId = " + groupId);
        retView = getView(searchViewId);
      }
      return(retView);
    }

    /**
     * Both overloads give the same key, so a lookup with a WbemUser finds entries made with the
     * matching int id.
     */
    private static String makeViewHashName(String viewName, WbemUser viewUser) {
       return(new String(viewName+":"+viewUser.getUserId()));
    }

    private static String makeViewHashName(String viewName, int uid) {
       return(new String(viewName+":"+uid));
    }

    /**
     * Get a view from it's user visible name and creator uid
     *
     */
    public final static View getView(String viewName, WbemUser viewUser) {
       // On a miss the view is loaded from the views table; loadView registers it through initView
       // under this same key, so the put below repeats that entry. A null result means no such
       // row.
       lock.getBusyFlag();
       try {
          View view = null;
          String myHashName = makeViewHashName(viewName, viewUser);
          Object o = viewsByName.get(myHashName);
          if (o == null) {
              view = loadView(viewName, viewUser);
              if (view != null) {
                  viewsByName.put(myHashName, view);
              }
           } else {
              view = (View)o;
           }
           return view;
        } catch(Throwable t) {
           t.printStackTrace();
           return null;
        } finally {
           lock.freeBusyFlag(); 
        }
    }

    /**
     * Get a view from it's user visible name, regardless of the creator.
     *
     */
    public final static View getView(String viewName) {
       // Only the name table is consulted, with no database fallback, so a view not yet loaded or
       // created returns null.
       lock.getBusyFlag();
       try {
          return (View)viewsByNameNoUser.get(viewName);
       } catch(Throwable t) {
          t.printStackTrace();
          return null;
       } finally {
          lock.freeBusyFlag();
       }
    }



    /**
     * Get a view from it's user visible name and creator uid
     *
     * HotLinks API
     *
     * Unlike getView, this takes no lock.
     */
    public final static View hotLinkGetView(String viewName, WbemUser viewUser) {
      // Same lookup and load as getView(String, WbemUser).
      try {
       View view = null;
       String myHashName = makeViewHashName(viewName, viewUser);
       Object o = viewsByName.get(myHashName);
       if (o == null) {
           view = loadView(viewName, viewUser);
           if (view != null) {
               viewsByName.put(myHashName, view);
           }
        } else {
           view = (View)o;
        }
        return view;
       } catch(Throwable t) {
            t.printStackTrace();
            return null;
       }
    }

    /**
     * Get all the views.
     */

    public final static Enumeration allViews() {
	// Any Throwable from the cache is printed and null is returned, so callers that enumerate the
	// result must expect null.
	lock.getBusyFlag();
	try {
	    return cachedViews.getAllItems().elements();
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
    }

    /**
     * Get the tree of all views.
     *
     * Warning:  this function returns a pointer to the view categories database tree
     * model and not an actual copy!
     */

    public final static DefaultTreeModel allViewsTree() {
	// Callers share the live model, so their changes affect every later reader.
	lock.getBusyFlag();
	try {
	    return (DefaultTreeModel)categories.getModel();
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
    }

    /**
    * Get the tree of all views belonging to a particular user.
    */
    public final static DefaultTreeModel allViewsForUser(WbemUser user) {
       // -1 means no preselected view; no synthetic category is added.
       return(allViewsForUser(user, -1));
    }

    /**
     * Builds a filtered copy: new tree nodes that wrap the same ViewCategory and View objects as
     * the categories tree.
     */
    public final static DefaultTreeModel allViewsForUser(WbemUser user, int preselectedViewID) {
       lock.getBusyFlag();
       try {
	 StringTreeElement m = new StringTreeElement(ROOT_NAME);
         DefaultTreeModel contents = new DefaultTreeModel(new DefaultMutableTreeNode(m));

         // get the whole tree for the categories database tree
         DefaultTreeModel model = (DefaultTreeModel)categories.getModel();

         // recursive call to get contents of tree for user
         View.buildUserViews(user, contents, model, (DefaultMutableTreeNode)model.getRoot(), (DefaultMutableTreeNode)contents.getRoot());

        // When the preselected view did not survive the filtering, a "Default Status Queries"
        // category holding it is put first under the root. It exists only in the returned copy and
        // is not added to the categories tree or written back.
        if(preselectedViewID != -1 && !isViewIdInTree(contents, preselectedViewID)) {
              ViewCategory vc = new ViewCategory("Default Status Queries", ViewCategory.PUBLIC, user);
              DefaultMutableTreeNode newCatNode = new DefaultMutableTreeNode(vc);
              DebugOutput.log(viewDebug, 10,"   [VIEW] newCatNode = " + newCatNode);
              // Takes the busy flag again inside the lock held above.
              View preselectedView = getView(preselectedViewID);
              if (preselectedView != null) {
                     DefaultMutableTreeNode preselectedViewNode = new DefaultMutableTreeNode(preselectedView);
                     DebugOutput.log(viewDebug, 10,"   [VIEW] preselectedViewNode = " + preselectedViewNode);
                     newCatNode.add(preselectedViewNode);
                     contents.insertNodeInto(newCatNode, (DefaultMutableTreeNode)contents.getRoot(), 0);
              } else {
              System.out.println("WARNING - Got null preselected view ");
              }
        }
        return contents;
     } catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
    }

    /**
     * Walks depth-first and matches only leaf nodes holding a View, stopping at the first id
     * match.
     */
    private static boolean isViewIdInTree(DefaultTreeModel treeModel, int targetViewId) {
       boolean nodeFound = false;
       Enumeration treeEnum = ((DefaultMutableTreeNode) treeModel.getRoot()).depthFirstEnumeration();
       DefaultMutableTreeNode node = null;
       while (treeEnum.hasMoreElements()) {
          node = (DefaultMutableTreeNode) treeEnum.nextElement();
          if (node.isLeaf() && (node.getUserObject() instanceof View)) {
             View nodeAsView = (View) node.getUserObject();
             if(nodeAsView.getViewId() == targetViewId)  {
                nodeFound = true;
                break;
             }
          }
       }
       return(nodeFound);
    }

    /**
     * Builds the tree of views belonging to a particular user.
     */
    private final static void buildUserViews(WbemUser user, DefaultTreeModel model, DefaultTreeModel oldModel, 
                                             DefaultMutableTreeNode parent, DefaultMutableTreeNode newParent) {
       // A user counts as administrator when the class order is at or above ADMIN.
       boolean administrator = false;
       if (user.getUserClass().ord >= UserClass.ADMIN.ord)
          administrator = true;
       // Each child shown is copied under newParent and its subtree is visited recursively; a
       // child that is hidden hides its whole subtree.
       int count = parent.getChildCount();
       for (int i=0; i < count; i++) {
          DefaultMutableTreeNode gl = (DefaultMutableTreeNode) oldModel.getChild(parent, i);
          Object o = gl.getUserObject();

          if (o instanceof ViewCategory) {
            WbemUser u = null;
            boolean isPublic = false;
            ViewCategory vc = (ViewCategory) o;
            u = vc.getUser();
            isPublic = vc.getIsPublic();
            int type = vc.getType();
            // && binds tighter than ||, so PUBLIC and PUBLIC_PRIVATE categories are always shown
            // and ADMIN_ONLY only to administrators.
            if(type == ViewCategory.PUBLIC || type == ViewCategory.PUBLIC_PRIVATE || type == ViewCategory.ADMIN_ONLY && administrator) {
               DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
               model.insertNodeInto(item, newParent, newParent.getChildCount());
               if (gl.getChildCount() > 0)
                   buildUserViews(user, model, oldModel, gl, item);
             } else {
                 // other categories only for their owner or the superuser
                 if(user.equals(u) || user.getUserClass().equals(UserClass.SUPERUSER)) {
                    DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
                    model.insertNodeInto(item, newParent, newParent.getChildCount());
                    if (gl.getChildCount() > 0)
                       buildUserViews(user, model, oldModel, gl, item);
                }
             }
          } else if(o instanceof View) {
             View view = (View) o;
             // system views (creator id 0) are listed for the superuser only
             if(view.getCreator().getUserId() != 0 || user.getUserClass().equals(UserClass.SUPERUSER)) {
               DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
               model.insertNodeInto(item, newParent, newParent.getChildCount());
               if (gl.getChildCount() > 0)
                   buildUserViews(user, model, oldModel, gl, item);
            }
          }
       }
    }

  // Set the category reference in each view object to match the sorted structure of the tree
  private final static void assignCategoriesToViews(DefaultTreeModel treeModel) {
        // Walks depth-first; for each leaf holding a View, the user object of its parent is cast
        // to ViewCategory.
        Enumeration treeEnum = ((DefaultMutableTreeNode) treeModel.getRoot()).depthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while (treeEnum.hasMoreElements()) {
            node = (DefaultMutableTreeNode) treeEnum.nextElement();
            if (node.isLeaf() && (node.getUserObject() instanceof View)) {
                ViewCategory vc = (ViewCategory) ((DefaultMutableTreeNode)node.getParent()).getUserObject();
                View nodeAsView = (View) node.getUserObject();
                nodeAsView.setViewsCategory(vc);
                // The type comes from the category's internal name prefix; setViewType writes the
                // row only when the mapped int differs from the stored one.
                String vType = getViewType(vc.getViewName());
                nodeAsView.setViewType(vType);
                // The returned group is discarded; only the lookup itself takes place here.
                nodeAsView.getGroup();
            }
        }
    }

    /**
     * Add a new category to the database tree model
     */

    public final static ViewCategory addNewCategory(String parentCategoryId, String category, int type, WbemUser creator)
    {
	// The tree is searched, changed and written back while the busy flag is held.
	lock.getBusyFlag();
	try {
           
	    // check for null parentCategoryId
       	    if (parentCategoryId == null) parentCategoryId = ROOT_NAME;

	    // try to find the parent node
	    DefaultMutableTreeNode parent = categories.findNode(parentCategoryId, initializer);

	    // return null if the parent is not found
	    if (parent == null)
	    	return null;

	    // try to find the child node
           String name;
           // The child id is built as for a view: parent "DeviceViews", creator 7 and "Mine" give
           // "DeviceViews|7|Mine"; if that node exists its category is returned unchanged.
           name = buildName(category, creator,parentCategoryId);
           DefaultMutableTreeNode findChild = categories.findNode(name, initializer);

           // category already there
           // just return the reference
           if (findChild != null) {
	       return((ViewCategory)findChild.getUserObject());
           }
	  
	    // get the whole tree for the local database tree
	    DefaultTreeModel model = (DefaultTreeModel)categories.getModel();

	    // Add category to vector
	    ViewCategory vc = new ViewCategory(category, type, creator);
            
           // Only categories under a non-root parent get the composed internal name; top-level
           // ones keep the name given to the constructor.
           if(parentCategoryId.equals(ROOT_NAME) == false) {
     	     vc.setViewName(category, creator, parentCategoryId);
           }

            // The category is recorded through ViewCategory first, then inserted into the model,
            // and the whole tree is written back last. Any Throwable along the way is printed and
            // null returned.
            ViewCategory.insert(vc);
	    ViewCategory.addCategory(vc);
	    
	    // now insert the node to it's parent
	    model.insertNodeInto(new DefaultMutableTreeNode(vc), parent, parent.getChildCount());

	    // write tree back to the database
	    categories.writeTree(initializer);

	    return vc;
	    
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
    }
    /**
     * Removes a category from the database tree.  If no exception occurs, it is assumed the categories database tree
     * has been updated successfully.
     */

    public final static void removeCategory(String category)
    {
	// The category is dropped from ViewCategory's registry before the tree lookup, so this happens
	// even when no node is found.
	lock.getBusyFlag();
	try {
            ViewCategory vc =  ViewCategory.getCategory(category);
            if(vc != null)
               ViewCategory.removeCategory(vc);
            // try to find the node
            DefaultMutableTreeNode node = categories.findNode(category, initializer);

	    // return if we can't find the node
	    if (node == null)
	    	return;

	    // get the whole tree for the categories database tree
	    DefaultTreeModel model = (DefaultTreeModel)categories.getModel();

	    // remove the node from the parent
	    model.removeNodeFromParent(node);

	    // write tree back to the database
	    categories.writeTree(initializer);

	} catch(Throwable t){
	    t.printStackTrace();
	} finally {
	    lock.freeBusyFlag();
	}
    }
    /**
     * Breadth-first search for the first node whose category equals the argument; non-category
     * user objects raise ClassCastException, which is caught and skipped. No lock is taken here.
     */
    public final static DefaultMutableTreeNode getNode(ViewCategory category)
    {
  	 DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
    	
    	DefaultMutableTreeNode start = (DefaultMutableTreeNode)model.getRoot();
    	
    	Enumeration all = start.breadthFirstEnumeration();
    	DefaultMutableTreeNode node, parent;
    	parent = null;
        
    	while (all.hasMoreElements())
    	{
       	    node = (DefaultMutableTreeNode)all.nextElement();
    
    	     try {
                 
                   ViewCategory vc = (ViewCategory)node.getUserObject();
                   if(vc.equals(category))
		   {	
                                	    
            	    	return node;
                               	   
            		}
    	     } catch (ClassCastException e) {
     	    	// not a category node
     	    }
    	}
    	return null;
    }	
    /**
     * Adds a view to the database tree under a particular category.  If no exception occurs, it is assumed the categories
     * database tree has been updated successfully.
     */
    public final static void addViewToCategory(String category, View view) {
    	// The flag is cleared before the lock is taken and before the parent lookup, so it is
    	// cleared even when the parent is not found.
    	view.isViewDeleted = false;
	lock.getBusyFlag();
	try {
	    // find the parent node
	    DefaultMutableTreeNode parent = categories.findNode(category, initializer);

	    // return if the parent node can't be found
	    if (parent == null)
	    	return;

	    // get the whole tree for the categories database tree
	    DefaultTreeModel model = (DefaultTreeModel)categories.getModel();

	    // now insert the node to it's parent
	    model.insertNodeInto(new DefaultMutableTreeNode(view), parent, parent.getChildCount());

	    // write tree back to the database
	    categories.writeTree(initializer);
	} catch(Throwable t){
	    t.printStackTrace();
	} finally {
	    lock.freeBusyFlag();
	}
    	
    }
    /**
     * Adds a view to the database tree under a particular category.  If no exception occurs, it is assumed the categories
     * database tree has been updated successfully.
     */
    public final static void addViewToCategory(DefaultMutableTreeNode parent, View view) {
    	// Same as the overload above but with the parent node already in hand; a null parent
    	// writes nothing.
    	view.isViewDeleted = false;
    	lock.getBusyFlag();
	try {
	    // return if the parent node can't be found
	    if (parent == null)
	    	return;

	    // get the whole tree for the categories database tree
	    DefaultTreeModel model = (DefaultTreeModel)categories.getModel();

	    // now insert the node to it's parent
	    model.insertNodeInto(new DefaultMutableTreeNode(view), parent, parent.getChildCount());

	    // write tree back to the database
	    categories.writeTree(initializer);
	} catch(Throwable t){
	    t.printStackTrace();
	} finally {
	    lock.freeBusyFlag();
	}
    	
    }

    /**
     * Removes a view from the database tree under a particular category.  If no exception occurs, it is assumed the categories
     * database tree has been updated successfully.
     */
    public final static void removeViewFromCategory(ViewCategory category, View view) 
    {
    	// The view is marked deleted first, even if no node is found and nothing is removed.
    	view.isViewDeleted = true;
    	lock.getBusyFlag();
	try {
	
	    // get the whole tree for the local database tree
	    DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                
	    DefaultMutableTreeNode parent = getNode(category);

	    // return if the parent node can't be found
	    if (parent == null)
	    	return;
           // Only the category's direct children are scanned, matching by view id; a view filed
           // deeper is not found and the method returns without writing.
           DefaultMutableTreeNode node = null;
           int count = parent.getChildCount();
           for (int i=0; i < count; i++) {
              DefaultMutableTreeNode gl = (DefaultMutableTreeNode) model.getChild(parent, i);
              if(gl.getUserObject() instanceof View) {
                  View v = (View) gl.getUserObject();
                  if(v.getViewId() == view.getViewId()) {
                    node = gl;
                    break;
                  }
              }
           }
           if(node == null)
               return;
	    // now remove the node from the parent
	    model.removeNodeFromParent(node);

	    // write tree back to the database
	    categories.writeTree(initializer);
	} catch(Throwable t){
	    t.printStackTrace();
	} finally {
	    lock.freeBusyFlag();
	}
    }

    /**
     * Returns the first view whose printable name matches, either exactly in the given language or
     * case-insensitively in English; with an English label equal to "Servers", the name "servers"
     * matches it.
     */
    public static View checkDuplicateView(String name, boolean isPublic, WbemUser creator, String language) {
	lock.getBusyFlag();
	try {
                Enumeration e;
                 // For a public name every view competes, whatever its creator.
                 if(isPublic) {
                   e = allViews();
                   while(e.hasMoreElements()) {
                      View v = (View) e.nextElement();
                      if(v.getPrintableName(language).equals(name))  
                        return(v);
                      else if(v.getPrintableName("en").equalsIgnoreCase(name))
                        return v;
                   }
               } else {
                  // For a private name only the same creator's views (compared by reference) and
                  // public views count as duplicates.
                  e = allViews();
                  while(e.hasMoreElements()) {
                      View v = (View) e.nextElement();
                      // check name always
                      boolean nameMatch;
                      nameMatch = v.getPrintableName(language).equals(name);
                      if(nameMatch == false)
                          nameMatch = v.getPrintableName("en").equalsIgnoreCase(name);
                      if(v.getCreator() == creator && nameMatch)
                         return(v);
                      else if(v.getIsPublic() && nameMatch) 
                         return(v);
                 }
                }
	 
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
	return(null);
    }


    // Duplicate check that ignores the view being checked against
    // Used for renames of the view name
    public static View checkDuplicateViewByView(View curView, String name, boolean isPublic, WbemUser creator, String language) {
	// Same rules as checkDuplicateView, but curView itself, compared by identity, never counts as
	// a duplicate.
	lock.getBusyFlag();
	try {
                Enumeration e;
                 if(isPublic) {
                   e = allViews();
                   while(e.hasMoreElements()) {
                      View v = (View) e.nextElement();
                      if(curView == v)
                         continue;
                      if(v.getPrintableName(language).equals(name))  
                        return(v);
                      else if(v.getPrintableName("en").equalsIgnoreCase(name))
                        return v;
                   }
               } else {
                  e = allViews();
                  while(e.hasMoreElements()) {
                      View v = (View) e.nextElement();
                      // check name always
                      boolean nameMatch;
                      nameMatch = v.getPrintableName(language).equals(name);
                      if(nameMatch == false)
                          nameMatch = v.getPrintableName("en").equalsIgnoreCase(name);
                      if(curView == v)
                         continue;
                      if(v.getCreator() == creator && nameMatch)
                         return(v);
                      else if(v.getIsPublic() && nameMatch) 
                         return(v);
                 }
                }
	 
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
	return(null);
    }

   
   /**
    * Builds the child id exactly as addNewCategory does, so it returns true when addNewCategory
    * would return an existing category; no lock is taken.
    */
   public static boolean checkDuplicateCategoryTree(String parentCategoryId, String category, int type, WbemUser creator) {
         String name;
         name = buildName(category, creator, parentCategoryId);
         DefaultMutableTreeNode findChild = categories.findNode(name, initializer);
         if (findChild!= null) {
	   return true;
	}
      return false;
   }

   /**
    * Public names are compared only with PUBLIC categories of any owner, private names only with
    * PRIVATE categories owned by the same WbemUser object; PUBLIC_PRIVATE and ADMIN_ONLY
    * categories are never compared.
    */
   public static boolean checkDuplicateCategory(String viewType, String name, boolean isPublic, WbemUser owner, String language) {
	lock.getBusyFlag();
	try {
           int type;
           WbemUser validOwner;
           if (isPublic) {
             type = ViewCategory.PUBLIC;
             validOwner = null;
           } else {
             type = ViewCategory.PRIVATE;
             validOwner = owner;
           }
           Enumeration e = ViewCategory.allCategories();
           while(e.hasMoreElements()) {
              ViewCategory vc = (ViewCategory) e.nextElement();
              if(vc.getType() == type && ((validOwner == null) || (vc.getUser() == validOwner))) {
                 // The category must also belong to the requested view type, compared
                 // case-insensitively on its name prefix; ("EventViews", "Mine", private, u)
                 // matches u's private category "EventViews|7|Mine".
                 if(View.getViewType(vc.getViewName()).equalsIgnoreCase(viewType)) {
                    if(vc.getPrintableName(language).equals(name))
                       return true;
                    else if (vc.getPrintableName("en").equalsIgnoreCase(name))
                       return true;
                }
              }
            }
           return false;
	} catch(Throwable t){
	    t.printStackTrace();
	    return false;
	} finally {
	    lock.freeBusyFlag();
	}
   }


    /**
     * Add a new view.
     */
    public final static View addNewView(String name, GroupObject group, boolean isPublic, int vTypeInt, WbemUser creator) {
        return(View.addNewView(name, group, isPublic, vTypeInt, creator, false));
    }

    /**
     * The whole allocation, registration and insert run under the busy flag, which also keeps the
     * two id counters consistent.
     */
    public final static View addNewView(String name, GroupObject group, boolean isPublic, int vTypeInt, WbemUser creator, boolean bIsDynamic) {
	lock.getBusyFlag();
	try {
		View v = null;

              // dynamic views are not looked up by name
              if(bIsDynamic == false)
               v = getView(name, creator);
              // An existing view of the same creator is returned as is
		if (v != null && v.getCreator() == creator)
		    return(v);

	        // A view created without a group gets group id 0.
	        int groupId = 0;
	        if (group != null)
	            groupId = group.getId();

                int theViewId = 0;
		// Allocate a new view id
                if(bIsDynamic) {
                  theViewId = maxDynamicViewId;
                  name = new String("DynamicQuery_" + theViewId);
                  maxDynamicViewId++;
                } else {
                  // A failed startup read is retried here; if it still yields 0 the view is not
                  // created and null is returned.
                  if (maxViewId == 0)
                    maxViewId = readNextViewId();
                  if (maxViewId == 0)
                    return(null);
                  theViewId = maxViewId;
                  // The busy flag is held, so no further synchronization.
                  maxViewId++;
                }
                // Registered in the views cache and all three lookup tables before the database
                // insert, so concurrent readers can find it from here on.
                v = new View(theViewId, name, groupId, isPublic, vTypeInt, creator, bIsDynamic);
	       
		cachedViews.addItem(new Integer(theViewId), v);
		String myHashName = makeViewHashName(name, creator);
        	viewsByName.put(myHashName, v);
                viewsByNameNoUser.put(name, v);
                hashViewsByGroupId.put(new Integer(groupId), v);

		//
		// Add view to database
		//
		int publicInt = 0;
		if (isPublic)
		    publicInt = 1;
		Connection conn = null;
		PreparedStatement st = null;
                // Dynamic views are never inserted into the views table and exist only in memory.
                if(v.getIsDynamic() == false) {
		try {
		    conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1249");
		    // Values go in the column order that initView reads back: id, name, group id, creator
		    // id, type int, public flag.
		    st = conn.prepareStatement("insert into views values (?,?,?,?,?,?)");
		    st.setInt(1, theViewId);
		    st.setString(2, name);
		    st.setInt(3, groupId);
		    st.setInt(4, creator.getUserId());
		    st.setInt(5, vTypeInt);
		    st.setInt(6, publicInt);
		    st.executeUpdate();
		} catch (SQLException sqle) {
		    System.out.println(sqle);
		    // On an insert failure every entry added above is removed and null returned; the id
		    // already taken from the counter is not given back.
		    cachedViews.uncacheItem(new Integer(theViewId));
		    viewsByName.remove(myHashName);
		    viewsByNameNoUser.remove(name);
		    hashViewsByGroupId.remove(new Integer(groupId));
		    return(null);
		} finally {
	           try {
		      if (st != null)
		       st.close();
	           } catch (SQLException x) {
		   }
	           try {
		      DatabaseManager.theDatabase.releaseConnection(conn);
	           } catch (SQLException x) {
		   }
		}
                }
		return(v);
	} catch(Throwable t){
	    t.printStackTrace();
	    return null;
	} finally {
	    lock.freeBusyFlag();
	}
    }

    /**
     * The superuser sees everything; anyone else sees only non-dynamic, non-deleted views that are
     * either not system views (creator id 0) or created by the user themselves.
     */
    public static boolean canViewBeListed(View view, WbemUser curUser) {
         // Superuser can see everything
         if(curUser.getUserClass().equals(UserClass.SUPERUSER))
             return(true);
          // Others dont see dynamic, system or deleted views
          if(	view.getIsDynamic() == false && 
                view.isViewDeleted == false &&
                (view.getCreator().getUserId() != 0 || 
                curUser == null || 
                curUser.getUserId() == view.getCreator().getUserId())) {
             return(true);
           }
           return(false);
     }

     /**
      * A view counts as a hot-link view when its creator id is 0.
      */
     public boolean isHotLinkView() {
       if(getCreator().getUserId() == 0)
          return(true);
       return(false);
     }

    public boolean isViewDeleted () {
       return(isViewDeleted);
    }
 
    /**
     * Uses the same gate as canViewBeListed, then allows public views only to the superuser or to
     * users whose class equals ADMIN. A plain user may edit their own private view but not their
     * own public one.
     */
    public static boolean canViewBeEdited(View view, WbemUser curUser) {
       boolean accessIsSuperUser = curUser.getUserClass().equals(UserClass.SUPERUSER);
       boolean accessIsAdmin = curUser.getUserClass().equals(UserClass.ADMIN);
       // Superuser can edit everything
       if(curUser.getUserClass().equals(UserClass.SUPERUSER))
          return(true);
       // Dont allow system, deleted or dynamic views
       if(	view.getIsDynamic() == false && 
                    view.isViewDeleted == false &&
                    (view.getCreator().getUserId() != 0 || 
                      curUser == null || 
                      curUser.getUserId() == view.getCreator().getUserId())) 
       {
          // If public
          if(view.getIsPublic()) {
             if(!accessIsSuperUser && !accessIsAdmin) {
               return(false);
             }
          }
          return(true);
       } else {
         return(false);
       }
    }

    /**
     * Returns null when the view may be edited and an error text otherwise; the user class and
     * public flag are not checked here. Dynamic and system views get the localized ViewIsSystem
     * text; a deleted view gets a fixed English message.
     */
    public static String canViewBeEditedStr(View view, String lang, WbemUser curUser) {
      UIBundle ubundle = ApiUtility.getResourceClassBundle("ViewErrors",lang);
      if(	view.getIsDynamic() == false && 
                (view.getCreator().getUserId() != 0 || 
                curUser == null || 
                curUser.getUserId() == view.getCreator().getUserId())) {
                if(view.isViewDeleted)
                   return("The view has been deleted");
            return(null);
        } else {
         // The view is a system view and can't be edited
            return(ubundle.getString("ViewErrors","ViewIsSystem","label"));
       }
    }

    /**
     * The first requester becomes the editor and every later call returns that holder, so callers
     * compare the result with their own session: A gets A, and B then also gets A.
     */
    public synchronized UserSession requestForEdit(UserSession editor) {
         if(curEditor == null) {
            curEditor = editor;
         }
        DebugOutput.log(viewDebug, 10, "VIEW.requestForEdit. " + this.getViewName()+" query is currently edited by "+ curEditor.getUser().getUserName());
        return(curEditor);
    }

    /**
     * Requires curEditor to be non-null; only the session with the same id as the holder releases
     * it, and other callers change nothing.
     */
    public void releaseCurEditor(UserSession user) {
            if(curEditor.getId() == user.getId()) {
               curEditor = null;
               DebugOutput.log(viewDebug, 10, "VIEW.releaseCurEditor. " + user.getUser().getUserName()+" finished editing on "+ this.getViewName());
            }
    }

    public UserSession getCurrentEditor() {
           return(curEditor);
    }
         
    /**
     * Runs the checks in order and returns the first refusal text, or null when the view may be
     * deleted: system view of another user, public view without admin access, private view of
     * another user, open view, favorites users, deleted flag, active editor, group task, report
     * template.
     */
    public static String canViewBeDeleted(View view, String lang, WbemUser curUser) {
         UIBundle ubundle = ApiUtility.getResourceClassBundle("ViewErrors",lang);
          if(view.getCreator().getUserId() == 0 && 
                  curUser != null && 
                  curUser.getUserId() != view.getCreator().getUserId()) {
              
               return(ubundle.getString("ViewErrors","ViewIsSystem","label"));
          } else {
             if(view.getIsPublic() == true && 
                 UserClass.allowAccess(curUser, UserClass.ADMIN) == false) 
             {
               return("Only Administrators have access to delete public queries.");
             } else {
                // If private, ensure belongs to user, others can't delete
                if(view.getIsPublic() == false && 
                   curUser.getUserId() != view.getCreator().getUserId()) 
                {
                   return("You can only delete personal queries you have created.");
                }
                if(view.isOpened()) { 
                   return(ubundle.getString("ViewErrors","ViewOpen","label"));
                }
                // Called before the deleted, editor, task and report checks, so it runs even when
                // one of those later refuses. Each returned Integer is a user id whose name is
                // listed.
                Vector v = FolderSessionModule.fsm.deleteQuery(view.getViewId());
                if (!(v.isEmpty())){
                	// For users named u1 and u2 the list reads " u1,  u2,  ", each name followed
                	// by a comma and two spaces.
                	String names = " ";
                	String userName = null;
                	int index;
                	for (index = 0; index < v.size(); index ++){
                		int userId = ((Integer)v.elementAt(index)).intValue();
                		WbemUser user = WbemUser.getUser(userId);
                		userName = user.getName() + ", ";
                		names = names + userName + " ";
                	}
                	return ("This query is used by the following My Favorites users: "+names);
                }
                if(view.isViewDeleted) {
                   return(ubundle.getString("ViewErrors","ViewDelete","label"));
                }
                
                UserSession editor = view.getCurrentEditor();
                if( editor != null) {
                     String editorName =  " " + editor.getUser().getUserName() + "("+
                                            editor.getLocation().getHostName()+
                                            ")";
                         return(ubundle.getString("ViewErrors","ViewEditor","label") + editorName);
                }
                GroupObject viewGroup = view.getGroup();
                Vector gos = OperationalGroupApi.getGroupOperationsList();
                for(Enumeration e = gos.elements(); e.hasMoreElements(); ) {
                    GroupOperation o = (GroupOperation)e.nextElement();
                    // A group operation blocks deletion when it refers to the same GroupObject
                    // instance as the view's group.
                    if(o.getGroup() == viewGroup) {
                        return(ubundle.getString("ViewErrors","ViewHasTask","label"));

                    }
                }
  		if(SQLBase.FindViewInTemplates(view.getViewId())) {
  		  return(ubundle.getString("ViewErrors","ViewHasReport","label"));
  		} 
 		return(null);
	      }
         }
    }

    /**
     * Delete a view.
     */
    public final static void removeView(int viewId) {
        // Nothing happens when no view with that id can be found.
        View theView = getView(viewId);
        if(theView != null)
		removeView(theView);
    }


    public final static void removeView(View view) {
        // The view is flagged deleted before the lock is taken, and its filter criteria are
        // removed before the delete statement runs, so the criteria are gone even if the delete
        // fails.
        view.isViewDeleted = true;
      	lock.getBusyFlag();
        FilterCriteriaLoader.removeAllCriteria(view.getViewId());
	Connection conn = null;
	Statement st = null;
	try {
		try {
			conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1444");
			st = conn.createStatement();	
			String cmd = "delete from views where ViewId="+view.getViewId();
			st.executeUpdate(cmd);
		} catch (SQLException sqle) {
			// On a failed delete the flag is reset and the method returns; the outer finally still
			// frees the busy flag.
			System.out.println(sqle);
			view.isViewDeleted = false;
			return;
		} finally {
		       try {
			if (st != null)
				st.close();
		       } catch (SQLException x) {
		       }
		       try {
			 DatabaseManager.theDatabase.releaseConnection(conn);
		       } catch (SQLException x) {
		       }
		}
                // Only the views cache entry is dropped here; the name and group-id tables are
                // cleared by internalRemoveView.
                cachedViews.uncacheItem(new Integer(view.getViewId()));
	} catch(Throwable t){
		t.printStackTrace();
        } finally {
	 lock.freeBusyFlag();
	}
   }

    /**
     * Always returns true; the group id also keys the GroupObject cache entry that is dropped.
     */
    protected static final boolean internalRemoveView(View v) {
		// Removes the view from the name and group id lookup tables
		// and drops its group from the group cache.
		String myHashName = makeViewHashName(v.getViewName(), v.getCreator()); 
		viewsByName.remove(myHashName);
                viewsByNameNoUser.remove(v.getViewName());
                hashViewsByGroupId.remove(new Integer(v.getGroupId()));
		GroupObject.removeGroupFromCache(new Integer(v.getGroupId()));
		return(true);
    }

    /**
     * Forces the load of a view by view id.
     */
    public final static View loadView(int id) {
	// Returns null both when no row matches and when an SQL error occurs; a found row is
	// registered in the cache and tables by initView.
	View v = null;
	Connection conn = null;
	Statement st = null;
	ResultSet rs = null;
	try {
		conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1512");
		st = conn.createStatement();
		rs = st.executeQuery("select * from views where ViewId="+id);
		if(rs.next()) {
                   v = initView(rs);
		}
	} catch (SQLException sqle) {
		// ignored, null is returned
	} finally {
	  try {
	  	if (rs != null)
		    rs.close();
	        if (st != null)
		    st.close();
	  } catch (SQLException x) {
	  }
   	  try {
	  	DatabaseManager.theDatabase.releaseConnection(conn);
	  } catch (SQLException x) {
	  }
	}
    	return v;
    }

    /**
     * Forces the load of a view by view name.
     */
    public final static View loadView(String name, WbemUser viewCreator) {
	// The name is the internal name and the creator is matched by user id; only the first matching
	// row is used.
	View v = null;
	Connection conn = null;
	PreparedStatement st = null;
	ResultSet rs = null;
	try {
		conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1552");
		st = conn.prepareStatement("select * from views where ViewName=? and creatorUserId=?");
		st.setString(1, name);
		st.setInt(2, viewCreator.getUserId());
		rs = st.executeQuery();

		if(rs.next()) {
                   v = initView(rs);
		}
	} catch (SQLException sqle) {
		// ignored, null is returned
	} finally {
	  try {
	  	if (rs != null)
		    rs.close();
	        if (st != null)
		    st.close();
	  } catch (SQLException x) {
	  }
   	  try {
	  	DatabaseManager.theDatabase.releaseConnection(conn);
	  } catch (SQLException x) {
	  }
	}
    	return v;
    }

    //
    // Calling this forces the class to be loaded and its static
    // state to be initialized.
    // 
    public final static synchronized void touch() {
    }

    /**
     * Reads the columns by position in the order addNewView writes them, creates the view and
     * registers it in the cache and all three lookup tables, replacing any existing entries under
     * the same keys.
     */
    protected final static View initView(ResultSet rs) 
    	throws SQLException
    {
    	int viewId = rs.getInt(1);
    	// The stored name is trimmed, so the cache and table keys use the trimmed form.
    	String name = rs.getString(2).trim();
    	int groupId = rs.getInt(3);
    	int creatorId = rs.getInt(4);
        int tmpViewType = rs.getInt(5);

    	int ispublic = rs.getInt(6);
        boolean isPublic = true;

    	// A public value of 0 means private; any other value means public.
    	if (ispublic == 0)
    	    isPublic = false;

    	WbemUser user = WbemUser.getUser(creatorId);
    	View v = new View(viewId, name, groupId, isPublic, tmpViewType, user);
    	cachedViews.addItem(new Integer(viewId), v);
        String myHashName = makeViewHashName(name,creatorId);
    	viewsByName.put(myHashName, v);
        viewsByNameNoUser.put(name, v);
        hashViewsByGroupId.put(new Integer(groupId), v);
	return v;

    }
    // Reassigns the views and categories of a removed user to the user who removed them
    public static void userRemoved(WbemUser beingDeleted, WbemUser whosDeleting) {
	// For each view whose creator is the removed user (compared by reference), ownership passes to
	// the deleting user, then the view's private categories move as well.
	lock.getBusyFlag();
        try {
	  // Find All views and set creator to the deletor
          Enumeration e = allViews();
          while(e.hasMoreElements()) {
             View v = (View) e.nextElement();
             if(v.getCreator() == beingDeleted) {
                   v.setCreator(whosDeleting);
                   // While a duplicate is found, up to 50 tries, the removed user's id is appended
                   // to names under 70 characters: "Mine" with id 7 becomes "Mine7", then
                   // "Mine77". Longer names are rebuilt as the id followed by the stored name.
                   int cnt = 0;
                   String vName = v.getViewName();
                   // checkDuplicateView by view matches views name
                   while(cnt < 50 && checkDuplicateViewByView(v,vName, v.getIsPublic(), whosDeleting, "en") != null) {
                      cnt++;
                      DebugOutput.log(viewDebug, 5, "*** Got duplicate view name " + vName+" usr id is "+ beingDeleted.getUserId());
                      if(vName.length() < 70)
                           vName += "" + beingDeleted.getUserId();
                      else
                           vName = new String(""+beingDeleted.getUserId()+v.getViewName());
                   }
                   // Update the view object and its groups name
                   if(vName.compareTo(v.getViewName()) != 0) {
                     // A changed name is re-keyed in the lookup tables and copied to the view's
                     // group, which is written back.
                     v.updateViewName(vName);
                     GroupObject gObj = v.getGroup();
                     if(gObj != null) {
                        gObj.setName(vName);
                        gObj.update();
                     }
                  }
                  // Always written, since at least the creator id has changed.
                  v.update();
             }
          }
          // Move the deleted user's categories and their views to the deleting user
          DefaultTreeModel model = allViewsForUser(beingDeleted);
          DefaultMutableTreeNode start = (DefaultMutableTreeNode)model.getRoot();
          Enumeration all = start.breadthFirstEnumeration();
          while (all.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
     	     try {
            	ViewCategory priv = (ViewCategory)node.getUserObject();
               DebugOutput.log(viewDebug, 15, "handle move view for deleted user " + priv);
                 if(priv.getType() == ViewCategory.PUBLIC_PRIVATE) {
                    moveCategories(node, priv,  beingDeleted, whosDeleting);
                 }
            } catch (ClassCastException ex) {
          }
        }
	} catch(Throwable t){
	    t.printStackTrace();
	} finally {
	    lock.freeBusyFlag();
	}
        // Run after the lock is freed, so the views moved above pick up their new categories and
        // types.
        assignCategoriesToViews((DefaultTreeModel)categories.getModel());
     }

     /**
      * from is a node of the filtered copy; getNode finds the real node of the same category, and
      * the method returns when there is none.
      */
     private static void moveCategories(DefaultMutableTreeNode from, ViewCategory vc, WbemUser user, WbemUser deletor) {
        DebugOutput.log(viewDebug, 15, "Move categories in view for "+user+" to user "+deletor);
        DefaultMutableTreeNode to = getNode(vc);
        if(to == null) return;
        ViewCategory toCategory = null;
        Enumeration  all = from.breadthFirstEnumeration();
        ViewCategory workCategory = null;
        // Sub-categories are gathered during the walk and removed only after it, so the
        // enumeration never sees the tree change underneath it.
        Vector categoriesToRemove = new Vector();
        while(all.hasMoreElements()) {
           DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
           Object uo = node.getUserObject();
           // Collect the sub categories for removal
           if(uo instanceof ViewCategory) {
              workCategory = (ViewCategory) uo;
              // Every category met below the starting one is queued for removal; the starting
              // category itself stays.
              if(workCategory != vc) {
                categoriesToRemove.addElement(workCategory);
              }
           }
           if(uo instanceof View) {
                String newCatName = user.getUserName();
                // Add Category to replace the one being deleted - name = old userName
                if(toCategory == null) {
                  // Created once, on the first view met: a PRIVATE category named after the
                  // removed user, placed under the starting category and owned by the deleting
                  // user.
                  toCategory = addNewCategory(vc.getViewName(), newCatName, ViewCategory.PRIVATE, deletor);
                 }
                 View v = (View) uo;
                 // workCategory is the category most recently met in the breadth-first walk, and
                 // the view is looked up among that category's direct children.
                 removeViewFromCategory(workCategory, v);
                 addViewToCategory(toCategory.getViewName(), v);
           }
        }
        // now remove the sub categories whose views were moved
        Enumeration e = categoriesToRemove.elements();
        while (e.hasMoreElements()) {
           ViewCategory o = (ViewCategory)e.nextElement();
           removeCategory(o.getViewName());
        }
     }
}
