package compaq.Utility;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Update/add component that is multicast to a list of listeners.
 */

public final class UpdateHandler
{
    Vector listenerList = new Vector();

    public UpdateHandler()
    {
    }

    /**
     * Add a listener to this handler
     * 
     * @param listener
     */
    public void addListener(UpdateListener listener)
    {
        // Duplicates are kept, so a listener added twice is notified twice.
        listenerList.addElement(listener);
    }

    /**
     * Remove a listener from this handler
     * 
     * @param listener
     */
    public void removeListener(UpdateListener listener)
    {
        // Removes only the first matching registration; an unknown listener is ignored.
        listenerList.removeElement(listener);
    }

    /**
     * Update all the listeners of the new item
     * 
     * @param item
     *            multicast announcement
     */
    public void notifyListeners(Object item)
    {
        Enumeration e = listenerList.elements();
        while (e.hasMoreElements())
        {
            UpdateListener o = (UpdateListener) e.nextElement();
            // Listeners run in registration order on the caller's thread. An exception from one
            // stops the rest from being notified.
            o.itemAdded(item);
        }
    }
}
