package compaq.Devices.dataCollection;

import compaq.Devices.Device;
import compaq.Operations.DeviceTaskComponent;
import compaq.datamodel.DCTaskModel;

/**
 * Executor of the data collection task: collects the categories chosen in the task's
 * DCTaskModel from the device of each sub-job through a TopLevelDataCollector, which stores the
 * values in DC_Output. A device from which nothing could be collected fails.
 */
public class DataCollectionComponent extends DeviceTaskComponent
{
	public String ComponentName()
	{
		return "Data Collection";
	}

	protected String getTaskNoticeType()
	{
		return "compaq.task.dataCollection";
	}

	protected String getOkResourceId()
	{
		return "taskStatus.DataCollectionOK";
	}

	protected String runOnDevice(Device dev)
	{
		DCTaskModel model = new DCTaskModel();
		if (configData != null) {
			model.setConfiguration(configData);
		}
		TopLevelDataCollector dc = new TopLevelDataCollector();
		dc.setDevice(dev);
		dc.setCollectSNMPDataState(model.getCollectSNMPDataState());
		dc.setCollectDMIDataState(model.getCollectDMIDataState());
		dc.setCollectHistoricalDataState(model.getCollectHistoricalDataState());
		dc.setCategoryList(model.getCategoryList());
		dc.setOperationJob(subJob);
		dc.run();
		if (dc.getItemsCollected() == 0) {
			return "No data collected from " + dev.getDeviceName();
		}
		return null;
	}
}
