/*
 * Serializable record that ties a named criteria instance to its criteria id, a boolean inclusion
 * flag and its CriteriaDataObject.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

public class InstanceDefinitionObject implements Serializable
{
    String instance_id;
    String criteria_id;
    boolean inclusion;
    CriteriaDataObject data;
    
    static final long serialVersionUID = -6179797235764119309L;
    
    public InstanceDefinitionObject(String name, String c_id, boolean incl, CriteriaDataObject data)
    {
        instance_id = name;
        criteria_id = c_id;
        inclusion = incl;
        this.data = data;
    }
    
    public String getInstance_id()
    {
        return(instance_id);
    }
    
    public String getCriteria_id()
    {
        return(criteria_id);
    }
    
    public boolean getInclusion()
    {
        return(inclusion);
    }
    
    public CriteriaDataObject getData()
    {
        return(data);
    }
    
    public String toString() 
    {
        String bool;
        if (inclusion)
            bool = "true";
        else
            bool = "false";
        // For ("ip1", "7", false, data) this gives "ip1; 7; false; " followed by the data's text;
        // data must not be null.
        return instance_id+"; "+criteria_id+"; "+bool+"; "+data.toString();
    }
}
