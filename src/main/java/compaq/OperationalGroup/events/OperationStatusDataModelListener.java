/*
 * Callback through which a status data model reports one added, changed or removed entry.
 */
package compaq.OperationalGroup.events;

public interface OperationStatusDataModelListener {
    void modelChanged (OperationStatusDataModelEvent change);
}
