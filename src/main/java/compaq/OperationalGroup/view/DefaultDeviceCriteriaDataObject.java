/*
 * Builds the default criteria for device lists: a fixed set of LEFT OUTER JOINs from the devices
 * table plus an ordered list of column descriptors, all set up in the constructor. A static block
 * reads two GlobalSettings flags once when the class loads. Those flags, and whether the
 * "compaq.hmma.swStatus" status source is registered, decide which optional joins and columns are
 * added. Each optional column is added under the same condition as the join for its table, so the
 * column never refers to a table that is not joined. The filtering and saved-object methods add
 * nothing: the where strings and saved objects are null and isEmpty is true.
 */
package compaq.OperationalGroup.view;

import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.database.GlobalSettings;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.util.Vector;

/**
 * default CriteriaDataObject for device lists
 */
public class DefaultDeviceCriteriaDataObject extends CriteriaDataObject
{
	/**
	 * Set only by the static block; stays false unless the PerformanceModuleInstalled setting
	 * equals "yes" ignoring case.
	 */
	private static boolean isPerfStatModuleInstalled         = false;
  /**
   * Set only by the static block, from the LockdownModuleInstalled setting, in the same way as the
   * performance flag.
   */
  private static boolean isLockdownStatModuleInstalled     = false;

    /**
     * Runs once per class load, so every instance built afterwards sees the same two flag values.
     */
    static
    {

        String PerfComponentExistStr  = 
           compaq.database.GlobalSettings.getProperty(
            "PerformanceModuleInstalled", "no");
        // A missing setting falls back to "no" and leaves the flag false; "Yes" or "YES" sets it
        // true.
        if (PerfComponentExistStr.equalsIgnoreCase("YES"))
            isPerfStatModuleInstalled = true;

        String LDComponentExistStr  = 
           compaq.database.GlobalSettings.getProperty(
            "LockdownModuleInstalled", "no");
        if (LDComponentExistStr.equalsIgnoreCase("YES"))
            isLockdownStatModuleInstalled = true;
    }

	public DefaultDeviceCriteriaDataObject()
	{
	    // Default device join-data objects
	    addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_deviceInfoEx",
		                               "devices.deviceKey = DB_deviceInfoEx.deviceKey"));
        // The ipIndex = 0 condition limits the outer join to address rows with index 0 instead of
        // every address the device has.
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPAddress",
		                                   "devices.deviceKey = IPAddress.deviceKey and IPAddress.ipIndex = 0"));
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPXAddress",
		                                   "devices.deviceKey = IPXAddress.deviceKey and IPXAddress.ipxIndex = 0"));
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "associated_device_data",
		                                   "devices.deviceKey = associated_device_data.deviceKey "));

        // Must stay in step with the ppaStatus column added further down, which is only valid
        // while this table is joined.
        if (isPerfStatModuleInstalled)                                                             
        {
            addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "ppaStatus",
                                       "devices.deviceKey = ppaStatus.deviceKey "));
        }

        if (isLockdownStatModuleInstalled)                                                             
        {
            addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "LockdownStatus",
                                       "devices.deviceKey = LockdownStatus.deviceKey "));
        }

        // Stays 0 when the status source is missing, but then neither the join nor the column that
        // use it is added.
        int SWStatusSource = 0;
        DeviceStatusSource dss= DeviceStatusSource.getDeviceStatusSource(
            "compaq.hmma.swStatus");
        // A null lookup means the software status source is not registered, so the software status
        // join is skipped.
        if( dss != null )
        {
          SWStatusSource = dss.getStatusSourceId();
          // The source id is appended to the ON clause so only status rows for that source join;
          // with an id of 7 the clause ends in "StatusSourceId= 7".
          addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "DeviceStatusValue",
               "devices.deviceKey = DeviceStatusValue.deviceKey and DeviceStatusValue.StatusSourceId= "+SWStatusSource));
        }	
	    
	    // Default device list of ColumnDataObjects
	    addColumnDataObject(new ColumnDataObject("notices.noticeId",     null, -2, 0,     false, null,          null));
	    addColumnDataObject(new ColumnDataObject("notices.timeStamp",    null, -1, 0,     false, null,          null));
      addColumnDataObject(new ColumnDataObject("devices.timeStamp",    null, -1, 0,     false, null,          null));
  	  addColumnDataObject(new ColumnDataObject("devices.deviceKey",    null, 0,  0,     false, null,          null));	    
	    addColumnDataObject(new ColumnDataObject("devices.fullDNSName",  null, 0,  0,     false, null,          null));
	    // Status columns get a renderer class, a capped maximum width and the PDA column flag.
	    ColumnDataObject tmpColDo = new ColumnDataObject("devices.overallStatus", "compaq.ui.View.TableView.DeviceStatusRenderer", 1, ColumnDataObject.COL_PREF_WIDTH_STATUS,  true, "StatusStrings", "HWStatus");
	    tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
	    tmpColDo.setIsPdaColumn(true);
	    addColumnDataObject(tmpColDo);
    	tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceStatus", "compaq.ui.View.TableView.ManagementProcessorStatusRenderer", 2, ColumnDataObject.COL_PREF_WIDTH_STATUS,  true, "StatusStrings", "MPStatus");
	    tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
	    tmpColDo.setIsPdaColumn(true);
      addColumnDataObject(tmpColDo);
      // Same null check as the join above, so this column exists only while DeviceStatusValue is
      // joined.
      if( dss != null )
      {
      tmpColDo = new ColumnDataObject("DeviceStatusValue.StatusValue", "compaq.ui.View.TableView.SoftwareStatusRenderer", 3, ColumnDataObject.COL_PREF_WIDTH_STATUS,  true, "StatusStrings", "SWStatus");
      // Where no status row joined and ProductType is 1, the clause yields SW_NOPOLLDATA's status
      // value; otherwise it yields the joined StatusValue. A ProductType 1 device with no status
      // row therefore shows the no-poll value rather than null.
      tmpColDo.setColumnClause(
        "'DeviceStatusValue.StatusValue'=case when DeviceStatusValue.StatusValue is null and " +
        "devices.ProductType="+ 1 +" then "+ DeviceStatusType.SW_NOPOLLDATA.getStatusValue()+ " else DeviceStatusValue.StatusValue end");
        tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
      addColumnDataObject(tmpColDo);
      }

      // Added only when the performance flag is set, matching the ppaStatus join.
      if (isPerfStatModuleInstalled)
      {
          tmpColDo = new ColumnDataObject("ppaStatus.perfStatus", "compaq.ui.View.TableView.PerfStatusRenderer", 4, ColumnDataObject.COL_PREF_WIDTH_STATUS,  true, "StatusStrings", "PERFStatus");
          tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
          tmpColDo.setIsPdaColumn(false);
          addColumnDataObject(tmpColDo);
      }
      // Added only when the lockdown flag is set, matching the LockdownStatus join.
      if (isLockdownStatModuleInstalled)
      {
          tmpColDo = new ColumnDataObject("LockdownStatus.ldStatus", "compaq.ui.View.TableView.LockdownStatusRenderer", 4, ColumnDataObject.COL_PREF_WIDTH_STATUS,  true, "StatusStrings", "LDStatus");
          tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
          tmpColDo.setIsPdaColumn(false);
	  // Only the lockdown column sets its own header renderer class.
	  tmpColDo.setColHdrRendererClass("compaq.ui.View.TableView.LockdownColHeaderRenderer"); 
          addColumnDataObject(tmpColDo);
      }
      tmpColDo = new ColumnDataObject("devices.Name", "compaq.ui.View.TableView.DeviceStringRenderer", 7, 120,  true, null, "DeviceName");
      tmpColDo.setIsPdaColumn(true);
      addColumnDataObject(tmpColDo);
	    tmpColDo = new ColumnDataObject("devices.ProductType", "compaq.ui.View.TableView.ProductTypeRenderer", 9, 100, true, "FilterStr.ProductType", "DeviceType");
	    addColumnDataObject(tmpColDo);
		tmpColDo = new ColumnDataObject("ipAddress.ipAddress", "compaq.ui.View.TableView.DeviceAddressesRenderer", 12, 120, true, null, "DeviceAddress");
		addColumnDataObject(tmpColDo);
	    tmpColDo = new ColumnDataObject("DB_deviceInfoEx.productName", "compaq.ui.View.TableView.StringRenderer", 15, 100, true, null, "ProductName");
	    addColumnDataObject(tmpColDo);
		tmpColDo = new ColumnDataObject("ipxAddress.ipxAddress", "compaq.ui.View.TableView.DeviceAddressesRenderer", 12, 120, false, null, "DeviceAddress");
		addColumnDataObject(tmpColDo);
		
		tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceName", "compaq.ui.View.TableView.StringRenderer", 30, 0,   false, null, "AssociatedName");
		addColumnDataObject(tmpColDo);
    	tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceType", "compaq.ui.View.TableView.ProductTypeRenderer", 120, 0,   false, null, "AssociatedType");
    	addColumnDataObject(tmpColDo);

    	// hidden column holding the associated device key
	    tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceKey",         null,                                 121, 0,    false, null, null);
	    addColumnDataObject(tmpColDo);
	}

	/**
	 * Does nothing; everything this object provides is built in the constructor.
	 */
	public void getData()
	{
	}
	
	public void setServerSideQueryData()
	{
	}
	
	public void reset()
	{
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
	}
	
	public void setCriteriaDataValues(Object criteriaData)
	{
	}
	
	/**
	 * Holds no criteria values, so it always returns null.
	 */
	public Object getCriteriaDataValues()
	{
		return null;
	}

	/**
	 * Both where-string getters return null, so this object adds no include or exclude condition
	 * to a query.
	 */
	public String getIncludeWhereString()
	{
		return null;
	}
	public String getExcludeWhereString()
	{
		return null;
	}

	public String toString()
	{
		// Fixed label used as this object's string form.
		return "defdevcdo";
	}

	/**
	 * If we don't have any whereStrings
	 */
	public boolean isEmpty()
	{
		// Always true, which fits the null include and exclude strings.
		return true;
	}
	
	/**
	 * Saved objects passed in are ignored, and getSavedObjects returns null.
	 */
	public void setSavedObjects(Vector savedObjs)
	{
	}
	
	/**
	 * Empty private method that nothing in this class calls.
	 */
	private void checkSavedObjects(Vector savedObjs)
	{
	}
	
	public Vector getSavedObjects()
	{
		return null;
	}
}
