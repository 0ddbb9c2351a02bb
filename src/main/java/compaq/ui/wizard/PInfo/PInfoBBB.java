/*
 * Side step reached from PInfo7 when its checkbox is checked: a white panel of three buttons whose
 * connector always leads to PInfo8, PInfo7's other target. It is wired like PInfo1 with default
 * data and category "PanBBB". Attaching it leaves only Next enabled, and the lifecycle hooks are
 * empty, with Stop returning false.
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

public class PInfoBBB extends PanelInfo {
    PanBBB pan = new PanBBB(this);
    MyLogCon logCon = new MyLogCon();

public PInfoBBB(){
	logCon.source = this;
	setLogicalConnector(logCon);
	setVisualElement(pan);
	setbDefaultData(true);
	setCategory("PanBBB");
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

static class PanBBB extends Panel{
  final PInfoBBB owner;

    public PanBBB(PInfoBBB owner){
      this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.white);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The BBB screen");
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
	NavigationEvent nE = new NavigationEvent(PInfoBBB.this);
	// The target is a plain string, so it must be kept in step with PInfo8's fully qualified name
	// by hand; the compiler does not check it.
	nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo8");
	return nE;
    }
}
}
