/*
 * Caches the latest status record the automation server sends for each operation and answers page
 * queries about those operations as strings. The flow is register, which asks the server to open a
 * status display for an operation, seeds a placeholder record and adds the event listener once per
 * start; eventOccurred, which replaces cached records and updates the waiting, changed and
 * events-received state; and the get methods, which read that state. executeTaskNow and
 * cancelRunningTask send requests for cached operations. stop, destroy and finalize all reach
 * deregisterAllTasks, which removes the listener, tells the server to stop monitoring and empties
 * the cache.
 */
package compaq.ui.OpStatus;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.ScheduleModel;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TaskPollApplet extends WbemApplet implements AutomationListener {
   /**
    * Latest OperationStatusDisplay per operation, keyed by Integer op id; register stores a
    * placeholder and eventOccurred replaces it. Whenever htTaskWaiting is also locked, this lock
    * is taken first.
    */
   Hashtable htTaskData = new Hashtable();
   /**
    * Per-operation Integer flag; eventOccurred sets 1 on every accepted event and a missing entry
    * reads as 0 in getHasChanged. deregisterAllTasks does not clear this table, so flags survive a
    * stop and start.
    */
   Hashtable htHasChanged = new Hashtable();

   /**
    * Per-operation "true" or "false" string. executeTaskNow sets "true", eventOccurred puts back
    * "false" once the task runs or its run count moves, and getIsRunning reports "true" while it
    * is set.
    */
   Hashtable htTaskWaiting = new Hashtable();
   /**
    * Op ids for which an event replaced an existing record; getRunCount returns an empty string
    * for any id not listed here.
    */
   Vector vectorTaskEventsReceived = new Vector();

   /**
    * Set once deregisterAllTasks has run with an engine. After that, until start runs again,
    * events are ignored and further deregistration does nothing.
    */
   boolean shutDown = false;

   /**
    * True once the listener has been added since the last start, so register adds it just once.
    */
   boolean started = false;
   boolean destroyed = false;

   DebugSubsystem WapDebugLevel = null;
   /**
    * Static, so expansion state is shared by every instance of this class and outlives a single
    * applet; the reset methods clear it for all of them.
    */
   static Hashtable htTaskExpanded = new Hashtable();
   static Hashtable htCategoryExpanded = new Hashtable();

   public void init() {
      super.init();

      WapDebugLevel = DebugOutput.getDebugSubsystem("WapPageTaskList");
   }

   public void initialize() {
   }

   public void start() {

      super.start();

      // After a stop that removed the listener, let the next register add it again.
      if (shutDown) {
         shutDown = false;
         started = false;
      }

      // If there are errors opening the connection, display a message
      // However, let the applet continue.
      String errTitle = getParameter("ErrTitle");
      String errMsg   = getParameter("ErrMsg");

      if ((errTitle != null) && (errMsg != null)) {
         javax.swing.JOptionPane.showMessageDialog(null, errMsg, errTitle,
                                                   javax.swing.JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Removes the listener and releases every cached operation on the server; a later start clears
    * shutDown so the applet can register again.
    */
   public void stop() {
      deregisterAllTasks();
   }

   public void destroy() {
      // Deregistration runs before the base class destroy does its teardown.
      stop();
      super.destroy();
      destroyed = true;
   }

   protected void finalize() throws Throwable {
      // Make sure we have de-registered
      try {
         // Does nothing if stop already ran, because shutDown is then set; an exception here is
         // swallowed so super.finalize still runs.
         deregisterAllTasks();
      } catch (Exception ex) {
      }

      super.finalize();
   }

   /**
    * With no engine this only logs, so no placeholder is stored and getters keep returning their
    * no-record values. Calling it again for an id already cached overwrites the current record
    * with a new placeholder and resets waiting to "false".
    */
   public void register(int operationId) {

      DebugOutput.log(WapDebugLevel, 5, "Registering task " + operationId + " started = " + started);

      if (InterconnectEngine.maEngine == null)
         DebugOutput.log(WapDebugLevel, 5,
                         "[TaskPollApplet] Unable to connect to the Server.");
      else {
         // Make sure we have started our event listener
         if (!started) {
            // The listener is added on the first successful register after each start.
            InterconnectEngine.maEngine.addEventSink(this, "compaq.OperationStatusOpened");
            started = true;
         }

         // Tell the server we want the status of an operation
         DebugOutput.log(WapDebugLevel, 5, "Registering task creating event");
         // The open request carries only the op id as its payload.
         NetAutomationEventRequest rm =
            new NetAutomationEventRequest(new Object(), "compaq.OperationStatusDisplayOpen", new Integer(operationId));
         InterconnectEngine.maEngine.fireEvent(rm);

         /* Use it for default data until updated info comes back,
            so that we always have some value.  */
         OperationStatusDisplay taskData = new OperationStatusDisplay(operationId, 0);
         Integer objOpId = new Integer(operationId);
         // Locks htTaskData then htTaskWaiting, the same order eventOccurred and
         // deregisterAllTasks use.
         synchronized (htTaskData) {
            htTaskData.put(objOpId, taskData);
            synchronized (htTaskWaiting) {
               htTaskWaiting.put(objOpId, new String("false"));
            }
         }
      }
   }

   /**
    * Stops the record, then sends the monitor request with a two-element vector: the constant 2
    * first and the op id second. Called only from deregisterAllTasks while htTaskData is locked.
    */
   private void deregisterTask(OperationStatusDisplay opStatus) {
      if (InterconnectEngine.maEngine == null)
         DebugOutput.log(WapDebugLevel, 5,
                         "[TaskPollApplet] Unable to connect to the Server.");
      else {
         int opId = opStatus.getOperationId();
         opStatus.stop();

         // Tell the server to stop monitoring the operation
         Vector v = new Vector(2);
         v.addElement(new Integer(2));
         v.addElement(new Integer(opId));
         NetAutomationEventRequest rm =
            new NetAutomationEventRequest(new Object(), "compaq.OperationStatusDisplayMonitor", v);
         InterconnectEngine.maEngine.fireEvent(rm);
         DebugOutput.log(WapDebugLevel, 5, "Deregistering task " + opId);
      }
   }

   /**
    * Guarded by shutDown so repeated calls from stop, destroy and finalize send the server one set
    * of requests. With no engine it only logs and leaves shutDown false.
    */
   public void deregisterAllTasks() {
      if (InterconnectEngine.maEngine == null)
         DebugOutput.log(WapDebugLevel, 5,
                         "[TaskPollApplet] Unable to connect to the Server.");
      else if (!shutDown) {
         // Unregister our event listener
         InterconnectEngine.maEngine.removeEventSink(this, "compaq.OperationStatusOpened");
         // Each cached record gets its own monitor request before the tables are emptied.
         synchronized (htTaskData) {
            Enumeration enumeration = htTaskData.elements();

            while (enumeration.hasMoreElements()) {
               deregisterTask((OperationStatusDisplay)enumeration.nextElement());
            }

            htTaskData.clear();

            synchronized (htTaskWaiting) {

               htTaskWaiting.clear();
            }
            // Cleared too, so getRunCount stays empty for every op until a later event re-adds it.
            vectorTaskEventsReceived.removeAllElements();
         }

         // From here eventOccurred ignores events until start clears the flag.
         shutDown = true;
      }
   }

   /**
    * The event must be a GenericEvent holding an OperationStatusDisplay; any exception, such as a
    * failed cast, is logged at level 10 and the event is dropped.
    */
   public final void eventOccurred(AutomationEvent e) {

      if (!shutDown) {
         try {
            compaq.Automation.GenericEvent ge = (compaq.Automation.GenericEvent)e;
            OperationStatusDisplay osd        = (OperationStatusDisplay)ge.getData();
            int opId = osd.getOperationId();
            Integer objOpId = new Integer(opId);

            DebugOutput.log(WapDebugLevel, 5,
                            "EVENT RECEIVED -- OSD = " + osd.toString());

            synchronized (htTaskData) {

               OperationStatusDisplay taskData = (OperationStatusDisplay)htTaskData.get(objOpId);

               synchronized (htTaskWaiting) {

                  // Set for every accepted event, including ones for ops with no cached record.
                  setHasChanged(opId, 1);
                  /* Clear the waiting flag once the task is running
                     or its run count has changed. */
                  if (taskData != null) {
                     OperationStatusDisplay prevOsd = (OperationStatusDisplay)htTaskData.remove(objOpId);
                     htTaskData.put(objOpId, osd);
                     // Example: after executeTaskNow sets waiting, an event with isRunning false
                     // and run count 4, same as before, keeps waiting "true"; the next event with
                     // run count 5 clears it.
                     if (osd.getIsRunning() || (prevOsd != null && prevOsd.getRunCount() != osd.getRunCount())) {
                        htTaskWaiting.remove(objOpId);
                        htTaskWaiting.put(objOpId, new String("false"));
                     }
                     // Only events that replace an existing record mark the op as received, which
                     // is what makes getRunCount non-empty.
                     if (!vectorTaskEventsReceived.contains(objOpId)) {
                        vectorTaskEventsReceived.addElement(objOpId);
                     }
                  } else {
                     // An op with no record is cached anyway but not marked received, so its run
                     // count stays hidden until a second event.
                     htTaskData.put(objOpId, osd);
                     htTaskWaiting.put(objOpId, new String("false"));
                  }
               }
            }
         } catch (Exception except) {
            DebugOutput.log(WapDebugLevel, 10,
                            "EXCEPTION ERROR in eventOccurred()!  ");
         }
      }
   }

   /**
    * Returns 0 for an op that has had no event and no setHasChanged call.
    */
   public int getHasChanged(int opId) {
      Integer hc = (Integer)htHasChanged.get(new Integer(opId));

      if (hc == null) {
         DebugOutput.log(WapDebugLevel, 25,
                         "Has changed null for " + opId);
         return 0;
      } else {
         DebugOutput.log(WapDebugLevel, 25,
                         "Has changed " + hc + " for " + opId);
         return hc.intValue();
      }
   }

   /**
    * Stores val for the op whether or not an entry exists.
    */
   public void setHasChanged(int opId, int val) {
      Integer hc = (Integer)htHasChanged.get(new Integer(opId));

      if (hc == null) {
         hc = new Integer(val);
         htHasChanged.put(new Integer(opId), hc);
      } else {
         htHasChanged.remove(new Integer(opId));
         hc = new Integer(val);
         htHasChanged.put(new Integer(opId), hc);
      }
   }

   /**
    * Returns the loading text when no record is cached, the completion time formatted by
    * XeDateAndTime when one is set, and the never text otherwise.
    */
   public String getLastRun(int opId) {
      String strLastRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                                WbemApplet.language);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));

      }

      if (taskData != null) {
         java.sql.Timestamp whenCompleted = taskData.getWhenCompleted();

         if (whenCompleted != null) {
            strLastRun =
               compaq.Utility.XeDateAndTime.getDateAndTimeWithDay(new java.util.Date(whenCompleted.getTime()),
                                                                  true);
         } else {
            strLastRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_NEVER,
                                               WbemApplet.language);
         }
      }
      DebugOutput.log(WapDebugLevel, 25,
                      "TaskPollApplet::getLastRun(" + opId + ") returned        : " +
                      strLastRun);
      return strLastRun;
   }

   /**
    * Keeps the loading text while the op is running or waiting, and when it has no record or no
    * next valid run time.
    */
   public String getNextRun(int opId) {
      String strNextRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                                WbemApplet.language);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));
      }

      if (taskData != null) {
         if (getIsRunning(opId).equalsIgnoreCase("true") || getIsWaiting(opId).equalsIgnoreCase("true")) {
            strNextRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                               WbemApplet.language);
         } else {

            java.util.Date nextRun = taskData.getNextValidRunTime();

            if (nextRun != null) {
               // A manual or run-now task shows the manual-run text, whatever the next-run
               // time.
               if (taskData.getWhenToExecute() == ScheduleModel.EXECUTE_MANUAL ||
                   taskData.getWhenToExecute() == ScheduleModel.EXECUTE_RUNNOW) {

                  strNextRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_MANUAL,
                                                     WbemApplet.language); // This task will run when manually executed
               } else if (nextRun.getYear() > 1000) {
                  strNextRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_NEVER,
                                                     WbemApplet.language);
               } else {
                  strNextRun = compaq.Utility.XeDateAndTime.getDateAndTimeWithDay(nextRun,
                                                                                  true);
               }
            }
         }
      }
      return strNextRun;
   }

   /**
    * The loading text appears only when no record is cached; otherwise the record's editor user is
    * returned unchanged.
    */
   public String getTaskEditor(int opId) {
      String taskEditorName = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                                    WbemApplet.language);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));

      }

      if (taskData != null) {
         taskEditorName = taskData.getEditorUser();
      }
      return taskEditorName;
   }

   /**
    * Same pattern as getTaskEditor, for the schedule time filter name.
    */
   public String getTimeFilter(int opId) {
      String filterName = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                                WbemApplet.language);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));

      }

      if (taskData != null) {
         filterName = taskData.getScheduleTimeFilterName();
      }
      return filterName;
   }

   /**
    * Unlike getNextRun, reads the record's getNextRun and has no manual, never, running or waiting
    * cases; a null time keeps the loading text.
    */
   public String getDiscoveryNextRun(int opId) {
      String strNextRun = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                                WbemApplet.language);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));

      }

      if (taskData != null) {
         java.util.Date nextRun = taskData.getNextRun();

         if (nextRun != null) {
            strNextRun =
               compaq.Utility.XeDateAndTime.getDateAndTimeWithDay(nextRun,
                                                                  true);
         }
      }
      return strNextRun;
   }

   /**
    * Empty string, not the loading text, when no record is cached.
    */
   public String getPercentComplete(int opId) {
      String strPercentComplete = "";

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));
      }

      if (taskData != null) {
         strPercentComplete = "" + taskData.getPercentComplete();
      }
      DebugOutput.log(WapDebugLevel, 25,
                      "TaskPollApplet::getPercentComplete(" + opId + ") returned: " +
                      strPercentComplete);
      return strPercentComplete;
   }

   public String getIsScheduled(int opId) {
      String strIsScheduled = "";

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));
      }

      if (taskData != null) {
         strIsScheduled = "" + taskData.getIsScheduled();

      }
      DebugOutput.log(WapDebugLevel, 25,
                      "TaskPollApplet::getIsScheduled(" + opId + ") returned    : " +
                      strIsScheduled);
      return strIsScheduled;
   }


   /**
    * Falls back to the loading text when either the record or its schedule model is missing; the
    * model is rendered in the applet's language.
    */
   public String getSchedule(int opId) {
      String strSchedule = msgOpStatus.getString(msgOpStatus.TASKPOLL_LOADING,
                                                 WbemApplet.language);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));
      }

      if ((taskData != null) && (taskData.getScheduleModel() != null)) {
         strSchedule =
            "" + taskData.getScheduleModel().toString(WbemApplet.language);
      }
      DebugOutput.log(WapDebugLevel, 25,
                      "TaskPollApplet::getSchedule(" + opId + ") returned    : " +
                      strSchedule);
      return strSchedule;
   }

   /**
    * A waiting flag of "true" overrides the record, so a task just started with executeTaskNow
    * reads as running before any event confirms it; with no record the result is an empty string.
    */
   public String getIsRunning(int opId) {
      String strIsRunning = "";

      Integer objOpId     = new Integer(opId);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(objOpId);
      }

      if (taskData != null) {
         synchronized (htTaskWaiting) {
            String strIsWaiting = (String)htTaskWaiting.get(objOpId);
            if (strIsWaiting != null) {
               if (strIsWaiting.equalsIgnoreCase("true")) {
                  strIsRunning = "true";
               } else {
                  strIsRunning = "" + taskData.getIsRunning();

               }
            } else {
               strIsRunning = "" + taskData.getIsRunning();

            }
         }
      }
      DebugOutput.log(WapDebugLevel, 25,
                      "TaskPollApplet::getIsRunning(" + opId + ") returned      : " +
                      strIsRunning);
      return strIsRunning;
   }


   /**
    * Empty until an event has replaced this op's cached record.
    */
   public String getRunCount(int opId) {
      String strRunCount = "";

      Integer objOpId    = new Integer(opId);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(objOpId);
      }

      if ((taskData != null) && vectorTaskEventsReceived.contains(objOpId)) {
         strRunCount = "" + taskData.getRunCount();
      }
      return strRunCount;
   }

   /**
    * Anything other than a stored "true" gives "false".
    */
   public String getIsWaiting(int opId) {

      String strIsWaiting = "false";

      synchronized (htTaskWaiting) {

         String strIsWaitingFromHash = (String)htTaskWaiting.get(new Integer(opId));

         if (strIsWaitingFromHash != null) {

            if (strIsWaitingFromHash.equalsIgnoreCase("true")) {
               strIsWaiting = "true";
            }
         }
      }

      return strIsWaiting;
   }

   /**
    * An uncached op reads as not cancelled.
    */
   public String getWasCancelled(int opId) {

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));
      }

      if (taskData != null) {

         if (taskData.getWasCancelled()) {
            return "true";
         } else {
            return "false";
         }
      } else {
         return "false";
      }
   }

   /**
    * Unlike getWasCancelled, an uncached op, including any op after deregisterAllTasks, reads as
    * deleted.
    */
   public String getIsDeleted(int opId) {

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(new Integer(opId));
      }

      if (taskData != null) {

         if (taskData.getIsDeleted()) {
            return "true";
         } else {
            return "false";
         }
      } else {
         return "true";
      }
   }

   /**
    * Does nothing unless the op has a record. The waiting flag is set before the request is fired,
    * so getIsRunning and getIsWaiting report "true" at once, until eventOccurred sees the task
    * running or its run count change.
    */
   public void executeTaskNow(int opId, String userName) {

      Integer objOpId = new Integer(opId);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(objOpId);
      }
      if (taskData != null) {

         synchronized (htTaskWaiting) {

            htTaskWaiting.remove(objOpId);
            htTaskWaiting.put(objOpId, new String("true"));
         }

         DebugOutput.log(WapDebugLevel, 25,
                         "***** htTaskWaiting set to TRUE");

         // The request payload is the op id followed by the user name.
         java.util.Vector v = new java.util.Vector(2);
         v.addElement(objOpId);
         v.addElement(userName);

         InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,
                                                                             "compaq.OperationalGroup.executeNow",
                                                                             v));

      }


   }

   /**
    * Sends the op id and the run count from the cached record, and does nothing when no record is
    * cached; the waiting flag is left alone.
    */
   public void cancelRunningTask(int opId) {
      Integer objOpId = new Integer(opId);

      OperationStatusDisplay taskData;

      synchronized (htTaskData) {
         taskData = (OperationStatusDisplay)htTaskData.get(objOpId);
      }

      if (taskData != null) {

         java.util.Vector eventInfo = new java.util.Vector(2);

         eventInfo.addElement(objOpId);
         eventInfo.addElement(new Integer(taskData.getRunCount()));

         NetAutomationEventRequest rm = new NetAutomationEventRequest(this,
                                                                      "compaq.OperationalGroup.cancelTask",
                                                                      eventInfo);
         InterconnectEngine.maEngine.fireEvent(rm);
      }
   }

   /**
    * Defaults to "false" for ops never set.
    */
   public String getTaskExpanded(int opId) {
      Integer objOpId    = new Integer(opId);

      String isExpanded  = (String)htTaskExpanded.get(objOpId);

      if (isExpanded != null)
         return isExpanded;
      else
         return "false";
   }

   /**
    * Stores lowercase "true" or "false" and ignores any other value, keeping the previous state; a
    * null argument throws NullPointerException from toLowerCase.
    */
   public void setTaskExpanded(int opId, String isExpanded) {
      isExpanded = isExpanded.toLowerCase();

      if (isExpanded.equalsIgnoreCase("true") ||
          isExpanded.equalsIgnoreCase("false")) {
         Integer objOpId = new Integer(opId);
         htTaskExpanded.remove(objOpId);
         htTaskExpanded.put(objOpId, new String(isExpanded));
      }
   }

   public void resetTaskExpanded() {
      htTaskExpanded.clear();
   }

   /**
    * Categories default to expanded, the opposite of tasks.
    */
   public String getCategoryExpanded(int idx) {
      Integer objIdx    = new Integer(idx);

      String isExpanded = (String)htCategoryExpanded.get(objIdx);
      if (isExpanded != null)
         return isExpanded;
      else
         return "true";
   }

   /**
    * Same rules as setTaskExpanded, keyed by category index.
    */
   public void setCategoryExpanded(int idx, String isExpanded) {
      isExpanded = isExpanded.toLowerCase();
      if (isExpanded.equalsIgnoreCase("true") ||
          isExpanded.equalsIgnoreCase("false")) {
         Integer objIdx = new Integer(idx);
         htCategoryExpanded.remove(objIdx);
         htCategoryExpanded.put(objIdx, new String(isExpanded));
      }
   }

   public void resetCategoryExpanded() {
      htCategoryExpanded.clear();
   }

}
