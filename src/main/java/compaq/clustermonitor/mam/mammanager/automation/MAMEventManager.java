/*
 * Listens on the automation engine for each message name in GlobalSymbols.MAMListenerStrings and
 * acts on the last event received. registerEvents subscribes to those names and caches their
 * message IDs, and eventOccurred stores an incoming event. determineOutputState then looks up that
 * event's ID among the cached IDs. For a UI request it hands the event to a reused UIEventHandler
 * and fires any response back as a reply event; for the init message it fires a generic event.
 * deRegisterEvents removes the subscriptions using the cached IDs.
 */
package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;

public class MAMEventManager extends ManagementAutomatableAdapter
                             implements AutomationListener
{
    static final long serialVersionUID = 7028250119001943482L;

    /**
     * Message IDs in the same order as MAMListenerStrings, so a position found here tells which
     * listener string matched.
     */
    int[] allEventIDs = null;

    /**
     * Created on the first UI request and then reused, so the caller fields it sets carry over
     * from one request to the next.
     */
    UIEventHandler uiEventHndlr = null;

    /**
     * Set by eventOccurred and read by determineOutputState; being transient, it is not serialized
     * with the component.
     */
    transient AutomationEvent event;

    public void MamEventManager()
    {
    }

    public String ComponentName()
    {
        return new String("MAMEventManager");
    }

    public void destroy()
    {
    }

    /**
     * determineOutputState - Sets the output state for this component. Within
     * this method, any desired program logic is performed in order to set the
     * output state of this component.
     */
    public boolean determineOutputState( boolean comingFromPath )
    {
        // Needs registerEvents to have filled allEventIDs and eventOccurred to have set event; if
        // either is still null, the lookup below throws a NullPointerException.
        boolean found = false;

        int eventID = event.getEventId();
        int index;

        for( index=0;index<GlobalSymbols.MAMListenerStrings.length;index++ )
        {
            if( allEventIDs[index] == eventID )
            {
                found = true;
                break;
            }
        }
        if( found )
        {
            // The switch is on the position, not the ID, so each GlobalSymbols case constant must
            // equal the position of its string in MAMListenerStrings. When no ID matches, index
            // ends at the array length and nothing is fired.
            switch(index)
            {
                case GlobalSymbols.UIREQEVENTSTR: // UI request
                    if( uiEventHndlr == null )
                    {
                        uiEventHndlr = new UIEventHandler();
                    }
                    ClientNetResponse clientNetResponse =
                                            uiEventHndlr.receiveEvent(event);
                    // A null response means no reply is sent; this covers unknown requests,
                    // failures inside the handler, and handlers that fire their own event instead.
                    if( clientNetResponse != null )
                    {
                        sendResponse(clientNetResponse,
                                     (NetAutomationEventRequest)(event));
                    }
                    break;
                 case GlobalSymbols.INITEVENTSTR:
                    RedwoodGenericEvent rge =
                                    new RedwoodGenericEvent(this,"compaq.clustermonitor.Test");
                    InterconnectEngine.maEngine.fireEvent(rge);
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    public void eventOccurred(AutomationEvent e)
    {
        event = e;
    }

    public void registerEvents()
    {
        // UIEventHandler reads DataManager.dataManager, so a DataManager is constructed here when
        // that static reference is null, before any request is handled.
        if( DataManager.dataManager == null )
        {
            new DataManager();
        }

        if( allEventIDs != null )
        {
            allEventIDs = null;
        }

        // Rebuilt on every call so the IDs stay aligned with the current listener string list.
        allEventIDs = new int[GlobalSymbols.MAMListenerStrings.length];

        for( int index=0;index<GlobalSymbols.MAMListenerStrings.length;
                                                                    index++ )
        {
            addEventSink(this,GlobalSymbols.MAMListenerStrings[index]);
            allEventIDs[index] =
                Message.getMessageId(GlobalSymbols.MAMListenerStrings[index]);
        }
    }

    public void deRegisterEvents()
    {
        if( allEventIDs != null )
        {
            for( int index=0;index<GlobalSymbols.MAMListenerStrings.length;
                                                                    index++ )
            {
                // Subscriptions are removed by their cached ID; if registerEvents never ran,
                // nothing happens.
                removeEventSink(this,allEventIDs[index]);
            }
        }
    }

    void sendResponse( ClientNetResponse resp,
                       NetAutomationEventRequest event )
    {
        // The reply carries both the response and the original request event.
        NetAutomationEvent nae =
                   new NetAutomationEventReply(this,
                                        "compaq.clustermonitor.UIResponse",
                                        resp, event,
                                        null);
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"), 20,
                        "MAMEventManager.sendResponse: firing event " +
                        "for client net response ");
        InterconnectEngine.maEngine.fireEvent(nae);
    }
}
