/*
 * Carries one of two value sets, either a device key with an association type or product type,
 * subtype, name and handler name. The constructor that is used fills the other set with fixed
 * defaults, and every field is read through getters only, with no setters.
 */
package compaq.Devices;

/**
 * DeviceAssociationObject
 *
 * A small utility object built either from a device key and association type, or from product data and a handler name
 */
public class DeviceAssociationObject {

    private int deviceKey;
    private int associationType;
    private int productType;
    private int productSubType;
    private String productName;
    private String handlerName;

    public DeviceAssociationObject(int deviceKey, int associationType) {
	this.deviceKey = deviceKey;
	this.associationType = associationType;

	// Subtype defaults to 1, not 0, so a device-key object reports getProductSubType() as 1 while
	// its other unused ints are 0 and its strings are null.
	this.productType = 0;
	this.productSubType = 1;

	this.productName = null;
	this.handlerName = null;
    }

    public DeviceAssociationObject(int productType, int productSubType, String productName, String handlerName) {
	this.deviceKey = 0;
	this.associationType = 0;

	this.productType = productType;
	this.productSubType = productSubType;

	this.productName = productName;
	this.handlerName = handlerName;
    }
    
    public int getDeviceKey() { return deviceKey; }
    public int getAssociationType() { return associationType; }
    public String getHandlerName() { return handlerName; }
    
    public int getProductType() { return productType; }
    public int getProductSubType() { return productSubType; }
    public String getProductName() { return productName; }
}
