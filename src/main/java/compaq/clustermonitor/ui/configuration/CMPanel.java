package compaq.clustermonitor.ui.configuration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/**
 * The <B>CMPanel</B> class enhances Jpanel provide a consistent user interface.
 */
public class CMPanel
    extends JPanel {

  /**
   * Sets up the special border of the panel.
   */
  public CMPanel() {
    super();
    setBorder(new SpecialBorder());
  }

  /**
   * The <B>SpecialBorder</B> class defines it's own border.
   */
  private class SpecialBorder
      extends AbstractBorder {

    /**
     * The drawn border is used instead of border that may have been set.
     *
     * @param comp The component to which the border is being drawn.
     * @param g Graphics context of the component.
     * @param x rectangle x coordinate
     * @param y rectangle y coordinate
     * @param w rectangle width
     * @param h rectangle height
     */
    public void paintBorder(Component comp, Graphics g, int x, int y, int w,
                            int h) {

      // All insets are 1, so the gray edges land on the last column and row: for w = 100 the right
      // line is drawn at x + 99.
      Insets border = getBorderInsets(comp);

      //draw bevel edges
      g.setColor(Color.white);
      g.fillRect(x, y, 1, h);
      g.fillRect(x, y, w, 1);
      // Gray is drawn after white, so gray wins at the top-right and bottom-left corners where the
      // lines cross.
      g.setColor(Color.gray);
      g.fillRect(x + w - border.right, y, 1, h);
      g.fillRect(x, y + h - border.bottom, w, 1);
    }

    /**
     * Sets the opaqueness to false.
     *
     * @return false
     */
    public boolean isBorderOpaque() {
      return false;
    }

    /**
     * Return an insets object of 1px.
     *
     * @param comp The component to which the border is being drawn.
     * @return an insets object with top,left,right,bottom of 1px
     */
    public Insets getBorderInsets(Component comp) {
      // Must stay in step with paintBorder, which draws 1px lines and places the gray edges using
      // these insets.
      return new Insets(1, 1, 1, 1);
    }
  }
}
