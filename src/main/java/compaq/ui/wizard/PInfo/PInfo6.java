/*
 * First step of a second path: a yellow panel of three buttons whose connector always names PInfo7
 * as next. It is wired like PInfo1, with default data and category "Pan6", and leaves only Next
 * enabled when attached. Its Stop prints a trace line before returning false.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;

public class PInfo6 extends PanelInfo {
    Pan6 pan = new Pan6(this);
    MyLogCon logCon = new MyLogCon();

public PInfo6(){
	logCon.source = this;
	setLogicalConnector(logCon);
	setVisualElement(pan);
	setbDefaultData(true);
	setCategory("Pan6");
    }

public void Init(BaseEvent bE) {
}

public void Start(BaseEvent bE) {
}

public boolean Stop(BaseEvent bE) {
	// Printing to standard output is the only effect of each Stop call on this step.
	System.out.println("stop in p6");
	return false;
}

public void Run(BaseEvent bE) {
}

static class Pan6 extends Panel{
  final PInfo6 owner;

    public Pan6(PInfo6 owner){
      this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.yellow);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The first screen of 2nd Interview");
	add(b1);
	add(b2);
	add(b3);
    }
  public void addNotify(){
	super.addNotify();
	owner.disableFinish();
	owner.disableHelp();
	owner.disableCancel();
	owner.enableNext();
  }
}

class MyLogCon extends LogicalConnector{
  public PanelInfo source;
  public NavigationEvent MoveNext(){
	NavigationEvent nE = new NavigationEvent(PInfo6.this);
        nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo7");
	return nE;
    }
}
}
