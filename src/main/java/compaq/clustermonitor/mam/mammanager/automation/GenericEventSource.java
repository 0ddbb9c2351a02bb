package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;

public class GenericEventSource extends ManagementAutomatableAdapter implements AutomationListener
{
    private String eventSource = null;

    public String ComponentName()
    {
        return new String("GenericEventSource");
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
        if( comingFromPath && (eventSource!=null) )
        {
            RedwoodGenericEvent rge = new RedwoodGenericEvent(this,eventSource);
            InterconnectEngine.maEngine.fireEvent( rge );
        }
        return true;
    }

    public void eventOccurred( AutomationEvent e )
    {
    }

    public void registerEvents()
    {
    }

    public void deRegisterEvents()
    {
    }

    public String getEventSource()
    {
        return eventSource;
    }

    public void setEventSource( String envtsrce )
    {
        eventSource = envtsrce;
    }
}
