/*
 * Local transport named "[local]" that hands every automation event, whether it is targeted or
 * broadcast, to the shared InterconnectEngine. The plain-object sends and initLocation do nothing.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;

public class InternalHelperLocation extends HelperLocation
{
    
    public InternalHelperLocation()
    {
        
    }

    public String location()
    {
        return "[local]";
    }

    public void initLocation(String l)
    {
    
    }


    public void send(Helper h, Object object, boolean async)
    {
      
    }

    public void sendAll(Object object, boolean async)
    {
       
    }


    public void send(AutomationEvent event, Helper helper)
    {   
        // The helper argument is unused here, so targeted and broadcast events take the same path.
        InterconnectEngine.maEngine.fireEvent(event);
    }

    public void sendAll(AutomationEvent event)
    {
        InterconnectEngine.maEngine.fireEvent(event);
    }



};
