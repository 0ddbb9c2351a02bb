/*
 * Tracks whether each of four text fields holds acceptable input, and enables the wizard's finish
 * button only when all four flags are true. Each field setter records its flag and re-checks at
 * once. The wrapped EnableButtonAdapter is called only when the button's state changes, unless a
 * forced update is pending.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.CommunityStrings;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

public class CommunityStringsButtonAdapter
{

	EnableButtonAdapter buttonAdapter;

	boolean GetStringTextField = false;
	boolean SetStringTextField = false;
	boolean TimeoutTextField = false;
	boolean RetriesTextField = false;

	/**
	 * Mirrors the last state sent to the button adapter, so repeated checks skip calls that would
	 * change nothing.
	 */
	boolean buttonState = false;
	/**
	 * Starts true so the first check always reaches the adapter, whatever state the button starts
	 * in.
	 */
	boolean forceChange = true;

	public CommunityStringsButtonAdapter(EnableButtonAdapter but)
	{
		buttonAdapter = but;
	}

	// when set, the next check updates the finish button regardless of its current state
	public void setForceChange(boolean b)
	{
		forceChange = b;
	}

	/**
	 * Sets every flag without calling the adapter, so the next check calls it only if forceChange
	 * is set.
	 */
	public void enableButton()
	{
		GetStringTextField = true;
		SetStringTextField = true;
		TimeoutTextField = true;
		RetriesTextField = true;
		buttonState = true;
	}

	public void setGetStringTextField(boolean b)
	{
		GetStringTextField = b;
		checkButton();
	}

	public void setSetStringTextField(boolean b)
	{
		SetStringTextField = b;
		checkButton();
	}

	public void setTimeoutTextField(boolean b)
	{
		TimeoutTextField = b;
		checkButton();
	}

	public void setRetriesTextField(boolean b)
	{
		RetriesTextField = b;
		checkButton();
	}

	/**
	 * Example: with forceChange false and buttonState true, clearing the timeout flag calls
	 * disableFinish once and sets buttonState false. Clearing the retries flag after that makes no
	 * adapter call.
	 */
	public void checkButton()
	{
		if (GetStringTextField && SetStringTextField && TimeoutTextField && RetriesTextField)
		{
			if (forceChange)
			{
				buttonAdapter.enableFinish();
				forceChange = false;
				buttonState = true;
			}
			else
			{
				// button is already enabled, do not redundantly enable it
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
				// button is already disabled, do not redundantly disable it
				if (buttonState)
				{
					buttonAdapter.disableFinish();
					buttonState = false;
				}
			}
		}
	}
}
