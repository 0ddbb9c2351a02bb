/*
 * Receives software repository events from the automation engine, queues them, and on one
 * background thread turns each into a device notice plus a database row. start() registers this
 * object as the sink for the repository category and launches run(). eventOccurred() pushes each
 * matching payload onto a static queue and wakes the worker. The worker pops a payload (a Vector
 * holding a device IP address and an XML document) and hands both to processEvent().
 * processEvent() finds the device, reads the XML "id" element and records package or bundle add
 * and delete events. stop() unregisters the sink, drains the queue for a bounded time, then
 * signals the worker to exit.
 */
package compaq.Devices.SWDeployment;

import com.objectspace.jgl.Queue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.Runnable2;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWRepositoryEventHandler implements Runnable, AutomationListener {
 
    public static final String SWRepositoryCategoryId = "vcrepository";
    /**
     * Numeric id for the repository category, resolved once per instance; eventOccurred() compares
     * incoming event ids against it.
     */
    int SWReposId = Message.getMessageId(SWRepositoryCategoryId);

    /**
     * The four accepted values of the XML "id" element; processEvent() matches them ignoring case,
     * so "PackageAdd" is accepted too.
     */
    public static final String SWRepositoryEventPkgAddId = "packageadd";
    public static final String SWRepositoryEventPkgDelId = "packagedelete";
    public static final String SWRepositoryEventBdlAddId = "bundleadd";
    public static final String SWRepositoryEventBdlDelId = "bundledelete";
    
    public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
      
    /**
     * Static, so the sink registration and worker thread happen once per JVM until stop(), however
     * many instances call start().
     */
    static boolean registeredEvent = false;
  	/**
  	 * Holds event payloads between eventOccurred() and run(); the code below reaches it only
  	 * through the synchronized push, pop and size methods.
  	 */
  	static Queue eventQueue = new Queue();

    /**
     * Loop condition for run() and waitForEventAvailable(); start() sets it to false and stop()
     * sets it to true.
     */
    private boolean terminate = false;

    public void SWRepositoryEventHandler() {
    }
    
    public String ComponentName(){
        return "SWRepositoryEventHandler";
    }

    /**
     * Only the first call since startup or stop() registers the sink and starts the thread; later calls do nothing.
     */
    public synchronized void start(){
        if (registeredEvent == false) {
            DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.Start");
            InterconnectEngine.maEngine.addEventSink(this, SWRepositoryCategoryId);
            registeredEvent = true;  
            // Cleared before the thread starts, so a handler restarted after stop() does not leave
            // its loop at once.
            terminate = false;
            Runnable2.runThis(this);
        }
    }

    public void stop() {
        DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.Stop");
        // Unregistered first so that no new events arrive while the queue drains.
        InterconnectEngine.maEngine.removeEventSink(this, SWRepositoryCategoryId);
        int waitCount = 0;
    	// Waits in 500 ms steps for the worker to empty the queue and gives up after 120 checks,
    	// about 60 seconds, so stop() cannot hang on a stalled worker. Any events still queued at
    	// that point stay in the static queue.
    	while (getEventQueueSize() > 0) {
        	try { Thread.sleep(500); } catch (Exception ig) {} 
        	if (++waitCount > 120) 
              break;
    	} 
        // The flags change under the same monitor that waitForEventAvailable() waits on, so
        // notifyAll() wakes the worker, which then sees terminate set and leaves run().
        synchronized (this) {
            registeredEvent = false;
            terminate = true;
            notifyAll();
        }
    }

    public void eventOccurred(AutomationEvent ae) {
        int myEventId = ae.getEventId();

        // Only events of the repository category are queued; the payload is passed on unchecked,
        // and run() later casts it to a Vector.
        if (ae.getEventId() == SWReposId) {  
      	  DebugOutput.log(viewDebug, 5,"SWRepositoryEventHandler.eventOccurred.\t" + System.currentTimeMillis());
      	  GenericEvent ge = (GenericEvent)ae;
          Object request = ge.getData();
          pushSWREventObj(request);
        }
    }

    /* Method run
     * main thread. It will wait for an event to be ready
     */
    public void run() {
    	// Each pass waits, then handles at most one event. Any exception, including one from a
    	// payload of the wrong type, is printed and the loop goes on to the next event.
    	while (!terminate) {
            try {
                 DebugOutput.log(viewDebug, 20, "SWRepositoryEventHandler.Waiting for HTTP Event ");
                     
                 // wait here for an event to be available to process
                 waitForEventAvailable();
                   
                 // The queue can still be empty here when the wait ended only because terminate
                 // was set.
                 if (getEventQueueSize() != 0) {
                     Vector eventData = (Vector)popSWREventObj();
                     DebugOutput.log(viewDebug, 10, "SWRepositoryEventHandler.Start response.\t" + System.currentTimeMillis());
                     String devIpAddr = (String)eventData.elementAt(0);
                     String XMLData = (String)eventData.elementAt(1);
                     processEvent(devIpAddr, XMLData);
               
                     DebugOutput.log(viewDebug, 10, "SWRepositoryEventHandler.End response.\t" + System.currentTimeMillis());
                 }
             } catch (Exception e) {
                 System.out.println("SWRepositoryEventHandler.Run() Error "+e);
             }            
        }
    }
    
    public synchronized void waitForEventAvailable() 
    {
        // A loop rather than a single wait, so the worker rechecks both conditions after every
        // wake-up, including the one from stop() and spurious wake-ups.
        while(getEventQueueSize() == 0 && !terminate) {
            try {
                wait();
    	    } catch(Exception ex) {
                System.out.println("SWRepositoryEventHandler.IsEventAvailable Error "+ex);		      
            }
        }
    }

    public synchronized Object popSWREventObj() {
        // run() calls this only after seeing a non-empty queue, so the pop has an element to
        // remove.
        return( eventQueue.pop() );
    }

    public synchronized void pushSWREventObj(Object obj) {
    	eventQueue.push(obj);
        // Wakes the worker blocked in waitForEventAvailable() so the new payload is handled
        // without delay.
        notifyAll(); 
    }

    public synchronized int getEventQueueSize() {
    	return( eventQueue.size() );
    }
   
    /**********************************************************************************
    * ProcessEvent, called when a valid event is received
    **********************************************************************************/
    public void processEvent(String devIpAddr, String XMLData) {
        int noticeId;
        ResultSet rSet = null;
        Connection myConnection = null;
        PreparedStatement stmt = null; 
        
        DebugOutput.log(viewDebug, 25, "SWRepositoryEventHandler.processEvent XMLData\n" + XMLData);
    
        try {
            // get the device that the event was received from (based on IP address)
            Device dev = AddressableDevice.getDeviceByIpAddress(devIpAddr);
            // Events from an IP address with no known device are logged and dropped, with no
            // notice and no database row.
            if (dev == null) {
                DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.processEvent. Received HTTP event from undiscovery device (" + devIpAddr + ")");
                return;
            }
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs from the received data
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // Converted as UTF-8.
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData.getBytes("UTF-8"));
            Document doc = docBuilder.parse(xmlStream);
      
            Element eventElem = doc.getDocumentElement();
            Element tmpElement;
            Node valNode;
            String eventType=null;
            boolean validEvent = false;
    
            // get the "id" element
            NodeList nodeList = eventElem.getElementsByTagName("id");
            // Only the first "id" element found anywhere under the root is read. If it has no
            // child node, getFirstChild() returns null, and the exception that follows is caught
            // and printed by the outer handler.
            if (nodeList.getLength() > 0) {
                tmpElement = (Element)nodeList.item(0);
                valNode = tmpElement.getFirstChild();
                eventType = valNode.getNodeValue().trim();
            }  

            if (eventType != null) {
               if (((eventType.equalsIgnoreCase(SWRepositoryEventPkgAddId)) || (eventType.equalsIgnoreCase(SWRepositoryEventBdlAddId)) ||
                 (eventType.equalsIgnoreCase(SWRepositoryEventPkgDelId)) || (eventType.equalsIgnoreCase(SWRepositoryEventBdlDelId))) )  {
                  DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.processEvent. Status event from device " + dev.getDeviceName());

                  // add an active informational notice for the device
                  noticeId = NoticeApi.addNewNotice("compaq.devstatus.repository", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL, dev);

                  try {
                      myConnection = DatabaseManager.theDatabase.getConnection("SWRepositoryEventHandler.updateVCREventTable");
                      // Stores the notice id together with the full raw XML text, so the row can
                      // be matched to its notice.
                      stmt = myConnection.prepareStatement("insert into SWReposEvents values (?, ?)"); 
                      stmt.setInt(1, noticeId);
                      stmt.setString(2, XMLData);
                      stmt.executeUpdate();
                  } catch (Exception sqle) {
                      DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.updateVCREventTable. Error " + sqle);
                  } finally {
                      // close the database connection back into the pool
                      closeConnection(myConnection, stmt, rSet);
                  }
              } else {
                 DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.processEvent. Received invalid event type " + eventType + " on device " + dev.getDeviceName());
              }
           } else {
              DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.processEvent. Received invalid event type. No id tag.");
           }
        } catch (Exception e) {
             System.out.println("SWRepositoryEventHandler.ProcessEvent() Error"+e);
        }
  }

  /**
   * closeConnection()	Closes the database connection and frees up all related resources
   *						after a call to the database.
   */
  private static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet) {
    // Null arguments are skipped, so callers can pass whichever of the three they actually opened.
    try {
      if (rSet != null) {
        rSet.close();
        rSet = null;
      }
      if (stmt != null) {
        stmt.close();
        stmt = null;
      }
    } catch(SQLException sqle) {
      DebugOutput.log(viewDebug, 5, "SWDeploymentDcComp.Close connection error " + sqle);
    }
    // close the database connection back into the pool
    try {
      // Release is attempted even when closing the statement failed, and any SQLException it
      // throws is ignored.
      DatabaseManager.theDatabase.releaseConnection(myConnection);
    } catch (SQLException e) {}

  } // closeConnection()

}
