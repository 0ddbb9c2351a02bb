package compaq.ui.OperationalWizard.FunctionConfigurator.email;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * FunctionConfigurator for the email configurator
 * 
 */

public class EmailFunctionConfigurator implements FunctionConfigurator, Serializable
{
    MaplePanelInfo firstPanelInfo;
    Vector panelInfoVector = new Vector(1);
    byte data[];
/**
* Serial version ID; a mismatch causes java.io.InvalidClassException on deserialization.
*/
static final long serialVersionUID = -6715212595698052257L;

/**
 * Constructor; creates the email panel info when not on the server and stores an empty config object.
 */
public EmailFunctionConfigurator()
{
	if (!(XEInfo.isOnServer()))
	{
		firstPanelInfo = new EmailMaplePanelInfo();
        panelInfoVector.addElement(firstPanelInfo);
	}

	EmailConfigObject ecObj=new EmailConfigObject();
	setDataObject(ecObj);
}


/**
 * TaskConfigurator destroy.
 */
public void destroy()
{
    if( firstPanelInfo != null )
    {
        firstPanelInfo.destroy();
	    firstPanelInfo = null;
    }

    panelInfoVector = null;
}


/**
 * TaskConfigurator getDataObject.
 */
public EmailConfigObject getDataObject()
{
	try
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		return (EmailConfigObject)in.readObject();
	}
	catch (Exception e)
	{
		System.out.println("deserialization error in email function config");
		return(null);
	}
}


/**
 * TaskConfigurator setDataObject.
 */
public void setDataObject(EmailConfigObject tData)
{
	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	try
	{
		ObjectOutputStream out = new ObjectOutputStream(outStream);
		out.writeObject(tData);
		data=outStream.toByteArray();
	}
	catch (Exception e)
	{
		System.out.println("Serialization didn't work in EmailFunctionConfigurator.setDataObject()");
	}
}


/**
 * TaskConfigurator setFirstPanelInfo.
 */
public void setFirstPanelInfo(MaplePanelInfo pI)
{
	firstPanelInfo = pI;
}


/**
 * TaskConfigurator setPanelInfoVector.
 */
public void setPanelInfoVector(Vector pIVector)
{
	panelInfoVector = pIVector;
}


/**
 * TaskConfigurator getVectorOfMaplePanelInfos.
 */
public Vector getVectorOfMaplePanelInfos()
{
	return panelInfoVector;
}


/**
 * TaskConfigurator getFirstMaplePanelInfo.
 */
public MaplePanelInfo getFirstMaplePanelInfo()
{
	return firstPanelInfo;
}


/**
 * TaskConfigurator getName.
 */
public String getName()
{
	return new String("EMail configuration");
}


public int getFunctionId()
{
    return 999;
}


public byte[] getData()
{
    return data;
}


/**
 * This method sets the data to the byte array passed.
 *
 * @param byte[] -- the byte array which is same as the byte array returned by <CODE>FunctionConfigurator.getData()</CODE> method
 *
 * @return none.
 */
public void setData(byte d[])
{
    data = d;
}


public void cleanupFunction(Operation op)
{
	return;
}


/**
	This method answers the question "Does the class require a query?"

	@return boolean - true == yes; false == no
 */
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
