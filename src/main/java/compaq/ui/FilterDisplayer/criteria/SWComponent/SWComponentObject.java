/*
 * Models one software component as the user object of a tree node: identity fields such as key,
 * name, OS, category, division and language, plus a Vector of WeightedVersion entries. Each entry
 * holds a version string, a package name, a weight and an optional list of bundle packages.
 * Callers build the object with one version, add more through addVersion, and look entries up by
 * index, version string or package name; weightVersions fills every entry's weight from
 * SWVerWeightTable. The overloaded equals methods compare either by display name, with a blank OS
 * or division acting as a wildcard, or by key and numeric keys. getNameFromHash searches a table
 * of tree nodes holding these objects to find a package name.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.Devices.SWDeployment.SWVerWeightTable;
import compaq.Devices.SWDeployment.VersionWeightListObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWComponentObject implements Serializable {
    /**
     * The five-argument constructor stores this lowercased and the longer constructor stores it as
     * given, which matters to equals(String, int, int).
     */
    String sKey = null;
    // this is the Recources name of this object
    String sSWName;
    String sDescription;
    String sOS, sCategory, sDivision, sLanguages;
    int osKey;
    int categoryKey;
    int divisionKey;
    String sID;
    /**
     * Holds WeightedVersion entries in insertion order; both constructors start it with exactly
     * one entry, and replaceVersionVector can swap in a caller's vector.
     */
    Vector version;
    int selectedComparison;
    int selectedVersion = NO_SELECTED_VERSION;
    int deliverableType;
    /**
     * Only the five-argument constructor sets this; objects built by the other constructor keep
     * null here.
     */
    String weightTableHashKey;

    /** Subsystem used for console debugging */
    public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

    static final long serialVersionUID = 8620567055865497262L;

    public static final int NO_SELECTED_VERSION = -1;
    public static final int PACKAGE = 1;
    public static final int BUNDLE = 2;
    
    /**
     * Builds a lookup-style object with one version whose package name is null and whose weight is
     * the given one; e.g. key "Abc", OS 3, division 7 gives sKey "abc" and weight table key
     * "abc^3^7". The weight is set through getVersion(version), so a null version throws
     * NullPointerException there.
     */
    public SWComponentObject(String sKeyName, int osKey, int divisionKey, String version, int weight)    {
        this.sKey       = sKeyName.toLowerCase();
        this.osKey      = osKey;
        this.divisionKey = divisionKey;
        this.version    = new Vector(1);
        this.version.add(new WeightedVersion(version, null, false));
        this.weightTableHashKey     = makeWeightTableHashKey(this.sKey, osKey, divisionKey);
        (getVersion(version)).setWeight(weight);
    }

    /**
     * Builds a display-style object with full descriptive text and one version carrying the given
     * package name and hdOnly flag; that version's weight starts at 0.
     */
    public SWComponentObject(String pkgName, String sKeyName, String swName, String sDescription, String sID, String version, boolean hdOnly, String category, int categoryKey, String OS, int osKey, String division, int divisionKey, int deliverableType, String sComponentLang)    {
        this.sKey                   = sKeyName;
        this.sSWName                = swName;
        this.sDescription           = sDescription;
        this.sCategory              = category;
        this.sOS                    = OS;
        this.sDivision              = division;
        this.sID                    = sID;
        this.divisionKey            = divisionKey;
        this.osKey                  = osKey;
        this.categoryKey            = categoryKey;
        this.sLanguages             = sComponentLang;

        this.version            = new Vector(1);
        this.version.add(new WeightedVersion(version, pkgName, hdOnly));
        this.deliverableType    = deliverableType;
    }

    public int getDivisionKey() {
        return this.divisionKey;
    }

    public int getCategoryKey() {
        return this.categoryKey;
    }

    public void setOsKey(int osKey) {
        this.osKey  = osKey;
    }

    public int getOsKey() {
        return this.osKey;
    }

    public String getKeyName()  {
        return this.sKey;
    }

    public String getSWName() {
        return this.sSWName;
    }

    public String getDescription() {
        return this.sDescription;
    }

    public String getLanguages() {
        return this.sLanguages;
    }

    public String getID() {
        return this.sID;
    }

    public Vector getVersions() {
        return this.version;
    }

    public int getDeliverableType() {
        return this.deliverableType;
    }

    /**
     * The index is a position in the version vector; an index outside 0..size-1 makes Vector.get
     * throw ArrayIndexOutOfBoundsException.
     */
    public WeightedVersion getVersion(int index)  {
        return (WeightedVersion)this.version.get(index);
    }

    /**
     * Scans entries in order and returns the first whose version equals sVersion, or null when
     * none does or the vector is empty; a null sVersion throws NullPointerException on the first
     * comparison.
     */
    public WeightedVersion getVersion(String sVersion)    {
        boolean found           = false;
        WeightedVersion weightedVersion = null;
        for (int i=0; i< this.version.size() && !found; i++)   {
            weightedVersion = (WeightedVersion)this.version.get(i);
            if (sVersion.equals(weightedVersion.getVersion()))
                found   = true;
        }
        if (!found)
            weightedVersion = null;

        return weightedVersion;
    }

    public String getWeightTableHashKey()  {
        return this.weightTableHashKey;
    }

    /**
     * Joins the three parts with '^', e.g. ("abc", 3, 7) gives "abc^3^7"; String.valueOf turns a
     * null name into "null".
     */
    public static String makeWeightTableHashKey(String keyFileName, int osKey, int divisionKey) {
        return String.valueOf(keyFileName).concat("^").concat(String.valueOf(osKey)).concat("^").concat(String.valueOf(divisionKey));
    }

    /**
     * Returns 10000 for any arguments; neither the vector nor the new version is read.
     */
    public static int makeVersionWeight(Vector versions, String newVersion) {

        return 10000;
    }

    /**
     * Appends without checking for an existing entry with the same version, so duplicates can
     * occur and lookups by version then return the earliest one.
     */
    public void addVersion(String version, String pkgName, boolean hdOnly)   {
        this.version.add(new WeightedVersion(version, pkgName, hdOnly));
    }

    /**
     * Returns the index of the first entry whose package name equals pkgName, or -1; an entry with
     * a null package name, as the five-argument constructor creates, throws NullPointerException
     * when the scan reaches it.
     */
    public int findPkgName(String pkgName)  {
        int i = 0;
        boolean found = false;
        while (i < this.version.size()) {
            WeightedVersion curVersion = (WeightedVersion)this.version.get(i);
            if (curVersion.getPkgName().equals(pkgName)) {
                found = true;
                break;
            }

            i++;
        }

        return (found == true) ? i : -1;
    }

    /**
     * Stores the caller's vector itself, so later changes to it show here; its elements must be
     * WeightedVersion, since every getter casts to that type.
     */
    public void replaceVersionVector(Vector wVersions) {
        this.version    = wVersions;
        return;
    }

    /**
     * Wraps each package name in a BundlePkgObject and attaches the list to the named version,
     * replacing any list it had; nothing changes when the version is not found or components is
     * empty.
     */
    public void addBundleComponents(Vector components, String version)    {
        Vector bundlePkgVector  = new Vector(1);

        // because components just a list of package names, we need to create a vector of
        // BundlePkgObjects.
        WeightedVersion weightedVersion = getVersion(version);
        if (weightedVersion != null)    {
            for (int i = 0; i < components.size(); i++) {
                BundlePkgObject bundlePkgObject = new BundlePkgObject((String)components.get(i));
                bundlePkgVector.add((Object)bundlePkgObject);
            }

            if (components.size() > 0)
                weightedVersion.addBundleComponents(bundlePkgVector);
        }
    }

    public boolean findVersion(String version)    {
        boolean found = false;
        for (int i = 0; i < this.version.size(); i++) {
            WeightedVersion tmpVersion = (WeightedVersion)this.version.get(i);
            if (version.equals(tmpVersion.getVersion()))  {
                found = true;
                break;
            }
        }
        return found;
    }

    public String getSWCategory() {
        return this.sCategory;
    }

    public String getOSName()   {
        return this.sOS;
    }

    public String getDivision() {
        return this.sDivision;
    }

    public void setSelectedComparison(int comparison) {
        this.selectedComparison = comparison;
    }

    public void setSelectedVersion(int version) {
        this.selectedVersion    = version;
    }

    public int getSelectedComparison() {
        return this.selectedComparison;
    }

    public int getSelectedVersion() {
        return this.selectedVersion;
    }

    /**
     * A DefaultMutableTreeNode holding this object displays this text, so the tree shows the
     * software name.
     */
    public String toString()    {
        return this.sSWName;
    }

    /**
     * Software names must match first; then a null or empty OS on this object matches any OS,
     * otherwise the OS must be equal, and a null or empty division on this object matches any
     * division. The blanks are checked only on this object, so a.equals(b) and b.equals(a) can
     * differ. A null name on this object throws NullPointerException.
     */
    public boolean equals(Object obj)   {
        boolean retval = false;
        // check if this is a SWComponentObject type
        if (obj instanceof SWComponentObject) {
            SWComponentObject swObj = (SWComponentObject)obj;
            // check if the description is equal
            String sTmpDescription = swObj.getSWName();
            String sThisDescription = this.getSWName();

            if (sThisDescription.equals(sTmpDescription))   {

                // check if the OS is blank
                if ((this.sOS == null) || (this.sOS.equals("")))
                    retval  = true;
                else    {
                    // check if the OS is equal
                    if (sOS.equals(swObj.getOSName()))  {

                        // check if the Division is blank
                        if ((this.sDivision == null) || (this.sDivision.equals("")))
                            retval  = true;
                        else {
                            // check if the Division is equal
                            if (this.sDivision.equals(swObj.getDivision()))
                                retval  = true;
                        }
                    }
                }

            }
        }
        return retval;
    }

    // checks whether this SWComponentObject's key, OS and division
    // match the given values, ignoring case
    public boolean equals(String name, String os, String division) {
        // Both sides are lowercased, so case is ignored; a null sOS or sDivision, as on objects
        // from the five-argument constructor, throws NullPointerException.
        if (name.toLowerCase().equals(this.sKey.toLowerCase()) &&
            os.toLowerCase().equals(this.sOS.toLowerCase()) &&
            division.toLowerCase().equals(this.sDivision.toLowerCase()))
            return true;
        else
            return false;
    }

    public boolean equals(String name, String sLang, int categoryKey, int osKey, int divisionKey)    {
        // The key and language compare without regard to case, and the three numeric keys compare
        // exactly; a null sLanguages throws NullPointerException.
        if (name.toLowerCase().equals(this.sKey.toLowerCase()) &&
            (sLang.toLowerCase().equals(this.sLanguages.toLowerCase())) &&
            this.categoryKey == categoryKey &&
            this.osKey == osKey &&
            this.divisionKey == divisionKey)
            return true;
        else
            return false;
    }

    public boolean equals(String name, int osKey, int divisionKey)  {
        // Only the argument is lowercased, so a match needs sKey already lowercase, as the
        // five-argument constructor ensures; e.g. a stored "abc" matches "ABC", but a stored "Abc"
        // matches nothing.
        if (name.toLowerCase().equals(this.sKey) &&
            this.osKey == osKey &&
            this.divisionKey == divisionKey)
            return true;
        else
            return false;
    }

    // looks up the weight of every version in the version weight table
    public void weightVersions()    {
        // Each entry's weight is looked up under a key built from this object's key, OS key,
        // division key and that entry's version, and it overwrites any earlier weight.
        int size = this.version.size();
        for (int i = 0; i < size; i++)  {
            WeightedVersion wVersion = getVersion(i);
            wVersion.setWeight(SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(getKeyName(),
                    getOsKey(), getDivisionKey(), wVersion.getVersion())));
        }
    }

    /**
     * As a non-static inner class each instance keeps a reference to its enclosing
     * SWComponentObject, so serializing one also serializes that object.
     */
    public class WeightedVersion implements Serializable{
        String  version;
        String  pkgName;
        int     weight;
        boolean hdOnly;
        Vector  bundleComponents;

        public WeightedVersion(String version, String pkgName, boolean hdOnly, int weight) {
            this.version    = version;
            this.pkgName    = pkgName;
            this.hdOnly     = hdOnly;
            this.weight     = weight;
        }

        public WeightedVersion(String version, String pkgName, boolean hdOnly)   {
            this.version    = version;
            this.pkgName    = pkgName;
            this.hdOnly     = hdOnly;
            this.weight     = 0;
        }

        public void setWeight(int weight)   {
            this.weight     = weight;
        }

        public String getVersion()  {
            return this.version;
        }

        public String getPkgName()  {
            return this.pkgName;
        }

        public int getWeight()  {
            return this.weight;
        }

        public boolean getHDOnly()  {
            return this.hdOnly;
        }

        public void addBundleComponents(Vector components)    {
            this.bundleComponents   = components;
            return;
        }

        public Vector getBundleComponents() {
            return this.bundleComponents;
        }

        /**
         * This overloads rather than overrides Object.equals, so methods such as Vector.contains
         * do not use it.
         */
        public boolean equals(String version)   {
            if (this.version.equals(version))
                return true;
            else
                return false;
        }
    }

    /**
     * Only the package name is set at construction; key name, description and version stay null
     * until their setters run.
     */
    public class BundlePkgObject implements Serializable{
            String pkgName;
            String keyName;
            String description;
            String version;

            public BundlePkgObject(String pkgName)    {
                this.pkgName    = pkgName;
                return;
            }

            public String getPkgName()  {
                return this.pkgName;
            }

            public void setPkgKeyName(String keyName)   {
                this.keyName    = keyName;
                return;
            }

            public String getPkgKeyName()   {
                return this.keyName;
            }

            public void setPkgDescription(String description)   {
                this.description    = description;
                return;
            }

            public String getPkgDescription()   {
                return this.description;
            }

            public void setPkgVersion(String version)  {
                this.version    = version;
                return;
            }

            public String getPkgVersion()    {
                return this.version;
            }
    }

	/**
	 * Returns the package name of the given version of the component with the
	 * passed-in name, in passed-in hash
	 * @return java.lang.String
	 * @param name java.lang.String
	 * @param version java.lang.String
	 * @param leafHash java.util.Hashtable
	 */

	public static String getNameFromHash(String name,
                                         String version,
                                         Hashtable leafHash)
	{
        // Every value in leafHash must be a DefaultMutableTreeNode whose user object is a
        // SWComponentObject, otherwise the casts throw ClassCastException.
        Enumeration hashEnum = leafHash.elements();
        String sRet = "";

        while (hashEnum.hasMoreElements()) {
			DefaultMutableTreeNode treeNode =
                (DefaultMutableTreeNode)hashEnum.nextElement();
			SWComponentObject swObj =
                (SWComponentObject)treeNode.getUserObject();
			// Matches on the display name, not the key; the first matching node that has the
			// requested version wins, in Hashtable's unspecified order.
			if (swObj.getSWName().equals(name))	{
				WeightedVersion wVersion;

				// A null or empty version selects the object's first entry; otherwise a node
				// without that version is skipped and the search goes on.
				if (version != null && !version.equals(""))
					wVersion =
                        swObj.getVersion(version);
				else
					wVersion =
                        swObj.getVersion(0);

				if (wVersion != null)	{
					sRet	= wVersion.getPkgName();
					// we found our version, so break out of the enum loop
					break;
				}
			}

        }
        // Empty string when no node supplies a matching version.
        return sRet;
	}
}
