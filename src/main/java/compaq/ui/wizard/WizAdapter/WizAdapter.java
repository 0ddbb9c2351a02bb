/*
 * Passes PanelChanged notifications to a Wiz panel and exposes that panel. After destroy clears
 * the target, PanelChanged and getWizPanel no longer reach it.
 */
package compaq.ui.wizard.WizAdapter;

import compaq.ui.wizard.SplitPanelWiz.Wiz;

import java.awt.Component;

public class
WizAdapter implements WizAdapterListener
{
	protected Wiz m_theTarget;
	protected Class m_theTargetClass;

	public void
	PanelChanged(Component c)
	{
		m_theTarget.PanelChanged(c);
	}

	public Wiz
	getWizPanel()
	{
		return m_theTarget;
	}

	public
	WizAdapter(Wiz target)
	{
		m_theTarget = target;
		m_theTargetClass = target.getClass();
	}

	public void
	destroy()
	{
		m_theTarget = null;
		m_theTargetClass = null;
	}
}
