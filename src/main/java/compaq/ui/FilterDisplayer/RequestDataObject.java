package compaq.ui.FilterDisplayer;

import compaq.api.Filter.FilterApi;

import java.io.Serializable;

/**
 * This class defines the data object for the filter and query server servlet
 * communication.
 */

public class RequestDataObject implements Serializable {
    /**
     * Fields are serialized as they are, so their names and types are part of the wire format.
     */
    String publicId;
    String viewId;
    String viewType;
    static final long serialVersionUID = 554183404798176464L;
    
    /**
     * Constructor for RequestDataObject.
     * 
     * @param viewId A String specifying the Id for the data list.
     * @param publicId A String specifying the id to identify this
     *        requestDataObject with a client. This id can also be used to store
     *        filter queries passed by the client to separate one client request from
     *        another.
     * @param viewType A Sting that identifies the data list view type.  It must
     *        conform to that accepted by the getViewType() static, at least as
     *        of this writing.
     * @see #getViewType
     */
    public RequestDataObject(String viewId, String publicId, String viewType) {
        this.publicId = publicId;
        this.viewId = viewId;
        this.viewType = viewType;
    }

    /**
     * Returns the public Id that was previously set.
     * 
     * @return A String specifying the public Id of this data object.
     * @see #RequestDataObject(String, String, String)
     */
    public String getPublicId() {
        return publicId;
    }

    /**
     * Returns the view Id that was previously set.
     * 
     * @return A String specifying the view Id of this data object.
     * @see #RequestDataObject(String, String, String)
     */
    public String getViewId() {
        return viewId;
    }

    /**
     * Returns the view type that was previously set.
     * 
     * @return An integer, as returned by FilterApi.getViewType, representing the view type.
     * @see #RequestDataObject(String, String, String)
     * @see compaq.api.Filter.FilterApi
     */
    public int getViewType() {
        // The type is kept as a string and converted on every call, so the string must be one
        // FilterApi.getViewType accepts.
        return FilterApi.getViewType(viewType);
    }
}
