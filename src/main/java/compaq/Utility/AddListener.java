/*
 * Callback that AddHandler.notifyListeners calls once for each added item.
 */
package compaq.Utility;

public interface AddListener {
    void itemAdded(Object item);
}
