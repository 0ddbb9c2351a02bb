/*
 * Carries a ScheduleModel, together with a PopTopAdapter and a SchedulerHotDialog that are not
 * serialized, and derives a group list number and an operation type number from the model's
 * when-to-execute code. Both getters recompute from the current model on every call, so they
 * follow any replacement made through setScheduleModel.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.datamodel.ScheduleModel;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;

public class ScheduleDataObject
	implements Serializable
{
    ScheduleModel scheduleModel;
    /**
     * The transient fields are not serialized; after deserialization the two references are null
     * and the two ints are 0 until a getter recomputes them.
     */
    private transient PopTopAdapter popTopAdapter;
    private transient SchedulerHotDialog hotDialog = null;
	private transient int groupListNum = -1;
	private transient int operationTypeNum = -1;

    /**
      * Serialization version identifier
      */
    static final long serialVersionUID = -5141937299127936232L;

    /**
     * Starts with a fresh ScheduleModel, so toString and isEmpty work before any model is set.
     */
    public ScheduleDataObject()
    {
	scheduleModel = new ScheduleModel();
    }


    public String toString()
    {
	return scheduleModel.toString(WbemApplet.getLanguage());
    }

    public boolean isEmpty()
    {
	return scheduleModel.isEmpty();
    }

    public void setScheduleModel(ScheduleModel sMod)
    {
	scheduleModel = sMod;
    }

    public void setPopTopAdapter(PopTopAdapter ptA)
    {
	popTopAdapter = ptA;
    }

	public void setHotDialog(SchedulerHotDialog sHD)
	{
		hotDialog = sHD;
	}

	// Derives group list and operation type from the model's when-to-execute code
	public void setWhenHowToExecute()
	{
        int whenExecute = scheduleModel.getWhenToExecute();

        if (whenExecute == ScheduleModel.EXECUTE_ADD)
        {
            groupListNum = 2;
			operationTypeNum = 2;
        }
        else if (whenExecute == ScheduleModel.EXECUTE_REMOVE)
        {
            groupListNum = 3;
			operationTypeNum = 2;
        }
		else if (whenExecute == ScheduleModel.EXECUTE_RUNNOW)
		{
			groupListNum = 1;
			operationTypeNum = 2;
		}
        else if (whenExecute == ScheduleModel.EXECUTE_SCHEDULE)
        {
            if (scheduleModel.getIsRecurring())
			{
				operationTypeNum = 2;
			}
			else
			{
				operationTypeNum = 2;
			}
            groupListNum = 1;
        }
		else
		{
			groupListNum = -1;
			operationTypeNum = -1;
		}
	}

    public int getGroupList()
    {
		// Recomputes before returning, so the result always reflects the model held at the time of
		// the call.
		setWhenHowToExecute();
		return groupListNum;
    }

	public PopTopAdapter getPopTopAdapter()
	{
		return popTopAdapter;
	}

    public int getOperationType()
    {
       setWhenHowToExecute();
       return operationTypeNum;
    }

    public ScheduleModel getScheduleModel()
    {
	return scheduleModel;
    }

	public SchedulerHotDialog getHotDialog()
	{
		return hotDialog;
	}

    /**
     * Drops all references; the methods that read scheduleModel need a new model set after this
     * call.
     */
    public void destroy()
    {
        scheduleModel = null;
        popTopAdapter = null;
    	hotDialog = null;
    }
}
