/*
 * Renders, sorts and handles clicks for a management-processor status column in a table whose
 * model is a MapleTableSorter. A cell gets a status icon only when its row's product-type column
 * holds 1. In that case a NOSTATUS value shows the status-0 icon with a localized tooltip, and
 * other values fall back to StatusRenderer; every other cell is blanked.
 * getTableCellRendererComponent stores the table in a field, and openHotLink does nothing until
 * that field is set, so a click is handled only after the renderer has painted once.
 * getMappedValueForSort folds null and NOSTATUS into 0 so they sort together.
 */
package compaq.ui.View.TableView;

import compaq.Devices.DeviceStatusType;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ManagementProcessorStatusRenderer extends StatusRenderer
{
	private JLabel label = new JLabel("");
	protected JTable table;

	// ResourceBundle for this class
	private static ResourceBundle rb = null;

    // =========================================================================
	// Maps a null or NOSTATUS status value to 0 for sorting
    // =========================================================================
	public Object getMappedValueForSort(Integer iNum)
	{

		// Examples: null gives 0, the NOSTATUS value gives 0, and any other value, such as 3,
		// comes back unchanged.
		int intStatus = (iNum == null) ? 0 : iNum.intValue();

		if (iNum == null || intStatus == DeviceStatusType.NOSTATUS.getStatusValue() )
			iNum = new Integer(0);
		return iNum;
	}

	// =========================================================================
	// Default implementation
	// =========================================================================
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		String s = "";
		try
		{
			int col = 0;
			this.table = table;
			MapleTableSorter mts = (MapleTableSorter)table.getModel();

			/* Get the product type */
			col = mts.getProdTypeColumnId();
			// The bundle is loaded once, on the first render, and shared by all instances:
			// Japanese when the applet language is "ja", US English otherwise. If loading fails,
			// rb stays null and the load is tried again on the next render.
			if (rb == null)
			{
				try{

					if(WbemApplet.getLanguage().equals("ja")){
						rb = ResourceBundle.getBundle("compaq.ui.View.TableView.ManagementProcessorStatusRenderer",Locale.JAPAN);
					}
					else
					{
						rb = ResourceBundle.getBundle("compaq.ui.View.TableView.ManagementProcessorStatusRenderer",Locale.US);
					}
				}catch(MissingResourceException e)
				{
					System.out.println("\nERROR in MgmtProcStatusRenderer - Could not get ResourceBundle compaq.ui.View.TableView.ManagementProcessorStatusRenderer"+".properties\n" + e);
				}
			}
			    //Get Color and Icon
			if (value instanceof Integer  && col!=-1 && mts.getValueAt(row,col).equals(new Integer(1)))
			{

				// This branch runs only for an Integer value when the product-type column exists
				// and that row's product type equals 1; a row with product type 2 takes the else
				// branch.
				setDefaultAttributes(table,value,isSelected,hasFocus,row,column);

				/* No Data Status */
				if (value.equals(new Integer(DeviceStatusType.NOSTATUS.getStatusValue())))
				{
					Icon icon = ColorScheme.getStatusIcon(0, true);
					setColorIcon(icon);
					setToolTipText(rb.getString("NoMgmtProc"));
					setHorizontalAlignment(JLabel.CENTER);



				}
				else{
					super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
				}

			}
			else{
				// The empty string is passed in place of the value so no text shows. The icon and
				// tooltip are cleared because this one instance paints every cell and would
				// otherwise keep the previous cell's settings.
				setDefaultAttributes(table,s,isSelected,hasFocus,row,column);
				setColorIcon(null);
				setToolTipText("");
			}
		}catch(Exception e)
		{	System.out.println("Exception received in mgmt proc status renderer : " + e );
		}



		return this;
	}

	// =========================================================================
	// Opens the management processor page for the clicked row, or the
	// general management page when the row has no management processor.
	// =========================================================================
	public void openHotLink(Object data, int point, Object input)
	{
		Vector row = (Vector) data;
		if (viewModel != null)
		{
			try
			{
				if(table != null){
					MapleTableSorter mts = (MapleTableSorter)table.getModel();
					int col = mts.getMgmtProcStatusCol();
					Integer mgmtProcStatus = null;
					// A column of -1 means the model lacks it, so the status stays null and the
					// general management page opens.
					if( col != -1){
						mgmtProcStatus = (Integer) row.elementAt(col);
					}
					System.out.println("in openHotLink - mgmtProcStatus - " + mgmtProcStatus );
					if(mgmtProcStatus!=null && mgmtProcStatus.intValue()!=DeviceStatusType.NOSTATUS.getStatusValue()){
						col = mts.getAssociatedDeviceNameCol();
						if( col != -1){
							// The device name is URL-encoded in UTF-8, so a name "a b" is sent as
							// "a+b"; if the name column is -1, nothing opens.
							WbemApplet.openUrl(table, "/ui/jsp/XeHdr.jsp?PageName=deviceListUrlLauncher&deviceName=" + URLEncoder.encode(String.valueOf(row.elementAt(col)), "UTF-8")+"&dest=MPSR", "_blank");
						}
					}
					else{

						WbemApplet.openUrl(table, "/ui/jsp/XeHdr.jsp?PageName=blueMgmt", "_blank");
					}
				}
			}
		    catch (Exception e)
		    {
		        System.out.println("	Processing Management Processor Status page error: " + e);
		    }
		}
	}

}
