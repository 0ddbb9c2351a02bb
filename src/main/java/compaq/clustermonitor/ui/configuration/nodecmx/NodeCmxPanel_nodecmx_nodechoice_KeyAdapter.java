/*
 * KeyListener that ignores key presses and releases and passes every typed-key event to
 * nodecmx_nodechoice_keyTyped on the NodeCmxPanel given to its constructor.
 */
package compaq.clustermonitor.ui.configuration.nodecmx;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class NodeCmxPanel_nodecmx_nodechoice_KeyAdapter implements KeyListener {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_nodechoice_KeyAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(
		KeyEvent keyEvent)
	{
	}

	public void keyPressed(
		KeyEvent keyEvent)
	{
	}

	public void keyTyped(KeyEvent e)
	{
		adaptee.nodecmx_nodechoice_keyTyped(e);
	}

}
