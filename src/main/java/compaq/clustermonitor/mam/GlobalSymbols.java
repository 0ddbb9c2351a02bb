/*
 * Collects constants used across the cluster monitor: UI fonts and colours, severity colours and
 * status levels, numeric result, request and response codes, event names, and profile and query
 * strings. Most event names are built by prefixing CMX_EVENTHDR. Two listener-string arrays each
 * have a matching set of int index constants that must follow the arrays' element order.
 * getLanguage is the only method, and it reads the UI language setting on each call.
 */
package compaq.clustermonitor.mam;

import compaq.database.GlobalSettings;

import java.awt.Color;
import java.awt.Font;

/**
 * Constants shared by the cluster monitor.
 */
public class GlobalSymbols {
  /**
   * Every font uses the logical "Dialog" family in plain style, and only the point size differs;
   * the "_p" fonts have the same sizes as their unsuffixed partners.
   */
  public static final Font RedwoodFont=new Font("Dialog", Font.PLAIN, 11);
  public static final Font fontLabel=new Font("Dialog", Font.PLAIN, 12);
  public static final Font fontGroupBoxHeader=new Font("Dialog", Font.PLAIN, 14);
  public static final Font fontGroupBoxSubHeader=new Font("Dialog", Font.PLAIN, 12);
  public static final Font fontGroupBoxData=new Font("Dialog", Font.PLAIN, 10);
  public static final Font fontLine=new Font("Dialog", Font.PLAIN, 20);
  public static final Font plainControlFont=new Font("Dialog", Font.PLAIN, 12);
  public static final Font fontLabel_p=new Font("Dialog", Font.PLAIN, 12);
  public static final Font fontGroupBoxHeader_p=new Font("Dialog", Font.PLAIN, 14);
  public static final Font fontGroupBoxSubHeader_p=new Font("Dialog", Font.PLAIN, 12);
  /**
   * Colours are plain RGB triples; RedwoodBkColor is the light grey 240,240,240.
   */
  public static final Color RedwoodBkColor= new Color(240,240,240);
  public static final Color fgColorLine= new Color(51,153,204);
  public static final Color fgColorGroupBoxData= new Color(0,0,0);
  public static final Color bgColorGroupBoxSubHeader=new Color(51,153,204);
  public static final Color bgColorGroupBoxHeader=new Color(0,102,153);
  public static final Color bgColorGroupBoxData=new Color(204,204,204);
  public static final Color bgActiveElement= new Color(255,255,255);
  /* Monitoring colors */
  public static final Color CMToolTipBackground= new Color(255,255,225);
  /**
   * Severity colours, one per status level below; critical, minor, normal and unknown reuse the
   * standard java.awt.Color constants, and major uses the custom RGB 255,173,132.
   */
  public static final Color ColorCritical=Color.red;
  public static final Color ColorMajor=new Color(255,173,132);
  public static final Color ColorMinor=Color.yellow;
  public static final Color ColorNormal=Color.green;
  public static final Color ColorUnknown=Color.blue;
  /**
   * Two greys, 226 and 210 in every channel, for alternating table rows.
   */
  public static final Color RowGreyLight=new Color(226,226,226);
  public static final Color RowGreyDark=new Color(210,210,210);
  /**
   * These two are static but not final, so they can be reassigned at run time; their values 100
   * and 101 also equal NOERROR, PROFILENOTFOUND and STATUSUNKNOWN, so codes must be compared only
   * against their own kind.
   */
  public static int REDWOODADMIN    = 100;
  public static int REDWOODUSER     = 101;
  public static final String MAMEVENTMANAGERSTR = "MAMEventManager";
  public static final String AUTOSCOPESTRING="Automatic";
  /**
   * Event prefix ending in a dot; for example UIRESPONSEEVENTSTR becomes
   * "compaq.clustermonitor.UIResponse".
   */
  public static final String CMX_EVENTHDR = "compaq.clustermonitor.";

  //SETTINGS GLOBAL TO THE CLUSTER MONITOR. THEY ARE VALID GLOBALLY ON THE NODE.
  public static final String UIRESPONSEEVENTSTR = CMX_EVENTHDR + "UIResponse";
  public static final String STARTSCOPEMONITORSTR = CMX_EVENTHDR + "StartScopeMonitoring";
  public static final String STOPSCOPEMONITORSTR = CMX_EVENTHDR + "StopScopeMonitoring";
  public static final String SAVEVISITEDINFOSTR=CMX_EVENTHDR+"savevisitedinfo";
  public static final String GETVISITEDINFOSTR=CMX_EVENTHDR+"getvisitedinfo";
  public static final String QUERYUPDATE = CMX_EVENTHDR+"QueryUpdate";  // Real-Time Update on Topology Map
  // dynamically update configuration parameters used by the CM process
  public static final String CONFIGCHANGE=CMX_EVENTHDR+"configChanged";
  /**
   * Unlike the names around it, this event name does not use CMX_EVENTHDR.
   */
  public static final String MAPLEDEVICEDELETEDONE = "compaq.DevicesDeleted";

  //LISTENERSTRINGS SPECIFIC TO THE MAM ENGINE
  public static final String[] MAMListenerStrings={
      CMX_EVENTHDR + "UIRequest",
      CMX_EVENTHDR + "Initialization"
  };

  /**
   * Indexes into MAMListenerStrings: 0 selects the "UIRequest" name and 1 the "Initialization"
   * name, so reordering the array means renumbering these.
   */
  public static final int UIREQEVENTSTR = 0;
  public static final int INITEVENTSTR = 1;

  /**
   * Result codes form one contiguous run from 100 (NOERROR) to 122 (CLUSTERSTATUSREQUIRED); a new
   * code should take the next free value so it does not clash with an existing one.
   */
  public static final int NOERROR=100;
  public static final int PROFILENOTFOUND=101;
  public static final int PROFILEALREADYEXISTS=102;
  public static final int NAMEALREADYEXISTS=103;
  public static final int OBJECTNOTFOUND=104;
  public static final int LISTNOTFOUND=105;
  public static final int LISTREQUIRED= 106;
  public static final int NAMEREQUIRED=107;
  public static final int GENERALERROR=108;
  public static final int PROFILEREQUIRED=109;
  public static final int INVALIDOBJECT=110;
  public static final int NAMESMUSTBEEQUAL=111;
  public static final int INVALIDOBJECTSTATUS=112;
  public static final int SCOPESTATUSREQUIRED=113;
  public static final int OPERATIONDENIED=114;
  public static final int OBJECTALREADYEXISTS=115;
  public static final int DBOPERATIONFAILED = 116;
  public static final int DBOPERATIONREJECTED = 117;
  public static final int USERALREADYLOGGEDIN = 118;
  public static final int NOKEYUPDATE = 119;
  public static final int RECORDUPDATEDSINCEREAD = 120;
  public static final int INVALIDKEY = 121;
  
  /**
   * Continues the result-code run directly after INVALIDKEY.
   */
  public static final int CLUSTERSTATUSREQUIRED= 122;
  
  
  //SOME GLOBAL STRINGS USED BY COMMUNICATION MANAGER AND EVENT MANAGER

  public static final String CLIENTNETREQUESTSTRING = "ClientNetRequest";
  public static final String CLIENTNETRESSTRING = "ClientNetResponse";

  //SOME GLOBAL STRINGS USED BY STORAGE MANAGER

  public static final String NODEPROFILENAMESTR="NodeProfile";
  /**
   * Profile type names used as keys by the storage layer.
   */
  public static final String CLUSTERPROFNAMESTR="ClusterProfile";
  public static final String CMXPROFNAMESTR = "CMXProfile";
  public static final String USERPROFSTRING = "UserProfile";
  public static final String SCOPEPROFILESTR = "ClusterScopeProfile";

  //SOME GLOBAL INTEGERS uSED BY MAM ENGINE...Requests/Responses

  /*
    This list of request valuse are very specific to the requests comming
    from the user thru the network.
  */
  public static final int UIINITIALIZEREQ=1000;
  /**
   * Request codes are numbered by hand from 1000, in the same order as the matching responses from
   * 2000.
   */
  public static final int GETUSERNAMESREQ=1001;
  public static final int GETUSERPROFILEREQ=1002;
  public static final int ADDUSERPROFILEREQ=1003;
  public static final int REPLACEUSERPROFILEREQ=1004;
  public static final int GETUSERPROFILELISTREQ=1005;
  public static final int GETCLUSTERPROFILEREQ=1006;
  public static final int GETCLUSTERPROFILELISTREQ=1007;
  public static final int GETCLUSTERNAMESREQ=1008;
  public static final int GETNODEPROFILEREQ=1009;
  public static final int GETNODEPROFILELISTREQ=1010;
  public static final int REPLACENODEPROFILEREQ=1011;
  public static final int GETNODENAMESREQ=1012;
  public static final int GETCMXNAMESREQ = 1013;
  public static final int GETCMXPROFILEREQ = 1014;
  public static final int GETCMXPROFILELISTREQ = 1015;
  public static final int GETCMXSTATUSREQ = 1016;
  public static final int GETCLUSTERSTATUSREQ = 1017;
  public static final int GETNODESTATUSREQ = 1018;
  public static final int REFRESHSTATUSREQ = 1019;
  public static final int GETCLUSTERSCOPEREQ = 1020;
  public static final int SENDPROBLEMEMAILREQ = 1021;
  public static final int GETSCOPELISTREQ = 1022;

  /**
   * UNKNOWNREQUEST sits inside the range at 1023, and the request codes after it continue up to
   * 1036.
   */
  public static final int UNKNOWNREQUEST=1023;
  public static final int REPLACECLUSTERPROFREQ=1024;
  public static final int DELETEUSERPROFREQ=1025;
  public static final int ADDSCOPEPROFILEREQ=1026;
  public static final int DELETESCOPEPROFILEREQ=1027;
  public static final int REPLACESCOPERPROFILEREQ=1028;
  public static final int GETSCOPEPROFILEREQ=1029;
  public static final int STARTSCOPEMONITORREQ=1030;// Get Node list for scope monitoring
  public static final int STOPSCOPEMONITORREQ=1031;// Get Node list for scope monitoring
  public static final int SAVEVISITEDINFOREQ=1032;
  public static final int GETVISITEDINFOREQ=1033;
  public static final int GETNODECMXLISTREQ=1034;
  public static final int GETCLUSTERCMXLISTREQ=1035;
  public static final int GETSCOPEPROFILEQUERYREQ=1036;

  /*  The following list of response values are very specific to the responses
      coming to the user by thru the event manager.
  */

  public static final int UIINITIALIZERESP=2000;
  /**
   * Each response is the previous one plus 1, so inserting an entry shifts every later value.
   * Through the run 2000 to 2024, a response equals its request plus 1000: GETSCOPELISTRESP is
   * 2022 for request 1022, and UNKNOWNRESPONSE is 2023.
   */
  public static final int GETUSERNAMESRESP=UIINITIALIZERESP+1;
  public static final int GETUSERPROFILERESP=GETUSERNAMESRESP+1;
  public static final int ADDUSERPROFILERESP=GETUSERPROFILERESP+1;
  public static final int REPLACEUSERPROFILERESP=ADDUSERPROFILERESP+1;
  public static final int GETUSERPROFILELISTRESP=REPLACEUSERPROFILERESP+1;
  public static final int GETCLUSTERPROFILERESP=GETUSERPROFILELISTRESP+1;
  public static final int GETCLUSTERPROFILELISTRESP=GETCLUSTERPROFILERESP+1;
  public static final int GETCLUSTERNAMESRESP=GETCLUSTERPROFILELISTRESP+1;
  public static final int GETNODEPROFILERESP=GETCLUSTERNAMESRESP+1;
  public static final int GETNODEPROFILELISTRESP=GETNODEPROFILERESP+1;
  public static final int REPLACENODEPROFILERESP=GETNODEPROFILELISTRESP+1;
  public static final int GETNODENAMESRESP=REPLACENODEPROFILERESP+1;
  public static final int GETCMXNAMESRESP = GETNODENAMESRESP+1;
  public static final int GETCMXPROFILERESP = GETCMXNAMESRESP + 1;
  public static final int GETCMXPROFILELISTRESP = GETCMXPROFILERESP + 1;
  public static final int GETCMXSTATUSRESP = GETCMXPROFILELISTRESP + 1;
  public static final int GETCLUSTERSTATUSRESP = GETCMXSTATUSRESP + 1;
  public static final int GETNODESTATUSRESP = GETCLUSTERSTATUSRESP + 1;
  public static final int REFRESHSTATUSRESP = GETNODESTATUSRESP + 1;
  public static final int GETCLUSTERSCOPERESP = REFRESHSTATUSRESP + 1;
  public static final int SENDPROBLEMEMAILRESP = GETCLUSTERSCOPERESP + 1;
  public static final int GETSCOPELISTRESP = SENDPROBLEMEMAILRESP + 1;

  public static final int UNKNOWNRESPONSE=GETSCOPELISTRESP+1;
  public static final int REPLACECLUSTERPROFRESP=UNKNOWNRESPONSE+1;
  /**
   * From here the +1000 pairing no longer holds everywhere: ADDSCOPEPROFILERESP is 2025 but
   * ADDSCOPEPROFILEREQ is 1026, and DELETEUSERPROFRESP is 2026 but DELETEUSERPROFREQ is 1025.
   */
  public static final int ADDSCOPEPROFILERESP=REPLACECLUSTERPROFRESP+1;
  public static final int DELETEUSERPROFRESP=ADDSCOPEPROFILERESP+1;
  public static final int DELETESCOPEPROFILERESP=DELETEUSERPROFRESP+1;
  public static final int REPLACESCOPEPROFILERESP=DELETESCOPEPROFILERESP+1;
  public static final int GETSCOPEPROFILERESP=REPLACESCOPEPROFILERESP+1;
  public static final int STARTSCOPEMONITORRESP=GETSCOPEPROFILERESP+1;
  public static final int STOPSCOPEMONITORRESP=STARTSCOPEMONITORRESP+1;
  public static final int SAVEVISITEDINFORESP=STOPSCOPEMONITORRESP +1; 
  public static final int GETVISITEDINFORESP=SAVEVISITEDINFORESP+1;
  public static final int GETNODECMXLISTRESP=GETVISITEDINFORESP+1;
  public static final int GETCLUSTERCMXLISTRESP=GETNODECMXLISTRESP+1;
  // tells the UI to make reinit calls
  public static final int REINITILIZERESP=GETCLUSTERCMXLISTRESP+1;

  /**
   * Each query key ends in "=" so a value can be appended directly, for example NAMEQUERYSTRING +
   * "x" gives "Name=x".
   */
  public static final String NAMEQUERYSTRING="Name=";
  public static final String STATEQUERYSTRING="State=";
  public static final String SEVERITYQUERYSTRING = "Severity=";  
  public static final String CLUSTERNAMEQUERYSTRING="ClusterName=";  
  public static final String NODENAMEQUERYSTRING="NodeName=";  
  public static final String VIEWIDQUERYSTRING="ViewID=";  
  public static final String CLUSTERMONITORACLTYPE="ClusterMonAclType";
  

  /**
   * Status levels rise with severity: unknown 100, normal 200, minor 400, major 500, critical 600;
   * 300 is not used in this scale.
   */
  public static final int STATUSUNKNOWN= 100;
  public static final int STATUSNORMAL= 200;
  public static final int STATUSMINOR= 400;
  public static final int STATUSMAJOR= 500;
  public static final int STATUSCRITICAL= 600;

//====== Begin Cmxxxx ==========================================

  // One header is used for all cmx events.
  public static final String CMX_UPDATE_EVENT =
    CMX_EVENTHDR + "cmx.StatusUpdateEvent";
  /**
   * Expands to "compaq.clustermonitor.cmx.GetStatusResponseEvent"; CMX_UPDATE_EVENT likewise
   * expands to "compaq.clustermonitor.cmx.StatusUpdateEvent".
   */
  public static final String CMX_STATUS_RESP_EVENT =
    CMX_EVENTHDR + "cmx.GetStatusResponseEvent";

  // cmx commands.
  public static final String CMX_START = "Start";
  /**
   * Command names are bare strings with no event prefix.
   */
  public static final String CMX_GET_STATUS = "GetStatusRequest";
  public static final String CMX_STOP = "Stop";
  public static final String CMX_IS_ALIVE = "IsAlive";
  public static final String CMX_YES_ALIVE = "YesAlive";
  public static final String CMX_GET_DATA = "GetData";
  public static final String CMX_STOP_DATA = "StopData";  
  

  // States for the cmx commands
  public static final int CMX_RUNNING_STATE = 300;
  /**
   * Cmx states 300 and 350 are a separate numbering from the status levels above, even though they
   * fall in the same numeric range.
   */
  public static final int CMX_WAITFORYESALIVE_STATE = 350;

  // wait value for cmx code before checking for something to do
  public static final int CMX_TIMER = 10;


//====== End Cmxxxx ==========================================
  public static final String CMXEVENTMANAGERSTR = "CMXEventManager";


  //SETTINGS AND STRINGS GLOBAL TO A GIVEN CMX. THEY ARE VALID GLOBALLY ON THE NODE.
  public static final String[] CMXListenerStrings={
      CMX_EVENTHDR + "Initialization",  //INIT_REQUEST
      STARTSCOPEMONITORSTR,//START_MONITORING_REQUEST
      STOPSCOPEMONITORSTR,//STOP_MONITORING_REQUEST
      CMX_STATUS_RESP_EVENT,//GET_STATUS_RESPONSE
      CMX_UPDATE_EVENT,//STATUS_UPDATE_REQUEST
      SAVEVISITEDINFOSTR, //SAVE_VISITED_INFO
      GETVISITEDINFOSTR,  //GET_VISITED_INFO
      CONFIGCHANGE,        //LISTENER_CONFIG_CHANGE
     MAPLEDEVICEDELETEDONE,
     QUERYUPDATE 		// Real-Time Update on Topology Map   
  };  
  
  
  /**
   * Indexes into CMXListenerStrings in element order, 0 to 9 across its ten entries. Index 3
   * selects CMX_STATUS_RESP_EVENT and index 4 selects CMX_UPDATE_EVENT. The "Initialization" name
   * is at index 0 here but at index 1 in MAMListenerStrings.
   */
  public static final int CMXREQEVENTSTR=0;
  public static final int CMXSTARTSCOPESTR=1;
  public static final int CMXSTOPSCOPESTR=2;
  public static final int CMXGETSTATUSUPDATESTR=3;
  public static final int CMXSTATUSUPDATESTR=4;
  public static final int CMXSAVEVISITEDINFOSTR=5;
  public static final int CMXGETVISITEDINFOSTR=6;
  public static final int CMXCONFIGCHANGE=7;

  /**
   * Indexes 8 and 9 select MAPLEDEVICEDELETEDONE and QUERYUPDATE, the last two array entries.
   */
  public static final int CMXMAPLEDEVICEDELETE=8;
  public static final int CMXQUERYUPDATE=9;  // Real-Time Update on Topology Map

  public static String getLanguage()
  {
	  // Looks the value up on every call, with nothing cached; it asks GlobalSettings for
	  // "cmLanguage" and passes "ja" as the second argument.
	  return GlobalSettings.getProperty("cmLanguage", "ja");
  }
}
