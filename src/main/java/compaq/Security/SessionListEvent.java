/*
 * Carries a session list change to listeners: the source is the affected session and the id is one
 * of the SESSION_ constants.
 */
package compaq.Security;

import java.util.EventObject;

public class SessionListEvent extends EventObject {

	public SessionListEvent (Object source, int eventId) {
		super(source);
		EventId=eventId;
	}
	
    public static final int SESSION_ADDED=70;
    public static final int SESSION_CHANGED=71;
    public static final int SESSION_DELETED=72;
    public static final int SESSION_AUTHENTICATED=73;
    
    int EventId;
	
	public int getEventId(){
		return EventId;
	}

}
