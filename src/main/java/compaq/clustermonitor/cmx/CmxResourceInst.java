/*
 * Represents one monitored device, keyed by name and address, together with the views users have
 * opened on it. resType decides, once at construction, whether every view is handled as a
 * CmxClusterResView or a CmxNodeResView, and each method branches on it before casting. Data
 * arrives through updateStatusForAll, which caches the value and pushes it to all views; a view
 * added later gets the cached value straight away. Start and stop data requests go to the matching
 * view, found by comparing an InternalCmxReq copy of the request against the stored views. cleanup
 * drops the data-collector subscription and releases the references.
 */
package compaq.clustermonitor.cmx;

import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.SubscribeIdNotPresentException;

import java.util.Vector;

public class CmxResourceInst
{
	private String deviceName;
	private String deviceAddress;
	private ClusterCmx cmxObject;
	private Vector viewVector;
	/**
	 * Set from outside through setSubscriptionId; cleanup hands it to the data collector to
	 * unsubscribe.
	 */
	private int subscriptionId;
	private Object valueObj;		// whatever type is sent by the datacollector...
	/**
	 * Compared with ClusterCmx.CLUSTER_CMX; any other value selects the node view type for every
	 * view.
	 */
	int resType;

	public CmxResourceInst(String deviceName, String deviceAddress, int type)
	{
		this.deviceName = deviceName;
		// A null address becomes an empty string, so equals can compare addresses without a null
		// check.
		if (deviceAddress == null)
			this.deviceAddress = new String("");
		else
			this.deviceAddress = deviceAddress;
		resType = type;
		viewVector = new Vector();
	}

	public void cleanup()
	{
		try
		{
			// If the collector does not know the id, the trace is printed and the method returns
			// with all references kept. After a successful run viewVector is null, so no view
			// method may be called afterwards.
			Dc.dataCollector.unsubscribe(subscriptionId);
		}
		catch ( SubscribeIdNotPresentException e )
		{
			e.printStackTrace();
			return;
		}

		valueObj = null;
		cmxObject = null;
		viewVector = null;
	}

	public int getNumViews()	{ return viewVector.size(); }


	public void addResourceView(CmxRequest cmxReq,
								CmxPropertiesInterface prop)
								throws ResViewPresentException
	{
		if (resType == ClusterCmx.CLUSTER_CMX)
		{
			CmxClusterResView view = new CmxClusterResView(cmxReq, prop);
			view.attachTo(this);
			// contains asks the new view's own equals whether it matches a stored view; on a match
			// the new view is detached again and the caller gets ResViewPresentException.
			if (!viewVector.contains(view))
			{
				viewVector.addElement(view);
				// Gives a view added after data has arrived the latest value without waiting for
				// the next update.
				if (valueObj != null)
					view.updateStatus(valueObj);
			}
			else
			{
				view.detachTo();
				view = null;
				throw new ResViewPresentException();
			}
		}
		else
		{
			CmxNodeResView view = new CmxNodeResView(cmxReq, prop);
			view.attachTo(this);
			if (!viewVector.contains(view))
			{
				viewVector.addElement(view);
				if (valueObj != null)
					view.updateStatus(valueObj);
			}
			else
			{
				view.detachTo();
				view = null;
				throw new ResViewPresentException();
			}
		}
	}

	public void delResourceView(Object view)
	{
		if (resType == ClusterCmx.CLUSTER_CMX)
			((CmxClusterResView)view).cleanUp();
		else
			((CmxNodeResView)view).cleanUp();
		viewVector.removeElement(view);
	}

	public synchronized void delAllViews()
	{
		// Each view is cleaned up but stays in viewVector; the size is read once before the loop.
		int size = viewVector.size();

		if (resType == ClusterCmx.CLUSTER_CMX)
		{
			for (int i = 0; i < size; i++)
			{
				((CmxClusterResView)viewVector.elementAt(i)).cleanUp();
			}
		}
		else
		{
			for (int i = 0; i < size; i++)
			{
				((CmxNodeResView)viewVector.elementAt(i)).cleanUp();
			}
		}
	}


	public void startGetData(NetAutomationEventRequest e)
	{
		// The event's parameter set must be a DataViewerRequest, or the cast throws
		// ClassCastException.
		DataViewerRequest dvReq = (DataViewerRequest)e.getParameterSet();

		Object view = getResourceView(dvReq);
		if (view == null)
		{
    		DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),
					0,
					"CmxResourceInst.startGetData: NO VIEW : Got GET DATA request");
			return;
		}

		dvReq.getResponseId();

		if (resType == ClusterCmx.CLUSTER_CMX)
			((CmxClusterResView)view).startGetData(e);
		else
			((CmxNodeResView)view).startGetData(e);
	}

	public void stopGetData(NetAutomationEventRequest e)
	{
		DataViewerRequest dvReq = (DataViewerRequest)e.getParameterSet();

		Object view = getResourceView(dvReq);
		if (view == null)
		{
    		DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),
					0,
					"CmxResourceInst.stopGetData: NO VIEW : Got STOP DATA request");
			return;
		}

		if (resType == ClusterCmx.CLUSTER_CMX)
			((CmxClusterResView)view).stopGetData(e);
		else
			((CmxNodeResView)view).stopGetData(e);
	}

	/**
	 * Vector.indexOf calls req.equals on each stored view, so the match follows InternalCmxReq's
	 * rules (user and scope id, plus cluster name and address for node views), not the view's own
	 * equals.
	 */
	public Object getResourceView(CmxRequest	cmxReq)
	{
		InternalCmxReq req = new InternalCmxReq(cmxReq);
		int index = viewVector.indexOf(req);
		if (index == -1)
			return null;
		else
			return viewVector.elementAt(index);
	}

	public void updateStatusForAll(Object newValue)
	{
		// Kept so that views added later start from this value; resetStatusForAll does not clear
		// it.
		valueObj = newValue;
		if (resType == ClusterCmx.CLUSTER_CMX)
		{
			for (int i = 0; i < viewVector.size(); i++)
				((CmxClusterResView)viewVector.elementAt(i)).updateStatus(valueObj);
		}
		else
		{
			for (int i = 0; i < viewVector.size(); i++)
				((CmxNodeResView)viewVector.elementAt(i)).updateStatus(valueObj);
		}
	}

	public void resetStatusForAll()
	{
		if (resType == ClusterCmx.CLUSTER_CMX)
		{
			for (int i = 0; i < viewVector.size(); i++)
				((CmxClusterResView)viewVector.elementAt(i)).resetStatus();
		}
		else
		{
			for (int i = 0; i < viewVector.size(); i++)
				((CmxNodeResView)viewVector.elementAt(i)).resetStatus();
		}
	}


	public ClusterCmx getCmxObject()		{ return cmxObject; }
	public String getDeviceAddress()		{ return this.deviceAddress; }
	public String getDeviceName()			{ return this.deviceName; }
	public Object getValueObject()			{ return valueObj; }

	public void setSubscriptionId(int id)   { subscriptionId = id; }
	public int getSubscriptionId()			{ return subscriptionId; }


	public void attachTo(ClusterCmx cmxObj)
	{
		this.cmxObject = cmxObj;
    }


	/**
	 * Two instances match when both device name and device address are equal; resType, views and
	 * subscription are not compared.
	 */
	public boolean equals( Object eql)
	{
		if ( ((eql instanceof CmxResourceInst) &&
			       (deviceName.equals(((CmxResourceInst)eql).deviceName)) &&
			       (deviceAddress.equals(((CmxResourceInst)eql).deviceAddress)) ))
			return (true);
		else
			return false;
	}
}
