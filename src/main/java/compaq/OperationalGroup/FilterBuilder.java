package compaq.OperationalGroup;

import compaq.Security.UserSession;
import compaq.Utility.ObjectArraySorter;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a FilterBuilder object to hold the current filter setup being used
 * for the Requests/Groups being displayed by the user. This is really just
 * a container for several CriteriaDataObjects to build the view that is currently
 * displayed.
 *   
 */
public final class FilterBuilder implements Serializable
{
	/** base version */
	static final long serialVersionUID = -2102065593786923188L;

	private Vector baseCriteriaDataObjects;
	private Vector systemCriteriaDataObjects;
	private Vector userCriteriaDataObjects;
	private String viewType = "DeviceViews";
	private Vector listOfColDataObjects = null;
	private static int cnt = 0;
	
	/**
	 * Constructor
	 */
	public FilterBuilder()
	{
		super();
	}
	
	/**
	 * Add a base CriteriaDataObject to the FilterBuilder
	 * @param baseCdo The CriteriaDataObject to add.
	 */
	public void addBaseCriteriaObjects(CriteriaDataObject baseCdo) {
		if (baseCriteriaDataObjects == null) {
			baseCriteriaDataObjects = new Vector(2);
		}
		baseCriteriaDataObjects.addElement(baseCdo);
		this.listOfColDataObjects = null;
	}	

	/**
	 * Add a Systemic CriteriaDataObject to the FilterBuilder
	 * @param baseCdo The CriteriaDataObject to add.
	 */
	public void addSystemCriteriaDataObjects(CriteriaDataObject baseCdo) {
		if (systemCriteriaDataObjects == null) {
			systemCriteriaDataObjects = new Vector(3);
		}
		systemCriteriaDataObjects.addElement(baseCdo);
		this.listOfColDataObjects = null;
	}	

	/**
	 * Add a User defined CriteriaDataObject to the FilterBuilder
	 * @param baseCdo The CriteriaDataObject to add.
	 */
	public void addUserCriteriaDataObjects(CriteriaDataObject baseCdo) {
		if (userCriteriaDataObjects == null) {
			userCriteriaDataObjects = new Vector(10);
		}
		userCriteriaDataObjects.addElement(baseCdo);
		this.listOfColDataObjects = null;
	}	

	/**
	 * Get the Vector of all USER entered CDOs.
	 * @return Vector all CDOs
	 */
	public Vector getUserCriteriaDataObjects() {
		return userCriteriaDataObjects;
	}

	/**
	 * Set the Vector of all USER entered CDOs.
	 * @param allUserCdo Vector to set all CDOs to.
	 */
	public void setUserCriteriaDataObjects(Vector allUserCdo) {
		userCriteriaDataObjects = allUserCdo;
		this.listOfColDataObjects = null;
	}


	/**
	 * Find a specific CDO given an int ID and a boolean which is inclusion.
	 * @param critId The criteria ID to get.
	 * @param isInclusion The include / exclude of the criteria ID to get.
	 * @return CriteriaDataObject The CDO to return or null if none.
	 */		
	public CriteriaDataObject findCdoByIdAndIncl(int critId, boolean isInclusion) {
		if (userCriteriaDataObjects == null) {
			return null;
		}
		Enumeration e = userCriteriaDataObjects.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			if (cdo.getCriteriaId() == critId && cdo.getIsIncludeCriteria() == isInclusion){
				return cdo;
			}
		}
		return null;
	}


	/**
	 * Remove all the USER criteria from the FilterBuilder
	 * NOTE: This will keep the Base and System CDOs, just remove
	 * all USER selectable ones.
	 */
	public void clearUserCriteriaDataObjects() {
		userCriteriaDataObjects = null;
	}	


	/**
	 * Gets the list of columns in all CriteriaDataObjects in the system
	 * in sorted order of display. 
	 * @return A java.util.Vector of ColumnDataObjects representing a master list.
	 */
	public Vector getListOfColumnData() {
		Hashtable columnsDone = new Hashtable(20);
		Vector colData = new Vector(20);
		if (baseCriteriaDataObjects != null) {
			buildColsFromVector(baseCriteriaDataObjects, colData, columnsDone);
		}
		if (systemCriteriaDataObjects != null) {
			buildColsFromVector(systemCriteriaDataObjects, colData, columnsDone);
		}
		if (userCriteriaDataObjects != null) {
			buildColsFromVector(userCriteriaDataObjects, colData, columnsDone);
		}

		//Sort the ColumnDataObjects by the sort result.
		ObjectArraySorter sortVect = new ObjectArraySorter(colData, null);
		this.listOfColDataObjects = sortVect.getSortedVector();
		//Assign a numeric actual position value (0 to NN) based on 
		//sorted result
		Enumeration e = listOfColDataObjects.elements();
		int actPos = 0;
		while (e.hasMoreElements()) {
			ColumnDataObject colDo = (ColumnDataObject)e.nextElement();
			colDo.setActColPosition(actPos);
			actPos++;
		}

		return this.listOfColDataObjects;
	}


	/**
	 * Builds upon a vector of columnDataObjects using the CDO data
	 */
	private void buildColsFromVector(Vector curCdoVect, Vector colData, Hashtable columnsDone) {

		Enumeration e = curCdoVect.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector colObjs = cdo.getColumnDataObjects();
			if (colObjs != null) {
				Enumeration colEnum = colObjs.elements();
				while (colEnum.hasMoreElements()) {
					ColumnDataObject colDo = (ColumnDataObject)colEnum.nextElement();
					if (columnsDone.get(colDo.getColumnName().toUpperCase()) == null) {
						colData.addElement(colDo);
						columnsDone.put(colDo.getColumnName().toUpperCase(),colDo);
					}
				}
			}
		}
	}

	/**
	 * Returns the joined String for the tables that are necessary.
	 * @parameter includeSystemTable A boolean indicating to include the system tables along
	 * with base and user.
	 * @parameter forceNoLock Boolean force optimistic locking on all tables as they are added.
	 * @return a String of full joins.
	 */
	protected String getTableJoinString(boolean includeSystemTable, boolean forceNoLock)
	{
		StringBuffer sb = new StringBuffer();
		Hashtable tablesDone = new Hashtable(20);
		sb.append(" ");

		//Build the table list based on what is in the VECTORS.  Base CDOs, Systems and User defined.
		if (baseCriteriaDataObjects != null) {
			buildJoinFromVector(baseCriteriaDataObjects, sb, tablesDone, forceNoLock);
		}
		if (includeSystemTable && systemCriteriaDataObjects != null) {
			buildJoinFromVector(systemCriteriaDataObjects, sb, tablesDone, forceNoLock);
		}
		//Finally, do the user stuff  as it could have non-user dependent parts.
		if (userCriteriaDataObjects != null) {
			buildJoinFromVector(userCriteriaDataObjects, sb, tablesDone, forceNoLock);
		}
		sb.append(" "); //trail it up.
		
		return sb.toString();
	}


	/**
	 * Builds upon a vector of join statements using the CDO data
	 * Used by above function
	 */
	private void buildJoinFromVector(Vector curCdoVect, StringBuffer sb, Hashtable tablesDone, boolean forceNoWLock) {
		Enumeration e = curCdoVect.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector joinObjs = cdo.getJoinDataObjects();
			if (joinObjs != null) {
				Enumeration joinEnum = joinObjs.elements();
				while (joinEnum.hasMoreElements()) {
					JoinDataObject jdo = (JoinDataObject)joinEnum.nextElement();
					if (tablesDone.get(jdo.getJoinTable().toUpperCase()) == null) {
						String joinStr = jdo.getFullJoinStatement(forceNoWLock);													
						tablesDone.put(jdo.getJoinTable().toUpperCase(),joinStr);
						sb.append(joinStr);
						sb.append(" ");
					}
				}//endwhile
			}
		}
	}

	/**
	 * Builds the WHERE clause string given the information in the user entered CDOs
	 * Returns a String of the WHERE clause.
	 * @return a String of the WHERE clause, or an empty String if there are no user CDOs.
	 */
	protected String buildFullWhereClauseFromUserCriteria()
	{	
		boolean hasIncludeStrings = false;
		if (userCriteriaDataObjects == null || userCriteriaDataObjects.size()<1) {
			return "";
		}
		StringBuffer sb =  new StringBuffer(1024);
		
		//Build the includes first so we can state if we need WHERE or AND for exclusions
		hasIncludeStrings = buildIncludeWhereFromUserCriteria(sb);
		
		//Excludes next.
		buildExcludeWhereFromUserCriteria(sb, hasIncludeStrings);
		//Finished
		return sb.toString();
	}

	/**
	 * Builds the WHERE clause string given the information in the user entered CDOs
	 * Specifically, add the inclusion strings to the WHERE clause.. First pass.
	 * @return true if any include strings were added to the buffer
	 */	
	protected boolean buildIncludeWhereFromUserCriteria(StringBuffer sb)
	{
		boolean addedStartParen = false;
		boolean hadIncludeStrings = false;
		Enumeration e = userCriteriaDataObjects.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			String inclWhere = cdo.getIncludeWhereString();
			if (cdo.getIsIncludeCriteria()) { //INCLUDE CRITERIA CDOs
				if (inclWhere != null && inclWhere.length() > 0) {
					hadIncludeStrings = true;
					if (!addedStartParen) { //add the first paren.
						sb.append(" WHERE ( ");
						addedStartParen = true;
					} else {
						sb.append(" ) AND ( ");						
					}
					sb.append(inclWhere);
				}
			} 
		}
		if (addedStartParen) {
			sb.append(" ) ");
		}
		return hadIncludeStrings;
	}

	
	/**
	 * Builds the WHERE clause string given the information in the user entered CDOs
	 * Specifically, add the exclusion strings to the WHERE clause. Second pass.
	 * This depends on if there were include strings, they are in the sb as well.
	 */	
	protected void buildExcludeWhereFromUserCriteria(StringBuffer sb, boolean hasIncludeStrings)
	{
		boolean addedStartParen = false;
		
		Enumeration e = userCriteriaDataObjects.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			String exclWhere = cdo.getExcludeWhereString();
			//EXCLUDE CRITERIA CDOs
			if (!cdo.getIsIncludeCriteria()) { 
				if (exclWhere != null && exclWhere.length() > 0) {
					if (!addedStartParen) {
						if (hasIncludeStrings) { // includes need to be ANDED to excludes.
							sb.append(" AND ");
						} else {
							sb.append(" WHERE ");
						}
						sb.append(" ( ");
						addedStartParen = true;
					} else {
						sb.append(") AND (");							
					}
					sb.append(exclWhere);
				}
			}
		}
		if (addedStartParen) {
			sb.append(" ) ");
		}
	}
	
	
	/**
	 * Returns the full query that is used to retrieve the device
	 * records. This includes the select, from and where clause.
	 * Select is all columns of the CDOs.
	 * @param forceNoLock Boolean for use noloc in the DB tables or not.
	 * @param session The UserSession object to be able to work out replacement variables.
	 * @return a String representing a query to execute
	 */
	public String getFullQuery32(boolean forceNoLock, UserSession session)
	{
		StringBuffer sb =  new StringBuffer(1024);
		sb.append("SELECT  ");
		//Get the columns returned by user criteria.
		Vector colData = getListOfColumnData();
		if (colData != null) {
			Enumeration colEnum = colData.elements();
			boolean hasOne = false;
			while (colEnum.hasMoreElements()) {
				ColumnDataObject colDo = (ColumnDataObject)colEnum.nextElement();
				if (hasOne) {
					sb.append(", ");
				}
				hasOne = true;
				if (colDo.getColumnClause() == null) {
					sb.append(colDo.getColumnName());
				} else {
					sb.append(colDo.getColumnClause());
				}
			}
		}
		//Add other parts of the statement pieces..
		sb.append(" FROM devices ");
		if (forceNoLock) {
				sb.append("(NOLOCK) ");
		}
		sb.append(this.getTableJoinString(true,forceNoLock));
		sb.append(this.buildFullWhereClauseFromUserCriteria());
		String queryStr = sb.toString();
		

		if (session != null) {
			//Perform query variable replacement now.
			//  $curuser
			int userNamePos = queryStr.indexOf("$curuser");
			while (userNamePos != -1) {
				StringBuffer newStr = new StringBuffer(1024);
				newStr.append(queryStr.substring(0, userNamePos));
				newStr.append(quoteLiteralText(session.getUser().getUserName()));
				int nextPos = newStr.length();
				newStr.append(queryStr.substring(userNamePos + 8));
				queryStr = newStr.toString();
				userNamePos = queryStr.indexOf("$curuser", nextPos);
			}
		}
		return queryStr;
	}

	/**
	 * Doubles single quotes so the text stays inside an SQL string literal.
	 */
	private static String quoteLiteralText(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\'') {
				out.append('\'');
			}
			out.append(ch);
		}
		return out.toString();
	}

	/**
	 * Returns a partial query that is used to retrieve the device
	 * records. This includes the from and where clause, which are 
	 * generic that will allow for standards like count to be done.
	 * @return a String representing a query to execute
	 */
	public String getQueryForTasks32()
	{
		StringBuffer sb =  new StringBuffer(1024);
		sb.append(" from devices ");
		sb.append(this.getTableJoinString(false,false));
		sb.append(this.buildFullWhereClauseFromUserCriteria());		
		return sb.toString();
	}

	/**
	 * Returns a subset of the query to be used to determine if a folder should/shouldn't be selectable 
	 * or disabled 
	 * @return a String representing a query to execute
	 */
	public String getQueryForFolders()
	{
	    StringBuffer sb =  new StringBuffer(1024);
	    sb.append("SELECT DISTINCT devices.deviceKey, devices.overallStatus from devices ");
	    sb.append(this.getTableJoinString(false,true));
	    sb.append(this.buildFullWhereClauseFromUserCriteria());		
	    return sb.toString();
	}
	
	/**
	 * Returns the viewTypeString 
	 * 
	 * @return String the current View that is in use for request display
	 */
	public String getViewType() {
		return viewType;
	}

	
	/**
	 * Get the viewable String for this class.
	 * @return String representation of the query
	 */	
	public String toString() {
		return this.getFullQuery32(true,null); //this will return all columns for viewing purposes.
	}


	/**
	 * Method to compare the current FilterBuilder with another FilterBuilder.
	 * Only the same instance is considered equal.
	 * @param compare object that this objects will be compared to
	 * @return boolean
	 */
	public boolean equals(Object compare)
	{
	    FilterBuilder fb = (FilterBuilder) compare;
	    if (this == compare) {
		return true;
	    }
	    return false;
	}
}
