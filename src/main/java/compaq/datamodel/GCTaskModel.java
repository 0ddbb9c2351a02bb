/*
 * Holds the state of one group configuration task: the configurable devices, the selected one, the
 * xml text read from it per hmmo, the trees built from that text and the user's xml selections. A
 * caller sets the selected key and the source xml, then calls initialize, which loads the device
 * list from the database and turns each non-empty xml entry into a swing tree. Changing the
 * selected key clears the xml, trees and selections, so source data must be set after the key. On
 * the server, XeXml writing and reading cover the key, wake flag, xml, selections, refresh time
 * and language only.
 */
package compaq.datamodel;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Security.WbemUser;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigFunctionConfigurator;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/* ****************************************************************** <br>
 *
 *  TITLE:		GCTaskModel <br>
 *	DESCRIPTION: Defines a Group Configuration Task and it's data model. <br>
 *
 **********************************************************************/

public class GCTaskModel extends ManagementAutomatableAdapter implements compaq.Utility.xml.XeXmlSerializable, java.io.Serializable
    {
    /**
     * Filled by initialize from buildListOfDevices; holds GCDeviceInfo entries, or is null when
     * the database query failed.
     */
    private Vector deviceList = null;

    /**
     * Fallback language for initialize when no session language can be read; also carried in the
     * XeXml data.
     */
    String language = "en";

    private Integer selectedDeviceKey = null;
    /**
     * Maps each hmmo name to its xml text; initialize casts both keys and values to String.
     */
    private Hashtable xmlSourceData = null;
    /**
     * Maps hmmo name to the DefaultMutableTreeNode root built from its xml by initialize.
     */
    private Hashtable rootNodes = null;

    private Hashtable xmlThatWillBeSent = null;
    /**
     * Xml selection strings; created on demand by addSelection with room for 25.
     */
    private Vector selections = null;


    /**
     * Holds one of the ERR_ codes below.
     */
    private int errorCode = GCTaskModel.NO_ERROR;
    // pass in the name of the device key if we need to wake the device up.
    private boolean wakeDevice = false;
    private String addErrorStr = null;

    private Integer requestMode = null;


    public static int NO_ERROR = 0;
    public static int ERR_DEVICE_REMOVED = 1;
    public static int ERR_DEVICE_NOT_RESPONDING = 2;
    public static int ERR_UNKNOWN = 3;
    public static int ERR_AGENT_NOT_RESPONDING = 4;
    public static int ERR_NO_HMMOS = 5;
    public static int ERR_NO_CFG_AGENT = 6;
    public static int ERR_UNAUTHORIZED = 7;   // At the group 
    public static int ERR_UNAUTHORIZED_INXE = 8;  // At the hmmo
    public static int ERR_ENUM_INST = 9;
    public static int ERR_AGENT_ELM_ERROR = 10;
    public static int ERR_CERT_EXPIRED_ERROR = 11;
    public static int ERR_CERT_UNTRUSTED_ERROR = 12;

    public static int GET_MODE_ALL = 1;
    public static int GET_MODE_SINGLE_HMMO = 2;
    public static int GET_MODE_VALIDATEUSER = 3;

	private Date refreshTime = null;


	/* Builds the device list and turns the xml source data of the
	   selected device into trees, one per hmmo
	*/
  	public void initialize(compaq.Security.UserSession Session)
        {

        // The device list is rebuilt on every call, before the xml is examined, so it is refreshed
        // even when there is no source data.
        deviceList = buildListOfDevices();

        // Any exception from the session falls back to the language field, and user stays null
        // unless getUser ran without error.
        String sessionLang = language;
        WbemUser user = null;
        try
            {
            if (Session != null)
                {
                sessionLang = Session.getLanguage();
		if (Session.getUser() != null)
		   user = Session.getUser();
                }
            }
        catch (Exception ex)
            {
            sessionLang = language;
            }

        // With no source data, initialize leaves rootNodes as it was.
        if ((xmlSourceData != null) && xmlSourceData.size() > 0)
            {
            // Put the data into the device tree model
        
                
                Hashtable hmmoTreeRoots = new Hashtable(10);

                // Now, change the xml for each device into a javax.swing.tree
                Enumeration hmmoenum = xmlSourceData.keys();
                // Each hmmo entry gets its own tree under the same hmmo name; null or empty xml
                // text is skipped.
                while (hmmoenum.hasMoreElements())
                    {
                    String curHmmo = (String) hmmoenum.nextElement();
                    String xmlText = (String) xmlSourceData.get(curHmmo);
                    if ((xmlText != null) && (xmlText.length() != 0))
                        {
                        Device origSrc = null;
                        // The selected device is looked up for each entry; with no key, or a key
                        // Device.getDeviceById does not find, no tree is built for any hmmo.
                        if (selectedDeviceKey != null)
                            origSrc = Device.getDeviceById(selectedDeviceKey);
                        if (origSrc != null)
                            {
                            // now parse the xml 

			     javax.swing.tree.DefaultMutableTreeNode tn =  
					compaq.Devices.groupConfiguration.GroupConfigGetXmlComponent.createTreeFromXml ( origSrc, this, xmlText, curHmmo, sessionLang, user );                    

                        	// A null tree leaves that hmmo out of the map.
                        	if (tn != null) 
                            		{
                            		// we got a valid tree for this item
                            		hmmoTreeRoots.put(curHmmo, tn);
                            		}
                            	}
            	 	}	// end if the xml has > 0 length
            	    }	// end while hmmos remaining

                // If no tree was built, the previous rootNodes is kept unchanged rather than
                // cleared.
                if (hmmoTreeRoots.size() > 0)
                    {
                    rootNodes = hmmoTreeRoots;
                    System.out.println("Got a valid tree setup");
                    }
		}	// end if xmlSourceData > 0
	}

    /**
     * Clears the source xml, the trees built from it and the selections together;
     * setSelectedDeviceKey calls it when the key changes or either key is null.
     */
    public void resetXmlData()
        {
        xmlSourceData = null;
        rootNodes = null;
        selections = null;
        }

    public void setXmlSourceData (Hashtable xmlSource)
        {
        xmlSourceData = xmlSource;
        }

    public Hashtable getXmlSourceData()
        {
        return xmlSourceData;
        }

    public void setRequestMode(Integer val)
        {
        requestMode = val;
        }

    public Integer getRequestMode()
        {
        return requestMode;
        }


    // This works for both the current selections as well as the 
    // selections coming back to the server that the user
    // made
    public void setSelectionData(Vector xmlSel)
        {
        selections = xmlSel;
        }

    /**
     * Creates the vector on first use, so getSelectionData returns null until a selection is added
     * or set.
     */
    public void addSelection(String xmlSel)
        {
        if (selections == null)
            selections = new Vector(25);
        selections.addElement(xmlSel);
        }

    public Vector getSelectionData()
        {
        return selections;
        }

    public void setRefreshTime(Date rt)
        {
        refreshTime = rt;
        }

    public Date getRefreshTime()
        {
        return refreshTime;
        }


    public void setXmlTreeRoots(Hashtable roots)
        {
        rootNodes = roots;
        }

    public Hashtable getXmlTreeRoots()
        {
        return rootNodes;
        }



    public void setWakeDevice(boolean wake)
        {
        wakeDevice = wake;
        }

    public boolean getWakeDevice()
        {
        return wakeDevice;
        }

    public void setErrorCode(int err)
        {
        errorCode = err;
        }

    public int getErrorCode()
        {
        return errorCode;
        }

    public void setAddErrorStr(String str)
        {
        addErrorStr = str;
        }

    public String getAddErrorStr()
        {
        return addErrorStr;
        }

    public Vector getListOfDevices()
        {
        return deviceList;
        }



    /**
     * One row of the device query; as an inner class each instance is tied to a GCTaskModel, and
     * buildListOfDevices creates them.
     */
    public class GCDeviceInfo implements java.io.Serializable
        {
        public String devName;
        public Integer devKey;
        public String productName = null;

        /**
         * With devName "A": no product gives "A", product "(B)" gives "A  (B)" as it stands,
         * product "B" gives "A  (B)" with brackets added.
         */
        public String toString()
            {
            if (productName == null || productName.length() == 0)
                return (devName);
            if (productName.startsWith("("))
                return devName + "  " + productName;
            return devName + "  (" + productName + ")";
            }

        public Integer getDeviceKey()
            {
            return devKey;
            }

        public String getDeviceName()
            {
            return devName;
            }

        }


    /**
     * Returns an empty vector off the server and null when the query fails, so callers must handle
     * both; on success rows come in name order.
     */
    public Vector buildListOfDevices()
        {
        Vector v = new Vector(300);

        if (!compaq.Utility.XEInfo.isOnServer())
            return v;

        // the sql select gets all devices which support the http protocol
        // and have the compaq.cimom.supported property
        String sql;
        // Joins devices with db_deviceInfoEx and deviceProperties, so a device without a matching
        // row in both tables is left out; names and product names are right-trimmed.
        sql = "Select devices.deviceKey, RTRIM(Name), RTRIM(productName) from devices, db_deviceInfoEx, deviceProperties where HTTP=1 and db_deviceInfoEx.deviceKey = devices.deviceKey and deviceProperties.deviceKey=devices.deviceKey and deviceProperties.propertyName='compaq.cimom.supported' ";
	sql += " order by name";

        // Get the data from the database
        java.sql.Connection conn = null;
        java.sql.Statement stmt = null;
        java.sql.ResultSet rSet = null;
        try
            {
            conn = compaq.database.DatabaseManager.theDatabase.
                getConnection("GCTaskData:100");
            stmt = conn.createStatement();

            rSet = stmt.executeQuery(sql);
            while (rSet.next())
                {
                GCDeviceInfo curDevInfo = new GCDeviceInfo();
                // Column 1 is the key, 2 the trimmed name and 3 the trimmed product name, in the
                // order of the select list.
                curDevInfo.devKey = new Integer(rSet.getInt(1));
                curDevInfo.devName = rSet.getString(2);
		curDevInfo.productName = rSet.getString(3);
                v.addElement(curDevInfo);
                }
            }
        catch (SQLException sqle)
            {
            System.out.println("Error reading list of devices for the group config task " + sqle);
            // The finally block still runs before this null is returned, closing what was opened.
            return null;
            }
        finally
            {
            // Close errors are ignored so that releasing the connection below still happens.
            try
                {
                if (rSet != null)
                    rSet.close();
                if (stmt != null)
                    stmt.close();
                }
            catch (SQLException e)
                {}
            try
                {
                // Runs on success and on failure alike, handing the connection back to the
                // DatabaseManager.
                compaq.database.DatabaseManager.theDatabase.releaseConnection(conn);
                }
            catch (SQLException e)
                {}
            }

        return v;
        }


    public void destroy()
        {
        }



    /**
     * Passes the path flag through unchanged.
     */
    public boolean determineOutputState(boolean comingFromPath)
        {
        return comingFromPath;
        }


    // set the selected device based on a device key
    public void setSelectedDeviceKey(Integer devKey)
        {
        // Clear out the model's xml data.
        // We have to do this when the device key is set
        // and it is different from the previous one set
        if (   (selectedDeviceKey == null)
            || (devKey == null)
            || (selectedDeviceKey.intValue() != devKey.intValue()) )
            {
            // Setting the same non-null key again keeps the loaded xml; a null on either side
            // always clears it.
            resetXmlData();
            }

        selectedDeviceKey = devKey;

        }


    public Integer getSelectedDeviceKey()
        {
        return selectedDeviceKey;
        }

    /**
     * Searches the device list from the last initialize by key value; returns null when no key is
     * set, the list is null, or no device matches.
     */
    public GCDeviceInfo getSelectedDeviceInfo()
        {
        if (selectedDeviceKey == null)
            return null;
        GCDeviceInfo selectedDi = null;
    // Find the one in the list with this key
        Vector devices = getListOfDevices();
        if (devices == null)
            return null;
        Enumeration e = devices.elements();

        while (e.hasMoreElements())
            {
            GCDeviceInfo di = (GCDeviceInfo) e.nextElement();
            // Compares int values, as two Integer objects with the same value need not be the same
            // object.
            if (di.getDeviceKey().intValue() == selectedDeviceKey.intValue())
                {
                selectedDi = di;
                break;
                }
            }
        return selectedDi;
        }


    public String ComponentName()
        {
        return (new String("Group Config Data"));
        }

    public void start()
        {
        super.start();
        }

    public void stop()
        {
        super.stop();
        }

    public String getLanguage()
        {
        language = "en";
        return language;
        }


    /**
     * Reads one GCTaskModel from the bytes through the input filter held by
     * GroupConfigFunctionConfigurator; IO and class-not-found errors are only printed, while a
     * stream holding another type raises an uncaught ClassCastException.
     */
    public void setConfiguration(byte[] configData)
        {
        try
            {
            // deserialize the byte array
            ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(configData));
            // The filter has to be set before readObject, as ObjectInputStream refuses a filter
            // once reading has begun.
            in.setObjectInputFilter(GroupConfigFunctionConfigurator.CONFIG_FILTER);
            GCTaskModel model = (GCTaskModel) in.readObject();
            }
        catch (java.io.IOException ioe)
            {
            System.out.println("GCTaskModel DESERIALIZING CONFIG DATA " +
                               " Error:" + ioe.toString());

            }
        catch (ClassNotFoundException cnfe)
            {
            System.out.println("GCTaskModel DESERIALIZING CONFIG DATA " +
                               " Error:" + cnfe);
            }
        }


    public String writeXeXmlDataString()
        {
        // Off the server nothing is written and null is returned.
        if (compaq.Utility.XEInfo.isOnServer())
            {
            StringBuffer sb = new StringBuffer("");
            // Writes a header naming the runtime class with version 2.0, then the superclass data,
            // then each property under the names readXeXmlData looks up.
            sb.append(compaq.Utility.xml.XeXmlHelper.classHeader(
                this.getClass().getName(), "2.0"));
            sb.append(compaq.Utility.xml.XeXmlHelper.superClassWrapper(
                super.writeXeXmlDataString()));

            sb.append(compaq.Utility.xml.XeXmlHelper.simpleIntegerProperty
                      ("selectedDevice", selectedDeviceKey));
            sb.append(compaq.Utility.xml.XeXmlHelper.simpleBooleanProperty
                      ("wakeDevice", wakeDevice));

            sb.append(compaq.Utility.xml.XeXmlHelper.stringHashtableProperty
                      ("xmlSourceData", xmlSourceData));
            sb.append(compaq.Utility.xml.XeXmlHelper.stringVectorProperty
                      ("xmlSelections", selections));
            // A null refresh time is written as 0, which readXeXmlData turns back into null.
            sb.append(compaq.Utility.xml.XeXmlHelper.simpleLongProperty
                      ("refreshTime", (refreshTime == null) ? 0L : refreshTime.getTime() ));
            sb.append(compaq.Utility.xml.XeXmlHelper.simpleStringProperty("language", language));
            sb.append(compaq.Utility.xml.XeXmlHelper.classTrailer());
            return sb.toString();
            }
        return null;
        }

    public void readXeXmlData(org.w3c.dom.Node parent)
        throws compaq.Utility.xml.XeXmlException
        {
        if (compaq.Utility.XEInfo.isOnServer())
            {
            String classVersion = compaq.Utility.xml.XeXmlHelper.getAttribute
                ("classVersion", parent);
            // The superclass part is read from its own wrapper node under parent, matching
            // superClassWrapper in writeXeXmlDataString.
            super.readXeXmlData
                (compaq.Utility.xml.XeXmlHelper.findSuperClass(parent));

            selectedDeviceKey = compaq.Utility.xml.XeXmlHelper.getSimpleIntegerPropertyByName
                ("selectedDevice", parent);
            wakeDevice = compaq.Utility.xml.XeXmlHelper.getSimplebooleanPropertyByName("wakeDevice", parent);
            xmlSourceData = compaq.Utility.xml.XeXmlHelper.getStringHashtableByName ("xmlSourceData", parent);
            selections = compaq.Utility.xml.XeXmlHelper.getStringVectorByName("xmlSelections", parent);
            long tmpT = compaq.Utility.xml.XeXmlHelper.getSimpleLongPropertyByName("refreshTime", parent);
            refreshTime = (tmpT == 0) ? null : new Date(tmpT);
            language = compaq.Utility.xml.XeXmlHelper.getSimplePropertyByName
                ("language", parent);
            }
        }
    }
