/*
 * Runs one software install request against one device, as a Runnable. The caller first sets the
 * device, the sub-job, the install XML and the start time. run() then posts the XML through
 * SWMgrXMLHelper as the job's executing user and sets errorCode from the HTTP status and the
 * parsed reply. It also records the time elapsed since startTime. clear() resets the device,
 * sub-job, model, notice, wake flag and totalTime, but leaves errorCode, installReq and startTime
 * as they are.
 */
package compaq.Devices.SWDeployment;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.SWDeploymentDataModel;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SWDeployment implements Runnable {
	transient OperationSubJob subJob;
	private Device device;
	/**
	 * run() sets this to 3 on entry. It becomes 0 on success or 1000 plus the status on a non-2xx
	 * reply, and otherwise stays 3.
	 */
	private int errorCode = 1;
	private long totalTime;
	private long startTime;
	private NoticeObject associatedNotice;
	private SWDeploymentDataModel swDataModel;
	private String installReq = null;
	private boolean hadAttemptedToWakeOnce = false;
	
	public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
	
	public void setDevice(Device d){
			device = d;
	}
	
	public Device getDevice(){
			return(device);
		
	}
	
	public void setAssociatedNotice(NoticeObject no){
		associatedNotice = no;
	}
	
	public NoticeObject getAssociatedNotice(){
			return(associatedNotice);
	}
	
	public void setSWDModel(SWDeploymentDataModel swdModel){
		swDataModel = swdModel;
	}
	
	public SWDeploymentDataModel getSWDModel(){
		return(swDataModel);
	}
	
	public void setInstallReq(String installReq){
		this.installReq = installReq;
	}
	
	public void clear(){
		device = null;
		totalTime = 0;
		subJob = null;
		swDataModel = null;
		associatedNotice = null;
		hadAttemptedToWakeOnce = false;
	}
	
	public long getStartTime(){
		return(startTime);
	}
	
	public void setStartTime(long time){
			startTime = time;
	}
	
	public long getTotalExeTime(){
		return(totalTime);
	}
		
	public void setOperationJob(OperationSubJob o){
		subJob = o;
		
	}
	
	public OperationSubJob getOperationJob(){
		return(subJob);
	}
	
	public int getErrorCode(){
		return(errorCode);
	}
	
	/**
	 * Returns the "result" attribute of the first "output" element anywhere under the root.
	 * Returns 0 if there is no such element, and 1 if parsing or number conversion fails.
	 */
	private int parseInstallResp(byte[] resp){
		// A reply with no output element leaves 0, which run() treats as success.
		int result = 0;
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //the response comes from the device, so do not resolve external entities
            dbf.setExpandEntityReferences(false);
            try {
            		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException pce) {
            		//parser does not support these features
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(resp);
            Document doc = db.parse(xmlStream);
            
            Element elem = doc.getDocumentElement();
            NodeList nodeList = elem.getElementsByTagName("output");
            
            if (nodeList.getLength() > 0){
            		elem = (Element)nodeList.item(0);
            		// A missing attribute gives an empty string, so the Integer constructor throws
            		// and the method returns 1. A genuine result="1" also returns 1, and run()
            		// cannot tell the two cases apart.
            		Integer iResult = new Integer(elem.getAttribute("result"));
            		result = iResult.intValue();
            		}
           
		}catch (Exception e){
			System.out.println("SWDeployment.parseInstallResp Error" + e);
			result = 1;
			if (SWDeploymentComponent.swDeploymentDebug.check(15)){
				
				 e.printStackTrace();
			}
		}
		
		return(result);
	}
	
	/**
	 * The device must be set before this call: the first log line dereferences it outside the try,
	 * so a null device escapes run() as an exception.
	 */
	public void run(){
		
		//need a start time and end time
		totalTime = 0;
		
	
		//Now send the work out to the device by doing a post to the agent.
		DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,15,"SWDeployment: Start on " + device.getDeviceName());
					
		try {
			// This stays at 1000 when the helper returns null, which sends control to the else
			// branch and gives errorCode 2000.
			int opStat = 1000;
			// Preset so that a thrown exception, an empty 2xx body or a parse result of 1 all end
			// as 3.
			this.errorCode = 3;
			SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
						
			// A null subJob, job or user throws NullPointerException here, which the catch below
			// logs, and errorCode stays 3.
			WbemUser user = WbemUser.getUser( subJob.getJobWeAreApartOf().getExeUserId());
			
			DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,20,"SWDeployment.run - user ID" + user.getUserName());
			SWMgrXMLHelper.HTTPResponseData respData = 	xmlHelper.newPostSWDRequest("POST",device, "vcagent", installReq, user);
					
			if( respData != null ){
					opStat = respData.getOpStatus();
			}
				DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,10,"SWDeployment.run. Post installation request on device" + device.getDeviceName());
					
				// The helper reads a body only for statuses 200 to 206, so a status from 207 to
				// 299 arrives with length 0 and leaves errorCode at 3.
				if ((opStat >= 200) && (opStat < 300)){
						if (respData.getRespLen() > 0){
								DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,25,"SWDeployment.handleInstallRequest response data\n" + respData.toString());
									
								int sendResult = parseInstallResp(respData.getRespBuffer());
								// Any value other than 1 counts as success, including the 0
								// returned for a missing output element.
								if (sendResult != 1){ 
								 	//completed normally
								  this.errorCode = 0;
								}
								
						}
							
					
				}
				else {
					DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,5,"SWDeployment.handleInstallRequest bad response from device " + device.getDeviceName() 
										 + ". Response status=" + opStat);
							// For example, a 404 gives 1404, and the helper's own URL error code
							// 1001 gives 2001.
							this.errorCode = 1000 + opStat;
					}
	 }
	catch (Exception e){
			DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,2,"EXCEPTION in SW Deployment  " + e);
			
				if (SWDeploymentComponent.swDeploymentDebug.check(15)){
					
						 e.printStackTrace();
				}
	}
		
			// startTime is set only by the caller; if it is left at 0, totalTime becomes the
			// current epoch milliseconds.
			totalTime = System.currentTimeMillis() - startTime;
			DebugOutput.log(SWDeploymentComponent.swDeploymentDebug,15,"SWDeployment: Done with " + device.getDeviceName() + " in " + this.totalTime + " milliseconds. Status " + errorCode);		
		}
}
