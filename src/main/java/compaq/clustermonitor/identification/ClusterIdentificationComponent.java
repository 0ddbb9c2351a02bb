package compaq.clustermonitor.identification;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Operations.DeviceTaskComponent;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.database.ClusterDeviceCMX;
import compaq.clustermonitor.database.ClusterInfo;
import compaq.clustermonitor.database.ClusterNodeInfo;
import compaq.clustermonitor.database.ClusterType;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcResponse;
import compaq.clustermonitor.datacollector.DcValue;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Executor of the cluster identification task (function 999, ClusterFunctionConfigurator).
 * For the device of each sub-job it reads, through the data collector, the cluster service
 * objects that the MSCS CMX polls: the cluster name and address and the node name column.
 * A device that does not answer them is no cluster member (the sub-job is done). Otherwise the
 * cluster is the device named by the cluster name (or the sub-job's device, when its address is
 * the cluster address) and the nodes are the devices named in the node column; the cluster
 * device gets product type 6 and the rows clusterInfo (cluster type of the cluster service),
 * clusterNodeInfo per node and clusterDeviceCmx per CMX type whose support class
 * (cmxType.DeviceSupportClass) answers isDeviceSupported for the device: the cluster CMXs for the
 * cluster, the node CMXs for each node. When a row changed, compaq.clustermonitor.configChanged
 * is fired with a ClusterConfigChangeObj(1) listing the cluster's device key.
 */
public class ClusterIdentificationComponent extends DeviceTaskComponent
{
	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("CmIdentification");

	/** change type of ClusterConfigChangeObj: the clusters listed (by device key) changed */
	public static final int CLUSTER_CHANGE = 1;

	/** the clusterType product whose objects are read below */
	static final String CLUSTER_PROD_ID = "MSCS";

	static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";
	static final String ASN_NUMBER = ".15.2.2.1.0[clusterName],.15.2.2.3.0[clusterIp]#.15.2.3.1.1.2[nodeName]";

	public String ComponentName()
	{
		return "ClusterIdentification";
	}

	protected String getTaskNoticeType()
	{
		return "compaq.task.clusterIdentification";
	}

	protected String getOkResourceId()
	{
		return "taskStatus.ClusterIdentificationOK";
	}

	protected String runOnDevice(Device dev) throws Exception
	{
		String address = dev.getWorkingAddress();
		if (address == null) {
			return "No IP address for " + dev.getDeviceName();
		}
		DcReply reply = Dc.dataCollector.SynchGetData(REQUEST_TYPE, address, ASN_NUMBER, dev);
		DcResponse nameResp = reply.getResponseWithId("clusterName");
		String clusterName = nameResp.getFirstValue();
		if ((nameResp.getError() != DcResponse.OK) || (clusterName == null) || (clusterName.trim().length() == 0)) {
			DebugOutput.log(debugSubsystem, 10, "ClusterIdentification: " + dev.getDeviceName() + " (" + address + ") is no cluster member");
			return null;
		}
		clusterName = clusterName.trim();
		String clusterIp = reply.getResponseWithId("clusterIp").getFirstValue();

		Device cluster = Device.getDeviceByName(clusterName);
		if ((cluster == null) && (clusterIp != null) && address.equals(clusterIp.trim())) {
			cluster = dev;
		}
		if (cluster == null) {
			return "Cluster " + clusterName + " of " + dev.getDeviceName() + " is not among the devices";
		}

		Vector nodes = new Vector();
		Enumeration e = reply.getResponseWithId("nodeName").getValues();
		while ((e != null) && e.hasMoreElements()) {
			String nodeName = ((DcValue) e.nextElement()).getValue();
			Device node = (nodeName == null) ? null : Device.getDeviceByName(nodeName.trim());
			if ((node == null) || (node.getDeviceDbKey() == cluster.getDeviceDbKey())) {
				DebugOutput.log(debugSubsystem, 5, "ClusterIdentification: node " + nodeName + " of " + clusterName + " is not among the devices");
				continue;
			}
			nodes.addElement(node);
		}
		DebugOutput.log(debugSubsystem, 10, "ClusterIdentification: " + dev.getDeviceName() + " is in cluster " + clusterName + " with " + nodes.size() + " node(s)");

		if (store(cluster, nodes)) {
			ClusterConfigChangeObj change = new ClusterConfigChangeObj(CLUSTER_CHANGE);
			Vector keys = new Vector();
			keys.addElement(new Integer(cluster.getDeviceDbKey()));
			change.setChangeList(keys);
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, "compaq.clustermonitor.configChanged", change));
		}
		return null;
	}

	/**
	 * Writes the cluster's rows that are missing or differ; true when one was written.
	 */
	static synchronized boolean store(Device cluster, Vector nodes) throws Exception
	{
		boolean changed = false;
		if (cluster.getProductType() != Device.DEVICE_PRODUCTTYPE_CLUSTER) {
			cluster.setProductType(Device.DEVICE_PRODUCTTYPE_CLUSTER);
			cluster.update();
		}
		Integer clusterKey = new Integer(cluster.getDeviceDbKey());
		ClusterInfo info = ClusterInfo.getClusterInfo(clusterKey);
		Connection con = DatabaseManager.theDatabase.getConnection("clustermonitor.identification.ClusterIdentificationComponent");
		try {
			if (info == null) {
				info = new ClusterInfo();
				info.setClusterDeviceKey(clusterKey);
				info.setClusterType(getClusterType());
				info.insert(con);
				changed = true;
			}
			Integer type = info.getClusterType();
			ClusterTypeProfile ctp = ClusterTypeProfile.getClusterType(type);
			changed |= storeCmxs(con, ctp, CMXProfile.getClusterProfileList(type), cluster);
			for (int i = 0; i < nodes.size(); i++) {
				Device node = (Device) nodes.elementAt(i);
				Integer nodeKey = new Integer(node.getDeviceDbKey());
				if (ClusterNodeInfo.getClusterNodeInfo(clusterKey, nodeKey) == null) {
					ClusterNodeInfo ni = new ClusterNodeInfo();
					ni.setClusterDeviceKey(clusterKey);
					ni.setNodeDeviceKey(nodeKey);
					ni.insert(con);
					changed = true;
				}
				changed |= storeCmxs(con, ctp, CMXProfile.getNodeProfileList(type), node);
			}
		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
		return changed;
	}

	/**
	 * The device's clusterDeviceCmx rows become the CMX types of profiles that support it, in
	 * ascending type order (CMXProfile.getProfileList reads them in that order).
	 */
	static boolean storeCmxs(Connection con, ClusterTypeProfile ctp, Vector profiles, Device dev) throws Exception
	{
		Vector supported = new Vector();
		for (int i = 0; (profiles != null) && (i < profiles.size()); i++) {
			CMXProfile p = (CMXProfile) profiles.elementAt(i);
			try {
				ClusterCmx cmx = (ClusterCmx) Class.forName(p.getDeviceSupportClass().trim()).newInstance();
				if (cmx.isDeviceSupported(ctp, p, dev)) {
					supported.addElement(p.getCMXType());
				}
			} catch (Exception e) {
				DebugOutput.log(debugSubsystem, 5, "ClusterIdentification: CMX " + p.getName() + " on " + dev.getDeviceName() + ": " + e);
			}
		}
		ClusterDeviceCMX query = new ClusterDeviceCMX();
		Vector have = query.getCmxtypeOfDevicekey(con, dev.getDeviceDbKey());
		Vector haveTypes = new Vector();
		for (int i = 0; i < have.size(); i++) {
			haveTypes.addElement(((ClusterDeviceCMX) have.elementAt(i)).getCmxType());
		}
		if (haveTypes.equals(supported)) {
			return false;
		}
		for (int i = 0; i < have.size(); i++) {
			((ClusterDeviceCMX) have.elementAt(i)).delete(con);
		}
		for (int i = 0; i < supported.size(); i++) {
			ClusterDeviceCMX row = new ClusterDeviceCMX();
			row.setDeviceKey(dev.getDeviceDbKey());
			row.setCmxType((Integer) supported.elementAt(i));
			row.insert(con);
		}
		DebugOutput.log(debugSubsystem, 10, "ClusterIdentification: CMX types of " + dev.getDeviceName() + " now " + supported);
		return true;
	}

	/** the cluster type of the cluster service product, else the first one */
	static Integer getClusterType() throws Exception
	{
		Vector types = ClusterType.getAllClusterType();
		for (int i = 0; i < types.size(); i++) {
			ClusterType t = (ClusterType) types.elementAt(i);
			if ((t.getClusterProdId() != null) && CLUSTER_PROD_ID.equals(t.getClusterProdId().trim())) {
				return t.getClusterType();
			}
		}
		if (types.size() == 0) {
			throw new Exception("no cluster types");
		}
		return ((ClusterType) types.elementAt(0)).getClusterType();
	}
}
