package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 * This class holds SQL where clause information.
 */

public class SQLWhereObject implements Serializable {
    private String whereString;
    private int joinValue;
    /**
     * The only join codes: 0 for OR, 1 for AND.
     */
    public final static int OR = 0;
    public final static int AND = 1;

    static final long serialVersionUID = -6583102543387960632L;

    /**
     * Constructor
     * 
     * @param whereString The SQL where string.
     * @param joinValue
     */
    public SQLWhereObject(String whereString, int joinValue) {
        this.whereString = whereString;
        this.joinValue = joinValue;
    }

    /**
     * Constructor
     * 
     */
    public SQLWhereObject() { }

    /**
     * Set the SQL where string.
     * 
     * @param str
     */
    public void setWhereString(String str) {
        whereString = str;
    }

    /**
     * Sets the join value.
     * 
     * @param joinValue
     */
    public void setJoinValue(int joinValue) {
        this.joinValue = joinValue;
    }

    /**
     * Gets the SQL where string.
     * 
     * @return The SQL where string.
     */
    public String getWhereString() {
        return whereString;
    }

    /**
     * Gets the join value.
     * 
     * @return The join value.
     */
    public String getJoinValue() {
        // Only 1 gives "AND "; every other value, including an unset field, gives "OR ". The
        // trailing space lets callers put the clause right after it.
        if(joinValue == AND)
            return new String("AND ");
        else
            return new String("OR ");
    }
}
