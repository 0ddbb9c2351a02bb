/*
 * Handles each version control applet request. It first stores the request's proxy and
 * retirement-age fields in the global settings, then either replies that no update is needed or
 * runs one update. The framework sets the event and request through setEvent and setEventData;
 * determineOutputState reads both, and each reply takes the request's language. An update posts
 * SRGetVersion to the device named by last_used_repository and parses the version out of the XML
 * answer. When that version differs from vcdb_version, it records version, repository and time.
 * The static updating flag, tested and set under the class lock, lets only one update run across
 * all instances.
 */
package compaq.Devices.versionControl;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.SWDeployment.SWMgrXMLHelper;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers the version control applet's "compaq.VersionControl.request" (a vcAppletRequest) with
 * "compaq.VersionControl.response" (a vcAppletResponse). The request's proxy settings and
 * retirement age are kept in the global settings. An update asks the software repository last
 * used (setting last_used_repository) for its catalog version (SRGetVersion on /vcrepository);
 * a version other than the one recorded (setting vcdb_version) is taken as the new version
 * control database. One update runs at a time; a second request meanwhile gets "in use".
 */
public class VersionControlServer extends ManagementAutomatableAdapter
{
	static DebugSubsystem vcDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
	/**
	 * Shared by all instances. It is set under the class monitor in determineOutputState and
	 * cleared in that method's finally block. volatile makes the clear, which happens outside the
	 * lock, visible to the next request's check.
	 */
	private static volatile boolean updating = false;

	/**
	 * Set by setEvent before determineOutputState runs; if it is still null there, the
	 * NullPointerException ends in that method's catch block and is only logged.
	 */
	NetAutomationEventRequest event;
	/**
	 * Set by setEventData; determineOutputState and reply both read its language, and saveSettings
	 * reads its proxy and retirement fields.
	 */
	vcAppletRequest request;

	public String ComponentName()
	{
		return "VersionControlServer";
	}

	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;
	}

	public void setEventData(Object o)
	{
		request = (vcAppletRequest) o;
	}

	public void destroy()
	{
	}

	/**
	 * Returns true on every path; failures are only logged at level 2. Settings are saved even
	 * when no update follows. The in-progress reply is sent before the blocking update, and the
	 * result reply follows it.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		try
		{
			UserSession session = event.getSession();
			String lang = request.getLanguage();
			saveSettings(request);
			if (!request.shouldUpdateVcdb())
			{
				reply(session, new vcAppletResponse(vcAppletResponse.VCDB_STATUS_UPDATE_NOT_REQUIRED, 0,
					msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_NOT_REQUIRED, lang), getVcdbInfo()));
				return true;
			}
			// Test and set happen together under the class lock, so two requests arriving at once
			// cannot both pass; the second gets VCDB_STATUS_IN_USE with no vcdb info.
			synchronized (VersionControlServer.class)
			{
				if (updating)
				{
					reply(session, new vcAppletResponse(vcAppletResponse.VCDB_STATUS_IN_USE, 0,
						msgVersionControl.getString(msgVersionControl.VCDB_IN_USE, lang)));
					return true;
				}
				updating = true;
			}
			try
			{
				reply(session, new vcAppletResponse(vcAppletResponse.VCDB_STATUS_UPDATE_IN_PROGRESS, 0,
					msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_IN_PROGRESS, lang)));
				reply(session, update(session, lang));
			}
			finally
			{
				// Cleared even when update or a reply throws, so later requests are not refused as
				// in use after a failure.
				updating = false;
			}
		}
		catch (Exception e)
		{
			DebugOutput.log(vcDebug, 2, "VersionControlServer: " + e);
		}
		return true;
	}

	/**
	 * Gets the repository's version and records it; the response tells how it went.
	 */
	vcAppletResponse update(UserSession session, String lang)
	{
		String repository = GlobalSettings.getProperty("last_used_repository", "");
		Device dev = Device.getDeviceByName(repository);
		SWMgrXMLHelper.HTTPResponseData resp = new SWMgrXMLHelper().newPostSWDRequest("POST", dev, "vcrepository",
			"<method name=\"SRGetVersion\" type=\"call\">\n</method>", session.getUser());
		// Only a 2xx status with a non-empty body is parsed. Otherwise version stays null and the
		// error response carries the HTTP status, e.g. a 404 answer gives VCDB_UPDATE_DONE_ERROR
		// with code 404.
		int status = resp.getOpStatus();
		String version = null;
		if ((status >= 200) && (status < 300) && (resp.getRespLen() > 0))
			version = parseVersion(resp.getRespBuffer(), resp.getRespLen());
		DebugOutput.log(vcDebug, 10, "VersionControlServer: repository " + repository + " status " + status + " version " + version);
		if (version == null)
			return new vcAppletResponse(vcAppletResponse.VCDB_STATUS_UPDATE_DONE_ERROR, status,
				msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_DONE_ERROR, lang));
		// When the version equals the recorded one, nothing is written and the reply is the same
		// not-required response determineOutputState sends, with the current info.
		if (version.equals(GlobalSettings.getProperty("vcdb_version", "")))
			return new vcAppletResponse(vcAppletResponse.VCDB_STATUS_UPDATE_NOT_REQUIRED, 0,
				msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_NOT_REQUIRED, lang), getVcdbInfo());
		// The three settings are written together so getVcdbInfo can combine them, e.g. repository
		// "repo1" and version "7.1" show as "repo1 7.1 (" plus the Date.toString text plus ")".
		GlobalSettings.setProperty("vcdb_version", version);
		GlobalSettings.setProperty("vcdb_repository", repository);
		GlobalSettings.setProperty("vcdb_updated", new java.util.Date().toString());
		return new vcAppletResponse(vcAppletResponse.VCDB_STATUS_UPDATE_DONE_OK, 0,
			msgVersionControl.getString(msgVersionControl.VCDB_UPDATE_DONE_OK, lang), getVcdbInfo());
	}

	/**
	 * Empty when no version has been recorded yet, so until the first successful update the
	 * response carries no info text.
	 */
	static String getVcdbInfo()
	{
		String version = GlobalSettings.getProperty("vcdb_version", "");
		if (version.length() == 0)
			return "";
		return GlobalSettings.getProperty("vcdb_repository", "") + " " + version + " ("
			+ GlobalSettings.getProperty("vcdb_updated", "") + ")";
	}

	/**
	 * The value of the first "version" element of an SRGetVersion answer.
	 */
	static String parseVersion(byte[] buf, int len)
	{
		try
		{
			// External general and parameter entities are turned off before the builder is made,
			// so entity references in the repository's answer are not fetched.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(buf, 0, len)).getDocumentElement();
			// getElementsByTagName searches the whole tree in document order, so the first version
			// element anywhere is used, not only a child of the root. A blank or missing value
			// attribute gives null, as does any parse failure.
			NodeList nl = root.getElementsByTagName("version");
			if (nl.getLength() == 0)
				return null;
			String v = ((Element) nl.item(0)).getAttribute("value").trim();
			return v.length() == 0 ? null : v;
		}
		catch (Exception e)
		{
			DebugOutput.log(vcDebug, 5, "VersionControlServer: bad SRGetVersion answer " + e);
			return null;
		}
	}

	/**
	 * Each field is written only when the request carries it (non-null), so omitted fields keep
	 * their stored values. The proxy port and retirement age are stored as the numbers the
	 * request's AsLong/AsInt getters give.
	 */
	static void saveSettings(vcAppletRequest r)
	{
		if (r.getProxyAccess() != null)
			GlobalSettings.setProperty("vc_proxy_access", String.valueOf(r.isAccessViaProxy()));
		if (r.getProxyServer() != null)
			GlobalSettings.setProperty("vc_proxy_server", r.getProxyServer());
		if (r.getProxyPort() != null)
			GlobalSettings.setProperty("vc_proxy_port", String.valueOf(r.getProxyPortAsLong()));
		if (r.getProxyUserName() != null)
			GlobalSettings.setProperty("vc_proxy_user", r.getProxyUserName());
		if (r.getRetirementAge() != null)
			GlobalSettings.setProperty("vc_retirement_age", String.valueOf(r.getRetirementAgeAsInt()));
	}

	/**
	 * Tags each response with the request's language and fires it to the session as
	 * compaq.VersionControl.response; one request can produce two of these replies.
	 */
	private void reply(UserSession session, vcAppletResponse r)
	{
		r.setLanguage(request.getLanguage());
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.VersionControl.response", r, session, null));
	}
}
