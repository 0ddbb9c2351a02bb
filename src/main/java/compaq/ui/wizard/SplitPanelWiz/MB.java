package compaq.ui.wizard.SplitPanelWiz;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * A lightweight image button component, built from scratch.
 *
 */
public class MB extends Component {
	/**
	 * The preferred size is fixed at 23 by 22 whatever the images are. The up image is drawn at
	 * 1,1, so a 21 by 20 image (23-2, 22-2) fits inside the 1 pixel bevel.
	 */
	int width = 23;
	int height = 22;
	/**
	 * A plain button is set up again on every release. Only a sticky button can stay down between
	 * clicks.
	 */
	boolean up = true;
	boolean sticky=false;
	Panel pan;
	Image upImage;
	Image downImage;
	String tip=null;
	Component parent;
	/**
	 * Built at field initialisation, before the constructor body runs, so it is ready for
	 * addMouseListener.
	 */
	MouseMon mouseMon = new MouseMon( this );

	/**
	 * Constructs the <MB> object.  There is no "up" state assigned.
	 *
	 * @param upImg The image that will force this button to paint up
	 * @param downImg The image that will force this button to paint down
	 * @param stickyState boolean that will determine if the button stays down.
	 * @param tipText The button <ToolTip>
	 */
	public MB( Image upImg, Image downImg, boolean stickyState, String tipText ) {
		enableEvents( AWTEvent.MOUSE_EVENT_MASK ) ;
		enableEvents( AWTEvent.MOUSE_MOTION_EVENT_MASK ) ;

		addMouseListener( mouseMon ) ;
		addMouseMotionListener( mouseMon ) ;

        	setBackground( Color.lightGray ) ;
        	sticky = stickyState;
        	upImage = upImg;
        	downImage = downImg;
        	tip = tipText;
        	parent = getParent();
	}

	/**
	 * Constructors the <MB> object.
	 *
	 * @param upImg The image that will force this button to paint up
	 * @param downImg The image that will force this button to paint down
	 * @param stickyState boolean that will determine if the button stays down.
	 * @param tipText The button <ToolTip>
	 * @param startUp initial up state, used only for sticky buttons.
	 */
	public MB( Image upImg, Image downImg, boolean stickyState, String tipText, boolean startUp )
	{
		enableEvents( AWTEvent.MOUSE_EVENT_MASK ) ;
		enableEvents( AWTEvent.MOUSE_MOTION_EVENT_MASK ) ;

		addMouseListener( mouseMon ) ;
		addMouseMotionListener( mouseMon ) ;

        	setBackground( Color.lightGray ) ;
        	sticky = stickyState;
        	upImage = upImg;
        	downImage = downImg;
        	tip = tipText;
        	parent = getParent();

        	// startUp counts only for sticky buttons. A plain button always starts up.
        	if( sticky )
            		up = startUp;
	}

	/**
	 * @return the up state
	 */
	public boolean isUp() {
	    return up;
	}

	/**
	 * Preferred Size
	 * @return the preferred demensions of the button
	 */
	public Dimension preferredSize() {
		return getPreferredSize();
	}

	/**
	 * Preferred Size
	 * @return the preferred demensions of the button
	 */
	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	/**
	 * Inset function
	 * These are used for placing the button
	 *
	 * @return The <Insets> for placing the button
	 */
	public Insets insets() {
		return new Insets(1, 1, 1, 1);
	}

	/**
	 * Paint the button in the "UP" position
	 *
	 */
	public void paintUp() {

		// Draws straight through getGraphics() so the change shows at once. getGraphics() returns
		// null while the component is not displayable, so this must only run on a shown button.
		Graphics g = getGraphics();
		Dimension s = size() ;

		g.setColor( Color.lightGray ) ;
		g.fillRect( 1, 1, s.width-2, s.height-2 ) ;
		g.drawImage(upImage, 1, 1, this);

    		// White top and left edges with gray bottom and right edges give the raised look.
    		// paintDown() swaps the two colours.
    		g.setColor( Color.white ) ;
    		g.drawLine( 0, 0, 0, s.height-2 ) ;
    		g.drawLine( 0, 0, s.width-2, 0 ) ;
    		g.setColor( Color.gray ) ;
    		g.drawLine( 0, s.height-1, s.width, s.height-1 ) ;
    		g.drawLine( s.width-1, 0, s.width-1, s.height-1 ) ;

		g.dispose();
	}

	/**
	 * inside bevel is invisiable
	 *
	 */
	public void paintFlush() {

		Graphics g = getGraphics();
		Dimension s = size() ;

    		// Redraws all four edges in the background colour, so the bevel vanishes while the
    		// image stays.
    		g.setColor( Color.lightGray ) ;
    		g.drawLine( 0, 0, 0, s.height-2 ) ;
    		g.drawLine( 0, 0, s.width-2, 0 ) ;
    		g.setColor( Color.lightGray ) ;
    		g.drawLine( 0, s.height-1, s.width, s.height-1 ) ;
    		g.drawLine( s.width-1, 0, s.width-1, s.height-1 ) ;

		g.dispose();
	}

	/**
	 * Paint the button in its "DOWN" position
	 */
	public void paintDown() {

		Graphics g = getGraphics();
		Dimension s = size() ;

		g.setColor( Color.lightGray ) ;
		g.fillRect( 1, 1, s.width-2, s.height-2 ) ;
		// The down image sits at 2,2, one pixel right of and below the up image, so the face looks
		// pressed in.
		g.drawImage(downImage, 2, 2, this);

    		g.setColor( Color.gray ) ;
    		g.drawLine( 0, 0, 0, s.height-2 ) ;
    		g.drawLine( 0, 0, s.width-2, 0 ) ;
    		g.setColor( Color.white ) ;
    		g.drawLine( 0, s.height-1, s.width, s.height-1 ) ;
    		g.drawLine( s.width-1, 0, s.width-1, s.height-1 ) ;

		g.dispose();

	}

	/**
	 * @return the buttons tool tip
	 */
	public String getTip() {

		return tip;
	}

	/**
	 * Sets the <MB>'s <ToolTip>
	 */
	public void setTip( String tip ) {
		this.tip = tip;
	}

	/**
	 * Simple paint
	 *
	 */
	public void paint( Graphics g ) {

    		super.paint( g ) ;

	    	Dimension s = size() ;

    		g.setColor( Color.lightGray ) ;
    		g.fillRect( 0, 0, s.width, s.height ) ;

        	// A sticky button held down is drawn fully through paintDown(). Otherwise only the up
        	// image is drawn, with no bevel, which is the same look as flush.
        	if( sticky ) {
            		if( !up ) {
                		paintDown();
                	} else {
                		g.drawImage(upImage, 1, 1, this);
            		}
		} else {
			/* Square Image - match button */
			g.drawImage(upImage, 1, 1, this);
		}
	}


	/**
	 * Inner class for managing mouse events.
	 *
	 */
	static class MouseMon extends MouseAdapter implements MouseMotionListener {

		/* Holds intance of MB */
		final MB outer;


		/* Is the mouse button Down? */
		boolean downClicked;

		/**
		 * Constructor
		 * @param oThis Instance of MB
		 */
		MouseMon( MB oThis ) {
	    		outer = oThis ;
	    		downClicked = false;
		}

		/**
		 * mousePressed
		 * <br>
		 * Paints the button if the mouse is pressed
		 */
	    	public void mousePressed(MouseEvent me) {
			// downClicked lets mouseEntered draw the button pressed again when the pointer leaves
			// and comes back with the mouse button still held.
			downClicked = true;
			int m_x = me.getX();
	       		int m_y = me.getY();

	        	// A sticky button toggles on press. An up button is drawn down and stays down. A
	        	// down button is only marked up here and is drawn up on release.
	        	if( outer.sticky ) {
		    		if( outer.up ) {
		        	    outer.paintDown();
		        	    outer.up = false;
		    		} else {
		        	    outer.up = true;
		    		}
		    	} else {
		    	    outer.paintDown();
		    	}
	    	}

		/**
		 * mouseReleased
		 * <br>
		 * Pops the button up if the mouse is released
		 *
	     	 * @param mE
		 */
	    	public void mouseReleased(MouseEvent mE) {
			downClicked = false;

	        	// Release draws every plain button up, and also a sticky one that the press just
	        	// marked up. A sticky button left down keeps its pressed look.
	        	if( !outer.sticky || outer.up == true ) {
		    		outer.paintUp();
		    		outer.up = true;
			}
	    	}
	    
		/**
		 * mouseEntered
		 * <br>
		 * Button is wainting for action, so paint the button up
		 *
	     	 * @param me
		 */
	    	public void mouseEntered(MouseEvent me) {
        		if( downClicked ) {
        	    		outer.paintDown();
        		} else if( outer.up == true )
        	    		outer.paintUp();

	            	int mX = me.getX();
	            	int mY = me.getY();
        	}

		/**
		 * mouseExited
		 * <br>
		 * Button is waiting for action, so paint the button flush
		 *
	     	 * @param me
		 */
	    	public void mouseExited(MouseEvent me) {
			// Only an up button goes flush on exit. A sticky button held down keeps its pressed
			// look.
			if( outer.up == true) {
			    	outer.paintFlush();
	    			outer.repaint();
	    		}
	    	}

		/**
		 * mouseMoved
		 * 
	     	 * @param me 
		 */
	    	public void mouseMoved(MouseEvent me) {
	    	}
		
		/**
		 * mouseDragged
		 * 
	     	 * @param me 
		 */
	    	public void mouseDragged(MouseEvent me) {
	    	}

    	}

}
