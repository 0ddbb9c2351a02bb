package compaq.clustermonitor.ui.configuration;

/**
 * <B>ConfigLabels</B> contains the static strings used by the UI Configuration
 * classes.
 */
public interface ConfigLabels {

  /**
   * save button label
   */
  public static final String SaveButton = "Save";

  /**
   * help button label
   */
  public static final String HelpButton = "Help";

  /**
   * warning for empty selection
   */
  public static final String NullItem = "<null>";

  /**
   * yes
   */
  public static final String YesButton = "Yes";

  /**
   * no
   */
  public static final String NoButton = "No";

  /**
   * used to separate 2 items in a list
   */
  public static final String AndLabel = " and ";

  /**
   * used to separate 2 items in a list
   */
  public static final String CommaLabel = " , ";

  /**
   * used to reflect all the items in a list
   */
  public static final String AllItems = "All";

  /**
   * used to reflect all (MSCS ) items in a list
   */
  public static final String AllMscsItems = "All (MSCS)";

  /**
   * cancel button label
   */
  public static final String CancelButton = "Cancel";

  /**
   * exception message
   */
  public static final String UIRHNotFound = "No response from UI Request Hanndler";

  /**
   * OK Button
   */
  public static final String OKButton = "OK";

  /**
   * All cluster names displayed in the combobox
   */
  public static final String AllClusList = "All Clusters";

  /**
   * viewable cluster names displayed in the listbox
   */
  public static final String ViewableClusList = "Viewable Clusters";

  /**
   * Add Button label
   */
  public static final String AddButton = "Add >";

  /**
   * Add All Button label
   */
  public static final String AddAllButton = "Add all >>";

  /**
   * Remove Button label
   */
  public static final String RemoveButton = "Remove <";

  /**
   * Remove all Button label
   */
  public static final String RemoveAllButton = "Remove all <<";

  /**
   * User label inside the label grid
   */
  public static final String UserLabel = "User";

  /**
   * Cluster label inside the label grid
   */
  public static final String ClusterLabel = "Cluster";

  /**
   * Node label inside the label grid
   */
  public static final String NodeLabel = "Node";

  /**
   * Cluster CMX label inside the label grid
   */
  public static final String ClusterCMXLabel = "Cluster CMX";

  /**
   * Node CMX label inside the label grid
   */
  public static final String NodeCMXLabel = "Node CMX";

  /**
   * CMX label inside the label grid
   */
  public static final String CMXLabel = "CMX";

  /**
   * CMX cluster name label
   */
  public static final String ClusterName = "Cluster Name";

  /**
   * Cluster IP adress label
   */
  public static final String ClusterIP = "Cluster IP Address";

  /**
   * Node IP adress label
   */
  public static final String NodeIP = "Node IP Address";

  /**
   * network IP adress label
   */
  public static final String networkIP = "Network IP Address";

  /**
   * Contact label
   */
  public static final String ContactPerson = "Contact Person";

  /**
   * contact phone number label
   */
  public static final String ContactPhone = "Contact Phone Number";

  /**
   * Contact pager Number number
   */
  public static final String ContactPager = "Contact Pager Number";

  /**
   * Contact email address label
   */
  public static final String ContactEmail = "Contact Email Address";

  /**
   * Cluster location label
   */
  public static final String ClusterLocation = "Cluster Location";

  /**
   * comments label
   */
  public static final String Comments = "Comments";

  /**
   * Customer asset tag
   */
  public static final String CustomerAssetTag = "Customer Asset Tag";

  /**
   * Node building label
   */
  public static final String NodeBldg = "Node Building";

  /**
   * Node room
   */
  public static final String NodeRoom = "Node Room";

  /**
   * node location
   */
  public static final String NodeLoc = "Node Location";

  /**
   * dial in modem number
   */
  public static final String DialIn = "Dial In Modem Number";

  /**
   * Dial out modem number
   */
  public static final String DialOut = "Dial Out Modem Number";

  /**
   * Application List
   */
  public static final String AppList = "Application List";

  /**
   * main title label
   */
  public static final String CMConfig = "Configuration ";

  /**
   * Node List
   */
  public static final String NodeList = " Node list";

  /**
   * Cluster List
   */
  public static final String ClusterList = " Cluster list";

  /**
   * CMX List
   */
  public static final String CMXList = " CMX list";

  /**
   * User List
   */
  public static final String UserList = " User list";

  /**
   * User Viewable Cluster List
   */
  public static final String VuableList = " User Viewable Cluster list";

  /**
   * Cluster Information
   */
  public static final String ClusterInfo = " Cluster information";

  /**
   * Node Information
   */
  public static final String NodeInfo = " Node information";

  /**
   * User Viewable Cluster List
   */
  public static final String UserProfile = " Viewable Cluster list";

  /**
   * Not Found
   */
  public static final String NotFound = " not found";

  /**
   * Unable To save ...
   */
  public static final String UnableToSave = " Unable to save ";

  /**
   * DB In Use
   */
  public static final String DBINUSE = ": database in use.";

  /**
   * saved
   */
  public static final String Saved = " saved.";

  /**
   * Device deleted
   */
  public static final String DeviceDeleted =
      "Failed to save configuration data.\n   Device has been deleted.\n     Reloading the page.";

  /**
   * Device data changed
   */
  public static final String DeviceDataChanged =
      " Failed to save configuration data.\nDevice data has changed since read.\n     Reloading the page.";

  /**
   * Invalid operation
   */
  public static final String InvalidOp =
      " Failed to save configuration data.\nInvalid database operation attempted.\n     Reloading the page.";

  /**
   * being saved
   */
  public static final String BeingSaved = " is being saved, please wait.";

  /**
   * Msg Title
   */
  public static final String MsgTitle = "Warning !";

  /**
   * Msg Message1
   */
  public static final String MsgMessage1 = " You have made changes to the ";

  /**
   * Msg Message2
   */
  public static final String MsgMessage2 =
      " Configuration tab(s).\n Do you want to save these changes before exiting ?";

  /**
   * Text Area Error
   */
  public static final String TypeError = " should not exceed 255 characters.";

  /**
   * Close
   */
  public static final String Close = "Closing ";

  /**
   * Exitting
   */
  public static final String ExitMsg =
      " Do you want to save the changes you made \n to the Configuration tab(s) ?";

  /**
   * [DefaultHtmlTag] CMX Propertysheet
   */
  public static final String DefaultHtmlTag = "ui/jsp/DefaultCmxPropertySheet.htm";

  /**
   * [loadingMsg] CMX Propertysheet
   */
  public static final String loadingMsg = "firing event to get data";

  /**
   * [OPRejected] Optimistic concurrency failed warning
   */
  public static final String OPRejected = "Unable to save: Database updated externally. ";

  /**
   * [Refresh] ...please click the OK button..
   */
  public static final String Refresh = "Please click the OK button, ";

  /**
   * [Reenter] ..and then re-enter changes.
   */
  public static final String Reenter = "and then re-enter changes. ";

  /**
   * [Blank Choice Warning]
   */
  public static final String BlankChoice = "Please select a non-blank entry from the list!";

  /**
   * [PlsWait] ...
   */
  public static final String PlsWait = "Please wait.. ";

  /**
   * [Blank]
   */
  public static final String Blank = "";

  /**
   * [None]
   */
  public static final String None = " (none) ";

  /**
   * [NodeListEmpty] - the configured nodes list is empty
   */
  public static final String NodeListEmpty = "Node list is empty";

  /**
   * [userChoicesStale] a problem prohibited opening database!
   */
  public static final String userChoicesStale = "Please be mindful that the user choice list has not\nbeen refreshed due to a database access problem!";

  /**
   * [userDBproblemTitle] - ..for User dataset
   */
  public static final String userDBproblemTitle = "Cluster Monitor -- User Settings: Database problem encountered!";

  /**
   * [clusDBproblemTitle] - ..for Cluster dataset
   */
  public static final String clusDBproblemTitle = "Cluster Monitor -- Cluster Settings";

  /**
   * [nodeDBproblemTitle] - ..for Node dataset
   */
  public static final String nodeDBproblemTitle = "Cluster Monitor -- Node Settings";

  /**
   * [clcxDBproblemTitle] - ..for Cluster CMX dataset
   */
  public static final String clcxDBproblemTitle = "Cluster Monitor -- Cluster CMX Settings: Database problem encountered!";

  /**
   * [ncmxDBproblemTitle] - ..for Node CMX dataset
   */
  public static final String ncmxDBproblemTitle = "Cluster Monitor -- Node CMX Settings: Database problem encountered!";

  /**
   * [retryLater]
   */
  public static final String retryLater = "please try again later!";

  /**
   * [userProfileNoSave]
   */
  public static final String userProfileNoSave = " Unable to save  Viewable Cluster list\n -- please try again later!                                   .";

  /**
   * [LastSaved] a label
   */
  public static final String LastSaved = " Last Saved:";

  /**
   * [ApplyButton] Save and do not quit the configuration
   */
  public static final String ApplyButton = "Apply";

  /**
   * [taskDone] - dialog indicator that task is successful
   */
  public static final String taskDone = "Done";

  /**
   * [maxCharErr] - the text has reached the limit for storage allocated for content
   */
  public static final String maxCharErr = "Maximum number of characters entered!";

  /**
   * [simulUpdated] message to display if two admins try to add or remove users simultaneously
   */
  public static final String simulUpdated = "Another user may have also simultaneously updated data of this user!";
}
