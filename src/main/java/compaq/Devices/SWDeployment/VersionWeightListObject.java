/*
 * Carries one version's weight together with the file name, OS key and division key it belongs to.
 * It also holds a lookup key computed once at construction, so setWeight changes only the weight
 * and never the key.
 */
package compaq.Devices.SWDeployment;

public class VersionWeightListObject {

	String keyFileName = null;
	int osKey;
	int divisionKey;
	String version = null;
	int weight = SWVerWeightTable.NO_WEIGHT;
	String hashKey;

	public VersionWeightListObject(String keyFileName,
				       int osKey,
				       int divisionKey,
				       String version,
				       int weight) {
	    this.keyFileName = keyFileName;
	    this.osKey = osKey;
	    this.divisionKey = divisionKey;
	    this.version = version;
	    this.weight = weight;
	    hashKey = makeHashKey(keyFileName, osKey, divisionKey, version);
	}

	public String getHashKey() { return hashKey; }

	/**
	 * Joins the four values with '^', so ("a.exe", 3, 2, "1.0") gives "a.exe^3^2^1.0". Lookups on
	 * this string are exact and case-sensitive.
	 */
	public static String makeHashKey(String keyFileName,
				         int osKey,
				         int divisionKey,
				         String version) {
	    return (keyFileName + "^" + osKey + "^" + divisionKey + "^" + version);
	}

	public String getKeyFileName() { return keyFileName; }
	public int getOSKey() { return osKey; }
	public int getDivisionKey() { return divisionKey; }
	public String getVersion() { return version; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }

}
