/*
 * Polls a cluster over SNMP, parses each reply into an MscsData tree of nodes, networks, resources
 * and interconnects, and turns that data into a CmxStatus with problem lists for display. The
 * constructor fixes the query list and request types. registerEvents then loads the properties,
 * takes the polling interval, subscribes to interval changes and starts listening. eventOccurred
 * stores the latest event in the shared event field, and determineOutputState hands that stored
 * event to processEvents. extractValueObject builds an MscsData whose error code marks how parsing
 * ended, and getStatus casts its valObj back to MscsData and compares it with the previous status.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblemUtil;
import compaq.clustermonitor.cmx.CmxPropertyNotSetException;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;
import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;
import compaq.clustermonitor.cmx.UnknownRequestException;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcResponse;
import compaq.clustermonitor.datacollector.DcValue;
import compaq.clustermonitor.mam.GlobalSymbols;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/*----------------------------------------------------------------------------
MODULE NAME:     MSCScmx.java

DESCRIPTION:     Cmx  for MSCS Cluster . 

*/

public class MSCScmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface {

  static final long serialVersionUID = -389885234319686368L;
  /**
   * Transient, so it is not serialized. It holds only the most recent event between eventOccurred
   * and determineOutputState; a second event arriving before processing overwrites the first.
   */
  transient AutomationEvent  event;

  public MSCScmx()
  {
    cmxName = "MSCS";
    cmxType = CLUSTER_CMX;

	/* all the objects listed below are needed to know what is going on with the cluster.
	*/
		 asnNumber = ".15.1.1.0[revMajor]," +
						  ".15.1.2.0[revMinor]," +
						  ".15.2.2.1.0[clusterName]," +
						  ".15.2.2.2.0[clusterCondition]," +
						  ".15.2.2.3.0[clusterIp]," +
						  ".15.2.2.4.0[quorumIndex]" +
					"#" +
						  ".15.2.3.1.1.1[nodeIndex]," +
						  ".15.2.3.1.1.2[nodeName]," +
						  ".15.2.3.1.1.3[nodeStatus]," +
						  ".15.2.3.1.1.4[nodeCondition]," +
						  ".15.2.6.1.1.1[netIndex]," +
						  ".15.2.6.1.1.2[netName]," +
						  ".15.2.6.1.1.3[netMask]," +
						  ".15.2.6.1.1.4[netDescription]," +
						  ".15.2.6.1.1.5[netRole]," +
						  ".15.2.6.1.1.6[netState]," +
						  ".15.2.6.1.1.7[netCondition]," +
						  ".15.2.4.1.1.1[resIndex]," +
						  ".15.2.4.1.1.2[resName]," +
						  ".15.2.4.1.1.3[resType]," +
						  ".15.2.4.1.1.4[resState]," +
						  ".15.2.4.1.1.5[resOwnerNode]," +
						  ".15.2.4.1.1.7[resCondition]," +
						  ".15.2.4.1.1.8[resDrive]," +
						  ".15.2.4.1.1.9[resIp]," +
						  ".15.2.4.1.1.10[resGroup]," +
						  ".15.2.5.1.1.1[connIndex]," +
						  ".15.2.5.1.1.4[connAddr]," +
						  ".15.2.5.1.1.6[connNodeName]";

	// Pairs with the two '#'-separated groups of asnNumber: the cluster scalars ending in .0 use
	// SNMP_GET, and the table columns use SNMP_GETCOLUMN. Each bracketed name in asnNumber is the
	// id that extractValueObject later passes to getResponseWithId.
	requestType =    "SNMP_GET#SNMP_GETCOLUMN";
  } 


/* a changed polling interval arrives here as an Integer and is passed on
*/
  public void propertiesChanged (Object prop) {
    // Any other type is only logged, and the polling interval stays as it was.
    if (prop instanceof Integer) {
      int newPoll = ((Integer) prop).intValue();
      changePollingInterval(newPoll);
    } else {
      DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 0, "MSCScmx.propertiesChanged: Global properties not an Integer");
    }
  }

	public String ComponentName() {
		return cmxName;
	}

	/**
	 * Replaces the whole query list. extractValueObject asks for every bracketed id by name, so a
	 * replacement list has to keep them, grouped in step with the request type string.
	 */
	public void setAsnNumber(String asnNumber) {
			this.asnNumber = asnNumber;
	}

	public String getAsnNumber() {
		return asnNumber;
	}

	public void setRequestType (String type) {
		requestType = type;
	}

	
	public String  getRequestType () {
		return requestType;
	}

/*  sets up the properties, listens for polling interval changes and starts listening
*/
	public void registerEvents() {
		 // The properties object is built with this cmx. The polling interval is read from it
		 // before the listener is added, so a change made after this point reaches
		 // propertiesChanged instead.
		 prop = new MscsCmxProperties(this);
		 pollingInterval = prop.getPollingInterval();
		 prop.addGlobalPropertyChangeListener(this);
		 // A CmxPropertyNotSetException from startListening is only printed, and registerEvents
		 // returns normally.
		 try {
			 DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.registerEvents: Calling startListening");
			 startListening();
		 }	catch (CmxPropertyNotSetException e) {
			 e.printStackTrace();
		 }
	}

  /**
   * The flag argument is ignored and the result is always true. The stored event is processed as
   * it stands, so it is still null if no event has arrived yet. An UnknownRequestException is
   * printed and swallowed.
   */
  public boolean determineOutputState(boolean componentMgrSetMessageLevel) {
    try {
      processEvents(event);
    }  catch  (UnknownRequestException e)  {
      e.printStackTrace();
    }
    return true;
  }

	/*
	Stores the latest event; it is processed in determineOutputState.
	*/
	public void eventOccurred (AutomationEvent request) {
    // Only stores the event; no work is done here, so the next determineOutputState call sees this
    // request.
    event = request;
		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 20, "MSCScmx.eventOccurred: Got an Event");
	}

 /***********************************************************************************
   inserts, updates and removes problem objects by comparing new status with the previous.
 ***********************************************************************************/  
  public CmxStatus getStatus(Object valObj, Object thrObj, CmxStatus oldStatus, CmxRequest request) {
    // updateProbList and updateNewProbList are handed empty to
    // CmxProblemUtil.mapNewProbToProblemlist and afterwards used as its results. tempProbList
    // holds the old problems and newProblemList holds those raised this poll.
    Vector updateProbList = new Vector();
    Vector updateNewProbList = new Vector();
    Vector tempProbList = new Vector();
    Vector newProblemList = new Vector();
  
    MscsData data = (MscsData) valObj;

    CmxStatus newStatus = new CmxStatus(data.getDate());
    // The condition MscsData derived from the polled values becomes the base status before any
    // error handling overrides it.
    int  status =  data.getIntCondition();
    newStatus.setStatus(status);

/* check if the oldStatus exists and set the last status change from the old status to the new status */
	if (oldStatus != null) {
	    // Carries the last-change value forward from the previous status; it is not reset here
	    // even when the status changes.
	    newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
	}
/* get old problem list and make a copy from it to a new problem list */
		if (oldStatus != null)
    {
		// Works on clones rather than on the problem objects still held by oldStatus.
		Vector list = oldStatus.getProbObjectVector();
		 	if (list.size() != 0){
				for (int count =0; count <= ((list.size() - 1));count++) {
					MscsProblem tempProb = ((MscsProblem) list.elementAt(count));
					tempProbList.addElement(tempProb.clone());
				}
			}
			
			// Changed means the integer condition differs from the old one; a first poll with no
			// old status always counts as changed.
			if (status ==  oldStatus.getStatus()) {
				newStatus.setStatusChanged(false);
			} else {
				newStatus.setStatusChanged(true);
			};
		}  else {
			  	newStatus.setStatusChanged(true);
		}; 
		/* check if there are any errors set by extractValueObject */
		if (data.getError() != 0) {
			if (oldStatus == null) {
				// First poll with an error: if the request's initial status is critical, the
				// status is critical; otherwise it is unknown. In both cases it is marked changed.
				if (request.getInitStatus() == GlobalSymbols.STATUSCRITICAL)  {
					newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
					MscsProblem mscsProblem = new MscsProblem(data, newStatus, request);
					newProblemList.addElement(mscsProblem.clone());
					CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
      			newStatus.setProbObjectVector(updateProbList);
      			// oldStatus is always null on this path.
      			MscsProblem.cmxStatusUnknown(newStatus, oldStatus, mscsProblem);
      			newStatus.setStatusChanged(true);
					return newStatus;
				} else {
					newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
					MscsProblem mscsProblem = new MscsProblem(data, newStatus, request);
					newProblemList.addElement(mscsProblem.clone());
					CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
      			newStatus.setProbObjectVector(updateProbList);
      			MscsProblem.cmxStatusUnknown(newStatus, oldStatus, mscsProblem);
      			newStatus.setStatusChanged(true);
					return newStatus;
				}
			} else if (oldStatus.getStatus() ==  GlobalSymbols.STATUSUNKNOWN) {
					newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
					MscsProblem mscsProblem = new MscsProblem(data, newStatus, request);
					newProblemList.addElement(mscsProblem.clone());
					CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
      			newStatus.setProbObjectVector(updateProbList);
      			MscsProblem.cmxStatusUnknown(newStatus, oldStatus, mscsProblem);
      			newStatus.setStatusChanged(false);
					return newStatus;
			} else {
					newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
					// The data's cluster condition is overwritten with 600 before the problem is
					// built, so the problem carries that value rather than the polled one.
					data.setClusterCondition(600);
					MscsProblem mscsProblem = new MscsProblem(data, newStatus, request);
					newProblemList.addElement(mscsProblem.clone());
					CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
      			newStatus.setProbObjectVector(updateProbList);
      			MscsProblem.cmxStatusCritical(newStatus, oldStatus, mscsProblem);
					// Changed only when the previous status was not already critical. For example,
					// normal followed by an error gives changed true, while critical followed by
					// an error gives changed false.
					if ((oldStatus.getStatus() == GlobalSymbols.STATUSCRITICAL) || (oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN)) {
						newStatus.setStatusChanged(false);
					} else {
						newStatus.setStatusChanged(true);
					};
					return newStatus;
			}
		} else {
			// A problem is added only for a non-normal condition. The mapping still runs when
			// newProblemList is empty, so old problems go through the same comparison. For
			// example, one old problem with a normal poll passes one clone and an empty list to
			// the mapper.
			if (status != GlobalSymbols.STATUSNORMAL) {
					MscsProblem mscsProblem = new MscsProblem(data, newStatus, request);
					newProblemList.addElement(mscsProblem);
			}
		CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		newStatus.setProbObjectVector(updateProbList);
		// The tool tip is built from both the current and the newly raised problems, while the
		// dialog gets the current and new problems as separate vectors.
		newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList));
		newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
		newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
		newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
		};
		return newStatus;
	};

	/**
	 * Nothing is released here.
	 */
	public void destroy() {}

	/* Extracts the  values from the response objects.  The error codes are stored in MscsData
   at the MscsData.error level
	*/
  public Object extractValueObject(DcReply dcReply) {
    MscsData data = new MscsData();
		DcResponse dc;
    String temp;

/* we get the version first
*/
    try {
		dc = dcReply.getResponseWithId("revMajor");

		// The request's failure flag is checked only for the two revision values; later ids are
		// judged by their values alone.
		if (dc.getError() == DcResponse.FAILED) {
				data.setError(1);
				return data;
		}
		if ((temp = dc.getFirstValue()) == null) {
			data.setError(3);
			return data;
		};
		// Parsed as decimal. A non-numeric value throws NumberFormatException, which the catch
		// below turns into error 1.
		int srev = Integer.valueOf(temp).intValue() ;
		data.setRevMajor(srev);
		// Only major revision 1 is accepted; the revision is stored before the check, so it is
		// visible in the returned data either way.
		if (srev != 1) {
				 data.setError(2);
				 DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 0, "MSCScmx.extractValueObject: Wrong Major Version number");
				 return data;
		}
		dc = dcReply.getResponseWithId("revMinor");
		if (dc.getError() == DcResponse.FAILED) {
				data.setError(1);
				return data;
		} else if ((temp = dc.getFirstValue()) == null) {
				data.setError(3);
				return data;
		};
		srev = Integer.valueOf(temp).intValue() ;
		data.setRevMinor(srev);
		// Any minor revision from 1 up is accepted.
		if (srev < 1) {
				 data.setError(3);
				 DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 0, "MSCScmx.extractValueObject: Wrong Minor Version number");
				 return data;
		}

/*  get clusterName */
	dc = dcReply.getResponseWithId("clusterName");
	// A null value for a cluster scalar is fatal (error 3), unlike the optional text columns of
	// the tables below.
	if ((temp =  dc.getFirstValue()) == null) {
			data.setError(3);
			return  data;
	}
	data.setClusterName(temp);

/*  get clusterCondition */
	dc = dcReply.getResponseWithId("clusterCondition");
	if ((temp =  dc.getFirstValue()) == null) {
			data.setError(3);
			return  data;
	}
	srev = Integer.valueOf(temp).intValue();
	data.setClusterCondition(srev);

/*  get clusterIp	*/
	dc = dcReply.getResponseWithId("clusterIp");
	if ((temp =  dc.getFirstValue()) == null) {
			data.setError(3);
			return  data;
	}
	data.setClusterIp(temp);

/*  get quorumIndex */
	dc = dcReply.getResponseWithId("quorumIndex");
	if ((temp =  dc.getFirstValue()) == null) {
			data.setError(3);
			return  data;
	}
	// Parsed as hexadecimal, unlike the other scalars; for example "1a" gives 26.
	srev = Integer.valueOf(temp, 16).intValue();
	data.setQuorumIndex(srev);

/*  =========================================================================
	get all  Nodes  (nodeIndex  is the base of all snmp Nodes values
	=========================================================================
	*/
	dc = dcReply.getResponseWithId("nodeIndex");
	// The index column decides which nodes exist: each value is parsed as hexadecimal and used as
	// the key in addNode. The later node columns only fill in entries created here.
	Enumeration e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 temp = ((DcValue) e.nextElement()).getValue();
		 if (temp	 == null) {
			 data.setError(3);
			 return data;
		 }
		 srev = Integer.valueOf(temp, 16).intValue();
	 	 MscsNode mNode = new MscsNode( srev);
	 	 data.addNode(srev, mNode);
	};

/*  	get nodeName  */
	dc = dcReply.getResponseWithId("nodeName");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {

		 DcValue v =  (DcValue)e.nextElement();
		 // The row key is the last dot-separated part of the value's ASN number, parsed as
		 // decimal. For example, ".15.2.3.1.1.2.3" gives 3 and getNodeAt(3). This decimal suffix
		 // has to equal the hex-parsed index used as the key in addNode for the right node to be
		 // found.
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsNode dsn = data.getNodeAt(j);
		 // A missing node name is only logged, and null is stored as the name.
		 if ((temp = v.getValue()) == null) {
			DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Node Name is null");
		 }
		 dsn.setNodeName(temp);
	}; 

/*  get nodeStatus*/
	dc = dcReply.getResponseWithId("nodeStatus");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsNode dsn =  data.getNodeAt(j);
		 	// Status is required: a null value ends the parse with error 3, as does a null
		 	// condition in the next loop.
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Node status is null : fatal");
		 		data.setError(3);
				return data;
			}
			srev = Integer.valueOf(temp).intValue();
	 		dsn.setNodeStatus(srev);
	}
/*  get nodeCondition*/
	dc = dcReply.getResponseWithId("nodeCondition");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsNode dsn = data.getNodeAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Node condition is null : fatal");
		 		data.setError(3);
				return data;
			}
			srev = Integer.valueOf(temp).intValue();
			dsn.setNodeCondition(srev);
	}
 
/*  =========================================================================
	get all  Networks  (netIndex is the base of all snmp matching Networks values
	=========================================================================
*/
	dc = dcReply.getResponseWithId("netIndex");
	// Same two-step pattern for networks: the index column creates entries keyed by its hex value,
	// and each later column is matched by its decimal ASN suffix.
	e = dc.getValues();
	if ( e  == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 temp = ((DcValue) e.nextElement()).getValue();
		 if ( temp  == null) {
			 data.setError(3);
			 return data;
		 }
		 srev = Integer.valueOf(temp, 16).intValue();
		 MscsNetwork mNet = new MscsNetwork(srev);
		 data.addNetwork(srev, mNet);
   };
	
/*  get all net names*/
	dc = dcReply.getResponseWithId("netName");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf( ai).intValue();
		 MscsNetwork dsn =  data.getNetworkAt(j);
		 	// Name, mask and description are optional: a null is logged and stored. Role, state
		 	// and condition are fatal when null.
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net Name is null ");
			}
		dsn.setNetworkName(temp);
	}; 
	
/*  get all net masks*/
	dc = dcReply.getResponseWithId("netMask");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf( ai).intValue();
		 MscsNetwork dsn =  data.getNetworkAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net Mask is null ");
			}
		dsn.setNetworkMask(temp);
	}; 

/*  get net description */
	dc = dcReply.getResponseWithId("netDescription");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf( ai).intValue();
		 MscsNetwork dsn =  data.getNetworkAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net Description is null ");
			}
		dsn.setDescription(temp);
	}; 

/*  get netRole */
	dc = dcReply.getResponseWithId("netRole");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsNetwork dsn = data.getNetworkAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net roll is null : fatal");
		 		data.setError(3);
				return data;
			}
			srev = Integer.valueOf(temp).intValue();
	 		dsn.setNetworkRole(srev);
	}
	
/*  get netState  */
	dc = dcReply.getResponseWithId("netState");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsNetwork dsn = data.getNetworkAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net state is null : fatal");
		 		data.setError(3);
				return data;
			}
			srev = Integer.valueOf(temp).intValue();
			dsn.setNetworkState(srev);
	}
	
/*  get netCondition  */
	dc = dcReply.getResponseWithId("netCondition");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsNetwork dsn = data.getNetworkAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net condition is null : fatal");
		 		data.setError(3);
				return data;
			}
			srev = Integer.valueOf(temp).intValue();
			dsn.setNetworkCondition(srev);
	}
 

/*  =========================================================================
	get all  Resources  (resIndex is the base of all snmp matching Resources values
	=========================================================================
*/
	dc = dcReply.getResponseWithId("resIndex");
	// Resources follow the same pattern. Only state and condition are required; name, type, owner
	// node, drive, IP and group may be null.
	e = dc.getValues();
	if ( e  == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 temp = ((DcValue) e.nextElement()).getValue();
		 if (temp	 == null) {
			 data.setError(3);
			 return data;
		 }
		 srev = Integer.valueOf(temp, 16).intValue();
		 MscsResource mRes = new MscsResource(srev);
	 	 data.addResource(srev, mRes);
	};
/*  get all  res names  */
	dc = dcReply.getResponseWithId("resName");
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf( ai).intValue();
		 MscsResource dsr =  data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource name is null");
			}
		dsr.setResourceName(temp);
	}; 

/*  get resType */
	dc = dcReply.getResponseWithId("resType");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource Type is null");
			}
			dsr.setResourceType(temp);
	}
	
/*  get resState  */
	dc = dcReply.getResponseWithId("resState");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource state is null : fatal");
		 		data.setError(3);
				return data;
			}
			// State and condition are parsed as decimal integers; a non-numeric value becomes
			// error 1 through the NumberFormatException catch.
			srev = Integer.valueOf(temp).intValue();
			dsr.setResourceState(srev);
	}
	
/*  get resOwnerNode */
	dc = dcReply.getResponseWithId("resOwnerNode");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource owner node is null");
			} 
			dsr.setResourceOwnerNode(temp);
	}
	
/*  get resCondition */
	dc = dcReply.getResponseWithId("resCondition");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource condition node is null : fatal");
		 		data.setError(3);
				return data;
			}
			srev = Integer.valueOf(temp).intValue();
			dsr.setResourceCondition(srev);
	}
	
/*  get resDrive */
	dc = dcReply.getResponseWithId("resDrive");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf( ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource drive is null");
			} 
			dsr.setResourceDrive(temp);
	}
	
/*  get resIp */
	dc = dcReply.getResponseWithId("resIp");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource IP is null");
			} 
			dsr.setResourceIp(temp);
	}
	
/*  get resGroup  */
	dc = dcReply.getResponseWithId("resGroup");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsResource dsr = data.getResourceAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource group is null");
			}
		dsr.setResourceGroup(temp);
	}


/*  =========================================================================
	get all  Interconnections  (connIndex is the base of all snmp matching Interconnections values
	=========================================================================
*/
	dc = dcReply.getResponseWithId("connIndex");
	// Interconnects are keyed by their hex index like the other tables. Their address and node
	// name are both optional, and the node name is what AddIpsToNodeTable matches against.
	e = dc.getValues();
	if ( e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 temp = ((DcValue) e.nextElement()).getValue();
		 if (temp	 == null) {
			 data.setError(3);
			 return data;
		 }
		 srev = Integer.valueOf(temp, 16).intValue();
		 MscsInterconnect mConnect = new MscsInterconnect(srev);
	 	 data.addInterconnection(srev, mConnect);
   };
	
/* get connection addr  */
	dc = dcReply.getResponseWithId("connAddr");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsInterconnect dsc = data.getInterconnectionAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Connection ip is null");
			}
			dsc.setIp(temp);
	}
	
/*get conn nodeName   */
	dc = dcReply.getResponseWithId("connNodeName");
	e = dc.getValues();
	if (e == null) {
			data.setError(3);
			return data;
	}
	while(e.hasMoreElements()) {
		 DcValue v =  (DcValue)e.nextElement();
		 String ai = v.getAsnNumber();
		 int i = ai.lastIndexOf('.');
		 ai = ai.substring( i  + 1);
		 int j = Integer.valueOf(ai).intValue();
		 MscsInterconnect dsc = data.getInterconnectionAt(j);
		 	if ((temp = v.getValue()) == null) {
		 		DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Connection node name is null");
			}
			dsc.setNodeName(temp);
	}
 
/* add the interconnection ips to their nodes   */
	AddIpsToNodeTable(data);
	// Reached only when every table was read. AddIpsToNodeTable runs first because it needs both
	// the node names and the interconnect node names already filled, so this dump includes the
	// node addresses.
	DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 50, "MSCScms.extractValueObject: Data is \n" + data.toString());
    } catch (InvalidParameterException e) {
      e.printStackTrace();
      data.setError(1);
      return data;
    }
	catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      data.setError(1);
      return data;
    } catch (NullPointerException npe) {
      npe.printStackTrace();
      data.setError(1);
      return data;
    }
    return data;
  }
/***********************************************************************************
 	adds the interconnection ips to the matching nodes in the Node Table
*/
	private void AddIpsToNodeTable(MscsData data) {
		for (Enumeration e = data.getInterconnectionElements(); e.hasMoreElements();) {
				MscsInterconnect mac = (MscsInterconnect)e.nextElement();
				String nodeS = mac.getNodeName();
				Enumeration e2 = data.getNodeElements();
				boolean added = false;
				while(e2.hasMoreElements()) {
						MscsNode msn = (MscsNode)e2.nextElement();
						// Only the first matching node gets the address; the break stops the
						// search, so a duplicate node name further on gets nothing.
						if (msn.getNodeName().equals(nodeS)){
								added = true;
								// The address is passed as stored, which may be null when the
								// connection address was missing.
								msn.addIp(mac.getIp());
								break;
						}

				}
				// An interconnect whose node name matches no node is only logged, and its address
				// is dropped.
				if (!added)
			  	DebugOutput.log (DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.AddIpsToNodeTable: could not find the node "+nodeS+" in node Table");
		}
	}	

} /* end class mscsCmx */
