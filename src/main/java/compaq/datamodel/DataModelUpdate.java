/*
 * Carries a change object tagged with the ID of the model it belongs to, so that receivers can
 * route it.
 */
package compaq.datamodel;

import java.io.Serializable;

/**
 * Class which contains a modelId and an Object
 *
 *
 */
public class DataModelUpdate implements Serializable
{
  int modelId;
  Object changes;

  public DataModelUpdate(PartialSendDataModel model, Object changes)
  {
    // The ID is taken once, when the update is built.
    modelId = model.getModelId();
    this.changes = changes;
  }

  public int getModelId()
  {
    return modelId;
  }

  public Object getChanges()
  {
    return changes;
  }

  public String toString()
  {
      return new String("DMU:"+modelId+"  "+changes);
  }
}
