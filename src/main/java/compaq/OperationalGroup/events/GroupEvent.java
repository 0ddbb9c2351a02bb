/*
 * Wraps a GroupObject and an integer event id, raised by the given source, as an AutomationEvent.
 * Both values are set in the constructor and only read afterwards.
 */
package compaq.OperationalGroup.events;

import compaq.Automation.AutomationEvent;
import compaq.OperationalGroup.GroupObject;

public class GroupEvent extends AutomationEvent {
    GroupObject groupObject;
    
    int eventId;
 
   public GroupEvent (Object source, GroupObject go, int id) {
  super(source);
  groupObject = go;
  eventId = id;
    }
    
    public int getEventId() {
  return eventId; 
    }
      
    public GroupObject getGroup() {
  return groupObject;
    }
     
}
