/*
 * Keeps software deployment selections both as a live SWDeploymentDataModel (swObj) and as its
 * serialized bytes (data), converting between the two only when needed. Panel infos for the two
 * wizard pages are built only when not on the server. On the server the vector stays empty, and
 * initServerSideData loads the model and initializes it with the session. getDataObject returns
 * the cached model, reading or creating it first if needed. getData re-serializes the cached model
 * before returning, so edits made through getDataObject reach the bytes.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.datamodel.SWDeploymentDataModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class SWDeploymentFunctionConfigurator implements FunctionConfigurator {

    SWDeploymentDataModel swObj; 
    MaplePanelInfo firstPanelInfo;
    MaplePanelInfo secondPanelInfo;
    Vector panelInfoVector;
    byte []data;  //serialized SWDeployment object

    public SWDeploymentFunctionConfigurator() {
	panelInfoVector = new Vector(1);
	// The panel objects are UI pieces, so a server-side instance carries no pages and
	// getFirstMaplePanelInfo stays null.
	if(!XEInfo.isOnServer()){
	    firstPanelInfo = new SWDeploymentPanelInfo();
	    panelInfoVector.addElement(firstPanelInfo);
	    
	    secondPanelInfo = new SWDeploymentSecondPanelInfo();
	    panelInfoVector.addElement(secondPanelInfo);
	}
    }
    
    public SWDeploymentDataModel getDataObject() {
      // With no bytes yet, a default model is created and serialized, so swObj and data start out
      // matching.
      if (data == null) { 
	swObj = new SWDeploymentDataModel();
	setDataObject(swObj);
    }
      if (swObj != null) {
        return swObj;
      }
      // otherwise data != null but swObj == null,
      // so deserialize it now
      try {
        ObjectInputStream in =new ObjectInputStream(new ByteArrayInputStream(data));
	swObj = (SWDeploymentDataModel)in.readObject();
	return swObj;
      }
      catch(Throwable e){
	System.out.println("Deserialization error in SW Deployment function configurator."+ e);
	e.printStackTrace();
	swObj = new SWDeploymentDataModel();
	return swObj;
      }
    }

    public void setDataObject(SWDeploymentDataModel swData) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      try {
	ObjectOutputStream out=new ObjectOutputStream(os);
	out.writeObject(swData);
	data=os.toByteArray();
      }
      catch (Exception e) {
        System.out.println("Serialization error in SW Deployment function configurator."+ e);
	e.printStackTrace();
      }
    }


    public void setFirstPanelInfo(MaplePanelInfo pI)
    {
        firstPanelInfo = pI;
    }

    public void setPanelInfoVector(Vector pIVector)
    {
        panelInfoVector = pIVector;
    }

    public Vector getVectorOfMaplePanelInfos()
    {
        return panelInfoVector;
    }

    public MaplePanelInfo getFirstMaplePanelInfo()
    {
        return firstPanelInfo;
    }

    public String getName()
    {
    	return new String("Software Deployment");
    }

    public int getFunctionId()
    {
        return 999;
    }


    public byte[] getData()
    {
      // Case one: no bytes exist, so a model is made if needed and serialized.
      if (data == null) { //something has not been initialized...
        if (swObj == null) {
          swObj = new SWDeploymentDataModel();
        }
	setDataObject(swObj);
      }
      else if (swObj != null) {
	setDataObject(swObj);
      }
      return data;
    }

    public void setData(byte []d)
    {
        data = d;
    }

    public boolean shouldCreateQuery()
    {
      // Returns true, unlike the pager and identification configurators in this package.
      return true;
    }

    public void cleanupFunction(Operation op)
    {

    }

    public String getTaskDetailsForUi()
    {
        return null;
    }

    public void initServerSideData(UserSession curSession)
    {
	if (swObj == null) {
	    if(data != null) {
		try {
		    ObjectInputStream in =new ObjectInputStream(new ByteArrayInputStream(data));
		    swObj = (SWDeploymentDataModel)in.readObject();
		}
		catch(Exception ex){
		    // the saved bytes stay as they are, and getData hands them back
		    System.out.println("Could not read SWDeployment model ");
		    return;
		}
	    }
	    else {
		swObj = new SWDeploymentDataModel();
	    }
	}
      // Initializes the model with its own repository and the session, then writes the result back
      // into data.
      swObj.initialize(swObj.getRepository(), curSession);
      setDataObject(swObj);
    }
    
    public void destroy() {
	if (firstPanelInfo != null) {
	    firstPanelInfo.destroy();
	    firstPanelInfo = null;
	}
        if (secondPanelInfo != null) {
	    secondPanelInfo.destroy();
	    secondPanelInfo = null;
	}
	// After destroy, getVectorOfMaplePanelInfos returns null.
	panelInfoVector = null;
    }

}
