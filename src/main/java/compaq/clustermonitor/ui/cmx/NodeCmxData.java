/*
 * Bundles one node's data for the CMX display: a Vector, the node name, its InternalStatus and its
 * NodeThresholds. Each getter returns the same reference given to the constructor.
 */
package compaq.clustermonitor.ui.cmx;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

import java.util.Vector;

public class NodeCmxData {
	
	private Vector vCmx;
	private String nName;
	private InternalStatus internalStatus;
	private NodeThresholds nThresholds;
	
	/**
	 * Stores the arguments as given, with no null checks or copies.
	 */
	public NodeCmxData(Vector vCmx, String nName, InternalStatus internalStatus, NodeThresholds nThresholds) {
		this.vCmx = vCmx;
		this.nName = nName;
		this.internalStatus = internalStatus;
		this.nThresholds = nThresholds;
	}
	
	public Vector getCmx() {
		return this.vCmx;
	}
	public String getNodeName() {
		return this.nName;
	}
	public InternalStatus getInternalStatus() {
		return this.internalStatus;
	}
	public NodeThresholds getNodeThresholds() {
		return this.nThresholds;
	}
}
