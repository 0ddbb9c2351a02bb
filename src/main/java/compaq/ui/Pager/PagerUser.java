package compaq.ui.Pager;

import java.io.Serializable;

/**
 * Class to store a user name and check state.
 */
public class PagerUser implements Serializable
{

    /**
     * Private variables.
     */
    private String my_Name;
    /**
     * This is the check state named in the class comment. It can be changed after construction
     * through setPageable.
     */
    private boolean my_isPageable;

    /**
     * Create a PagerUser from a name and a pageable state.
     */
    public PagerUser(String strName, boolean isPageable)
    {
        // The name is stored exactly as given, with no null or empty check.
        my_Name = strName;
        my_isPageable = isPageable;
    }

    /**
     * Set the PagerUser's name.
     @param strName PagerUser's name
     @return Void
     */
    public void setName(String strName)
    {
        my_Name = strName;
    }

    /**
     * Get the PagerUser's name.
     @return String
     */
    public String getName()
    {
        return my_Name;
    }

    /**
     * Set the PagerUser's pageable state.
     @param isPageable PagerUser's "is pageable" state.
     @return Void
     */
    public void setPageable(boolean isPageable)
    {
        my_isPageable=isPageable;
    }

    /**
     * Return the "is pageable" state.
     @return boolean
     */
    public boolean isPageable()
    {
        return my_isPageable;
    }
}
