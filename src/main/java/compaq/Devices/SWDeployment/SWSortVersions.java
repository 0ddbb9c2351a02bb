/*
 * Builds an SRVersionCompare XML method call that lists each software component's key, languages,
 * category, division, operating system and versions, then posts it to the named device's
 * vcrepository service and returns the response data. The listType argument tells whether the
 * enumeration holds tree nodes wrapping components or the components themselves.
 */
package compaq.Devices.SWDeployment;

import compaq.Devices.Device;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.FilterDisplayer.criteria.components.SWDeploymentTreeNode;

import java.util.Enumeration;
import java.util.Vector;

public class SWSortVersions {

	static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

    /**
     * With this listType, each element must be a tree node whose user object is the component; any
     * other value casts elements to components directly.
     */
    public static final int SWOBJ_TREE_NODES = 0;
    public static final int SWOBJ_OBJECTS    = 1;

    public static SWMgrXMLHelper.HTTPResponseData sortVersions( String device, Enumeration swObjList, int listType, WbemUser user){

        String sortReq =  "<method name=\"SRVersionCompare\" type=\"call\">\n  <input>\n";

        while( swObjList.hasMoreElements()){
            SWComponentObject swObj;
            if( listType == SWOBJ_TREE_NODES){
                SWDeploymentTreeNode node = (SWDeploymentTreeNode)swObjList.nextElement();
                swObj = (SWComponentObject)node.getUserObject();
            }
            else{
                swObj = (SWComponentObject)swObjList.nextElement();
            }

            Vector versions = swObj.getVersions();

            sortReq += "    <sw_key name=\""+ swObj.getKeyName() + "\" langs=\""+ swObj.getLanguages() +"\" category=\""+
                swObj.getCategoryKey() + "\" division=\""+ swObj.getDivisionKey() + "\" operating_system=\""+ swObj.getOsKey() +"\">\n";

            // One version element per entry, in the order of the component's versions vector; an
            // empty vector yields an sw_key with no versions.
            for ( int j = 0; j< versions.size(); ++j ){
                SWComponentObject.WeightedVersion version = (SWComponentObject.WeightedVersion)versions.get(j);
                sortReq += "      <version value=\""+ version.getVersion() + "\"/>\n";
            }
            sortReq += "    </sw_key>\n";
        }
        sortReq += "  </input>\n</method>\n";

        SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
        // An empty enumeration still sends a request whose input element has no sw_key entries.
        return xmlHelper.newPostSWDRequest("POST", Device.getDeviceByName( device), "vcrepository", sortReq, user);
    }

}
