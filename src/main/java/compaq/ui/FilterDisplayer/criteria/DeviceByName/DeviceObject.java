/*
 * Serializable value that holds a device's name, id and type number. toString shows the name.
 * equals treats two instances as the same device only when all three fields are equal, which is
 * how saved selections are found in the device tree.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

public class DeviceObject implements Serializable {
	
	String deviceName;
	
	Integer deviceId;
	
	Integer deviceType;
	
	static final long serialVersionUID = -4871030845038035519L;
	
	public DeviceObject( String deviceName, Integer deviceId, Integer deviceType ) 
	{
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}
	
	public String getDeviceName()
	{
		return deviceName;
	}

	public Integer getDeviceId()
	{
		return deviceId;
	}

	public Integer getDeviceType()
	{
		return deviceType;
	}
	
	public String toString()
	{
		return deviceName;
	}
	
	public boolean equals( Object obj )
	{
		if( !(obj instanceof DeviceObject) )
		{
			return false;
		}
		
		DeviceObject dObj = (DeviceObject)obj; 
		String name1 = dObj.getDeviceName();
		Integer id1 = dObj.getDeviceId();
		Integer type1 = dObj.getDeviceType();
		if( (!name1.equals(deviceName)) || (!id1.equals(deviceId)) )
		{
			return false;
		}
		else if(!type1.equals(deviceType))
		{
			return false;
		}
		
		return true;
	}
}
