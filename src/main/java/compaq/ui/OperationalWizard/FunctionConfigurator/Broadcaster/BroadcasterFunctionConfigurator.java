/*
 * Supplies a function configurator with no wizard panels: an empty panel list, no first panel and
 * no query, while a raw byte array is only stored and handed back through setData and getData.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.Broadcaster;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.Serializable;
import java.util.Vector;

public class BroadcasterFunctionConfigurator implements FunctionConfigurator, Serializable
{
	/**
	 * Stays null until setData is called, and getData returns it as is with no default filled in.
	 */
	byte [] data;
	static final long serialVersionUID = -9010252305000659506L;

	public void destroy()
	{
	}

	public Vector getVectorOfMaplePanelInfos()
	{
		// this function just returns an empty vector
		return new Vector(1);
	}

	public MaplePanelInfo getFirstMaplePanelInfo()
	{
		return null;
	}

	public String getName()
	{
		return("Broadcaster");
	}

	public int getFunctionId()
	{
		// Returns 999, the same id the community strings configurator returns.
		return(999);
	}

	public byte[] getData()
	{
		return(data);
	}

	public void setData(byte [] d)
	{
		data = d;
	}

	public void cleanupFunction(Operation op)
	{
		// this function is not implemented
	}

	public boolean shouldCreateQuery()
	{
		return(false);
	}

	public void initServerSideData(UserSession curSession)
	{
		// nothing to do here
	}

	public String getTaskDetailsForUi()
	{
		// this function is not implemented
		return(null);
	}
}
