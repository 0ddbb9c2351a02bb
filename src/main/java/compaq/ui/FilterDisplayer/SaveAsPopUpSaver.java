package compaq.ui.FilterDisplayer;

/**
 * This interface defines an object that needs to perform a query or filter save
 *  operation with a new filter name.
 */

public interface SaveAsPopUpSaver {
    /**
     * Presumably through user action, perform a save with a new name.
     *
     * @param newName The new name for the query or filter to save as.
     *
     */
    void doTheSave(String newName);
}
