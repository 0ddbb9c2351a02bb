/*
 * Provides a filter criterion that selects devices by overall status, using a status tree fetched
 * from the server. On the first getData it registers for the status-list response and fires the
 * request. eventOccurred then takes the returned tree's root, unregisters, and passes the root
 * with the current selection to the attached dialog. Later getData calls reuse the stored root.
 * The chosen DeviceStatusType items drive both the display text and the include and exclude
 * clauses on devices.OverallStatus.
 */
package compaq.ui.ListFilter;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class StatusCriteria extends ListCriteriaDataObject implements NetClientListener
{
    protected transient int statusResponseId = 0;
    protected transient DeviceByNameDisplayer lfd = null;
    transient Boolean firstTime = new Boolean(true);
    transient Boolean doOnce = new Boolean(false);
    transient DefaultMutableTreeNode root;
	/**
	 * True only between firing the status-list request and handling its response, so just one
	 * response is used.
	 */
	transient boolean readyToGetEvent = false;
	
	protected Vector whereVector = new Vector(1);
	protected String toStringText = new String("Status selection");
       
	static final long serialVersionUID = 2201987343058778629L;
	
	Vector savedObjects = new Vector(10);
	

	public DefaultMutableTreeNode getRoot ()
	{
		return root;
	}

	/**
	 * Uses English labels. The text is rebuilt from the selection on each call, so it always
	 * matches savedObjects.
	 */
	public String toString()
	{
		return toString("en");
	}
	
	public String toString(String language)
	{
		String selText = "";
		
		for ( int x=0;x<savedObjects.size(); x++)
		{	
			DeviceStatusType statusType = (DeviceStatusType ) savedObjects.elementAt(x);
			selText += statusType.getLabel(language);
			if ( x < (savedObjects.size()-1))
				selText += ", ";
		}
		setToString(selText);		
		return (toStringText);
	}

	public void setToString(String text)
	{
		toStringText = text;
	}

	public boolean isEmpty()
	{
		return getSavedObjects().isEmpty();
	}
	
	/**
	 * Builds the display text with getLabel() without a language argument, while
	 * toString(language) asks for a given language. The vector is stored as given.
	 */
	public void setSavedObjects(Vector savedObjs)
	{
		savedObjects = savedObjs;

		StringBuffer selText = new StringBuffer(250);
		
		for ( int x=0;x<savedObjs.size(); x++)
		{	
			DeviceStatusType statusType = (DeviceStatusType ) savedObjs.elementAt(x);
			selText.append(statusType.getLabel());
			if ( x < (savedObjs.size()-1))
				selText.append(", ");
		}

		setToString(selText.toString());
	}
	
	/**
	 * The status values are joined with OR. Values 2 and 4 give " devices.OverallStatus = 2 OR
	 * devices.OverallStatus = 4", with a double space after OR, and an empty selection gives "".
	 */
	public String getIncludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);
		
		for (int x=0;x<savedObjects.size();x++)
		{
			DeviceStatusType statusType = (DeviceStatusType) savedObjects.elementAt(x);

			if (x > 0)
				sb.append(" OR ");
			
			sb.append(" devices.OverallStatus = ");
			sb.append(statusType.getStatusValue());
		}

		return sb.toString();
	}
	
	/**
	 * Same shape as the include string, but with != and AND, so every selected value is excluded.
	 */
	public String getExcludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);
		
		for ( int x=0;x<savedObjects.size(); x++)
		{
			DeviceStatusType statusType = (DeviceStatusType ) savedObjects.elementAt(x);

			if (x > 0)
				sb.append(" AND ");
			
			sb.append(" devices.OverallStatus != ");
			sb.append(statusType.getStatusValue());
		}
		
		
		return sb.toString();
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		setSavedObjects(((StatusCriteria)criteriaData).getSavedObjects());
	}
	
	public void setCriteriaDataValues(Object criteriaData)
	{
		setSavedObjects((Vector)criteriaData);
	}

	public Object getCriteriaDataValues()
	{
		return getSavedObjects();
	}

	public Vector getSavedObjects()
	{
		return savedObjects;
	}

    public void getData()
	{
		// Once the gotten-data flag is set, later calls do nothing until something clears it.
		if ( getGottenData() )
			return;
		setGottenData(true);
		
		if (firstTime==null || firstTime.booleanValue())
		{
			readyToGetEvent = true;
			firstTime = new Boolean(false);

			// The response id and the event sink must be set up before the request is fired, so
			// that eventOccurred can recognise the reply whenever it arrives.
			statusResponseId = (Message.getMessageId("compaq.Device.GlobalStatusListResponse"));
			setEvents();
			NetAutomationEventRequest gmListReq =
				new NetAutomationEventRequest(this,"compaq.Device.GlobalStatusListRequest",null);
			InterconnectEngine.maEngine.fireEvent(gmListReq);
		}
		else
		{
			lfd = (DeviceByNameDisplayer) getHotDialog();
			lfd.initializeTree(root, getSavedObjects());
		}
	}

	public void reset()
	{
		savedObjects = new Vector(10);
	}

	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink(this,"compaq.Device.GlobalStatusListResponse");
	}

	public void removeEvents()
	{
		InterconnectEngine.maEngine.removeEventSink(this,"compaq.Device.GlobalStatusListResponse");
	}

	/**
	 * Ignores other event ids and any response that comes after the first. The parameter set must
	 * be a DefaultTreeModel, whose root is renamed "root" before it is shown.
	 */
	public void eventOccurred(AutomationEvent e)
	{					
		if (e.getEventId() ==  statusResponseId && readyToGetEvent)
			{
				removeEvents();
				readyToGetEvent = false;
				NetAutomationEvent nae = (NetAutomationEvent) e;
				
				DefaultTreeModel modelA = (DefaultTreeModel)nae.getParameterSet();
				root = (DefaultMutableTreeNode)modelA.getRoot();
				root.setUserObject("root");
				
				if ((lfd = (DeviceByNameDisplayer) getHotDialog()) != null)
					{
						lfd.initializeTree(root, getSavedObjects());
						// Set only when a dialog was present to receive the tree.
						doOnce = new Boolean(true);
				}
			}
	}

    public Boolean getDoOnce()
	{
		return doOnce;
	}


}
