/*
 * Shows a UserPanel inside a scroll pane that fills the applet's content pane. init builds the
 * panel and has to run before initialize or stop, which call start and stop on it; userPanel is
 * null until init runs.
 */
package compaq.clustermonitor.ui.configuration.user;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.ScrollPane;

public class UserApplet extends WbemApplet {
  UserPanel userPanel;
  private ScrollPane scrollP;

  //Construct the applet
  public UserApplet() {
    this.scrollP = new ScrollPane( ScrollPane.SCROLLBARS_AS_NEEDED );
  }

  //Initialize the applet
  public void init() {
    super.init();

    userPanel = new UserPanel( this );
    scrollP.setBackground( Color.lightGray );
    scrollP.add( userPanel );
    // ... and increase increments
    Adjustable va = scrollP.getVAdjustable();
    // Multiplies the step of each scroll arrow by 50, so a unit increment of 1 becomes 50.
    va.setUnitIncrement(50 * va.getUnitIncrement());
    Adjustable ha = scrollP.getHAdjustable();
    ha.setUnitIncrement(50 * ha.getUnitIncrement());

    scrollP.doLayout();
    getContentPane().add( scrollP, "Center" );
  }

  //Start the applet
  public void start() {
    super.start();
  }

  //Stop the applet
  public void stop() {
    super.stop();
    userPanel.stop();
  }

  //Destroy the applet
  public void destroy() {
    super.destroy();
  }

  public void initialize() {
    userPanel.start();
  }

}
