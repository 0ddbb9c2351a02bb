/*
 * Turns a click on a lockdown status cell into a page launch. openHotLink packs the row's notice
 * id and home-page flag into a UrlObject, sends it as a compaq.BuildDeviceListUrl.request event
 * and blocks for the reply. It then passes that reply to eventOccurred, which opens the URL the
 * reply carries in a window chosen from its flags. The two methods share the uo and myDebugLevel
 * fields, and openHotLink sets both before eventOccurred reads them.
 */
package compaq.ui.View.TableView;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

public class LockdownStatusRenderer extends StatusRenderer implements AutomationListener
{
	DebugSubsystem myDebugLevel = null;
	/**
	 * Holds the request's UrlObject until eventOccurred replaces it with the one carried by the
	 * reply.
	 */
	UrlObject uo;
	public void openHotLink(Object data, int point, Object input)
	{
		Vector row = (Vector) data;
		if (viewModel != null)
		{
			try
			{
				// Column 0 of the row must hold an Integer notice id; anything else throws
				// ClassCastException, which the catch below prints.
				Integer noticeId = (Integer) row.elementAt(0);
				myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");
                uo = new UrlObject();
				// Flag whether the device list is the home page
				MapleTableSorter mts = (MapleTableSorter)table.getModel();
				if(mts.isViaHomePage()){
					uo.isViaHomePage = true;
				}
				uo.associatedNoticeId = noticeId;
				uo.linkType = UrlObject.LOCKDOWN_STATUS_RENDERER;

				DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: Firing event compaq.BuildDeviceListUrl.request");

				NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.BuildDeviceListUrl.request", uo);
				NetClientSenderThread.setPreferredWaitTime(75);
				// Blocks the clicking thread for up to 300000 ms, then hands the returned event
				// straight to eventOccurred.
				AutomationEvent e = InterconnectEngine.maEngine.waitForEvent(rm, 300000); //5 min
                eventOccurred(e);
            }
			catch (Exception e)
			{
				System.out.println("	Processing Device Status page error: " + e);
			}
        }
    }

	/**
	 * The window is chosen in a fixed order: SEPARATE_BROWSER opens "_blank", otherwise a
	 * home-page origin opens "workspace", otherwise "_self" reuses the clicked window.
	 */
	public final void eventOccurred(AutomationEvent e)
    {

	    DebugOutput.log(myDebugLevel, 10, "\n	============================================");
		DebugOutput.log(myDebugLevel, 10, "	DeviceListUrlProcessor::eventOccurred()");
		DebugOutput.log(myDebugLevel, 10, "	============================================\n");

		try
		{
		    GenericEvent ge = (GenericEvent) e;
		    uo = (UrlObject) ge.getData();

			DebugOutput.log(myDebugLevel, 15,"DeviceListUrlProcessor: EVENT RECEIVED -- , Event.toString() = " + ge.toString());

			// Launch the URL, based on the flags set in the event data.
			if (uo.displayMode == UrlObject.SEPARATE_BROWSER)
				WbemApplet.openUrl(table, uo.url, "_blank");

			else if (uo.isViaHomePage)
				WbemApplet.openUrl(table, uo.url, "workspace");

			else // Open the SAME window that the HotLink was clicked in.
				WbemApplet.openUrl(table, uo.url, "_self");

			if (myDebugLevel.check(20))
			{
				DebugOutput.log(myDebugLevel, 15,"URL being launched : " + uo.url);
				DebugOutput.log(myDebugLevel, 15,"DISPLAY Mode : " + uo.displayMode);
				DebugOutput.log(myDebugLevel, 15,"IS Via Home Page : " + uo.isViaHomePage);
			}
		}
		catch (Exception exception)
		{
			// Any failure here ends with no URL opened, for example a reply that is not a
			// GenericEvent or whose data is not a UrlObject.
			DebugOutput.log(myDebugLevel, 5,"EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + exception);
			exception.printStackTrace();
		}
    }

}
