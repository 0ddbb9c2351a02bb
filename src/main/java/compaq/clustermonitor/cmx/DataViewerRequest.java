/*
 * A CmxRequest that also carries a response id. One constructor serves cluster requests and one
 * serves node requests, each passing the common fields to CmxRequest's matching constructor.
 * CmxResourceInst casts the parameter set of start and stop data events to this type before
 * looking up the view. toString lists the response id and each request field on its own line.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;

public class DataViewerRequest extends CmxRequest implements Serializable
{
    private String responseId;

	public DataViewerRequest(String request, 			//command
							 String scopeId,
							 String userName, 			//username
							 String clusterName,		//clustername
							 String clusterAddress, 	//IP
							 String responseId,			//responseId
							 int	initStatus) 		//Initial Status
	{
		super(request, scopeId, userName, clusterName, clusterAddress,
			  initStatus);

    	this.responseId		= responseId;
	}

	public DataViewerRequest(String request, 			//command
							 String scopeId,
							 String userName, 			//username
							 String clusterName,		//clustername
							 String clusterAddress, 	//IP
							 String nodeName, 			//nodename
							 String nodeAddress,		//IP
							 String responseId,			//responseId
							 int	initStatus)			//Initial status
	{
		super(request, scopeId, userName, clusterName, clusterAddress,
	 		  nodeName, nodeAddress, initStatus);

    	this.responseId		= responseId;
	}

    public String getResponseId()			{ return this.responseId; }


	public String toString()
	{
		String result = new String();

		// The result starts with a newline, since every field is prefixed by one.
		result += "\nresponseId = "     + responseId;
		result += "\nrequest = " 		+ getRequest();
		result += "\nscopeId = "        + getScopeId();
		result += "\nuserName = "       + getUserName();
		result += "\nclusterName = "    + getClusterName();
		result += "\nclusterAddress = " + getClusterAddress();
		result += "\nnodeName = "       + getNodeName();
		result += "\nnodeAddress = "    + getNodeAddress();

		return (result);
	}
}
