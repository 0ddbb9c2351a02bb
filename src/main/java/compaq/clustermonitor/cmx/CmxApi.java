package compaq.clustermonitor.cmx;

import compaq.Devices.Device;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;

/**
 * This interface specifies a method which must be implemented by all CMX objects.
 * It allows for abstracting a collection of CMXs into a single typed collection.
 *
 * @see compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile
 */
public interface CmxApi
{
		public boolean isDeviceSupported (
            ClusterTypeProfile ctp,
            CMXProfile cmxp,
            Device dev);
}
