/*
 * Holds one cluster node entry: a fixed index, a name, status and condition codes, and a growing
 * list of IP strings. Status and condition codes become English or Japanese labels from the
 * MscscmxLabels bundle. The condition code also becomes an MscsData severity level through
 * getIntCondition. IPs accumulate through addIp in call order and are joined for display by
 * getIpString, which toString uses.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ConditionInterface;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/** Holder for a node entries data
*/    
public  class MscsNode implements java.io.Serializable , ConditionInterface
{
    static ResourceBundle formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels", Locale.US);
    /**
     * Loaded once at class initialization; a missing bundle or key stops the class from
     * initializing.
     */
    static ResourceBundle formLabels_ja = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels", Locale.JAPAN);

    // Node string descriptions
    public static final String NODE_OTHER = 
        formLabels.getString("NODE_OTHER");
    /**
     * NODE_OTHER is the fallback label for both unmatched status codes and unmatched condition
     * codes.
     */
    public static final String NODE_OTHER_JA = 
        formLabels_ja.getString("NODE_OTHER");
    public static final String NODE_UP =
        formLabels.getString("NODE_UP");
    public static final String NODE_UP_JA =
        formLabels_ja.getString("NODE_UP");

    public static final String NODE_DOWN = 
        formLabels.getString("NODE_DOWN");
    public static final String NODE_DOWN_JA =
        formLabels_ja.getString("NODE_DOWN");

    public static final String NODE_PAUSED =
        formLabels.getString("NODE_PAUSED");
    public static final String NODE_PAUSED_JA =
        formLabels_ja.getString("NODE_PAUSED");

    public static final String NODE_JOINING = 
        formLabels.getString("NODE_JOINING");
    public static final String NODE_JOINING_JA =
        formLabels_ja.getString("NODE_JOINING");

    public static final String NODE_OK = formLabels.getString("NODE_OK");
    public static final String NODE_OK_JA = formLabels_ja.getString("NODE_OK");

    public static final String NODE_DEGRADED =
        formLabels.getString("NODE_DEGRADED");
    public static final String NODE_DEGRADED_JA =
        formLabels_ja.getString("NODE_DEGRADED");

    public static final String NODE_FAILED =
        formLabels.getString("NODE_FAILED");
    public static final String NODE_FAILED_JA =
        formLabels_ja.getString("NODE_FAILED");


    private int index;
    private String nodeName;
    private int nodeStatus;
    private int nodeCondition;
    /**
     * Created empty in the constructor and never reassigned, so getIps and getIpString never see
     * null.
     */
    private Vector ipVector;


    public MscsNode( int i) {
       index = i;
       ipVector = new Vector();
    }
    public int getNodeIndex() {
        return index;
    }
    public void setNodeName(String inName) {
        nodeName = inName;
    }
    public String getNodeName() {
        if (nodeName == null) {
          return MscsData.BLANK;
        }
        return nodeName;
    }

    public void setNodeStatus(int inStatus) {
        nodeStatus = inStatus;
    }
    /**
     * Status codes 2 to 5 give up, down, paused and joining. For example, 4 gives NODE_PAUSED, and
     * the unset 0 gives NODE_OTHER. Only "ja" selects Japanese, and a null language throws
     * NullPointerException.
     */
    public String getNodeStatus(String language) {
        switch (nodeStatus) {
            case 2:
               if (language.equals("ja")) {
                  return NODE_UP_JA;
               }
               return NODE_UP;
            case 3:
               if (language.equals("ja")) {
                  return NODE_DOWN_JA;
               }
               return NODE_DOWN;
            case 4:
               if (language.equals("ja")) {
                  return NODE_PAUSED_JA;
               }
               return NODE_PAUSED;
            case 5:
               if (language.equals("ja")) {
                  return NODE_JOINING_JA;
               }
               return NODE_JOINING;
            default :
               if (language.equals("ja")) {
                  return NODE_OTHER_JA;
               }
               return NODE_OTHER;
        }
    }

    public void setNodeCondition(int inCondition) {
        nodeCondition = inCondition;
    }

    /**
     * Conditions 2, 3 and 4 map to NORMAL, WARNING and CRITICAL (1 to 3); anything else, including
     * an unset node, maps to UNKNOWN (0).
     */
    public int getIntCondition( ) {

        switch (nodeCondition) {
            case 2:
               return MscsData.NORMAL;
            case 3:
               return MscsData.WARNING;
            case 4:
               return MscsData.CRITICAL;
            default:
               return MscsData.UNKNOWN;
        }
    }
    public String getNodeCondition(String language) {
        switch (nodeCondition) {
            case 2:
               if (language.equals("ja")) {
                  return NODE_OK_JA;
               }
               return NODE_OK;
            case 3:
               if (language.equals("ja")) {
                  return NODE_DEGRADED_JA;
               }
               return NODE_DEGRADED;
            case 4:
               if (language.equals("ja")) {
                  return NODE_FAILED_JA;
               }
               return NODE_FAILED;
            default :
               if (language.equals("ja")) {
                  return NODE_OTHER_JA;
               }
               return NODE_OTHER;
             
        }
    }
    public void addIp(String inIp) {
        // Duplicates are kept, and the vector records every call in order.
        ipVector.addElement(inIp);
    }
    public Vector getIps( ) {
        // Returns the node's own vector, so changes the caller makes show up in this node.
        return ipVector;
    }

    public String getIpString( ) {
        int j;
        int len;
        String result = null;
    
        len = ipVector.size();
        // Joins entries with four spaces: entries a and b give "a    b". A single entry is
        // returned alone, and an empty list gives MscsData.BLANK.
        for (j = 0; j < len; j++) {
           if (result == null) {
               result = (String)ipVector.elementAt(j);
           } else {
              result = result + "    " + (String)ipVector.elementAt(j);
           }
        }
        if (result == null) {
            return MscsData.BLANK;
        }
        return result;
    }
    public String toString() {
        String result;
        
        // This uses getNodeName rather than the raw field, so an unset name prints as BLANK rather
        // than "null".
        result = "\nindex = " + index +
                "  nodeName = " + getNodeName() +
                "  nodeStatus = " + getNodeStatus("en") +
                "  nodeConditon = " + getNodeCondition("en") +
                "  nodeIps are " + getIpString();
        return result;

    }

}
