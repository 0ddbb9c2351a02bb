/*
 * Copy of a CmxRequest used as a search key: its equals matches a view rather than another
 * request, so Vector.indexOf in CmxResourceInst.getResourceView finds the view for a request.
 * Cluster views match on user name and scope id; node views also need equal cluster name and
 * address. Node name and address are never compared.
 */
package compaq.clustermonitor.cmx;

class InternalCmxReq extends CmxRequest
{

	public InternalCmxReq(CmxRequest req)
	{
		super(req.getRequest(),
			  req.getScopeId(),
			  req.getUserName(),
			  req.getClusterName(),
			  req.getClusterAddress(),
			  req.getNodeName(),
			  req.getNodeAddress(),
			  req.getInitStatus());
	}

    public boolean equals( Object obj )
    {
    	if (obj instanceof CmxClusterResView)
    	{
    		CmxClusterResView view = (CmxClusterResView)obj;

    		if ( ((view.getUserName().equals(getUserName())) &&
    		      (view.getScopeId().equals(getScopeId()))) )
				return true;
    	}
    	if (obj instanceof CmxNodeResView)
    	{
			CmxNodeResView view = (CmxNodeResView)obj;

			if ( ((view.getUserName().equals(getUserName())) &&
		          (view.getScopeId().equals(getScopeId())) &&
		          (view.getClusterName().equals(getClusterName())) &&
		          (view.getClusterAddress().equals(getClusterAddress())) ))
				return true;
    	}
		return false;
	}
}
