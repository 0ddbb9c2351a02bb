/*
 * Keeps an in-memory cache of software version weights, loaded from the swVersionWeights table
 * when the class is first used and extended as new versions receive weights. Each weight is held
 * twice: in verWeightHash under a key of file name, OS key, division key and version, and as a
 * version inside a SWComponentObject in swObjHash under a key without the version. add keeps both
 * maps in step and can insert a database row. addWeightsFromVersionList fills in missing weights
 * for an ordered version list and routes each new weight through add. closeConnection is the
 * cleanup for the database uses here and in SWVersionWeighting.
 */
package compaq.Devices.SWDeployment;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class SWVerWeightTable {

	/**
	 * Maps a VersionWeightListObject hash key (file^os^division^version) to that object;
	 * getWeightFromHash reads from it.
	 */
	static Hashtable verWeightHash = new Hashtable();
	/**
	 * Maps a SWComponentObject weight-table key, which has no version part, to one object that
	 * collects all cached versions of that component.
	 */
	static Hashtable swObjHash = new Hashtable();

	public static DebugSubsystem swDeploymentDebug = null;

	/**
	 * NO_WEIGHT marks a version that has no weight yet. Weights assigned here start at
	 * INITIAL_WEIGHT and step by WEIGHT_INCREMENT, so later versions can be interpolated between
	 * neighbours.
	 */
	public static final int NO_WEIGHT = -1;
	public static final int INITIAL_WEIGHT = 10000;
	public static final int WEIGHT_INCREMENT = 10000;

	static {
	ResultSet rs = null;
	Connection myConnection = null;
	Statement stmt = null;
	String sReturn = "";

		swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

		try {
		   DebugOutput.log(swDeploymentDebug, 30,
			"SWVerWeightTable initialization starting");

		   myConnection = DatabaseManager.theDatabase.getConnection("compaq.Devices.SWDeployment.SWVerWeightTable:60");
		   stmt = myConnection.createStatement();
		   // An exception while reading is logged, and the rows already added stay cached; the
		   // finally block releases the connection in either case.
		   rs = stmt.executeQuery("SELECT * From swVersionWeights (NOLOCK)");
		   while (rs.next()) {
			String keyFileName = rs.getString("keyFileName").trim();
			int divisionKey = rs.getInt("divisionKey");
			int osKey = rs.getInt("osKey");
			String version = rs.getString("version").trim();
			int weight = rs.getInt("weight");
			// createDBEntry is false because the row already exists in the table.
			add(keyFileName, osKey, divisionKey, version, weight, false);
		   }
		   DebugOutput.log(swDeploymentDebug, 30,
			"SWVerWeightTable initialization finishing");
		} catch (Exception e) {
			DebugOutput.log(swDeploymentDebug, 5,
				"SWVerWeightTable initialization error: " + e);
			e.printStackTrace();
		} finally {
			closeConnection(myConnection, stmt, rs);
		}
	}

	public static Hashtable getVerWeightHash() {
	    return verWeightHash;
	}

	public static Hashtable getSWObjHash() {
	    return swObjHash;
	}

	public static SWComponentObject getSWObjFromHash(String hashKey) {
		return	(SWComponentObject) swObjHash.get(hashKey);
	}

	public static int getWeightFromHash(String hashKey) {
	// Returns NO_WEIGHT when the key is absent, and callers use that as the test for a version
	// that still needs a weight.
	int retWeight = NO_WEIGHT;
	VersionWeightListObject versionObj = null;
		versionObj =
			(VersionWeightListObject) verWeightHash.get(hashKey);
		if (versionObj != null) {
		    retWeight = versionObj.getWeight();
		}
		return retWeight;
	}

	public static void add(String keyFileName,
			       int osKey,
			       int divisionKey,
			       String version,
			       int weight,
			       boolean createDBEntry) {
	Connection myConnection = null;
	Statement stmt = null;
	boolean addToVersionHash = false;
	SWComponentObject swObj = null;
	VersionWeightListObject verWeightObj = null;
		// For a new component, a NO_WEIGHT argument is replaced by INITIAL_WEIGHT in both maps.
		// For a new version of a known component, the weight is stored as given, even when it is
		// NO_WEIGHT.
		swObj = (SWComponentObject) swObjHash.get(SWComponentObject.makeWeightTableHashKey(keyFileName, osKey, divisionKey));
		if (swObj == null) {
		    if (weight == NO_WEIGHT)
			weight = INITIAL_WEIGHT;
		    swObj = new SWComponentObject(keyFileName, osKey, divisionKey, version, weight);
		    swObjHash.put(swObj.getWeightTableHashKey(), swObj);
		    addToVersionHash = true;
		} else {
		    if (!swObj.findVersion(version)) {
			swObj.addVersion(version, null, false);
			swObj.getVersion(version).setWeight(weight);
			addToVersionHash = true;
		    } else {
			// A version that is already present is left unchanged: its weight is not overwritten
			// and no row is written.
			DebugOutput.log(swDeploymentDebug, 10,
			    "SWVerWeightTable.add - already exists.");
		    }
		}
		if (addToVersionHash) {
		    verWeightObj = new VersionWeightListObject(keyFileName, osKey, divisionKey, version, weight);
		    verWeightHash.put(verWeightObj.getHashKey(), verWeightObj);
		    // Only new entries reach the insert, so a duplicate never adds a second row.
		    if (createDBEntry) {
			try {
				myConnection = DatabaseManager.theDatabase.getConnection("SWVerWeightTable.add.196");
				if (stmt != null)
					stmt.close();
				PreparedStatement insertStmt =
					myConnection.prepareStatement("insert into swVersionWeights values (?, ?, ?, ?, ?)");
				stmt = insertStmt;
				// Values bind in the order keyFileName, divisionKey, osKey, version, weight, all
				// as strings; this is not the parameter order.
				insertStmt.setString(1, keyFileName);
				insertStmt.setString(2, String.valueOf(divisionKey));
				insertStmt.setString(3, String.valueOf(osKey));
				insertStmt.setString(4, version);
				insertStmt.setString(5, String.valueOf(weight));
				insertStmt.executeUpdate();
			} catch (Exception e) {
				DebugOutput.log(swDeploymentDebug, 5,
						"SWVerWeightTable database Error " + e);
				e.printStackTrace();
			} finally {
				closeConnection(myConnection, stmt, null);
			}
		    }
		}
	}

	// This function assigns sparse weights to a version list.
	// It is assumed that all version numbers are unique and
	//   are sorted down the list in descending order.
	public static void addWeightsFromVersionList(Vector versionList) {
	// lastWeight is the weight of the last entry handled below the current one (0 before any).
	// newItemCount counts the unweighted entries still to fill in the current gap, and increment
	// is the step between them.
	int lastWeight = 0,
	    curVersionWeight = 0,
	    newWeight = 0,
	    newItemCount = 0,
	    increment = 0;
	VersionWeightListObject verWeightObj = null;
	boolean foundCount = false;
		// Look through list looking for any weights that are
		//   not NO_WEIGHT.  If it is not all NO_WEIGHT then weights
		//   must be interpolated between the existing ones.
		//   In either case, must walk list backwards
		for (int i=0; i<versionList.size(); i++) {
		    verWeightObj = (VersionWeightListObject) versionList.get(i);
		    String keyFileName = verWeightObj.getKeyFileName();
		    int osKey = verWeightObj.getOSKey();
		    if (verWeightObj.getWeight() != NO_WEIGHT) {
			foundCount=true;
			break;
		    }
		}
		try {
			// Walking from the end starts at the lowest version, so each gap is filled upward from
			// lastWeight.
			for (int i=(versionList.size()-1);i>=0;i--) {
			    boolean addToMasterList = false;
			    verWeightObj = (VersionWeightListObject) versionList.get(i);
			    String verString = verWeightObj.getVersion();
			    if ((verString == null) || (verString.equals("")))
				continue;
			    if (verWeightObj.getWeight() == NO_WEIGHT) {
				if (newItemCount > 0) {
				    newWeight = lastWeight + increment;
				    newItemCount--;
				} else {
				    increment = 0;
				    if (foundCount) {
					boolean found = false;
					newItemCount = 0;
					// Scans upward for the next weighted entry, and newItemCount ends as the gap's
					// other blanks plus the found entry. For example, lastWeight 10000, two
					// blanks, then 40000 gives a count of 2, an increment of 30000/3 = 10000, and
					// weights 20000 and 30000.
					for (int j=(i-1); (j>=0) && !found; j--) {
					    VersionWeightListObject tmpVerWeight = (VersionWeightListObject)
						versionList.get(j);
					    if (tmpVerWeight.getWeight() != NO_WEIGHT) {
						curVersionWeight = tmpVerWeight.getWeight();
						found = true;
					    }
					    newItemCount++;
					}
					// none of the remaining items in the list have weights
					//    so imply a range.
					if (!found) {
					    // When nothing above is weighted, the range is made one WEIGHT_INCREMENT
					    // per entry. For example, three blanks over 10000 get 20000, 30000 and
					    // 40000.
					    curVersionWeight = lastWeight + ((newItemCount + 1) * WEIGHT_INCREMENT);
					}
					// This is integer division: with lastWeight 0, two blanks and 40000 above, the
					// blanks get 13333 and 26666. A gap narrower than newItemCount+1 gives an
					// increment of 0, and the blanks repeat lastWeight.
					increment = (curVersionWeight - lastWeight) / (newItemCount + 1);
					newWeight = lastWeight + increment;
					newItemCount--;
				    } else {
					// When no weights exist anywhere, the lowest entry gets INITIAL_WEIGHT and
					// each higher one another WEIGHT_INCREMENT, so three entries get 10000, 20000
					// and 30000.
					newWeight = INITIAL_WEIGHT;
					curVersionWeight = (versionList.size() + 1) * INITIAL_WEIGHT;
					increment = WEIGHT_INCREMENT;
					newItemCount = i;
				    }
				}
				DebugOutput.log(swDeploymentDebug, 30,
				    "In SWVerWeightTable.addWeightsFromVersionList - " +
					verWeightObj.getKeyFileName() + " v." + verWeightObj.getVersion() + " - " +
					newWeight);
				verWeightObj.setWeight(newWeight);
				// Stored with createDBEntry true. If the version is already cached, add keeps the
				// old weight, even though this list entry now holds newWeight.
				add(verWeightObj.getKeyFileName(),
				    verWeightObj.getOSKey(),
				    verWeightObj.getDivisionKey(),
				    verWeightObj.getVersion(),
				    verWeightObj.getWeight(),
				    true);
				lastWeight = newWeight;
			    } else {
				lastWeight = verWeightObj.getWeight();
			    }
			}
	        } catch (Exception e) {
		        e.printStackTrace();
		}
	}


	/**
	 * Closes the result set, then the statement, logging any SQLException, and skips whichever is
	 * null. The connection is released in a separate try, so a failed close does not prevent the
	 * release.
	 */
	public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet) {
		try {
			if (rSet != null) {
				rSet.close();
				rSet = null;
			}
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		} catch (SQLException sqle) {
			DebugOutput.log(swDeploymentDebug, 5,
					"SWDeploymentDcComp.Close connection error " + sqle);
		}

		try {
			DatabaseManager.theDatabase.releaseConnection(myConnection);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}

}
