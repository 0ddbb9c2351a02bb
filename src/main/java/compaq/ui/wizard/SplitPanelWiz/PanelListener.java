package compaq.ui.wizard.SplitPanelWiz;

import java.awt.Component;
import java.util.EventListener;

/**
 * Generic PanelListener
 * Notified when the panel shown in the wizard changes.
 *
 */
public interface PanelListener extends EventListener
{
	/**
	 * Generic Panel Changed Function
	 * This function needs to be implemented in order to adjust the contents
	 * of the sub panel.
	 *
	 * @param newPanel Instance of a <Component>
	 */
	public void PanelChanged(Component newPanel);
}
