/*
 * Opens the page behind a device status cell by asking the server to build its URL and acting on
 * the reply. openHotLink packs the clicked row's notice id and home-page flag into a UrlObject,
 * registers this renderer for the reply event, and sends the request event. It then hands the
 * request to the engine with a timeout of 300000. eventOccurred takes the UrlObject carried by the
 * reply, opens its URL in the frame that its display mode and home-page flag select, and then
 * drops the registration. The uo field is shared between the request and the reply.
 */
package compaq.ui.View.TableView;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

public class DeviceStatusRenderer extends StatusRenderer
    implements AutomationListener {
    /**
     * Set on each hot-link open and read by eventOccurred for its logging, so a reply is logged
     * under the subsystem fetched by the last open.
     */
    DebugSubsystem   myDebugLevel = null;
    /**
     * Holds the outgoing request object first; eventOccurred then replaces it with the UrlObject
     * carried by the reply.
     */
    UrlObject     uo;

    /**
     * Does nothing unless the inherited viewModel is set; data is the clicked row, and its first
     * element must be the Integer notice id.
     */
    public void openHotLink(Object data, int xPos, Object cObj) {

        Vector row = (Vector) data;
        if (viewModel != null) {
            try {
                Integer iNum = (Integer) row.elementAt(0);

            myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");

                uo = new UrlObject();

                MapleTableSorter mts = (MapleTableSorter) table.getModel();
                // The home-page flag travels with the request so that the reply can choose the
                // workspace frame.
                if (mts.isViaHomePage())
                    uo.isViaHomePage = true;
                uo.associatedNoticeId = iNum;
                uo.linkType = UrlObject.DEVICE_STATUS_RENDERER;

                // Registered before the request is sent so that the reply has a listener when it
                // arrives.
                InterconnectEngine.maEngine.addEventSink(
                    this, "compaq.BuildDeviceListUrl.reply");
            
                DebugOutput.log( myDebugLevel, 15, "DeviceListUrlProcessor: Firing event compaq.BuildDeviceListUrl.request" );

                NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.BuildDeviceListUrl.request", uo );
            NetClientSenderThread.setPreferredWaitTime( 75L );
                InterconnectEngine.maEngine.waitForEvent(rm, 300000);

            } catch (Exception e) {
                System.out.println("\tProcessing Device Status page error: " + e);
                // Any failure in building or sending the request removes the registration, so no
                // listener stays behind for a reply.
                InterconnectEngine.maEngine.removeEventSink(this, "compaq.BuildDeviceListUrl.reply");
            }
        }
    }


    /**
     * Expects a GenericEvent whose data is a UrlObject; a different type throws
     * ClassCastException, which is logged by the catch below.
     */
    public final void eventOccurred (AutomationEvent e) {
        DebugOutput.log ( myDebugLevel, 10, "\n\t============================================" );
        DebugOutput.log ( myDebugLevel, 10, "\tDeviceListUrlProcessor::eventOccurred()" );
        DebugOutput.log ( myDebugLevel, 10, "\t============================================\n" );
        try {
            
            GenericEvent ge = (GenericEvent) e;
            uo = (UrlObject) ge.getData();

            DebugOutput.log( myDebugLevel, 15, "DeviceListUrlProcessor: EVENT RECEIVED -- , Event.toString() = " + ge.toString());

            // display mode 2 opens the URL in a new window
            if( uo.displayMode == UrlObject.SEPARATE_BROWSER )
            {
                WbemApplet.openUrl(table, uo.url, "_blank");
            } else if( uo.isViaHomePage )
            {
                // A page reached from the home page opens in the frame named workspace.
                WbemApplet.openUrl(table, uo.url, "workspace");
            } else {
                // Any other display mode replaces the current page.
                WbemApplet.openUrl(table, uo.url, "_self");
            }
            // These details are written only when the subsystem passes level 20, although each one
            // is logged at level 15.
            if( myDebugLevel.check( 20 )) {
                DebugOutput.log(  myDebugLevel, 15, "URL being launched : " + uo.url );
                DebugOutput.log(  myDebugLevel, 15, "DISPLAY Mode : " + uo.displayMode );
                DebugOutput.log(  myDebugLevel, 15, "IS Via Home Page : " + uo.isViaHomePage );
            }
        } catch ( Exception exception ) {
            DebugOutput.log ( myDebugLevel, 5, "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + exception );
            exception.printStackTrace();
        } finally {
            DebugOutput.log ( myDebugLevel, 10, "\n\t============================================" );
            DebugOutput.log ( myDebugLevel, 10, "\tEnd DeviceListUrlProcessor::eventOccurred()" );
            DebugOutput.log ( myDebugLevel, 10, "\t============================================" );
            DebugOutput.log( myDebugLevel, 15, "DeviceListUrlProcessor: Removing Event Sink" );
            // In finally, so that the sink is removed whether the URL opened or threw; each
            // request is matched by one reply.
            InterconnectEngine.maEngine.removeEventSink(this, "compaq.BuildDeviceListUrl.reply");
        }
    }
}
