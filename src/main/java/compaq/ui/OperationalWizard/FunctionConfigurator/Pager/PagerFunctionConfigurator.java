/*
 * Keeps pager settings as a serialized PagerConfigObject in the data byte array, and offers a
 * single PagerMaplePanelInfo as both the first and the only wizard panel. The constructor builds
 * that panel and stores a serialized default config object, so data holds a default unless
 * serialization fails. getDataObject turns the bytes into a fresh object on every call, and
 * setDataObject replaces the bytes with a new serialized form. getData and setData pass the raw
 * bytes through unchanged.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.Pager;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Operations.Paging.PagerConfigObject;
import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class PagerFunctionConfigurator implements FunctionConfigurator, Serializable{
    MaplePanelInfo firstPanelInfo;
    Vector panelInfoVector;
    byte[]  data;    
    /* Constructor */
    public  PagerFunctionConfigurator() {

        /* Array to hold maple panal infos for paging configuration */
        panelInfoVector = new Vector(1);

        /* The top-level connection info for paging  */
        firstPanelInfo = new PagerMaplePanelInfo();

        /* Add infos to the array list */
        panelInfoVector.addElement(firstPanelInfo);

	/* Create the default paging configuration data */
	PagerConfigObject ecObj = new PagerConfigObject();
	setDataObject(ecObj);
    }

    public void destroy() {
	if (firstPanelInfo != null) {
	    firstPanelInfo.destroy();
	    firstPanelInfo = null;
	}
	panelInfoVector = null;
    }

        /* get the deSerialized  pagerConfig object */
    public PagerConfigObject getDataObject() {
	try {
	    // Each call builds a new object from the bytes. Changes to the returned object are kept
	    // only after they are passed back through setDataObject.
	    ObjectInputStream in =new ObjectInputStream(new ByteArrayInputStream(data));
	    return (PagerConfigObject)in.readObject();
	}
	catch (Exception e){
	    System.out.println("deserialization error in paging function config");
	    // Any read failure, including data being null, is printed and gives null instead of a
	    // default object.
	    return null;
	}
    }

 
    /* set serialized version of config object */
    public void setDataObject(PagerConfigObject tData) {
	ByteArrayOutputStream outStream=new ByteArrayOutputStream();
	try {
	    ObjectOutputStream out=new ObjectOutputStream(outStream);
	    out.writeObject(tData);
	    data=outStream.toByteArray();

	}
	catch (Exception e) {
	    // When writing fails, data keeps its previous bytes.
	    System.out.println("Serialization didn't work in PagerFunctionConfigurator.setDataObject()");
	}
    }

    public void setFirstPanelInfo(MaplePanelInfo pI)
    {
        // Only this field changes, and panelInfoVector keeps its old entries.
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
    	return new String("Pager configuration");
    }

    public int getFunctionId()
    {
    	// This is the same id that the software deployment configurator returns.
    	return 999;
    }


    public byte[] getData()
    {
        return data;
    }

    public void setData(byte []d)
    {
        data = d;
    }

    public void cleanupFunction(Operation op) {

    }

    public boolean shouldCreateQuery() {
	return false;
    }

    public void initServerSideData(UserSession curSession) {

    }
    
     public String getTaskDetailsForUi() {
	return null;
    }
}
