/*
 * Wraps a Function and an integer event id, raised by the given source, as an AutomationEvent.
 * Both values are set once in the constructor and only read afterwards.
 */
package compaq.OperationalGroup.events;

import compaq.Automation.AutomationEvent;
import compaq.OperationalGroup.Function;

public class FunctionEvent extends AutomationEvent {
    Function functionObject;
    
    int eventId;
 
   public FunctionEvent (Object source, Function function, int id) {
  super(source);
  functionObject = function;
  eventId = id;
    }
    
    public int getEventId() {
  return eventId; 
    }
      
    public Function getGroup() {
  return functionObject;
    }
     
}
