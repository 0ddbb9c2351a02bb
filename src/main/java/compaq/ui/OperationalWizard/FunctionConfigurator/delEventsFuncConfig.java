/*
 * A configurator with no wizard panels that only holds whatever byte array setData gives it. The
 * panel vector is empty and the first panel is null, so the wizard has no step for it. getData
 * returns data as stored, which is null until setData runs.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

public class delEventsFuncConfig implements FunctionConfigurator
{
    byte[] data = null;

    public Vector getVectorOfMaplePanelInfos()
    {
        // A new vector on each call, so adding to it does not change what later calls return.
        return new Vector();
    }

    public void destroy()
    {
    }

    public MaplePanelInfo getFirstMaplePanelInfo()
    {
        return null;
    }

    public String getName()
    {
        return ( "function name" );
    }

    public int getFunctionId()
    {
		return 1;
    }

    public byte[] getData()
    {
        // No default is built here, unlike configurators that create a model when data is null.
        return ( data );
    }

    public void setData( byte[] d )
    {
        data = d;
    }

    public void cleanupFunction( Operation op )
    {
    }

    public boolean shouldCreateQuery()
    {
        return false;
    }

	public void initServerSideData( UserSession curSession )
	{
	}

	public String getTaskDetailsForUi()
	{
		return null;
	}
}
