package compaq.Devices.versionControl;

import java.io.Serializable;

 /*
 *
 * A vcAppletResponse is an event with all the data from the VC server's current state
 *
 *
 */

public class vcAppletResponse implements Serializable {


    /**
     * Data bits to transfer from the VC server to the client
     *
     * The state, result and description describe the current server state
     */
    private int state;

    /**
     * The result code
     */

    private int result;

    /**
     * The description
     */
    private String description;

    /**
     * An optional info string about the VCDB
     */
    private String vcdbInfo;

    /**
     * Generic VCDB state variables
     */
    public final static int VCDB_STATUS_INVALID = 0;
    /**
     * These are compile-time constants because VersionControlApplet and toString use them as
     * switch cases, so each value must stay distinct.
     */
    public final static int VCDB_STATUS_UPDATE_IN_PROGRESS = 1;
    public final static int VCDB_STATUS_UPDATE_DONE_OK = 2;
    public final static int VCDB_STATUS_UPDATE_DONE_ERROR = 3;
    public final static int VCDB_STATUS_IN_USE = 4;
    public final static int VCDB_STATUS_UPDATE_NOT_REQUIRED = 5;

    /**
     * Used only by toString.
     */
    String language = "en";
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Message 44 is the prefix. Any state without its own case, including VCDB_STATUS_INVALID,
     * uses message 43.
     */
    public String toString() {
        String desc = "";
        switch (state) {
        case VCDB_STATUS_IN_USE:
            desc = msgVersionControl.getString(msgVersionControl.VCDB_IN_USE,language);
            break;
        case VCDB_STATUS_UPDATE_IN_PROGRESS:
		    desc = msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_IN_PROGRESS,language);
            break;
        case VCDB_STATUS_UPDATE_DONE_OK:
            desc = msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_DONE_OK,language);
            break;
        case VCDB_STATUS_UPDATE_DONE_ERROR:
            desc = msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_DONE_ERROR,language);
            break;
        case VCDB_STATUS_UPDATE_NOT_REQUIRED:
            desc = msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_NOT_REQUIRED,language);
            break;
        default:
            desc = msgVersionControl.getString(msgVersionControl.VCDB_STATUS_UNKNOWN,language);
        }

        return new String(msgVersionControl.getString(msgVersionControl.VCDB_STATUS_PREFIX, language) + desc);
    }
    public vcAppletResponse(
        int s,
        int r,
        String desc
    ) {
        state = s;
        result = r;
        description = desc;
        // This constructor never leaves vcdbInfo null. The applet ignores empty info and keeps its
        // previous value.
        vcdbInfo = ""; // empty valid string/pointer
    }
    public vcAppletResponse(
        int s,
        int r,
        String desc,
        String vcdbinfo
    ) {
        state = s;
        result = r;
        description = desc;
        // This may be null; the applet checks for null before using it.
        vcdbInfo = vcdbinfo;
    }

    /**
     * Returns the current state stored in this object instance
     */
    public int getState() {
        return state;
    }
    /**
     * Returns the last command's result stored in this object instance
     */
    public int getResult() {
        return result;
    }
    /**
     * Returns the current descrition of VC status stored in this object instance
     */
    public String getDescription() {
        return description;
    }
    /**
     * Returns the current descrition of VC status stored in this object instance
     */
    public String getDescription(String language) {
        // The language argument is ignored, so this returns the same text as getDescription().
        return description;
    }
    /**
     * Returns the current vcdbInfo info string
     */
    public String getVcdbInfo() {
        return vcdbInfo;
    }
}
