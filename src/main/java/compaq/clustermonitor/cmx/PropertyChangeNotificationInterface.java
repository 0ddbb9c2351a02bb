/*
 * Callback that receives the new properties object when properties change.
 */
package compaq.clustermonitor.cmx;

public interface PropertyChangeNotificationInterface
{
	public void propertiesChanged(Object newProperties);
}
