/*
 * Last step of the first path: a pink panel with three buttons and a checkbox that gates Finish.
 * The constructor marks it as the last panel instead of flagging default data. Next is always
 * disabled here. Finish follows the checkbox: it is set when the panel is attached and again on
 * each toggle through the listener. MoveNext names the string "NOMOREPANELS" rather than a class.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PInfo5 extends PanelInfo {
    Pan5 pan;
    MyLogCon logCon ;
    CBListener cAdapter = new CBListener();

public PInfo5(){
      pan = new Pan5(this);
      logCon = new MyLogCon();
      logCon.source = this;
      setLogicalConnector(logCon);
      setVisualElement(pan);
      setLastPanel(true);
      setCategory("Pan5");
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

static class Pan5 extends Panel{
  Checkbox c1;
  final PInfo5 owner;

  public Pan5(PInfo5 owner){
    this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.pink);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The last screen");

	c1 = new Checkbox("click here to enable finish");
	c1.addItemListener(owner.cAdapter);

	add(b1);
	add(b2);
	add(b3);
	add(c1);
    }
  public void addNotify(){
	super.addNotify();
	// Finish is switched off first and re-enabled only if the box is already checked. On re-entry
	// the button therefore matches the checkbox, not what an earlier step left.
	owner.disableFinish();
	owner.disableHelp();
	owner.disableCancel();
	owner.disableNext();
	if (c1.getState()) owner.enableFinish();
  }
  public Dimension preferredSize(){
	return new Dimension(100,100);
  }
  public void paint(Graphics g){
	g.setColor(getBackground());
	Dimension d = getSize();
	g.fillRect(0,0,d.width,d.height);
	super.paint(g);
  }
}

class MyLogCon extends LogicalConnector{
  public PanelInfo source;
  public NavigationEvent MoveNext(){
	NavigationEvent nE = new NavigationEvent(PInfo5.this);
	nE.setNextPInfoClassName("NOMOREPANELS");
	return nE;
    }
  }

class CBListener implements ItemListener{
public void itemStateChanged(ItemEvent aE){
  // SELECTED turns Finish on, and DESELECTED turns it off. Both calls go to the inherited methods
  // of the enclosing PInfo5.
  if (aE.getStateChange()==ItemEvent.SELECTED){
	enableFinish();
  } else {
	disableFinish();
 }
}
}
}
