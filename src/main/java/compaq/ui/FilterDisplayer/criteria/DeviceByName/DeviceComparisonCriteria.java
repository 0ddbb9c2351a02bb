/*
 * Turns a list of device-name comparisons into SQL WHERE fragments on devices.Name, plus a
 * readable summary. Selections arrive either as a ComparisonModel through addData or as a raw
 * Vector through setCriteriaDataValues. Both paths set selectedObjects, which every builder method
 * reads. Include fragments OR the comparisons together. Exclude fragments negate each one and AND
 * them, so they keep only names that match none of the comparisons.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;

import java.util.Enumeration;
import java.util.Vector;

public class DeviceComparisonCriteria extends CriteriaDataObject
{

	// Detailed data
	protected Vector whereVector = new Vector(1);
	protected String toStringText = new String();
	protected Vector selectedObjects = new Vector(1);
	/**
	 * Model handed back to the dialog by getData, so the display can restore the input fields as
	 * well as the list.
	 */
	protected ComparisonModel scmData;

    static final long serialVersionUID = 8675880879141728974L;


	public void getData()
	{
		// The dialog from getHotDialog must be a DeviceComparisonDisplay or the cast fails; with
		// nothing selected the dialog is left untouched.
		DeviceComparisonDisplay h = (DeviceComparisonDisplay) getHotDialog();
		if (h != null)
		{
				if (!selectedObjects.isEmpty())
				{
					h.setupDisplay(scmData);
				}
		}
	}


	public String toString()
	{
		// Joins each comparison's own text with "; ". Comparisons A and B give "A; B", and an
		// empty selection gives "".
		StringBuffer sb = new StringBuffer(250);

		if (!selectedObjects.isEmpty())
		{
			// Loop through the vector.
			for (int i=0, count = selectedObjects.size(); i < count; i++)
			{
				ComparisonDataModel sc = (ComparisonDataModel) selectedObjects.elementAt(i);
				sb.append(sc.toString());

				if (i < count-1)
				{
					sb.append("; ");
				}
			}
		}

		return sb.toString();
	}

	public boolean isEmpty()
	{
		return selectedObjects.isEmpty();
	}

	public void reset()
	{
		// Only the list is replaced; scmData keeps whatever model it last held.
		selectedObjects = new Vector(1);
	}

	public String getIncludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);

		int option=0;
		String okText = null;
		
		Enumeration e = selectedObjects.elements();
		
		// isFirst puts " OR " between clauses but never before the first, so one comparison yields
		// a single parenthesized clause.
		boolean isFirst = true;
		
		while(e.hasMoreElements())
		{		
			if(!isFirst)
			{
				sb.append(" OR ");				
			}
			isFirst = false;				
					
			ComparisonDataModel sc = (ComparisonDataModel)e.nextElement();
																				
			option = sc.getSelectedDataMode();

			okText = sc.getDBInputText();
			
			// For LIKE, underscores are escaped before quoting, so '_' matches itself rather than any single
			// character.
			if(option != BaseComparisonDataModel.EQUAL_TO_OPTION)
				okText = fixUnderscoreWildcarding(okText);
			
			// Example: CONTAINS on "a_b" appends "(devices.Name LIKE '%" + sqlSafeThis("a[_]b") +
			// "%')", while EQUAL_TO sends the text without the underscore escape.
			if (option == BaseComparisonDataModel.CONTAINS_OPTION)
			{
				sb.append("(devices.Name LIKE '%").append(InvalidCharCheck.sqlSafeThis(okText)).append("%')");										
			}
			else if (option == BaseComparisonDataModel.STARTS_WITH_OPTION)
			{
				sb.append("(devices.Name LIKE '").append(InvalidCharCheck.sqlSafeThis(okText)).append("%')");					
			}
			else if (option == BaseComparisonDataModel.ENDS_WITH_OPTION)
			{
				sb.append("(devices.Name LIKE '%").append(InvalidCharCheck.sqlSafeThis(okText)).append("')");					
			}
			else if (option == BaseComparisonDataModel.EQUAL_TO_OPTION)
			{
				sb.append("(devices.Name = '").append(InvalidCharCheck.sqlSafeThis(okText)).append("')");					
			}
		}
																																	
		return sb.toString();
	}

	public String getExcludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);

		int option=0;
		String okText = null;
		
		Enumeration e = selectedObjects.elements();
		
		boolean isFirst = true;
		
		while(e.hasMoreElements())
		{					
			if(!isFirst)
			{
				// Negated clauses are ANDed. Example: contains "x" and ends with "y" give
				// "(devices.Name NOT LIKE '%x%') AND (devices.Name NOT LIKE '%y')", before
				// sqlSafeThis is applied.
				sb.append(" AND ");				
			}
			isFirst = false;		
					
			ComparisonDataModel sc = (ComparisonDataModel)e.nextElement();
																				
			option = sc.getSelectedDataMode();

			okText = sc.getDBInputText();
						
			// The same underscore escape as the include string; only the != comparison keeps the
			// raw text, since it uses no LIKE pattern.
			if(option != BaseComparisonDataModel.EQUAL_TO_OPTION)
				okText = fixUnderscoreWildcarding(okText);
			
			if (option == BaseComparisonDataModel.CONTAINS_OPTION)
			{
				sb.append("(devices.Name NOT LIKE '%").append(InvalidCharCheck.sqlSafeThis(okText)).append("%')");										
			}
			else if (option == BaseComparisonDataModel.STARTS_WITH_OPTION)
			{
				sb.append("(devices.Name NOT LIKE '").append(InvalidCharCheck.sqlSafeThis(okText)).append("%')");					
			}
			else if (option == BaseComparisonDataModel.ENDS_WITH_OPTION)
			{
				sb.append("(devices.Name NOT LIKE '%").append(InvalidCharCheck.sqlSafeThis(okText)).append("')");					
			}
			else if (option == BaseComparisonDataModel.EQUAL_TO_OPTION)
			{
				sb.append("(devices.Name != '").append(InvalidCharCheck.sqlSafeThis(okText)).append("')");					
			}
		}
																																	
		return sb.toString();
	}

 
	public void setCriteriaDataValues(CriteriaDataObject criteriaData){
		
		// The argument must be a DeviceComparisonCriteria; its Vector is applied through the
		// Object overload.
		setCriteriaDataValues(((DeviceComparisonCriteria)criteriaData).getCriteriaDataValues());
		
	}
	
	public void setCriteriaDataValues(Object criteriaData){
		
		
		// Creates the model on first use, so a raw Vector can be applied before addData has ever
		// supplied one.
		if(scmData == null){
			scmData = new ComparisonModel();
		}		
				
		// Throws ClassCastException unless the argument is a Vector.
		selectedObjects = (Vector)criteriaData;
			
		scmData.setSCList(selectedObjects);		
		
	}
	
	public Object getCriteriaDataValues(){
	
		return selectedObjects;
		
	}
	
	public void addData(ComparisonModel scm)
	{		
		scmData = scm;
			
		selectedObjects = scm.getSCList();
	}

	// Escapes each '_' as "[_]" so it matches literally in a LIKE pattern.
	protected String fixUnderscoreWildcarding(String s)
	{	
		int length;
		
		if(s == null)	
		{	
			return s;			
		}
		else
		{
			length = s.length();		
		}
				
		// null and empty input come back unchanged. Otherwise "a_b_c" becomes "a[_]b[_]c", growing
		// by two characters per underscore.
		if(length != 0)
		{
			
			StringBuffer wrkStr = new StringBuffer();
			String token = new String("[_]");	
						
			for(int i=0; i < length; i++)
			{
				if(s.charAt(i) == '_')
				{
					wrkStr.append(token);	
				}
				else
				{
					wrkStr.append(s.charAt(i));	
				}	
			}
			return wrkStr.toString();	
			
		}
		else
		{
			return s;	
		}		
	}		

}
