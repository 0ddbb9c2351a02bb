package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.io.Serializable;
import java.util.Vector;

/*
 * OperationConfigSaveObject holds a view schedule configuration together
 * with its configuration data buffer.
 */

public class OperationConfigSaveObject implements Serializable {
    /**
     * Every getter except getData dereferences vscDA, so it must not be null. For this object to
     * serialize, its class must also be Serializable.
     */
    ViewScheduleConfigDataObject vscDA;
    byte data[];
    /**
     * A fixed serialVersionUID keeps saved streams readable. Changing it makes earlier serialized
     * instances fail to deserialize.
     */
    static final long serialVersionUID = -1138271420349481919L;

    /**
     * Constructor.
     *
     * @param   vscDA               The ViewScheduleConfigDataObject to set to.
     * @param   data                The buffer data to set to.
     */
    public OperationConfigSaveObject(final ViewScheduleConfigDataObject vscDA, final byte data[]) {

        this.vscDA = vscDA;
        // The array is kept by reference, not copied, so later changes by the caller show through
        // getData.
        this.data = data;
    }

    /**
     * Obtain buffer data.
     *
     * @return  The operation configuration save object's related buffer data.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Obtain the associated ViewScheduleConfigDataObject for this OperationConfigSaveObject.
     *
     * @return  The view schedule configuration data object.
     */
    public ViewScheduleConfigDataObject getViewScheduleConfigDataObject() {
        return vscDA;
    }

    /**
     * Obtain the functionId for this OperationConfigSaveObject.
     *
     * @return  The functionId.
     */
    public int getFunctionId() {
        return new Integer(vscDA.getFunctionId()).intValue();
    }

    /**
     * Obtain the operationalId for this OperationConfigSaveObject.
     *
     * @return  The operationalId.
     */
    public int getOperationalId() {
        return new Integer(vscDA.getOperationId()).intValue();
    }

    /**
     * Obtain the scheduler object vector of the configuration.
     *
     * @return  The scheduler object vector.
     */
    public Vector getSchedulerObjectVector() {
        return vscDA.getSchedulerObjectVector();
    }

    /**
     * Obtain the name of the operation.
     *
     * @return  The name of the operation.
     */
    public String getName() {
        return vscDA.getName();
    }

    /**
     * Obtain the view type for this operational config save object.
     *
     * @return  The view type.
     */
    public String getViewType() {
        return vscDA.getViewType();
    }
}
