/*
 * Lifecycle callbacks for a wizard panel: Init, Run and Stop each take a BaseEvent, and Stop hands
 * a boolean back to its caller.
 */
package compaq.ui.wizard.PanelInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;

import java.util.EventListener;

public interface RunInterfaceListener extends EventListener
{
	public void Init( BaseEvent e );
	public void Run( BaseEvent e );
	public boolean Stop( BaseEvent e );
}
