package compaq.Automation;

import compaq.Security.UserSession;

import java.io.Serializable;

/** this class provides information for how an event should be fired.
  It can be an asynchronous event, where the event is just sent on
  automation listeners, or it can be the form of a request, and
  it can be a request for an immediate reply or a request for a response
  in the future.
*/
public class NetAutomationEventRequest extends NetAutomationEvent
{
  /**
   * Request types. The constructors that take no options default to REQUEST_ASYNCHRONOUS.
   */
  public static final int REQUEST_SYNCHRONOUS=101;
  public static final int REQUEST_ASYNCHRONOUS=102;

  /**
   * Reply data forms. The constructors that take no options default to REPLYDATA_SERIALIZED.
   */
  public static final int REPLYDATA_SERIALIZED=1001;
  public static final int REPLYDATA_HTML=1002;
  private int RequestType;
  private int ReplyDataForm;
  private int maxWaitTime;

  /**
   * Wait time used when a constructor gets no wait time or gets zero.
   */
  private static final int DEFAULT_MAXWAITTIME=10000;
  public NetAutomationEventRequest(Object source, int EventID,
                                   Serializable ParameterSet,
                                   UserSession Session,
                                   int RequestType,
                                   int ReplyDataForm, int maxWaitTime) throws
      IllegalArgumentException
  {

    super(source,ParameterSet,Session,EventID);
    this.RequestType = RequestType;
    this.ReplyDataForm = ReplyDataForm;
    // Zero means use the default, so passing maxWaitTime 0 stores 10000. Negative values are
    // stored as given.
    if (maxWaitTime==0)
      this.maxWaitTime=DEFAULT_MAXWAITTIME;
    else this.maxWaitTime=maxWaitTime;
  }


  public NetAutomationEventRequest(Object source, int EventID,
                                   Serializable ParameterSet,
                                   UserSession Session,
                                   int RequestType,
                                   int ReplyDataForm) throws
      IllegalArgumentException
  {
    super(source,ParameterSet,Session,EventID);
    this.RequestType = RequestType;
    this.ReplyDataForm = ReplyDataForm;
    this.maxWaitTime=DEFAULT_MAXWAITTIME;
  }

  public NetAutomationEventRequest(Object source, int EventID,
                                    Serializable ParameterSet,
                                    int RequestType,
                                    int ReplyDataForm) throws
       IllegalArgumentException
   {
     // Built without a session, so getSession on this request returns null.
     super(source,ParameterSet,null,EventID);
     this.RequestType = RequestType;
     this.ReplyDataForm = ReplyDataForm;
      this.maxWaitTime=DEFAULT_MAXWAITTIME;
   }

  /**
   * Shortest form: asynchronous, serialized reply, default wait time and no session.
   */
  public NetAutomationEventRequest(Object source, int EventID,
                                   Serializable ParameterSet) throws
      IllegalArgumentException {
      super(source,ParameterSet,null,EventID);
    this.RequestType = REQUEST_ASYNCHRONOUS;
    this.ReplyDataForm = REPLYDATA_SERIALIZED;
       this.maxWaitTime=DEFAULT_MAXWAITTIME;
  }


  /**
   * Same options as the int-id constructors, with the message given by name instead of by number.
   */
  public NetAutomationEventRequest(Object source, String EventID,
                                   Serializable ParameterSet,
                                   UserSession Session,
                                   int RequestType,
                                   int ReplyDataForm, int maxWaitTime) throws
      IllegalArgumentException
  {
    super(source,ParameterSet,Session,EventID);
    this.RequestType = RequestType;
    this.ReplyDataForm = ReplyDataForm;
    if (maxWaitTime==0)
      this.maxWaitTime=DEFAULT_MAXWAITTIME;
    else this.maxWaitTime=maxWaitTime;
  }

  public NetAutomationEventRequest(Object source, String EventID,
                                   Serializable ParameterSet,
                                   UserSession Session,
                                   int RequestType,
                                   int ReplyDataForm) throws
      IllegalArgumentException
  {
    super(source,ParameterSet,Session,EventID);
    this.RequestType = RequestType;
    this.ReplyDataForm = ReplyDataForm;
    this.maxWaitTime=DEFAULT_MAXWAITTIME;
  }

  public NetAutomationEventRequest(Object source, String EventID,
                                    Serializable ParameterSet,
                                    int RequestType,
                                    int ReplyDataForm) throws
       IllegalArgumentException
   {
     super(source,ParameterSet,null,EventID);
     this.RequestType = RequestType;
     this.ReplyDataForm = ReplyDataForm;
     this.maxWaitTime=DEFAULT_MAXWAITTIME;
   }

  public NetAutomationEventRequest(Object source, String EventID,
                                   Serializable ParameterSet) throws
      IllegalArgumentException {
      super(source,ParameterSet,null,EventID);
    this.RequestType = REQUEST_ASYNCHRONOUS;
    this.ReplyDataForm = REPLYDATA_SERIALIZED;
       this.maxWaitTime=DEFAULT_MAXWAITTIME;
  }

  /** request type indicates whether the request should be performed synchronously or asynchronously */
  void setRequestType(int RequestType)
  {
    this.RequestType = RequestType;
  }


  public void setReplyDataForm(int ReplyDataForm)
  {
    this.ReplyDataForm = ReplyDataForm;
  }


  /** Returns whether the request was asynchronous or synchronous */
  public int getRequestType()
  {
    return RequestType;
  }

  /** allows caller to select alternative formats for reply data */
  public int getReplyDataForm()
  {
    return ReplyDataForm;
  }
/** how long the request should wait for event to respond <br>
  N.B.: if zero is specified, this indicates to use a default */
  public int getMaxWaitTime()
  {
    return maxWaitTime;
  }

  /**
   * Unlike the constructors, this setter stores zero as given and does not map it to the default.
   */
  public void setMaxWaitTime(int maxWaitTime)
  {
    this.maxWaitTime = maxWaitTime;
  }

}
