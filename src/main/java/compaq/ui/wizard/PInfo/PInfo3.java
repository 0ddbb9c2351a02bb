/*
 * Third step: a yellow panel of three buttons whose connector always names PInfo4 as next. The
 * constructor registers connector and panel with the PanelInfo base, flags default data and sets
 * category "Pan3". The lifecycle hooks do nothing, and Stop returns false.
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

public class PInfo3 extends PanelInfo {
    Pan3 pan = new Pan3(this);
    MyLogCon logCon = new MyLogCon();

public PInfo3(){
      logCon.source = this;
      setLogicalConnector(logCon);
      setVisualElement(pan);
      setbDefaultData(true);
      setCategory("Pan3");
    }

public void Init(BaseEvent bE) {
}

public void Start(BaseEvent bE) {
}

public boolean Stop(BaseEvent bE) {
	return false;
}

public void Run(BaseEvent bE) {
}

static class Pan3 extends Panel{
  final PInfo3 owner;

    public Pan3(PInfo3 owner){
        this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.yellow);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The third screen");
	add(b1);
	add(b2);
	add(b3);
    }
   public void addNotify(){
	super.addNotify();
	// Each attach resets the wizard buttons so that, of Next, Finish, Help and Cancel, only Next
	// is enabled, whatever an earlier step had set.
	owner.disableFinish();
	owner.disableHelp();
	owner.disableCancel();
	owner.enableNext();
   }

}

class MyLogCon extends LogicalConnector{
  public PanelInfo source;
  public NavigationEvent MoveNext(){
	NavigationEvent nE = new NavigationEvent(PInfo3.this);
	// The next step is given as a class-name string, so renaming or moving PInfo4 changes
	// navigation without any compile error here.
	nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo4");
	return nE;
    }
}
}
