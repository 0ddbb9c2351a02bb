package compaq.clustermonitor.cmx.envcmx;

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
import compaq.clustermonitor.mam.GlobalSymbols;

import java.security.InvalidParameterException;
import java.util.Vector;

/**
* A data collecting object which collects and stores the 
* status of the CIM (Compaq Insight Manager) subunit.
* The current state of the environment monitoring is the variable and must be initialized
* before any processing is useful. CMX has a default pollingInterval
* which it will use if not explicitly set by another object.
* @see ClusterCmx
**/
public class EnvCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface  {        
/**
 * Kept fixed so that serialized EnvCmx objects stay readable when the class changes.
 */
static final long serialVersionUID = -3006118203676395790L;
    /**
     * Each bracketed name is the id that extractEnvDataObject reads back with getResponseWithId,
     * so renaming one here means renaming it there too.
     */
    private final static String ASN_NUMBER = ".6.1.1.0[revMajor],.6.1.2.0[revMinor],.6.1.3.0[cimStatus]";
    private final static String REQUEST_TYPE ="SNMP_GET";
    /**
     * Transient, so it is null after deserialization and also until eventOccurred has run once.
     */
    transient AutomationEvent event;
    
/**
* Default constructor. Initializes name, type, asn and request type.
**/
    public EnvCmx(){
        super();
        cmxName = "ENV";
        cmxType = NODE_CMX;
        asnNumber = ASN_NUMBER;
        requestType = REQUEST_TYPE;
        
    }

/** Called on a global property change. The argument is expected to be the new polling interval as an Integer.
**/
    public void propertiesChanged(Object prop){
        // Any other type is only logged, and the polling interval stays as it was.
        if(prop instanceof Integer){
            int newPoll = ((Integer)prop).intValue();
            changePollingInterval(newPoll);
        }
        else
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"),0,"EnvCmx.propertiesChanged: Global properties not an Integer");
    }
/** Implemented in the subclass as required by ClusterCmx.
**/
    public String ComponentName(){
        return cmxName;
    }
    
/** Sets the ASN string
**/
    public void setAsnNumber(String oid) {
        this.asnNumber = oid;
    }
    
/** Returns the ASN String
* @return the String containing the ASN number
**/
    public String getAsnNumber() {
        return asnNumber;
    }

/** Sets the SNMP request type string
**/
    public void setRequestType(String type) {
        this.requestType = type;
    }

/** Returns the SNMP request type string
* @return the String containing the request type
**/
    public String getRequestType() {
        return requestType;
    }   
/** 
* Creates the EnvCmxProperties for this CMX registers itself for getting global
* property changes.
**/	
    public void registerEvents(){
        // The properties must exist before the interval is read and before startListening, so that
        // polling starts with the configured interval.
        prop = new EnvCmxProperties(this);
        pollingInterval = prop.getPollingInterval();
        prop.addGlobalPropertyChangeListener(this);
        try  {
            // If startListening throws, the exception is only printed, and the global property
            // listener added above stays registered.
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"),10,"EnvCmx.registerProperties: Calling startListening");
            startListening();  
        }
        catch (CmxPropertyNotSetException e){
            e.printStackTrace();
        }
    }    
/** 
* Calls the method processEvents() with the last received event.
**/

    public boolean determineOutputState(boolean notFromPath) {
        // Handles the most recently stored event rather than one per call, and returns true
        // whatever notFromPath is.
        try {
              processEvents(event);
        } catch (UnknownRequestException e) {
            e.printStackTrace();
        }
        return true;
    }
    /** Notified by the automationing engine.
    **/    
    public void eventOccurred(AutomationEvent request) {
        // Only stores the event; the processing happens later in determineOutputState.
        event = request;
        
         DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"),20,"EnvCmx.eventOccurred: Got an Event");
    }

/** Uses \#CmxStatus to compute and return the current \#CmxStatus of the CMX. It handles the cases
* where there is a valid previous status object and when this is not the case.
* @param values the object containing the latest values retrieved by the CMX
* @param thresholds the object containing threshold values that are configured by user
* @param oldStatus the previous CmxStatus object
* @param req the request this status is computed for
* @return the newly constructed \#CmxStatus object.
* @see CmxStatus
**/
    public CmxStatus getStatus(Object values, Object thresholds, CmxStatus oldStatus, CmxRequest req) {
        Vector updateProbList = new Vector();        // Vector containing old and new problems
        Vector updateNewProbList = new Vector();     // Vector containing only new problems
        Vector tempProbList = new Vector();          // Vector containing old problems list
        Vector newProblemList = new Vector();        // Vector containing new problems list

        // values must be an EnvData, or the cast throws ClassCastException.
        EnvData data = (EnvData) values;
        // The new status carries the time at which this reading's EnvData was created.
        CmxStatus newStatus = new CmxStatus(data.getDate());    // Generate New CmStatus Object
        int status = data.getClusterMonitorStatus();            // Get status
        newStatus.setStatus(status);                            // Set status to new CmStatus Object
// This is only for checking of the status change, getLastStatusChanged needs to be done properly
        if(oldStatus != null)                                    // For non-empty old status
           newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
        
// Check if oldStatus is received , To  handle changes in Status (Critical <->Minor <-> OK) , unknown- Unknown is handled later
        if (oldStatus != null) {
        	// Old problems are cloned so that the merge below works on copies, not on the objects
        	// held by oldStatus.
        	Vector list = oldStatus.getProbObjectVector();
                if(list.size()!=0) {
                    for(int count = 0; count <= (list.size()-1); count++) {
                            EnvProblem tempProb = (EnvProblem)list.elementAt(count);	// Copy all elements into tempProbList
                            tempProbList.addElement(tempProb.clone());
                    }
                }
                // The comparison uses the ClusterMonitor scale (100, 200, 400, 500, 600), not the
                // raw CIM value.
                if (status == oldStatus.getStatus())
                    newStatus.setStatusChanged(false);
                else
                    newStatus.setStatusChanged(true);
        }
        else 
            newStatus.setStatusChanged(true);
// Deals with cases, for |Old Status --> New Status| --> Unknown and unknown status changes.
        if(data.getError() != 0) {
// There is no previous status available and unknown needs to be handled
            if(oldStatus == null) {        
                // On a first reading that failed, an initial status of 600 is kept as 600 and
                // anything else becomes 100. Both cases build their texts through
                // cmxStatusUnknown. With no old status tempProbList is empty, so the merged list
                // holds only the new problem.
                if(req.getInitStatus() == GlobalSymbols.STATUSCRITICAL) {
                    newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
                    EnvProblem envProblem = new EnvProblem(data, req);
                    newProblemList.addElement(envProblem.clone());	// Add new EnvProblem into newProblemList
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    EnvProblem.cmxStatusUnknown(newStatus, oldStatus, envProblem);     
                    newStatus.setStatusChanged(true);
                    return newStatus;
                }
                else {
                    newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);	// Set status to Unknown
                    EnvProblem envProblem = new EnvProblem(data, req);
                    newProblemList.addElement(envProblem.clone());	// Add new EnvProblem into newProblemList
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList, updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    EnvProblem.cmxStatusUnknown(newStatus, oldStatus, envProblem);   
                    newStatus.setStatusChanged(true);
                    return newStatus;
                }
            }
//oldstatus !=null run the code below.
            else if(oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN) { //	Old Status and NEW Status are both UNKNOWN            
	            // A repeated failure while already unknown refreshes the problem lists, but the
	            // change flag is forced to false so no new event is raised.
	            newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
                    EnvProblem envProblem = new EnvProblem(data, req);
	            newProblemList.addElement(envProblem.clone());
	            CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
	            newStatus.setProbObjectVector(updateProbList);
	            EnvProblem.cmxStatusUnknown(newStatus, oldStatus, envProblem);
                    newStatus.setStatusChanged(false);
	            return newStatus;
	    }
                        				
	    else {                                                   //	Old status is KnownStatus, SnmpRead Failed 
                // A failed read after a known status is reported as 600 (critical).
                newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
                EnvProblem envProblem = new EnvProblem(data, req);
	        newProblemList.addElement(envProblem.clone());	
	        CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
	        newStatus.setProbObjectVector(updateProbList);
	        EnvProblem.cmxStatusCritical(newStatus, oldStatus,envProblem);     
                // This overrides the change flag that cmxStatusCritical set, so it must stay after
                // that call.
                if (oldStatus.getStatus() ==   GlobalSymbols.STATUSCRITICAL || oldStatus.getStatus() ==  GlobalSymbols.STATUSUNKNOWN) 
                    newStatus.setStatusChanged(false);
                else
                    newStatus.setStatusChanged(true);
	        return newStatus;
            }
     }
		
        else {                    // If  data has no error
// Only a status other than OK adds a new problem; the lists are merged in every case.
            if (status != GlobalSymbols.STATUSNORMAL) {		// New Status is far from OK ==> Problem found
		EnvProblem newProb1 = new EnvProblem(data, req);	
		newProblemList.addElement(newProb1);			
            }
		CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList, updateNewProbList);
		newStatus.setProbObjectVector(updateProbList);
		// Tool tip, dialog and viewer data are rebuilt here from the merged lists; the error
		// branches get theirs from cmxStatusUnknown or cmxStatusCritical instead.
		newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList));
		newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
		newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
		newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));                         
                return newStatus;   
        }      
    }
/**
* Executes the tasks necessary to terminate the object. There aren't any in this case.
**/
    public void destroy() {
    }
/**
* Extracts the CIM data value from the DataCollectorReply and put into an EnvData
* object. The properties in the snmp-get must be listed in ASN number as
* they are placed into the CIM object. The order is
* major version, minor version and finally status.
**/	
   public Object extractValueObject(DcReply reply) {
        return extractEnvDataObject(reply);
    } 
    /**
     * Reads the responses in a fixed order: major version, then minor version, then status. The
     * first failure returns at once with an error code set.
     */
    public EnvData extractEnvDataObject(DcReply reply){       
	// Fields left unset after an early return stay 0, and a status of 0 maps to 100 (Unknown) in
	// getClusterMonitorStatus.
	EnvData data = new EnvData();
	try {
                DcResponse resp = reply.getResponseWithId("revMajor");
                // Error codes set here: 1 for a response error or a caught exception, 2 for a
                // major version other than 1, and 3 for a missing value or a minor version below
                // 7.
                if(resp.getError() == DcResponse.FAILED) {
                    data.setError(1);
                    return data;
                }
                String tempString = resp.getFirstValue();
                if(tempString == null) {
                    data.setError(3);
                    return data;
                }
                // Values arrive as hexadecimal text: "1" gives 1 and "0A" gives 10.
                int tempint = Integer.valueOf(tempString,16).intValue();
                data.setRevMajor(tempint);
                if(tempint != 1) {
                    data.setError(2);
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"),0,"EnvCmx.extractEnvDataObject: Wrong Major Version number"+tempint);
                    return data;				
                }
                resp = reply.getResponseWithId("revMinor");
                if(resp.getError() == DcResponse.FAILED) {
                    data.setError(1);
                    return data;
                }

                tempString = resp.getFirstValue();
                if(tempString == null) {
                    data.setError(3);
                    return data;
                }
                tempint = Integer.valueOf(tempString,16).intValue();
                data.setRevMinor(tempint);
		// The limit applies to the hex-parsed value: "07" passes, "06" fails, and "10" is 16 and
		// passes.
		if(tempint < 7) {
                    data.setError(3);
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"),0,"EnvCmx.extractEnvDataObject: Wrong Minor Version number");
                    return data;				
		}
		resp = reply.getResponseWithId("cimStatus");

                tempString = resp.getFirstValue();
                if(tempString == null) {
                    data.setError(3);
                    return data;
                }
		tempint = Integer.valueOf(tempString,16).intValue();
                data.setStatus(tempint);
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"),50,"EnvCmx.extractEnvDataObject: Data is \n"+data.toString());
        } 
        catch(InvalidParameterException e) {
                e.printStackTrace(); 
                data.setError(1);
        }
        catch (NullPointerException ne) { 
                ne.printStackTrace();
                data.setError(1);
        }
        return data;
    }
}
