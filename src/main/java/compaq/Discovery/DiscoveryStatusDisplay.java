package compaq.Discovery;

import compaq.OperationalGroup.OperationStatusDisplay;

/**
 * Status of the discovery run, shown to sessions that monitor operation id 0. No discovery job
 * runs in this server, so the display is created on first use and stays "not running".
 */
public class DiscoveryStatusDisplay
{
	public static OperationStatusDisplay currentRun = new OperationStatusDisplay(0, 0);
}
