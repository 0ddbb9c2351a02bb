/*
 * Holds the names of a device and of its associated device or enclosure, with a type code and a
 * key, and draws them as one horizontal row of blue underlined labels: the device, a localized
 * separator, then the associated name. The constructor only stores the strings and ints; the
 * labels are transient and are built only in readObject, after the values are read back.
 * writeObject and readObject must move the same five values in the same order (device name, type,
 * associated name, enclosure name, key). The width getters report the widths of those labels and
 * return 0 where the separator or associated label does not exist.
 */
package compaq.ui.View.TableView;

import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.XEUnderLineBorder;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MgmtProcPanel extends JPanel implements Serializable
{
	/**
	 * The three labels are never written by writeObject; readObject rebuilds them from the string
	 * fields after each deserialization.
	 */
	private transient JLabel curDeviceLink;
	private transient JLabel sep;
	private transient JLabel associatedDeviceLink;
	private String curDeviceLinkStr;
	private int assocDevType;
	private String associatedDeviceLinkStr;
	private String enclName;
	/**
	 * Starts at -1 but the constructor always overwrites it with the supplied key.
	 */
	private int associatedDeviceKey = -1;	

	static final long serialVersionUID = 2563523830022817785L;

	public MgmtProcPanel(String deviceName, int assocDevType,
		String associatedDevice,String enclName,int assocDevKey)
	{
	  	// The name is trimmed once here, so toString and the rebuilt device label show the trimmed
	  	// text; a null deviceName throws NullPointerException.
	  	curDeviceLinkStr = deviceName.trim();
		this.assocDevType = assocDevType;
		associatedDeviceLinkStr = associatedDevice;
		this.enclName = enclName;
		associatedDeviceKey = assocDevKey;				
	}

	//-----------------------------------------------------------------------------
	public boolean isMouseOverRibNameLink(int x)
	{
		return true;
	}
	//-----------------------------------------------------------------------------
	public boolean isMouseOverServerNameLink(int x)
	{
		return true;
	}
	//-----------------------------------------------------------------------------
	// toString must return a string representation of the object
	public String toString()
	{
		return curDeviceLinkStr;
	}
	//-------------------------------------------------------------------------
	public String getAssociatedNameStr()
	{
		// An enclosure name takes precedence over the associated device name, which is the same
		// choice readObject makes for the label text; with enclName "E1" and associated name "S1"
		// the result is "E1".
		String retName=null;
		if(enclName == null)
		{
			retName=associatedDeviceLinkStr;
		}
		else
		{
			retName=enclName;
		}
		return retName;
	}
	//------------------------------------------------------------------------
	public int getAssociatedDevType()
	{
		return assocDevType;
	}
	//------------------------------------------------------------------------
	public void setAssociatedDevType(int newAssocDevType)
	{        
		assocDevType=newAssocDevType;
	}
	//------------------------------------------------------------------------
	public int getMainDeviceWidth()
	{
		return curDeviceLink.getWidth();
	}
	//------------------------------------------------------------------------
	public int getSepWidth()
	{
		// sep stays null when no separator was chosen in readObject or before any deserialization.
		if(sep == null)
			return 0;
		return sep.getWidth();
	}
	//------------------------------------------------------------------------
	public void setEnclosureName(String enclName)
	{
		this.enclName = enclName;
	}
	//------------------------------------------------------------------------
	public void setAssocDevName(String newAssocName)
	{
		associatedDeviceLinkStr=newAssocName;
	}
        //------------------------------------------------------------------------
        public void setAssocDevKey(int devKey)
		{
			associatedDeviceKey=devKey;
		}
        //------------------------------------------------------------------------
        public int getAssocDevKey()
		{
			return associatedDeviceKey;
		}
	//------------------------------------------------------------------------
	public int getAssocDeviceWidth()
	{
		// Returns the label's width even when the label was built but not added to the panel,
		// which happens when no separator was chosen.
		if(associatedDeviceLink == null)
		{
			return 0;
		}
		return associatedDeviceLink.getWidth();
	}
	/**
	 * Custom serialization writes only these five values, never the Swing labels; readObject
	 * depends on this exact order.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException
	{
		stream.writeObject(curDeviceLinkStr);
		stream.writeInt(assocDevType);
		stream.writeObject(associatedDeviceLinkStr);
		stream.writeObject(enclName);
		stream.writeInt(associatedDeviceKey);
	}

	/**
	 * Reads the values in the order writeObject wrote them, then builds the labels and lays them
	 * out.
	 */
	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException
	{

		curDeviceLinkStr = (String) stream.readObject();
		assocDevType = stream.readInt();
		associatedDeviceLinkStr = (String) stream.readObject();
		enclName = (String) stream.readObject();
		associatedDeviceKey = stream.readInt();
		

		curDeviceLink = new JLabel(curDeviceLinkStr);
		curDeviceLink.setBorder(new XEUnderLineBorder(Color.blue, 1));
		curDeviceLink.setFont(MapleFonts.textFont());
		curDeviceLink.setForeground(Color.blue);

		// With no associated name there is no separator and the panel holds only the device label.
		if (associatedDeviceLinkStr != null)
		{
			if(enclName==null) 
			{
				associatedDeviceLink = new JLabel(associatedDeviceLinkStr);
			}
			else
			{
				associatedDeviceLink = new JLabel(enclName);
			}
			associatedDeviceLink.setBorder(new XEUnderLineBorder(Color.blue, 1));

			String language = WbemApplet.getLanguage();
	
			// Type 1 picks the MGMTPROCPANEL_INSERVER message and 13 the MGMTPROCPANEL_INRACK
			// message; any other type gets the enclosure message only when an enclosure name is
			// set or the type is 14, else no separator.
			switch (assocDevType)
			{
				case 1:
					sep = new JLabel (msgTableView.getString(msgTableView.MGMTPROCPANEL_INSERVER,language));
					break;
				case 13:
					sep = new JLabel(msgTableView.getString(msgTableView.MGMTPROCPANEL_INRACK,language));
					break;
				default:
					if(enclName!=null || assocDevType == 14 )
					{
						sep = new JLabel(msgTableView.getString(msgTableView.MGMTPROCPANEL_INENCL,language));
					}
					else
						sep = null;

					break;
			}

			// Only this branch sets a BoxLayout; the trailing else adds the device label under the
			// panel's default layout.
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(curDeviceLink);
			// associatedDeviceLink is always non-null here, so sep alone decides whether the
			// separator and associated label are shown and styled.
			if (sep != null && associatedDeviceLink != null)
			{
	
				associatedDeviceLink.setFont(MapleFonts.textFont());	
				associatedDeviceLink.setForeground(Color.blue);

				sep.setFont(MapleFonts.textFont());
				sep.setForeground(Color.black);

				add(sep);
				add(associatedDeviceLink);
			}
		} else
			add(curDeviceLink);
	}
}
