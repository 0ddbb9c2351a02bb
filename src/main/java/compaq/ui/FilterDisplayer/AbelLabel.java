/*
 * A lightweight AWT component that paints one line of text in a chosen font over its background
 * colour. Its preferred size is measured from the current text and font.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class AbelLabel extends Component {
	String txt;
	Font font = MapleFonts.titleFont();

	public AbelLabel() {}

	public AbelLabel(String txt) {
		this.txt = txt;
	}
    
	public AbelLabel(String txt, Font f) {
		this.txt = txt;
		this.font = f;
	}
	public Dimension preferredSize() {
		return getPreferredSize();
	}

	public void setText(String t) {
		txt = t;
	}

	public void setFont(Font f) {
		font = f;
	}

	/**
	 * The width is 10 pixels of left padding plus the string width, and the height is the font's
	 * line height. Before the component has a Graphics context, getGraphics returns null and the
	 * size is 10 by 0. The borrowed Graphics is disposed after measuring.
	 */
	public Dimension getPreferredSize() {
		Graphics g = getGraphics();
		int w=10;
		int h = 0;
		if(g!=null) {
			FontMetrics fm  = g.getFontMetrics(font);
			w+=fm.stringWidth(txt);
			h=fm.getHeight();
			g.dispose();
		}
		return new Dimension(w,h);

	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(getBackground());
		Dimension d = getSize();
		g.fillRect(0,0,d.width,d.height);
		g.setFont(font);
		g.setColor(Color.black);
		// x = 10 matches the padding added in getPreferredSize; 14 is the fixed baseline, so
		// taller fonts may be clipped.
		g.drawString(txt,10,14);
	}

}
