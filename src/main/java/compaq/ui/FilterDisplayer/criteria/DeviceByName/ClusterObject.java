/*
 * Serializable value for one cluster device: its name, cluster device key, cluster type, product
 * id and product name. toString returns the device name, which serves as the tree label and as the
 * text in ClusterNameDataObject.toString.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

public class ClusterObject implements Serializable
    {
    String deviceName;
    Integer clusterDeviceKey;
    Integer clusterType;
    String clusterProdId;
    String clusterProdName;
    static final long serialVersionUID = 81045890036533384L;

    public ClusterObject( String deviceName, Integer clusterDeviceKey, Integer clusterType, String clusterProdId, String clusterProdName )
        {
        this.deviceName = deviceName;
        this.clusterDeviceKey = clusterDeviceKey;
        this.clusterType = clusterType;
        this.clusterProdId = clusterProdId;
        this.clusterProdName = clusterProdName;
        }
    
    public String getDeviceName()
        {
        return deviceName;
        }

    public Integer getClusterDeviceKey()
        {
        return clusterDeviceKey;
        }

    public Integer getClusterType()
        {
        return clusterType;
        }

    public String getClusterProdId()
        {
        return clusterProdId;
        }   
        
    public String getClusterProdName()
        {
        return clusterProdName;    
        }
    
    public String toString()
        {
        return this.getDeviceName();    
        }
        
    /**
     * Equal when device name, product name, product id and cluster type all match;
     * clusterDeviceKey is not compared. The other object's fields are dereferenced, so all four
     * must be non-null on that side.
     */
    public boolean equals( Object obj )
        {
        if(! (obj instanceof ClusterObject ) )
            {
            return false;
            }
        else
            {    
            ClusterObject cObj = (ClusterObject) obj;
            String devName = cObj.getDeviceName();
            String cluProdName = cObj.getClusterProdName();
            String cluProdId = cObj.getClusterProdId();
            Integer cluType = cObj.getClusterType();
            
            if( devName.equals(this.deviceName) 
                && cluProdName.equals(this.clusterProdName)
                && cluProdId.equals(this.clusterProdId)
                && cluType.equals(this.clusterType) )
                return true;
            }
        return false;
        }
    }
