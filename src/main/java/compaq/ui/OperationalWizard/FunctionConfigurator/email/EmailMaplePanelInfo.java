/*
 * Runs the wizard step that shows an email panel and moves the To, CC, subject and format values
 * between that panel and the configurator's stored config object. Init sets the wizard buttons,
 * Run loads the stored values into the panel and Stop writes the panel's values back. The
 * configurator keeps the object as serialized bytes, so every read works on a fresh copy, and
 * changes persist only once they are stored again.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.email;

import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.ui.EMail.EmailPanel;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * MaplePanelInfo for the email configuration function.
 * 
 */
public class EmailMaplePanelInfo extends MaplePanelInfo
{
	EmailPanel emailPan;
	EmailButtonAdapter finishEnabler;
	boolean firstTime = true;

/**
 * MaplePanelInfo for email constructor.
 */
public EmailMaplePanelInfo()
{
	super();

	emailPan = new EmailPanel();
	setVisualElement(emailPan);
	setbDefaultData(false);
	setLastPanel(true);
	setCategory("Email Configuration Panel");
}


/**
 * MaplePanelInfo for email Init.
 */
public void Init(BaseEvent bE)
{
	disableHelp();
	enableCancel();
	disableNext();
	disableFinish();
	disableSaveAs();
}


/**
 * MaplePanelInfo for email Run.
 */
public void Run(BaseEvent bE)
{
	// The finish adapter is created and given to the panel only on the first Run; later Runs just
	// reload the fields.
	if(firstTime)
	{
		finishEnabler = new EmailButtonAdapter(getEnableButtonAdapter());
		emailPan.setFinishEnabler(finishEnabler);
		disableSaveAs();
		firstTime = false;
	}

	EmailFunctionConfigurator emailFC = (EmailFunctionConfigurator)getFunctionConfigurator();
	// getDataObject deserializes a new copy from the configurator's bytes, or returns null if that
	// fails.
	EmailConfigObject emailDataObject = emailFC.getDataObject();
	emailPan.setToAddress(emailDataObject.getToAddress());
	emailPan.setCcAddress(emailDataObject.getCCAddress());
	emailPan.setSubjectText(emailDataObject.getSubject());
	emailPan.setEmailFormatType(emailDataObject.getEmailFormatType());
}


/**
 * MaplePanelInfo for email Stop.
 */
public boolean Stop(BaseEvent bE)
{
	EmailFunctionConfigurator emailFC  = (EmailFunctionConfigurator)getFunctionConfigurator();
	EmailConfigObject emailDataObject = emailFC.getDataObject();
	emailDataObject.setToAddress(emailPan.getToAddress());
	emailDataObject.setCCAddress(emailPan.getCcAddress());
	emailDataObject.setSubject(emailPan.getSubjectText());
	emailDataObject.setEmailFormatType(emailPan.getEmailFormatType());
	// Re-serializes the edited copy; without this the values set above would be lost with the
	// discarded object.
	emailFC.setDataObject(emailDataObject);
	return true;
}

}
