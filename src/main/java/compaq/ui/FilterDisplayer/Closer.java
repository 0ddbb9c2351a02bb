/*
 * A window listener that hides its window on a close request without disposing it.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Closer extends WindowAdapter {
    public void windowClosing(WindowEvent wE) {
        Window w = wE.getWindow();
        w.setVisible(false);
    }
}
