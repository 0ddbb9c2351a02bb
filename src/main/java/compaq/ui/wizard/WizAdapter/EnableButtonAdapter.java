/*
 * Forwards button enable, disable and state calls to a ButtonPanel, but routes Finish and Save As
 * through the run vector. When the run vector reports a next node, asking for Finish or Save As
 * enables Next instead. reallyEnableFinish sets a lock so that later enableNext calls also enable
 * Finish and Save As. setRV must be called before any Finish or Save As call, since those read rv.
 */
package compaq.ui.wizard.WizAdapter;

import compaq.ui.baseapplet.WbemComponentDestroyable;
import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.SplitPanelWiz.ButtonPanel;

public class EnableButtonAdapter
implements WbemComponentDestroyable
{
	protected ButtonPanel m_theTarget;
	protected Class m_theTargetClass;
	private PanelInfo source;
	private TheRunVector rv;
	/**
	 * Set only by reallyEnableFinish and cleared only by reallyDisableFinish.
	 */
	private boolean finishLock=false;

	public
	EnableButtonAdapter(ButtonPanel target)
	{
		m_theTarget = target;
		m_theTargetClass = target.getClass();
	}

	public void
	destroy()
	{
		m_theTarget = null;
		rv=null;
		m_theTargetClass = null;
		source = null;
	}


	public void
	setSaveAsAdapter(FinishAdapter sA)
	{
		m_theTarget.setSaveAsAdapter(sA);
	}

	public void
	setRV(TheRunVector r)
	{
		rv = r;
	}

	public TheRunVector
	getRV()
	{
		return rv;
	}

	public void
	enableNext()
	{
		m_theTarget.enableNext();
		if(finishLock)
		{
			m_theTarget.enableFinish();
			m_theTarget.enableSaveAs();
		}
	}
	public void
	disableNext()
	{
		m_theTarget.disableNext();
		// Finish is always disabled here, whatever finishLock holds.
		m_theTarget.disableFinish();
	}
	public void
	enableFinish()
	{
		// A null next node means this panel is the last one, so Finish is offered directly.
		if(rv.getNextWNode()==null)
		{
			m_theTarget.enableFinish();
		}
		else
		{
			// With finishLock true, enableNext turns on Finish and Save As, and the next line
			// turns Finish off again, leaving Next and Save As enabled.
			enableNext();
			m_theTarget.disableFinish();
		}
	}
	public void
	disableFinish()
	{
		// disableNext also disables Finish, so with a next node both Next and Finish end up off.
		if(rv.getNextWNode()!=null)disableNext();
		m_theTarget.disableFinish();
	}
	public void
	enableSaveAs()
	{
		if(rv.getNextWNode()==null)
		{
			m_theTarget.enableSaveAs();
		}
		else
		{
			// With finishLock true, this leaves Next and Finish enabled and Save As disabled.
			enableNext();
			m_theTarget.disableSaveAs();
		}
	}
	public void
	disableSaveAs()
	{
		if(rv.getNextWNode()!=null)disableNext();
		m_theTarget.disableSaveAs();
	}
	public void
	enablePrevious()
	{
		m_theTarget.enablePrevious();
	}
	public void
	disablePrevious()
	{
		m_theTarget.disablePrevious();
	}
	public void
	enableCancel()
	{
		m_theTarget.enableCancel();
	}
	public void
	disableCancel()
	{
		m_theTarget.disableCancel();
	}
	public void
	enableHelp()
	{
		m_theTarget.enableHelp();
	}
	public void
	disableHelp()
	{
		m_theTarget.disableHelp();
	}

	public boolean
	getStatePrevious()
	{
		return m_theTarget.getStatePrevious();
	}
	public boolean
	getStateNext()
	{
		return m_theTarget.getStateNext();
	}
	public boolean
	getStateFinish()
	{
		return m_theTarget.getStateFinish();
	}
	public boolean
	getStateSaveAs()
	{
		return m_theTarget.getStateSaveAs();
	}
	public boolean
	getStateCancel()
	{
		return m_theTarget.getStateCancel();
	}

	public void
	reallyEnableFinish()
	{
		m_theTarget.enableFinish();
		m_theTarget.enableSaveAs();
		finishLock=true;
	}
	public void
	reallyDisableFinish()
	{
		m_theTarget.disableFinish();
		m_theTarget.disableSaveAs();
		finishLock=false;
	}
}
