package compaq.clustermonitor.ui.configuration;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The <B>CMGroupBox</B> class enhances JPanel to provide a consistent user
 * interface
 */
public class CMGroupBox
    extends JPanel {

  /**
   * Set up the composite border and sets the container to non-opaque.
   */
  public CMGroupBox() {
    // Non-opaque by default so the parent's background shows through.
    this(false);
  }

  /**
   * Set up the composite border and sets the container opaqueness.
   *
   * @param opaqueFlag specifies opaqueness of the container
   */
  public CMGroupBox(boolean opaqueFlag) {
    super();
    setOpaque(opaqueFlag);
    // Bevel on the outside, then 10px of padding above and below and 5px left and right between
    // the bevel and the contents.
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.
                                                 createBevelBorder(
        BevelBorder.LOWERED, Color.white, Color.gray, Color.white,
        Color.gray),
                                                 BorderFactory.
                                                 createEmptyBorder(10, 5,
        10, 5)));
  }
}
