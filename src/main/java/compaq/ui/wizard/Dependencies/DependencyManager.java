/*
 * Finds a panel's dependency list by class name, through the run vector given at construction.
 */
package compaq.ui.wizard.Dependencies;

import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;

/** 
 *
 * The Class describes the dependency manager for the wizard application. 
 * 
 */
public class DependencyManager {
    
    private TheRunVector m_RunVector;
    
    public DependencyManager( TheRunVector RunVect) {
        m_RunVector = RunVect;
    }
    
    /**
     * Returns null when the run vector has no node for ClassName, so callers must check before
     * use.
     */
    DependencyList getDependencyList(String ClassName) {
        PanelInfo Node;
        if((Node = m_RunVector.getWNodeByClassName(ClassName)) != null) {
            return Node.getTheDependencyList();
        }
        return null;
    }
    
}
