/*
 * Collects software and firmware version inventory for one device per sub-job, stores it in the
 * DC_SWInventory table and then sets the device's software status. setConfiguration supplies the
 * polling data model. determineOutputState loads the repository and catalog on first use, takes a
 * pooled TopLevelDataCollector, points it at two data-collection categories and hands it to a
 * thread cache. When collection finishes, threadCompletedRun is called back: it returns the
 * collector to the pool, groups the polled responses by index into parallel arrays and writes them
 * in batches, then deletes rows the device no longer reports. The collector queue is static and
 * shared by every instance. start must run before any collection, and constructionCompleted waits
 * for running threads before version weighting.
 */
package compaq.Devices.SWDeployment;

import com.objectspace.jgl.Queue;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.dataCollection.DCCategories;
import compaq.Devices.dataCollection.PolledDataResponse;
import compaq.Devices.dataCollection.TopLevelDataCollector;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Security.DetermineTrustStatus;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ThreadCache;
import compaq.Utility.ThreadCacheCallback;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.datamodel.VersionStatusPollingDataModel;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: SWDeploymentDcComp</p>
 * <p>Description: Polling Software Inventory information(version, description) for HPSW</p>
 */

public class SWDeploymentDcComp extends ManagementAutomatableAdapter implements ThreadCacheCallback, ConstructionStateListener {
	static final long serialVersionUID = 7908237100107879781L;
    /**
     * Logs below go to this subsystem; the number passed with each message is its debug level, and
     * higher numbers are used for more detailed traces.
     */
    static DebugSubsystem viewDebug =
    	DebugOutput.getDebugSubsystem("SoftwareDeployment");
    
    /** Device SW status source used to update device status */
    public static final DeviceStatusSource SWStatusSource =
        DeviceStatusSource.getDeviceStatusSource( "compaq.hmma.swStatus") ;

    /** Default thread count for data collection */
    public static final int DEFAULT_THREAD_COUNT = 3;
    private int ARRAY_SIZE;
    /** JobQueue used to serialized access to TopLevelDataCollector object */
    public transient static Queue DataCollectionJobQueue =
    new Queue();
    /** Data collection thread cache */
    private transient ThreadCache DataCollectionThreadCache;
    /**
     * Sub-job set through setOperationJob; its owning job supplies the user id whenever the user
     * has to be looked up.
     */
    transient OperationSubJob subJob;
    /**
     * Device to poll, set through setDevice; determineOutputState refuses to start when it is null
     * or marked deleted.
     */
    transient Device device;
    /* error code */
    transient int errorCode;

    /* user's storage for data collection */
    private transient String[] SWNames = new String[50] ;
    /**
     * Parallel to SWNames: slot n of the name, description, version and status arrays holds the
     * data for the nth distinct index string of the current batch. All four arrays hold 50
     * entries, which is why threadCompletedRun flushes to the database after 50 distinct indexes.
     */
    private transient String[] SWDescriptions = new String[50] ;
    private transient String[] SWVersions = new String[50] ;
    private transient String[] SWStatus = new String[50];
    /**
     * Taken from the response that has an empty index and poll id idOSType; the same value is
     * written into every row of the pass.
     */
    private transient String OSTypes = null;
    /**
     * Names of the rows already stored for the device, loaded by getDeviceInstalledSW.
     * updateSWInventoryTable removes each name it matches, so whatever is left at the end is
     * deleted by removeDeviceUninstalledSW.
     */
    private transient Vector fileNames = new Vector(5);
    /**
     * Stored version for the name at the same position in fileNames; both vectors are always added
     * to and removed from together.
     */
    private transient Vector fileVersions = new Vector(5);

    //data model
    private transient VersionStatusPollingDataModel vspDataModel;
    
    /**
     * Stays null until initDataModel runs, so it also marks whether configuration may still be
     * replaced, whether the data model still needs loading and whether version weighting can run.
     */
    private transient String sRepository = null;
    /**
     * Catalog table from the data model, passed to version weighting along with the repository.
     */
    private transient Hashtable catalogHash = null;
    /**
     * User whose rights are used for the data model, the status request and version weighting; it
     * is loaded lazily from the sub-job's parent job.
     */
    private transient WbemUser user = null;

    /**
     * get component name
     * @return String
     */
    public String ComponentName() {
        return new String("SWDeploymentDataCollectionComponent") ;
    }
    /**
     * Must not be followed by another collection pass on this instance, because
     * getDeviceInstalledSW calls fileNames.removeAllElements, and that throws NullPointerException
     * once the field is null.
     */
    public void destroy() {
    	SWNames = null;
    	SWDescriptions = null;
    	SWVersions = null;
    	OSTypes = null;
    	if( !fileNames.isEmpty()) fileNames.removeAllElements();
    	fileNames = null;
    	if( !fileVersions.isEmpty()) fileVersions.removeAllElements();
    	fileVersions = null;
    }
    
    /**
     * Requires vspDataModel from setConfiguration and user to be set first. It copies the default
     * repository and catalog hash out of the model's catalog data; setting sRepository here makes
     * later calls skip this step.
     */
    private void initDataModel(){
	   	SWTreeEventData swEventData = null;
		vspDataModel.initialize(user, true);
		swEventData = vspDataModel.getCatalogData(); 
		sRepository = swEventData.getDefaultRepository();
		catalogHash = swEventData.getHashTable();
		DebugOutput.log( viewDebug, 30, "in SWDeploymentDcComp.initDataModel - repository" + sRepository);
    }
    /**
    *
    * @param configData ConfigItems grouped in byte array
    */
   public void setConfiguration( byte[] configData )
   {
       // Configuration is accepted only before initDataModel has loaded a repository; once it has,
       // later configuration data is ignored.
       if( sRepository == null )
       {
           try
           {
	            // A null array yields a fresh default model, while a non-null one must hold a
	            // serialized VersionStatusPollingDataModel.
	            if( configData != null )
	            {
	                    // Get a stream object relative to the byte[] array...wrap it
	                    // into an object input stream stream
	                    ObjectInputStream in = new ObjectInputStream( new ByteArrayInputStream( configData ) );
	                    // If reading or casting fails, each catch only prints the error, so
	                    // vspDataModel keeps its earlier value, which is null on the first call.
	                    vspDataModel = (VersionStatusPollingDataModel) in.readObject();
	            } else {
	                    vspDataModel = new VersionStatusPollingDataModel();
	            }
           }
           catch (IOException ioe)
           {
                   System.out.println("in SWDeploymentDcComp - swDataModel DESERIALIZING CONFIG DATA  Error:" + ioe.toString());
           }
           catch(ClassNotFoundException cnfe)
           {
                   System.out.println("in SWDeploymentDcComp - swDataModel DESERIALIZING CONFIG DATA  Error:" + cnfe);
           }
           catch(Exception e)
           {
               System.out.println("in SWDeploymentDcComp - error");
               e.printStackTrace();
           }
       }
   }
    /**
     * start component
     */
    public void start() {

        // The parent start runs first, and then this component's collection resources are created.
        super.start();
	    /* Create thread cache for data collection thread*/
    	DataCollectionThreadCache = new ThreadCache("Software Version Data Collection");
        //Retrieve configuration values from global settings.
        int ThreadCount = new Integer(GlobalSettings.getProperty("SoftwareVersionDataCollectionThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString())).intValue() ;
        // Adds one collector more than the thread count to the shared pool, so the default of 3
        // threads yields 4 collectors. The queue is static, so each start adds to whatever
        // collectors are already pooled.
        for (int x = 0; x < (ThreadCount + 1); x++) {
            DataCollectionJobQueue.add(new TopLevelDataCollector());
        }

        // The cache is fixed at ThreadCount threads, with growth turned off and an idle timeout
        // set, and is initialized only after these settings.
        DataCollectionThreadCache.setCachesize(ThreadCount);
        DataCollectionThreadCache.setGrowAsNeeded(false);
        DataCollectionThreadCache.setIdleTimeout(3600000);
        DataCollectionThreadCache.initialize();
        // Registering for construction start and end events is what makes constructionCompleted
        // run; stop removes both registrations.
        getConstruction().addConstructionStart(this);
        getConstruction().addConstructionEnd(this);
        DebugOutput.log( viewDebug, 5, "softwareDataCollection initialized with  " + ThreadCount + " threads");

    }

    /**
     * stop component
     */
    public void stop() {

        DebugOutput.log( viewDebug, 5, "softwareDataCollection.Stop()");
        // After this the cache field is null, so determineOutputState and constructionCompleted
        // may only be used between start and stop.
        DataCollectionThreadCache.shutDown();
        DataCollectionThreadCache = null;
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
        super.stop();
    }

/* (non-Javadoc)
 * @see compaq.Automation.ConstructionStateListener#constructionStarting(compaq.Automation.ConstructionStateEvent)
 */
public void constructionStarting(ConstructionStateEvent cse) {

}

    /**
     * action to be performed when entire construction is completed.
     */
    public void constructionCompleted(ConstructionStateEvent cse) {
        // Polls once a second until no collection thread is busy, so version weighting sees every
        // row that threadCompletedRun has written.
        DebugOutput.log( viewDebug, 15, "softwareDataCollection Wait for DC threads to complete. Active Thread:+" + DataCollectionThreadCache.getThreadsInUse());
        while (DataCollectionThreadCache.getThreadsInUse() > 0) {
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        DebugOutput.log( viewDebug, 15, "softwareDataCollection.constructionCompleted. Active Thread:+" + DataCollectionThreadCache.getThreadsInUse());
        // Weighting is skipped when no collection pass ever loaded the repository.
        if (sRepository != null) {
            SWVersionWeighting.doVersionWeighting(sRepository, catalogHash, user);
        }
    }

    /**
     * @param device Device
     */
    public void setDevice(Device  device) {
        // Kept for the next determineOutputState call, which passes it on to the collector.
        this.device = device;
    }


    /**
     * @param o OperationSubJob
     */
    public void setOperationJob(Object o) {
        // An argument that is not an OperationSubJob leaves subJob null, and the cast error is
        // printed rather than thrown.
        try {
            DebugOutput.log( viewDebug, 30, "in SoftwareDataCollection.setOperationJob");
            subJob = (OperationSubJob) o;
        } catch (java.lang.ClassCastException cce) {
            subJob = null;
            cce.printStackTrace();

        }
    }
    /**
     * @return int
     */
    public int getErrorCode() {
        // Holds the last failure code set by determineOutputState or the database helpers; nothing
        // in this class resets it to a success value.
        return errorCode;
    }


    /**
     * The class lock is taken as well as the instance lock because the queue is static and shared,
     * and an instance lock alone would not keep other instances out. determineOutputState treats
     * any exception from the pop as a failed run.
     */
    public synchronized TopLevelDataCollector popDataCollectionObj() {
        synchronized (SWDeploymentDcComp.class) {
            return (TopLevelDataCollector) DataCollectionJobQueue.pop();
        }
    }

    /**
     * Returns a collector to the shared pool under the same class lock that pop uses.
     */
    public synchronized void pushDataCollectionObj(TopLevelDataCollector p) {
        synchronized (SWDeploymentDcComp.class) {
            DataCollectionJobQueue.add(p);
        }
    }

    /* Returns connection to connectionPool
     * @param myConnection Connection
     * @param stmt Statement
     * @param rSet ResultSet
     */
    private static void closeConnection(Connection myConnection,Statement stmt, ResultSet rSet) {
        // Closes the result set, then the statement, and releases the connection in a finally
        // block, so the connection goes back to the pool even when a close fails; an error from
        // the release itself is swallowed.
        try {
            try {
                if(rSet!=null) {
                    rSet.close();
                    rSet = null;
                }
                if(stmt!=null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp.Close connection error " + sqle);
            } finally {
                DatabaseManager.theDatabase.releaseConnection(myConnection);
            }
        } catch (SQLException ignored){}

    }

    /**
     * determine Output State
     * @param comingFromPath boolean
     * @return boolean
     * Return:
     * true: Polling on the device is successful
     * false: Polling on device failed.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        // On the first call the user is looked up from the parent job and the data model is
        // initialized. This happens before the cancel check, so even a cancelled pass loads the
        // repository.
        if( sRepository == null )
        {
            user = WbemUser.getUser(subJob.getJobWeAreApartOf().getExeUserId());
            initDataModel();
        }

    	// A false argument means the task was cancelled, and the method returns false with the
    	// cancel code.
    	if( !comingFromPath) {
            DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp TASK WAS cancelled..");
            errorCode = GroupOperation.TASK_ERROR_CANCELLED;
            return false;
        }
        /* In case device is deleted..*/
        if (device==null || device.isDeviceDeleted()) {
            // A missing or deleted device ends the pass before a collector is taken from the pool.
            errorCode=GroupOperation.TASK_ERROR_DEV_DELETED;
            return false;
        }

        TopLevelDataCollector theDc=null;
        try {
            // From here on, every early return must push theDc back, or the pool loses a
            // collector.
            theDc = popDataCollectionObj();
        } catch (Exception ex) {
            DebugOutput.log( viewDebug, 1, "SNMP polling exception in get poller " + ex);
            errorCode =GroupOperation.TASK_ERROR_RUN_FAILED;
            return false;
        }
        // The first category is looked up by name; if it is missing, the collector goes back and
        // the run fails.
        DCCategories dcCat = DCCategories.findCategoryByName("Version Control");
        if (dcCat == null) {
            DebugOutput.log( viewDebug, 1, "SWDeploymentDcComp cancelled: Invalid Software Version category..");
            pushDataCollectionObj(theDc);
            errorCode =GroupOperation.TASK_ERROR_RUN_FAILED;
            return false;
        }
        // dcCatList ends up holding the class ids of both categories, in lookup order.
        Integer dcCatId = new Integer(dcCat.getClassId());
        Vector dcCatList = new Vector(1);
        Vector DcBuffer = new Vector(30);
        dcCatList.addElement(dcCatId);
        //Get Firmware Category
        dcCat = DCCategories.findCategoryByName("Firmware Table");
        // Same failure handling as the first category lookup: the collector is pushed back and the
        // run fails.
        if (dcCat == null) {
            DebugOutput.log( viewDebug, 1, "SWDeploymentDcComp cancelled: Invalid Software Version category..");
            pushDataCollectionObj(theDc);
            errorCode =GroupOperation.TASK_ERROR_RUN_FAILED;
            return false;
        }
        dcCatId = new Integer(dcCat.getClassId());
        dcCatList.addElement(dcCatId);
        // Collectors are reused from the pool, so earlier state is cleared before this pass's
        // settings are applied.
        theDc.clear();
        theDc.setDevice(device);
        // Only SNMP data is collected; DMI and historical collection are switched off.
        theDc.setCollectSNMPDataState(true);
        theDc.setCollectDMIDataState(false);
        theDc.setCollectHistoricalDataState(false);
        theDc.setCategoryList(dcCatList);
        // threadCompletedRun later reads this same vector through getUserStorage to get the polled
        // responses.
        theDc.setUserStorage(DcBuffer);
        theDc.setOperationJob(subJob);
        DebugOutput.log( viewDebug, 10, "softSWDeploymentDcComp. TopLevelDataCollectodata request.\t" + System.currentTimeMillis());
        // This object is registered as the callback, so threadCompletedRun runs when the collector
        // finishes. A true result means only that collection started, not that it succeeded.
        DataCollectionThreadCache.getThread(theDc, true, this, 500L);
        return true;
    }
    /**
     * Clears all 50 slots of the four parallel arrays so that values from the previous batch
     * cannot leak into the next one.
     */
    private void cleanArrays() {
        for( int i = 0; i < 50; i++) {
            SWVersions[i] = null;
            SWNames[i] = null;
            SWDescriptions[i] = null;
            SWStatus[i] = null;
        }
    }
    /**
     * TopLevelDataCollector completed data collection.
     * - return software data collected from snmp agent.
     * @param myDc TopLevelDataCollector
     */
    public synchronized void threadCompletedRun(Runnable myDc) {
        // Reports the sub-job done and returns the collector to the pool before any database work,
        // so a failure later in processing does not keep the collector out of the pool.
        try {
            TopLevelDataCollector theDc = (TopLevelDataCollector) myDc;
            /* Items for processing from data collection*/
            Vector DcBuffer = theDc.getUserStorage();
            // This local takes the collector's device, which hides the field of the same name.
            Device device = theDc.getDevice();
            OperationSubJob curSj = theDc.getOperationJob();
            GroupOperation go = GroupOperation.getGroupOperation(curSj.getOperation().getId());
            go.reportSubJobDone(curSj);
            DebugOutput.log( viewDebug, 10, "softwareDataCollection. TopLevelDataCollectodata returned.\t" + System.currentTimeMillis());
            pushDataCollectionObj(theDc);
            // For a deleted device the pass ends here, with no table writes and no status update.
            if (device == null || device.isDeviceDeleted())
                return;
            int deviceKey = device.getDeviceDbKey();
            DebugOutput.log( viewDebug, 15, "SWDeploymentDcComp--Received " + DcBuffer.size() + " elements from TopLevelDataCollector");
            //Get Ids for attributes of interest.
            int idSWName = 508;
            int idSWDescription = 509;
            int idSWVersion = 510;
            int idSWStatus = 511;
            int idOSType = 507;
            int idFWName = 550;
            int idFWVersion = 551;
            int idFWDescription = 552;
            int idSWVersion2 = 512;
            int count = 0;
            int arrIndex = 0;
            // Distinct index strings of the current batch in arrival order; the position of a
            // string in this vector is its slot in the arrays.
            Vector indexVect = new Vector(9);
            cleanArrays();
            if( DcBuffer.size() == 0)
                DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp-- SWVersion Data is not available");
            else {
                // Loads the existing rows before any write, so updateSWInventoryTable can tell
                // updates from inserts.
                getDeviceInstalledSW(deviceKey);
                OSTypes = null;
                Enumeration e = DcBuffer.elements();
                for (int i=0; i<SWVersions.length;i++)
                    SWVersions[i] = null;
                while (e.hasMoreElements()) {
                    PolledDataResponse parsedResp = (PolledDataResponse)e.nextElement();
                    int idPR = parsedResp.getPolledItem().getPollId();
                    String indexStr = parsedResp.getIndexString();
                    String tmpStr = parsedResp.getParsedResponseString().trim();
                    DebugOutput.log( viewDebug, 25, "SWDeploymentDcComp -- Received Data: Index " + indexStr + ". ItemId " + idPR + "--" + tmpStr);
                    // Responses without an index are device-wide values; only the OS type is taken
                    // from them.
                    if( indexStr == null || indexStr.length() == 0) {
                        //Update OS type information..
                        DebugOutput.log( viewDebug, 20, "SWDeploymentDcComp -- Setup OS info: Index " + indexStr + ". ItemId " + idPR + "--" + tmpStr);
                        if( idPR == idOSType)
                            OSTypes = tmpStr;
                    } else {
                        // A new index takes the next slot. When 50 slots are already used, the
                        // batch is flushed first. For example, the 51st distinct index writes
                        // slots 0 to 49, clears them and then becomes slot 0.
                        if( !indexVect.contains(indexStr)) {
                            if( count >= 50 ) {
                                //update data before continue
                                DebugOutput.log( viewDebug, 15, "SWDeploymentDcComp -- Need to update data before continue");
                                updateSWInventoryTable(deviceKey, count);
                                //cleanup and continue
                                count = 0;
                                cleanArrays();
                                indexVect.removeAllElements();
                            }
                            count++;
                            indexVect.addElement(indexStr);
                        }
                        // Looks up the slot of the current index, whether it was just added or
                        // seen earlier in the batch.
                        arrIndex = indexVect.indexOf(indexStr);
                        // Both name ids fill the name. A firmware name also sets status "2", which
                        // passes the stat != 1 filter, unless an idSWStatus response for the same
                        // index comes later and overwrites it.
                        if( idPR == idSWName) {
                            SWNames[arrIndex] = tmpStr;
                        } else if( idPR == idFWName) {
                            SWNames[arrIndex] = tmpStr;
                            SWStatus[arrIndex] = "2";
                        } else if( idPR == idSWDescription) {
                            // A software description is kept only if the slot is empty, while a
                            // firmware description always overwrites, so the firmware text wins in
                            // either arrival order.
                            if( SWDescriptions[arrIndex] == null)
                                SWDescriptions[arrIndex] = tmpStr;
                        } else if( idPR == idFWDescription) {
                            //always overwrite
                            SWDescriptions[arrIndex] = tmpStr;
                        } else if( idPR == idSWVersion) {
                            // idSWVersion fills only an empty slot, while idFWVersion and
                            // idSWVersion2 always overwrite. For example, "1.0" by idSWVersion and
                            // "1.1" by idSWVersion2 leave "1.1" in either order.
                            if( SWVersions[arrIndex] == null)
                                SWVersions[arrIndex] = tmpStr;
                        } else if( idPR == idFWVersion) {
                            SWVersions[arrIndex] = tmpStr;
                        } else if( idPR == idSWVersion2) {
                            // Overwrite the software version if there are
                            // multiple entries on the same index.
                            SWVersions[arrIndex] = tmpStr;
                        } else if( idPR == idSWStatus) {
                            // The status is stored as raw text and is parsed to a number only when
                            // the batch is written.
                            SWStatus[arrIndex] = tmpStr;
                        } else {
                            DebugOutput.log( viewDebug, 20, "SWDeploymentDcComp -- invalid index" + idPR);
                        }
                    }
                }
                //Process the unresolved data
                updateSWInventoryTable(deviceKey, count);  //Data can be in current buffer or not.
                // Runs after the final flush, when fileNames holds only rows that matched no
                // polled name in any batch; those rows are deleted.
                removeDeviceUninstalledSW(deviceKey);
                // Empties the buffer the collector filled, once all of its responses have been
                // processed.
                DcBuffer.removeAllElements();
            }
            // The user may still be unset if determineOutputState never loaded it; the status
            // refresh below needs it.
            if( user == null ) {
                user = WbemUser.getUser(subJob.getJobWeAreApartOf().getExeUserId());
            }
            //Refresh display
            updateDeviceSWInventoryStatus(device, user);
        } catch (Exception e) {
            // Errors are only printed here; the database helpers record failures in errorCode
            // themselves.
            e.printStackTrace();
        }
    }
    /**
     * Fills fileNames and fileVersions with the trimmed name and version of each stored row. On an
     * error it sets the failure code and may leave the vectors partly filled.
     */
    private void getDeviceInstalledSW(int deviceKey) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        DebugOutput.log( viewDebug, 15, "SWDeploymentDcComp.getDeviceInstalledSW for device "+deviceKey);
        try {
            fileNames.removeAllElements();
            fileVersions.removeAllElements();
            myConnection = DatabaseManager.theDatabase.getConnection("SWDeploymentDcComp.getDeviceInstalledSW");
            stmt = myConnection.createStatement();
            rSet =stmt.executeQuery("select keyFileName, SWVersion from DC_SWInventory where deviceKey="+deviceKey);
            while(rSet.next()) {
                fileNames.addElement(rSet.getString("keyFileName").trim());
                fileVersions.addElement(rSet.getString("SWVersion").trim());
            }
        } catch (Exception e) {
            DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp.update DC_SWInventoryTable. Error "+ e);
            errorCode = GroupOperation.TASK_ERROR_RUN_FAILED;
            e.printStackTrace();
        } finally {
            closeConnection(myConnection, stmt, rSet);
            DebugOutput.log( viewDebug, 15, "SWDeploymentDcComp.getDeviceInstalledSW Device " + deviceKey + " has " + fileNames.size() + " records");
        }
    }
    /**
     * Builds one DELETE with an OR-joined placeholder for each leftover name. For example, two
     * names give "... AND ( keyFileName=? or keyFileName=?)". The size guard avoids building an
     * empty "()" clause.
     */
    private void removeDeviceUninstalledSW(int deviceKey) {
        int i;
        if (fileNames.size()> 0) {
            DebugOutput.log( viewDebug, 15, "SWDeploymentDcComp.removeDeviceUninstalledSW. Removing "+fileNames.size()+"items on device " + deviceKey);
            Connection myConnection = null;
            PreparedStatement stmt = null;
            try {
                String sqlStr = "delete from DC_SWInventory where deviceKey="+deviceKey+" AND (";
                for(i=0; i<fileNames.size();i++) {
                    if (i>0)
                        sqlStr += " or";
                    sqlStr += " keyFileName=?";
                }
                sqlStr += ")";
                myConnection = DatabaseManager.theDatabase.getConnection("SWDeploymentDcComp.removeDeviceUninstalledSW");
                stmt = myConnection.prepareStatement(sqlStr);
                for(i=0; i<fileNames.size();i++)
                    stmt.setString(i + 1, String.valueOf(fileNames.elementAt(i)));
                stmt.executeUpdate();
                DebugOutput.log( viewDebug, 20, "SWDeploymentDcComp. Removed entries for device " + deviceKey + ":"+sqlStr);
            } catch (Exception e) {
                DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp.update DC_SWInventoryTable. Error "+ e);
                errorCode = GroupOperation.TASK_ERROR_RUN_FAILED;
                e.printStackTrace();
            } finally {
                closeConnection(myConnection, stmt, null);
            }
        }
    }
    /**
     * Update DC_SWInventory table with the results from the data collection.
     */
    public void updateSWInventoryTable(int deviceKey, int recordCount) {
        Connection myConnection = null;
        PreparedStatement stmt = null;

        try {
            int i;
            int stat;
            int itemIndex = 0;
            myConnection = DatabaseManager.theDatabase.getConnection("SWDeploymentDcComp.updateSWInventoryTable");
            for (i = 0; i < recordCount; i++) {
                DebugOutput.log( viewDebug, 20, "SWDeploymentDcComp. DC component\n\t OSType "+ OSTypes + "\n\t Name "
                        + SWNames[i] + "\n\t Description "+ SWDescriptions[i]
                        + "\n\t Version " + SWVersions[i] + "\n\t Status "+SWStatus[i]+".");
                // Status defaults to 1, and a null or non-numeric value also becomes 1. For
                // example, "2" is stored, while "1" or "abc" is skipped.
                stat = 1;
                try {
                    if (SWStatus[i] != null)
                        stat = (new Integer( SWStatus[i])).intValue();
                } catch (Exception e) {
                    DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp.update Invalid DC.Status. Error "+ e);
                    if (viewDebug.check(30))
                        e.printStackTrace();
                    stat = 1;
                }
                /* Only valid entries should be in the database table */
                if (stat != 1) {
                    /* Add software description to resource if not existed */
                    storeSWTranslation(SWNames[i], SWDescriptions[i]);
                    // A polled name that matches a stored row is removed from both vectors, which
                    // marks the row as still present, so removeDeviceUninstalledSW keeps it.
                    itemIndex = fileNames.indexOf(SWNames[i]);
                    if (itemIndex >= 0 ) {
                        /* Compare version for the updating entry */
                        String curVersion = (String)fileVersions.elementAt(itemIndex);
                        fileVersions.removeElementAt(itemIndex);
                        fileNames.removeElementAt(itemIndex);
                        // Updates only when the version differs ignoring case, and clears
                        // versionweight for that row. String.valueOf turns a missing value into
                        // the text "null", which is what gets stored.
                        if( !(curVersion.equalsIgnoreCase(SWVersions[i])) ) {
                            // Closes the previous prepared statement before a new one replaces it,
                            // so only one is open at a time; the last one is closed in the finally
                            // block.
                            if( stmt != null ) stmt.close();
                            stmt = myConnection.prepareStatement("update DC_SWInventory set swversion=?, versionweight=null, swdescription=?, ostype=? where DeviceKey=" + deviceKey + " and keyFileName=?");
                            stmt.setString(1, String.valueOf(SWVersions[i]));
                            stmt.setString(2, String.valueOf(SWDescriptions[i]));
                            stmt.setString(3, String.valueOf(OSTypes));
                            stmt.setString(4, String.valueOf(SWNames[i]));
                            stmt.executeUpdate();
                            DebugOutput.log( viewDebug, 15, "   SWDeploymentDcComp.update component " + SWNames[i] + " version from:" + curVersion+" to:"+SWVersions[i]);
                        }
                    } else {
                        /* Add entry to the table */
                        if( stmt != null ) stmt.close();
                        // A name not stored yet is inserted with the current OS type, and
                        // versionweight is left out of the column list.
                        stmt = myConnection.prepareStatement("insert into DC_SWInventory (deviceKey, keyFilename, swversion, swdescription, ostype) values ("+deviceKey+", ?, ?, ?, ?)");
                        stmt.setString(1, String.valueOf(SWNames[i]));
                        stmt.setString(2, String.valueOf(SWVersions[i]));
                        stmt.setString(3, String.valueOf(SWDescriptions[i]));
                        stmt.setString(4, String.valueOf(OSTypes));
                        stmt.executeUpdate();
                        DebugOutput.log( viewDebug, 15, "   SWDeploymentDcComp. Add new component " + SWNames[i]);
                    }

                }
            }
        } catch (Exception e) {
            // An error on one row abandons the rest of the batch and records the failure code.
            DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp.update DC_SWInventoryTable. Error "+ e);
            errorCode = GroupOperation.TASK_ERROR_RUN_FAILED;
            e.printStackTrace();
        } finally {
            closeConnection(myConnection, stmt, null);
        }
    }
    /**
     * Add software description to resource string table
     * @param skey String
     * @param sDescEng String
     */
    synchronized private void storeSWTranslation(String skey, String sDescEng) {
        // Runs only when a "ja" string exists for the name and an English description is given. It
        // cuts "for Windows" and anything after it from the localized text, and cuts the English
        // text at its first "(". For example, "Agent (x86)" becomes the key "Agent". A label
        // resource is added under that key only if none exists.
        String tmpDesc = ApiUtility.getAString("SWName", skey, "keyName", "ja", "");
        String tmpDescEng = sDescEng;
        if( tmpDesc.length() > 0 && tmpDescEng != null) {
            // trim tmpDesc string
            int i;
            i = tmpDesc.indexOf("for Windows");
            if( i != -1)
                tmpDesc = tmpDesc.substring(0,i).trim();
            i = tmpDescEng.indexOf("(");
            if (i != -1)
                tmpDescEng = tmpDescEng.substring(0,i).trim();
            String tmp = ApiUtility.getAString("SWName", tmpDescEng, "label", "ja", "");
            if( tmp.length() == 0)
                ApiUtility.addResourceString("SWName", tmpDescEng, "label", "ja", tmpDesc, null);
        }
    }
    /**
     * Interface via XML post request for agent command
     * to obtain software inventory warning status
     * @param device Device
     * @param user WbemUser
     */
    public static void updateDeviceSWInventoryStatus(Device device, WbemUser user) {
    	// Posts an inventory request to the device's vcagent and maps the reply to a device
    	// status, falling back to URL registration and trust checks when the request fails. The
    	// status starts as UNKNOWN and is always written at the end.
    	SWMgrXMLHelper.HTTPResponseData respData;
    	int reqStat=0;
    	int respLen=0;
        DebugOutput.log(viewDebug, 10, "SWDeploymentDcComp.Get Inventory status from " + device.getDeviceName());
        StringBuffer reqBuffer = new StringBuffer(2048);
        // Send HTTP post request
        SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
        String request = SWMgrXMLHelper.getInventoryRequest("XEDataCollection");
        respData = xmlHelper.newPostSWDRequest("POST",device,"vcagent", request, user);
        if( respData != null ) {
        	reqStat = respData.getOpStatus();
        	respLen = respData.getRespLen();
        }
        DeviceStatusType status = DeviceStatusType.UNKNOWN;
        // The reply counts as usable only with a status from 1 to 299 and a non-empty body. For
        // example, 200 with content is parsed, while 404 or 0 takes the fallback branch.
        if( (reqStat > 0) && (reqStat < 300) && (respLen > 0) ) {
            // Get status values from the response xml document.
            try {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                // The response comes from the device; do not resolve external entities
                docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                ByteArrayInputStream xmlStream = new ByteArrayInputStream(respData.getRespBuffer());
                Document doc = docBuilder.parse(xmlStream);
                Element eventElem = doc.getDocumentElement();
                String taskStat = null;
                boolean validEvent = false;
                // Only the first installedSoftware element is read. Its children are scanned from
                // last to first and each status child overwrites the result, so the status child
                // that comes first in document order wins.
                NodeList nodeList = eventElem.getElementsByTagName("installedSoftware");
                if (nodeList.getLength()>0) {
                    Node node = nodeList.item(0);
                    nodeList = node.getChildNodes();
                    // process all entries in task information field.
                    for( int i = nodeList.getLength(); i > 0; i--) {
                        node = nodeList.item(i-1);
                        if( node.getNodeName().equals("status")) {
                            Element tmpElement = (Element)nodeList.item(i-1);
                            taskStat = tmpElement.getAttribute("value").trim();
	                        DebugOutput.log( viewDebug, 10,"SWDeploymentDcComp. received Inventory Status "+taskStat);
	                        // Values 0, 1 and 2 map to NORMAL, MINOR and MAJOR, and any other
	                        // number leaves the status unchanged. A non-numeric value throws, and
	                        // the catch below keeps the status set so far.
	                        Integer inventoryStatus = new Integer(taskStat);
	                        switch (inventoryStatus.intValue()) {
	                        case 0:
	                            status = DeviceStatusType.NORMAL;
	                            break;
	                        case 1:
	                            status = DeviceStatusType.MINOR;
	                            break;
	                        case 2:
	                            status = DeviceStatusType.MAJOR;
	                            break;
	                        }
                        }
                    }
                }
            } catch (Exception e) {
                DebugOutput.log( viewDebug, 5,"SWDeploymentDcComp.Process getInventory request error " + e);
                e. printStackTrace();
            }
        } else {
            DebugOutput.log( viewDebug, 5,"SWDeploymentDcComp.Failed to get inventory from device " + device.getDeviceName());
            //check whether the vcagent URL is registered for the device and its trust status.
            Connection myConnection = null;
            Statement stmt = null;
            ResultSet rSet =null;
            try {
                int trustStatus;
                // The first query checks whether a vcagent URL is registered for this device.
                String sqlStr = "select devicekey from deviceURLs where urlname='compaq.hmmo.vcagent'" + " and devicekey=" + new Integer(device.getDeviceDbKey());
                myConnection = DatabaseManager.theDatabase.getConnection("SWComponentEventHandler.updateDeviceSWInventoryStatus1");
                stmt = myConnection.createStatement();
                rSet = stmt.executeQuery(sqlStr);
                // With a registered URL, a trust request is made and the trust status is read; any
                // value other than 1 gives SW_NOTRUST, while 1 or no row leaves UNKNOWN. Without a
                // URL, the status is SW_NOVCA.
                if (rSet!=null && rSet.next()) {
                    // The first result set and statement are closed before the connection is
                    // reused for the trust query.
                    rSet.close();
                    rSet = null;
                    stmt.close();
                    DetermineTrustStatus.makeTrustRequest(device.getDeviceDbKey());
                    stmt =  myConnection.createStatement();
                    sqlStr = "select status from truststatus where devicekey=" + new Integer(device.getDeviceDbKey());
                    rSet = stmt.executeQuery(sqlStr);
                    if (rSet!=null&&rSet.next()) {
                        trustStatus = rSet.getInt(1);
                        if (trustStatus != 1)
                            status = DeviceStatusType.SW_NOTRUST;
                    }
                } else {
                    status = DeviceStatusType.SW_NOVCA;
                }
            } catch (SQLException se) {
                DebugOutput.log( viewDebug, 5,"SWDeploymentDcComp.updateDeviceSWInventoryStatus - error retrieving trust status");
                se.printStackTrace();
            } finally {
                closeConnection(myConnection, stmt, rSet);
            }
        }
        DebugOutput.log( viewDebug, 5,"SWDeploymentDcComp.Set device SW status to " + status	);
        // The status is set even when it is still UNKNOWN, which replaces any earlier software
        // status from this source.
        device.setDeviceStatus(SWStatusSource, status);
    }
    /**
     * Remove all entries associated with specific device
     * @param deviceKey int
     */
    static public void deleteDeviceSWVersionEntries(int deviceKey) {
        // Removes every inventory row for the device. Errors are only logged, and the statement
        // and connection are closed inline instead of through closeConnection.
        Connection myConnection = null;
        Statement stmt = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("SWComponentEventHandler.updateSWCEventTable");
            stmt = myConnection.createStatement();
            stmt.executeUpdate("delete from DC_SWInventory where deviceKey="+deviceKey);
        } catch (Exception se) {
            DebugOutput.log( viewDebug, 5,"SWDeploymentDcComp.DC_SWInventory. Delete entry error "+ se);
        } finally {
            try {
                if( stmt != null ) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DebugOutput.log( viewDebug, 5, "SWDeploymentDcComp.Close connection error " + sqle);
            } finally {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException ignored){}
            }	
        }
    }
}
