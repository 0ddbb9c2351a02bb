/*
 * Serializable holder that pairs a CmxResponse with integer cluster and node status codes. The
 * status-only and no-argument constructors leave the response null.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.clustermonitor.cmx.CmxResponse;

import java.io.Serializable;

public class CmxToUIStatus implements Serializable
{
    CmxResponse cmxresponse;
    int clusterstatus;
    int nodestatus = 0;
    int status = 0;
    
    public CmxToUIStatus(int status) {
        this.status = status;
    }
    public CmxToUIStatus() {
    
    }
    
    public CmxToUIStatus(CmxResponse cmxresponse,int clusterstatus,int nodestatus){
        this.cmxresponse = cmxresponse;
        this.clusterstatus = clusterstatus;
        this.nodestatus = nodestatus;
    }
    
    /**
     * Returns the same fixed text for every instance, so it names the type rather than describing
     * the contents.
     */
    public String toString(){
        return "CmxToUIStatus";
    }

    public CmxResponse getCmxResponse(){
        return cmxresponse;
    }
    
    public int getClusterStatus(){
        return clusterstatus;
    }
    
    public int getNodeStatus(){
        return nodestatus;
    }
    
}
