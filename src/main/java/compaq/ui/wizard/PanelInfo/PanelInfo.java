/*
 * Abstract base for one wizard panel: it stores the panel's component, category name, images,
 * child count, next-class string, logical connector, dependency list and button adapter, and
 * leaves Init, Run and Stop to subclasses. Each enable/disable method forwards to the
 * EnableButtonAdapter given through setBA, so setBA must be called before any of them or they
 * throw NullPointerException. The constructor fills the dependency list through
 * DependencyList.CreateDependencyList, and destroy clears the adapter, dependency list and
 * connector.
 */
package compaq.ui.wizard.PanelInfo;

import compaq.ui.wizard.Dependencies.DependencyList;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

import java.awt.Component;
import java.awt.Image;
import java.io.Serializable;

public abstract class PanelInfo implements RunInterfaceListener, Serializable
{
	private boolean bDefaultData = false, lastPanel;
	private String CategoryName = new String("default");
	private Component VisualElement;
	private LogicalConnector m_logCon = null;
	private int NumChildren;
	private Image CollapsedImage, ExpandedImage;
	/**
	 * Starts as an empty string rather than null, so getNextClassSelection returns a non-null
	 * value until a setter passes null.
	 */
	private String NextClassSelection = new String();
	private EnableButtonAdapter ba;
       
       public abstract void Init(BaseEvent e);

	public abstract void Run( BaseEvent e );

	public abstract boolean Stop( BaseEvent e );


	public void setLastPanel(boolean b)
	{
		lastPanel = b;
	}

	public void setLogicalConnector(LogicalConnector lC)
	{
		m_logCon = lC;
	}

	public void setVisualElement(Component Comp)
	{
		VisualElement = Comp;
	}

	public void setbDefaultData(boolean bData)
	{
		bDefaultData = bData;
	}

	public void setCategory(String cat)
	{
		CategoryName = cat;
	}

	public void setCollapsedImage(Image Im)
	{
		CollapsedImage = Im;
	}

	public void setExpandedImage(Image Im)
	{
		ExpandedImage = Im;
	}

	/**
	 * Each button method below passes straight to ba with no null check.
	 */
	public void enableNext()
	{
		ba.enableNext();
	}

	public void disableNext()
	{
		ba.disableNext();
	}

	public void enableFinish()
	{
		ba.enableFinish();
	}

	public void disableFinish()
	{
		ba.disableFinish();
	}

	public void enableSaveAs()
	{
		ba.enableSaveAs();
	}

	public void disableSaveAs()
	{
		ba.disableSaveAs();
	}

	public void enablePrevious()
	{
		ba.enablePrevious();
	}

	public void disablePrevious()
	{
		ba.disablePrevious();
	}

	public void enableCancel()
	{
		ba.enableCancel();
	}

	public void disableCancel()
	{
		ba.disableCancel();
	}

	public void enableHelp()
	{
		ba.enableHelp();
	}

	public void disableHelp()
	{
		ba.disableHelp();
	}

	public boolean getLastPanel()
	{
		return lastPanel;
	}

	public LogicalConnector getLogicalConnector()
	{
		return m_logCon;
	}

	public Component getVisualElement()
	{
		return VisualElement;
	}

	public boolean getbDefaultData()
	{
		return bDefaultData;
	}

	public String getCategory()
	{
		return CategoryName;
	}

	public Image getCollapsedImage()
	{
		return CollapsedImage;
	}

	public Image getExpandedImage()
	{
		return ExpandedImage;
	}

	public void setTheDependencyList(DependencyList Dep)
	{
		DepList = Dep;
	}

	public DependencyList getTheDependencyList() 
	{
		return DepList;
	}
	
	/**
	 * Returns the same field as getTheDependencyList.
	 */
	public DependencyList getDependencyList() 
	{
		return DepList;
	}

	public String getNextClassSelection() {
		return NextClassSelection;
	}

	public void setNextClassSelection(String Selection) {
		NextClassSelection = Selection;
	}

	public void setNumChildren(int n) {
		NumChildren = n;
	}

	public int getNumChildren() {
		return NumChildren;
	}

	public EnableButtonAdapter getEnableButtonAdapter()
	{
		return ba;
	}

	public void setBA(EnableButtonAdapter b)
	{
		ba = b;
	}

	/**
	 * After this call the button methods throw NullPointerException and the dependency getters
	 * return null until setBA and setTheDependencyList are called again.
	 */
	public void destroy()
	{
		ba = null;
		DepList = null;
		m_logCon = null;
	}

	/**
	 * Protected so subclasses can reach the list directly; the constructor replaces this null with
	 * a created list.
	 */
	protected DependencyList DepList = null;

	/**
	 * A fixed serialVersionUID keeps serialized panels readable while the class keeps compatible
	 * fields.
	 */
	static final long serialVersionUID=2503361096128369350L;

        public PanelInfo()
        {
            DepList = DependencyList.CreateDependencyList();
            }

}
