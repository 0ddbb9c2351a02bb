/*
 * Last step of the second path: a pink panel with three buttons and a checkbox controlling Finish,
 * flagged both as last panel and as using default data. The checkbox starts checked, so Finish is
 * enabled the first time the panel is attached. Toggling it then enables or disables Finish
 * through the listener. Every lifecycle hook prints a trace line, and MoveNext returns null rather
 * than an event.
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

public class PInfo8 extends PanelInfo {
    Pan8 pan ;
    MyLogCon logCon ;
    CBListener cAdapter = new CBListener();

    public PInfo8(){
        pan = new Pan8(this);
        logCon = new MyLogCon();
        logCon.source = this;
        setLogicalConnector(logCon);
        setVisualElement(pan);
        setLastPanel(true);
        setbDefaultData(true);
        setCategory("Pan8");
    }

public void Init(BaseEvent bE) {
  System.out.println("Init in p8");
}

public void Start(BaseEvent bE) {
  System.out.println("Start in p8");
}

public boolean Stop(BaseEvent bE) {
  System.out.println("Stop in p8");
	return false;
}

public void Run(BaseEvent bE) {
  System.out.println("Run in p8");
}

 static class Pan8 extends Panel{
    Checkbox c1;
    final PInfo8 owner;

public Pan8(PInfo8 owner){
       this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.pink);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The last screen for interview 2");

	// The true second argument makes the box start checked, unlike the one in PInfo5, so addNotify
	// enables Finish without any click.
	c1 = new Checkbox("click here to enable finish", true);
	c1.addItemListener(owner.cAdapter);

	add(b1);
	add(b2);
	add(b3);
	add(c1);
    }
public void addNotify(){
	super.addNotify();
	owner.disableHelp();
	owner.disableCancel();
	// All four button states are reset before c1 is read. Next therefore stays off, and Finish
	// ends up matching the checkbox exactly.
	owner.disableNext();
	owner.disableFinish();
	if (c1.getState()){
	owner.enableFinish();
	System.out.println("enabling finish in panel8");
      }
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
    return null;
  }
}


class CBListener implements ItemListener{
public void itemStateChanged(ItemEvent aE){
  // SELECTED enables Finish and DESELECTED disables it, using the inherited methods of the
  // enclosing PInfo8.
  if (aE.getStateChange()==ItemEvent.SELECTED){
	enableFinish();
  } else {
	disableFinish();
 }
}
}
}
