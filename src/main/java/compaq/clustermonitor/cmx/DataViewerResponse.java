/*
 * Carries data back to a data viewer: the data and properties objects, an InternalStatus table and
 * a problem description, plus the user, cluster, node and scope fields of the request it answers.
 * Those fields are read from the request once, in the constructor, so req must be non-null and the
 * response keeps no reference to it. Everything is held as given and only read afterwards.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;

public class DataViewerResponse implements Serializable
{
	private Object dataObject;
	private Object propertiesObject;
	private InternalStatus statusObject;
	private String problemDesc;
	private String userName;
	private String clusterName;
	private String clusterAddress;
	private String nodeName;
	private String nodeAddress;
	private String scopeId;

	public DataViewerResponse(Object data,
							  Object prop,
							  InternalStatus status,
							  String problem,
							  CmxRequest req)
	{
		dataObject 	      = data;
		propertiesObject  = prop;
		statusObject      = status;
		problemDesc		  = problem;
		userName	      = req.getUserName();
		clusterName		  = req.getClusterName();
		clusterAddress	  = req.getClusterAddress();
		nodeName		  = req.getNodeName();
		nodeAddress		  = req.getNodeAddress();
		scopeId			  = req.getScopeId();
	}

	public InternalStatus getInternalStatus()	{ return statusObject;}
	public Object getDataObject()		{ return dataObject; }
	public Object getPropertiesObject() { return propertiesObject; }

	public String getClusterName()		{ return this.clusterName; }
	public String getClusterAddress()	{ return this.clusterAddress; }
	public String getUserName()			{ return this.userName; }
	public String getNodeName()			{ return this.nodeName; }
	public String getNodeAddress()		{ return this.nodeAddress; }
	public String getScopeId()			{ return this.scopeId; }

	/**
	 * A missing description comes back as a single space rather than null.
	 */
	public String getProblemDescription()
	{
		if (problemDesc == null)
			return (new String(" "));
		else
			return (problemDesc);
	}


	/**
	 * Only the names, scope id and user name are printed; the data, properties and status objects
	 * are left out.
	 */
	public String toString()
	{
		String result;

		result  = "ClusterName = "   + clusterName;
		result += " NodeName = "     + nodeName;
		result += "\nScopeId = "     + scopeId;
		result += " UserName = "     + userName;

		return (result);

	}
}
