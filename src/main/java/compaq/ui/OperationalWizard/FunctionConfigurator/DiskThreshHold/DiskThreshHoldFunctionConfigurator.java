/*
 * Holds the settings of a disk threshold task as Java-serialized bytes of a
 * DiskThresholdDataModel, and supplies the one wizard panel that edits them. The constructor
 * stores default values. DiskThreshPanelInfo reads a model through getDataObject when its panel
 * runs and writes it back through setDataObject when it stops. Only the byte array is kept, so
 * each getDataObject call deserializes a new model, and changes to it are kept only once they are
 * passed back to setDataObject.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DiskThreshHoldFunctionConfigurator implements FunctionConfigurator,java.io.Serializable{
	/**
	* @serial
	*/
	MaplePanelInfo firstPanelInfo;
	/**
	* @serial
	*/
	Vector panelInfoVector = new Vector(1);
	/**
	* @serial
	*/
	byte [] data;
	
	/**
	* serílization ID
	*/
	static final long serialVersionUID = 6165220069963917201L;

	/**
	 * Builds the single panel and makes it the only entry of the panel vector. It then stores
	 * these defaults: critical 95 with reset 93, warning 85 with reset 83, and interval 60.
	 */
	public DiskThreshHoldFunctionConfigurator() {
		firstPanelInfo = new DiskThreshPanelInfo();
		
		panelInfoVector.addElement(firstPanelInfo);
        Integer integer = new Integer(0);
		DiskThresholdDataModel diskThreshHoldData = new DiskThresholdDataModel();
		diskThreshHoldData.setCritical(95);
		diskThreshHoldData.setCriticalReset(93);
		diskThreshHoldData.setWarning(85);
		diskThreshHoldData.setWarningReset(83);
		diskThreshHoldData.setInterval(60);
		setDataObject(diskThreshHoldData);
    }
    
	/**
	 * After this call both panel fields are null, so getFirstMaplePanelInfo and
	 * getVectorOfMaplePanelInfos return null.
	 */
	public void destroy(){
		if(firstPanelInfo != null) {
			firstPanelInfo.destroy();
			firstPanelInfo = null;
		}
	   
		panelInfoVector = null;
	}
	/**
	 * Any exception prints a message and yields null. This includes bytes passed to setData that
	 * do not hold a DiskThresholdDataModel.
	 */
	public DiskThresholdDataModel getDataObject() {

		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			return (DiskThresholdDataModel)in.readObject();
		} catch(Exception e) {
			System.out.println("deserialization error in DiskThreshHold function config");
			return null;
		}
	}
	/**
	 * If writing fails, only a message is printed and data keeps its previous bytes.
	 */
	public void setDataObject(DiskThresholdDataModel tData) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		ObjectOutputStream out;
		try {
			out = new ObjectOutputStream(outStream);
			out.writeObject(tData);
			data = outStream.toByteArray();                
		} catch (Exception e) {
			System.out.println("Serialization didn't work in DiskThresholdFunctionConfigurator.setDataObject()");
		}
	}

	public void setFirstPanelInfo(MaplePanelInfo pI) {
		firstPanelInfo = pI;
	}
	public void setPanelInfoVector(Vector pIVector) {
		panelInfoVector = pIVector;
	}

	public Vector getVectorOfMaplePanelInfos() {
		return panelInfoVector;
    }
    
	public MaplePanelInfo getFirstMaplePanelInfo() {
		return firstPanelInfo;
    }
   
	public String getName() {
		return new String("Disk ThreshHold configuration");
    }

	public int getFunctionId() {
		return 999;
    }
   
	public byte[] getData() {
		return data;
    }
   
	public void setData(byte[] d) {
		data = d;
    }
	    
	public void initServerSideData(UserSession curSession) {
	}
	
	public boolean shouldCreateQuery() {
		return true;
	}      
	public void cleanupFunction(Operation op) {
	}
	public String getTaskDetailsForUi(){
		return null;
	}
	
}
