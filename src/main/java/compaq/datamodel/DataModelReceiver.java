/*
 * Registers with InterconnectEngine for DATA_MODEL_UPDATE events, keeps only the updates whose
 * model ID matches its own model, and passes them to PartialSendDataModel.processChange. The usual
 * order is construction, setSenderId, then setEvents or replaceEvents, and close at the end. close
 * unregisters the receiver, fires DATA_MODEL_CLOSE carrying the model ID and the sender ID, and
 * then drops the model.
 */
package compaq.datamodel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.Constants;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientListener;

import java.util.Vector;

/**
 *
 * Listener that receives data model update events (id 40) and
 * passes those for its model on to the model.
 *
 */
public class DataModelReceiver implements NetClientListener
{
  /**
   * The shared static debug subsystem: output is produced only when level 5 passes check.
   */
  public static DebugSubsystem dataModel = DebugOutput.getDebugSubsystem("DataModel");
  PartialSendDataModel model;
  int modelId;
  /**
   * Stays 0 until setSenderId is called, and is sent in the close event.
   */
  int senderId = 0;

  public DataModelReceiver(PartialSendDataModel model)
  {
    this.model = model;
    modelId = model.getModelId();
  }

  public int getModelId()
  {
    return modelId;
  }

  public void setSenderId(int sender)
  {
    senderId = sender;
  }

  public void setEvents()
  {
      InterconnectEngine.maEngine.addEventSink(this,Constants.DATA_MODEL_UPDATE);
  }

  public void replaceEvents()
  {
      // Looks for a receiver that is already registered for the same model ID and closes its model
      // before this receiver is added.
      DataModelReceiver existDMR = (DataModelReceiver)InterconnectEngine.maEngine.existInEventSink(modelId, Constants.DATA_MODEL_UPDATE);
      if (existDMR!=null) {
          existDMR.modelClose();
      }
      InterconnectEngine.maEngine.addEventSink(this,Constants.DATA_MODEL_UPDATE);
  }

  public void eventOccurred(AutomationEvent e)
  {
    if (e.getEventId() == Constants.DATA_MODEL_UPDATE)
    {
      GenericEvent ge = (GenericEvent) e;
      Object data = ge.getData();
      // Assumes that every event with this ID is a GenericEvent carrying a DataModelUpdate; any
      // other payload throws ClassCastException.
      DataModelUpdate update = (DataModelUpdate) data;

      // Several receivers share the same event ID, so each one filters by model ID.
      if (update.getModelId() == modelId)
      {
        if (dataModel.check(5))
          DebugOutput.log(dataModel,5,"Update Received "+update+" "+e.getEventIdentifier());
        model.processChange(update);
      }
      else
      {
        if (dataModel.check(5))
          System.out.println("    Received Invalid Model "+update.getModelId()+
                             "-"+this+"  expected"+modelId);
      }
    }
    else
    {
      if (dataModel.check(5))
        System.out.println("    Received Invalid Model -"+this+"  expected"+modelId);
    }
  }

  public void modelClose()
  {
      model.close();
  }

  public void close()
  {
    InterconnectEngine.maEngine.removeEventSink(this,Constants.DATA_MODEL_UPDATE);

    // The element order is model ID first, then sender ID.
    Vector data = new Vector(2);
    data.addElement(new Integer(modelId));
    data.addElement(new Integer(senderId));
    InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,Constants.DATA_MODEL_CLOSE,data));

    // Cleared only after the close event has been built, because that event needs the current
    // modelId.
    model = null;
    modelId = 0;
  }
}
