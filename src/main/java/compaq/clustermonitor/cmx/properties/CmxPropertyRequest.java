/*
 * Carries one SET or GET of polling or threshold property data for a cluster node as a
 * Serializable object. The constructor fixes the request type, the target's names and addresses
 * and the save date, and starts the save status at SAVE_SUCCEED. The property data arrives later
 * through setPropertyData. The deviceDeleted and applyResponse flags start false and can only be
 * switched on. The date is kept as a Date and handed back raw, formatted, or as a fresh
 * GregorianCalendar.
 */
package compaq.clustermonitor.cmx.properties;

import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxPropertyRequest implements Serializable
{
	public final static int SET = 1;
	public final static int GET = 2;

	/**
	 * The following values can be put into the saveStatus variable.
	 */
	public final static int SAVE_SUCCEED = 1;
	public final static int SAVE_FAILED = 2;
	public final static int DEVICE_DELETED = 3;

	private int requestType; //One of the Constants SET or GET
	private String clusterName; //The Cluster Name
	private String clusterIp; //The Primary IP address of the cluster
	private String nodeName; //The Node Name
	private String nodeIp; //The Primary IP address of the node
	private Date saveDate; //The date of a SET request
	private boolean polling; //true if this is a polling request, false if threshold request
	private PropertyData data; //The property data to be sent or received
	/**
	 * Holds one of SAVE_SUCCEED, SAVE_FAILED or DEVICE_DELETED by convention, but setSaveStatus
	 * accepts any int without checking it.
	 */
	private int saveStatus;

	private boolean deviceDeleted = false;
	private boolean applyResponse = false;

	public CmxPropertyRequest(int requestType, boolean polling,
		String clusterName, String clusterIp, String nodeName, String nodeIp, GregorianCalendar saveDate)
	{
		saveStatus = SAVE_SUCCEED;
		this.requestType = requestType;
		this.polling = polling;
		this.clusterName = clusterName;
		this.clusterIp = clusterIp;
		this.nodeName = nodeName;
		this.nodeIp = nodeIp;
		// getTime takes a snapshot, so later changes to the caller's calendar do not move the
		// stored date; a null calendar throws NullPointerException here.
		this.saveDate = saveDate.getTime();

		deviceDeleted = false;
		applyResponse = false;
	}

	public void setSaveStatus(int status) { saveStatus = status; }
	public int getSaveStatus() { return saveStatus; }

	public void setApplyResponse() { applyResponse = true; }
	public boolean isApplyResponse() { return applyResponse; }

	public int getRequestType() { return requestType; }

	public void setDeviceDeleted() { deviceDeleted = true; }
	public boolean isDeviceDeleted() { return deviceDeleted; }

	public boolean isPollingSet() { return polling; }
	
	/**
	 * Both delegators dereference data, which stays null until setPropertyData is called, so
	 * calling them earlier throws NullPointerException.
	 */
	public PollingData getPollingData() { return data.getPollingData(); }
	public Vector getThresholds() { return data.getThresholds(); }

	public void setPropertyData(PropertyData data) { this.data = data; }

	public String getClusterName() { return clusterName; }
	public String getClusterIp() { return clusterIp; }
	public String getNodeName() { return nodeName; }
	public String getNodeIp() { return nodeIp; }
	public Date getRawDate() { return saveDate; }

	public String getXeDate() 
	{
		return XeDateAndTime.getXeDateAndTime(saveDate, true);
	}

	public GregorianCalendar getDate()
	{
		// A new calendar is built on each call, so callers may change it without touching
		// saveDate.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(saveDate);

		return gc;
	}

	public void setDate(GregorianCalendar date)
	{
		saveDate = date.getTime();
	}

	public PropertyData getPropertyData() { return data; }

	
	
	/**
	 * Lists the identity fields, date, polling flag and data one per line, writing null for unset
	 * ones; the save status and the two flags are left out.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
	
		sb.append("requestType = ");
		sb.append(requestType);
	
		sb.append("\nClusterName = ");
		if(clusterName != null)
			sb.append(clusterName);
		else
			sb.append("null");
	
		sb.append("\nClusterIp = ");
		if(clusterIp != null)
			sb.append(clusterIp);
		else
			sb.append("null");
	
		sb.append("\nnodeName = ");
		if(nodeName != null)
			sb.append(nodeName);
		else
			sb.append("null");
	
		sb.append("\nnodeIp = ");
		if(nodeIp != null)
			sb.append(nodeIp);
		else
			sb.append("null");
	
		sb.append("\nsaveDate = ");
		if(saveDate != null)
			sb.append(saveDate);
		else
			sb.append("null");
	
		sb.append("\npolling = ");
		sb.append(polling);
	
		sb.append("\nPropertyData = ");
		if(data != null)
			sb.append(data);
		else
			sb.append("null");
		
	
		return new String(sb);
				
	}	
}
