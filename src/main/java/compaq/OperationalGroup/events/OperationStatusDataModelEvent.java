/*
 * Tells an OperationStatusDataModelListener that the model passed as source added, changed or
 * removed one OperationStatusDisplay. getType returns the kind of change, and the constructor does
 * not check it against the three constants.
 */
package compaq.OperationalGroup.events;

import compaq.OperationalGroup.OperationStatusDisplay;

import java.util.EventObject;

public class OperationStatusDataModelEvent extends EventObject {
    public final static int ADDED = 1;
    public final static int CHANGED = 2;
    public final static int REMOVED = 3;

    OperationStatusDisplay change;
    int type;

    public OperationStatusDataModelEvent (Object model, int type, OperationStatusDisplay change) {
  super (model);
  this.change = change;
  this.type = type;
    }

    public OperationStatusDisplay getChange () {
  return change;
    }
    
    public int getType () {
  return type;
    }
}
