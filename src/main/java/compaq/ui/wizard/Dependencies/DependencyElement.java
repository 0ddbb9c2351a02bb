package compaq.ui.wizard.Dependencies;

/** 
 *
 * The Class describes an element that should be 
 * incorporated into the dependency list class.
 *
 * The DependencyList class consists of an array of these objects.
 * 
 */
public class DependencyElement {
    /** 
     * Name of the parent dependent. 
     */
    private String dependencyName;
    
    /** 
     * This indicates whether the name of the dependent panel has been changed.
     * This is a external flag that must be updated.
     */
    private boolean ValChanged;
    
    /**
     * Constructs a Dependency Element with the given dependency name.
     *
     */
    public DependencyElement(String DepName){
        // Copies the name. A null DepName throws NullPointerException here, while
        // setDependencyName accepts null.
        dependencyName = new String(DepName);
        ValChanged = false;
    }
    
    /**
     * Returns the name of the dependent panel.
     */
    public String getDependencyName(){ return dependencyName; }
    
    /**
     * Sets the name of the parent dependent to the specified name.
     */
    public void setDependencyName(String Dep){ dependencyName = Dep; }
    
    /**
     * Sets the state of the Value Changed flag to the specified state.
     */
    public void setValChanged(boolean bVal){ ValChanged = bVal; } 
    
    /**
     * Returns the state of the Value Changed flag. 
     */
    public boolean getValChanged(){return ValChanged;}
}
