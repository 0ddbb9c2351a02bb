/*
 * Abstract transport that delivers plain objects or automation events to one helper or to all
 * helpers. Each subclass supplies its own location name and initialisation.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;

public abstract class HelperLocation
{

    public abstract void send(Helper helper, Object object, boolean async);
    public abstract void sendAll(Object object, boolean async);
    
    public abstract void send(AutomationEvent event, Helper helper);
    public abstract void sendAll(AutomationEvent event);


    public abstract String location();
    public abstract void initLocation(String location);

}
