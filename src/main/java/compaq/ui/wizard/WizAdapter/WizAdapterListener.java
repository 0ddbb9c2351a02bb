/*
 * Callback for announcing the component a wizard now shows.
 */
package compaq.ui.wizard.WizAdapter;

import java.awt.Component;
import java.util.EventListener;

public interface 
WizAdapterListener extends EventListener
{
	public void PanelChanged(Component c);
}
