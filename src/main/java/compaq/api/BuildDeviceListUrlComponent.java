package compaq.api;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrl;
import compaq.OperationalGroup.NoticeObject;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.View.TableView.UrlObject;

/**
 * Answers compaq.BuildDeviceListUrl.request (a UrlObject from a status cell of the list view:
 * associatedNoticeId is the row's notice id, in a device list the device's discovered-device
 * notice, linkType the renderer) with
 * compaq.BuildDeviceListUrl.reply: the same UrlObject with url and displayMode set. The software
 * status link goes to the device's version control agent, the device status link to its
 * management agent home page (both in a separate browser); without such a link, and for the
 * lockdown and performance links, the device's own page (pageDeviceUrls) opens in the same
 * browser.
 */
public class BuildDeviceListUrlComponent extends ManagementAutomatableAdapter
{
	public static final String REQUEST = "compaq.BuildDeviceListUrl.request";
	public static final String REPLY = "compaq.BuildDeviceListUrl.reply";

	static DebugSubsystem urlDebug = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "BuildDeviceListUrlComponent";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		event = null;
		UrlObject uo = buildUrl((UrlObject)request.getData());
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, REPLY, uo, request, null));
		return true;
	}

	public static UrlObject buildUrl(UrlObject uo)
	{
		NoticeObject notice = NoticeApi.getNotice(uo.associatedNoticeId);
		Device d = (notice == null) ? null : notice.getDevice();
		String agentUrl = null;
		if (d != null) {
			if (uo.linkType == UrlObject.SOFTWARE_STATUS_RENDERER)
				agentUrl = deviceUrl(d, "compaq.hmmo.vcagent");
			else if (uo.linkType == UrlObject.DEVICE_STATUS_RENDERER)
				agentUrl = deviceUrl(d, "compaq.hmma.SNMPSetup");
		}
		if (agentUrl != null) {
			uo.url = agentUrl;
			uo.displayMode = UrlObject.SEPARATE_BROWSER;
		} else {
			uo.url = "ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls&Id=" + uo.associatedNoticeId;
			uo.displayMode = UrlObject.SAME_BROWSER;
		}
		DebugOutput.log(urlDebug, 10, "BuildDeviceListUrlComponent: device " + uo.associatedNoticeId + " link " + uo.linkType + ": " + uo.url);
		return uo;
	}

	static String deviceUrl(Device d, String urlName)
	{
		DeviceUrl du = d.getDeviceUrl(urlName);
		return du == null ? null : du.getUrl(d, true, true);
	}
}
