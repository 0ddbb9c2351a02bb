package compaq.ui.wizard.Dependencies;

import java.util.Vector;

/** 
 *
 * The Class describes a dependency list that stores associations 
 * to the name of the 'dependee' panel name.  In this context a
 * 'dependee' consists of the information that when updated by the
 * user requires an update of the information contained within the dependent.
 * 
 */
public class DependencyList {
    
    private Vector dependencies = new Vector();
    
    /**
     * Package-private; code outside this package creates lists through CreateDependencyList.
     */
    DependencyList() {
    }

    public boolean isEmpty() {
        return dependencies.isEmpty();
    }

    public static DependencyList CreateDependencyList() {
        return new DependencyList();   
    }

    public boolean AddDependency(DependencyElement DepEl) {
        // Names are unique: an element whose name is already present is rejected and false is
        // returned.
        if(FindDependency(DepEl.getDependencyName()) == null) {
            dependencies.addElement(DepEl);
            return true;
        } else return false;
    }

    public boolean RemoveDependency(DependencyElement DepEl) {
        // DependencyElement does not override equals, so only the same instance is removed, not
        // one with an equal name.
        return (dependencies.removeElement(DepEl));
    }

    public DependencyElement FindDependency(String dependencyName) {
        int pS = dependencies.size();
        DependencyElement DepEl;
        for(int i = 0; i < pS; i++) {   
            DepEl = (DependencyElement)dependencies.elementAt(i);
            // The == check matches two null names; equals matches distinct String objects with the
            // same text.
            if(DepEl.getDependencyName() == dependencyName
                    || (dependencyName != null && dependencyName.equals(DepEl.getDependencyName()))) {
                return DepEl;
            }
        }
        return null;
    }    

    /**
     * Matches by identity only, unlike the lookup by name.
     */
    public DependencyElement FindDependency(DependencyElement dep) {
        int pS = dependencies.size();
        DependencyElement DepEl;
        for(int i = 0; i < pS; i++) {   
            DepEl = (DependencyElement)dependencies.elementAt(i);
            if(DepEl == dep) {
                return DepEl;
            }
        }
        return null;
    }    

    
}
