/*
 * Carries the answer to a NetAutomationEventRequest: a payload, an event number or label, and any
 * exception raised while serving the request. Constructors that take the request copy its session
 * and call responseTo on it. Constructors that take a UserSession instead leave the request link
 * null. Message.getMessage waits for one of these and reads its data as a Vector of the assigned
 * id and further name-to-id updates.
 */
package compaq.Automation;

import compaq.Security.UserSession;

import java.io.Serializable;

/**
 * this class is provided for events that can be needed to be returned to a
 *previously sent NetAutomationEvent
 */
public class NetAutomationEventReply extends NetAutomationEvent
{

  /** original event requesting this event for reference */
    private NetAutomationEventRequest RequestingEvent;
  private Exception error;
  public NetAutomationEventReply(Object source, int EventID,
                                 Serializable ParameterSet,
                                 NetAutomationEventRequest RequestingEvent, Exception error) throws
      NullPointerException
  {
    // The request's session is read before anything else, so a null request throws
    // NullPointerException before any field is set.
    super(source, ParameterSet, RequestingEvent.getSession(), EventID);
    this.RequestingEvent = RequestingEvent;
    responseTo(RequestingEvent);
    this.error=error;
  }
    public NetAutomationEventReply(Object source, int Event,
                                 Serializable ParameterSet,UserSession RequestingSession,Exception error)  throws NullPointerException {
        super(source,ParameterSet,RequestingSession,Event);
        // With no request, getRequestingEvent returns null.
        this.RequestingEvent=null;
        this.error=error;
    }

    public NetAutomationEventReply(Object source, String Event,
                                 Serializable ParameterSet,
                                 NetAutomationEventRequest RequestingEvent, Exception error) throws
      NullPointerException
  {
    super(source, ParameterSet, RequestingEvent.getSession(), Event);
    responseTo(RequestingEvent);
    this.RequestingEvent = RequestingEvent;
    this.error=error;
  }
    public NetAutomationEventReply(Object source, String Event,
                                 Serializable ParameterSet,UserSession RequestingSession,Exception error)  throws NullPointerException {
        super(source,ParameterSet,RequestingSession,Event);
        this.RequestingEvent=null;
        this.error=error;
    }

  protected void setRequestingEvent(NetAutomationEventRequest RequestingEvent)
  {
    responseTo(RequestingEvent);
    this.RequestingEvent = RequestingEvent;
  }

  /** NetAutomationEventRequest that created this reply */
  public NetAutomationEventRequest getRequestingEvent()
  {
    return RequestingEvent;
  }

}
