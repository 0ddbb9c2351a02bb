/*
 * Decides whether a cmx response belongs to the cluster and node the view focuses on. Names are
 * trimmed when set and again when compared, and isQualified applies the matching rules.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;

/**
 *  CLASS: This class is used to filter as to only interesting devices and the focus one.
 *
 */
class ClusterViewFilter
{
  private String ClusterName;
  private String NodeName;
  private boolean isSingleDeviceInScope;

  public ClusterViewFilter()
  {
    ClusterName = null;
    NodeName = null;
    isSingleDeviceInScope=true;
  }

  public ClusterViewFilter(String ClusName)
  {
    if (ClusName != null)
      ClusterName = ClusName.trim();
    else
      ClusterName = null;

    NodeName = null;
    isSingleDeviceInScope=true;
  }

  public ClusterViewFilter(String ClusName, String NdName)
  {
    if (ClusName != null)
      ClusterName = ClusName.trim();
    else
      ClusterName = null;

    if (NdName != null)
      NodeName = NdName.trim();
    else
      NodeName = null;

    isSingleDeviceInScope = true;
  }


  public void setIsSingleDeviceInScope(boolean deviceIn)
  {
      isSingleDeviceInScope = deviceIn;
  }


  public void setClusterName(String ClusName)
  {
    if (ClusName != null)
      ClusterName = ClusName.trim();
    else
      ClusterName = null;
  }

  public void setNodeName(String NdName)
  {
    if (NdName != null)
      NodeName = NdName.trim();
    else
      NodeName = null;
  }

  public void setClusterAndNodeName(String ClusName, String NdName)
  {
    if (ClusName != null)
      ClusterName = ClusName.trim();
    else
      ClusterName = null;

    if (NdName != null)
      NodeName = NdName.trim();
    else
      NodeName = null;
  }


  public String getClusterName()
  {
    return ClusterName;
  }


  public String getNodeName()
  {
    return NodeName;
  }


  /**
   * Example: with cluster c1 and node n1, a response for c1 with node n1 or with no node passes,
   * while node n2 or cluster c2 fails. With no filter cluster, any response that carries a cluster
   * name passes. Names compare case-sensitively.
   */
  public boolean isQualified(CmxResponse resp)
  {
    // Turning the scope flag off rejects every response, whatever its names.
    if( !isSingleDeviceInScope )
        return false;

    String respClusName = resp.getClusterName();
    String respNodeName = resp.getNodeName();


     // A response without a cluster name never qualifies, even when no filter is set.
     if (respClusName == null)
      return false;

     if (ClusterName == null)
       return true;
     else
     {
       if (ClusterName.trim().equals(respClusName.trim()) )
       {
         if (NodeName == null)
           return true;
         else
         {
           // A response with no node name matches any node focus within its cluster.
           if (respNodeName == null)
             return true;
           else
             return(NodeName.trim().equals(respNodeName.trim()));
         }
       }
       else
         return false;
     }
  }
}
