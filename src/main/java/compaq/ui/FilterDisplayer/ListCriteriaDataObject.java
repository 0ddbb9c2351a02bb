/*
 * Abstract criteria data that adds accessors for a saved-object Vector, a Boolean do-once flag and
 * a tree root node; implementations decide what these hold.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ListCriteriaDataObject extends CriteriaDataObject implements Serializable
{
    static final long serialVersionUID = 5751775304040614437L;
    
    public abstract void setSavedObjects(Vector savedObjects);
    public abstract Vector getSavedObjects();
    public abstract Boolean getDoOnce();
    public abstract DefaultMutableTreeNode getRoot();
}
