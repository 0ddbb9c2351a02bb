/*
 * ActionListener that sends add-all button clicks to addAll_actionPerformed on the
 * ConfigDualListBox given at construction.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigDualListBox_addAll_actionAdapter implements ActionListener {
    ConfigDualListBox adaptee;

    ConfigDualListBox_addAll_actionAdapter(ConfigDualListBox adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.addAll_actionPerformed(e);
    }
}
