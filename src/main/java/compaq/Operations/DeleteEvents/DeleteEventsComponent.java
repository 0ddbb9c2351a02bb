package compaq.Operations.DeleteEvents;

import compaq.Devices.Device;
import compaq.Operations.DeviceTaskComponent;
import compaq.api.OperationalGroup.NoticeApi;

/**
 * Executor of the delete events task: each sub-job's notice (an event of the task's query) is
 * removed through NoticeApi.removeNotice.
 */
public class DeleteEventsComponent extends DeviceTaskComponent
{
	public String ComponentName()
	{
		return "Delete Events";
	}

	protected boolean needsDevice()
	{
		return false;
	}

	protected String getTaskNoticeType()
	{
		return "compaq.task.deleteEvents";
	}

	protected String getOkResourceId()
	{
		return "taskStatus.EventDeleted";
	}

	protected String runOnDevice(Device dev)
	{
		NoticeApi.removeNotice(subJob.getNotice(), null, null);
		return null;
	}
}
