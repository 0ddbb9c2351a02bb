package compaq.ui.View.TableView;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTable;

/**
 * This is a class that handles the renderer for Software status and includes the hot linking necessary to
 * display the details for Software in a browser.
 */

public class SoftwareStatusRenderer extends StatusRenderer implements AutomationListener, Cim7ViewValueMapper
{
	// DebugSubsystem used for debugging information
	DebugSubsystem myDebugLevel = null;
	// Object that contains the information for the URL it will open
	UrlObject uo;
	// This is the new ResourceBundle that is used to do translations
	private static ResourceBundle rb = null;
	
	// This method builds the tooltip text from the column header tooltip, the status label
	// and the translated resource string given to it, and sets it on the cell
	//
	private void setSWToolTipString(String extraToolTip, String resource)
	{
		// The bundle is static, so it is loaded once for all instances, in the language in effect
		// at the first tooltip. Only "ja" selects Japanese; every other language gets the US
		// bundle. If loading fails, rb stays null and the next call tries again.
		if (rb ==null)
		{
			try
			{
				if (WbemApplet.getLanguage().equals("ja"))
				{
				rb = ResourceBundle.getBundle("compaq.ui.View.TableView.SoftwareStatusRenderer",
						Locale.JAPAN);
				}
				else
				{
					rb = ResourceBundle.getBundle("compaq.ui.View.TableView.SoftwareStatusRenderer",
					Locale.US);
				}
			}
			catch (MissingResourceException e )
			{
				System.out.println("\nERROR in SoftwareStatusRenderer - Could not get ResourceBundle "
					+ "compaq.ui.View.TableView.SoftwareStatusRenderer.properties"+ "\n"+e);
			}
		}
		
		StringBuffer buf = new StringBuffer(extraToolTip);
		buf.append(": ");
		// Without the view model bundle the status label is left out, giving "Header:  - text".
		// The label is looked up for status 0, whatever the cell holds.
		if (dsBundle != null)
		{
			buf.append(dsBundle.getString("StatusStrings", "0", "label"));
		}
		buf.append(" - ");
		buf.append(rb.getString(resource));
		setToolTipText(buf.toString());
	}
	
	/**
	 * to allow non-mapped sort order we get the original value, get the mapped value, and
	 * substitute this value. Note in some scenarios the mapped value is not sortable
	 * so we just pass in 0 in that case for sorting purposes.
	 */
	public Object getMappedValueForSort(Integer iNum){
		// Null and the three software codes all sort as 0, grouped with status 0. Every other
		// status sorts by its raw number, not by its label as in StatusRenderer.
		int intStatus = iNum == null ? 0 : iNum.intValue();
		if (iNum == null ||
				intStatus == DeviceStatusType.SW_NOTRUST.getStatusValue() ||
				intStatus == DeviceStatusType.SW_NOVCA.getStatusValue() ||
				intStatus == DeviceStatusType.SW_NOPOLLDATA.getStatusValue())
		{
			iNum = new Integer(0);
		}
		return iNum;
	}
	
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column)
	{
		String extraToolTip = "";	
		// The base class sets the icon, the alignment and a default tooltip; only the four
		// statuses below replace that tooltip.
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// value must be an Integer or null; any other type fails this cast.
		Integer iNum = (Integer)value;
		
		if (iNum != null)
		{
			int num = ((Integer) value).intValue();
			
			DeviceStatusType status = DeviceStatusType.getStatusTypeByVal(num);
			// With no column object the header part is empty and the tooltip starts with ": ".
			if (colDo != null)
			{
				extraToolTip = colDo.getHeaderToolTipString(dsBundle);
			}
			if (status == DeviceStatusType.SW_NOVCA)
			{
				setSWToolTipString(extraToolTip, "NoVCA");
			}
			else if (status == DeviceStatusType.SW_NOTRUST)
			{
				setSWToolTipString(extraToolTip, "NoTrust");
			}
			else if (status == DeviceStatusType.SW_NOPOLLDATA)
			{
				setSWToolTipString(extraToolTip, "NoPollingData");
			}
			else if (status == DeviceStatusType.UNKNOWN)
			{
				setSWToolTipString(extraToolTip, "VCANoConfig");
			}
		}
		return this;
	}
	
	/**
	 * openHotLink sets up the object that contains the information needed to open the detail
	 * browser for Software and requests the URL for it; the reply is handled in eventOccurred.
	 *
	 * @param data - is the vector containing the data of the table row
	 */
	public void openHotLink(Object data, int xPos, Object cObj)
	{
		try
		{
			Vector row = (Vector)data;
			Integer iInt = (Integer)row.elementAt(0);
			int noticeId = iInt.intValue();
			myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");
			// table is the one stored by the last render call, so a cell must have been drawn
			// first. Its model must be a MapleTableSorter.
			MapleTableSorter mts = (MapleTableSorter)table.getModel();
			uo = new UrlObject();
			if (mts.isViaHomePage())
			{
				uo.isViaHomePage = true;
			}
			uo.associatedNoticeId = noticeId;
			uo.linkType = UrlObject.SOFTWARE_STATUS_RENDERER;
			// The sink is added before the request is sent so the reply cannot arrive unseen;
			// eventOccurred removes it.
			InterconnectEngine.maEngine.addEventSink(this, "compaq.BuildDeviceListUrl.reply");
			DebugOutput.log(myDebugLevel, 15, "SoftwareStatusRenderer: Firing event compaq.BuildDeviceListUrl.request");
			NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.BuildDeviceListUrl.request",uo );
			NetClientSenderThread.setPreferredWaitTime(75L);
			InterconnectEngine.maEngine.waitForEvent(rm, 300000);
		}
		catch(Exception e)
		{
			// Any failure here, such as a row whose first element is not an Integer notice ID, is
			// printed and the reply sink is removed, as no reply will remove it.
			System.out.println("\tProcessing Device Status page error: "+e);
			InterconnectEngine.maEngine.removeEventSink(this, "compaq.BuildDeviceListUrl.reply");
		}
	}
	
	/**
	 * eventOccurred receives the reply to the request from openHotLink and then sets the method of opening the browser
	 * according to whether it is in a separate window or it will open it in the same one.  Then it opens the
	 * browser using the WbemApplet methods.  If debugging is enabled, it then logs the information.
	 */
    public final void eventOccurred( AutomationEvent e)
	{
		DebugOutput.log(myDebugLevel, 10, "\t SoftwareStatusRenderer::eventOccurred()");
		try
		{
			GenericEvent ge = (GenericEvent)e;
			uo = (UrlObject)ge.getData();
			DebugOutput.log(myDebugLevel, 15, "SoftwareStatusRenderer: EVENT RECEIVED -- , Event:"+ge.toString());
			// A separate-browser display mode takes precedence over isViaHomePage. Home-page links
			// open in the "workspace" frame and all others replace the current page.
			if (uo.displayMode == UrlObject.SEPARATE_BROWSER)
			{
				WbemApplet.openUrl(table, uo.url, "_blank");
			}
			else if (uo.isViaHomePage)
			{
				WbemApplet.openUrl(table,uo.url,"workspace");
			}
			else
			{
				WbemApplet.openUrl(table,uo.url,"_self");
			}
			if (myDebugLevel.check(15))
			{
				DebugOutput.log(myDebugLevel, 15, "URL being launched : "+uo.url);
				DebugOutput.log(myDebugLevel, 15, "DISPLAY Mode : "+ uo.displayMode);
				DebugOutput.log(myDebugLevel, 15, "IS Via Home Page : "+uo.isViaHomePage);
			}
		}
		catch (Exception exception)
		{
			DebugOutput.log(myDebugLevel, 5, "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  "+exception);
			exception.printStackTrace();
		}
		finally
		{
			DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: Removing Event Sink");
			// Removing the sink in finally ties one reply to one request, even when the reply is
			// malformed or opening the URL fails.
			InterconnectEngine.maEngine.removeEventSink(this, "compaq.BuildDeviceListUrl.reply");
		}
    }
}
