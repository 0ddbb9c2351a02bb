package compaq.clustermonitor.cmx.envcmx;

import compaq.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

/**
* Simple data object.
* The Env data here is the values of the Environment Monitor sub-system in a device:
* the CIM agent version and its status.
**/
public class EnvData extends CmxData implements Serializable {
    
/**
 * Loaded once at class initialization with the JVM default locale, so the CIM_ labels do not
 * follow the language that EnvProblem picks.
 */
static ResourceBundle formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.envcmx.EnvcmxLabels");	
	
/**
* The state values that the ENV subsystem may display.
**/	
	public final static String CIM_OK = formLabels.getString("CIM_OK");
	public final static String CIM_DEGRADED = formLabels.getString("CIM_DEGRADED");
	public final static String CIM_FAILED = formLabels.getString("CIM_FAILED");
	public final static String CIM_OTHER = formLabels.getString("CIM_OTHER");
	
/** 
* The status value of this CIM represented as an integer. The known
* values are 2 to 4; any other value is treated as other/unknown.
* @see EnvProblem	
**/
	private int status;
/**
* The major and minor version of the CIM agent.
**/
        private int revMajor;
        private int revMinor;
        
/**
* Simple constructor, creating a fresh object with a TimeStamp set to the current time.
**/	
	public EnvData() {
        // The time stamp is the creation time, when extraction began, and it becomes the date of
        // the CmxStatus built from this object.
        dateStamp = new GregorianCalendar();
    }
/**
* Stores the status as an integer.
**/
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Returns the raw CIM value, before mapping to the ClusterMonitor scale.
	 */
	public int getIntStatus() {
    	return status;
    }	   

/**
* Returns the status as a sting. This method returns the status of the
* CIM object in Strings. The status are converted from the integer 
* internal object as follows:
* <ul>
* <li>2  = OK
* <li>3  = Degraded
* <li>4  = Failed
* <li>any other = Other
* </ul>
**/
	public String getStatus() {
    	switch(status) {
        case 2: return CIM_OK;
        case 3: return CIM_DEGRADED;
        case 4: return CIM_FAILED;
        default: return CIM_OTHER;
        }
    }
/**
* Returns the status as the ClusterMonitor wants it.
* <ul>
* <li>2 -> 200 (OK)
* <li>3 -> 400 (Minor)
* <li>4 -> 500 (Major)
* <li>any other -> 100 (Unknown)
* </ul>
**/
	public int getClusterMonitorStatus() {
    	// A status that was never set stays 0 and therefore maps to 100, as after an early error
    	// return during extraction.
    	switch(status) {
            case 2: return(200);
            case 3: return(400);
            case 4: return(500);
            default: return(100);
        }
	
    }
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder
		.append("TimeStamp = ").append(getTimeStamp())
		.append("\nError = ").append(error)
   		.append("\nrevMajor = ").append(revMajor)
		.append(" revMinor = ").append(revMinor)
		.append("\n");
		return(builder.toString());
    }
    public void setRevMajor(int value) {
        this.revMajor = value;
    }
    public void setRevMinor(int value) {
        this.revMinor = value;
    }
}
