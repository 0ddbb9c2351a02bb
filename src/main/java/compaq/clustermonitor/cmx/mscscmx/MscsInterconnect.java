/*
 * Holds one interconnect entry: a fixed index plus an IP string and a node name that are set after
 * construction. Getters return MscsData.BLANK for unset values, while toString prints them raw, so
 * unset values show as "null".
 */
package compaq.clustermonitor.cmx.mscscmx;

/** Holder for the interconnect entries data
*/    
public  class MscsInterconnect implements java.io.Serializable
{

    /**
     * These fields are package-private, so classes in this package can read them directly and see
     * null where the getters give BLANK.
     */
    int index;
    String ip;
    String nodeName;


    /** Constructor */
    public MscsInterconnect( int i) {
       index = i;
    }
    public String toString() {
        String combinedString;
        combinedString = "\nindex = " + index+
                         "  ip = " + ip +
                         "  nodeName = " + nodeName;
        return combinedString;
    }
    public int getIndex() {
        return index;
    }
    public String getIp() {
       if (ip == null) {
          return MscsData.BLANK;
       }
       return ip;
    }
    public void setIp(String someIp) {
        ip = someIp;
    }
    public String getNodeName() {
       if (nodeName == null) {
          return MscsData.BLANK;
       }
        
       return nodeName;
    }
    public void setNodeName(String someNode) {
        nodeName = someNode;
    }
}
