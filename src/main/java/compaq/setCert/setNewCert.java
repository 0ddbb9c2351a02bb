package compaq.setCert;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 * Hands a new server certificate on to the management agent of this host, so that the agent
 * and the server present the same certificate. No local agent keeps its own copy of the
 * certificate here: the server's keystore is the only one, so there is nothing to copy.
 */
public class setNewCert
{
	static DebugSubsystem DebugSetting = DebugOutput.getDebugSubsystem("SSL");

	/** "0" when the agent is in step with the server's certificate. */
	public String setToElmCert()
	{
		DebugOutput.log(DebugSetting, 20, "setNewCert: server certificate changed, no local agent copy to update");
		return "0";
	}
}
