/*
 * On mouse press, stores the field's current caret and sets mouseflag, so the field's first text
 * change keeps that caret instead of the end of the text.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigFieldMouseAdapter extends MouseAdapter
{

    ClusterPanel parent;
    ConfigFieldClass self;

    public ConfigFieldMouseAdapter(ClusterPanel parent, ConfigFieldClass self)
    { // CONSTRUCTOR
	super();
	this.parent = parent;
	this.self = self;
    }

    public void mousePressed(MouseEvent e)
    {
	self.lastcaretposition = self.getCaretPosition();
	self.mouseflag = true;
    }



}
