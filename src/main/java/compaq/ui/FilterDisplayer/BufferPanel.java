/*
 * A Swing panel with a fixed preferred size of 10 by 15 pixels.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class BufferPanel extends JPanel {

	public BufferPanel() {
	}

	public Dimension getPreferredSize() {
		return new Dimension(10,15);
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

}
