/*
 * Dotted table cell that, while its paint flag is set (the default), draws blue text with a blue
 * line beneath it like a link, and otherwise plain black text.
 */
package compaq.ui.View.TableView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class HotDottedCell extends DottedCell {
	boolean paint = true;

	public HotDottedCell() {
		setForeground(Color.black);
	}

	public void setPaint(boolean paintIt) {
		this.paint = paintIt;
	}

	public boolean getPaint() {
		return (this.paint);
	}

	public void paint(Graphics g) {
		if (this.paint)
			setForeground(Color.blue);
		else
			setForeground(Color.black);

		super.paint(g);

		if (!paint) return;

		Dimension d = this.getPreferredSize();
		// draw a line under the cell text
		String cellText = this.getText();
		if (cellText.length() > 0) {
			g.setColor(Color.blue);
			g.drawLine(0, 13, d.width, 13);
		}

	}
}
