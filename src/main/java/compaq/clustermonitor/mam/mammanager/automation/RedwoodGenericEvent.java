/*
 * Thin subclass of GenericEvent used to fire named messages, optionally carrying a parameter
 * object such as an original event.
 */
package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.GenericEvent;

public class RedwoodGenericEvent extends GenericEvent
{
    public RedwoodGenericEvent(Object source,String messageid)
    {
        super(source,messageid);
    }

    public RedwoodGenericEvent(Object source,String messageid,
                                    Object paramset)
    {
        super(source,messageid,paramset);
    }
}
