package compaq.ui.wizard.SplitPanelWiz;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Generic Light Weight Panel
 * It just paints the panel with its background colour.
 *
 */
public class LWPanel extends Panel
{
	/**
	 * Paint
	 * Fills the panel with its background colour.
	 *
	 */
	public void paint( Graphics g )
	{

		/* Set the Color to the Background of the Component */
		g.setColor( getBackground() );

		/* Fill the Rectangle */
		Dimension d = getSize();
		// Filling the whole area first leaves super.paint() to draw the children over a cleared
		// background.
		g.fillRect( 0 , 0 , d.width , d.height );

		/* Paint the super panel */
		super.paint( g );
	}
}
