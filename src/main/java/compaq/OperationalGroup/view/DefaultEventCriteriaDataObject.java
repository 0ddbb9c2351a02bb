/*
 * Builds the default criteria for event lists: a single LEFT OUTER JOIN from devices to
 * DB_deviceInfoEx and a fixed, ordered list of notice and device column descriptors, all set up in
 * the constructor. Unlike the device default, nothing here depends on settings, so every instance
 * gets the same joins and columns. The filtering methods contribute nothing: both where strings
 * and the criteria values are null and isEmpty is true.
 */
package compaq.OperationalGroup.view;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.util.Vector;

/**
 * default CriteriaDataObject for event lists
 */
public class DefaultEventCriteriaDataObject extends CriteriaDataObject
{
	public DefaultEventCriteriaDataObject()
	{
	    // Default event join-data objects
	    addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_deviceInfoEx", "devices.deviceKey = DB_deviceInfoEx.deviceKey"));

	    // Default event list of ColumnDataObjects
	    addColumnDataObject(new ColumnDataObject("notices.noticeId",     null,                                   -2, 0,     false, null,          null));
	    addColumnDataObject(new ColumnDataObject("notices.timeStamp",    null,                                   -1, 0,     false, null,          null));
      addColumnDataObject(new ColumnDataObject("devices.timeStamp",    null,                                   -1, 0,     false, null,          null));
  	  addColumnDataObject(new ColumnDataObject("devices.fullDNSName",  null,                                   0,  0,     false, null,          null));
  	  // Each column after this sets its PDA flag explicitly: State, severity, type, device name
  	  // and generated time are true, while AssignedTo and Comments are false.
  	  ColumnDataObject tmpColDo = new ColumnDataObject("notices.State",       "compaq.ui.View.TableView.EventStateRenderer",         1, 90,   true, "ClearedStatus",  "EventState");
  	  tmpColDo.setIsPdaColumn(true);
  	  addColumnDataObject(tmpColDo);
      tmpColDo = new ColumnDataObject("notices.NoticeSeverity",  "compaq.ui.View.TableView.EventStatusRenderer",     2, 60,   true, "StatusStrings",  "EventSeverity");
      tmpColDo.setIsPdaColumn(true);
    	addColumnDataObject(tmpColDo);
      tmpColDo = new ColumnDataObject("notices.NoticeType",     "compaq.ui.View.TableView.NoticeTypeRenderer",       3, 120,  true, "NoticeType",     "EventType");
      tmpColDo.setIsPdaColumn(true);
      addColumnDataObject(tmpColDo);
	    tmpColDo = new ColumnDataObject("devices.Name", "compaq.ui.View.TableView.DeviceStringRenderer", 4, 120,  true, null, "DeviceName");
	    tmpColDo.setIsPdaColumn(true);
      addColumnDataObject(tmpColDo);
		// Generated time is shown through the date renderer rather than the plain string renderer.
		tmpColDo = new ColumnDataObject("notices.generated",       "compaq.ui.View.TableView.DateRenderer",          5, 120,  true, null,             "EventTime");
		tmpColDo.setIsPdaColumn(true);
		addColumnDataObject(tmpColDo);
	    tmpColDo = new ColumnDataObject("notices.AssignedTo",       "compaq.ui.View.TableView.EventAckStateRenderer", 6, 120,  true, "AssignedTo",    "AssignedTo");
	    tmpColDo.setIsPdaColumn(false);
	    addColumnDataObject(tmpColDo);
	    tmpColDo = new ColumnDataObject("notices.Comments",        "compaq.ui.View.TableView.EventCommentRenderer", 7, 120,  true, "Comments",       "Comments");
	    tmpColDo.setIsPdaColumn(false);
	    addColumnDataObject(tmpColDo);

    }

	/**
	 * Does nothing; the joins and columns are all set in the constructor.
	 */
	public void getData()
	{
	}
	
	public void reset()
	{
	}

	public void setCriteriaDataValues(Object criteriaData)
	{
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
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
	 * Both where-string getters return null, so this object adds no condition to an event query.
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
		return "defult dev cdo";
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
	 * Empty private method that nothing in this class calls.
	 */
	private void checkSavedObjects(Vector savedObjs)
	{
	}
}
