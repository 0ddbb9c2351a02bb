package compaq.Devices.SWDeployment;

import compaq.Devices.Device;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 * The class contains helper methods to sending Software Repository commands
 * to the agent.
 */
public class SWRepXMLHelper {
	
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
	
	//helper method that generates the XML
	private static String buildHeaderStart(String name){
		return("<method name=\"" + name  + "\" type=\"call\">\n");
	}	
	
	/**
	 * Posts a version request to the repository and returns the response status.
	 */
	
	public static int doesRepositoryRespond(String repository, WbemUser user){
	
		int opStat = 0;
		String sVersion = "";
		
		StringBuffer sBuff = new StringBuffer(500);
		
		
		String reqHeader = buildHeaderStart("SRGetVersion")+ "</method>";
											
		DebugOutput.log(viewDebug,5,"SWRepXMLHelper.getRepositoryVersion: request -\n"+ reqHeader);
		
		SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
				
		SWMgrXMLHelper.HTTPResponseData respData = 	xmlHelper.newPostSWDRequest("POST",Device.getDeviceByName(repository), "vcrepository", reqHeader, user);
				
		if( respData != null ){
					opStat = respData.getOpStatus();
					}

		
		return(opStat);
		}
		
			  
	
}
