package compaq.Utility;

/**
 * This interface is for monitoring changes to V2SProperties.
 */
public interface PropertyMonitoring
{

    /**
     * Notifies the class that the property has changed.
     * @param propName Name it was changed to.
     * @return true if the property was successfully updated.
     */
    public boolean propertyChanged(String propName);

}
