/*
 * Records the caret on each mouse press and sets mouseflag, so the field's first text change keeps
 * that position instead of moving past the text end.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * class to handle mouse events
 */
class ConfigFieldMouseAdapter extends MouseAdapter {
    NodePanel parent;
    ConfigFieldClass self;

    /**
     * Constructor
      */
    public ConfigFieldMouseAdapter (NodePanel p, ConfigFieldClass s){
        parent = p;
	self = s;
    }

    public void mousePressed (MouseEvent e){
        self.lastcaretposition = self.getCaretPosition();
        self.mouseflag = true;
    }
}
