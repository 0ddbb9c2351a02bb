/*
 * Shows integer service notice statuses as localized strings with a tooltip, and opens the row's
 * service URL when the cell's link is clicked. getTableCellRendererComponent stores the table, and
 * openHotLink reads the URL from that table's MapleTableSorter model in the service-URL column.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

public class ServiceStatusRenderer extends HotLinkedCell
{
	protected UIBundle dsBundle = null;
	protected StatusColorModel scModel = null;
	protected JTable table;

	//------------------------------------------------------------------------
 	public void initViewModelWorks()
	{
		WbemViewModel viewModel = getViewModel();

		if(viewModel != null)
			dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");

		if(dsBundle == null)
			System.out.println("!!!***Did not get the notice type UI bundle.***!!!");
	
		// get the color model
		scModel = new StatusColorModel();

		if(dsBundle != null)
		{
			String text = dsBundle.getString("MapleTableHeaders", "ServiceStatusToolTip", "label");
			setToolTipText(text);
		}
	}
	//------------------------------------------------------------------------
	public Component getTableCellRendererComponent   (
				JTable table, 
				Object value, 
				boolean isSelected,        
				boolean hasFocus,        
				int row,
				int column)
	{
		this.table = table;

		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
	
		// All three conditions must hold before the bundle lookup; otherwise the value's toString
		// shows, or an empty string for null.
		if(value instanceof Integer && dsBundle != null && scModel != null)
		{
			Integer iNum = (Integer)value;

			String text = dsBundle.getString("ServiceNoticeStatusStrings", iNum.toString(), "label");

			if(text == null)
				setText(iNum.toString());
			else
				setText(text);
		}
		else
		{
			setText( (value == null) ? "" : value.toString() );
		}

		return this;
	}
	//-----------------------------------------------------------------------------
	// open the url
	public void openHotLink(Object data, int xPos, Object cObj)
	{
		Vector row = (Vector)data;

		String urls = null;

		// The cast fails with ClassCastException if the model is not a MapleTableSorter.
		MapleTableSorter mts = (MapleTableSorter)table.getModel();

		if(mts != null)
		{
			int serviceUrlCol =mts.getServiceUrlCol();

			urls = (String)row.elementAt(serviceUrlCol);
		}

		// A null URL opens nothing; a non-empty one opens in a new window.
		if(urls != null)
		{
			String strMode = "_blank";

			// An empty URL is replaced by the undelivered-URL page on mapleHost, opened in the
			// current window.
			if(urls.length() == 0)
			{
				urls = WbemApplet.mapleHost + "/" + "ui/jsp/XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
				strMode = "_self";
			}
			
			WbemApplet.openUrl(table, urls, strMode);
	
		}
		
	}
}
