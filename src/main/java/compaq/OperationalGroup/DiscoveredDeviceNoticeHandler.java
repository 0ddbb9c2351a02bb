/*
 * Builds the notice text for a device that was discovered, in HTML, e-mail and paging forms, on
 * top of the generic notice handler. Each output method first lets the superclass write to the
 * same writer, then appends its own part, so the added text always follows the generic text.
 * E-mail and paging both look up the device's overall status label in the "StatusStrings" bundle.
 * Write failures are printed and not rethrown.
 */
package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusType;
import compaq.Security.WbemUser;
import compaq.Utility.XeDateAndTime;
import compaq.api.ApiUtility;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

public class DiscoveredDeviceNoticeHandler extends GenericNoticeHandler {
	
		/**
	 * Writes the HTML for this notice, including the discovery date and time
	 * of the device, to the given writer.
	 */
	public void getHTML(NoticeObject notice, Writer output, Locale locale, TimeZone tz, WbemUser user, int msgType ) {
		// The superclass writes first; the details table below is appended after whatever it
		// produced.
		super.getHTML(notice, output, locale, tz, user, msgType);
                // Only the language code is used for message lookups; tz and user reach only the
                // superclass call.
                String language = locale.getLanguage();
		StringBuffer sDiscoveredDeviceText = new StringBuffer();
        sDiscoveredDeviceText.append("<BR>");

		sDiscoveredDeviceText.append("");
        sDiscoveredDeviceText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
		sDiscoveredDeviceText.append("<tr class=groupBoxHeader>");
		sDiscoveredDeviceText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + msgOperationalGroup.getString(msgOperationalGroup.DISCOVERED_DEVICE_DETAILS, language) + "</SPAN></td>");
		sDiscoveredDeviceText.append("</tr>");

		sDiscoveredDeviceText.append("<tr class=groupBoxData>");
		sDiscoveredDeviceText.append("  <td valign=top>");
		sDiscoveredDeviceText.append("      <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\"> ");
		sDiscoveredDeviceText.append("      <tr class=groupBoxData>");
		sDiscoveredDeviceText.append("      	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(msgOperationalGroup.DISCOVERED_DATE, language) + "</b>&nbsp;</td>");
		// The discovery date is inserted through its string form, so locale and tz play no part in
		// how it appears.
		sDiscoveredDeviceText.append("      	<td></td><td>" + notice.getDevice().getDiscoveredDateAndTime() + "</td>");
		sDiscoveredDeviceText.append("      </tr>");
		sDiscoveredDeviceText.append("      </table>"); //Ends Table BLOCK
        sDiscoveredDeviceText.append("  </td>");
		sDiscoveredDeviceText.append("</tr>");
        sDiscoveredDeviceText.append("</table>");
		try {
			// The table is built fully in memory and sent in one write, so nothing of this part
			// reaches the writer before it is complete.
			output.write(sDiscoveredDeviceText.toString());
		} catch(IOException e) {
			// The error is only printed, so the caller cannot tell that the output may hold just
			// the superclass's part.
			e.printStackTrace();
		}
	}
	
	/**
	 * GetSource
	 * 
	 * @param language
	 * @return String
	 */
	public String getSource(NoticeObject notice, String language) {
		// Discovered-device notices always report the same localized source text, whatever the
		// notice holds.
		return msgOperationalGroup.getString(msgOperationalGroup.DISCOVERED_INSIGHT_MANAGER,language);
	}
	
	/**
	 * Writes the e-mail text for this notice, with the overall device status
	 * and the current date and time, to the given writer.
	 */
	public void getEmailText(NoticeObject notice, Writer output, String language, WbemUser user) 
	{
		super.getEmailText(notice, output, language, user);
		StringBuffer sb =  new StringBuffer(512); 
		sb.append("\n");
		sb.append(msgOperationalGroup.getString(msgOperationalGroup.DISCOVERED_CUR_DEVICE_STATUS, language));
		
		// Uses the overall status source rather than any single status source of the device.
		DeviceStatusType overallStatus = notice.getDevice().getDeviceStatus(Device.StatusSourceOverall);
		UIBundle uiBun = ApiUtility.getResourceClassBundle("StatusStrings",language);
		// The key is the status value as a decimal string, so a status value of 2 is looked up as
		// "2" with the "label" attribute.
		String statusStrOverall = uiBun.getString("StatusStrings",""+ overallStatus.getStatusValue(), "label");
		sb.append(statusStrOverall);
		sb.append("\n");
		sb.append(msgOperationalGroup.getString(msgOperationalGroup.DISCOVERED_CUR_TIME, language));
		// The time written is taken when the e-mail is built, not when the device was discovered.
		sb.append(XeDateAndTime.getXeDateAndTime(new Date(),true));
		sb.append("\n");
		try {
			output.write(sb.toString());
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the paging text for this notice, with the overall device status,
	 * to the given writer.
	 */
	public void getPagingText(NoticeObject notice, String operationName, Writer output, int maxLength, String language, WbemUser user) 
	{
		// maxLength goes only to the superclass; the status text added below is not cut to fit it.
		super.getPagingText(notice, operationName, output, maxLength, language, user); 
		StringBuffer sb = new StringBuffer(512); 		
		
		sb.append(msgOperationalGroup.getString(msgOperationalGroup.STATUS_STR, language));
		DeviceStatusType overallStatus = notice.getDevice().getDeviceStatus(Device.StatusSourceOverall);
		UIBundle uiBun = ApiUtility.getResourceClassBundle("StatusStrings",language);
		String statusStrOverall = uiBun.getString("StatusStrings",""+ overallStatus.getStatusValue(), "label");
		sb.append(statusStrOverall);
		try {
			output.write(sb.toString());
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
        /**
         * Fills the raw data table for this notice.
         */
        public void getRaw(NoticeObject notice, Hashtable raw) {
            // Adds no raw fields of its own beyond the generic ones.
            super.getRaw(notice, raw);
	}
	
        /**
         * Deletes the notices with the given id.
         */
	public void deleteNotices(int noticeId, Connection c, Statement s ) {
            // Deletion is left wholly to the generic handler; this handler keeps no extra rows of
            // its own.
            super.deleteNotices(noticeId, c, s);
    }
}
