/*
 * First step of a wizard: a blue panel holding three buttons, plus a connector whose MoveNext
 * always names PInfo2 as the next step. The constructor hands both to the PanelInfo base, flags
 * default data and sets category "Pan1". Button states change only when AWT attaches the panel.
 * Init, Start and Run do nothing, and Stop returns false.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

public class PInfo1 extends PanelInfo {
    Pan1 pan = new Pan1(this);
    MyLogCon logCon = new MyLogCon();

public PInfo1(){
	logCon.source = this;
	setLogicalConnector(logCon);
	setVisualElement(pan);
	setbDefaultData(true);
	setCategory("Pan1");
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

static class Pan1 extends Panel{
  final PInfo1 owner;

    public Pan1(PInfo1 owner){
      this.owner = owner;
	setLayout(new FlowLayout());
	setBackground(Color.blue);
	Button b1 = new Button("This");
	Button b2 = new Button("Is");
	Button b3 = new Button("The first screen");
	add(b1);
	add(b2);
	add(b3);
    }
  public void addNotify(){
	super.addNotify();
	// Runs after super.addNotify has created the peer. Each time the panel is attached, Finish,
	// Help and Cancel are switched off and Next is switched on.
	owner.disableFinish();
	owner.disableHelp();
	owner.disableCancel();
	owner.enableNext();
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
	NavigationEvent nE = new NavigationEvent(PInfo1.this);
        nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo2");
	return nE;
    }
}
}
