package compaq.Devices.versionControl;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.ui.baseapplet.WbemApplet;

 /*
 * The VersionControlApplet handles dialog between Cpq Insight Manager and the
 * VersionControlServer. It fires events at the VC server and receives events from
 * the server back
 *
 *
 */

public class VersionControlApplet extends WbemApplet implements AutomationListener {


    // Possible values for VCDB_Status

    // DB is up to date
    public final static String VCA_STATUS_FREE = "free";
    // DB is being updated
    public final static String VCA_STATUS_BUSY = "busy";
    // DB is not being updated but user requested an update (update might
    // not have occurred yet)
    public final static String VCA_STATUS_UPDATE = "update";
    // An error has occurred (will be reset to Free)
    public final static String VCA_STATUS_ERROR = "error";

    // indicates that stop() has unregistered the event sink
    boolean shutDown = false;
    // indicates that register() has added the event sink
    boolean registered = false;

	//indicate that we are being destroyed
	boolean destroyed = false;
    // current status
    private String vcdbStatus = VersionControlApplet.VCA_STATUS_FREE;

    // a user-visible string describing an error
    private String vcEventDescription = null;

    // a string containing info about the VCDB version
    private String vcdbInfo = "";
    String language = "en";

    public VersionControlApplet() {
        // take over the applet-wide language setting
        language = WbemApplet.language;
    }
    public void initialize() {
    }
    public void start() {
    }
    /**
     * The sink is removed only if register() added it. shutDown makes the later calls from
     * destroy() and finalize() do nothing.
     */
    public void stop() {

        if (registered && !shutDown) {
            InterconnectEngine.maEngine.removeEventSink(this, "compaq.VersionControl.response");
            shutDown = true;

        }

    }
    public void destroy() {
        // Unregister first so that no event arrives while the applet is torn down.
        stop();
        super.destroy();
		destroyed = true;
	}

	protected void finalize () throws Throwable {
		// Exceptions from stop() are ignored so that super.finalize() always runs.
		try {

			stop(); 
			
		}
		catch (Exception e) {}
		super.finalize();
	}

    /**
     * Register for VC events with the automation engine, unless already registered.
     *
     * The applet page MUST call this method or else this applet won't ever take
     * in VC events.
     * the VCA applet page must call stop() when it is being unloaded!
     */
    public void register() {

        // registered is never reset, so calling register() after stop() does not add the sink
        // again. Events stay ignored, because shutDown remains true.
        if (!registered) {
            InterconnectEngine.maEngine.addEventSink(this, "compaq.VersionControl.response");
            registered = true;
        }

    }
    /**
     * This is a callback method that is called when an event from the VC server is
     * available. This method isn't called by the user; it is put in place to get
     * notified of Version Control.
     *
     */
    public final synchronized void eventOccurred(AutomationEvent e)  {
        System.out.println("[vc applet] received event");

        // Because of this, IN_USE and UPDATE_DONE_OK leave no description rather than the previous
        // event's text.
        vcEventDescription = null; // catch unitialized desc if switch finds no valid state

        // if we're shutting down, don't you dare process events to set extraneous status values
        if (!shutDown) {
            // Any failure is swallowed, such as a non-GenericEvent or data that is not a
            // vcAppletResponse. The status is then unchanged, but the description has already been
            // cleared.
            try {
                GenericEvent ge = (GenericEvent)e; // or we can ignore this error and pretend everything works fine
                vcAppletResponse vu = (vcAppletResponse)ge.getData();
                switch (vu.getState()) {
                case vcAppletResponse.VCDB_STATUS_INVALID:
                    vcdbStatus = VersionControlApplet.VCA_STATUS_ERROR;
                    vcEventDescription = vu.getDescription(language); // get VC server error description here
                    break;

                case vcAppletResponse.VCDB_STATUS_UPDATE_IN_PROGRESS:
                    vcdbStatus = VersionControlApplet.VCA_STATUS_UPDATE;
                    vcEventDescription = vu.getDescription(language);
                    break;

                case vcAppletResponse.VCDB_STATUS_UPDATE_DONE_OK:
                    // no description is set for a successful update
                    vcdbStatus = VersionControlApplet.VCA_STATUS_FREE;
                    break;

                case vcAppletResponse.VCDB_STATUS_UPDATE_DONE_ERROR:
                    // display something
                    vcdbStatus = VersionControlApplet.VCA_STATUS_ERROR;
                    vcEventDescription = vu.getDescription(language);
                    break;

                case vcAppletResponse.VCDB_STATUS_IN_USE:
                    vcdbStatus = VersionControlApplet.VCA_STATUS_BUSY;
                    break;

                case vcAppletResponse.VCDB_STATUS_UPDATE_NOT_REQUIRED:
                    vcdbStatus = VersionControlApplet.VCA_STATUS_FREE;
                    vcEventDescription = vu.getDescription(language);
                    break;

                // Unknown state numbers are treated as errors.
                default:
                    vcdbStatus = VersionControlApplet.VCA_STATUS_ERROR;
                    vcEventDescription = vu.getDescription(language);
                }

                // record the current VCDB version if it comes with the event
                String info = vu.getVcdbInfo();
                // An event without info keeps the last known VCDB version.
                if (info != null && info.length() > 0) {
                    vcdbInfo = info;
                }

            } catch (Exception ee) {}
        } // shutDown

    }
    /**
     * Returns the description of the last VC event, or an empty string if there is none.
     */
    public String getVcEventDescription() {
        if (vcEventDescription != null && vcEventDescription.length() > 0) {
            return vcEventDescription;
        } else {
            return new String("");
        }
    }
    /**
    * Returns the current VCDB version info string. This doesn't always have a
    * value and it will usually remain the same, so it can be cached inside the
    * client.
    */
    public String getVcdbInfo() {

        if (vcdbInfo != null && vcdbInfo.length() > 0) {
            return vcdbInfo;
        } else {
            return "";
        }
    }
    /**
    * Returns the current status of the VersionControl Server
    *
    */
    public synchronized String getVcdbStatus() {
        // free and update persist until the next event. A poller reading twice after an error sees
        // "error", then "free".
        String val = vcdbStatus;
        // a 'busy' or 'error' status is reported only once, then falls back to 'free'
        if (vcdbStatus.equalsIgnoreCase(VersionControlApplet.VCA_STATUS_BUSY) || vcdbStatus.equalsIgnoreCase(VersionControlApplet.VCA_STATUS_ERROR)) {
            vcdbStatus = VersionControlApplet.VCA_STATUS_FREE;
        }

        return val;
    }
    public void updateVcdb( String update,
                            String proxyaccess, String server, String port, String name, String pw, String save,
                            String age) {
        // Set before the request is fired, so a poll made before the server answers already
        // reports "update".
        synchronized (this) {
            vcdbStatus = VCA_STATUS_UPDATE;
            vcEventDescription = null; // reset error description, if any
        }

        vcAppletRequest vu = new vcAppletRequest(
                                  update,
                                  proxyaccess,
                                  server,
                                  port,
                                  name,
                                  pw,
                                  save,
                                  age

                              );
        // language was copied from WbemApplet in the constructor, so later changes there are not
        // picked up.
        vu.setLanguage(language); // hand over current language so that applet dialog
        // doesn't pop up with strings that are in a different language than the other
        // GUI elements
        InterconnectEngine.maEngine.fireEvent( new NetAutomationEventRequest(this, "compaq.VersionControl.request", vu ));
        System.out.println("[vc applet] fired event: " + vu);
    }

}
