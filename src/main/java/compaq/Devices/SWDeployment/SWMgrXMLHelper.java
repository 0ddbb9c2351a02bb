package compaq.Devices.SWDeployment;

import compaq.Devices.Device;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Security.SteManager;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Vector;

import org.w3c.www.http.HttpEntityMessage;
import org.w3c.www.http.HttpReplyMessage;
import org.w3c.www.http.HttpRequestMessage;
import org.w3c.www.mime.MimeType;
import org.w3c.www.mime.MimeTypeFormatException;
import org.w3c.www.protocol.http.HttpsException;
import org.w3c.www.protocol.http.Reply;
import org.w3c.www.protocol.http.Request;

//This class will create the xml for a request and read the response.
public class SWMgrXMLHelper {
	byte[] respBuff = null;
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
	
	
	//get device name  locally
	private static String getXEDevName(){
		
		return(DiscoverXeLocalHost.getTheXeLocalHostName());
		
	}
	
	/**
	 * Leaves the caller element open, so each caller appends its own attributes and the closing
	 * "/>".
	 */
	private static String buildHeaderStart(String name, String Id){
		return("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
												"<method version=\"1.0\" name=\"" + name  + "\" type=\"call\">\n"  + 
												"  <caller name=\"" + getXEDevName() + " - CIM XE\" taskid=\"" + Id + "\"");
	}	
	
	/**
	 * getInstallReq constructs the request for the agent to install the components on selected
	 * devices.
	 * @param id returned after creating InstallTask
	 * @param delayInterval The value to say how much time between successive device 
	 * deployments
	 * @param componentList the package file names
	 * @param forceList the force option for each component
	 * @param bundleList '^' separated bundle packages for each component, or empty
	 * @param reboot whether the agent reboots automatically
	 * @returns String The created xml.
	 */
	
	public static String getInstallReq(String id, 
																		 int delayInterval, 
																		 Vector componentList,
																		 Vector forceList,
																		 Vector bundleList,
																		 boolean reboot){
	
		String xeReq;
		int i;
		
		
		xeReq = buildHeaderStart("InstallPackages", id);
		
		// Closes the caller element. Events go back to this host on port 280.
		xeReq +=  " eventUrl=\"http://" + getXEDevName() + ":280/cpqevent\" eventType=\"CIMXE\" />\n" + 
							 "  <input>\n";
		
			xeReq += 	"    <installInfo synchronous=\"false\"";
			
			if(reboot)
				xeReq +=" autoReboot=\"true\">\n";
			else
				xeReq +=" autoReboot=\"false\">\n";
			xeReq +=			"      <delayIntervalSec>" + delayInterval + "</delayIntervalSec>\n" +
							"      <packageList>\n";
		
	
		//now we need to add the packages.
		for(i=0; i < componentList.size(); i++){
			String bundles = (String) bundleList.get (i);
			DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.getInstallReq bundle string - " + bundles);
				//lets make sure the bundles were set correctly
				if (bundles.equals("")){
					xeReq += 	"        <package fileName=\"" + (String)componentList.get(i) + "\">\n" +
									"          <cmdLineOptions force=\"" + (String)forceList.get(i) + "\"/>\n" +
									"        </package>\n";
				}
				else {
						try {
							//get the individual bundle components
							int beginIndex = 0; 
							// Every name must end with '^'. For example, "a.exe^b.exe^" gives
							// a.exe then b.exe, and the loop stops when '^' is the last character.
							// A final name without '^' makes substring throw; the packages added
							// before it are kept.
							int endIndex = bundles.indexOf('^');
							boolean done = false;
							
							do {
									String sPkg = bundles.substring(beginIndex,endIndex);
									xeReq += 	"        <package fileName=\"" + sPkg + "\">\n" +
									"          <cmdLineOptions force=\"" + (String)forceList.get(i) + "\"/>\n" +
									"        </package>\n";
									if ((endIndex + 1) >= bundles.length())
										done  = true;
									else {
									beginIndex = endIndex + 1;
									endIndex = bundles.indexOf('^', endIndex + 1);
									}
								}while (!done);
						}
						catch (Exception e){
										DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.getInstallReq error");
										e.printStackTrace();
									}
				}
				
		}
			//imbed the packages in the method
			xeReq +=   "      </packageList>\n" + 
							   "    </installInfo>\n" + 
								 "  </input>\n" + 
								 "</method>";
	
		return(xeReq);
	}
	
	//construct the get status request
		public static String getStatusRequest(String myId, String taskId){
	
		String reqHeader; 
		
			reqHeader = buildHeaderStart("GetTaskStatus", myId);
			
			reqHeader += "/>\n"  + 
												"  <input><taskid>"  + taskId +"</taskid></input>\n" + 
												"</method>";
												
				return(reqHeader);

	
	}
	
	//return the xml string for the get inventory request
	public static String getInventoryRequest(String myId){
		
		String reqHeader; 
	
	  reqHeader = buildHeaderStart("GetInventory", myId);
			
		reqHeader += "/>\n"  + 
												"</method>";
						
			return(reqHeader);
			
	}

	/*
	Post a request to the agent on the device
	
	@returns an HTTPResponseData structure. In the structure, the resp will be null if the response was bad,
	or status was not equal to 200-206. Under the response is the opStat.
	 * This will be the HTTP response code. If an error occurred, it will be set to one of the following:
	 *   1000 (post error), 1001 (URL error), 1002 (request error), 1003 (no user), or the Https error code
	 */
	public HTTPResponseData newPostSWDRequest(String sPostOrGet, Device device, String agent, String reqHeader, WbemUser thisUser)
	{
		
		int opStat = -1;
		Reply reply = null;
		int contentLength = 0;
		Request request = null;
		String urlStr = "";
		
		HTTPResponseData respData = new HTTPResponseData();
				
			try{
					DebugOutput.log(viewDebug,30,"in SWMgrXMLHelper.newPostSWDRequest - request\n" + reqHeader);
					if (thisUser == null){
												DebugOutput.log(viewDebug,5,"in SWMgrXMLHelper.newPostSWDRequest - user is NULL!! **"); 
												respData.setResponseData(null,0,1003);
												return(respData);
														}
					// Checks run in order: a null user gives 1003, a null device gives 1000, and
					// any other setup error gives 1000.
					request = SteManager.createRequest();
					
					if (device == null){
						respData.setResponseData(null,0,1000);
						return(respData);
					}
			
					// HTTPS to the device's link name on port 2381, with the agent name as the
					// path.
					urlStr = "https://" + device.getDeviceLinkName() + ":2381/" + agent;
					}catch (Exception e){
									DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostSWDRequest - error");
									e.printStackTrace();
									respData.setResponseData(null,0,1000);
									return(respData);
									}
										
				try{
							((HttpRequestMessage)request).setMethod(sPostOrGet);
							((HttpRequestMessage)request).setURL(new URL(urlStr));
							((HttpEntityMessage)request).setContentType(new MimeType("text/xml"));
		
				} catch (MalformedURLException e) {
					DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostSWDRequest Invalid URL " + urlStr + ". " + e);
					respData.setResponseData(null,0,1001);
					return(respData);
				
				} catch (MimeTypeFormatException e) {
					
					DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostSWDRequest Invalid Mime " + urlStr + ". " + e);
					respData.setResponseData(null,0,1000);
					return(respData);
				}
				catch (Exception e){
					DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostSWDRequest - error creating request");
					e.printStackTrace();
					respData.setResponseData(null,0,1000);
					return(respData);
				}
				
					//we need to count the bytes and attach the buffer into an input stream to install it into the request.
				byte[] buf =reqHeader.getBytes(Charset.forName("UTF-8"));
				// The content length is the byte count of the encoded request, not its character
				// count.
				ByteArrayInputStream os = new ByteArrayInputStream(buf, 0, buf.length);

				((HttpEntityMessage)request).setContentLength(buf.length);
				request.setOutputStream(os);
				
				//this will repond with an input stream, content-length and message.
				try {
					
						reply = SteManager.runRequest(request, thisUser.getUserId(), device.getDeviceDbKey());	
						opStat = ((HttpReplyMessage)reply).getStatus();
						
				} catch (HttpsException e) {
					DebugOutput.log(viewDebug,10,"SWMgrXMLHelper.newPostXMLRequest Https error on " + urlStr + ". " + e );
					// The Https error code itself becomes the status.
					respData.setResponseData(null,0,e.getErrorCode());
					return(respData);
				} catch (Exception e) {
					DebugOutput.log(viewDebug,10,"SWMgrXMLHelper.newPostXMLRequest error on " + urlStr + ". " + e );
					respData.setResponseData(null,0,1002);
					return(respData);
				}
				
			//if there is a valid response, then we will return it. 
		
			if( (opStat >= 200) && (opStat <= 206)){
				
						try{
									int toRead = 0;
											
									contentLength = ((HttpEntityMessage)reply).getContentLength();
		
									//if there is a content lengthh, then we just read as much as we can
									if( contentLength >= 0 ){
											// This replaces respData, and retrieveXML always
											// reports status 202. A caller therefore sees 202 for
											// any status from 200 to 206.
											respData = retrieveXML( new BufferedInputStream(reply.getInputStream(), 4096), contentLength);
											
									}
									else {
									//problem
											DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest - reply content length < 0 - " + contentLength);
											// respData still holds its defaults (null buffer,
											// length 0, status 0), so the caller gets status 0.
											opStat = 0;
									}
							}catch (Exception e){
									// If the body cannot be read, respData keeps its defaults and
									// the caller gets status 0.
									DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest read response error " + e);
									e.printStackTrace();
									
							}
					}
				else {
					//failure response, we did not receive valid post buffer
					respData.setResponseData(null,0,opStat);
					
				}
				
			//done with it, we need a return type
			DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest Posted request to " + urlStr + ". Response status=" + opStat );
			return(respData);
		}
	
	
	/**
	 * Reads chunks of whatever available() reports, blocking for the rest when it reports 0,
	 * until contentLength bytes arrive or the stream ends, and stores them in respBuff
	 * sized to contentLength. A body longer than contentLength makes arraycopy throw; respLen
	 * keeps the bytes copied so far.
	 */
	public HTTPResponseData retrieveXML(BufferedInputStream ris, int contentLength){
		int toRead = 0;
		int respLen = 0;
		int opStat = -1;
		
		//if there is a content length, then we just read as much as we can
		//in one blow.
	
		if (opStat == -1)
					opStat = 202;
					
		try{
						respBuff = new byte[contentLength];
						byte[] tmpBuf;
						int realLen;
						do{		
									toRead = ris.available(); 
									if ((toRead == 0) && (respLen < contentLength))
											toRead = contentLength - respLen;
									if( toRead != 0){
											
												tmpBuf = new byte[toRead];
												DebugOutput.log(viewDebug,15,"SWMgrXMLHelper.retrieveXML get data. Length " + tmpBuf.length);
												toRead = ris.read (tmpBuf, 0, tmpBuf.length);
												if (toRead < 0)
														toRead = 0;
										
												//we must strip off the trailing nulls
												realLen = toRead-1;
												while ((realLen > 0) &&(tmpBuf[realLen] == 0))
														realLen--;
																			
											System.arraycopy (tmpBuf, 0, respBuff, respLen, realLen+1);
											respLen += realLen+1;
		
											// Pause before asking again, so more of the reply can
											// arrive.
											java.lang.Thread.sleep(100);	
										}
								}while( toRead != 0); 
		
						// Logs the whole buffer, including any unused tail past respLen.
						DebugOutput.log(viewDebug,20,"SWMgrXMLHelper.retrieveXML - data:\n" + new String(respBuff));
					}
			catch( Exception e){
							e.printStackTrace();
						}
	
					HTTPResponseData respData = new HTTPResponseData();
					respData.setResponseData(respBuff, respLen, opStat);
			
					return(respData);
			}
	
	//this structure, not class, is returned with the response of a request
	public class HTTPResponseData{
			byte [] resp;
			int respLen = 0;
			int opStat = 0;
			
			public void setResponseData(byte [] resp, int respLen, int opStat){
				this.resp = resp;
				this.respLen = respLen;
				this.opStat = opStat;
			}
			
			public byte[] getRespBuffer(){
				return (resp);	
			}
			
			public int getRespLen(){
				return (respLen);	
			}
			
			public int getOpStatus(){
				return (opStat);	
			}

		}

}
