/*
 * Abstract base for a monitor that tracks cluster or node resources through the data collector and
 * answers requests from MAM and data viewers. Once its properties are set, startListening hands
 * itself to addEventSink under "compaq.clustermonitor." plus cmxName, and processEvents then
 * routes each incoming event. Data viewer requests go to a resource instance's startGetData or
 * stopGetData, DcReply data updates all views of one instance, and CmxRequest data carries START,
 * STOP, GET_STATUS or IS_ALIVE. The shared resInstTable, keyed by name plus address, gains entries
 * on START through addNewResourceMonitor and initializeResource, which subscribe to the data
 * collector. It loses them on STOP of the last view or when a reply reports a deleted device.
 * Subclasses supply extractValueObject and getStatus.
 */
package compaq.clustermonitor.cmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.cmx.properties.CmxPropertyData;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcSyntaxErrorException;
import compaq.clustermonitor.datacollector.SubscribeIdNotPresentException;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public
abstract class ClusterCmx extends ManagementAutomatableAdapter implements CmxApi, Serializable
{
	/////////////////
	//Constants and Protected Variables
	/////////////////

	public static final int CLUSTER_CMX = 1;
	/**
	 * cmxType decides whether table keys are built from the cluster name and address or from the
	 * node name and address.
	 */
	public static final int NODE_CMX = 2;

	public static final String UPDATE_EVENT = "compaq.clustermonitor.cmx.StatusUpdateEvent";
	public static final String STATUS_RESP_EVENT = "compaq.clustermonitor.cmx.GetStatusResponseEvent";

	public static final String START 				= "Start";
	public static final String GET_STATUS 			= "GetStatusRequest";
	public static final String STOP 				= "Stop";
	public static final String IS_ALIVE 			= "IsAlive";
	public static final String YES_ALIVE 			= "YesAlive";
	public static final String GET_DATA				= "GetData";
	public static final String STOP_DATA			= "StopData";
	public static final String CLUSTERMONITOR 		= "compaq.clustermonitor";

	/**
	 * Error codes carried in the IsAlive response: ERROR_ALIVE when both the instance and the view
	 * were found, the others saying which lookup failed.
	 */
	public static final int ERROR_ALIVE = 0;
	public static final int ERROR_NO_INSTANCE = 1;
	public static final int ERROR_NO_VIEW = 2;


	/**
	 * startListening requires all of these to be set; requestType, asnNumber and pollingInterval
	 * are passed to every data collector request and subscription.
	 */
	protected String	asnNumber;
	protected String	requestType;
	protected int		pollingInterval;
	protected String	cmxName;
	protected int		cmxType;

	protected CmxPropertiesInterface prop;

	//Hashtable Mapping > CMX Resource Instance --> CMX Resource Views
	public Hashtable resInstTable = new Hashtable();

	/////////////////
	//Debug Subsystem
	/////////////////

	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("CmBaseCMX");

	public
	ClusterCmx()
	{
		// Defaults to node monitoring; a subclass that watches whole clusters must set CLUSTER_CMX
		// itself.
		cmxType = NODE_CMX;
	}

	/////////////////
	//Public Methods
	/////////////////

	public
	void
    startListening()
		throws CmxPropertyNotSetException
	{
		// Checked in this order, so the first unset field names the exception; a pollingInterval
		// of 0 counts as unset.
		if(cmxName==null)	throw new CmxPropertyNotSetException("cmxName is null");
		if(asnNumber==null)	throw new CmxPropertyNotSetException("asnNumber is null");
		if(requestType==null)	throw new CmxPropertyNotSetException("requestType is null");
        if(pollingInterval==0) throw new CmxPropertyNotSetException("pollingInterval is 0");
		if(prop==null)       throw new CmxPropertyNotSetException("prop is null");

		// For cmxName "Foo" this gives "compaq.clustermonitor.Foo", the same id initializeResource
		// subscribes with, so collector replies come back to this sink.
		String eventId = CLUSTERMONITOR + "." + cmxName;
		this.addEventSink(this, eventId);
	}

	public
	void
	propertiesChanged(Object prop)
	{

		// An Integer is taken as a new polling interval; any object that is neither Integer nor
		// CmxPropertyRequest is ignored.
		if(prop instanceof Integer)
		{
			int newPoll = ((Integer)prop).intValue();
			changePollingInterval(newPoll);
		}
		else
		{
			CmxPropertyData data = null;
			CmxResourceInst cmxInst = null;

			if(prop instanceof CmxPropertyRequest)
			{
				 DebugOutput.log(debugSubsystem, 10, "ClusterCmx.propertiesChanged: thresholds");
				 CmxPropertyRequest req = (CmxPropertyRequest)prop;

				 String clusterName = req.getClusterName();
				 String nodeName = req.getNodeName();
				 int requestType = req.getRequestType();

				 String key;
				 if(nodeName == null)
					key = clusterName + req.getClusterIp();
				else
					key = nodeName + req.getNodeIp();

				 DebugOutput.log(debugSubsystem, 10, "ClusterCmx.propertiesChanged: thresholds for key = " + key);

				 cmxInst = (CmxResourceInst)resInstTable.get(key);
				 if(cmxInst == null )
				 {
					DebugOutput.log(debugSubsystem,
							0,
							"ClusterCMX.propertiesChanged: No Resource Instance found during MAM  request processing : should not occur");
					return;
				 }

				 Object valueObj = cmxInst.getValueObject();

				 //remove all of the last status objects
				 cmxInst.resetStatusForAll();
				 cmxInst.updateStatusForAll(valueObj);

     				 DebugOutput.log(debugSubsystem,
                                                        0,
                                                        " ClusterCMX.propertiesChanged: updated all status");

			}
		}
	}

	public
	Object
	extractNumDevices(String deviceName,String deviceAddress)
	{
		// Returns null if the device is unknown, not IP-addressable or has no working address, and
		// also when the synchronous request throws a syntax error.
		Object value = null;
		Device dev = Device.getDeviceByName(deviceName);
		if(dev == null)
			return null;
		if(dev.getIsIpAddressable()==0)
			return null;
		String devAddress = dev.getWorkingAddress();
		if(devAddress == null)
			return null;

               try{

                    DcReply dcReply = Dc.dataCollector.SynchGetData(
                        requestType, devAddress, asnNumber, dev);
                    value = extractValueObject(dcReply);
						 }
				catch(DcSyntaxErrorException e)
						{
						e.printStackTrace();
						}
				return value;

	}

	//a function to see if the device is CMX supported or not

	public
	boolean
	isDeviceSupported(ClusterTypeProfile ctp, CMXProfile cmxp, Device dev)
	{
		// The device is probed with one synchronous collector request; it counts as supported only
		// when the extracted CmxData reports error 0.
		CmxData value = null;
        //Make a synchronous getData request to see if the device is supported

        if(dev.getIsIpAddressable()==0)
        	return false ;

        String deviceAddress = dev.getWorkingAddress();
        if(deviceAddress == null)
        	return false;

        // A device with SNMP disabled is rejected before any request is sent.
        if(dev.getSnmpEnabled()==0)
        	return false;

        try{

            DcReply dcReply = Dc.dataCollector.SynchGetData(
                requestType, deviceAddress, asnNumber, dev);
            value = (CmxData)extractValueObject(dcReply);
			}
		catch(DcSyntaxErrorException e)
				{
				e.printStackTrace();
				return false;
				}

       if(value.getError() == 0)
			return true;
		else
			return false;
	}

	public
	void
	processEvents(AutomationEvent request)
		throws UnknownRequestException
	{
		// A NetAutomationEventRequest must also be a GenericEvent; one whose request is neither
		// GET_DATA nor STOP_DATA falls through to the generic data handling below.
		if(!(request instanceof GenericEvent))
		{
			String message = "request is not an instance of GenericEvent";
			throw new UnknownRequestException(message);
		}
		if(request instanceof NetAutomationEventRequest)
		{
			NetAutomationEventRequest netReq = (NetAutomationEventRequest)request;
			Serializable serData = netReq.getParameterSet();
			if(!(serData instanceof DataViewerRequest))
			{
				String message = "NetAutomationRequest does not have dataViewerRequest";
				throw new UnknownRequestException(message);
			}
			DataViewerRequest dvReq = (DataViewerRequest)serData;
			if(!dvReq.isValid(cmxType))
			{
				DebugOutput.log(debugSubsystem, 0, "ClusterCMX.processEvents: Dataviewer requested for a BAD cluster " );
				return;
			}



			String reqType = dvReq.getRequest();
			String key;
			if(cmxType == CLUSTER_CMX)
				key = dvReq.getClusterName() + dvReq.getClusterAddress();
			else
				key = dvReq.getNodeName() + dvReq.getNodeAddress();

			CmxResourceInst cmxInst = (CmxResourceInst)resInstTable.get(key);
			if(cmxInst == null )
			{
				DebugOutput.log(debugSubsystem,
						0,
						"ClusterCMX.processEvents: No Resource Instance found during data viewer  request processing : should not occur");
				return;
			}
			if(reqType.equals(GET_DATA))
			{
				DebugOutput.log(debugSubsystem, 50, "ClusterCMX.processEvents: Got GET_DATA Req \n" + dvReq);
				cmxInst.startGetData(netReq);
				return;
			} else if(reqType.equals(STOP_DATA))
			{
				cmxInst.stopGetData(netReq);
				return;
			}
		}

		Object data = ((GenericEvent)request).getData();
		if(data instanceof DcReply)
		{
			DcReply reply = (DcReply)data;
			// The context id is the table key passed to subscribe in initializeResource, which is
			// how a reply finds its resource instance.
			String key = reply.getContextId();
			CmxResourceInst resInst = (CmxResourceInst)resInstTable.get(key);
			if(resInst == null)
				return;

			//A reply without a device address means the device was deleted
			if(reply.getDeviceAddress() == null)
			{
				DebugOutput.log(debugSubsystem,0, "ClusterCMX.processEvents: **Maple device delete detected**  deleting the resource instance");
				resInst.delAllViews();
				resInst.cleanup();
				resInstTable.remove(key);
				return;
			}


			Object value = extractValueObject(reply);
			resInst.updateStatusForAll(value);
			return;

		}
		if(data instanceof CmxRequest)
		{
			// On success a START returns at once; if the view already exists, the request is
			// turned into GET_STATUS so that the newly appeared MAM still receives current status.
			boolean changeToStatusUpdate = false;
			CmxRequest cmxReq = (CmxRequest)data;
			String reqType = cmxReq.getRequest();
			if(!cmxReq.isValid(cmxType))
			{
				DebugOutput.log(debugSubsystem, 0, "ClusterCMX.processEvents: MAM requested for a BAD cluster " );
				return;
			}

			if(reqType.equals(START))
			{
				DebugOutput.log(debugSubsystem, 5, "ClusterCMX.processEvents: Got a START request from MAM");
				try{
					changeToStatusUpdate = false;
					addNewResourceMonitor(cmxReq);
					}
				catch(ResViewPresentException e)
					{
					DebugOutput.log(debugSubsystem, 5, "ClusterCMX.processEvents: Changing a START to STATUSUPDATE");

					//we will change the START to a STATUSUPDATE request to
					//send status to the newly appeared MAM
					reqType = new String(GET_STATUS);
					changeToStatusUpdate = true;
					}
					{
					if(changeToStatusUpdate)
						//make sure to fall down to "handle STATUSUPDATE"
						; //do nothing
					else // we dont want to  execute the STATUSUPDATE i.e. a START is successfull
						return;

					}
			}

			String key;
			if(cmxType == CLUSTER_CMX)
				key = cmxReq.getClusterName() + cmxReq.getClusterAddress();
			else
				key = cmxReq.getNodeName() + cmxReq.getNodeAddress();

			CmxResourceInst cmxInst = (CmxResourceInst)resInstTable.get(key);
			if(cmxInst == null )
			{
				// IS_ALIVE is still answered, with ERROR_NO_INSTANCE, so the caller learns the
				// instance is missing instead of getting no reply.
				if(reqType.equals(IS_ALIVE))
				{
					DebugOutput.log(debugSubsystem, 5, "ClusterCMX.processEvents: Firing is_alive event");
					fireAliveResponse(ERROR_NO_INSTANCE);
					return;
				}
				DebugOutput.log(debugSubsystem,
						0,
						"ClusterCMX.processEvents: No Resource Instance found during MAM  request processing : should not occur");
				return;
			}

			Object view = cmxInst.getResourceView(cmxReq);
			if(view == null )
			{
				// Likewise a missing view is reported as ERROR_NO_VIEW for IS_ALIVE.
				if(reqType.equals(IS_ALIVE))
				{
					DebugOutput.log(debugSubsystem, 5, "ClusterCMX.processEvents: Firing is_alive event");
					fireAliveResponse(ERROR_NO_VIEW);
					return;
				}
				DebugOutput.log(debugSubsystem,
						0,
						"ClusterCMX.processEvents: No Resource View found during MAM  request processing : should not occur");
				return;
			}

			// STOP, GET_STATUS and IS_ALIVE are separate checks, but a request string matches at
			// most one of them.
			if(reqType.equals(STOP))
			{
				DebugOutput.log(debugSubsystem,
								5,
								"ClusterCMX.processEvents: A Stop request received from MAM for " + cmxName + " cmx");
				//remove the corresponding Resource instance
				synchronized(this)
				{
					  // Locking on this shares the monitor of the synchronized
					  // addNewResourceMonitor, so a view cannot be added to an instance while that
					  // instance is being emptied and removed.
					  cmxInst.delResourceView(view);
					  if(cmxInst.getNumViews() == 0)
					  {
						cmxInst.cleanup();
						this.resInstTable.remove(key);
					  }
				 }
			}
			if (reqType.equals(GET_STATUS))
			{
				DebugOutput.log(debugSubsystem,
								9,
								"ClusterCMX.processEvents: Recieved a GET_STATUS request from MAM for " + cmxName + " cmx");
				// The view's type must match cmxType: cluster views for CLUSTER_CMX and node views
				// otherwise, or the cast fails.
				if(cmxType == CLUSTER_CMX)
					((CmxClusterResView)view).sendStatus();
				 else
					((CmxNodeResView)view).sendStatus();
			}
			if(reqType.equals(IS_ALIVE))
			{
				DebugOutput.log(debugSubsystem,
								9,
								"ClusterCMX.processEvents: Received a IS_ALIVE request from MAM for " + cmxName + " cmx");
				fireAliveResponse(ERROR_ALIVE);
			}
		}
	}

	/////////////////
	//Protected Methods
	/////////////////
	protected
	abstract
	Object
	extractValueObject(DcReply reply);

	protected
	abstract
	CmxStatus
	getStatus(Object valueObj,Object view,CmxStatus status,CmxRequest req);

	private
	void
	fireAliveResponse(int error)
	{

		// Wraps the error code in a CmxResponse and fires it as "compaq.clustermonitor.YesAlive"
		// through the shared interconnect engine.
		CmxResponse resp = new CmxResponse(error);
		String eventId = CLUSTERMONITOR + "." + YES_ALIVE;
		GenericEvent respEvent = new GenericEvent(this, eventId);
		respEvent.setData(resp);
		InterconnectEngine.maEngine.fireEvent(respEvent);
		DebugOutput.log(debugSubsystem,
						9,
						"ClusterCMX.fireAliveResponse: Fired a YES_ALIVE response to the MAM for " + cmxName + " cmx");
	}

	/**
	 * If the key already exists, the request becomes a new view on the existing instance, which
	 * may throw ResViewPresentException; otherwise the fresh instance is set up and subscribed.
	 */
	synchronized
	private
	void
	addNewResourceMonitor(CmxRequest cmxReq)
		throws ResViewPresentException
	{
		CmxResourceInst resInst;
		String hashKey;
		if(cmxType == CLUSTER_CMX)
		{
			resInst = new CmxResourceInst(cmxReq.getClusterName(), cmxReq.getClusterAddress(), cmxType);
			hashKey = cmxReq.getClusterName() + cmxReq.getClusterAddress();
		}
		else
		{
			resInst = new CmxResourceInst(cmxReq.getNodeName(), cmxReq.getNodeAddress(), cmxType);
			hashKey = cmxReq.getNodeName() + cmxReq.getNodeAddress();
		}
		if(this.resInstTable.containsKey(hashKey))
		{
			CmxResourceInst oldInst = (CmxResourceInst)resInstTable.get(hashKey);
			resInst = null; //get rid of the new one (wasting that creation in the if condition !!!)
			oldInst.addResourceView(cmxReq,prop);
		}
		else
		{
			initializeResource(resInst,cmxReq,hashKey);
		}
	}

	protected
	void
	changePollingInterval(int newPollInterval)
	{
			pollingInterval = newPollInterval;	// resources started later poll at the new interval too
			// Hashtable methods lock the table itself, so holding its monitor keeps puts and
			// removes on other threads out while the enumeration runs; an unknown subscription id
			// is printed and the loop goes on.
			synchronized(resInstTable)
			{
			Enumeration enumeration = resInstTable.elements();
			while(enumeration.hasMoreElements())
			{
				CmxResourceInst resInst = (CmxResourceInst)enumeration.nextElement();
				int id = resInst.getSubscriptionId();
				try{
					Dc.dataCollector.changePollingInterval(id,newPollInterval);
					}
				catch(SubscribeIdNotPresentException e)
					{
					e.printStackTrace();
					}
				}
			}
		return;
	}

	private
	void
	initializeResource(CmxResourceInst resInst,CmxRequest cmxReq,String contextId)
		throws ResViewPresentException
	{
		String resourceDeviceName;
		int subscribeId = 0;

		// A ResViewPresentException here leaves nothing in the table. Otherwise the instance is
		// stored before subscribing; if the device lookup fails it stays stored with no
		// subscription.
		resInst.addResourceView(cmxReq,prop);
		resInst.attachTo(this);
		resInstTable.put(contextId, resInst);
		String eventId = CLUSTERMONITOR + "." + cmxName;
		if(cmxType == CLUSTER_CMX)
			resourceDeviceName = cmxReq.getClusterName();
		else
			resourceDeviceName = cmxReq.getNodeName();
		Device resourceDevice = Device.getDeviceByName(resourceDeviceName);
		if(resourceDevice == null)
		{
			DebugOutput.log(debugSubsystem, 0, "ClusterCMX.initializeResource: Bad device returned, CMX not started");
			return;
		}
		// If subscribe throws, subscribeId stays 0 and 0 is stored as the instance's subscription
		// id.
		try{
			subscribeId = Dc.dataCollector.subscribe(eventId,contextId,requestType,resourceDevice,
									 asnNumber, pollingInterval);
		}
		catch(DcSyntaxErrorException e)
		{
		e.printStackTrace();
		}

		resInst.setSubscriptionId(subscribeId);
	}

	public
	int
	getCmxType()
	{
		return(cmxType);
	}

	public
	String
	getCmxName()
	{
		return(cmxName);
	}
	public
	CmxPropertiesInterface
	getCmxProperties()
	{
		return(prop);
	}

	/**
	 * All three overloads format through XeDateAndTime with the flag true; this one stamps the
	 * current time, the others a given calendar or date.
	 */
	public static final String getCurrentTimeDate()
	{
                GregorianCalendar gc = new GregorianCalendar();
                return XeDateAndTime.getXeDateAndTime(gc.getTime(),true);
	}

	public static final String getCurrentTimeDate(GregorianCalendar x)
	{
                return XeDateAndTime.getXeDateAndTime(x.getTime(),true);
	}

	public static final String getCurrentTimeDate(Date x)
	{
                return XeDateAndTime.getXeDateAndTime(x,true);
	}
}
