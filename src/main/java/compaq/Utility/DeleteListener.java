/*
 * Callback that DeleteHandler.notifyListeners calls once for each deleted item.
 */
package compaq.Utility;

public interface DeleteListener {
    void itemDeleted(Object item);
}
