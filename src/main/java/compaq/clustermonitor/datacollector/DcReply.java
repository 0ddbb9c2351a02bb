package compaq.clustermonitor.datacollector;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.Hashtable;

/**
 * The result of one poll of a device: the responses keyed by the bracketed ids of the ASN
 * specification, the subscriber's context id and the address polled. A reply without a device
 * address tells the subscriber that the device was deleted.
 */
public class DcReply implements Serializable
{
	private String contextId;
	private String deviceAddress;
	private Hashtable responses = new Hashtable();

	public DcReply(String contextId, String deviceAddress)
	{
		this.contextId = contextId;
		this.deviceAddress = deviceAddress;
	}

	public String getContextId()
	{
		return contextId;
	}

	public String getDeviceAddress()
	{
		return deviceAddress;
	}

	void addResponse(DcResponse response)
	{
		responses.put(response.getId(), response);
	}

	public DcResponse getResponseWithId(String id)
		throws InvalidParameterException
	{
		DcResponse resp = (DcResponse)responses.get(id);
		if (resp == null)
			throw new InvalidParameterException("No response with id " + id);
		return resp;
	}

	public String toString()
	{
		return "DcReply context=" + contextId + " address=" + deviceAddress + " " + responses;
	}
}
