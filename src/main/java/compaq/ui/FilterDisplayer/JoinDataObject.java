/*
 * Serializable description of one SQL join, made of a type, a table and an ON condition, which
 * getFullJoinStatement assembles.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

public class JoinDataObject implements Serializable
{
    String joinType;
    String joinTable;
    String joinWhere;
    
    /**
     * Leaves all three parts null for the setters to fill.
     */
    public JoinDataObject()
    {
        super();
        // do nothing
    }
    
    public JoinDataObject(String joinType, String joinTable, String joinWhere)
    {
        this.joinType = joinType;
        this.joinTable = joinTable;
        this.joinWhere = joinWhere;
    }
    
    public void setJoinType(String joinType)
    {
        this.joinType = joinType;
    }
    
    public String getJoinType()
    {
        return(joinType);
    }
    
    public void setJoinTable(String joinTable)
    {
        this.joinTable = joinTable;
    }
    
    public String getJoinTable()
    {
        return(joinTable);
    }
    
    public void setJoinWhere(String joinWhere)
    {
        this.joinWhere = joinWhere;
    }
    
    public String getJoinWhere()
    {
        return(joinWhere);
    }
        
    /**
     * With the values IPRangeListDataObject uses and forceNoTableLock true: "LEFT OUTER JOIN
     * IPAddress(NOLOCK) ON devices.deviceKey = IPAddress.deviceKey", with the hint right after the
     * table name.
     */
    public String getFullJoinStatement(boolean forceNoTableLock)
    {
        StringBuffer sb = new StringBuffer(64);
        sb.append(joinType);
        sb.append(" ");
        sb.append(joinTable);
        if (forceNoTableLock)
            sb.append("(NOLOCK)");
        sb.append(" ON ");
        sb.append(joinWhere);
        return(sb.toString());
    }

}
