package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Base class for the other Status renderers
 */
public class StatusRenderer extends HotLinkedCell implements Cim7ViewValueMapper
{
	// ResourceBundle for the strings
	protected UIBundle dsBundle = null;
	// Table for the information
	protected JTable table;
  
	/**
	 * Gets the resource bundle from the view model
	 */
	public void initViewModelWorks()
	{

		// With no view model dsBundle stays null, so cells render blank and sorting uses the raw
		// number.
		WbemViewModel viewModel = getViewModel();
		if ( viewModel != null )
		{
			dsBundle = getViewModel().getResourceBundle( "compaq.ui.View.TableView.MapleTable" );
		}
	}
	
	/**
	 * Sort key: null gives "". With no bundle the number becomes text and sorts lexically ("10"
	 * before "9"); otherwise the translated label is used.
	 */
	public Object getMappedValueForSort(Integer iNum){
		if (iNum == null){
			return "";
		}
		if (dsBundle == null){
			return iNum.toString();
		}
		return dsBundle.getString( "StatusStrings", iNum.toString(), "label" );
	}
	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column)
	{
		// Remember the table
		this.table = table;
		// Both an Integer value and the bundle are needed. Otherwise the cell is blanked with no
		// icon, which also makes isInClickRange return false.
		if (( value instanceof Integer ) && ( dsBundle != null ))
		{
			// default color for the cell
			setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
			String extraToolTip = "";
			if (colDo != null)
			{
				extraToolTip = colDo.getHeaderToolTipString(dsBundle);
				if (extraToolTip == null)
				{
					extraToolTip = "";
					System.out.println("null tool tip "+ colDo.getActColPosition()+" "+ colDo.getColumnName());
				}
			}
			//Perform general initialization
			Integer iNum = (Integer)value;
			int number = iNum.intValue();
			Icon icon = ColorScheme.getStatusIcon(number, true);
			setColorIcon(icon);
			setHorizontalAlignment(SwingConstants.CENTER);
			String text = dsBundle.getString( "StatusStrings", iNum.toString(), "label" );
			// Example tooltip in English: "Header: label. Click for details."
			setToolTipText(extraToolTip+": "+text+msgTableView.getString(msgTableView.TOOLTIP_TEXT, WbemApplet.getLanguage()));
		}
		else
		{
			setDefaultAttributes(table, "", isSelected, hasFocus, row, column);
			setColorIcon(null);
			setToolTipText("");
		}
		return this;
		
	}
	
	/**
	 * No link by default; subclasses override this to open a URL.
	 *
	 */
	public void openHotLink(Object data, int xPos, Object cObj)
	{
		
	}
	/*
	* Overrides isInClickRange to set up specially for Status column :
	* 
	* Routine checks the column width and the cursor x position against the centered status icon
	* and returns true if within the icon
	**/
	public boolean isInClickRange(int colWidth, int xPos, Object cObj){
		Icon ic = getIcon();
		if (ic == null) return false;
		ic.getIconWidth();
		// Inclusive range around the centred icon: colWidth 100 and icon width 16 give 42 to 59.
		int lowPos = colWidth/2 - ic.getIconWidth()/2;
		int highPos = colWidth/2 + ic.getIconWidth()/2 +1;
		if ((xPos >= lowPos) && (xPos <= highPos)){
			return true;
		}
		else {
			return false;
		}
	}
}
