/*
 * Pairs a device key with the result code of an attempt to delete that device.
 */
package compaq.datamodel;

import java.io.Serializable;

/** Container for device keys and results of deleting devices
 */

public class DeletedDeviceInfo implements Serializable
{
	private Integer deviceKey;
	/**
	 * Holds one of the codes below, where 0 (DELETED_OK) means the device was deleted; the codes
	 * are not consecutive.
	 */
	private int deletedOk;
        public static final int DELETED_OK=0;
	public static final int XE_SERVER_DELATTEMPTED=1;
        public static final int OTHER_DELETE_ERROR=5;
        public static final int NONEMPTY_CONTAINER_DELATTEMPTED=7;

	public DeletedDeviceInfo(Integer devKey, int state)
	{
		this.deviceKey=devKey;
		this.deletedOk=state;
	}

	public Integer getDeletedDevKey()
	{
		return deviceKey;
	}

        public int getDeletedState()
        {
                return deletedOk;
        }
}
