/*
 * Holds a display name and an optional view id; the one-argument constructor leaves the id null,
 * and toString shows the name.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

public class TempViewObj {
	String name = null;
	String viewId = null;
	public TempViewObj (String name, String id) {
		this.name = name;
		viewId = id;
	}
	public TempViewObj (String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public String getViewId(){
		return viewId;
	}
	public String toString () {
		return name;
	}
}//ends TempViewObj
