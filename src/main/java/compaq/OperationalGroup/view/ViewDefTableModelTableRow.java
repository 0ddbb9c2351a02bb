/*
 * Holds one column of a view's table model as a plain record. The constructor fills all eleven
 * fields at once, each field has a matching getter and setter, and toString prints every field.
 */
package compaq.OperationalGroup.view;

/** 
 * ViewDefTableModelTableRow holds the definition of one column
 * of a view's table model
 */
class ViewDefTableModelTableRow {

	/**
	 * The fields are package-private, so code in this package can read or change them without
	 * going through the accessors.
	 */
	int viewId;
	int columnCount;
	String columnName;
	boolean bVisible;
	String resourceClassName;
	String resourceSubClass;
	String cellRenderer;
	int columnOrder;
	int columnSize;
	String columnSorter;
	boolean bDefaultSort;
	
	/**
	 * Populate ViewDefTableModelTableRow with the column values
	 */
	public ViewDefTableModelTableRow(
			int vId,
			int cCnt,
			String cName,
			boolean bVis,
			String rscClassName,
			String rscSubclass,
			String cellRend,
			int colOrder,
			int colSize,
			String colSorter,
			boolean bDefSort) {
	
				// The values are stored exactly as passed, with no null or range checks. A null
				// string stays null and toString prints it as "null".
				viewId = vId;
				columnCount = cCnt;
				columnName = cName;
				bVisible = bVis;
				resourceClassName = rscClassName;
				resourceSubClass = rscSubclass;
				cellRenderer = cellRend;
				columnOrder = colOrder;
				columnSize = colSize;
				columnSorter = colSorter;
				bDefaultSort = bDefSort;	
	}

	public void setViewId(int id){
		viewId = id;
	}

	public int getViewId(){
		return viewId;
	}

	public void setColumnCount(int cnt){
		columnCount = cnt;
	}
	public int getColumnCount(){
		 return columnCount;
	}

	public void setColumnName(String cName){
		 columnName = cName;
	}

	public String getColumnName(){
		return columnName;
	}

	/**
	 * The accessor names drop the "b" prefix: setIsVisible and getIsVisible work on bVisible.
	 */
	public void setIsVisible(boolean f){
	bVisible = f;
	}

	public boolean getIsVisible(){
		return bVisible;
	}

	public void setResourceClassName(String rcName){
		resourceClassName = rcName;
	}

	public String getResourceClassName(){
		return resourceClassName;
	}

	public void setResourceSubClass(String rscName){
	resourceSubClass = rscName;
	}

	public String getResourceSubClass(){
	return resourceSubClass;
	}

	public void setCellRenderer(String cRend){
		cellRenderer = cRend;
	}

	public String getCellRenderer(){
		return cellRenderer;
	}

	public void setColumnOrder(int order){
		columnOrder = order;
	}

	public int getColumnOrder(){
		return columnOrder;
	}

	public void setColumnSize(int size){
		columnSize = size;
	}

	public int getColumnSize(){	
		return columnSize;
	}

	public void setColumnSorter(String cSorter){
		 columnSorter = cSorter;
	}

	public String getColumnSorter(){
		return columnSorter;
	}

	/**
	 * The sorter flag accessors are named IsDefaultSorter, but they read and write the
	 * bDefaultSort field.
	 */
	public void setIsDefaultSorter(boolean f){
		bDefaultSort = f;
	}

	public boolean getIsDefaultSorter(){
		return bDefaultSort;
	}

	/**
	 * Return a string representing this ViewDefTableModelTableRow
	 */
	public String toString() {
		// Lists the fields in their declaration order as name=value pairs, e.g.
		// "ViewDefTableModelTableRow [viewId=3, columnCount=1, columnName=null, ...]".
		return "ViewDefTableModelTableRow [viewId="+viewId+", columnCount="+columnCount+", columnName="+columnName+", bVisible="+bVisible+
				", resourceClassName="+resourceClassName+", resourceSubClass="+resourceSubClass+", cellRenderer="+cellRenderer+
				", columnOrder="+columnOrder+", columnSize="+columnSize+", columnSorter="+columnSorter+", bDefaultSort="+bDefaultSort+"]";
	}
 
}
