/*
 * ActionListener that sends add-one button clicks to addOne_actionPerformed on the
 * ConfigDualListBox given at construction.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigDualListBox_addOne_actionAdapter implements ActionListener {
    ConfigDualListBox adaptee;

    ConfigDualListBox_addOne_actionAdapter(ConfigDualListBox adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.addOne_actionPerformed(e);
    }
}
