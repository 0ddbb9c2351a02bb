/*
 * Second step, shaped like PInfo1: a green panel of three buttons and a connector that always
 * sends MoveNext on to PInfo3. The constructor wires connector and panel into the PanelInfo base
 * with default data and category "Pan2". The lifecycle hooks are empty, and Stop returns false.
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

public class PInfo2 extends PanelInfo {
    Pan2 pan = new Pan2(this);
    MyLogCon logCon = new MyLogCon();

public PInfo2(){
      logCon.source = this;
      setLogicalConnector(logCon);
      setVisualElement(pan);
      setbDefaultData(true);
      setCategory("Pan2");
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

static class Pan2 extends Panel{
  final PInfo2 owner;

  public Pan2(PInfo2 owner){
    this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.green);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The second screen");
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
	// Built on the enclosing PInfo2 rather than on the source field, so the event's origin is this
	// step even if source is never set.
	NavigationEvent nE = new NavigationEvent(PInfo2.this);
	nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo3");
	return nE;
    }
}
}
