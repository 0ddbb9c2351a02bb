/*
 * Groups event ids and listeners under one category so that every listener is registered with the
 * shared InterconnectEngine for every id. Adding an id subscribes all current listeners to it, and
 * adding a listener subscribes it to all current ids, so the final subscriptions do not depend on
 * the order of calls. Removal undoes the same pairs. Both directions call
 * InterconnectEngine.maEngine, which must be set.
 */
package compaq.Automation;

import java.util.Enumeration;
import java.util.Vector;

public class IEEventCategory
{
    Vector eventIds;
    Vector listeners;

    public IEEventCategory()
    {
        eventIds = new Vector(5, 5);
        listeners = new Vector(5, 5);
    }

    public void addId(int id)
    {
        eventIds.addElement(new Integer(id));
        for(Enumeration l = listeners.elements(); l.hasMoreElements();)
        {
            AutomationListener al = (AutomationListener)l.nextElement();
            InterconnectEngine.maEngine.addEventSink(al, id);
        }

    }

    public void removeId(int id)
    {
        Integer i = new Integer(id);
        eventIds.removeElement(i);
        for(Enumeration l = listeners.elements(); l.hasMoreElements();)
        {
            AutomationListener al = (AutomationListener)l.nextElement();
            InterconnectEngine.maEngine.removeEventSink(al, id);
        }

    }

    public Vector getIds()
    {
        return eventIds;
    }

    public void addListener(AutomationListener ae)
    {
        // A listener added twice is stored and subscribed twice.
        listeners.addElement(ae);
        for(Enumeration e = eventIds.elements(); e.hasMoreElements();)
        {
            Integer i = (Integer)e.nextElement();
            InterconnectEngine.maEngine.addEventSink(ae, i.intValue());
        }

    }

    public void removeListener(AutomationListener ae)
    {
        listeners.removeElement(ae);
        for(Enumeration e = eventIds.elements(); e.hasMoreElements();)
        {
            Integer i = (Integer)e.nextElement();
            InterconnectEngine.maEngine.removeEventSink(ae, i.intValue());
        }

    }
}
