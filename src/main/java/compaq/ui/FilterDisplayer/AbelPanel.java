/*
 * A Swing panel whose preferred size is that of its first child.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class AbelPanel extends JPanel {

	public AbelPanel() {
	}

	/**
	 * Throws if no child has been added yet.
	 */
	public Dimension getPreferredSize() {
		Component c = getComponent(0);
		return c.getPreferredSize();
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

}
