/*
 * Contract for a data model sent to sessions in parts: it has an id, applies received
 * DataModelUpdate changes, reports total against current item counts and tracks the sessions and
 * listeners it serves.
 */
package compaq.datamodel;

import compaq.Security.UserSession;

import javax.swing.event.ChangeListener;

public interface PartialSendDataModel {
    public void setModelId(int modelId);
    public int getModelId();

    public void processChange(DataModelUpdate changes);

    public int getTotalItemCount();
    public int getCurrentItemCount();

// Methods to only fetch and recompute the model as needed.
    public void streamingToSession(UserSession session);
    public void removeSession(UserSession session);

    public void addNewItemListener(ChangeListener listener);
    public void removeNewItemListener(ChangeListener listener);
    
    public void close();
}
