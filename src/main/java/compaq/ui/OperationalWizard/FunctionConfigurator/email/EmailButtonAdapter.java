package compaq.ui.OperationalWizard.FunctionConfigurator.email;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

/**
 * This class adapts the finish button enabling/disabling from the driver panel to the set panel
 * 
 */
public class EmailButtonAdapter
{
	EnableButtonAdapter buttonAdapter;
    boolean toTextField = false;
    boolean buttonState = false;
    boolean forceChange = true;

/**
 * constructor for this class
 * @param EnableButtonAdapter
 */
public EmailButtonAdapter(EnableButtonAdapter but)
{
	buttonAdapter = but;
	return;
}


/**
 * this method sets the force change variable
 * @param b boolean
 */
public void setForceChange(boolean b)
{
	forceChange = b;
	return;
}


/**
 * this method marks the button as enabled
 */
public void enableButton()
{
	toTextField = true;
	buttonState = true;
	return;
}


/**
 * this method is called by the set panel to adjust the enabling of the Finish button
 * @param b boolean
 */
public void setToTextField(boolean b)
{
	toTextField = b;
	checkButton();
	return;
}


/**
 * this method enables/disables the Finish button
 */
public void checkButton()
{
	if (toTextField)
	{
		if (forceChange)
		{
			buttonAdapter.enableFinish();
			forceChange = false;
			buttonState = true;
		}
		else
		{
			if (!buttonState)
			{
				buttonAdapter.enableFinish();
				buttonState = true;
			}
		}
	}
	else
	{
		if (forceChange)
		{
			buttonAdapter.disableFinish();
			forceChange = false;
			buttonState = false;
		}
		else
		{
			if (buttonState)
			{
				buttonAdapter.disableFinish();
				buttonState = false;
			}
		}
	}
	return;
}

}
