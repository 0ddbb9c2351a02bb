package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 * The multi-purpose response class that is used for all
 * network aware ui components.  The actual data wrapped
 * by this class is an object reference.  Response codes 
 * are provided for cases where errors occur.  
 * 
 * The idea here is that any data can be communicated back
 * to the client code. It is up to the client code to
 * decide what methods to invoke on the Object.
 * 
 * In order to facilitate communication with multiple
 * instances of a UI, a UUID is passed between the 
 * client and the server.
 */
public class ClientNetResponse implements Serializable{
    
    // Response and request types of the 
    // response.
    int ResponseType = 0;
    int RequestType  = 0;
    
    // Error code and string.
    int errorCode    = 100;
    String errorString  = null;
    
    Object data  = null;
    /**
     * Zero by default. UINetSupport delivers a response of type 2000 only to the instance whose ID
     * equals this value, so such replies must carry the UUID of the request they answer.
     */
    int UUID = 0;   
    
    /**
     * Constructor
     */
    public ClientNetResponse() {
    }
    
    /**
     * Returns the response type of the response.
     * @return  The type of the client proxy response.
     */
    public int getResponseType() {
        return ResponseType;
    }
    
    /**
     * Sets the response type of the response.
     * @param restype The response type.
     */
    public void setResponseType(int restype) {
        ResponseType = restype;
    }
    
    /**
     * Returns the request type of the response.
     * @return request type.
     */
    public int getRequestType() {
        return RequestType;
    }
    
    /**
     * Sets the request type of the response.
     * @param type The type of request responded to.
     */
    public void setRequestType(int type) {
        RequestType = type;
    }
    

    /**
     * Gets the error code associated with the response.
     * @return errorCode The code associated with the error.
     */
    public int getErrorCode() {
        // Returns 100 unless setErrorCode was called. 100 is also the status that UINetSupport's
        // request methods return after firing.
        return errorCode;
    }
    
    /**
     * Sets the error code of the response.  
     * @param code The code associated with the error.
     */
    public void setErrorCode(int code) {
        errorCode = code;
    }
    
    /**
     * Returns the qualifying error string, if any.
     * @return  The error string.
     */
    public String getErrorString() {
        return errorString;
    }

    /**
     * Set the qualifying error string, if any, for this response.
     * @param s The qualifying error string.
     */
    public void setErrorString(String s) {
        errorString = s;
    }
    
    /**
     * Returns the data contained by this response.
     * @return data Object contained by the response.
     */
    public Object getData() {
        return data;
    }   
    
    /**
     * Sets the data of the response.  
     * @param obj The object contained by the response.
     */
    public void setData(Object obj) {
        data = obj;
    }           
    
    /**
     * Returns the UUID associated with this response.
     * @return UUID of the response.
     */
    public int getUUID() {
        return UUID;
    }
    
    /**
     * Sets the UUID of this response.
     * @param id the UUID of the response.
     */
    public void setUUID(int id) {
        UUID = id;
    }
    
    /**
     * Overrides toString.
     * @return  The string representation of this instance.
     */
    public String toString() {
        return "ClientNetResponse";
    }
    
    /**
     * Gets a clone of the current object that has all vars
     * set to that of the current object.  Note that the clone
     * will still have references to the same objects.  This won't
     * copy all sub objects.
     */
    public Object clone() {
        // Builds a new instance instead of calling super.clone. That call would throw
        // CloneNotSupportedException because this class does not implement Cloneable. The copy is
        // shallow: the data object is shared with the original.
        ClientNetResponse cnr = new ClientNetResponse();
        
        // set the data again.
        cnr.setData(this.data);
        cnr.setErrorString(this.errorString);
        cnr.setErrorCode(this.errorCode);
        
        cnr.setRequestType(this.RequestType);
        cnr.setResponseType(this.ResponseType);
        
        cnr.setUUID(this.UUID);
        
        return cnr;
    }
    
    /**
     * Clean up any ClientNetResponse objects.  
     */
     protected void finalize() throws Throwable {
         // Drops only the string reference; the data object is left for normal collection.
         errorString = null;
         super.finalize();
     }
}
