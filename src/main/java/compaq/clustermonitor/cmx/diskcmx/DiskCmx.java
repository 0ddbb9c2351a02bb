/*
 * Monitors disk usage on one node. extractDiskDataObject turns the data collector's reply for a
 * poll into a DiskData. createStatusObject then combines that DiskData, the node's thresholds and
 * the previous CmxStatus into a new CmxStatus that holds per-disk levels and a problem list. When
 * the reply carries an error code, one node-level problem replaces the per-disk grading. Otherwise
 * each disk is raised at warning and critical thresholds and lowered only at separate reset
 * thresholds. eventOccurred only stores Automation events; determineOutputState processes them
 * later. registerEvents creates the properties object that supplies the polling interval and
 * delivers property changes.
 */
package compaq.clustermonitor.cmx.diskcmx;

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

/**
 * The <code>DiskCmx</code> component is responsible for the management of disks
 * on each node.
 */
public class DiskCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface {

  static final long serialVersionUID = 5589178924212625837L;

  /**
   * Two '#'-separated groups of OID suffixes, each tagged in brackets with the id that
   * extractDiskDataObject passes to getResponseWithId: first the revMajor and revMinor scalars,
   * then the five disk table columns. The constructor installs it as asnNumber.
   */
  private static final String ASN_NUMBER = ".11.1.1.0[revMajor],.11.1.2.0[revMinor]"
                                        + "#.11.2.4.1.1.1[DiskIndex]"
                                        + ",.11.2.4.1.1.2[DiskDesc]"
                                        + ",.11.2.4.1.1.3[DiskSize]"
                                        + ",.11.2.4.1.1.4[DiskUsed]"
                                        + ",.11.2.4.1.1.5[DiskPercUsed]";

  /**
   * Has one '#'-separated part for each group in ASN_NUMBER, in the same order.
   */
  private static final String REQUEST_TYPE = "SNMP_GET"
                                          + "#"
                                          + "SNMP_GETCOLUMN";

  /**
   * The last Automation event received.
   */
   transient AutomationEvent event;

  /**
   * Creates a new instance of the <code>DiskCmx</code> class. This constructor
   * initializes the <code>DiskCmx</code> name, the
   * type of component, the ASN number, and the request type.
   */
  public DiskCmx () {
    super();
    cmxName = "DISK";
    // NODE_CMX marks this as a per-node component.
    cmxType = NODE_CMX;
    asnNumber = ASN_NUMBER;
    requestType = REQUEST_TYPE;
  } // End DiskCmx

  public String ComponentName () {
    return cmxName;
  } // End ComponentName

  /**
   * A replacement OID string must keep the bracketed ids that extractDiskDataObject looks up by
   * name.
   */
  public void setAsnNumber (String oid) {
    asnNumber = oid;
  } // End setAsnNumber

  public String getAsnNumber () {
    return asnNumber;
  } // End getAsnNumber

  public void setRequestType (String type) {
    requestType = type;
  } // End setRequestType

  public String getRequestType () {
    return requestType;
  } // End getRequestType

  public void registerEvents () {
    // The properties object is built here rather than in the constructor, so prop and
    // pollingInterval stay unset until registerEvents runs.
    prop = new DiskCmxProperties(this);
    pollingInterval = prop.getPollingInterval();
    // This component receives global property changes through the
    // PropertyChangeNotificationInterface it implements.
    prop.addGlobalPropertyChangeListener(this);
    try {
      DebugOutput.log(
        DebugOutput.getDebugSubsystem("CmDiskCMX"),
        10,
        "DiskCmx.registerEvents: Calling startListening");
      startListening();
    } catch (CmxPropertyNotSetException e) {
      // A CmxPropertyNotSetException is only printed and the method returns normally, with prop
      // and the property listener already in place even though listening did not start.
      e.printStackTrace();
    }
  } // End registerEvents

  public boolean determineOutputState (boolean comingFromPath) {
    try {
      // Processes the event stored by the most recent eventOccurred. Events that arrive between
      // two calls overwrite each other, so only the last one is processed. The comingFromPath
      // argument is not read, and true is returned whether or not processEvents threw
      // UnknownRequestException.
      processEvents(event);
    } catch (UnknownRequestException e) {
      e.printStackTrace();
    }
    return true;
  } // End determineOutputState

  /**
   * Method eventOccurred: implements the
   * <code>AutomationListener.eventOccurred</code> method.
   * @param request The Automation event that occurred.
   */
  public void eventOccurred (AutomationEvent request) {
    // Only stores the event; the work happens in determineOutputState. The field is transient, so
    // it is not written when a DiskCmx is serialized.
    event = request;
    DebugOutput.log(
      DebugOutput.getDebugSubsystem("CmDiskCMX"),
      20,
      "DiskCmx.eventOccurred: Got an Event");
  } // End eventOccurred

  /**
   * Method getStatus: returns the current status of the
   * <code>DiskCmx</code> component.
   * @param values An object containing the raw data for the <code>DiskCmx</code>
   *               component.
   * @param thresholds An object containing the thresholds for the
   *                   <code>DiskCmx</code> component.
   * @param oldStatus The previous status, if any.
   */
  public CmxStatus getStatus (
    Object values,
    Object thresholds,
    CmxStatus oldStatus,
    CmxRequest req) {

    // Casts the untyped arguments; values that are not a DiskData, or thresholds that are not
    // NodeThresholds, fail here with ClassCastException.
    DiskData       data      = (DiskData) values;
    NodeThresholds diskInfo    = (NodeThresholds) thresholds;
    return createStatusObject(
                                 data,
                                 diskInfo,
                                 oldStatus,
                                 req);
  } // End getStatus

  /**
   * Method createStatusObject: determines the current status of the
   * <code>DiskCmx</code> component based on the criteria set in Cluster Monitor
   * thresholds.
   * @param data An object containing the raw data for the <code>DiskCmx</code>
   *             component.
   * @param thresholds An object containing the thresholds for the
   *                   <code>DiskCmx</code> component.
   * @param oldStatus The previous status, if any.
   */
  private CmxStatus createStatusObject(
    DiskData data,
    NodeThresholds thresholds,
    CmxStatus oldStatus,
    CmxRequest req) {

    // oldProblemList refers to oldStatus's own vector. tempProbList collects clone() results of
    // its entries, so the merge receives those instead of the objects in that vector.
    // newProblemList gathers this poll's problems. The two update vectors start empty and are
    // filled by mapNewProbToProblemlist.
    Vector oldProblemList = null;
    Vector newProblemList = new Vector();
    Vector updateProbList = new Vector();
    Vector updateNewProbList = new Vector();
    Vector tempProbList = new Vector();

    if (oldStatus != null) {
      oldProblemList = oldStatus.getProbObjectVector();
      if ((oldProblemList != null) && (oldProblemList.size() != 0)) {
        for (int count = 0; count <= oldProblemList.size() - 1; count++) {
          DiskProblem tempProb = (DiskProblem) oldProblemList.elementAt(count);
          tempProbList.addElement(tempProb.clone());
        }
      }
    }

    // The new status is stamped with the poll's date and keeps the previous last-status-changed
    // value; setStatusChanged only flags whether this poll changed the level.
    CmxStatus newStatus = new CmxStatus(data.getDate());

    if (oldStatus != null) {
      newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
    }

    // A collection error replaces per-disk grading with one node-level problem. With no previous
    // status, the request's init status gives CRITICAL if it is STATUSCRITICAL and UNKNOWN
    // otherwise, flagged as changed. A previous UNKNOWN stays UNKNOWN and is not flagged. Any
    // other previous status becomes CRITICAL, flagged unless it was already CRITICAL. Each branch
    // returns before the tooltip and dialog vectors at the end are built.
    if (data.getError() != 0) {

      if (oldStatus == null) {

        if (req.getInitStatus() == GlobalSymbols.STATUSCRITICAL) {

          newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
          DiskProblem diskProblem = new DiskProblem(
                                          data,
                                          GlobalSymbols.STATUSCRITICAL,
                                          req);
          // The problem list gets a clone, while the diskProblem object itself is handed to
          // cmxStatusCritical below.
          newProblemList.addElement(diskProblem.clone());

          // Call Function to merge and clone old and new Prob list in updateProbList and
          // updateNewProbList.

          CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
                                              newProblemList,
                                              updateProbList,
                                              updateNewProbList);
          newStatus.setProbObjectVector(updateProbList);

          DiskProblem.cmxStatusCritical(newStatus, oldStatus, diskProblem);
	  newStatus.setStatusChanged(true);
          return newStatus;

        } else {

          newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
          DiskProblem diskProblem = new DiskProblem(
                                          data,
                                          GlobalSymbols.STATUSUNKNOWN,
                                          req);
          newProblemList.addElement(diskProblem.clone());

          // Call Function to merge and clone old and new Prob list in updateProbList and
          // updateNewProbList.

          CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
                                              newProblemList,
                                              updateProbList,
                                              updateNewProbList);

          newStatus.setProbObjectVector(updateProbList);
          DiskProblem.cmxStatusUnknown(newStatus, oldStatus, diskProblem);
	  newStatus.setStatusChanged(true);
          return newStatus;
        } // End else
      } else if (oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN) {
        newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
        DiskProblem diskProblem = new DiskProblem(
                                        data,
                                        GlobalSymbols.STATUSUNKNOWN,
                                        req);
        newProblemList.addElement(diskProblem.clone());

        // Call Function to merge and clone old and new Prob list in updateProbList and
        // updateNewProbList.

        CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
  				     newProblemList,
  				     updateProbList,
  				     updateNewProbList);


        newStatus.setProbObjectVector(updateProbList);
        DiskProblem.cmxStatusUnknown(newStatus, oldStatus, diskProblem);
        newStatus.setStatusChanged(false);
	return newStatus;

      } else {
        newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
        DiskProblem diskProblem = new DiskProblem(
                                        data,
                                        GlobalSymbols.STATUSCRITICAL,
                                        req);
        newProblemList.addElement(diskProblem.clone());

        // Call Function to merge and clone old and new Prob list in updateProbList and
        // updateNewProbList.

        CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
  				     newProblemList,
  				     updateProbList,
  				     updateNewProbList);


        newStatus.setProbObjectVector(updateProbList);
        DiskProblem.cmxStatusCritical(newStatus, oldStatus, diskProblem);
        if (oldStatus.getStatus() != GlobalSymbols.STATUSCRITICAL) {
            newStatus.setStatusChanged(true);
        }

        return newStatus;

      } // End else

    } // End if error

    // 200 normal, 400 warning, 500 critical; 100 marks a disk without usage data.
    int status = GlobalSymbols.STATUSNORMAL;
    // statusChanged records whether any disk moved to a different level this poll. status ends as
    // the worst graded level: MAJOR if any disk is MAJOR, else MINOR if any is MINOR, else NORMAL.
    // UNKNOWN disks are recorded per disk but leave status untouched, so a node whose disks all
    // read -1 is reported NORMAL overall while still listing their problems.
    boolean statusChanged = false;

    // First poll: every disk is graded on the raising thresholds only, and the result is always
    // flagged as changed.
    if (oldStatus == null) {
      statusChanged = true;
      for (Enumeration diskElements = data.getDiskElements();
         diskElements.hasMoreElements(); ) {
        DiskElem disk = (DiskElem) diskElements.nextElement();
        String diskName = disk.getDriveLetter();
        // Entries whose drive letter equals DiskData.BLANK get neither a per-disk status nor a
        // problem.
        if (diskName.equals(DiskData.BLANK))
          continue;
        int percentUsed = disk.getPercentUsed();
        // -1 is the value extractDiskDataObject stores when the percentage could not be parsed as
        // hex.
        if (percentUsed == -1) {
          newStatus.setStatusFor(diskName, GlobalSymbols.STATUSUNKNOWN);
          DiskProblem diskProb = new DiskProblem(
                                       data,
                                       disk,
                                       GlobalSymbols.STATUSUNKNOWN,
                                       req);
          newProblemList.addElement(diskProb.clone());
        } else if (percentUsed >= thresholds.getCritical(diskName)) {
          newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMAJOR);
          DiskProblem diskProb = new DiskProblem(
                                       data,
                                       disk,
                                       GlobalSymbols.STATUSMAJOR,
                                       req);
          newProblemList.addElement(diskProb.clone());
          status = GlobalSymbols.STATUSMAJOR;
        } else if (percentUsed >= thresholds.getWarning(diskName)) {
          newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMINOR);
          DiskProblem diskProb = new DiskProblem(
                                        data,
                                        disk,
                                        GlobalSymbols.STATUSMINOR,
                                        req);
          newProblemList.addElement(diskProb.clone());
          if (status != GlobalSymbols.STATUSMAJOR)
            status = GlobalSymbols.STATUSMINOR;
        } // End elseif
        else
          newStatus.setStatusFor(diskName, GlobalSymbols.STATUSNORMAL);
      } // End for
    } else {
      // Later polls start from each disk's level in oldStatus and apply hysteresis. A level is
      // raised at the warning or critical threshold but kept until usage falls to or below the
      // matching reset threshold.
      for (Enumeration diskElements = data.getDiskElements();
        diskElements.hasMoreElements(); ) {
        DiskElem disk = (DiskElem) diskElements.nextElement();
        String diskName = disk.getDriveLetter();
        if (diskName.equals(DiskData.BLANK))
          continue;
        int oldDiskStatus = oldStatus.getStatusFor(diskName);
        int percentUsed = disk.getPercentUsed();
        if (percentUsed == -1) {
          newStatus.setStatusFor(diskName, GlobalSymbols.STATUSUNKNOWN);
          DiskProblem diskProb = new DiskProblem(
                                        data,
                                        disk,
                                        GlobalSymbols.STATUSUNKNOWN,
                                        req);
          newProblemList.addElement(diskProb.clone());
          if (oldDiskStatus != GlobalSymbols.STATUSUNKNOWN)
            statusChanged = true;
          // The continue skips the level checks below, which would otherwise grade the -1 value
          // against the thresholds.
          continue;
        } else if (( oldDiskStatus == GlobalSymbols.STATUSNORMAL)||
           (oldDiskStatus == GlobalSymbols.STATUSUNKNOWN) ||
           (oldDiskStatus == GlobalSymbols.STATUSCRITICAL) ) {
          // Raising from NORMAL, UNKNOWN or CRITICAL uses the same >= tests as the first poll. A
          // fall back to NORMAL counts as a change only from UNKNOWN or CRITICAL; NORMAL staying
          // NORMAL is not flagged.
          if (percentUsed >= thresholds.getCritical(diskName)) {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMAJOR);
            DiskProblem diskProb = new DiskProblem(
                                          data,
                                          disk,
                                          GlobalSymbols.STATUSMAJOR,
                                          req);
            newProblemList.addElement(diskProb.clone());
            statusChanged = true;
            status = GlobalSymbols.STATUSMAJOR;
          } else if (percentUsed >= thresholds.getWarning(diskName)) {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMINOR);
            DiskProblem diskProb = new DiskProblem(
                                         data,
                                         disk,
                                         GlobalSymbols.STATUSMINOR,
                                         req);
            newProblemList.addElement(diskProb.clone());
            statusChanged = true;
            if (status != GlobalSymbols.STATUSMAJOR)
              status = GlobalSymbols.STATUSMINOR;
          } else {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSNORMAL);
            if ((oldDiskStatus == GlobalSymbols.STATUSUNKNOWN) ||
                (oldDiskStatus == GlobalSymbols.STATUSCRITICAL) )
              statusChanged = true;
          } // End else
        } // End if
        // The three level blocks test different oldDiskStatus values, so at most one runs. A disk
        // whose old value matches none of them gets no per-disk status and no problem this poll.
        if (oldDiskStatus == GlobalSymbols.STATUSMINOR) {
          if (percentUsed >= thresholds.getCritical(diskName)) {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMAJOR);
            DiskProblem diskProb = new DiskProblem(
                                       data,
                                       disk,
                                       GlobalSymbols.STATUSMAJOR,
                                       req);
            newProblemList.addElement(diskProb.clone());
            statusChanged = true;
            status = GlobalSymbols.STATUSMAJOR;
          } else if (percentUsed > thresholds.getWarningReset(diskName)) {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMINOR);
            DiskProblem diskProb = new DiskProblem(
                                        data,
                                        disk,
                                        GlobalSymbols.STATUSMINOR,
                                        req);
            newProblemList.addElement(diskProb.clone());
            if (status != GlobalSymbols.STATUSMAJOR)
              status = GlobalSymbols.STATUSMINOR;
          } else {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSNORMAL);
            statusChanged = true;
          } // End elseif
        } // End if
        if (oldDiskStatus == GlobalSymbols.STATUSMAJOR) {
          // A MAJOR disk stays MAJOR, unflagged, while above the critical reset. With critical
          // reset 85 and warning reset 75, a disk at 87 stays MAJOR, 80 drops to MINOR and 75
          // drops to NORMAL; both drops are flagged.
          if (percentUsed > thresholds.getCriticalReset(diskName)) {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMAJOR);
            DiskProblem diskProb = new DiskProblem(
                                       data,
                                       disk,
                                       GlobalSymbols.STATUSMAJOR,
                                       req);
            newProblemList.addElement(diskProb.clone());
            status = GlobalSymbols.STATUSMAJOR;
          } else if (percentUsed > thresholds.getWarningReset(diskName)) {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSMINOR);
            DiskProblem diskProb = new DiskProblem(
                                        data,
                                        disk,
                                        GlobalSymbols.STATUSMINOR,
                                        req);
            newProblemList.addElement(diskProb.clone());
            statusChanged = true;
            if (status != GlobalSymbols.STATUSMAJOR)
              status = GlobalSymbols.STATUSMINOR;
          } else {
            newStatus.setStatusFor(diskName, GlobalSymbols.STATUSNORMAL);
            statusChanged = true;
          } // End else
        } // End if
      } // End for
    } // End else
    newStatus.setStatusChanged(statusChanged);
    newStatus.setStatus(status);

    // Call Function to merge and clone old and new Prob list in updateProbList and
    // updateNewProbList.

    CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
  				     newProblemList,
  				     updateProbList,
  				     updateNewProbList);

    // Only the data path reaches here. updateProbList becomes the stored problem vector and feeds
    // the tooltip, the dialog data and the data-viewer text. updateNewProbList feeds the tooltip
    // and the new-problem dialog vector.
    newStatus.setProbObjectVector(updateProbList);
    newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList,
  						        updateNewProbList));

    newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData
  				                (updateProbList));

    newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData
  				                (updateNewProbList));

    newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData
  				                (updateProbList));
    return newStatus;
  } // End createStatusObject

  /**
   * Method destroy does nothing.
   */
  public void destroy() {
  } // End destroy

  /**
   * Method extractValueObject: takes the <code>DcReply</code> object from the
   * Data Collector and moves the data into a <code>DiskData</code> object.
   * @param reply The reply object returned by the Data Collector.
   */
  public Object extractValueObject (DcReply reply) {
    // Delegates, so callers of the untyped interface get the same DiskData as
    // extractDiskDataObject.
    return extractDiskDataObject(reply);
  } // End extractValueObject

  /**
   * Method extractDiskDataObject: extracts the data returned by the Data
   * Collector and creates a <code>DiskData</code> object.
   * @param reply The reply object returned by the Data Collector.
   */
  public DiskData extractDiskDataObject (DcReply reply) {
    // Fills a fresh DiskData in a fixed order: revMajor, revMinor, the DiskIndex column, then the
    // description, size, used and percent-used columns. A failure returns early with an error code
    // in the data, and whatever was filled so far stays. Error 1 means a revision response marked
    // FAILED or a caught InvalidParameterException. Error 2 means revMajor is not 1. Every other
    // check, including a null reply, gives error 3.
    DiskData data = new DiskData();
    int tempint;
    String tempString;
    if (reply == null) {
      data.setError(3);
      return data;
    } // End if
    try {
      DcResponse resp = reply.getResponseWithId("revMajor");
      if (resp.getError() == DcResponse.FAILED) {
        data.setError(1);
        return data;
      } // End if
      if ((tempString = resp.getFirstValue()) == null) {
        data.setError(3);
        return data;
      } // End if
      // Revision values arrive as hex strings; radix 16 turns "4" into 4 and "a" into 10.
      tempint = Integer.valueOf(tempString, 16).intValue();
      data.setRevMajor(tempint);
      // Only major revision 1 is accepted.
      if (tempint != 1) {
        data.setError(2);
        DebugOutput.log(
          DebugOutput.getDebugSubsystem("CmDiskCMX"),
          0,
          "DiskCmx.extractDiskDataObject: Wrong Major Version number");
        return data;
      } // End if
      resp = reply.getResponseWithId("revMinor");
      if (resp.getError() == DcResponse.FAILED) {
        data.setError(1);
        return data;
      } // End if
      if ((tempString = resp.getFirstValue()) == null) {
        data.setError(3);
        return data;
      } // End if
      tempint = Integer.valueOf(tempString, 16).intValue();
      data.setRevMinor(tempint);
      // Minor revisions below 4 are rejected, and this check sets error 3.
      if (tempint < 4) {
        data.setError(3);
        DebugOutput.log(
          DebugOutput.getDebugSubsystem("CmDiskCMX"),
          0,
          "DiskCmx.extractDiskDataObject: Wrong Minor Version number");
        return data;
      }
      // The index column defines which disks exist. Each hex value becomes a DiskElem keyed by its
      // decimal string, so a value of "a" is stored under "10". The later columns can only fill
      // disks created here.
      resp = reply.getResponseWithId("DiskIndex");
      Enumeration e = resp.getValues();
      boolean diskInfoFound = false;
      if (e != null) {
        while (e.hasMoreElements()) {
          diskInfoFound = true;
          tempString = ((DcValue) e.nextElement()).getValue();
          if (tempString == null) {
            data.setError(3);
            return data;
          } // End if
          tempint = Integer.valueOf(tempString, 16).intValue();
          DiskElem disk = new DiskElem(tempint);
          data.addDisk(tempint, disk);
        } // End while
      } else {
        data.setError(3);
        return data;
      } // End else
      // An index column with no values is an error, so a reply never yields error 0 with zero
      // disks.
      if (!diskInfoFound) {
        data.setError(3);
        return data;
      } // End if
      resp = reply.getResponseWithId("DiskDesc");
      e = resp.getValues();
      if (e != null) {
        while (e.hasMoreElements()) {
          DcValue value = (DcValue) e.nextElement();
          String tempString1 = value.getAsnNumber();
          // The row index is the decimal number after the last '.' of the value's OID, so an OID
          // ending in ".10" finds the disk stored from index value "a". A suffix not present in
          // the index column ends the parse with error 3.
          tempint = tempString1.lastIndexOf('.') + 1;
          tempString1 = tempString1.substring(tempint);
          tempint = (Integer.valueOf(tempString1)).intValue();
          DiskElem disk = data.getDiskAt(tempint);
          if (disk == null) {
            data.setError(3);
            return data;
          } // End if
          if ((tempString = value.getValue()) == null) {
            data.setError(3);
            return data;
          } // End if
          disk.setDiskDesc(value.getValue());
        } // End while
      } else {
        data.setError(3);
        return data;
      } // End else
      resp = reply.getResponseWithId("DiskSize");
      e = resp.getValues();
      if (e != null) {
        while (e.hasMoreElements()) {
          DcValue value = (DcValue) e.nextElement();
          String tempString1 = value.getAsnNumber();
          tempint = tempString1.lastIndexOf('.') + 1;
          tempString1 = tempString1.substring(tempint);
          tempint = (Integer.valueOf(tempString1)).intValue();
          DiskElem disk = data.getDiskAt(tempint);
          if (disk == null) {
            data.setError(3);
            return data;
          } // End if
          // A size that is not valid hex is stored as -1 rather than failing the whole reply; used
          // space below follows the same rule.
          try {
            tempint = Integer.parseInt(value.getValue(), 16);
          } catch (NumberFormatException ex) {
            tempint = -1;
         } // End try
         disk.setDiskSize(tempint);
       } // End while
      } else {
        data.setError(3);
        return data;
      } // End else
      resp = reply.getResponseWithId("DiskUsed");
      e = resp.getValues();
      if (e != null) {
        while (e.hasMoreElements()) {
          DcValue value = (DcValue) e.nextElement();
          tempString = value.getAsnNumber();
          tempint = tempString.lastIndexOf('.') + 1;
          tempString = tempString.substring(tempint);
          tempint = (Integer.valueOf(tempString)).intValue();
          DiskElem disk = data.getDiskAt(tempint);
          if (disk == null) {
            data.setError(3);
            return data;
          } // End if
          try {
            tempint = Integer.parseInt(value.getValue(), 16);
          } catch (NumberFormatException ex) {
            tempint = -1;
          } // End try
          disk.setDiskUsed(tempint);
        } // End while
      } // End if
		  else {
        data.setError(3);
        return data;
	    } // End else

      // Percent used follows the same rules; a -1 here is what createStatusObject later reports as
      // an UNKNOWN disk.
      resp = reply.getResponseWithId("DiskPercUsed");
      e = resp.getValues();

      if (e != null) {
        while (e.hasMoreElements()) {
          DcValue value = (DcValue) e.nextElement();
          tempString = value.getAsnNumber();
          tempint = tempString.lastIndexOf('.') + 1;
  			  tempString = tempString.substring(tempint);
  			  tempint = (Integer.valueOf(tempString)).intValue();
          DiskElem disk = data.getDiskAt(tempint);
  			  if (disk == null) {
            data.setError(3);
            return data;
	      } // End if
	      try {
		tempint = Integer.parseInt(value.getValue(), 16);
	      } catch (NumberFormatException ex) {
		tempint = -1;
	      } // End catch
	      disk.setPercentUsed(tempint);
	    } // End while
      } // End if
		else {
        	data.setError(3);
                return data;
          } // End else
	  // Logs the full toString of the data at level 50, reached only after all five columns were
	  // read without an early return.
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 50
		                                                   , "DiskCmx.extractDiskDataObject: Data is "
		                                                   + "\n"
		                                                   + data);
	}
	catch(InvalidParameterException e)
	{
    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
                          "DiskCmx.extractDiskDataObject: Exception" + e);
		e.printStackTrace();
		// An InvalidParameterException from any step gives error 1, the same code as a FAILED
		// revision response.
		data.setError(1);
	}
	catch (NullPointerException ne)
  	{
		// A NullPointerException from any step is logged and reported as error 3, so the partly
		// filled data is not taken as valid.
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
		                      "DiskCmx.extractDiskDataObject: Exception" + ne);
		ne.printStackTrace();
		data.setError(3);
  	} // End catch
	return data;
  } // End extractDiskDataObject
} // End DiskCmx
