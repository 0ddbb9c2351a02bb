/*
 * Bundles a WizardData status record with a visual component, a component string and a dependency
 * list. The constructor builds the WizardData from nStatus, so any status other than 1 or 2 makes
 * construction throw WizardStatusException. The other members are plain accessors, and HandleError
 * does nothing.
 */
package compaq.ui.wizard.RunVector;

import compaq.ui.wizard.Dependencies.DependencyList;

import java.awt.Component;

//WNode Object
// Currently this is a Stub Object
public class WNode implements WizardExceptionInterface
{

    private WizardData m_WData;
    private String m_TheComponent;
    private Component visualComponent = null;

    private DependencyList DepList;


    public WNode(int nStatus) throws WizardStatusException
    {
        m_WData = new WizardData(nStatus);
        DepList = null;
        m_TheComponent = null;
    }

    public Component getVisualComponent(){
	return visualComponent;
    }

    public void setVisualComponent(Component c){
	visualComponent=c;
    }

    public String getTheComponent(){

	return m_TheComponent;
    }

    public void setTheComponent(String Comp){

	m_TheComponent=Comp;
    }
    
    public void setTheDependencyList(DependencyList Dep)
	{
	    DepList = Dep;
	}

    public DependencyList getTheDependencyList()
	{
	    return DepList;
	}

    
    public void HandleError(Object ExtraData)
    {
	}



}
