package compaq.datamodel;

import compaq.Automation.Constants;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Security.UserSession;

/**
 * DataModels which are modified and need to be shared
 * between components (e.g. across-the-net, or same VM)
 * must define a DataModelSender.
 *
 * This sender provides the framework needed for sending
 * a DataModelUpdate object.
 *
 *
 */
public class DataModelSender
{
  UserSession session;
  boolean clientIsReady = false;

  public DataModelSender()
  {
    session = null;
  }

  public DataModelSender(UserSession session)
  {
    this.session = session;
  }

  public void sendChanges(DataModelUpdate changes)
  {
    if (session == null)
    {
      InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, Constants.DATA_MODEL_UPDATE, changes));
    }
    else
    {
      InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, Constants.DATA_MODEL_UPDATE, changes, session,null));
    }

  }

  public void close()
  {
  }

  protected void finalize() throws Throwable
  {
    session = null;
    super.finalize();
  }

  public void setClientIsReady(boolean b)
  {
    clientIsReady = b;
  }

  public boolean clientIsReady()
  {
    return clientIsReady;
  }

  public UserSession getUserSession()
  {
    return session;
  }

}
