/*
 * Wraps a resource name whose equals matches any ThresholdData with that resource name, and
 * nothing else, not even another Res.
 */
package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.ThresholdData;

class Res 
{
	private String resName;

	public Res(String resName)
	{
		this.resName = resName;
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof ThresholdData)
		{
			ThresholdData data = (ThresholdData)obj;
			return resName.equals(data.getResName());
		}
		return false;
	}
}
