package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class defines the data object for the filter and query server servlet
 * communication.
 */

public class SaveMessageDataObject implements Serializable {
    String status;
    Vector dataModel = null;
    static final long serialVersionUID = 3674795693057121982L;

    /**
     * The status is fixed at construction; it has no setter.
     */
    public SaveMessageDataObject(String status) {
        this.status = status;
    }
    
    /**
     * Sets the data object.
     * 
     * */
    public void setDataModel(Vector v) {
        // Stores the caller's vector by reference. The data model stays null until this is called.
        dataModel = v;
    }

    /**
     * Gets the data object.
     * 
     * @return the Data Object.
     */
    public Vector getDataModel() {
        return dataModel;
    }

    /**
     * Gets the status.
     * 
     * @return the Status.
     */
    public String getStatus() {
        return status;
    }
}
