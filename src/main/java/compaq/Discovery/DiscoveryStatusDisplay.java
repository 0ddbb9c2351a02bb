package compaq.Discovery;

import compaq.OperationalGroup.OperationStatusDisplay;

/**
 * Status of the discovery run (IpRangeDiscovery), shown to sessions that monitor operation id 0.
 */
public class DiscoveryStatusDisplay
{
	public static OperationStatusDisplay currentRun = new OperationStatusDisplay(0, 0);
}
