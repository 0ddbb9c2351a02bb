/*
 * Presents a TaskWizard as the last panel of a wizard and drives its Finish and Save As buttons.
 * The constructor builds the wizard and registers a connector whose MoveNext yields no navigation
 * event. The first Run creates the shared ButtonEnableObject and hands it, with the save handler,
 * to the TaskWizard; later runs reuse it. Modified mode can be requested before or after that
 * first Run, so the request is kept in a flag as well as applied to any existing enabler.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel.PanelInfo;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ButtonEnableObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.TaskWizard;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.SplitPanelWiz.ButtonPanel;

import java.awt.Frame;

/**
 * <code>ViewSchedulePInfo</code> is a <code>PanelInfo</code> object
 * associated with the <code>TaskWizard</code>.
 */

public class ViewSchedulePInfo extends MaplePanelInfo {

	DebugSubsystem WapDebugLevel = null;

	TaskWizard taskWizard;
	MyLogCon logCon;
	boolean checkState = false;

	ButtonEnableObject finishEnabler;
	ButtonPanel saveHandler;

	WbemApplet app = null;

	boolean firstTime = true;
	boolean justScheduler = false;
	/**
	 * Set by setButtonsToModifiedMode and read by the first Run, so a mode requested before the
	 * enabler exists still takes effect.
	 */
	boolean taskInModifiedMode = false;

	String opId;

	public ViewSchedulePInfo(Frame f,String opId, String fId,WbemApplet app) {

		// Save the passed in Applet
		this.opId = opId;
		this.app = app;

		taskWizard = new TaskWizard(f, opId, fId,app);
		logCon = new MyLogCon();
		logCon.source = this;
		setLogicalConnector(logCon);
		setVisualElement(taskWizard);
		setbDefaultData(false);
		setCategory("View/Schedule Configuration Panel");
		setLastPanel(true);
		WapDebugLevel = DebugOutput.getDebugSubsystem("TaskWizard");
	}

	public void destroy() {
		if (taskWizard != null) {
			taskWizard.destroy();
		}
		taskWizard = null;
		// Clears the connector's back-reference to this panel before the connector itself is
		// dropped.
		logCon.source = null;
		logCon = null;
	}


	public void Init(BaseEvent bE)  {
		disableHelp();
		enableCancel();
		disableNext();
		enableFinish();
		enableSaveAs();
	}

	public boolean Stop(BaseEvent bE)   {
		taskWizard.stop();
		return true;
	}



    public WbemApplet getApp(){
        return app;
    }

	public void setButtonsToModifiedMode(){
		DebugOutput.log(WapDebugLevel,10,"\tViewSchedulePInfo. Set button to viewMode");
		taskInModifiedMode = true;

		// finishEnabler is null until the first Run, so before then only the taskInModifiedMode
		// flag records the mode.
		if(finishEnabler != null){
			finishEnabler.setFinishAvailable(false);
			finishEnabler.setSaveAsAvailable(true);
		}
	}

	public void setSaveAdaptor(ButtonPanel saveAdapter){
		DebugOutput.log(WapDebugLevel,10,"\tViewSchedulePInfo.set saveAdapter in TaskWizard");
		this.saveHandler = saveAdapter;
		taskWizard.setSaveAdapter(this.saveHandler);
	}


	public void Run(BaseEvent bE)    {

		// The enabler is built once from this panel's enable-button adapter and then kept, so the
		// TaskWizard and getButtonEnableAdapter share the same instance on every later Run.
		if(firstTime){
			finishEnabler = new ButtonEnableObject(this.getEnableButtonAdapter());
			if(taskInModifiedMode){
				finishEnabler.setFinishAvailable(false);
				finishEnabler.setSaveAsAvailable(true);
				finishEnabler.setSaveAsButton(true);
			}

			taskWizard.setSaveAdapter(saveHandler);
			taskWizard.setFinishEnabler(finishEnabler);
			firstTime = false;
		}

		// This is set on every Run, before the wizard starts and before checkButton updates the
		// buttons.
		finishEnabler.setForceChange(true);
		enableCancel();
		disableNext();
		taskWizard.start();

		finishEnabler.checkButton();


	}

	public void setViewScheduleConfigDataObject(ViewScheduleConfigDataObject vDO){
		taskWizard.setViewScheduleConfigDataObject(vDO);
	}

	/**
	 * Hands the wizard the current save handler and enabler again; the enabler is still null if
	 * Run has not happened yet.
	 */
	public void startNow(){
		taskWizard.setSaveAdapter(saveHandler);
		taskWizard.setFinishEnabler(finishEnabler);
		taskWizard.startNow();
	}

	public ButtonEnableObject getButtonEnableAdapter(){
		return finishEnabler;
	}

	class MyLogCon extends LogicalConnector  {

		public PanelInfo source;

		/**
		 * The panel is registered as the last one through setLastPanel(true) in the constructor.
		 */
		public NavigationEvent MoveNext() {

			return null;
		}
	}

	public void setJustScheduler(boolean b){
		this.justScheduler = b;
		taskWizard.setJustScheduler(b);
	}

	public TaskWizard getTaskWizardPanel(){
		return taskWizard;
	}

}
