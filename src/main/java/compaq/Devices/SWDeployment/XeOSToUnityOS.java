/*
 * Loads mibOS/packageOS pairs from the database once, when the class initializes, into two
 * parallel vectors, then translates between the two columns by shared index. getKey maps a MIB OS
 * string to its package OS as an int, and getOS maps a package OS key back to the MIB OS string.
 * Both lookups need the vectors to keep equal length with matching indexes. If loading fails, both
 * vectors stay empty and every lookup misses.
 */
package compaq.Devices.SWDeployment;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

 /*
 * XeOSToUnityOS.java
 *
 *
 *     This  class is a utility used to select a unique Insight Manager OS based on the os attribute stored in the MIBs.
 *
 */
public class XeOSToUnityOS {

    /**
     * Entries at the same index in this vector and pkgOSVector come from the same row.
     */
    static Vector mibOSVector;
    static Vector pkgOSVector;

    static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

    static {
        ResultSet rs                  = null;
        Connection myConnection       = null;
        Statement stmt                = null;
        String sTemp                  = "";
        String sReturn                = "";

        mibOSVector = new Vector(1);
        pkgOSVector = new Vector(1);

        try {
            myConnection = DatabaseManager.theDatabase.getConnection("compaq.Devices.SWDeployment.SWSortVersions:181");
            stmt = myConnection.createStatement();
            // DISTINCT drops duplicate pairs, but one mibOS can still appear with several
            // packageOS values.
            rs = stmt.executeQuery ("SELECT DISTINCT mibOS, packageOS From MIBOSToVCOS (NOLOCK)");

            while(rs.next() ){
                mibOSVector.add(rs.getString("mibOS").trim());
                sTemp = rs.getString("packageOS");
                // A null packageOS becomes "0" so the row still takes a slot and the indexes stay
                // aligned, and getKey returns 0 for it.
                if( sTemp == null) sTemp = "0";
                else sTemp.trim();

                pkgOSVector.add(sTemp.trim());
            }


        } catch ( Exception e ) {
            DebugOutput.log(viewDebug,5,"XeOsToUnityOs error: " + e);
            e.printStackTrace();
        } finally {
            try {

                if ( rs    != null ) {  rs.close();    rs    = null;   }
                
                if ( stmt  != null ) { stmt.close();   stmt  = null;   }
      
            }  
            catch ( SQLException sqle )
            {
                DebugOutput.log(viewDebug,5,"XeOsToUnityOs.Close connection error " + sqle);
            }
    
            SWVerWeightTable.closeConnection(myConnection, stmt, rs);
                    
            DebugOutput.log(viewDebug,20,"XeOsToUnityOs completed");
                   
        }

    } 
    public static int getKey(String xeOS){
        int key = -1;
        String sTmp = "";
        // Exact, case-sensitive match; when a value occurs in several rows the first one loaded
        // wins, and a miss returns -1.
        key = mibOSVector.indexOf(xeOS);
        if(key >= 0){
            try{
                sTmp = (String) pkgOSVector.get(key);
                if(sTmp != null ){
                    key = Integer.parseInt(sTmp.trim());
                }
            }catch(Exception e){
                e.printStackTrace();
                DebugOutput.log(viewDebug,5,"XeOsToUnityOs getKey error " + e);
                // A non-numeric packageOS gives 0, the same result as a null packageOS row.
                key = 0;
            }
        }
        return key;
    }
    public static String getOS(String osKey){
        int key = -1;
        String sTmp = "";
        String retVal = "";
        // Matches the exact string, so a stored "7" is found by "7" but not by "07"; a miss
        // returns "".
        key = pkgOSVector.indexOf(osKey);
        if(key >= 0){
            try{
                sTmp = (String)mibOSVector.get(key);
                if(sTmp != null ){
                    retVal = sTmp.trim();
                }
            }catch(Exception e){
                e.printStackTrace();
                DebugOutput.log(viewDebug,5,"XeOsToUnityOs getOS error " + e);
            }
        } else {
            DebugOutput.log(viewDebug,20,"XeOsToUnityOs OS not found -" + osKey + "-");
        }
        return retVal;
    }
    public static String getOS(int osKey){
        // For example, 7 becomes "7" before the string lookup.
        return getOS(new Integer(osKey).toString());
    }

}
