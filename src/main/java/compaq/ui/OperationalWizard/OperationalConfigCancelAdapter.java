/*
 * Wizard cancel handler that leaves the task wizard through the applet's default finishReturn
 * path.
 */
package compaq.ui.OperationalWizard;

import compaq.ui.wizard.FinishAdapter;

public class OperationalConfigCancelAdapter implements FinishAdapter
{

	OperationalConfigApplet app= null;

	public OperationalConfigCancelAdapter()
	{
	}
	
	public void setApplet(OperationalConfigApplet app)
	{
		this.app=app;
	}
	
	/**
	 * setApplet must be called before this runs, since app starts null.
	 */
	public void executeFinish()
	{		
		app.finishReturn();
	}
}
