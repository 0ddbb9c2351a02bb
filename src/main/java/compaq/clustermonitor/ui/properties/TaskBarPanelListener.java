/*
 * Callback for clicks on the Apply button of TaskBarPanel.
 */
package compaq.clustermonitor.ui.properties;

import java.awt.event.ActionEvent;

public interface TaskBarPanelListener
{
    public void taskBarEventOccurred(ActionEvent e);
}
