/*
 * Carries one monitoring request from a user: the command text, a scope id, the user, the target
 * cluster's name and address, optionally a node's name and address, and an initial status. The
 * node form of the constructor chains to the cluster form, so both set the common fields the same
 * way and add only the two node fields. isValid checks the fields a cluster-type request needs
 * before it is acted on. The class is Serializable, so a request can be written out and read back
 * whole.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;

public class CmxRequest implements Serializable
{
	private String request;
	private String userName;
	private String clusterName;
	private String clusterAddress;
	private String nodeName;
	private String nodeAddress;
	private String scopeId;
	/**
	 * Only stored here and returned by getInitStatus; this class attaches no meaning to the value.
	 */
	private int	   initStatus;

	/**
	 * Leaves nodeName and nodeAddress null; a caller that needs the node fields must use the
	 * eight-argument form.
	 */
	public CmxRequest(String request, 					//command
					  String scopeId,
					  String userName, 					//username
					  String clusterName,				//clustername
					  String clusterAddress, 			//IP
					  int	 initStatus)				//Initial Status
	{
		this.request        = request;
		this.scopeId        = scopeId;
		this.userName       = userName;
    	this.clusterName    = clusterName;
    	this.clusterAddress = clusterAddress;

    	this.initStatus		= initStatus;
	}

	public CmxRequest(String request, 					//command
					  String scopeId,
					  String userName, 					//username
					  String clusterName,				//clustername
					  String clusterAddress,			//IP
					  String nodeName, 					//nodename
					  String nodeAddress,				//IP
					  int	 initStatus)				//InitialStatus
	{
		this (request, scopeId, userName, clusterName, clusterAddress,
			  initStatus);

		this.nodeName	   = nodeName;
		this.nodeAddress   = nodeAddress;
	}

	public void	  setRequest(String req)		{ this.request = req; }
	public String getRequest()				{ return this.request; }
	public String getUserName()				{ return this.userName; }
	public String getClusterName()			{ return this.clusterName; }
	public String getClusterAddress()		{ return this.clusterAddress ; }
	public String getNodeName()				{ return this.nodeName; }
	public String getNodeAddress()			{ return this.nodeAddress; }
	public int    getInitStatus()			{ return this.initStatus; }
    public String getScopeId()				{ return this.scopeId;}

	/**
	 * Only the cluster type is checked; every other cmxType value returns true at once without
	 * looking at any field.
	 */
	public boolean isValid(int cmxType)
	{
    	if (cmxType == ClusterCmx.CLUSTER_CMX)
    	{
    		// Each of these five must be present; nodeName and nodeAddress may stay null.
    		if (request == null ||
    			userName == null ||
    			clusterName == null ||
    			clusterAddress == null ||
    			scopeId == null)
    			return(false);

    		// the part after the last dot must be numeric
    		int tempint = clusterAddress.lastIndexOf('.') + 1;

    		try
    			{
    			String tempString1 = clusterAddress.substring(tempint);
  				Integer.valueOf(tempString1);
  			}
  			catch (StringIndexOutOfBoundsException se)
  			{
    			return(false);
  			}
  			catch (NumberFormatException ne)
  			{
    			return(false);
  			}
  			catch (NullPointerException npe)
  			{
    			return(false);
  			}
  		}
  		else
    		return(true);

    	return(true);
	}
}
