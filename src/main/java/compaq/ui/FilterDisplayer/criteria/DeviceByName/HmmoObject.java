/*
 * Immutable pair of a subclass string and a description. toString shows only the description,
 * while equals and hashCode both use both fields, so two instances with the same description but
 * different subclasses are distinct keys in hashed collections.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

public class HmmoObject implements Serializable {

    String hmmoSubClass;
    String hmmoDescription;
	static final long serialVersionUID = 8620567055865497262L;

    public HmmoObject(String hmmoSubClass, String hmmoDescription){
        this.hmmoSubClass = hmmoSubClass;
        this.hmmoDescription = hmmoDescription;
    }

    public String getHmmoSubClass() {
        return hmmoSubClass;
    }

    public String getHmmoDescription(){
        return hmmoDescription;
    }

    public String toString(){
        return hmmoDescription;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HmmoObject))
            return false;
        HmmoObject hObj = (HmmoObject) obj;
        String Desc1 = hObj.getHmmoDescription();
        String subClass1 = hObj.getHmmoSubClass();
        if (Desc1.equals(this.hmmoDescription) && subClass1.equals(this.hmmoSubClass))
            return true;
        else
            return false;
    }

    /**
     * Computed as description hash times 31 plus subclass hash, which keeps it consistent with
     * equals because equals compares the same two fields.
     */
    public int hashCode() {
        return hmmoDescription.hashCode() * 31 + hmmoSubClass.hashCode();
    }

}
