/*
 * Holds one table's query result: a row count, a column count, a String[][] of cell texts, and one
 * color string per row. MscsPanel.update reads the rows, values and colors, and toString prints
 * every cell. The constructor stores the arrays as passed. It also loads the same localized label
 * bundle as the panel, which only toString uses.
 */
package compaq.clustermonitor.ui.cmx.mscs;

import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class MscsTableData
{
    private int numOfRows;
    private int numOfColumns;
    private String[][] values;
	
    private String[] rowColors;
    
    // For formatting messages with locales
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null, null};
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;
    
    public MscsTableData(int numOfRows,
	   	         int numOfColumns,
		         String[][] values ,
		         String[] rowColors)
    {
        // Get the language to set up the labels.
        currentLocale = Locale.US;
        // Same choice as the panel: only "ja" selects Japan and any other language uses US.
        if (WbemApplet.getLanguage().equals("ja"))
	    currentLocale = Locale.JAPAN;
	formLabels = ResourceBundle.getBundle
	    ("compaq.clustermonitor.ui.cmx.mscs.MscsLabels", currentLocale);
	
	this.numOfRows = numOfRows;
	this.numOfColumns = numOfColumns;
	this.values  = values;
	
	this.rowColors = rowColors;
    }
	
    public int getNumOfRows() {
	return  numOfRows;
    }
	
    public String[][] getValues() {
	return  values;
    }
	
    public String[] getRowColors() {
	return  rowColors;
    }
   
    public String toString() {
	StringBuffer sb = new StringBuffer();
	
	sb.append(formLabels.getString("rowCount")+numOfRows);
	sb.append(formLabels.getString("colCount")+numOfColumns);
	
	// Bounds come from the stored counts rather than the array lengths; with 2 rows and 3 columns
	// it prints 6 entries, each followed by its row's color.
	for (int i = 0; i <= numOfRows - 1; i++)
	{
	    for (int j = 0; j <= numOfColumns - 1; j++)	    {
	        sb.append(formLabels.getString("row")+i+
			  formLabels.getString("col")+j+" = "
			  +values[i][j]
			  +formLabels.getString("color")
			  +rowColors[i]);

	    }
	}
	
	return  new String(sb);
    }
}
