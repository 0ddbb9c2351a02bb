/*
 * Disables the whole applet while a dialog is open and re-enables it on close, after which each of
 * the two button adapters rechecks its own button.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemApplet;

public class DialogOpenCloseListener {
  ButtonEnableObject buttonEnableAdapter1;
  ButtonEnableObject buttonEnableAdapter2;
  WbemApplet app;

  public DialogOpenCloseListener(WbemApplet app, ButtonEnableObject buttonEnableAdapter1, ButtonEnableObject buttonEnableAdapter2) {
    this.app = app;
    this.buttonEnableAdapter1 = buttonEnableAdapter1;
    this.buttonEnableAdapter2 = buttonEnableAdapter2;
  }

  public void openWindow() {
    WbemApplet.setAllEnabled(false, app);
  }

  public void closeWindow() {

    WbemApplet.setAllEnabled(true, app);

    // These run after the blanket enable, so the state each adapter sets on its button is the one
    // that remains.
    buttonEnableAdapter1.checkButton();
    buttonEnableAdapter2.checkButton();
  }

   protected void finalize() throws Throwable {
      app = null;
      buttonEnableAdapter1 = null;
      buttonEnableAdapter2 = null;
      super.finalize();
    }

}
