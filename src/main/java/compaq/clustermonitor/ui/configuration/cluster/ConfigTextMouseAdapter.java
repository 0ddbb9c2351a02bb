/*
 * On mouse press, records the area's caret and sets mouseflag, so its first text change keeps that
 * caret rather than jumping to the end.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigTextMouseAdapter extends MouseAdapter
{

    ClusterPanel parent;
    ConfigTextArea self;

    public ConfigTextMouseAdapter(ClusterPanel parent, ConfigTextArea self)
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
