/*
 * Wraps an Operation and an integer event id, raised by the given source, as an AutomationEvent.
 * Both values are fixed at construction and exposed through two getters.
 */
package compaq.OperationalGroup.events;

import compaq.Automation.AutomationEvent;
import compaq.OperationalGroup.Operation;

public class OperationEvent extends AutomationEvent {
  Operation operation;
    
    int eventId;
 
  public OperationEvent (Object source, Operation o, int id) {
      super(source);
      operation = o;
      eventId = id;
  }
    
  public int getEventId() {
      return eventId; 
  }
  
  public Operation getOperation() {
      return operation;
  }
}
