package compaq.Operations;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Executor of a task type that works on the device of each sub-job (data collection, status
 * polling, disk thresholds, identification, delete events). One task notice of the type's
 * notice type is written per run of the task (the first sub-job of the run adds it and sets it
 * as the run's notice); each sub-job adds its noticeDetails row, and a failed one raises the
 * task notice's severity. The result goes on as the output state and getErrorCode
 * (0 done, 1 device deleted, 2 cancelled, 99 failed), which the construction's SubJobReporter
 * reports.
 */
public abstract class DeviceTaskComponent extends ManagementAutomatableAdapter
{
	/** operation id -> int[] {runCount, task notice id} */
	private static Hashtable taskNotices = new Hashtable();

	protected transient OperationSubJob subJob;
	protected transient Device device;
	protected transient byte[] configData;
	protected transient int errorCode;

	/** the notice type name of this task's notices, "compaq.task.*" */
	protected abstract String getTaskNoticeType();

	/** the noticeDetails resource id of a sub-job done */
	protected abstract String getOkResourceId();

	/**
	 * Does the task's work on one device.
	 * @return null when done, else the text of the failure for the task notice
	 */
	protected abstract String runOnDevice(Device dev) throws Exception;

	/** false for tasks that work on the sub-job's notice and not on a device */
	protected boolean needsDevice()
	{
		return true;
	}

	public void destroy()
	{
	}

	public void setOperationJob(OperationSubJob sj)
	{
		subJob = sj;
	}

	public void setDevice(Device dev)
	{
		device = dev;
	}

	public void setConfiguration(byte[] data)
	{
		configData = data;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		String failure;
		errorCode = 0;
		if (!comingFromPath) {
			errorCode = GroupOperation.TASK_ERROR_CANCELLED;
			failure = "cancelled";
		} else if (needsDevice() && ((device == null) || device.isDeviceDeleted())) {
			errorCode = GroupOperation.TASK_ERROR_DEV_DELETED;
			failure = "device deleted";
		} else {
			try {
				failure = runOnDevice(device);
			} catch (Exception e) {
				failure = e.toString();
				DebugOutput.log(SubJobSource.taskDebug, 5, ComponentName() + ": " + device + " " + e);
			}
			if (failure != null) {
				errorCode = GroupOperation.TASK_ERROR_RUN_FAILED;
			}
		}
		DebugOutput.log(SubJobSource.taskDebug, 10, ComponentName() + ": " + device + " " + (failure == null ? "done" : failure));
		writeTaskLogData(failure);
		return failure == null;
	}

	/**
	 * The task notice of the sub-job's run, added with the run's first sub-job.
	 */
	protected NoticeObject getTaskNotice()
	{
		if (subJob == null) {
			return null;
		}
		GroupOperation go = subJob.getJobWeAreApartOf().getGroupOperation();
		Integer opId = new Integer(go.getOperationId());
		int noticeId;
		synchronized (taskNotices) {
			int[] run = (int[]) taskNotices.get(opId);
			if ((run == null) || (run[0] != subJob.getRunCount())) {
				noticeId = NoticeApi.addNewNotice(getTaskNoticeType(), NoticeState.INPROGRESS, NoticeSeverity.OK,
					DiscoverXeLocalHost.getTheXeDevice());
				taskNotices.put(opId, new int[] { subJob.getRunCount(), noticeId });
				go.setNoticeId(noticeId);
			} else {
				noticeId = run[1];
			}
		}
		return NoticeApi.getNotice(noticeId);
	}

	private void writeTaskLogData(String failure)
	{
		NoticeObject taskNotice = getTaskNotice();
		if (taskNotice == null) {
			return;
		}
		NoticeSeverity sev = NoticeSeverity.OK;
		if (failure != null) {
			sev = (errorCode == GroupOperation.TASK_ERROR_RUN_FAILED) ? NoticeSeverity.MAJOR : NoticeSeverity.MINOR;
			if (sev.isGreaterThan(taskNotice.getSeverity())) {
				taskNotice.setSeverity(sev);
			}
		}
		taskNotice.setState(NoticeState.ACTIVE.ord);

		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("Operations.DeviceTaskComponent.writeTaskLogData");
			ps = c.prepareStatement("insert into noticeDetails (NoticeId, jobNoticeId, timeStamp, status, resourceId, details) values (?,?,?,?,?,?)");
			ps.setInt(1, taskNotice.getId());
			ps.setInt(2, subJob.getNotice().getId());
			ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			ps.setInt(4, sev.getNoticeSeverity());
			ps.setString(5, (failure == null) ? getOkResourceId() : "");
			ps.setString(6, (failure == null) ? "" : failure);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			DebugOutput.log(SubJobSource.taskDebug, 4, ComponentName() + ": noticeDetails " + sqle);
		} finally {
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
			}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) {
			}
		}
	}
}
