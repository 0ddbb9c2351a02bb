/*
 * Monitors the five-minute utilization of each CPU on a node. extractCpuDataObject turns a
 * data-collector reply into a CpuData: it first checks the MIB revision, then reads the CPU
 * indices, then reads their utilization values. getStatus hands that CpuData and the node
 * thresholds to createStatusObject, which compares each CPU with the thresholds and with its
 * previous status to build a new CmxStatus and problem list. registerEvents must run first,
 * because it creates the CpuCmxProperties that supply the polling interval and thresholds and then
 * starts listening. eventOccurred stores the latest automation event in a field, and
 * determineOutputState later processes that stored event.
 */
package compaq.clustermonitor.cmx.cpucmx;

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
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcResponse;
import compaq.clustermonitor.datacollector.DcValue;
import compaq.clustermonitor.mam.GlobalSymbols;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

public class CpuCmx
    extends ClusterCmx

    implements AutomationListener, PropertyChangeNotificationInterface {
	
	
	static final long serialVersionUID = -8423031700493914222L;
	
	/**
	 * Each entry is an OID followed by a bracketed id. The ids revMajor, revMinor, CpuIndex and
	 * CpuUtilFiveMin are the exact names extractCpuDataObject passes to getResponseWithId, so
	 * renaming one here breaks that lookup. A '#' splits the string into two groups.
	 */
	private static final String ASN_NUMBER =
	    ".11.1.1.0[revMajor],.11.1.2.0[revMinor]#" +
	    ".11.2.3.1.1.1[CpuIndex],.11.2.3.1.1.3[CpuUtilFiveMin]";

	/**
	 * Two request kinds separated by '#', just as ASN_NUMBER has two '#'-separated groups.
	 */
	private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";
    //------------------------------------------------------------------------------
    transient AutomationEvent event; // event stored by the eventOccurred method
    
    public CpuCmx()
    {
       
       // These inherited fields identify the CMX and its SNMP request; the setters below can
       // replace the OID string and request type after construction.
       cmxName = "CPU";
       cmxType = NODE_CMX;
       asnNumber = CpuCmx.ASN_NUMBER;
       requestType= CpuCmx.REQUEST_TYPE;
    }

    public String ComponentName()
    {
      return cmxName;
    }
    //Sets ans Number

    public void setAsnNumber(String oid)
    {
      this.asnNumber = oid;
    }// end of method setAsnNumber()


    //Gets Asn name
    public String getAsnNumber()
    {
      return asnNumber;
    }// end of method getAsnNumber()

    //Set Request type
    public void setRequestType(String type)
    {

      this.requestType = type;
    }// end of method setRequestType(String type)

    public String getRequestType()
    {
      return requestType;
    }// end of method getRequestType()

    /**
     * Creates the CPU properties, registers for property changes and
     * starts listening for automation events.
     */
    public void registerEvents()
    {

      this.prop = new CpuCmxProperties(this);
      // The interval is read only after the properties object exists, because the interval comes
      // from it.
      pollingInterval = this.prop.getPollingInterval();
      // This object is registered for global property changes before listening starts.
      this.prop.addGlobalPropertyChangeListener(this);
      try
      {

	DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),10, 
			"CpuCmx.registerEvents: Calling startListening");
        startListening();
      }catch (CmxPropertyNotSetException e)
      {
	// A missing property is only printed, and registerEvents returns normally.
	e.printStackTrace();
      }
   }

    public boolean determineOutputState(boolean comingFromPath)
    {

      try{

         // Processes the event last stored by eventOccurred. An UnknownRequestException is printed
         // rather than passed on, and the method returns true in every case.
         processEvents(event);

         }catch(UnknownRequestException e){
         e.printStackTrace();

         }
	return true;

     }
    //----------------------------------------------------------------------------

      /**
      * This method is invoked when a registered event occurs and stores
      * the event.
      */
      public void eventOccurred(AutomationEvent request)
      {
        // Each new event replaces the previous one, so determineOutputState sees only the latest.
        event = request;
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),20, 
			"CpuCmx.eventOccurred: Got an Event");
      }


    public CmxStatus getStatus(Object values, Object thresholds,
			       CmxStatus oldStatus, CmxRequest req) {
	// Both casts assume the caller passes a CpuData and a NodeThresholds; any other type throws
	// ClassCastException.
	CpuData data = (CpuData)values;
        NodeThresholds cpuInfo = (NodeThresholds)thresholds;
	return createStatusObject(data, cpuInfo, oldStatus, req);
    }

    private CmxStatus createStatusObject(CpuData data, NodeThresholds thresholds, CmxStatus oldStatus, CmxRequest req)
    {
        // newProblemList collects problems found on this pass and tempProbList holds clones of the
        // old status's problems. updateProbList and updateNewProbList start empty and are passed
        // to mapNewProbToProblemlist, whose results become the status's problem lists.
        Vector newProblemList = new Vector();
	Vector updateProbList = new Vector();
	Vector updateNewProbList = new Vector();
	Vector tempProbList = new Vector();

	if (oldStatus != null) {
	    Vector list = oldStatus.getProbObjectVector();
	    if (list != null && list.size() != 0) {
		// Clones of the old problems, not the originals, are what get passed to the merge below.
		for (int count = 0; count <= list.size() - 1; count++) {
		    CpuProblem tempProb = (CpuProblem) list.elementAt(count);
		    tempProbList.addElement(tempProb.clone());
		} 
	    } 
	} 

	CpuProblem cpuProblem;
	CmxStatus newStatus;
	newStatus = new CmxStatus(data.getDate());
        
	// The time of the last status change is carried over from the old status; none of the branches
	// below resets it.
	if (oldStatus != null)
	    newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());

	// A non-zero error from extraction means there are no usable CPU values. One node-wide problem
	// is raised instead, and each error branch returns early without setting tool tip, dialog or
	// data viewer text.
	if (data.getError()!= 0) 
	{
	    /* There was an error getting the values */
	    if (oldStatus == null) 
	    {
	        // With no previous status, the request's initial status chooses between critical and
	        // unknown; either way the status counts as changed.
	        if (req.getInitStatus() == GlobalSymbols.STATUSCRITICAL) 
		{
		    newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
		    cpuProblem = new CpuProblem(data, GlobalSymbols.STATUSCRITICAL, req);
		    newProblemList.addElement(cpuProblem.clone());
		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);
		    CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem);
		    newStatus.setStatusChanged(true);
		    return newStatus;
		} 
		else 
		{       
		    /* unknown */               
		    newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
		    cpuProblem = new CpuProblem(data, GlobalSymbols.STATUSUNKNOWN, req);
		    newProblemList.addElement(cpuProblem.clone());
		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);
		    CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem);
		    newStatus.setStatusChanged(true);
		    return newStatus;
		}
	    } 
	    else 
	    {
	        // A previous unknown status stays unknown and is not reported as a change.
	        if (oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN) 
		{
		    newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
		    cpuProblem = new CpuProblem(data, GlobalSymbols.STATUSUNKNOWN, req);
		    newProblemList.addElement(cpuProblem.clone());
		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);
		    CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem);
		    newStatus.setStatusChanged(false);
		    return newStatus;
		} 
		else 
		{
		    // Any other previous status becomes critical. statusChanged is set here only when the
		    // previous status was not already critical.
		    newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
		    cpuProblem = new CpuProblem(data, GlobalSymbols.STATUSCRITICAL, req);
		    newProblemList.addElement(cpuProblem.clone());
		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);
		    CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem);
		    if (oldStatus.getStatus() != GlobalSymbols.STATUSCRITICAL)
		        newStatus.setStatusChanged(true);
		    return newStatus;
                }           
	    }
	} /* end of if error */
        /* now examine the CpuData objects */
 	int status = GlobalSymbols.STATUSNORMAL;
	boolean statusChanged = false;
	String cpuIndex;
	CpuElem cpu;
	int percentUsed;
	Enumeration cpuElements;

	// On the first poll every CPU is classed against the critical and warning thresholds only,
	// with no reset values, and the status always counts as changed.
	if (oldStatus == null)
	{
	    statusChanged = true;
	    cpuElements = data.getCpuElements();
	    while (cpuElements.hasMoreElements()) 
	    {
	        /* for every cpu element there will be an entry in Threshold Object.
		   Status for each rsource entry will be obtained here */
		cpu = (CpuElem)cpuElements.nextElement();
		cpuIndex = String.valueOf(cpu.getCpuIndex());
		percentUsed = cpu.getCpuUtil();
		// extractCpuDataObject sets -1 when a utilization value cannot be parsed as hex.
		if (percentUsed == -1)
		{
		     newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSUNKNOWN);
		     cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSUNKNOWN, req);
		     newProblemList.addElement(cpuProblem.clone());
		} 
		else if (percentUsed >= thresholds.getCritical(cpuIndex)) 
		{
		    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMAJOR);
                    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMAJOR, req);
                    newProblemList.addElement(cpuProblem.clone());
                    status = GlobalSymbols.STATUSMAJOR;
                } 
		else if (percentUsed >= thresholds.getWarning(cpuIndex)) 
		{
		    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMINOR);
		    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMINOR, req);
		    newProblemList.addElement(cpuProblem.clone());
		    if (status != GlobalSymbols.STATUSMAJOR)
		      status = GlobalSymbols.STATUSMINOR;
		} 
		else 
		{
		    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSNORMAL);
		}
	    } /* end while */

	} /* end if old status == null */
	else
	{
	    // Later polls use hysteresis. A CPU's previous status decides which thresholds apply, so a
	    // raised CPU must fall to or below a reset value before its level drops.
	    cpuElements = data.getCpuElements();
	    while (cpuElements.hasMoreElements()) 
	    {
	        /* for every cpu element there will be an entry in Threshold Object.
		   Status for each rsource entry will be obtained here */
		cpu = (CpuElem)cpuElements.nextElement();
		cpuIndex = Integer.toString(cpu.getCpuIndex());
		// The key is the same decimal-string form used for setStatusFor. If the old status matches
		// none of the values tested below, no status or problem is recorded for that CPU on this
		// pass.
		int oldCpuStatus = oldStatus.getStatusFor(cpuIndex);
		percentUsed = cpu.getCpuUtil();
		if (percentUsed == -1) 
		{
		    newStatus.setStatusFor(cpuIndex,GlobalSymbols.STATUSUNKNOWN);
		    cpuProblem = new CpuProblem(data,cpu, GlobalSymbols.STATUSUNKNOWN, req);
		    newProblemList.addElement(cpuProblem.clone());
		    if (oldCpuStatus != GlobalSymbols.STATUSUNKNOWN)
		      statusChanged = true;
		} 
		else 
		{
		    // From normal, unknown or critical, the CPU is classed as on a first poll. With a
		    // critical of 90 and a warning of 80, a value of 85 gives MINOR and marks a change.
		    if ((oldCpuStatus == GlobalSymbols.STATUSNORMAL) ||
			(oldCpuStatus == GlobalSymbols.STATUSUNKNOWN) ||
			(oldCpuStatus == GlobalSymbols.STATUSCRITICAL))
		    {
			/* old status was 200, 100 or 600 */
			if (percentUsed >= thresholds.getCritical(cpuIndex))
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMAJOR);
			    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMAJOR, req);
			    newProblemList.addElement(cpuProblem.clone());
			    statusChanged = true;
			    status = GlobalSymbols.STATUSMAJOR;
			} 
			else if (percentUsed >= thresholds.getWarning(cpuIndex))
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMINOR);
			    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMINOR, req);
			    newProblemList.addElement(cpuProblem.clone());
			    statusChanged = true;
			    if (status != GlobalSymbols.STATUSMAJOR)
			      status = GlobalSymbols.STATUSMINOR;
			} 
			else
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSNORMAL);
			    // Staying normal counts as a change only when the CPU is leaving unknown or
			    // critical.
			    if ((oldCpuStatus == GlobalSymbols.STATUSUNKNOWN) ||
				(oldCpuStatus == GlobalSymbols.STATUSCRITICAL))
			      statusChanged = true;
			}
		    }
		    // From minor, reaching critical raises the CPU to MAJOR. Staying above the warning
		    // reset keeps it MINOR without marking a change; otherwise it returns to NORMAL. With
		    // a warning reset of 70, a value of 75 stays minor, while 70 goes normal because the
		    // test is strict.
		    if (oldCpuStatus == GlobalSymbols.STATUSMINOR) 
		    {
			if (percentUsed >= thresholds.getCritical(cpuIndex))
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMAJOR);
			    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMAJOR, req);
			    newProblemList.addElement(cpuProblem.clone());
			    statusChanged = true;
			    status = GlobalSymbols.STATUSMAJOR;
			} 
			else if (percentUsed > thresholds.getWarningReset(cpuIndex))
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMINOR);
			    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMINOR, req);
			    newProblemList.addElement(cpuProblem.clone());
			    if (status != GlobalSymbols.STATUSMAJOR)
			      status = GlobalSymbols.STATUSMINOR;
			} 
			else 
			{
			    newStatus.setStatusFor(cpuIndex,GlobalSymbols.STATUSNORMAL);
			    statusChanged = true;
			}
		    }
		    // From major, staying above the critical reset keeps the CPU MAJOR with no change
		    // marked. Staying above only the warning reset drops it to MINOR; otherwise it goes to
		    // NORMAL.
		    if (oldCpuStatus == GlobalSymbols.STATUSMAJOR)
		    {
			if (percentUsed > thresholds.getCriticalReset(cpuIndex))
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMAJOR);
			    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMAJOR, req);
			    newProblemList.addElement(cpuProblem.clone());
			    status = GlobalSymbols.STATUSMAJOR;
			} 
			else if (percentUsed > thresholds.getWarningReset(cpuIndex))
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSMINOR);
			    cpuProblem = new CpuProblem(data, cpu, GlobalSymbols.STATUSMINOR, req);
			    newProblemList.addElement(cpuProblem.clone());
			    statusChanged = true;
			    if (status != GlobalSymbols.STATUSMAJOR)
			      status = GlobalSymbols.STATUSMINOR;
			} 
			else 
			{
			    newStatus.setStatusFor(cpuIndex, GlobalSymbols.STATUSNORMAL);
			    statusChanged = true;
			} /* endif */
		    } /* endif old status was 500 */
		} /* end if else */
	    } /* end while */
	} /* end else if oldstatus is null */           
	// These are set only after the loop, because status and statusChanged build up across all
	// CPUs.
	newStatus.setStatusChanged(statusChanged);
	newStatus.setStatus(status);
	// Merges the cloned old problems with this pass's problems. The resulting two lists feed the
	// tool tip, dialog and data viewer text.
	CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
        newStatus.setProbObjectVector(updateProbList);
	newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList));
	newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
	newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
	newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
	return newStatus;
    }

    public void destroy()
    {
    }

    public Object extractValueObject(DcReply data)
    {
      // Returns the parsed CpuData typed as a plain Object.
      return extractCpuDataObject(data);
    }

       /**
     * This method takes in the reply recieved from the datacollector and
     * extracts the data from it.  It  parses out the information in the
     * object returned by the collector , extracts data and repackages it
     * into a CpuData object.
     *
     */
    public CpuData extractCpuDataObject(DcReply reply)
    {
      // Error codes set on the result: 1 for a failed response or a caught exception, 2 for a
      // major revision other than 1, and 3 for a minor revision below 4 or missing CPU values. On
      // any error the CpuData is returned at once with whatever was filled in so far.
      CpuData data = new CpuData();

      try {

        DcResponse resp;
        boolean cpuInfoFound = false;

	//determine the compaq mib version
	resp = reply.getResponseWithId("revMajor");
	if (resp.getError() == DcResponse.FAILED ) 
	{
	  data.setError(1);
	  return data;
	}
	// Revision values arrive as hex text, so "1" parses to 1 and "a" parses to 10.
	int tempint = Integer.valueOf(resp.getFirstValue(), 16).intValue();
	data.setRevMajor(tempint);

	if (tempint != 1)
	{
	  data.setError(2);
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0, 
			  "CpuCmx.extractCpuDataObject: Wrong Major Version number");
	  return data;
	}
	resp = reply.getResponseWithId("revMinor");
	if (resp.getError() == DcResponse.FAILED ) 
	{
	  data.setError(1);
	  return data;
	}
	tempint = Integer.valueOf(resp.getFirstValue(), 16).intValue();
	data.setRevMinor(tempint);
	if (tempint < 4)
	{
	  data.setError(3);
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0, 
			  "CpuCmx.extractCpuDataObject: Wrong Minor Version number");
	  return data;
	}

          String tempString;
	  resp = reply.getResponseWithId("CpuIndex");
	  //returns Enumeration of DcValues 
	  Enumeration e = resp.getValues();
	  if (e == null) 
	      { /* no values returned */
	      data.setError(3);
	      return data;
	  }
	  // Each returned index is parsed as hex and becomes a CpuElem keyed by its decimal string. A
	  // null value stops parsing with error 3.
	  while (e.hasMoreElements())
	  {
	    cpuInfoFound = true;
	    tempString = ((DcValue)e.nextElement()).getValue();
	    
	    if (tempString == null) {
	      data.setError(3);
	      return data;
	    }
	    tempint = Integer.valueOf(tempString, 16).intValue();
	    CpuElem cpu = new CpuElem(tempint);
	    data.addCpu(tempint, cpu);
	   }
	  // This catches an enumeration that was non-null but held no elements.
	  if (!cpuInfoFound) { // no cpu info returned , error out
	    data.setError(3);
	    return data;
	  }


	  resp = reply.getResponseWithId("CpuUtilFiveMin");
	  e = resp.getValues();
	  if (e == null) { /* no values returned */
	    data.setError(3);
	    return data;
	  }
	  while (e.hasMoreElements())
	  {
	    DcValue value = (DcValue)e.nextElement();
	    // The CPU index is taken from the last dot-separated part of the value's OID and read as
	    // decimal, so an OID ending in ".3.2" gives CPU 2.
	    tempString = value.getAsnNumber();
	    tempint = tempString.lastIndexOf('.');
	    tempint++;
	    tempString = tempString.substring(tempint);
	    tempint = new Integer(tempString).intValue();

            // getCpuAt returns null for an index not seen under CpuIndex. setCpuUtil then throws
            // NullPointerException, which the handler below turns into error 1.
            CpuElem cpu = data.getCpuAt(tempint);

	    try{
	      // A value that cannot be parsed becomes -1, which createStatusObject treats as unknown.
	      // A CPU that receives no value keeps CpuElem's default of 0.
	      tempint = Integer.parseInt(value.getValue(), 16);
	    } catch (NumberFormatException ex)
	    {
	      tempint = -1;
	    }

	    cpu.setCpuUtil(tempint);

	  }

	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),50, 
			    "CpuCmx.extractCpuDataObject: Data is \n"+data.toString());
          } catch (InvalidParameterException e) {
	    // Both handlers set error 1 but still return the partly filled data.
	    e.printStackTrace();
	    data.setError(1);	
	  } catch (NullPointerException e) {
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0, 
			    "CpuCmx.extractCpuDataObject: NullPointerException in CPU data");
	    e.printStackTrace();
	    data.setError(1);
	  }
	  return data;
        }
}
