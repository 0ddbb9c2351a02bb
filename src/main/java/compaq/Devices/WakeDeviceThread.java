/*
 * Wakes one device through an RmWaker and records whether the wake worked, as a Runnable handed to
 * a thread after setDevice. A wait taken from the settings is read once into static fields shared
 * by all instances, and is slept after a successful wake; getStatus reflects the outcome only once
 * run has returned.
 */
package compaq.Devices;

import compaq.Devices.RmWaker.RmWaker;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

public class WakeDeviceThread implements Runnable
{
	Device curDevice;
	transient OperationSubJob subJob;
	RmWaker myWaker;

//	time to wait for the agent to start after a wake
	static final int DEFAULT_AGENT_WAIT = 150000;
	static int AgentWaitTimeMs = DEFAULT_AGENT_WAIT;
	static boolean initted = false;

	boolean status = false;

	public WakeDeviceThread()
	{
		if(initted == false)
		{
			try
			{
				// A missing AgentStartupTime setting yields the 150000 ms default; a non-numeric
				// one throws, is logged, and leaves the wait unchanged.
				AgentWaitTimeMs = Integer.valueOf(GlobalSettings.getProperty("AgentStartupTime",new Integer(DEFAULT_AGENT_WAIT).toString()));
				DebugOutput.log(Device.deviceDebug,15,"Default Agent wait for wol is " + AgentWaitTimeMs);
			}
			catch(Exception ex)
			{
				DebugOutput.log(Device.deviceDebug,15,"Default Agent wait time error " + ex);
			}
			initted = true;
		}

		myWaker = new RmWaker();
	}
	
	public void setDevice(Device dev)
	{
		curDevice = dev;
	}

	public Device getDevice()
	{
		return(curDevice);
	}

	public void run()
	{
		int wakerState = myWaker.wakeSys(curDevice.getDeviceDbKey());
		DebugOutput.log(Device.deviceDebug,15,"Tried to wake device " + curDevice + " got return of " + wakerState);
		// WAKE_OK, WAKE_SOME and code 30 count as success; any other code sets status false at
		// once, without the wait.
		switch(wakerState)
		{
		case RmWaker.WAKE_OK:
		case RmWaker.WAKE_SOME:
		case 30:
			try
			{
				Thread.sleep(AgentWaitTimeMs);
			}
			catch(InterruptedException iex)
			{
			}
			status = true;
			break;
		default:
			status = false;
			break;
		}
	}

	public boolean getStatus()
	{
		return(status);
	}

	public void setOperationJob(OperationSubJob o)
	{
		subJob = o;
	}
	public OperationSubJob getOperationJob()
	{
		return(subJob);
	}
}
