/*
 * Fourth step and first branch point: a red panel with three buttons and a checkbox. MoveNext
 * reads the checkbox when called, choosing PInfoAAA if checked and PInfo5 otherwise. A listener on
 * the checkbox sets the shared changed flag. Stop reports and clears that flag, so it returns true
 * once after any toggle.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PInfo4 extends PanelInfo {
    Pan4 pan ;
    MyLogCon logCon;
    boolean changed = false;
    CBListener cbAdapter = new CBListener();

public PInfo4(){
      // Pan4 is built here, not in a field initializer, because its constructor registers
      // owner.cbAdapter. Field initializers run before this body, so the listener already exists.
      pan = new Pan4(this);
      logCon = new MyLogCon();
      logCon.source = this;
      setLogicalConnector(logCon);
      setVisualElement(pan);
      setbDefaultData(true);
      setCategory("Pan4");
    }

public void Init(BaseEvent bE) {
}

public void Start(BaseEvent bE) {
}

public boolean Stop(BaseEvent bE) {

  // Toggling twice before Stop still leaves changed true. The first Stop returns true, and the
  // next returns false until the checkbox moves again.
  if (changed){
    changed = false;
    return true;
} else {
	return false;
}
}

public void Run(BaseEvent bE) {
}

static class Pan4 extends Panel{
  Checkbox c1;
  final PInfo4 owner;

  public Pan4(PInfo4 owner){
    this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.red);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The fourth screen");

	add(b1);
	add(b2);
	add(b3);

	c1 = new Checkbox("Go to Panel AAA");
	c1.addItemListener(owner.cbAdapter);
	add(c1);

    }
  public void addNotify(){
	super.addNotify();
	owner.disableFinish();
	owner.disableHelp();
	owner.disableCancel();
	owner.enableNext();
  }
  public boolean getState(){
    return c1.getState();
  }
}

class MyLogCon extends LogicalConnector{
  public PanelInfo source;
  public NavigationEvent MoveNext(){
	NavigationEvent nE = new NavigationEvent(PInfo4.this);
	if(pan.getState()) nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfoAAA");
	else nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo5");
	return nE;
    }
}

class CBListener implements ItemListener{
public void itemStateChanged(ItemEvent aE){
  changed = true;
}
}

}
