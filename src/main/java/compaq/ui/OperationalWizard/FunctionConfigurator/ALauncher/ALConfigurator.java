/*
 * Holds an application-launcher model as Java-serialized bytes and supplies the one wizard panel
 * that edits it. The constructor builds an ALMaplePanelInfo and adds it to the panel vector, so
 * getFirstMaplePanelInfo and getVectorOfMaplePanelInfos start out pointing at the same panel.
 * setDataObject turns an ALModel into bytes in data, and getDataObject rebuilds a fresh model from
 * them. getData and setData pass the raw bytes through untouched. After destroy, both panel
 * references are null.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.ALauncher;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.datamodel.ALModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class ALConfigurator implements FunctionConfigurator
{
    /**
     * First panel the wizard shows; it is also element 0 of piVector until either setter replaces
     * one of them.
     */
    MaplePanelInfo firstPanelInfo;
    /**
     * Capacity 1 because the constructor adds exactly one panel.
     */
    Vector piVector = new Vector( 1 );
    /**
     * Serialized ALModel; null until setDataObject succeeds or setData stores bytes.
     */
    byte[] data;

    public ALConfigurator()
    {
        firstPanelInfo = new ALMaplePanelInfo();
        piVector.addElement( firstPanelInfo );
    }

    public void destroy()
    {
        if( firstPanelInfo != null )
        {
            firstPanelInfo.destroy();
            firstPanelInfo = null;
        }
        piVector = null;
    }

    /**
     * Each call deserializes a new object, so edits to the returned model reach data only when it
     * is passed back to setDataObject.
     */
    public ALModel getDataObject()
    {
        if( data == null )
        {
            // With no stored bytes the caller gets null, not a default model.
            return null;
        }

        try
        {
            ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream( data ) );
            return (ALModel) in.readObject();
        }
        catch( Exception e )
        {
            System.out.println(
                "Deserialization error in AppLauncher function configurator." );
            // A corrupt stream or a stored object that is not an ALModel ends up here as an
            // unchecked exception, with the cause attached.
            throw new IllegalStateException(
                "Deserialization error in AppLauncher function configurator.", e );
        }
    }

    public void setDataObject( ALModel alDM )
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try
        {
            ObjectOutputStream out = new ObjectOutputStream( os );
            out.writeObject( alDM );

            // data is replaced only after the whole object is written; if writeObject throws, data
            // keeps its previous bytes and the failure is only printed.
            data = os.toByteArray();
        }
        catch( Exception e )
        {
            System.out.println(
                "Serialization error in AppLauncher function configurator." );
        }
    }

    public void setFirstPanelInfo( MaplePanelInfo pi )
    {
        firstPanelInfo = pi;
    }

    /**
     * Replaces the vector without touching firstPanelInfo, so the two can stop matching.
     */
    public void setPanelInfoVector( Vector piVector )
    {
        this.piVector = piVector;
    }

    public Vector getVectorOfMaplePanelInfos()
    {
        return piVector;
    }

    public MaplePanelInfo getFirstMaplePanelInfo()
    {
        return firstPanelInfo;
    }

    public String getName()
    {
        return new String( "Application Launcher Configuration" );
    }

    public int getFunctionId()
    {
		return 333;
    }

    public byte[] getData()
    {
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
        return true;
    }

	public void initServerSideData( UserSession curSession )
	{
	}

	public String getTaskDetailsForUi()
	{
		return null;
	}
}
