/*
 * Turns integer notice types into localized names for display and for sorting, and opens an
 * event-details page when a cell's link is clicked. initViewModelWorks has to load the table
 * resource bundle first; without it, cells show the raw value and sorting uses the number's
 * string. getTableCellRendererComponent stores the table, and openHotLink later reads the
 * MapleTableSorter model from it to build the page request. Errors while opening the page are
 * printed and do not propagate.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

public class NoticeTypeRenderer extends HotLinkedCell implements Cim7ViewValueMapper
{
	protected UIBundle dsBundle = null;
	static boolean tmpFlag = false;
	protected JTable table;

	//------------------------------------------------------------------------
	public void initViewModelWorks()
	{
		WbemViewModel viewModel = getViewModel();

		// The bundle is requested only when a view model is present, so dsBundle stays null
		// otherwise and the fallbacks below apply.
		if(viewModel != null)
			dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");

		if(dsBundle == null)
			System.out.println("Did not get the notice type UI bundle.");
		else
		{
			// The tooltip text comes from the EventToolTip entry of the MapleTableHeaders section
			// and is set only when the bundle exists.
			String text = dsBundle.getString("MapleTableHeaders", "EventToolTip", "label");
			setToolTipText(text);
		}
	}
	//------------------------------------------------------------------------
	// return a string to do sorting. This value will be set to map value
	public Object getMappedValueForSort(Integer iNum)
	{
		if(iNum == null)
			return "";

		if(dsBundle == null)
			return iNum.toString();

		// A missing entry yields the NEW message, the number and the LABEL message joined
		// together; for 7 with no entry the result is that prefix, "7", then that suffix.
		String text = dsBundle.getString("NoticeType", iNum.toString(), "label");
		return (text == null) ? msgTableView.getString(msgTableView.NOTICETYPERENDERER_NEW,WbemApplet.getLanguage()) + iNum +
			msgTableView.getString(msgTableView.NOTICETYPERENDERER_LABEL,WbemApplet.getLanguage()) : text;
	}
	//-----------------------------------------------------------------------------
	// show the localized notice type name
	public Component getTableCellRendererComponent(
		JTable table,
		Object    value,
		boolean   isSelected,
		boolean   hasFocus,
		int       row,
		int       column)
	{
		this.table = table;
		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

		// Non-Integer values, or any value when no bundle is loaded, render with toString, and
		// null renders as an empty string.
		if(value instanceof Integer && dsBundle != null)
		{
			Integer noticeType = (Integer)value;
			int x = noticeType.intValue();

			String text = dsBundle.getString("NoticeType", new String("")+x, "label");

			if(text == null)
			{
				text = new String(msgTableView.getString(msgTableView.NOTICETYPERENDERER_NEW,WbemApplet.getLanguage()) + x + 
					msgTableView.getString(msgTableView.NOTICETYPERENDERER_LABEL,WbemApplet.getLanguage()));
			}

			setText(text);
		}
		else
		{
			setText((value == null) ? "" : value.toString() );
		}

		return this;
	}
	//-----------------------------------------------------------------------------
	public void openHotLink(Object data, int xPos, Object cObj)
	{
		Vector row = (Vector)data;

		if(viewModel != null)
		{
			try
			{
				// A model that is not a MapleTableSorter throws ClassCastException, which the
				// catch below prints.
				MapleTableSorter mts = (MapleTableSorter)table.getModel();

				boolean bViaHomePage = mts.isViaHomePage();
	
				// Both branches pass row element 0 as Id and the cleared-status column value as
				// Status; the home-page path opens in the "workspace" frame, the other replaces
				// the current page.
				if(bViaHomePage)
				{
					String detailsUrl = "ui/jsp/frameWorkspace.jsp?destPageName=pageEventDetails"+
									"&parentmenu=ManageDevices&topMenuIndex=1&selectOnlyIndex=EventQueries"+
									"&Id=" + row.elementAt(0) +
									"&Status=" + row.elementAt(mts.getClearedStatusColumnId());

					WbemApplet.openUrl(table, detailsUrl,"workspace");
				}
				else
				{
					WbemApplet.openUrl(table,"ui/jsp/XeHdr.jsp?PageName=pageEventDetails&Id=" +
						row.elementAt(0) +  "&Status=" +
						row.elementAt(mts.getClearedStatusColumnId())
						, "_self");
				}
			}
			catch(Exception e)
			{
				System.out.println("\tOpen Event detail page error: " + e);
			}
		}
	}
	//-----------------------------------------------------------------------------
	// the click range is the rendered text width
	public boolean isInClickRange(int colWidth, int xPos, Object cObj)
	{			
		int lowPos = 0;
		// The click range runs from x 0 to the preferred width of the last rendered text, both
		// ends inclusive; with a width of 80, x values 0 through 80 are inside.
		int highPos = 0 + getPreferredSize().width;

		if(xPos >= lowPos  && xPos <= highPos)
			return true;

		return false;
	}

}
