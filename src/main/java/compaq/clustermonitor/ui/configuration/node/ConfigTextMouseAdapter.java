/*
 * Records the caret on each mouse press and sets mouseflag, so the area's text handler does not
 * reset the saved caret to one past the text end.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * class to handle mouse events
 */
class ConfigTextMouseAdapter extends MouseAdapter {
    NodePanel parent;
    ConfigTextArea self;
    /**
     * Constructor
     **/
    public ConfigTextMouseAdapter (NodePanel p, ConfigTextArea s) {
        parent = p;
        self = s;
    }
    public void  mousePressed(MouseEvent e) {
	self.lastcaretposition = self.getCaretPosition();
        self.mouseflag = true;
    }
}
