package compaq.Utility;

/**
 * Listenable update object
 */
public interface UpdateListener
{
    /**
     * Called once per notifyListeners call for each registration.
     */
    void itemAdded(Object item);
}
