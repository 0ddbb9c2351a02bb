package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/*
 * A panel with a fixed preferred size and a minimum height of 100.
 */

class PortPanel extends JPanel  {

   /**
    * The no-argument constructor leaves the defaults, 300 by 250.
    */
   int height = 250;
   int width = 300;
   Dimension d;
   Dimension dMin;

   /**
    * Constructor.
    */
   public PortPanel() {
      super();
      setLayout(new BorderLayout());
   }
   
   /**
    * Constructor.
    * @param width int the width
    * @param height int the height
    */
   public PortPanel(int width, int height) {
      this.width = width;
      this.height = height;
      setLayout(new BorderLayout());
   }

   /**
    * Get the preferred size
    * @return Dimension the preferred size of this panel
    */
   public Dimension getPreferredSize() {
      // The size is built on the first call and cached. Later changes to width or height are not
      // reflected, and callers share the returned object.
      if (d == null) {
         d = new Dimension(width, height);
      }
      return d;
   }

   /**
    * Get the minimum size
    * @return Dimension the minimum size of this panel
    */
   public Dimension getMinimumSize() {
      if (dMin == null) {
         // The minimum height is always 100, whatever height was given.
         dMin = new Dimension(width, 100);
      }
      return dMin;
   }
}
