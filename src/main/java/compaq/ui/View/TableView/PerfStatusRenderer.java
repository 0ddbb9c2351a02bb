/*
 * Status renderer whose link asks the automation engine to build a device-list URL for the clicked
 * row's notice and then opens that URL. openHotLink fills a UrlObject with the notice id from
 * column 0, the home-page flag and the link type, sends it as a request event, waits for the reply
 * and passes it straight to eventOccurred. eventOccurred replaces the shared uo field with the
 * UrlObject carried by the reply and picks the target window from it. The myDebugLevel and uo
 * fields are shared between these two methods, and eventOccurred holds this object's lock while it
 * runs.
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

public class PerfStatusRenderer extends StatusRenderer implements AutomationListener {

	DebugSubsystem myDebugLevel = null;
    	UrlObject uo;
	//-----------------------------------------------------------------------------
	public void openHotLink(Object data, int xPos, Object cObj)
	{
		Vector row = (Vector)data;

		if(viewModel != null)
		{
			try
			{
				// Column 0 must hold an Integer notice id; any other type throws
				// ClassCastException, which the catch prints.
				Integer noticeId=(Integer)row.elementAt(0);

		 		myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");

          			uo = new UrlObject();

				MapleTableSorter mts = (MapleTableSorter)table.getModel();

				boolean bViaHomePage = mts.isViaHomePage();

				if(bViaHomePage)
					uo.isViaHomePage = true;

				uo.associatedNoticeId=noticeId;
				uo.linkType=UrlObject.PERFORMANCE_STATUS_RENDERER;

		  		DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: Firing event compaq.BuildDeviceListUrl.request");

		  		// Fire the event
		  		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(),"compaq.BuildDeviceListUrl.request",uo);

          			NetClientSenderThread.setPreferredWaitTime(75L);

			  		// Blocks the calling thread for up to 300000 ms, five minutes, until the reply
			  		// event arrives.
			  		AutomationEvent e = InterconnectEngine.maEngine.waitForEvent(rm, 300000);

				// The reply is handled on this same thread instead of through a listener callback.
				eventOccurred(e);
			}
			catch(Exception e)
			{
				System.out.println("\tProcessing Device Status page error: " + e);
			}
		}
 	}

 	//----------------------------------------------------------------------------------
	public final void eventOccurred(AutomationEvent e) 
	{
          	synchronized (this) 
		  	{

                	DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
               		DebugOutput.log(myDebugLevel, 10, "\tDeviceListUrlProcessor::eventOccurred()");
              	 	DebugOutput.log(myDebugLevel, 10, "\t============================================\n");

              	 	try
		 		{
                    		GenericEvent ge = (GenericEvent) e;

                    		// The uo built above is replaced by the UrlObject returned in the
                    		// reply, so its url and displayMode come from the reply.
                    		uo = (UrlObject) ge.getData();

                    		DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: EVENT RECEIVED -- , Event.toString() = " + ge.toString());

                	
				// SEPARATE_BROWSER opens a new window; otherwise the reply's home-page flag
				// chooses the "workspace" frame or the current page.
				if(uo.displayMode == UrlObject.SEPARATE_BROWSER)
				{
					WbemApplet.openUrl(table, uo.url, "_blank");
				}
				else
				{
					if(uo.isViaHomePage)
						WbemApplet.openUrl(table, uo.url, "workspace");
					else
						WbemApplet.openUrl(table, uo.url, "_self");
                		}

                    		// The URL details are logged only when the debug subsystem passes the
                    		// level-20 check.
                    		if(myDebugLevel.check(20))
			   		{
                    		DebugOutput.log(myDebugLevel, 15, "URL being launched : " + uo.url);
                    		DebugOutput.log(myDebugLevel, 15, "DISPLAY Mode : " + uo.displayMode);
						DebugOutput.log(myDebugLevel, 15, "IS Via Home Page : " + uo.isViaHomePage);
                	   }

                  		}
			catch(Exception exception) {
                    	DebugOutput.log(myDebugLevel, 5, "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + exception);
                    	exception.printStackTrace();
                  		}
             	}
    		}


}
