/*
 * Collects one snapshot of a cluster: its version, name, condition code, address and quorum
 * pointer, plus four tables of node, network, resource and interconnect entries. Each table is
 * keyed by the decimal string of the caller's integer index. A poller fills the snapshot through
 * the add and set methods. Readers then fetch entries by the same index or enumerate them, and get
 * labels that fall back to BLANK for unset strings. Condition and quorum labels come in English or
 * Japanese, chosen by passing "ja" or any other language code. The quorum lookup reads the
 * resource table, so resources must be added under the index later passed to setQuorumIndex.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.CmxData;
import compaq.clustermonitor.cmx.ConditionInterface;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/** Holder for the cluster wide data and its node, network,
    resource and interconnect entries
*/    
public  class MscsData extends CmxData 
                           implements java.io.Serializable ,ConditionInterface
{
    // Locale dependant strings
    static ResourceBundle formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels", Locale.US);
    /**
     * Both bundles and every label below load once, when the class initializes; if the bundle or
     * any key is missing, initialization fails and the class cannot be used.
     */
    static ResourceBundle formLabels_ja = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels", Locale.JAPAN);

    // Cluster conditon strings
    public static final String OK =
       formLabels.getString("OK");
    public static final String OK_JA =
       formLabels_ja.getString("OK");
    public static final String OTHER =
       formLabels.getString("OTHER");
    public static final String OTHER_JA =
       formLabels_ja.getString("OTHER");
    public static final String DEGRADED = 
       formLabels.getString("DEGRADED");
    public static final String DEGRADED_JA = 
       formLabels_ja.getString("DEGRADED");
    public static final String FAILED =
       formLabels.getString("FAILED");
    public static final String FAILED_JA =
       formLabels_ja.getString("FAILED");
    // Default setting returned when a value is not set
    public static final String BLANK =
        formLabels.getString("BLANK");
    public static final String BLANK_JA =
        formLabels_ja.getString("BLANK");
    public static final String NO_QUORUM =
       formLabels.getString("NO_QUORUM");
    public static final String NO_QUORUM_JA =
       formLabels_ja.getString("NO_QUORUM");

    // Condition levels
    public static final int NORMAL = 1;
    public static final int WARNING = 2;
    public static final int CRITICAL = 3;
    /**
     * These are the levels the node and network getIntCondition methods return for condition codes
     * 2, 3, 4 and anything else.
     */
    public static final int UNKNOWN = 0;    

    // version numbers of this cluster    
    private int revMajor;
    private int revMinor;
    private String clusterName;
    private int clusterCondition;
    private String clusterIpAddress;
    /**
     * Stays at the int default 0 until set, so an unset index looks up resource "0"; -1 marks a
     * cluster with no quorum.
     */
    private int quorumIndex; // Points the quorum resource in resTable

    // Respository for the sub com entries
    private Hashtable nodeTable;
    private Hashtable networkTable;
    private Hashtable resTable;
    private Hashtable interconnectTable;

    /** Constructor */
    public MscsData( ) {
       // dateStamp and error are inherited from CmxData and start as the build time and zero.
       dateStamp = new GregorianCalendar();
       error = 0;
       nodeTable = new Hashtable();
       networkTable = new Hashtable();
       resTable = new Hashtable();
       interconnectTable = new Hashtable();
    }

    // node operations    
    public void addNode(int i, MscsNode n) {
        // Keys are strings, so adding under an index already used replaces the earlier entry; a
        // null node throws NullPointerException because Hashtable rejects null values.
        nodeTable.put( Integer.toString(i), n);
    }
    public MscsNode getNodeAt(int i) {
        // Returns null when no node was added under i.
        return (MscsNode)(nodeTable.get(Integer.toString(i)));
    }
    public Enumeration getNodeElements() {
        // Hashtable enumeration does not follow index order, so ordered access has to go through
        // getNodeAt.
        return nodeTable.elements();
    }
    public int getNumberofNodes() {
        return nodeTable.size();
    }

    // network operations    
    public void addNetwork(int i, MscsNetwork net) {
        // A repeated index replaces the earlier network, as with nodes.
        networkTable.put( Integer.toString(i), net);
    }

    public MscsNetwork getNetworkAt(int i) {
        return (MscsNetwork)(networkTable.get(Integer.toString(i)));
    }

    public Enumeration getNetworkElements() {
        return networkTable.elements();
    }

    public int getNumberofNetworks() {
        return networkTable.size();
    }

    // resource operations    
    public void addResource(int i, MscsResource res) {
        // getQuorumName reads this table with the same string key, so the quorum resource must be
        // stored under the quorum index.
        resTable.put( Integer.toString(i),res);
    }

    public MscsResource getResourceAt(int i) {
        return (MscsResource)(resTable.get(Integer.toString(i)));
    }

    public Enumeration getResourceElements() {
        return resTable.elements();
    }

    public int getNumberofResources() {
        return resTable.size();
    }


    // interconnect operations    
    public void addInterconnection(int i, MscsInterconnect conn) {
        // Interconnects have no count method, so callers enumerate them or probe by index.
        interconnectTable.put( Integer.toString(i),conn);
    }

    public MscsInterconnect getInterconnectionAt(int i) {
        return (MscsInterconnect)(interconnectTable.get(Integer.toString(i)));
    }

    public Enumeration getInterconnectionElements() {
        return interconnectTable.elements();
    }


    public void setRevMajor(int inValue) {
        revMajor = inValue;
    }
    public void setRevMinor(int inValue) {
        revMinor = inValue;
    }
    public void setClusterName(String inName) {
        clusterName = inName;
    }
    public String getClusterName() {
        // An unset name reads as the BLANK label instead of null.
        if (clusterName == null) {
          return BLANK;
        }
        return clusterName;
    }

    public void setClusterCondition(int inCondition) {
        clusterCondition = inCondition;
    }

    /**
     * Maps the cluster condition code to a score on a different scale from the 0 to 3 levels. Code
     * 2 gives 200, 3 gives 400, 4 gives 500, 600 passes through, and anything else, including the
     * unset 0, gives 100.
     */
    public int getIntCondition() {

        switch (clusterCondition) {
            case 2:
               return 200;
            case 3:
               return 400;
            case 4:
               return 500;
            case 600:
               return 600;
            default:
               return 100;
        }
    }
    
    /**
     * Codes 2, 3 and 4 give OK, DEGRADED and FAILED, and every other code gives OTHER. Only "ja"
     * selects Japanese; any other string gives English, and a null language throws
     * NullPointerException.
     */
    public String getClusterCondition(String language) {
        switch (clusterCondition) {
            case 2:
               if (language.equals("ja")) {
                  return OK_JA;
               }
               return OK;
            case 3:
               if (language.equals("ja")) {
                  return DEGRADED_JA;
               }
               return DEGRADED;
            case 4:
               if (language.equals("ja")) {
                  return FAILED_JA;
               }
               return FAILED;
            default:
               if (language.equals("ja")) {
                  return OTHER_JA;
               }
               return OTHER;
        }
    }

    public void setClusterIp(String inIp) {
        clusterIpAddress = inIp;
    }
    public String getClusterIp() {
        if (clusterIpAddress == null) {
          return BLANK;
        }
        return clusterIpAddress;
    }
    public void setQuorumIndex(int anIndex) {
        quorumIndex = anIndex;
    }

    public String getQuorumName(String language) {
        MscsResource quorumRes;
        if (quorumIndex == -1) {
            if (language.equals("ja")) {
               return NO_QUORUM_JA;
            } else {
               return NO_QUORUM;
            }
        }
        quorumRes = (MscsResource)(resTable.get(Integer.toString(quorumIndex)));
        // An index with no stored resource also reports no quorum, for example index 3 when only 0
        // to 2 were added.
        if (quorumRes == null) {
            if (language.equals("ja")) {
               return NO_QUORUM_JA;
            } else {
               return NO_QUORUM;
            }
        } else {
            return quorumRes.getResourceName();
        }
    }
    public String toString() {
        String combinedString;

        // Name and IP are printed raw, so unset values show as "null" rather than BLANK; each
        // table dump uses its entries' own toString.
        combinedString = "Time = " + getTimeStamp() + "\n" +
                         "Major Version = " + revMajor + "\n" +
                         "MinorVersion = " + revMinor + "\n" +
                         "clusterName = " + clusterName + "\n" +
                         "clusterConditon = " + getClusterCondition("en") + "\n" +
                         "clusterIp = " + clusterIpAddress + "\n" +
                         "quorumName = " + getQuorumName("en") + "\n" +
                         "NodeTable is " + nodeTable.toString() + "\n" +
                         "NetworkTable is " + networkTable.toString() + "\n" +
                         "ResourceTable is " + resTable.toString() + "\n" +
                         "InterconnectTable is " + interconnectTable.toString();
        return combinedString;
    }
        
}
