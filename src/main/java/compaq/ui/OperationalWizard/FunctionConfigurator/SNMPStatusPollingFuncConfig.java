/*
 * Stores a status-polling task model as serialized bytes and, only when not on the server,
 * supplies StatusPollingPanInfo as its single wizard panel. When no bytes exist yet, getData and
 * getDataObject first store a freshly initialized SNMPDMIPollingTaskModel, so a caller never has
 * to build a default itself. getDataObject deserializes a new copy on each call, and setDataObject
 * is the only place a model is turned back into bytes. setData replaces the bytes as given.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.datamodel.SNMPDMIPollingTaskModel;
import compaq.ui.OperationalWizard.FunctionConfigurator.StatusPolling.StatusPollingPanInfo;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class SNMPStatusPollingFuncConfig implements FunctionConfigurator
{
    Vector piVector = new Vector(1);
    MaplePanelInfo firstPanelInfo;
    byte[] data;

    public SNMPStatusPollingFuncConfig()
    {
		// On the server no panel is built, so getFirstMaplePanelInfo returns null and the vector
		// stays empty.
		if( XEInfo.isOnServer() == false )
		{
			firstPanelInfo = new StatusPollingPanInfo();
			piVector.addElement(firstPanelInfo);
		}
    }

    public Vector getVectorOfMaplePanelInfos()
    {
        return piVector;
    }

    public void destroy()
    {
        // The null check covers the server case, where no panel was ever created.
        if( firstPanelInfo != null )
        {
            firstPanelInfo.destroy();
            firstPanelInfo = null;
        }
        piVector = null;
    }

    public MaplePanelInfo getFirstMaplePanelInfo()
    {
        return firstPanelInfo;
    }

    public String getName()
    {
        return "StatusPolling";
    }

    public int getFunctionId()
    {
		return 1;
    }

    public SNMPDMIPollingTaskModel getDataObject()
    {
        // This default model is initialized the same way as the one built in getData.
        if( data == null )
        {
            SNMPDMIPollingTaskModel taskObj = new SNMPDMIPollingTaskModel();
            taskObj.initialize();
            // setDataObject fills data, and the code then falls through to deserialize it, so the
            // caller gets a copy rather than taskObj itself.
            setDataObject( taskObj );
        }

        try
        {
            ObjectInputStream in = new ObjectInputStream(
                                       new ByteArrayInputStream( data ) );
            // If serialization above failed, data is still null, the stream constructor throws,
            // and the catch below supplies the model.
            return (SNMPDMIPollingTaskModel) in.readObject();
        }
        catch( Exception e )
        {
            System.out.println(
                "Deserialization error in data collection function configurator." );
            // This fallback model is not passed through initialize(), unlike the default built
            // when data is null.
            return new SNMPDMIPollingTaskModel();
        }
    }

    public void setDataObject( SNMPDMIPollingTaskModel taskData )
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try
        {
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(taskData);

            data = os.toByteArray();
        }
        catch( Exception e )
        {
            System.out.println(
                "Serialization error in AppLauncher function configurator." );
        }
    }

    public byte[] getData()
    {
        // Builds and stores the same initialized default as getDataObject, so bytes exist whenever
        // that serialization succeeds.
        if( data == null )
        {
            SNMPDMIPollingTaskModel taskObj = new SNMPDMIPollingTaskModel();
            taskObj.initialize();
            setDataObject( taskObj );
        }
        return data;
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
