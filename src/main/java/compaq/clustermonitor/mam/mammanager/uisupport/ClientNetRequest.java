package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 * Class representing a request for information from the server-side of the
 * network aware component. Responses will be communicated using a
 * ClientNetResponse.  These instances are communicated using an Automation
 * event. 
 * 
 * The ClientNetRequest exists so that server-side requests for information
 * will have reasonable extensibility.  New request types can be added without
 * affecting the communication mechanism.
 * 
 * Users should set the request type and the params.  Any form of correctness
 * checks must be done by the server classes.
 */
public class ClientNetRequest implements Serializable {
    
    /**
     * Zero until setRequest is called; every UINetSupport request method sets it before firing.
     */
    int nRequest;
    /**
     * Zero until UINetSupport.fireEvent stamps the sender's instance ID, overwriting any earlier
     * value.
     */
    int UUID = 0;
    
    public String[] params;
    public Object data = null;
    
    /**
     * Default constructor.
     */
    public ClientNetRequest() {
    }
    
    /**
     * Set the parameters.  An empty array clears them.
     */
    public void setParams(String[] in_params) {
        // A null argument throws NullPointerException here. An empty array stores null, so
        // getParams then returns null rather than an empty array.
        if (in_params.length > 0) {
            params = null;
            params = in_params;
        }
        else {
            params = null;
        }
    }
    
    /**
     * Get the parameters
     */
    public String[] getParams() {
        // Returns the stored array itself, so changing its elements changes this request.
        return params;
    }
    
    /**
     * Get the data.  To be used to pass objects to the server-side.
     */
    public Object getData() {
        return data;
    }
    
    /**
     * Set the data.  To be used to pass objects to the server-side.
     */
    public void setData(Object obj) {
        data = obj;
    }
    
    /**
     * Overrides toString.
     * @return The string representation of this instance.
     */
    public String toString() {
        return "ClientNetRequest";
    }
    
    /**
     * Gets request type of the ClientNetRequest.
     * @return nRequest    The request type.
     */
    public int getRequest() {
        return nRequest;
    }
    
    /**
     * Sets the request type of the ClientNetRequest.
     * @param req The request type.
     */
    public void setRequest(int req) {
        nRequest = req;
    }

    /**
     * Returns the UUID associated with this request.
     * @return UUID of the request.
     */
    public int getUUID() {
        return UUID;
    }
    
    /**
     * Sets the UUID of this request.
     * @param uuid the UUID of the request.
     */
    public void setUUID(int uuid) {
        UUID = uuid;
    }   
}
