package compaq.clustermonitor.mam.mammanager.data;

import compaq.Devices.Device;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.profiles.ScopeStatus;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides access to the MAM Manager's data: user, cluster,
 * node and scope profiles, which are obtained by querying the database,
 * and the in-memory scope status, cluster status, query scope profile
 * and running CMX lists.
 * <P>
 * The queries are implemented in the business objects used to represent
 * the data.<BR>
 * Modification of the profile data is implemented using database writes.
 */
public class DataManager
{
    // static data
    public static DataManager dataManager = null;       // singleton
    /**
     * Shared by every DataManager instance, because the accessors are instance methods working on
     * static lists. It stays null until addRunningCMX or setCMXRunningList sets it.
     */
    static Vector cmxRunningList = null;

    /**
     * These status lists start as null and are created by the first add call. Every lookup treats
     * a null list the same as an empty one.
     */
    public static Vector scopeStatusList = null;
    public static Vector clusterStatusList = null;

    // Query scope profiles, looked up by scope name and view id.

    static Vector clusterScopeProfileList = null;
    // debug subsystem
    public static DebugSubsystem deviceDebug;

  // create the data manager
    static
    {
        // The constructor stores the new instance in dataManager, so this reference exists before
        // the delete listener is registered. Any later new DataManager() replaces the reference,
        // and scopeMorque creates one on each user deletion.
        new DataManager();
        // set up to remove obsolete data from database after
        // a user gets deleted
        WbemUser.addRemovedListener(
            new scopeMorque());
        // The debug subsystem is looked up after the listener is registered. Until this line runs,
        // deviceDebug is null.
        deviceDebug = DebugOutput.getDebugSubsystem("CmMamDataMan");
    }

    /**
    * Remembers this instance as the singleton data manager.
    */

    public DataManager()
    {
      // remember our instance
        dataManager = this;

    }  // constructor

    /**
    * Returns a clone of the internal cluster status list.
    * <P>
    * Returns null if the list doesn't exist.
    * @return         Vector containing the cluster statuses
    */
    public static Vector cloneClusterStatusList()
    {
      Vector ht = null;
      try
      {
          // Vector.clone is shallow: the caller gets a new Vector holding the same status objects.
          // A null list throws here, and the catch turns that into a null return.
          ht = (Vector)clusterStatusList.clone();
      }

      catch(Exception e)
      {
          ht = null;
      }

      return(ht);
    }


    /**
    * Returns a clone of the internal query scope profile list.
    * <P>
    * Returns null if the list doesn't exist.
    * @return         Vector containing ClusterScopeProfiles
    */
    public static Vector cloneClusterScopeProfileList()
    {
        Vector ht = null;
        try
        {
            // Same shallow copy as cloneClusterStatusList. The profiles are shared with the
            // internal list, and a null list yields null.
            ht = (Vector)clusterScopeProfileList.clone();
        }

        catch (Exception e)
        {
            ht = null;
        }
        return (ht);
    }



    /**
    * Reads list of users from database.
    * <P>
    * Returns NULL if list empty.  Pager users are left out.
    * Scope profiles without a matching user are removed from the database.
    * <P>
    * Note: Uses the following classes:
    * <BR>WbemUser
    * <BR>UserClass
    * @return           Vector containing names of all users
    */
    public Vector getUserNamesList()
    {
        // Pager users are never added here. As a result, pruneClusterScopeTables treats a scope
        // named after a pager user as having no user and deletes it.
        Vector userlist = new Vector();         // caller's return vector

            Enumeration e = WbemUser.getAllUsers();

            while (e.hasMoreElements()  )
            {
                WbemUser u = (WbemUser) e.nextElement();
                if(u.getUserClass()!=(UserClass.PAGER))
                  userlist.addElement( u.getUserName());
            }
        // Code obtaining user list from database ends here.

        if(userlist.isEmpty())
        {
            // With no users, null is returned and no pruning takes place, so the scope tables are
            // left as they are.
            userlist = null;

            return(userlist);
        }

        // "userlist" now contains the vector as-named.
        // Cleanse the clusterScope table within the database
        // of any profiles without corresponding user entries.
        pruneClusterScopeTables(userlist);
        // Listing users also deletes database rows. Every call, including the one from
        // getUserProfileList, can remove scope profiles.
        return(userlist);

    }   // getUserNamesList

    // remove the clusterScope entries whose users no longer exist
    void pruneClusterScopeTables(Vector userList)
    {
        // A scope is kept only when its trimmed name equals the trimmed name of a listed user
        // other than "superuser" or "handyman". Matching is case-sensitive. Any other scope is
        // passed to deleteScopeProfile.
        int pruneCount = 0;
        ClusterScopeProfile csp = null;
        Vector scopeList = new Vector();
        Vector pendingUserList = new Vector();
        int scopeIndex = 0;
        int userIndex = 0;
        String scopeName = "";
        String userName = "";
        String bannerStr = "";
        String tmpStr = "  ..  scopeList entry ";
        boolean bUserFound = false;

        bannerStr += " clustermonitor.mam.mammanager.data.DataManager.pruneClusterScopeTables() -- ";

        DebugOutput.log(deviceDebug, 10,bannerStr + "check & remove entries corresponding to deleted users");

        // build a list of non-transient users
        for (userIndex = 0; userIndex < userList.size(); userIndex++)
        {
            userName = ((String)userList.elementAt(userIndex)).trim();

            // Users with these two names never go into pendingUserList. A scope named after either
            // of them is therefore always deleted.
            if (!(userName.equals("superuser") || userName.equals("handyman")))
            {
                // it's non-transient!
                pendingUserList.addElement(userName);
                DebugOutput.log(deviceDebug, 10,"  ... user '" + userName + "'!");
            }
            else
            {
                // it's a transient!
                DebugOutput.log(deviceDebug, 10,"   .... skip userList entry " + userIndex + ": '" + userName + "'");
            }
        }

        // get all the existing scopes from the database

        scopeList  =  getClusterScopeList();

        // No scopes in the database means nothing to compare, so the method returns before logging
        // any counts.
        if (null == scopeList)
        {
            return;
        }

        // go through the scope list from the DB.  For each scope, see
        // if there is a corresponding user.  If so, remove it from the
        // pendingUserList.  If not, remove it from the database.

        DebugOutput.log(deviceDebug, 10, "  .. scopeList size = " + scopeList.size() +
                        ", userList size = " + userList.size() +
                        ", pendingUserList size = " + pendingUserList.size());

        for (scopeIndex = 0; scopeIndex < scopeList.size(); scopeIndex++)
        {
                scopeName = ((String)scopeList.elementAt(scopeIndex)).trim();
                // see if we find a user named 'scopeName'

                bUserFound = false;

                // pendingUserList shrinks as matches are found, so each user name can keep only
                // one scope. For example, users [u1] and scopes [u1, u1]: the first u1 matches and
                // is removed from the list, and the second finds no user and is deleted.
                for (userIndex = 0; userIndex < pendingUserList.size(); userIndex++)
                {
                    userName = ((String)pendingUserList.elementAt(userIndex)).trim();
                    if (userName.equals(scopeName))
                    {
                        // got it!
                        bUserFound = true;
                        break;
                    }
                }

                if (bUserFound)
                {
                    // remove this one from the pendingUserList
                    pendingUserList.removeElement(userName);
                    DebugOutput.log(deviceDebug, 10, tmpStr + scopeIndex + ": '" + scopeName + "' still exists!");
                }
                else
                {
                    // This counts scopes handed to deleteScopeProfile, whatever that call returns.
                    pruneCount++;

                    // we'll remove this scope from the database -- user no longer exists
                    deleteScopeProfile(scopeName);

                    DebugOutput.log(deviceDebug, 10, tmpStr + scopeIndex + ": '" + scopeName + "' no longer exists!" +
                                    " -- remove its data from the DB 'clusterScope' & 'clusterScopeDevices' tables!");
                }
            }

        DebugOutput.log(deviceDebug, 10, bannerStr + "removed " + pruneCount + " obsolete user record(s) from DB!");
    }

    /**
    * Returns the names of all cluster scopes in the database.
    * <P>
    * Returns null if list empty.
    * <P>
    * Note: Uses the class ClusterScopeProfile
    * @return           vector containing names of all cluster scopes
    */
    public Vector getClusterScopeList()
    {
        Vector scopeNameList = new Vector();       // caller's return vector
         // getAllProfiles must return a Vector here, because elements() is called on it without a
         // null check.
         Vector v = ClusterScopeProfile.getAllProfiles();
            Enumeration e = v.elements();

            while (e.hasMoreElements()  )
            {
                ClusterScopeProfile csp = (ClusterScopeProfile)e.nextElement();
                scopeNameList.addElement( csp.getName());
            }

        // An empty result is reported as null, not as an empty Vector. Callers test for null.
        if(scopeNameList.isEmpty())
            scopeNameList = null;
        return(scopeNameList);
    }  // getClusterScopeList

    // remove the clusterScope entry of the user
    // that has just expired
    void trimOneScope(String expiredUser)
    {
        // Deletes only the first scope whose trimmed name equals expiredUser exactly. expiredUser
        // itself is not trimmed, and it must be non-null.
        ClusterScopeProfile csp = null;
        Vector scopeList = new Vector();
        int scopeIndex = 0;
        String scopeName = "";
        String bannerStr = "";

        bannerStr += " clustermonitor.mam.mammanager.data.DataManager.trimOneScope() -- ";

        DebugOutput.log(deviceDebug, 10,bannerStr + "remove entries corresponding to just-deleted user '" +
                        expiredUser + "'");

        // get all the existing scopes from the database

        scopeList  =  getClusterScopeList();

        if (null == scopeList)
        {
            DebugOutput.log(deviceDebug, 10,bannerStr + " exit due to no ClusterScopeList found in DB!");
            return;
        }

        // go through the scope list from the DB and remove the
        // scope named after the expired user.

        DebugOutput.log(deviceDebug, 10, "  .. scopeList size = " + scopeList.size());

        // scopeList is a local list of names, so deleting the profile does not change this loop.
        // The break stops it after the first match anyway.
        for (scopeIndex = 0; scopeIndex < scopeList.size(); scopeIndex++)
        {
            scopeName = ((String)scopeList.elementAt(scopeIndex)).trim();
                // see if this scope belongs to the expired user

            if (expiredUser.equals(scopeName))
            {
                // remove this one
                deleteScopeProfile(scopeName);
                DebugOutput.log(deviceDebug, 10, "  .. scopeList entry "
                                 + scopeIndex + ": '" + scopeName + "' no longer exists!" +
                                " -- remove its data from the DB 'clusterScope' & 'clusterScopeDevices' tables!" +
                                "\n  .. scopeList size reduced by 1");
                break;
            }
        }

        DebugOutput.log(deviceDebug, 10,bannerStr +
                        "removed the obsolete scope record, of the " +
                        "just-expired user '" + expiredUser + "' from DB!");

    }




    /**
    * Returns UserProfile associated with the indicated user name.
    * <P>
    * Returns null if no relevant profile found.
    * <P>
    * Note: Uses the clustermonitor.mam.mammanager.profiles.UserProfile
    * class.
    * @param userName   the user's account name
    * @return           UserProfile of indicated user
    */
    public UserProfile getUserProfile(String userName)
    {
            return UserProfile.getProfile(userName);
    }

  /**
   * Returns a vector of UserProfile objects corresponding to
   * all defined users.<BR>
   *
   * If no users exist, an empty vector is returned.
   *
   * @return  a vector of user profile objects
   */
  public Vector getUserProfileList()
  {
    // This goes through getUserNamesList, so it also prunes orphaned scopes from the database. An
    // entry in the result is null wherever UserProfile.getProfile finds no profile for that name.
    Vector users = getUserNamesList();
    Vector userProfileList = new Vector();
    UserProfile userProfile = null;

    // no users found
    if (users == null)
      return userProfileList;

    Enumeration enumeration = users.elements();

    while (enumeration.hasMoreElements())
    {
      userProfile
        = UserProfile.getProfile((String)enumeration.nextElement());
      userProfileList.addElement(userProfile);
    }

    return userProfileList;

  }  // getUserProfileList


    /**
    * Returns NodeProfile matching the cluster name and node name supplied.
    * <P>
    * Returns null if no profile found.
    * <P>
    * Note: Uses the following classes:
    * <BR>compaq.Devices.Device
    * <BR>compaq.clustermonitor.mam.mammanager.profiles.NodeProfile
    * @param clusterName    name of cluster containing this node
    * @param nodeName       name of node in the database (not network name)
    * @return               node profile of indicated node
    */
    public NodeProfile getNodeProfile(String clusterName, String nodeName)
    {
        // Both names are looked up among the devices, and their database keys select the profile.
        // If either device is missing, the result is null.
        Device clusterDev = Device.getDeviceByName(clusterName);
        Device nodeDev = Device.getDeviceByName(nodeName);
        if((clusterDev == null) || (nodeDev == null))
         {
           return null;
        }

        return NodeProfile.getProfile(new Integer(clusterDev.getDeviceDbKey()),
                                      new Integer(nodeDev.getDeviceDbKey()),
                                      ""); //"" is an empty string for ipAddress
    }

    /**
    * Replaces the node profile in the DB with the one provided.
    * <P>
    * Returns the result of the profile's update.
    * <P>
    * Note: Uses the following classes:
    * <BR> compaq.clustermonitor.mam.mammanager.profiles.NodeProfile
    * @param nodeProfile   the new node profile information to update in the DB
    * @return              result of operation
    */
    public int replaceNodeProfile(NodeProfile nodeProfile)
    {
        return nodeProfile.update();
    }





    /**
    * Returns ClusterProfile matching the cluster name supplied.
    * <P>
    * Returns null if no profile found.
    * <P>
    * Note: Uses the following classes:
    * <BR> compaq.Devices.Device
    * <BR> compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile
    * @param clusterName    the name (not network name) of the cluster
    * @return               ClusterProfile of indicated cluster
    */
    public ClusterProfile getClusterProfile(String clusterName)
    {
        Device clusterDev = null;
        // The device lookup and the null test happen in one step. An unknown cluster name returns
        // null without querying profiles.
        if((clusterDev = Device.getDeviceByName(clusterName)) == null)
          return null;
        return ClusterProfile.getProfile(new Integer(clusterDev.getDeviceDbKey()));
    }

    /**
    * Replaces a cluster profile in the DB with the one provided.
    * <P>
    * Returns the result of the profile's update.
    * <P>
    * Note: Uses the following classes:
    * <BR> compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile
    * @param prof   the new cluster profile information to update in the DB
    * @return       result of operation
    */
    public int replaceClusterProfile(ClusterProfile prof)
    {
        return prof.update();
    }

    /**
    * Obtains vector of all cluster profiles in DB.
    * <P>
    * Note: Uses the following classes:
    * <BR> compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile
    * @return  vector of ClusterProfiles
    */
    public Vector getClusterProfileList()
    {
        return ClusterProfile.getAllProfiles();
    }


    /**
    * Returns vector of all cluster scope profiles in DB.
    * @return   vector of ClusterScopeProfiles
    */

    public Vector getClusterScopeProfileList() {
        return ClusterScopeProfile.getAllProfiles();
    }

    /**
    * Returns cluster scope profile.
    * <P>
    * Note: Uses class clustermonitor.mam.mammanager.profiles.ClusterScopeProfile
    *
    * @param  scopeName the name of scope whose profile is to be returned
    * @return           the requested scope profile
    */

    public ClusterScopeProfile getScopeProfile(String scopeName)
    {
        return ClusterScopeProfile.getProfile(scopeName);
    }


    // Get the query scope profile matching scope name and view id and return it

    public ClusterScopeProfile getQueryScopeProfile(String scopeName, String  viewId ) {
        ClusterScopeProfile cscopeProfile = null;
        int index;

        DebugOutput.log( deviceDebug, 10,
                        "DataManager.getQueryScopeProfile " + scopeName );
        if(scopeName == null)
            return null;

    // A monitor opened without a query (no viewid) asks with "ViewID=null": the user's own scope.
    if(viewId == null || viewId.equals("null"))
        return getScopeProfile(scopeName);
    // A non-numeric viewId throws NumberFormatException here. That happens after the
    // scopeName check but before the list is checked for null.
    int ViewId = Integer.parseInt(viewId);

    if(clusterScopeProfileList == null)
        return null;

        // A profile matches only when both the name and the numeric view id are equal. The first
        // match in list order is returned.
        for(index = 0; index < clusterScopeProfileList.size(); index++)
        {
            if(scopeName.equals(((ClusterScopeProfile)clusterScopeProfileList.
                                elementAt(index)).getName())
                      &&
                      (ViewId == ((ClusterScopeProfile)clusterScopeProfileList.
                                elementAt(index)).getViewId()))
            {
                DebugOutput.log( deviceDebug, 10,
                   "DataManager.getQueryScopeProfile: got our guy " );
                cscopeProfile = (ClusterScopeProfile)
                             clusterScopeProfileList.elementAt(index);
                                return cscopeProfile;
            }
        }
        return cscopeProfile;
    }

    /**
     * Appends without a duplicate check and always returns NOERROR. If a second profile has the
     * same name and view id, getQueryScopeProfile keeps returning the earlier one, and
     * replaceQueryScopeProfile replaces only that earlier one.
     */
    public int addQueryScopeProfile( ClusterScopeProfile scopeProfile)
    {

        int rtn = GlobalSymbols.NOERROR;

        if(clusterScopeProfileList == null)
            clusterScopeProfileList = new Vector();

        clusterScopeProfileList.addElement(scopeProfile);

        DebugOutput.log( deviceDebug, 10,
   "DataManager.addQueryScopeProfile: profile list size " + clusterScopeProfileList.size());
        return rtn;

    }

    /**
     * Replaces only an existing entry matching scopeName and viewId, and never adds one. It
     * returns false when nothing matches, when scopeName is null, or when the list does not exist.
     */
    public boolean replaceQueryScopeProfile(ClusterScopeProfile scopeProfile,
                            String scopeName, String  viewId )
    {
        int index;
        boolean found = false;

         DebugOutput.log( deviceDebug, 10,
                    "DataManager.replaceQueryScopeProfile " + scopeName );
        if(scopeName == null)
            return found;
    int ViewId = Integer.parseInt(viewId);

    if(clusterScopeProfileList == null)
        return found;

        for(index = 0; index < clusterScopeProfileList.size(); index++)
        {
            if(scopeName.equals(((ClusterScopeProfile)clusterScopeProfileList.
                                elementAt(index)).getName())
                      &&
                      (ViewId == ((ClusterScopeProfile)clusterScopeProfileList.
                                elementAt(index)).getViewId()))
            {
                found = true;
                DebugOutput.log( deviceDebug, 10,
           "DataManager.replaceQueryScopeProfile: found profile, profile list size " + clusterScopeProfileList.size());

                // The new profile takes the old one's position even if its own name or view id
                // differ.
                clusterScopeProfileList.setElementAt(scopeProfile, index);
                                break;
            }
        }
        return found;

    }

    /**
    * Inserts the cluster scope profile into the DB.
    * <P>
    * Returns NAMEREQUIRED if the profile has no name, otherwise the result
    * of the insert.
    * <P>
    * Note: Uses class ClusterScopeProfile.
    *
    * @param scopeProfile
    * @return return value of profile
    */

    public int addScopeProfile(ClusterScopeProfile scopeProfile)
    {

        // NAMEREQUIRED means no name, checked before any database write.
        if(scopeProfile.getName() == null)
            return GlobalSymbols.NAMEREQUIRED;
        return scopeProfile.insert();
    }

    /**
    * Replaces the cluster scope profile in the DB with prof.
    * <P>
    * Returns the result of the update.
    * <P>
    * Note: Uses class ClusterScopeProfile.
    *
    * @param prof
    * @return return value of profile
    */

    public int replaceScopeProfile(ClusterScopeProfile prof)
    {

        return prof.update();
    }

    /**
    * Removes the profile of the given scope name.
    * <P>
    * Returns NAMEREQUIRED if name is null, NOERROR if no such profile exists,
    * otherwise the result of the delete.
    * @param name
    * @return result of operation
    */

    public int deleteScopeProfile( String name)
    {
        ClusterScopeProfile prof = null;

          if(name == null)
            return GlobalSymbols.NAMEREQUIRED;
        // The profile is looked up by name before deleting. NOERROR means no profile of that name
        // exists, and NAMEREQUIRED means a null name.
        if((prof = ClusterScopeProfile.getProfile(name)) != null)
            return prof.delete();
        return GlobalSymbols.NOERROR;
    }


    /**
    * Returns vector of cluster class CMX profile.
    * <P>
    * Note: Uses Vector class and class CMXProfile.
    *@return CMX Profile of cluster
    */
    public Vector getClusterCMXProfileList()
    {
        return CMXProfile.getClusterProfileList();

    }

    /**
    * Returns list of node class CMX profile.
    * <P>
    * Note: Uses Vector class and class CMXProfile.
    *@return list of node class cmx profile
    */
    public Vector getNodeCMXProfileList()
    {
        return CMXProfile.getNodeProfileList();

    }

    /**
    * Returns scope status of indicated name, if found.
    * <P>
    * Returns null if the name is null or the vector doesn't exist.
    * Returns null if supplied name doesn't match anything in vector
    * <P>
    * The status is of type ScopeStatus
    *
    * @param name
    * @return ScopeStatus
    */

    public ScopeStatus getScopeStatus(String name)
    {
        int index;
        ScopeStatus status = null;

        if(name == null)
            return null;

        if(scopeStatusList != null)
        {
          // Linear scan with exact, case-sensitive name matching. When names repeat, the earliest
          // entry wins.
          for(index = 0; index < scopeStatusList.size(); index++)
          {
            if(name.equals(((ScopeStatus)scopeStatusList.
                                elementAt(index)).getName()))
            {
                status = (ScopeStatus)scopeStatusList.elementAt(index);
                                break;
            }
          }
        }
        return status;
    }

    /**
    * Adds scope status to Vector.
    * <p>
    * Returns SCOPESTATUSREQUIRED if status is null, NAMEREQUIRED if its name is null
    * <p>
    * The return is of type int
    * <p>
    * Adds passed status to Vector.  If Vector doesn't exist, creates it first
    *
    * @param status
    * @return NOERROR on success
    */

    public int addScopeStatus(ScopeStatus status)
    {
        // SCOPESTATUSREQUIRED means a null status and NAMEREQUIRED a nameless status, so nothing is
        // added in those cases.
        // Duplicate names are accepted, and later lookups only ever reach the first.
        if(status == null)
            return GlobalSymbols.SCOPESTATUSREQUIRED;

        if(status.getName() == null)
            return GlobalSymbols.NAMEREQUIRED;

        if(scopeStatusList == null)
            scopeStatusList = new Vector();

        scopeStatusList.addElement(status);

        return GlobalSymbols.NOERROR;
    }

    /**
    * Find scope status of indicated name and remove it
    * <p>
    * Returns SCOPESTATUSREQUIRED if name is null, OBJECTNOTFOUND if not found
    * <p>
    * The return is of type int
    *
    * @param name
    * @return error code or NOERROR
    */

    public int deleteScopeStatus(String name)
    {
        int index;
        boolean found = false;

        if(name == null)
            return GlobalSymbols.SCOPESTATUSREQUIRED;

        if(scopeStatusList != null)
        {
          // Only the first entry with this name is removed. OBJECTNOTFOUND is returned both when no
          // entry matches and when the list does not exist.
          for(index = 0; index < scopeStatusList.size(); index++)
          {
            if(name.equals(((ScopeStatus)scopeStatusList.
                                elementAt(index)).getName()))
            {
                found = true;
                scopeStatusList.removeElementAt(index);
                                break;
            }
          }
        }
        if(!found)
           return GlobalSymbols.OBJECTNOTFOUND;

        return GlobalSymbols.NOERROR;
    }

    /**
    * Finds scope status of indicated name and replaces it.
    * <p>
    * Returns NAMEREQUIRED if name or the status's name is null
    * <p>
    * The return is of type int
    * <p>
    * If !found, there is nothing to replace and OBJECTNOTFOUND is returned.
    *
    * @param name
    * @param status
    * @return error code or NOERROR
    */
    public int replaceScopeStatus(String name, ScopeStatus status)
    {
        int index;
        boolean found = false;

        // status must be non-null, since its name is read here. The replacement may carry a
        // different name than the one searched for, which renames the entry in place.
        if((name == null) || (status.getName() == null))
            return GlobalSymbols.NAMEREQUIRED;

        if(scopeStatusList != null)
        {
          for(index = 0; index < scopeStatusList.size(); index++)
          {
            if(name.equals(((ScopeStatus)scopeStatusList.elementAt(index)).
                           getName()))
            {
                found = true;
                scopeStatusList.setElementAt(status, index);
                                break;
            }
          }
        }
        if(!found)
           return GlobalSymbols.OBJECTNOTFOUND;

        return GlobalSymbols.NOERROR;
    }


    /**
    * Scans clusterStatusList to find cluster status of indicated name.
    * <p>
    * Returns null if the name is null or the list doesn't exist
    * <p>
    * The return is a cluster status.
    *
    * @param name   name of cluster status to be found.
    * @return cluster status of indicated name, if found
    */
    public ClusterObjectStatus getClusterStatus(String name)
    {
        int index;
        ClusterObjectStatus status = null;

        // A null list is checked before a null name. Both cases return null.
        if(clusterStatusList == null)
            return null;

        if(name == null)
            return null;

        for(index = 0; index < clusterStatusList.size(); index++)
        {
            if(name.equals(((ClusterObjectStatus)clusterStatusList.
                                elementAt(index)).getName()))
            {
                status = (ClusterObjectStatus)clusterStatusList.elementAt(index);
                                break;
            }
        }
        return status;
    }

    /**
    *  Adds cluster status to ClusterStatusList.
    * <p>
    * Returns 113 if status is null, 107 if its name is null
    * <p>
    * The return is of type int
    * <p>
    * Note: Uses class ClusterObjectStatus.
    * <p>
    * @param status     a cluster status
    * @return 100 on success
    */

    public int addClusterStatus(ClusterObjectStatus status)
    {
        if(status == null)
            return 113;

        if(status.getName() == null)
            return 107;

        if(clusterStatusList == null)
            clusterStatusList = new Vector();

        // Like addScopeStatus, duplicate names are appended. Get, delete and replace act only on
        // the first.
        clusterStatusList.addElement(status);

        return 100;
    }

    /**
    *  Removes cluster status from ClusterStatusList that matches specified cluster name.
    * <p>
    * Returns CLUSTERSTATUSREQUIRED if name is null
    * <p>
    * The return is of type int
    * <p>
    * If no cluster status in ClusterStatusList with indicated name,
    * returns OBJECTNOTFOUND.
    * <p>
    * Note: Uses class ClusterObjectStatus.
    * <p>
    * @param name     name of the cluster status
    * @return error code or NOERROR
    */

    public int deleteClusterStatus(String name)
    {
        int index;
        boolean found = false;

        // A null name returns CLUSTERSTATUSREQUIRED here, where deleteScopeStatus returns
        // SCOPESTATUSREQUIRED.
        if(name == null)
            return GlobalSymbols.CLUSTERSTATUSREQUIRED;

        if(clusterStatusList != null)
        {
          for(index = 0; index < clusterStatusList.size(); index++)
          {
            if(name.equals(((ClusterObjectStatus)clusterStatusList.
                                elementAt(index)).getName()))
            {
                found = true;
                clusterStatusList.removeElementAt(index);
                                break;
            }
          }
        }
        if(!found)
           return GlobalSymbols.OBJECTNOTFOUND;

        return GlobalSymbols.NOERROR;
    }

    /**
    * Replaces the cluster status of the indicated name with the status parameter
    * <p>
    * Returns NAMEREQUIRED if name or the status's name is null, OBJECTNOTFOUND if not found
    * <p>
    * The return is of type int
    *
    * @param name cluster status name
    * @param status cluster status
    * @return error code or NOERROR
    */

    public int replaceClusterStatus(String name, ClusterObjectStatus status)
    {
        int index;
        boolean found = false;

        // status must be non-null. The entry found by name is overwritten at the same index, even
        // if status has a different name.
        if((name == null) || (status.getName() == null))
            return GlobalSymbols.NAMEREQUIRED;

        if(clusterStatusList != null)
        {
           for(index = 0; index < clusterStatusList.size(); index++)
           {
               if(name.equals(((ClusterObjectStatus)clusterStatusList.
                               elementAt(index)).getName()))
               {
                    found = true;
                    clusterStatusList.setElementAt(status, index);
                    break;
               }
           }
        }
        if(!found)
           return GlobalSymbols.OBJECTNOTFOUND;

        return GlobalSymbols.NOERROR;
    }

    /**
    * Return a list of RunningCMX objects
    * <p>
    * The return is of type Vector
    *
    * @return vector containing all running CMX objects
    */
    public Vector getCMXRunningList()
    {
        // Returns the shared Vector itself, not a copy. Changes made by a caller change the
        // running list for every instance.
        return cmxRunningList;
    }
    /**
    * Set a list of RunningCMX objects
    *
    * @param runningList  list of running cluster monitor extensions
    */
    public void setCMXRunningList(Vector runningList)
    {
        // The reference is stored as given. Passing null clears the list, and the next
        // addRunningCMX creates a fresh one.
        cmxRunningList = runningList;
    }

    /**
    * Adds a RunningCMX object to the running list
    * <p>
    * Creates cmxRunningList if it hasn't been initialized
    * <p>
    * The return is of type int
    *
    * @param cmx   a running CMX object
    * @return OBJECTALREADYEXISTS if a matching CMX is already running, else NOERROR
    */
     public int addRunningCMX(RunningCMX cmx)
    {
         int rtn = GlobalSymbols.NOERROR;
         RunningCMX cmxObj = null;

         if(cmxRunningList == null)
            cmxRunningList = new Vector();

         // Duplicates are found with the same five-part key that getRunningCMX uses. That lookup
         // returns null whenever name, cluster, user or scope id is null. Such a CMX is therefore
         // always appended and never reported as OBJECTALREADYEXISTS.
         cmxObj = getRunningCMX(cmx.getName(), cmx.getClusterName(),
                               cmx.getNodeName(), cmx.getUserName(),
                               cmx.getScopeId());
         if(cmxObj == null)
            cmxRunningList.addElement(cmx);
         else
                 rtn = GlobalSymbols.OBJECTALREADYEXISTS;


         return rtn;

    }

    /**
    * Return a RunningCMX, given its name, cluster name, node name, user
    * name and scope id
    * <p>
    * Returns null if a parameter other than nodeName is null
    * <p>
    * Returns null if cmxRunningList hasn't been initialized
    * <p>
    * return is of type RunningCMX
    *
    * @param cmxName    of CMX requested
    * @param clusterName   name of cluster requested CMX belongs to
    * @param nodeName   name of node within cluster
    * @param userName   name of user who owns cmx
    * @param scopeId    scope id
    * @return running CMX, if any, matching search
    */
 public RunningCMX getRunningCMX(String cmxName, String clusterName,
                                 String nodeName, String userName,
                                 String scopeId)
    {
     RunningCMX runningCMX = null;

     int index;

     // Every key except nodeName must be non-null. A null list also yields null.
     if(cmxName == null || clusterName == null || userName == null
        || scopeId == null || cmxRunningList == null )
         return runningCMX;


     for(index = 0; index < cmxRunningList.size(); index++)
     {
         RunningCMX cmx = (RunningCMX)cmxRunningList.elementAt(index);
         if(cmxName.equals(cmx.getName()) &&
            clusterName.equals(cmx.getClusterName()) &&
            userName.equals(cmx.getUserName()) &&
            scopeId.equals(cmx.getScopeId()))
         {
             String cmxNodeName = cmx.getNodeName();
             // A null nodeName matches only entries whose node name is also null, so a
             // cluster-level CMX and a node-level one with otherwise equal keys stay distinct.
             if((nodeName == null && cmxNodeName == null)
                || (nodeName != null && nodeName.equals(cmxNodeName)))
             {
                 runningCMX = cmx;
                 break;
             }
         }
     }

     return runningCMX;

    }
 /**
 * Replaces the matching running CMX with rcmx.
 * <P>
 * Returns NOERROR if replaced, OBJECTNOTFOUND if no matching running CMX was found.
 * <P>
 * The return is of type int
 * <P>
 * Note: Uses class RunningCMX.
 *
 *
 * @param cmxName
 * @param clusterName
 * @param nodeName
 * @param userName
 * @param scopeId
 * @param rcmx
 * @return rtn value of operation
 */
 public int replaceRunningCMX(String cmxName, String clusterName,
                                 String nodeName, String userName,
                                 String scopeId, RunningCMX rcmx)
    {
     int rtn = GlobalSymbols.NOERROR;
     int index;

     // An index of -1 covers both no match and a null list or key, so all of these return
     // OBJECTNOTFOUND. rcmx is stored at the found index whatever its own keys are.
     index = getRunningCMXindex(cmxName,clusterName,nodeName,userName,scopeId);

     if(index != -1) // if found
       cmxRunningList.setElementAt(rcmx, index);
     else
         rtn = GlobalSymbols.OBJECTNOTFOUND;

     return rtn;

    }
 /**
 * Remove running cmx of indicated name
 * <P>
 * Returns NOERROR if removed or the list doesn't exist, OBJECTNOTFOUND if no
 * matching running CMX was found.
 * <P>
 * The return is of type int
 * <P>
 * Note: Uses class RunningCMX.
 *
 *
 * @param cmxName
 * @param clusterName
 * @param nodeName
 * @param userName
 * @param scopeId
 * @return rtn value of operation
 */
 public int deleteRunningCMX(String cmxName, String clusterName,
                                 String nodeName, String userName,
                                 String scopeId)
    {
     int rtn = GlobalSymbols.NOERROR;
     int index;

     // A missing list returns NOERROR, not OBJECTNOTFOUND, unlike replaceRunningCMX.
     if(cmxRunningList == null)
         return rtn;

     index = getRunningCMXindex(cmxName,clusterName,nodeName,userName,scopeId);

     if(index != -1) // if found
       cmxRunningList.removeElementAt(index);
     else
     {
         rtn = GlobalSymbols.OBJECTNOTFOUND;
     }

     return rtn;

    }
/**
 * Get index of running CMX
 * <P>
 * Return value of int index, or -1 if not found
 * <P>
 * Loops through running cmx objects, looking for one with the right names.
 * <P>
 * Note: Uses class RunningCMX.
 *
 *
 * @param cmxName
 * @param clusterName
 * @param nodeName
 * @param userName
 * @param scopeId
 * @return index of the matching running CMX
 */
 public int  getRunningCMXindex(String cmxName, String clusterName,
                                 String nodeName, String userName,
                                 String scopeId)
 {
     int rtn = -1;
     int index;

     // Same preconditions as getRunningCMX: null cmxName, clusterName, userName, scopeId or list
     // gives -1.
     if(cmxName == null || clusterName == null || userName == null
        || scopeId == null || cmxRunningList == null )
         return rtn;

     for(index = 0; index < cmxRunningList.size(); index++)
     {
         RunningCMX cmx = (RunningCMX)cmxRunningList.elementAt(index);
         if(cmxName.equals(cmx.getName()) &&
            clusterName.equals(cmx.getClusterName()) &&
            userName.equals(cmx.getUserName()) &&
            scopeId.equals(cmx.getScopeId()))
         {
             String cmxNodeName = cmx.getNodeName();
             // Same node rule as getRunningCMX, so this index and that lookup always agree on
             // which entry matches.
             if((nodeName == null && cmxNodeName == null)
                || (nodeName != null && nodeName.equals(cmxNodeName)))
             {
                 return index;
             }
         }
     }
     return rtn;


 }







}
