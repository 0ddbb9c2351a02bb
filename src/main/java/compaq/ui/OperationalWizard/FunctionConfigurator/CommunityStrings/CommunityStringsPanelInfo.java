/*
 * Wizard panel that loads community strings, timeout and retries from the configurator into the
 * editing panel on Run, and writes them back on Stop. Init turns off every button except cancel
 * and registers for default-settings responses. The first Run wires a finish-button adapter into
 * the panel. Empty settings fall back to fixed strings, or, for timeout and retries, to a value
 * fetched from the server with a blocking wait.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.CommunityStrings;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Operations.CommunityStrings.CommunityStringsConfigObject;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.CommunityStrings.CommunityStringsPanel;
import compaq.ui.DefaultSettings.DefaultSettingsObject;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class CommunityStringsPanelInfo extends MaplePanelInfo implements NetClientListener
{
	CommunityStringsPanel CommunityStringsPan;
	CommunityStringsButtonAdapter finishEnabler;
	/**
	 * Makes sure only one button adapter is built and attached, even if Run is called again.
	 */
	boolean firstTime = true;
	/**
	 * Transient, so it is not serialized with the panel; setEvents sets it and eventOccurred
	 * clears it.
	 */
	transient boolean m_bListenForEvent = true;

	public CommunityStringsPanelInfo()
	{
		CommunityStringsPan = new CommunityStringsPanel();
		setVisualElement(CommunityStringsPan);
		setbDefaultData(false);
		setLastPanel(true);
		setCategory("Community Strings Configuration Panel");
	}

	public void destroy()
	{
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.ui.DefaultSettings.DefaultSettingsResponse");

		super.destroy();
	}

	public void Init(BaseEvent bE)
	{
		disableHelp();
		enableCancel();
		disableNext();
		disableFinish();
		disableSaveAs();

		setEvents();
	}

	public void Run(BaseEvent bE)
	{
		if (firstTime)
		{
			finishEnabler =
				new CommunityStringsButtonAdapter(this.getEnableButtonAdapter());
			CommunityStringsPan.setFinishEnabler(finishEnabler);
			firstTime = false;
		}

		CommunityStringsFunctionConfigurator CommunityStringsFC =
			(CommunityStringsFunctionConfigurator) this.getFunctionConfigurator();

		// A fresh deserialized copy, so changes here do not reach the configurator until Stop
		// stores them.
		CommunityStringsConfigObject CommunityStringsDataObject = CommunityStringsFC.getDataObject();

		String strGetString = CommunityStringsDataObject.getGetString();

		String strSetString = CommunityStringsDataObject.getSetString();

		String strTimeout = CommunityStringsDataObject.getTimeout();

		String strRetries = CommunityStringsDataObject.getRetries();

		if (strGetString == null || strGetString.length() == 0)
			strGetString = "public";

		System.out.println("the Monitor string is: " + strGetString);
		CommunityStringsPan.setGetString(strGetString);
		// Current and original values are set together, so the panel starts out holding the same
		// value in both.
		CommunityStringsPan.setOrigGetString(strGetString);

		if (strSetString == null || strSetString.length() == 0)
			strSetString = "private";

		System.out.println("the Control string is: " + strSetString);
		CommunityStringsPan.setSetString(strSetString);
		CommunityStringsPan.setOrigSetString(strSetString);

		// Requests the NetworkTimeout default, waiting up to 900000. A null reply keeps the
		// fallback "5"; otherwise the reply's data is used.
		if (strTimeout == null || strTimeout.length() == 0)
		{
			String tag = "NetworkTimeout";
			String data = "5";
			DefaultSettingsObject SettingsObj = new DefaultSettingsObject(tag, data);
			NetAutomationEventRequest rm =
				new NetAutomationEventRequest(
					this,
					"compaq.ui.DefaultSettings.DefaultSettingsRequest",
					SettingsObj);
			AutomationEvent replyEvent =
				InterconnectEngine.maEngine.waitForEvent(rm, 900000);
			System.out.println("waitForEvent for DefaultSettingsRequest");

			if (replyEvent == null)
			{
				System.out.println(
					"Error in CommunityStringsPanelInfo.NetAutomationEventRequest");
				strTimeout = data;
			}
			else
			{
				SettingsObj =
					(DefaultSettingsObject) ((NetAutomationEvent) replyEvent).getParameterSet();

				data = SettingsObj.getData();
				strTimeout = data;
			}
		}

		System.out.println("the Timeout is: " + strTimeout);
		CommunityStringsPan.setTimeout(strTimeout);
		CommunityStringsPan.setOrigTimeout(strTimeout);

		// Same pattern for NetworkRetries, with fallback "1" and a shorter wait limit of 500000.
		if (strRetries == null || strRetries.length() == 0)
		{
			String tag = "NetworkRetries";
			String data = "1";
			DefaultSettingsObject SettingsObj = new DefaultSettingsObject(tag, data);

			// event listeners
			setEvents();

			NetAutomationEventRequest rm =
				new NetAutomationEventRequest(
					this,
					"compaq.ui.DefaultSettings.DefaultSettingsRequest",
					SettingsObj);
			AutomationEvent replyEvent =
				InterconnectEngine.maEngine.waitForEvent(rm, 500000);
			System.out.println("waitForEvent for DefaultSettingsRequest for Retries");

			if (replyEvent == null)
			{
				System.out.println(
					"Error in CommunityStringsPanelInfo.NetAutomationEventRequest");
				strRetries = data;
			}
			else
			{
				SettingsObj =
					(DefaultSettingsObject) ((NetAutomationEvent) replyEvent).getParameterSet();

				data = SettingsObj.getData();
				strRetries = data;
			}
		}

		System.out.println("the Retries is: " + strRetries);
		CommunityStringsPan.setRetries(strRetries);
		CommunityStringsPan.setOrigRetries(strRetries);
	}

	public boolean Stop(BaseEvent bE)
	{
		CommunityStringsFunctionConfigurator CommunityStringsFC =
			(CommunityStringsFunctionConfigurator) this.getFunctionConfigurator();

		// Overwrites all four fields of a fresh copy with the panel's current values.
		CommunityStringsConfigObject CommunityStringsDataObject = CommunityStringsFC.getDataObject();

		CommunityStringsDataObject.setGetString(CommunityStringsPan.getGetString());

		CommunityStringsDataObject.setSetString(CommunityStringsPan.getSetString());

		CommunityStringsDataObject.setTimeout(CommunityStringsPan.getTimeout());

		CommunityStringsDataObject.setRetries(CommunityStringsPan.getRetries());

		// Without this re-serialization the edits would be lost, since getDataObject returns a
		// copy.
		CommunityStringsFC.setDataObject(CommunityStringsDataObject);

		// Always returns true, so leaving the panel is never blocked here.
		return true;
	}

	public void setEvents()
	{
		System.out.println(
			"In CommunityStringsPanelInfo.setEvents to addEventSink");
		// destroy removes this same registration.
		InterconnectEngine.maEngine.addEventSink(
			this,
			"compaq.ui.DefaultSettings.DefaultSettingsResponse");
		m_bListenForEvent = true;
	}

	public void eventOccurred(AutomationEvent ae)
	{
		// Only records that a response arrived; the sink stays registered until destroy.
		if (m_bListenForEvent)
		{
			System.out.println(
				"In CommunityStringsPanelInfo.eventOccurred: removeEventSink");
			m_bListenForEvent = false;
		}
	}
}
