/*
 * Holds one cluster network entry: a fixed index, name, mask and description strings, and integer
 * role, state and condition codes. Setters store raw codes, and the getters translate them into
 * English or Japanese labels from the shared MscscmxLabels bundle. Codes with no match fall back
 * to a NONE or OTHER label. getIntCondition turns the condition code into the MscsData severity
 * levels for ConditionInterface callers. toString uses the English labels and the raw strings.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ConditionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/** Holder for the network entries data
 */    
public  class MscsNetwork implements java.io.Serializable , ConditionInterface
{
    // Locale dependant labels

    static ResourceBundle formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels", Locale.US);
    /**
     * The bundles and labels load once, at class initialization; a missing bundle or key makes the
     * class fail to initialize.
     */
    static ResourceBundle formLabels_ja = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels", Locale.JAPAN);

            // Network String Labels
    public static final String NETWORK_OTHER = 
            formLabels.getString("NETWORK_OTHER");
    /**
     * NETWORK_OTHER is the fallback for both unmatched state codes and unmatched condition codes.
     */
    public static final String NETWORK_OTHER_JA =
            formLabels_ja.getString("NETWORK_OTHER");
    public static final String NETWORK_OK = 
            formLabels.getString("NETWORK_OK");
    public static final String NETWORK_OK_JA =
            formLabels_ja.getString("NETWORK_OK");
    public static final String NETWORK_DEGRADED = 
            formLabels.getString("NETWORK_DEGRADED");
    public static final String NETWORK_DEGRADED_JA =
            formLabels_ja.getString("NETWORK_DEGRADED");
    public static final String NETWORK_FAILED =
            formLabels.getString("NETWORK_FAILED");
    public static final String NETWORK_FAILED_JA =
            formLabels_ja.getString("NETWORK_FAILED");
    public static final String NETWORK_ONLINE = 
            formLabels.getString("NETWORK_ONLINE");
    public static final String NETWORK_ONLINE_JA =
            formLabels_ja.getString("NETWORK_ONLINE");
    public static final String NETWORK_OFFLINE = 
            formLabels.getString("NETWORK_OFFLINE");
    public static final String NETWORK_OFFLINE_JA =
            formLabels_ja.getString("NETWORK_OFFLINE");
    public static final String NETWORK_PARTITIONED = 
            formLabels.getString("NETWORK_PARTITIONED");
    public static final String NETWORK_PARTITIONED_JA =
            formLabels_ja.getString("NETWORK_PARTITIONED");
    public static final String NETWORK_UNAVAILABLE = 
            formLabels.getString("NETWORK_UNAVAILABLE");
    public static final String NETWORK_UNAVAILABLE_JA =
            formLabels_ja.getString("NETWORK_UNAVAILABLE");
    public static final String NETWORK_NONE = 
            formLabels.getString("NETWORK_NONE");
    public static final String NETWORK_NONE_JA =
            formLabels_ja.getString("NETWORK_NONE");
    public static final String NETWORK_CLIENT = 
            formLabels.getString("NETWORK_CLIENT");
    public static final String NETWORK_CLIENT_JA =
            formLabels_ja.getString("NETWORK_CLIENT");
    public static final String NETWORK_INTERNAL = 
            formLabels.getString("NETWORK_INTERNAL");
    public static final String NETWORK_INTERNAL_JA =
            formLabels_ja.getString("NETWORK_INTERNAL");
    public static final String NETWORK_C_AND_I = 
            formLabels.getString("NETWORK_C_AND_I");
    public static final String NETWORK_C_AND_I_JA =
            formLabels_ja.getString("NETWORK_C_AND_I");

    /**
     * The constructor fixes the index. The integer codes start at 0, which every switch below
     * handles in its default case.
     */
    private int index;
    private String networkName;
    private String networkMask;
    private String description;
    private int networkRole;
    private int networkState;
    private int networkCondition;


    public String toString() {
        String combinedString;
        // Name, mask and description are printed raw, so unset ones show as "null".
        combinedString = "\nindex = " + index+
                         "  name = " + networkName +
                         "  Mask = " + networkMask +
                         "  desc = " + description +
                         "  role = " + getNetworkRole("en") +
                         "  state = " + getNetworkState("en") +
                         "  condition = " + getNetworkCondition("en");
        return combinedString;
    }
    public MscsNetwork( int i) {
       index = i;
    }
    public int getNetworkIndex() {
        return index;
    }
    public void setNetworkName(String inName) {
        networkName = inName;
    }
    public String getNetworkName() {
        // Unset strings read as MscsData.BLANK; the mask and description getters do the same.
        if (networkName == null) {
          return MscsData.BLANK;
        }
        return networkName;
    }

    public void setNetworkMask(String inMask) {
        networkMask = inMask;
    }
    public String getNetworkMask( ) {
        if (networkMask == null) {
          return MscsData.BLANK;
        }
        return networkMask;
    }
    public void setNetworkRole(int inRole) {
        networkRole = inRole;
    }
    /**
     * Role codes 2, 3 and 4 give the client, internal, and client-and-internal labels; any other
     * code, including the unset 0, gives NETWORK_NONE. Only "ja" selects Japanese, and a null
     * language throws NullPointerException.
     */
    public String getNetworkRole(String language) {
        switch (networkRole) {
            case 2:
               if (language.equals("ja")) {
                  return NETWORK_CLIENT_JA;
               }
               return NETWORK_CLIENT;
            case 3:
               if (language.equals("ja")) {
                  return NETWORK_INTERNAL_JA;
               }
               return NETWORK_INTERNAL;
            case 4:
               if (language.equals("ja")) {
                  return NETWORK_C_AND_I_JA;
               }
               return NETWORK_C_AND_I;
            default:
               if (language.equals("ja")) {
                  return NETWORK_NONE_JA;
               }
               return NETWORK_NONE;
        }
    }

    public void setNetworkState(int inState) {
        networkState = inState;
    }

    /**
     * State codes 2 to 5 map to online, offline, partitioned and unavailable. For example, 4 gives
     * NETWORK_PARTITIONED, while 1 or 6 give NETWORK_OTHER.
     */
    public String getNetworkState(String language ) {
        switch (networkState) {
            case 2:
               if (language.equals("ja")) {
                  return NETWORK_ONLINE_JA;
               }
               return NETWORK_ONLINE;
            case 3:
               if (language.equals("ja")) {
                  return NETWORK_OFFLINE_JA;
               }
               return NETWORK_OFFLINE;
            case 4:
               if (language.equals("ja")) {
                  return NETWORK_PARTITIONED_JA;
               }
               return NETWORK_PARTITIONED;
            case 5:
               if (language.equals("ja")) {
                  return NETWORK_UNAVAILABLE_JA;
               }
               return NETWORK_UNAVAILABLE;
            default:
               if (language.equals("ja")) {
                  return NETWORK_OTHER_JA;
               }
               return NETWORK_OTHER;
        }
    }

    public void setNetworkCondition(int inCondition) {
        networkCondition = inCondition;
    }

    /**
     * Uses the same 2, 3 and 4 codes as getIntCondition, so the OK, DEGRADED and FAILED labels
     * line up with NORMAL, WARNING and CRITICAL.
     */
    public String getNetworkCondition(String language) {
        switch (networkCondition) {
            case 2:
               if (language.equals("ja")) {
                  return NETWORK_OK_JA;
               }
               return NETWORK_OK;
            case 3:
               if (language.equals("ja")) {
                  return NETWORK_DEGRADED_JA;
               }
               return NETWORK_DEGRADED;
            case 4:
               if (language.equals("ja")) {
                  return NETWORK_FAILED_JA;
               }
               return NETWORK_FAILED;
            default:
               if (language.equals("ja")) {
                  return NETWORK_OTHER_JA;
               }
               return NETWORK_OTHER;
        }
    }

    /**
     * For example, a condition of 3 returns MscsData.WARNING (2), and unset or unknown codes
     * return UNKNOWN (0).
     */
    public int getIntCondition( ) {
        switch (networkCondition) {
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
    public void setDescription(String inDes) {
        description = inDes;
    }
    public String getDescription() {
        if (description == null) {
          return MscsData.BLANK;
        }
        return description;
    }
}
