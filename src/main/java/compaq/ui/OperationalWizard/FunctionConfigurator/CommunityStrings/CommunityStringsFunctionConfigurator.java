/*
 * Keeps the community strings settings as a serialized object in a byte array and, when built off
 * the server, owns the single wizard panel that edits them. setDataObject serializes a config
 * object into the array. getDataObject deserializes a fresh copy on each call, so edits to a
 * returned object last only once it is passed back to setDataObject. getData stores an initialized
 * default when nothing has been set.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.CommunityStrings;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Operations.CommunityStrings.CommunityStringsConfigObject;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class CommunityStringsFunctionConfigurator implements FunctionConfigurator, Serializable
{
	MaplePanelInfo firstPanelInfo;
	Vector panelInfoVector = new Vector(1);
	byte[] data;

	public void destroy()
	{
		if (firstPanelInfo != null)
		{
			firstPanelInfo.destroy();
			firstPanelInfo = null;
		}
		// After destroy, getVectorOfMaplePanelInfos returns null.
		panelInfoVector = null;
	}

	public CommunityStringsFunctionConfigurator()
	{
		// On the server no panel is built and data stays null, so getData later supplies the
		// initialized default.
		if (!XEInfo.isOnServer())
		{
			firstPanelInfo = new CommunityStringsPanelInfo();
			panelInfoVector.addElement(firstPanelInfo);

			CommunityStringsConfigObject ecObj = new CommunityStringsConfigObject();
			// This stored object has not had initialize called, unlike the default that getData
			// builds.
			this.setDataObject(ecObj);
		}
	}

	public CommunityStringsConfigObject getDataObject()
	{
		try
		{
			ObjectInputStream in =
				new ObjectInputStream(new ByteArrayInputStream(data));
			// Any failure, including a null array or a different stored class, prints a message
			// and yields null.
			return (CommunityStringsConfigObject) in.readObject();
		}
		catch (Exception e)
		{
			System.out.println(
				"deserialization error in Community Strings function config");
		}
		return null;
	}

	public void setDataObject(CommunityStringsConfigObject tData)
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		try
		{
			ObjectOutputStream out = new ObjectOutputStream(outStream);
			out.writeObject(tData);
			// If writing fails, data keeps its previous bytes.
			data = outStream.toByteArray();
		}
		catch (Exception e)
		{
			System.out.println(
				"Serialization didn't work in CommunityStringsFunctionConfigurator.setDataObject()");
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

	/**
	 * @see compaq.OperationalGroup.FunctionConfigurator#getVectorOfMaplePanelInfos()
	 */
	public Vector getVectorOfMaplePanelInfos()
	{
		return panelInfoVector;
	}

	/**
	 * @see compaq.OperationalGroup.FunctionConfigurator#getFirstMaplePanelInfo()
	 */
	public MaplePanelInfo getFirstMaplePanelInfo()
	{
		return firstPanelInfo;
	}

	public String getName()
	{
		return new String("Community Strings configuration");
	}

	public int getFunctionId()
	{
		return 999;
	}

	public byte[] getData()
	{
		if (data == null)
		{
			CommunityStringsConfigObject cObj =
				new CommunityStringsConfigObject();
			cObj.initialize();
			this.setDataObject(cObj);
		}
		return data;
	}

	public void setData(byte[] d)
	{
		data = d;
	}

	public void cleanupFunction(Operation op)
	{
		return;
	}

	public boolean shouldCreateQuery()
	{
		return false;
	}

	public void initServerSideData(UserSession curSession)
	{
		return;
	}

	public String getTaskDetailsForUi()
	{
		return null;
	}

}
