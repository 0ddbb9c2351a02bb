package compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPolling;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.datamodel.VersionStatusPollingDataModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class  VersionStatusPollingFunctionConfigurator implements  FunctionConfigurator{

    VersionStatusPollingDataModel vspObj;
    MaplePanelInfo firstPanelInfo;  	// The first panel info
    Vector panelInfoVector;		    	// The contained vector of panel infos

    byte data[];						// The database data object for this function

    public VersionStatusPollingFunctionConfigurator(){
		firstPanelInfo = null;
		panelInfoVector = new Vector(1);
    	if (!XEInfo.isOnServer()){
	        firstPanelInfo = new VersionStatusPollingPanelInfo();
	    	// This needs to be added to the first panel
	        panelInfoVector.addElement(firstPanelInfo);
		}
    }//constructor

	public void destroy(){
		if (firstPanelInfo != null){
	        firstPanelInfo.destroy();
	        firstPanelInfo = null;
	    }
	    panelInfoVector = null;
	}//end destroy

    //Inputs			None
    //Outputs			Returns the deserialized VersionStatusPollingDataModel, or a new empty one on error
    public VersionStatusPollingDataModel getDataObject(){
    	ObjectInputStream in;
    	if( data == null ) {
			vspObj = new VersionStatusPollingDataModel();
			setDataObject(vspObj);
    	}
		try{
			in = new ObjectInputStream(new ByteArrayInputStream(data));
			vspObj = (VersionStatusPollingDataModel)in.readObject();
			return vspObj;
		}catch( Throwable e ){
			System.out.println("Deserialization error in Version Status Polling function configurator."+e);
			e.printStackTrace();
			vspObj = new VersionStatusPollingDataModel();
			return vspObj;
		}//end try catch
    }//end getDataObject

    //Inputs			VersionStatusPollingDataModel object
    //Outputs			None
    //Description		Serializes the data model object and stores it in the byte array.
    public void setDataObject(VersionStatusPollingDataModel vspData){
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	ObjectOutputStream out;
    	try{
    		out = new ObjectOutputStream(os);
		out.writeObject(vspData);
		data = os.toByteArray();
    	}
    	catch(Exception e){
    	    System.out.println("Serialization error in Version Status Polling function configurator."+e);
    	}//end try catch
    }//end setDataObject

	public void setFirstPanelInfo(MaplePanelInfo pI) {
		firstPanelInfo = pI;
	}

	public void setPanelInfoVector(Vector pIVector) {
		panelInfoVector = pIVector;
	}

	public Vector getVectorOfMaplePanelInfos( ) {
		return panelInfoVector;
	}

	public MaplePanelInfo getFirstMaplePanelInfo() {
		return firstPanelInfo;
	}

	public String getName() {
		return new String("Version Status Polling");
	}

    public int getFunctionId() {
		return 999 ;
    }

    public byte[] getData(){
    	if (data == null) {
			if ( vspObj == null ){
				vspObj = new VersionStatusPollingDataModel();
			}
			setDataObject(vspObj);
		}else if (vspObj != null) {
			setDataObject(vspObj);
		}
		return data;
    }//end getData

    public void setData(byte[] d) {
	data = d;
    }

    public boolean shouldCreateQuery(){
    	return false;
    }//end shouldCreateQuery

    public void cleanupFunction(Operation op){
    }//end cleanupFunction
    
    public String getTaskDetailsForUi() {
    	return null;
    }//end getTaskDetailsForUi

    public void initServerSideData(UserSession curSession){
	  if (vspObj == null) {
	   if ( data != null ) {
	    try{
	     ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
	     vspObj = (VersionStatusPollingDataModel)in.readObject();
	    }catch(Exception ex) {
	     // the saved bytes stay as they are, and getData hands them back
	     System.out.println("Could not read Version Status Polling model ");
	     return;
	    }//end try catch
	   }else {
	    vspObj = new VersionStatusPollingDataModel();
	   }
	  }
	  vspObj.initialize(curSession.getUser(),true,curSession.getLanguage());
	  setDataObject(vspObj);
	 }//end initServerSideData
}//end VersionStatusPollingFunctionConfigurator
