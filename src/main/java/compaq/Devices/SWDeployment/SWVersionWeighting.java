/*
 * Assigns version weights to inventoried software and records them on inventory rows. An
 * automation event supplies its request and SWTreeEventData through setEvent and setEventData,
 * which must be called before determineOutputState. That method replies to the event and then runs
 * doVersionWeighting with the request's user. doVersionWeighting groups unweighted inventory rows
 * into component objects and merges in versions known from the SWVerWeightTable cache and the
 * catalog. It sends them to SWSortVersions.sortVersions, passes the sorted XML to
 * setWeightsFromSortedList to fill the cache, and writes the weights back to dc_swinventory.
 */
package compaq.Devices.SWDeployment;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SWVersionWeighting extends ManagementAutomatableAdapter {

  // Debug subsystem for software deployment
  public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

  // Access the component name for a class----------------------------
  public String ComponentName() {
    return new String("SWVersionWeightingEvent");
  }

   NetAutomationEventRequest event;
   SWTreeEventData eventData;
   /**
    * Both values are read by determineOutputState. setEventData throws ClassCastException for
    * anything other than SWTreeEventData.
    */
   public void setEvent (NetAutomationEventRequest nae) { event = nae; }
   public void setEventData(Object o) { eventData = (SWTreeEventData) o; }

  // Determine the state of the automatable
  public boolean determineOutputState (boolean comingFromPath) {

    try {
      // The reply is fired before the weighting runs, so it carries no result. An exception in
      // either step is printed, and true is still returned.
      NetAutomationEvent nae = new NetAutomationEventReply(this,
        "compaq.Filter.criteria.VerWeightResponse",
                null, event, null);

      InterconnectEngine.maEngine.fireEvent(nae);

      UserSession userSession = event.getSession();
      WbemUser user = userSession.getUser();

      // The hash table supplies catalog tree nodes whose versions are merged in; a null table
      // skips both catalog steps.
      doVersionWeighting(eventData.getDefaultRepository(), eventData.getHashTable(), user);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      System.out.println("messed up getting user information inside SWVersionWeighting");
    }
    return true;
  }

    // Clean up when you're being shot
    public void destroy () {
	
    }

	/**
	 * An error in the inventory read is logged, and the method goes on with the objects gathered
	 * so far.
	 */
	public static void doVersionWeighting(String sRepository,
					      Hashtable catalogHash,
					      WbemUser user) {
	SWComponentObject swObj = null;
	// dc_ObjVector holds one object per inventoried component. objVector starts as a copy of it
	// and also collects catalog packages that need sorting.
	Vector dc_ObjVector = new Vector(1);
	Vector objVector = new Vector(1);
	Connection myConnection = null;
	ResultSet rSet = null;
	Statement stmt = null;
	Enumeration catalogEnum = null;
	int divisionKey = 0;
	int unityDivisionKey;
	int osKey = 0;
	String keyName = null;
	String swVersion = null;

	    try {
		DebugOutput.log(swDeploymentDebug, 30,
			"SWVersionWeighting - repository: " + sRepository);

		myConnection = DatabaseManager.theDatabase.getConnection("SWDeploymentDcComp.updateInstalledSWWeight");
		stmt = myConnection.createStatement();

		// remove any inventory entries for devices of product type 6.
		stmt.execute("delete from dc_swinventory where devicekey in "+
			"(select devicekey from devices where producttype = 6)");

		// Only rows without a weight are read. Rows already weighted are not redone, and rows left
		// unweighted by a failed run are picked up again next time.
		rSet = stmt.executeQuery("select distinct devicekey, ostype, keyFileName, SWVersion "+
						"from DC_SWInventory where versionweight is null");
		while (rSet.next()) {
		    boolean found = false;
		    int devKey = rSet.getInt("devicekey");
		    String osType = rSet.getString("ostype").trim();
		    osKey = XeOSToUnityOS.getKey(osType);
		    keyName = rSet.getString("keyFileName");
		    // The key name is trimmed and lowercased before it is used for grouping, for
		    // weight-table keys and in the update query.
		    keyName = keyName.trim().toLowerCase();
		    swVersion = rSet.getString("SWVersion").trim();
			Device dev = null;

		    // Rows whose device is not found are skipped. Objects are grouped by key name, OS type
		    // string and division string; a new group starts with the row's version, and a known
		    // group gains the version once.
		    if ((dev = Device.getDeviceById(new Integer(devKey))) != null) {
			String sDivision = DivisionXlate.getDivisionString(dev.getProductType());
			divisionKey = DivisionXlate.getDivisionKey(dev.getProductType());
			for (int i=0; ((i<dc_ObjVector.size()) && (!found)); i++) {
			    swObj = (SWComponentObject) dc_ObjVector.get(i);
			    if ((swObj.equals(keyName, osType, sDivision))) {
				found=true;
			    }
			}
			if (found) {
				if (!swObj.findVersion(swVersion)) {
					swObj.addVersion(swVersion, "", true);
				}
			} else {
				swObj = new SWComponentObject("", keyName, "", "", "", swVersion, true, "", 0,
					osType, osKey, sDivision, divisionKey, 1, "");
				dc_ObjVector.add(swObj);
			}
		    }	// If a device object is found
		}	// If there's an entry in the DC_SW_Inventory
	    } catch (Exception e) {
		    DebugOutput.log(swDeploymentDebug, 5,
			    "SWVersionWeighting DC_SWInventory Error " + e);
		    e.printStackTrace();
	    } finally {
		    SWVerWeightTable.closeConnection(myConnection, stmt, rSet);
	    }

	    // Vector.clone copies only the list, so objVector shares its objects with dc_ObjVector.
	    // Versions merged below therefore also reach the update loop, where versions with no
	    // inventory rows match nothing.
	    objVector = (Vector) dc_ObjVector.clone();

	    // Fill in SWComponentObjects with underlying weighted versions
	    for (int i=0; i<objVector.size(); i++) {
		swObj = (SWComponentObject) objVector.get(i);
		keyName = swObj.getKeyName();
		osKey = swObj.getOsKey();
		divisionKey = swObj.getDivisionKey();
		Vector versions = swObj.getVersions();
		// Versions from the weight cache are merged so the sort sees every already weighted
		// version, and new ones can be placed between them.
		SWComponentObject tmpObj = SWVerWeightTable.getSWObjFromHash(SWComponentObject.makeWeightTableHashKey(keyName, osKey, divisionKey));
		
		if (tmpObj != null) {
			Vector tmpVers = tmpObj.getVersions();
			for (int j=0; j<tmpVers.size(); j++) {
				SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion)tmpVers.get(j);
				String tmpVersion = wVersion.getVersion();
				if (!swObj.findVersion(tmpVersion)) {
					swObj.addVersion(tmpVersion, "", true);
				}
			}
		}

		if (catalogHash != null) {
			boolean found=false;
			catalogEnum = catalogHash.elements();
			// Stops at the first catalog node with the same key name, OS key and division key, and
			// merges that node's versions.
			while (catalogEnum.hasMoreElements() && !found) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)
					catalogEnum.nextElement();
				SWComponentObject tmpSWObj = 
					(SWComponentObject) node.getUserObject();
				if (tmpSWObj.equals(keyName, osKey, divisionKey)) {
					found = true;
					Vector wVersions = tmpSWObj.getVersions();
					for (int j=0; j<wVersions.size(); j++) {
						SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion)wVersions.get(j);
						if (!swObj.findVersion(wVersion.getVersion())) {
							swObj.addVersion(wVersion.getVersion(), "", true);
						}
					}
				}
			}
		}
	    }

	    // If a catalog has been provided then find deliverables in this
	    //     list that do not have any inventory items.  Those would
	    //     have to be added so they can be version-weighted.
	    if (catalogHash != null) {
		boolean found = false;
		SWComponentObject tmpSWObj = null;
		catalogEnum = catalogHash.elements();
		while (catalogEnum.hasMoreElements()) {
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
			catalogEnum.nextElement();
		    swObj = (SWComponentObject) node.getUserObject();
		    keyName = swObj.getKeyName();
		    osKey = swObj.getOsKey();
		    divisionKey = swObj.getDivisionKey();
		    Vector listVersions = swObj.getVersions();
		    int deliverableType = swObj.getDeliverableType();
		    found = false;
		    // A catalog deliverable counts as inventoried if any object in dc_ObjVector matches
		    // it.
		    for (int i=0; ((i<dc_ObjVector.size()) && (!found)); i++) {
			tmpSWObj = (SWComponentObject) dc_ObjVector.get(i);
			if (tmpSWObj.equals(keyName, osKey, divisionKey)) {
			    found=true;
			    break;
			}
		    }
		    // Packages with no inventory are sent for sorting only if at least one of
		    // their versions has no weight yet. They go into objVector alone, so no inventory
		    // update is made for them.
		    if (!found && (deliverableType == SWComponentObject.PACKAGE)) {
			boolean missing = false;
			for (int j=0; j<listVersions.size(); j++) {
			    SWComponentObject.WeightedVersion wVer = (SWComponentObject.WeightedVersion)
				listVersions.get(j);
			    String sVersion = wVer.getVersion();
			    // A single version missing from the cache is enough to send the package for
			    // sorting.
			    int weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(keyName,
				    osKey, divisionKey, sVersion));
			    if (weight == SWVerWeightTable.NO_WEIGHT) {
				missing = true;
				break;
			    }
			}
			// if weights don't all exist then have to add deliverable
			//    to the list that gets resolved.  Copy versions
			//    from the weight table deliverable
			if (missing) {
			    // The catalog node's own object is added, so merging cache versions into it also
			    // changes the object held by that node.
			    objVector.add(swObj);
				SWComponentObject tmpObj = 
					SWVerWeightTable.getSWObjFromHash(
						SWComponentObject.makeWeightTableHashKey(keyName,
						osKey, divisionKey));
				
				if (tmpObj != null) {
					Vector tmpVers = tmpObj.getVersions();
					for (int j=0; j<tmpVers.size(); j++) {
						SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion)tmpVers.get(j);
						String tmpVersion = wVersion.getVersion();
						if (!swObj.findVersion(tmpVersion)) {
							swObj.addVersion(tmpVersion, "", true);
						}
					}
				}
			}
		    }
		}
	    }
	    // Skipped when nothing was gathered, which leaves both the cache and the inventory
	    // unchanged.
	    if (objVector.size() > 0) {
		SWMgrXMLHelper.HTTPResponseData respData = SWSortVersions.sortVersions(sRepository,
												objVector.elements(),
												SWSortVersions.SWOBJ_OBJECTS,
												user);

		if (respData != null) {
		    int reqStat = respData.getOpStatus();
		    int respLen = respData.getRespLen();
		    // Weights are applied only for a status from 1 to 299 with a non-empty body. Otherwise
		    // the rows stay null and are read again on the next run.
		    if ((reqStat > 0) && (reqStat < 300) && (respLen > 0)) {
			setWeightsFromSortedList(respData.getRespBuffer());

			// update database with weight for inventoried versions
			try {
				// The connection from the read was released in its finally block, so a new one is
				// taken. updateStmt is assigned to stmt so that the finally block closes it.
				myConnection = DatabaseManager.theDatabase.getConnection("SWVersionWeighting - adding VersionWeight");
				PreparedStatement updateStmt = myConnection.prepareStatement(
					"update dc_swinventory set versionweight = ? from dc_swinventory, devices where ostype = ?" +
					" and keyfilename = ? and swversion = ? and (devices.devicekey = dc_swinventory.devicekey and " +
					"devices.producttype = ?)");
				stmt = updateStmt;
				rSet = null;
				// Rows are matched by the product type that the component's division stands for.
				// Versions still without a weight stay null.
				for (int i=0; i<dc_ObjVector.size(); i++) {
				    swObj = (SWComponentObject) dc_ObjVector.get(i);
				    keyName = swObj.getKeyName();
				    osKey = swObj.getOsKey();
				    // The numeric OS key is mapped back to the ostype string, which reverses the
				    // getKey call made while reading.
				    String sOS = XeOSToUnityOS.getOS(String.valueOf(osKey));
				    divisionKey = swObj.getDivisionKey();
				    unityDivisionKey = DivisionXlate.getUnityDivisionKey(divisionKey);
				    Vector versions = swObj.getVersions();
				    for (int j=0; j<versions.size(); j++) {
					SWComponentObject.WeightedVersion version =
					    (SWComponentObject.WeightedVersion)versions.get(j);
					String sVersion = version.getVersion();
					int weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(keyName,
					    osKey, divisionKey, sVersion));
					if (weight != SWVerWeightTable.NO_WEIGHT) {
					    // sQuery only goes to the debug log; the update itself runs through the
					    // prepared statement with the same five values.
					    String sQuery = "update dc_swinventory set versionweight = " + weight;
					    sQuery = sQuery + " from dc_swinventory, devices where ostype = '";
					    sQuery = sQuery + sOS + "' and keyfilename = '" + keyName;
					    sQuery = sQuery + "' and swversion = '" + sVersion;
					    sQuery = sQuery + "' and (devices.devicekey = dc_swinventory.devicekey and " +
						    "devices.producttype = " + unityDivisionKey + ")";
					    DebugOutput.log(swDeploymentDebug, 30,
							    "SWVersionWeighting.doVersionWeighting - query:\n" + sQuery);
					    updateStmt.setInt(1, weight);
					    updateStmt.setString(2, sOS);
					    updateStmt.setString(3, keyName);
					    updateStmt.setString(4, sVersion);
					    updateStmt.setInt(5, unityDivisionKey);
					    updateStmt.executeUpdate();
					}
				    }
				}
			} catch (Exception e) {
				DebugOutput.log(swDeploymentDebug, 5,
						"SWDeploymentDcComp.updateDBVersionWeights Error " + e);
				e.printStackTrace();
			} finally {
				SWVerWeightTable.closeConnection(myConnection, stmt, rSet);
			}
		    }
		}
	    }
	}

	/**
	 * Each sw_key element gives name, division and operating_system attributes. Its version
	 * elements, in document order, form a list of VersionWeightListObject entries, each carrying
	 * its cached weight or NO_WEIGHT. addWeightsFromVersionList takes that order as descending.
	 * Null or empty input does nothing.
	 */
	public static void setWeightsFromSortedList(byte[] sortResp) {
	Element swKeyElement = null;
	NodeList swKeyNodeList = null;

		if ((sortResp != null) && (sortResp.length > 0)) {
		    try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs in the sort response
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(sortResp);
			Document doc = db.parse(xmlStream);
			Element elem = doc.getDocumentElement();
			int weight = SWVerWeightTable.NO_WEIGHT;
			VersionWeightListObject verWeightObj = null;
			swKeyNodeList = elem.getElementsByTagName("sw_key");
			for (int i = 0; i < swKeyNodeList.getLength(); i++) {
			      swKeyElement = (Element) swKeyNodeList.item(i);

			      String keyName = swKeyElement.getAttribute("name").trim();
			      String sDivision = swKeyElement.getAttribute("division").trim();
			      // Division and OS must be numeric. Otherwise a NumberFormatException reaches the
			      // outer catch, and the remaining sw_key elements are not processed.
			      int divisionKey = new Integer(sDivision).intValue();
			      String sOS = swKeyElement.getAttribute("operating_system").trim();
			      int osKey = new Integer(sOS).intValue();
			      Vector bigVersionVector = new Vector(1);
			      Element swVersionElement = null;
			      NodeList swVersionNodeList = null;

			      // Collects version elements anywhere below this sw_key, not only its direct
			      // children.
			      swVersionNodeList = swKeyElement.getElementsByTagName("version");
			      if (swVersionNodeList != null) {
				int len = swVersionNodeList.getLength();
				for (int j=0; j<len; j++) {
				  swVersionElement = (Element) swVersionNodeList.item(j);
				  String sVersion = swVersionElement.getAttribute("value").trim();
				  weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(keyName,
					    osKey, divisionKey, sVersion));
				  verWeightObj = new VersionWeightListObject(keyName, osKey, divisionKey, sVersion, weight);
				  bigVersionVector.add(verWeightObj);
				}
				// Each key's list is weighted and stored on its own, so gaps are interpolated only
				// within one component.
				SWVerWeightTable.addWeightsFromVersionList(bigVersionVector);
			      }
			}
		      } catch (Exception e) {
			e.printStackTrace();
		   }
	    }
	}

}
