/*
 * Serializable name and speed pair, displayed as the speed, " MHz " and the raw name, for example
 * "733 MHz X". It has no hashCode override, so it is compared through equals, as in the tree
 * search and the saved vector.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import java.io.Serializable;

public class ProcessorTypeObject implements Serializable {

	String processorType;
    Integer processorSpeed;
	static final long serialVersionUID = 5310898947887576628L;

    public ProcessorTypeObject(String pType, Integer speed){
        processorType = pType;
        processorSpeed = speed;
    }

    public String getProcessorType() {
        // The name is trimmed on every read, so padded names still compare equal and go into SQL
        // without the spaces; toString uses the untrimmed field.
        return processorType.trim();
    }

    public Integer getProcessorSpeed(){
        return processorSpeed;
    }

    public String toString(){
        return processorSpeed.toString() + " MHz " + processorType;
    }

    /**
     * Equal only when the other object's trimmed name equals this object's trimmed name exactly, case-sensitive,
     * and the speeds match.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ProcessorTypeObject))
            return false;
        ProcessorTypeObject dObj = (ProcessorTypeObject) obj;
        String procType = dObj.getProcessorType();
		Integer procSpeed = dObj.getProcessorSpeed();
        if (procType.equals(this.getProcessorType()) && procSpeed.equals(this.processorSpeed))
            return true;
        else
            return false;
    }

}
