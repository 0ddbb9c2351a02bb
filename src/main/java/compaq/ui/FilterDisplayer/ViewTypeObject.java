/*
 * Serializable pair of an integer view type and its display title, both stored as given and
 * returned through getters.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

public class ViewTypeObject 
  implements Serializable {

	String viewTypeTitle;
	Integer viewType;

	static final long serialVersionUID = 4469697201538172104L;


	public ViewTypeObject(Integer type,
	  	String title) {
		viewType = type;
		viewTypeTitle = title;
	}


	public String getViewTypeTitle() {
		return viewTypeTitle;
	}

	public  Integer getViewType() {
  	return viewType;
	}

}
