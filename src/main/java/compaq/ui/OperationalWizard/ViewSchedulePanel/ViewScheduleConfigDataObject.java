/*
 * Serializable holder for a view type, name, function id, operation id and a Vector of scheduler
 * objects, filled through constructor or setters. Several getters replace missing values with
 * defaults on read and store them back into the field.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.io.Serializable;
import java.util.Vector;

/**
 * Data object holding the view type, function and operation ids
 * and the vector of scheduler objects.
 */
public class ViewScheduleConfigDataObject implements Serializable{
	String functionId = null;
	String operationId = null;
	Vector schedulerObjectVector = null;
	String name;
	String viewType;
	static final long serialVersionUID = -904315854698325447L;

	public ViewScheduleConfigDataObject (){
	}
	public ViewScheduleConfigDataObject (String viewType, String fId, String oId, Vector v) {
	    this.viewType = viewType;
		functionId = fId;
		operationId = oId;
		schedulerObjectVector = v;
	}
	public String getViewType(){
	    return viewType;
	}
	public String getName(){
		if(name == null) name = "";
		return name;
	}
	public String getFunctionId(){
		// A null id is replaced with "-1" and kept, so the field is no longer null after this
		// call.
		if (functionId == null) functionId = "-1";
		return functionId;
	}
	public String getOperationId(){
		// Both null and "0" become "-1" and are stored; for example, after setOperationId("0"),
		// this returns "-1" and the field itself now holds "-1".
		if (operationId == null || "0".equals(operationId)) operationId = "-1";
		return operationId;
	}
	public Vector getSchedulerObjectVector(){
		return schedulerObjectVector;
	}
	public void setName (String str){
		name = str;
	}
	public void setFunctionId (String id){
		functionId = id;
	}
	public void setOperationId (String id){
		operationId = id;
	}
	public void setSchedulerObjectVector (Vector v){
		schedulerObjectVector = v;
	}
	public void setViewType (String str){
	    viewType = str;
	}
}//ends ViewScheduleConfigDataObject
