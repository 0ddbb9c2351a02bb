package compaq.clustermonitor.mam.mammanager.profiles;

/**
 * An interaface containing the profile codes and names that the ClusterMonitor Management 
 * Applications use.
 * 
 */
public interface ProfileCodes {
	/**
	 *	Success.
	 */
   public static final int OK = 0;
   
   /**
    * The Profile with the specified name was not found.
    */
   public static final int PROFILENOTFOUND = 1000;
   
   /**
    * The specified Profile already exists.
    */
   public static final int PROFILEALREADYEXISTS = 1001;
  
   /**
    * The object with the specified name already exists.
    */
   public static final int NAMEALREADYEXISTS = 1002;
   
   /**
    *  The ip address alread exists. 
    */
   public static final int IPADDRESSALREADYEXISTS = 1003;
   
   /**
    *  The ip address string is invalid.
    */
   public static final int INVALIDIPADDRESS = 1004;
   
   /**
    *	A name is required for the object!.
    */
   public static final int NAMEREQUIRED = 1005;   
   
   /**
    *	The list is empty.
    */
   public static final int LISTISEMTPY = 1006;   
   
   /**
   *	The Object is not found in the collection.
   */
   public static final int OBJECTNOTFOUND = 1007;   
   
   /**
    *	The ListObject containing the specified
    *   list is not found of the specified type
    *   is null.
    */
   public static final int LISTNOTFOUND = 1008;
   
   /**
    *	A list is required to complete the request.
    */
   public static final int LISTREQUIRED = 1009;
   
   /**
    *	The profile data list corresponding to the tag. i.e CMXProfileList.
    */
   public static final int PROFILELISTNOTFOUND = 1010;
   
   /**
    *	A Profile must be provided.
    */
   public static final int PROFILEREQUIRED = 1011; 
   
  /**
   *	A request of some type must be provided.
   */
   public static final int REQUESTREQUIRED = 1012; 
   
   /**
   *	Either a node name or an IP address must be provided for
   * the node otherwise we cannot do anything with it.
   */
   public static final int NODEORIPADDRESSREQUIRED = 2000; 
   
  
  /**
    *   MalformedURLExceptionError.
    */
   public static final int MALFORMEDURLECEPTION = 3000;             
   
    /**
    *   IOException Error,
    */                      
   public static final int IOEXCEPTION = 3001;
   
    /**
    *    ClassNotFoundException Error.
    */                    
   public static final int CLASSNOTFOUNDEXCEPTION = 3002;
   
   /**
    *   The network resource is missing.
    */
   public static final int NETURLEMTPY = 3003;
   
   /**
    *   The data collection feature requires a network URL.
    */
   public static final int URLREQUIRED = 3004;
   
   /**
    *   The timeout value is invalid.
    */
   public static final int INVALIDTIMEOUTVALUE = 3005;
   
   /**
    *   Exception Error
    */
   public static final int EXCEPTIONERROR = 3006;      
   
   /**
    *                 Class Cast Exception Error
    */
   public static final int CLASSCASTEXCEPTION = 3007;  
   
   /**
    *                 Invalid Action.
    */
   public static final int INVALIDACTION = 3008;
   
   /**
    *                  Get the user profile from the database.
    */
   public static final int GETUSERPROFILEREQUEST = 3500;                
   
   /**
    *   This is a  response to {@link GETUSERPROFILEREQUEST GETUSERPROFILEREQUEST}
    */
   public static final int GETUSERPROFILERESP = 3501;                  
   
   /**
    *   Add a new user profile to the database.
    */
   public static final int ADDUSERPROFILE = 3502;
   
   /**
    *   Change and existing user profile 
    */
   public static final int CHANGEUSERPROFILE = 3503;                  
   
   /**
    *   Delete a existing user profile.
    */
   public static final int DELETEUSERPROFILE = 3504;                   
   
   /**
    *                  Load the data table with dummy data.
    */
   public static final int LOADDUMMYDATA = 3508;                        
   
   /**
    *   Clear out the dummy data the data table.
    */
   public static final int CLEARDUMMYDATA = 3509;                      

   /**
    *   The Redwood JavaBeans Request Event name. 
    */
   public static final String UIREQUESTEVENT = "compaq.Redwood.UIRequest";
   
   /**
    *   The Redwood JavaBeans Response Event name.
    */
   public static final String UIRESPONSEEVENT = "compaq.Redwood.UIResponse";   
   
   // Action codes: what kind of action is requested on a profile
   /**
	*	  Retrievs the contents of the profile.
	*/
	public static final int  ACTIONGET = 3600;
   /**
	*	  Adds a new profile.
	*/
	public static final int  ACTIONADD = 3601;
   /**
	*	  Changes an existing profiles contents.
	*/
	public static final int ACTIONCHANGE = 3602;
   /**
	*	  Deletes an existing profile.
	*/
	public static final int ACTIONDELETE = 3603;    

   // Data file names   
   /**
    *   The directory where the profiles data files are stored.
    */
   public static final String BASEDATAPATH = "\\compaq\\clustermonitor\\NetSupport\\";
   /**
    *   The file that contains the userprofiles list
    */
   public static final String USERPROFILELISTNAME = "UserProfList.dat";
   /**
    *   The file that contains the clusterprofiles for the entire list
    */
   public static final String CLUSTERPROFILELISTNAME = "ClusProfList.dat";
   /**
    *   The file that contains the nodeprofiles of the clusters
    */
   public static final String NODEPROFILElLISTNAME = "NodeList.dat";
   /**
    *   The String to indicate it is a name and not and ip address.
    */
   public static final String NAMEQUERYSTRING = "Name=";
   /**
    *   The String to indicate it is an ip address and not a name.
    */
   public static final String IPQUERYSTRING = "IP=";
   
   //Xml tags
   public static final String USERPROFSTRING="UserProfile";
   /**
    * Element names used as XML tags. Every tag written or matched with these constants changes if
    * the text changes, so the strings must stay as they are.
    */
   public static final String CLIENTNETERRORSTRING = "ClientNetError";   
   public static final String CLUSTERPROFSTRING="ClusterProfile";
   public static final String NODEPROFILESTRING="NodeProfile";
   public static final String RESOURCESTRING="Resource";

   /**
    * Container names for lists; these sit beside the single-item tags above.
    */
   public static final String USERPROFLISTSTRING="UserProfileList";
   public static final String CLUSTERLISTSTRING="ClusterList";
   public static final String NODELISTSTRING="NodeList";
   public static final String RESOOURCELISTSTRING="ResourceList";
   
   /**
    * Request and event names for the client side; they are matched as exact text like the tags
    * above.
    */
   public static final String CLIENTNETREQUESTSTRING = "ClientNetRequest";
   public static final String UIREQEVENTSTR = "UIReqestEvent";
   public static final String UIRESPEVENTSTR = "UIResponseEvent";
   
   /**
    * Shares the compaq.Redwood. prefix with UIREQUESTEVENT and UIRESPONSEEVENT; these are event
    * names, not XML tags.
    */
   public static final String REDWOODEVENT = "compaq.Redwood.Event";
}
