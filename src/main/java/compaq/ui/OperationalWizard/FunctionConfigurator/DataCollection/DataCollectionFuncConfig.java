package compaq.ui.OperationalWizard.FunctionConfigurator.DataCollection;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.datamodel.DCTaskModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Holds the task settings as a serialized DCTaskModel in data. The panel reads and writes the
 * model through getDataObject and setDataObject.
 */
public class DataCollectionFuncConfig implements FunctionConfigurator
{
	byte[] data = null;
	Vector piVector = new Vector(1);
	MaplePanelInfo firstPanelInfo;
	
	public DataCollectionFuncConfig() 
	{
	    // Panels are built only off the server. On the server, piVector stays empty and
	    // firstPanelInfo stays null.
	    if (!XEInfo.isOnServer())
	    {
		    firstPanelInfo = new DataCollectionPanInfo();   
		    piVector.addElement(firstPanelInfo);
	   	}
	}

	public void destroy()
	{
	    if (firstPanelInfo != null)
		{
	        firstPanelInfo.destroy();
	        firstPanelInfo = null;
	    }
	    // After destroy, getVectorOfMaplePanelInfos returns null.
	    piVector = null;
	}

	// This method uses object serialization which may not be compatible 
	// between Java runtimes (from different vendors) or Java versions.
	public DCTaskModel getDataObject()
	{
	    // The default model made here does not go through initialize(), unlike the one made in
	    // getData.
	    if (data == null)
	    {
	        DCTaskModel dcObj = new DCTaskModel();
			setDataObject(dcObj);
	    }
			
		// de-serialize the data
        try
	    {
            // Each call returns a fresh copy, so edits to it reach data only through
            // setDataObject.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return (DCTaskModel)in.readObject();
	    }
	    catch (Exception e)
	    {
	        System.out.println("Deserialization error in data collection function configurator.");
	    	// Any failure, including an empty or unreadable byte array, yields null.
	    	return(null);
	    }	
	}

	// This method uses object serialization which may not be compatible 
	// between Java runtimes (from different vendors) or Java versions.
	public void setDataObject(DCTaskModel dcData)
	{
	    // debug info
	    System.out.println("Setting DC obj SNMP " + dcData.getCollectSNMPDataState() + " DMI " + dcData.getCollectDMIDataState() + " HIST " + dcData.getCollectHistoricalDataState());	
	    // serialize data to the appropriate location        
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // If serialization fails, data keeps its previous value, which may still be null.
        try
	    {
			ObjectOutputStream out = new ObjectOutputStream(os);
			out.writeObject(dcData);
			data = os.toByteArray();
		}
	    catch (Exception e)
	    {
	        System.out.println("Serialization error in AppLauncher function configurator.");
		}		
	}


	public Vector getVectorOfMaplePanelInfos() { return(piVector); }
	
	public MaplePanelInfo getFirstMaplePanelInfo() { return(firstPanelInfo); }
	
	public void setFirstPanelInfo(MaplePanelInfo pi) { firstPanelInfo = pi; }
	
	public void setPanelInfoVector(Vector piVector) { this.piVector = piVector; }
		
	public String getName() { return("Data collection"); }
	
	public int getFunctionId() { return(13); }
	
	public byte[] getData()
	{
	    // if we don't have valid data, create a data object for initialization purposes
	    if (data == null)
	    {
	        DCTaskModel dcObj = new DCTaskModel();
	 		dcObj.initialize();
			setDataObject(dcObj);
	    }
		
		return(data);
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setData(byte[] d) { data = d; }
	
	public void initServerSideData(UserSession curSession)
	{
	}

	public void cleanupFunction(Operation op)
	{
	}
	public boolean shouldCreateQuery()
	{
	    return(false);
	}
	
	public String getTaskDetailsForUi()
	{
	    return null;
    }

}
