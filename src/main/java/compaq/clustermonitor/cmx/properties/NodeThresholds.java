package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.Serializable;

/*
 * This class provides convenient access to the thresholds for a node.  It allows the caller to
 * retrieve thresholds for a node/resource pair, and to have these values defaulted to cluster
 * defaults if there are no node/resource specific values.
 */
public class NodeThresholds implements Serializable
{
	/**
	 * Both are resolved once at construction; defaults must be non-null whenever a getter falls
	 * back to it.
	 */
	CmxThresholds defaults;
	CmxNodeData nodeData;

	public NodeThresholds(CmxPropertyData data, String clusterName, String nodeName)
	{
		defaults = data.getDefaultsFor(clusterName);
		nodeData = data.getThresholdsFor(clusterName, nodeName);
	}

	/* The following functions retrieve the data from the defaults if no specific values
	 * are set for the node */

	public int getCriticalReset(String resName) 
	{
		// Two-level fallback: the cluster defaults are used when the node has no entry, or when
		// the node has no entry for this resource.
		if(nodeData == null)
			return defaults.getIntCriticalReset();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if(temp == null)
			return defaults.getIntCriticalReset();

		return temp.getIntCriticalReset();
	}

	public int getCritical(String resName) 
	{
		if(nodeData == null)
			return defaults.getIntCritical();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if(temp == null)
			return defaults.getIntCritical();

		return temp.getIntCritical();
	}

	public int getWarningReset(String resName)
	{
		if(nodeData == null)
			return defaults.getIntWarningReset();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if(temp == null)
			return defaults.getIntWarningReset();

		return temp.getIntWarningReset();
	}

	public int getWarning(String resName)
	{
		if(nodeData == null)
			return defaults.getIntWarning();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if(temp == null)
			return defaults.getIntWarning();

		return temp.getIntWarning();
	}
}
