/*
 * Second step of the second path and its branch point: a red panel with three buttons and a
 * checkbox. MoveNext checks the box when called and names PInfoBBB if it is checked, PInfo8 if
 * not. A listener sets changed on any toggle. Stop clears it and returns true once, otherwise
 * false. Every lifecycle hook prints a trace line.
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

public class PInfo7 extends PanelInfo {
    Pan7 pan;
    MyLogCon logCon;
    boolean changed = false;
    CBListener cbAdapter = new CBListener();

public PInfo7(){
      // Created in the constructor so that cbAdapter, set by a field initializer, is already
      // non-null when Pan7 registers it on the checkbox.
      pan = new Pan7(this);
      logCon = new MyLogCon();
      logCon.source = this;
      setLogicalConnector(logCon);
      setVisualElement(pan);
      setbDefaultData(true);
      setCategory("Pan7");
    }

public void Init(BaseEvent bE) {
	System.out.println("Init in p7");
}

public void Start(BaseEvent bE) {
  System.out.println("Start in p7");
}

public boolean Stop(BaseEvent bE) {
  System.out.println("Stop in p7");
  // Example: if the box is clicked once, Stop returns true and resets the flag. A second Stop with
  // no further click returns false.
  if (changed){
    changed = false;
    return true;
} else {
	return false;
}
}

public void Run(BaseEvent bE) {
  System.out.println("Run in p7");
}


static class Pan7 extends Panel{
  Checkbox c1;
  final PInfo7 owner;

  public Pan7(PInfo7 owner){
    this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.red);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The 2nd screen of 2nd Interview");

	add(b1);
	add(b2);
	add(b3);

	c1 = new Checkbox("Go to Panel BBB");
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
	NavigationEvent nE = new NavigationEvent(PInfo7.this);
	// Only the checkbox decides the route; the changed flag plays no part here.
	if(pan.getState()) nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfoBBB");
	else nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo8");
	return nE;
    }
}

class CBListener implements ItemListener{
public void itemStateChanged(ItemEvent aE){
  changed = true;
}
}

}
