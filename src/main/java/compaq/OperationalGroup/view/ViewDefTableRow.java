/*
 * Holds one view definition as a plain record. The constructor sets all six fields, each field has
 * a getter and setter, and toString prints them all.
 */
package compaq.OperationalGroup.view;

/** 
 * ViewDefTableRow holds the definition of a view
 */
class ViewDefTableRow {

	/**
	 * The fields are package-private and take any value, since neither the constructor nor the
	 * setters check them.
	 */
	int viewId;
	int viewCount;
	String viewer;
	boolean bDefault;
	boolean bVisible;
	int	minUserClass;

	/**
	 * Populate ViewDefTableRow with the view values
	 */
	public ViewDefTableRow(int vId, int vCnt, String vwr, boolean bDef, boolean bVis, int mUc) {
		viewId = vId;
		viewCount = vCnt;
		viewer = vwr;
		bDefault = bDef;
		bVisible = bVis;
		minUserClass = mUc;
	}

	public void setViewId(int id){
		viewId = id;
	}

	public int getViewId(){
		return viewId;
	}

	public void setViewCount(int cnt){
		viewCount = cnt;
	}
	public int getViewCount(){
		 return viewCount;
	}

	public void setViewer(String vwr){
		 viewer = vwr;
	}

	public String getViewer(){
		return viewer;
	}

	/**
	 * The boolean accessors are named IsDefault and IsVisible and map to bDefault and bVisible.
	 */
	public void setIsDefault(boolean f){
		bDefault = f;
	}

	public boolean getIsDefault(){
		return bDefault;
	}

	public void setIsVisible(boolean f){
		bVisible = f;
	}

	public boolean getIsVisible(){
		return bVisible;
	}

	public void setMinUserClass(int minUc){
		minUserClass = minUc;
	}

	public int getMinUserClass(){
		return minUserClass;
	}

	/**
	 * Return a string representing this ViewDefTableRow
	 */
	public String toString() {
		// The output has an extra space before bDefault, bVisible and minUserClass, e.g.
		// "ViewDefTableRow [viewId=1,viewCount=2, viewer=..., ".
		return "ViewDefTableRow [viewId="
				+ viewId
				+ ",viewCount="
				+ viewCount
				+ ", viewer="
				+ viewer
				+ ", "
				+ " bDefault="
				+ bDefault
				+ ", "
				+ " bVisible="
				+ bVisible
				+ ", " 
				+ " minUserClass="
		 		+ minUserClass
		 		+ "]";
	}
 
}
