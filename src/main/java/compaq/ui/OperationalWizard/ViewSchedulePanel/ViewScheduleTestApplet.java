/*
 * Standalone applet that exercises TaskWizard without a server. init builds a two-category tree of
 * sample views and a Vector of two SchedulerObjects, and packs them with a task name into
 * dataVector. It then sets up the wizard in scheduler-only mode with a no-op finish enabler. The
 * "Push Me" button hands dataVector to TaskWizard.loadData, and the applet's initialize and stop
 * calls are forwarded to the wizard.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ViewScheduleTestApplet extends WbemApplet {
	TaskWizard taskWizard;
	Vector dataVector = new Vector (2);
	
	public void init () {
		super.init ();

		Component c;

		// Climbs the container chain until it reaches a Frame, which is then passed to TaskWizard.
		for (c = getParent (); !(c instanceof Frame); c = c.getParent ()){}
		Frame f = (Frame)c;

		// Nodes built with only a name act as category parents below; the two-argument nodes carry
		// view ids "1" to "5" and become leaves.
		ViewObjectNode v1 = new ViewObjectNode ("Alpha catagory");
		ViewObjectNode v2 = new ViewObjectNode ("view 1", "1");
		ViewObjectNode v3 = new ViewObjectNode ("view 2", "2");
		ViewObjectNode v4 = new ViewObjectNode ("view 3", "3");
		
		ViewObjectNode v5 = new ViewObjectNode ("Beta catagory");
		ViewObjectNode v6 = new ViewObjectNode ("view 4", "4");
		ViewObjectNode v7 = new ViewObjectNode ("view 5", "5");
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode (); //the root
		DefaultMutableTreeNode tempNode;
		DefaultMutableTreeNode alphaNode = new DefaultMutableTreeNode (v1);
		DefaultMutableTreeNode betaNode = new DefaultMutableTreeNode (v5);

		root.add (alphaNode);
		root.add (betaNode);

		tempNode = new DefaultMutableTreeNode (v2);	
		alphaNode.add (tempNode);

		tempNode = new DefaultMutableTreeNode (v3);
		alphaNode.add (tempNode);
		
		tempNode = new DefaultMutableTreeNode (v4);
		alphaNode.add (tempNode);
	
		tempNode = new DefaultMutableTreeNode (v6);
		betaNode.add (tempNode);
		
		tempNode = new DefaultMutableTreeNode (v7);
		betaNode.add (tempNode);


		//------------------hand made scheduleObjectsVector ----------
		SchedulerObject s1 = new SchedulerObject (v2);
		// One scheduler object per category: view 1 under Alpha and view 5 under Beta, each with a
		// fresh ScheduleDataObject.
		SchedulerObject s2 = new SchedulerObject (v7);
		Vector v = new Vector(3);
		v.addElement (s1);
		v.addElement (s2);
		
		// loadData receives the task name at index 0, the tree at index 1 and the scheduler vector at index 2.
		dataVector.addElement ("Test task");
		dataVector.addElement (root);
		dataVector.addElement (v);
		
		taskWizard = new TaskWizard (f,"0","0", this);
		// As ViewSchedulePInfo does, less the server's data (Push Me loads it) and the wizard's buttons (there are none here).
		taskWizard.setViewScheduleConfigDataObject (new ViewScheduleConfigDataObject ());
		taskWizard.setJustScheduler (true);
		// The overrides have empty bodies, so any button checks, saves or resets the wizard
		// requests do nothing here.
		taskWizard.setFinishEnabler (new ButtonEnableObject (null) {
			public void checkButton () {}
			public void saveOldSettings () {}
			public void resetButtons () {}
		});
		getContentPane ().setLayout (new BorderLayout ());
		getContentPane ().add (taskWizard, "Center");

		//------ BUTTON to test loadData ----//
		Button b = new Button ("Push Me");
		getContentPane ().add (b, "South");
		b.addActionListener (new BActionListener ());
		
	}//ends init

	public void destroy () {
                super.destroy ();
    	}
    	public void start () {
        	super.start ();
    	}
    	/**
    	 * Starts the wizard; stop below first stops the applet and then the wizard.
    	 */
    	public void initialize () { 
    		taskWizard.start ();	
    	}
    	public void stop () {
        	super.stop ();
        	taskWizard.stop ();
    	}

	class BActionListener implements ActionListener {
		public void actionPerformed (ActionEvent aE) {
			// Every click reloads the same dataVector, which init built only once.
			taskWizard.loadData (dataVector);
		}
	}//ends BactionListener
}//ends ViewScheduleTestApplet
