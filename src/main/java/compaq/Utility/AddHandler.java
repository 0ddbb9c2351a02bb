/*
 * Keeps a list of AddListener objects and passes each added item to every one of them in the order
 * they registered. A listener added twice is called twice.
 */
package compaq.Utility;

import java.util.Enumeration;
import java.util.Vector;

public final class AddHandler {
    Vector listenerList = new Vector();

    public void addListener(AddListener listener) {
        listenerList.addElement(listener);
    }

    public void removeListener(AddListener listener) {
        listenerList.removeElement(listener);
    }

    public void notifyListeners(Object item) {
        for (Enumeration e = listenerList.elements(); e.hasMoreElements();) {
            AddListener o = (AddListener)(e.nextElement());
            o.itemAdded(item);
        }
    }
}
