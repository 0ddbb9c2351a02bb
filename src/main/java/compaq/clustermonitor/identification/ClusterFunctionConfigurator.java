/*
 * Provides a FunctionConfigurator that does no work: it offers no wizard panels, reports a fixed
 * name and function id, creates no query, and keeps whatever byte array it is given.
 */
package compaq.clustermonitor.identification;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

public class ClusterFunctionConfigurator implements FunctionConfigurator 
{

	/**
	 * setData stores the caller's array reference as is, and getData hands back that same
	 * reference.
	 */
	byte[] data;
	MaplePanelInfo junkPanel;
  
	
	public ClusterFunctionConfigurator() 
	{
		
	}
	
	public Vector getVectorOfMaplePanelInfos() 
	{
		return new Vector();
	}
  
	public MaplePanelInfo getFirstMaplePanelInfo() 
	{
		// Returns whatever junkPanel holds; after destroy that is null.
		return junkPanel;
	}
  
	public String getName() 
	{
		return "ClusterFunctionConfigurator";
	}
  
	public int getFunctionId() 
	{
		// Fixed id, the same for every instance.
		return 999;
	}
  
	public byte[] getData() 
	{
		return data;
	}
  
	public void setData(byte[] pData) 
	{
		data = pData;
	}
  
	public void destroy() 
	{
		junkPanel = null;
	}
  
	public void cleanupFunction(Operation op) 
	{
		//Does Nothing in this class..
	}
	
	public boolean shouldCreateQuery() 
	{
		// Always false, so this configurator never asks for a query to be built.
		return false;
	}
	
	public void initServerSideData(UserSession curSession) 
	{
		//Does nothing in this class..
	}

	public String getTaskDetailsForUi() 
	{
		// No task details are offered for the UI; callers get null.
		return null;
	}
}
