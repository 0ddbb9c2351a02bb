/*
 * Criteria data for an IP address range filter: a Vector of IPData ranges plus the SRModel they
 * came from. It yields a WHERE fragment over IPAddress.IPAddressNumber, relying on the
 * devices-to-IPAddress join added in setServerSideQueryData, and a display string that lists the
 * ranges. Ranges come either from the dialog's SRModel through addIPRanges or as a raw Vector
 * through setCriteriaDataValues, which wraps them in a new SRModel. reset empties both.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.SelectRange.IPData;
import compaq.ui.SelectRange.SRModel;

import java.util.Enumeration;
import java.util.Vector;

public class  IPRangeListDataObject extends CriteriaDataObject
{
    /**
     * Holds IPData entries; addIPRanges, setCriteriaDataValues and reset replace the whole Vector
     * rather than editing it.
     */
    protected Vector selectedVector = new Vector(20);
    private String toStringText = "IP Address Range Filter";
    
    public void setServerSideQueryData ()
    {
        // A left outer join keeps devices with no IPAddress row in the join; the WHERE fragment
        // then does the filtering.
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPAddress", "devices.deviceKey = IPAddress.deviceKey"));
    }
    
    /**
     * Model for the dialog to display; null after reset.
     */
    protected SRModel srmData;
    
    static final long serialVersionUID = 6842057779039887674L;   
    
    public String toString()
    {
        // Delegates with the language fixed to "en".
        return(toString("en"));
    }
    
    /**
     * With an empty list, returns the fixed title.
     */
    public String toString(String language)
    {
        // rebuilt on each call so the text follows the current ranges
        if (!selectedVector.isEmpty())
        {
            // Two ranges render as "first; second", with the separator only between items.
            int count = selectedVector.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < count; i++)
            {
                IPData sr = (IPData)selectedVector.elementAt(i);
                sb.append(sr.toString());
                if (i < count - 1)
                    sb.append("; ");
            }
            
            return(sb.toString());
        }
        return(toStringText);
    }
    public SRModel getSRDataModel()
    {
        return(srmData);
    }
    
    public boolean isEmpty()
    {
        return(selectedVector.isEmpty());
    }
    

                
    public  void addIPRanges(SRModel srm)
    {
        // replace the held ranges with what is in the visual IP range list
        srmData = srm;
        // Both the model and the range vector are replaced with what the dialog's model holds.
        selectedVector = srm.getSRList();
    }
    
    public  void clearFilterIPAdresses()
    {
            // After reset toString returns the fixed title and getIncludeWhereString yields "( )
            // ".
            selectedVector = new Vector(1);
            srmData = null;
    }
    
    public Enumeration getNameEnum()
    {
        return(selectedVector.elements());
    }

 
       /*
     * part of an expression like ...
     * ( IPAddress.IPAddressNumber = 16921106 OR IPAddress.IPAddressNumber = 16921234 ) 
     */
    public String getIncludeWhereString()
    {
        // Builds one parenthesised group; a single BETWEEN range from 16921106 to 16921234 gives
        // "( IPAddress.IPAddressNumber >= 16921106 AND IPAddress.IPAddressNumber <= 16921234) ",
        // and an empty list gives "( ) ".
        Enumeration nE = getNameEnum();
        StringBuffer sb = new StringBuffer(256);
        IPData d = null;
        int option = 0;
        boolean firstItem = true;

        {
            // one clause per range, joined with OR
            sb.append("( ");
            while (nE.hasMoreElements())
            {
                // " OR " goes before every item except the first; since AND binds tighter than OR
                // in SQL, each range's pair stays grouped.
                if (!firstItem)
                    sb.append(" OR ");
                firstItem = false;
                d = (IPData) nE.nextElement();
                option = d.getSelectedDataMode();

                if(option == IPData.BETWEEN_RANGE_OPTION) // 'isRange'
                {
                    // Equal endpoints collapse to a single equality test.
                    if(d.getFromIPNumber() == d.getToIPNumber())
                    {
                            sb.append( "IPAddress.IPAddressNumber = " );
                            sb.append(d.getFromIPNumber());
                    }
                    else
                    {
                        if(d.getFromIPNumber() < d.getToIPNumber())
                        {
                            sb.append( "IPAddress.IPAddressNumber >= ");
                            sb.append(d.getFromIPNumber());
                            sb.append(" AND ");
                            sb.append("IPAddress.IPAddressNumber <= ");
                            sb.append(d.getToIPNumber());
                        }
                        else // must be from > to, so reverse vals
                        {
                            // Reversed endpoints swap roles: from 20 and to 10 give "<= 20 AND >=
                            // 10".
                            sb.append( "IPAddress.IPAddressNumber <= ");
                            sb.append(d.getFromIPNumber());
                            sb.append(" AND ");
                            sb.append("IPAddress.IPAddressNumber >= ");
                            sb.append(d.getToIPNumber());
                        }
                    }
                }
                else
                {
                    // Single-value modes use getIPNumber; GREATER_THAN is strict, and any other
                    // mode is treated as a strict less-than.
                    if(option == IPData.GREATER_THAN_OPTION) // 'greater than'
                    {
                        sb.append( "IPAddress.IPAddressNumber > " );
                        sb.append(d.getIPNumber());
                    }
                    else // 'less than'
                    {
                        sb.append( "IPAddress.IPAddressNumber < " );
                        sb.append(d.getIPNumber());
                    }
                }
            }
            sb.append(") ");
        }
        return(sb.toString());   
    }    
       
    /*
     * the include expression with NOT in front of it
     */
    public String getExcludeWhereString()
    {
        StringBuffer sb = new StringBuffer(256);        
        // Example: " NOT ( IPAddress.IPAddressNumber = 5) ".
        sb.append(" NOT ");
        sb.append(getIncludeWhereString());
        return(sb.toString());  
    }
    
    public void setCriteriaDataValues(CriteriaDataObject criteriaData)
    {
        // Takes the ranges of another object of this type; any other subclass throws
        // ClassCastException here.
        setCriteriaDataValues(((IPRangeListDataObject)criteriaData).getCriteriaDataValues());
    }
    
    public void setCriteriaDataValues(Object criteriaData)
    {
        selectedVector = (Vector) criteriaData;
        // Wraps the incoming vector in a fresh SRModel so the dialog can display it.
        srmData = new SRModel();
        srmData.setSRList(selectedVector);
    }
    
    public Object getCriteriaDataValues()
    {
        return(selectedVector);
    }
    
    /**
     * Called by HotDialog on first open; the ranges arrive only through the setters.
     */
    public void getData()
    {
        // Nothing happens now
    }

    public void reset()
    {
        clearFilterIPAdresses();
    }
}
