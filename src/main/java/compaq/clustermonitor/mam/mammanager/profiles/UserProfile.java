package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Vector;

/**
 *   UserProfile is used to managed the
 *   User Profile contains the user name and
 *   a list of Profiles. Where Profiles are
 *   clusterName and Name/IP combo plus their
 *   permissions. These combination of
 *   information will be used by the manager
 *   to determine the what collection of types of 
 *   clusters and node the user is allowed to monitor, and 
 *   what actions the user can perform 
 * 
 */
public class UserProfile implements Serializable{
    
    /** Name of the user. */
    String 	name = null;
    /** User Permissions. */
    int		permissions = GlobalSymbols.REDWOODUSER;
    
    /** The list of clusters */
    Vector	clusterScopeProfileList = null;
    
    /**
     * Used to get the specified Users profile.
     */
    public static UserProfile getProfile(String userName) {
        // Always returns a profile, even when no scope profile is found; the cluster list then
        // stays null rather than empty.
        UserProfile    userProfile = new UserProfile();
        ClusterScopeProfile	clusterScopeProf = null;
        
        userProfile.name = userName;
		
		if( (clusterScopeProf = ClusterScopeProfile.getProfile(userName)) != null) {
	    	userProfile.clusterScopeProfileList = new Vector();
	        // This path stores at most one ClusterScopeProfile.
	        userProfile.clusterScopeProfileList.addElement(clusterScopeProf);
	    }
		return(userProfile);
 	}
    
    /**
     * Returns the User Name.
     */
    public String getName() {
	// trim() throws on a null name, so a profile built by getProfile(null) fails here.
	return name.trim();
    }
    
    /**
     * Sets the user profile's name.
     */
    public void setName(String sname) {
	name = sname;
    }
    
    /**
     * Returns the profile's permissions.
     */
    public int getPermissions() {
	return permissions;
    }
    
    /**
     * Sets the profile's permissions.
     */
    public void setPermissions(int p) {
	permissions = p;
    }
    
    
    /**
     * Returns the cluster ScopeList.
     */
    public Vector getClusterList() {
	// A shallow copy: the list can be changed freely, but the ClusterScopeProfile objects are
	// shared.
	return clusterScopeProfileList != null ? (Vector)clusterScopeProfileList.clone() : null;
    }           
    
  
    /**
     *  Returns the class name.
     */     
    public String toString() {
 		// Every instance returns the same text, so this does not identify the user.
 		return "UserProfile";
    }   
}
