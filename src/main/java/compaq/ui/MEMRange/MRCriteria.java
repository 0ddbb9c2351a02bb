/*
 * Memory-size filter criterion: holds a list of RAMRange entries and turns them into a condition
 * on DB_DeviceInfoEx.TotalMemory, adding a left outer join and a TotalMemory result column. The
 * MRDisplay dialog delivers the user's SRModel through addData, while setCriteriaDataValues
 * rebuilds an SRModel from a plain Vector. getData hands the kept SRModel back to the dialog so
 * the stored ranges are shown again.
 */
package compaq.ui.MEMRange;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.SelectRange.BaseSRDataModel;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;

import java.util.Enumeration;
import java.util.Vector;

public class MRCriteria extends CriteriaDataObject
{
    /**
     * Display text used until ranges are chosen; reset puts it back.
     */
    protected static String dfString = "Memory range selection";
    protected Vector whereVector = new Vector(1);
    protected String toStringText = MRCriteria.dfString;
    protected Vector selectedObjects = new Vector(1);
    
    protected SRModel srmData;
	
	static final long serialVersionUID = -3078255721981541164L;

	public void setServerSideQueryData()
    {

        // The LEFT OUTER join keeps devices lacking an info row; their NULL TotalMemory fails both
        // the include and the NOT-wrapped exclude condition.
        addJoinDataObject( new JoinDataObject ("LEFT OUTER JOIN", "DB_DeviceInfoEx", "devices.deviceKey = DB_DeviceInfoEx.deviceKey" ));
	addColumnDataObject( new ColumnDataObject("DB_DeviceInfoEx.TotalMemory",
                                                    "compaq.ui.View.TableView.StringRenderer",
                                                    ColumnDataObject.COL_POSITION_LAST,
                                                    110,
                                                    true,
                                                    null,"TotalMemory") );

    }

    public void getData()
    {
        MRDisplay h = (MRDisplay)getHotDialog();  //get the frame which contain this object
        // The dialog is refreshed only when ranges exist; srmData is set together with the
        // selection in addData and setCriteriaDataValues.
        if (h != null && !selectedObjects.isEmpty())
        h.setupDisplay(srmData);
    }

    public String toString()
    {
        return toString("en");
    }

    public String toString(String language) {
		// With no ranges the stored text is returned unchanged; otherwise it is rebuilt from the
		// ranges joined by "; " and kept.
		if (!selectedObjects.isEmpty()) {
			int count = selectedObjects.size();
			toStringText = new String();
			for (int i = 0; i < count; i++) {
				RAMRange sr = (RAMRange) selectedObjects.elementAt(i);
				toStringText += sr.toString();
				if (i < count - 1) {
					toStringText += "; "; 
				}	
			}	
		}	
		return toStringText;
	}

    public boolean isEmpty()
    {
        return selectedObjects.isEmpty();
    }

     public void reset()
    {
        selectedObjects = new Vector(1);
        toStringText = dfString;
    }

    public String getIncludeWhereString()
    {
        StringBuffer sb = new StringBuffer(256);
        boolean isFirst = true;
        int option = 0;

        Enumeration e = selectedObjects.elements();

        // The whole condition is wrapped so NOT in the exclude string covers every OR-ed range; an
        // empty list gives "()".
        sb.append("(");
        while (e.hasMoreElements())
        {
            if (!isFirst)
            sb.append(" OR ");
            isFirst = false;

            RAMRange sr = (RAMRange)e.nextElement();
            option = sr.getSelectedDataMode();
            // 1 = range, 0 = greater than, otherwise less than
            if (option == BaseSRDataModel.BETWEEN_RANGE_OPTION) {
                // Values are parsed only to compare them, so "0512" and "512" count as equal,
                // while non-numeric text throws NumberFormatException. For example 512 to 512
                // gives "(DB_DeviceInfoEx.TotalMemory=512)" and 256 to 1024 gives
                // "(DB_DeviceInfoEx.TotalMemory>=256 AND DB_DeviceInfoEx.TotalMemory<=1024)".
                long fromNum = Long.parseLong(sr.getDBFromText());
                long toNum = Long.parseLong(sr.getDBToText());
                if (fromNum == toNum) {
                    sb.append("(DB_DeviceInfoEx.TotalMemory=");
                    sb.append(sr.getDBFromText());
                    sb.append(")");
                }
                else {
                    sb.append("(DB_DeviceInfoEx.TotalMemory>=");
                    sb.append(sr.getDBFromText());
                    sb.append(" AND DB_DeviceInfoEx.TotalMemory<=");
                    sb.append(sr.getDBToText());
                    sb.append(")");
                }
            }
            else
               if (option == BaseSRDataModel.GREATER_THAN_OPTION) {
                    sb.append("(DB_DeviceInfoEx.TotalMemory >");
                    sb.append(sr.getDBDataText());
                    sb.append(")");
                }
               else  {
                    sb.append("(DB_DeviceInfoEx.TotalMemory < ");
                    sb.append(sr.getDBDataText());
                    sb.append(")");
                }
        }
        sb.append(")");
        return sb.toString();
    }

    public String getExcludeWhereString()
    {
        StringBuffer sb = new StringBuffer(256);
        // For example a single greater-than-1024 range gives " NOT ((DB_DeviceInfoEx.TotalMemory
        // >1024))".
        sb.append(" NOT ");
        sb.append(getIncludeWhereString());
        return sb.toString();
    }


    public void setCriteriaDataValues(CriteriaDataObject criteriaData)
    {
        setCriteriaDataValues(((MRCriteria)criteriaData).getCriteriaDataValues());
    }

    public void setCriteriaDataValues(Object criteriaData)
    {
        // The Vector is kept as is and wrapped in a new SRModel with no default fields set, a case
        // MRFilter.setSRModel handles by skipping the mode setup.
        selectedObjects = (Vector)criteriaData;
        srmData = new SRModel();
        srmData.setSRList(selectedObjects);
    }

    public Object getCriteriaDataValues()
    {
        return selectedObjects;
    }

    public void addData(SRModel srm)
    {
        // Keeps the model together with its list so getData can show it again later.
        srmData = srm;   //Save the object
        selectedObjects = srm.getSRList();
    }
}
