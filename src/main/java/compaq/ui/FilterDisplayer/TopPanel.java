/*
 * Stacks the visual components of a vector of ListObject entries in a column aligned to the top
 * left, on a white background. buildUI() adds one component per entry in vector order, wiring each
 * to the given listener. The panel's preferred size is then derived from whatever children are
 * present.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.LayoutManagers.ColumnLayout;
import compaq.ui.LayoutManagers.Orientation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JPanel;

/*
  Column of the visual components of the inclusion/exclusion ListObjects.
*/

public class TopPanel extends JPanel {
	
	private Vector inclusionVector;

	private EventListener listener;

	public TopPanel() {
		super();
		setBackground(Color.white);
		ColumnLayout l = new  ColumnLayout(
			Orientation.LEFT, Orientation.TOP, 0);
		setLayout(l);
	}

 	/**
 	 * Every element must be a ListObject or the cast throws; calling this again appends more
 	 * components rather than replacing the ones already added.
 	 */
 	public void buildUI(Vector inclusionVector, 
			EventListener listener) {

		this.inclusionVector = inclusionVector;
		this.listener = listener;
		// build the UI pieces
		int size = inclusionVector.size();
		for (int i = 0; i < size; ++i ){
	  	ListObject listObj = (ListObject)
				inclusionVector.elementAt(i);
			Component c = listObj.getVisualComponent(listener);
			add(c); 
		}
		invalidate();
		validate();
	}


	/**
	 * Height is the sum of the children's current heights, so it is 0 before they are laid out;
	 * width is the widest preferred width, and any exception returns the totals reached so far.
	 */
	public Dimension getPreferredSize() {
    int num = getComponentCount();
		int width = 0;
		int height = 0;
    try {
			for (int i = 0; i < num; ++i) {
				Component c = getComponent(i);
				height += c.getHeight();
  	  	if (width < c.getPreferredSize().width)
    	  	width = c.getPreferredSize().width;
			}
		} catch (Exception exc) {}

    return new Dimension(width, height);
	}



	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		super.paint(g);
	}

	public void destroy() {
		inclusionVector = null;
		listener = null;
	}
}
