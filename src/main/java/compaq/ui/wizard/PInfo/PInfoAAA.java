/*
 * Side step reached from PInfo4 when its checkbox is checked: a white panel of three buttons whose
 * connector always leads to PInfo5, which is also PInfo4's other target. It is wired like PInfo1
 * with default data and category "PanAAA". Only Next is enabled when the panel is attached, and
 * the lifecycle hooks do nothing.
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

public class PInfoAAA extends PanelInfo {
    /**
     * Built in a field initializer with this passed in before the constructor body runs. PanAAA
     * only stores the reference and uses it in addNotify.
     */
    PanAAA pan = new PanAAA(this);
    MyLogCon logCon = new MyLogCon();

public PInfoAAA(){
	logCon.source = this;
	setLogicalConnector(logCon);
	setVisualElement(pan);
	setbDefaultData(true);
	setCategory("PanAAA");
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

static class PanAAA extends Panel{
  final PInfoAAA owner;

    public PanAAA(PInfoAAA owner){
      this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.white);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The AAA screen");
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
	NavigationEvent nE = new NavigationEvent(PInfoAAA.this);
	// Rejoins the main path, so both branches from PInfo4 end at PInfo5.
	nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo5");
	return nE;
    }
}
}
