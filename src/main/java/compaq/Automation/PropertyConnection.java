/*
 * Describes a connection that carries a named property from one component to another, each side
 * given by a level and a component number. Both ends start unindexed; fromIndex and toIndex stay 0
 * and name stays null until their setters are called.
 */
package compaq.Automation;

import java.io.Serializable;

public class PropertyConnection extends AutomationConnection implements Serializable {

    String fromPropertyName;
    String toPropertyName;
    boolean isfrom;
    boolean isto;
    int fromIndex;
    int toIndex;
    String name;

    public PropertyConnection(int fromLevel,int fromComponent,int toLevel,int toComponent,String fromPropertyName, String toPropertyName) {
        super(fromLevel,fromComponent,toLevel,toComponent,false);
        this.fromPropertyName = fromPropertyName;
        this.toPropertyName = toPropertyName;
        // The index values are read together with these flags, which stay false unless
        // setIsFromIndexed or setIsToIndexed sets them.
        isfrom = false;
        isto = false;
    }

    public String getFromPropertyName() {
        return fromPropertyName;
    }

    public String getToPropertyName() {
        return toPropertyName;
    }

    public boolean isFromIndexed() {
        return isfrom;
    }

    public boolean isToIndexed() {
        return isto;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    public String getName() {
        return name;
    }

    public void setIsFromIndexed(boolean b) {
        isfrom = b;
    }

    public void setIsToIndexed(boolean b) {
        isto = b;
    }

    public void setFromIndex(int index) {
        fromIndex = index;
    }

    public void setToIndex(int index) {
        toIndex = index;
    }

    public void setName(String n) {
        name = n;
    }


}
