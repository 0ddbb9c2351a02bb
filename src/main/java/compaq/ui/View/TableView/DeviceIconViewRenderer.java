package compaq.ui.View.TableView;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * A cell with a normal hotlink and an icon.
 *
 */

public class DeviceIconViewRenderer extends StatusRenderer
{
    /**
     * Must be set through setTableModel before the first render; without it the column lookups
     * throw, and the catch below only prints the trace.
     */
    WbemTableModel tableModel;
    protected UIBundle dsBundle = null;
    protected StatusColorModel scModel = null;
    protected JTable table;
	public static int cntx=0;

    /**
     * dsBundle is loaded only when a view model exists; without it the status icon and tooltip are
     * never set.
     */
    public void initViewModelWorks()
    {
        WbemViewModel vm = getViewModel();
        if( vm != null)
            dsBundle = getViewModel().getResourceBundle( "compaq.ui.View.TableView.MapleTable");
        scModel = new StatusColorModel();
    }

    /**
     * Cells in this column are always white, whatever the row banding.
     */
    public Color getCellBandedColor()
    {
        return Color.white;
    }

    public void setTableModel( WbemTableModel tm)
    {
	 tableModel = tm;
    }
    /**
     * Draw the value in a window or label.
     *
     * @param table the JTable
     * @param value value to assign
     * @param isSelected is selected or not
     * @param row row index
     * @param column column index
     * @return Component that represents the driver
     */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
        // Kept for the click handlers, which read the sorter from it, so a click only works after
        // the cell has been rendered at least once.
        this.table = table;

        try
        {
            setHorizontalAlignment( SwingConstants.LEFT);

            MapleTableSorter tsModel = (MapleTableSorter)table.getModel();

			// A null row renders blank, with unselected row-0 attributes and no tooltip.
			Vector mappedRow  = tsModel.getRow( row);
            if( mappedRow == null)
            {
                this.setText( "");
                this.setIcon( null);
                setDefaultAttributes( table, value, false, false, 0, 0);
                setToolTipText( null);
                return this;
            }
			// The value passed in is ignored. The name comes from the device-name column and the
			// icon from the device-status column of the same row.
			value = mappedRow.elementAt( tableModel.getDeviceNameCol());
			setDefaultAttributes( table, value, isSelected, hasFocus, row, 0);

			if( value instanceof JPanel)
			{
	    		setText( value.toString());
			}
			else
			{
            	setText( ( ( value == null) ? "": value.toString()));
			}
            value = mappedRow.elementAt( tableModel.getDeviceStatusCol());
			
            if(( value instanceof Integer) && ( dsBundle != null) && ( scModel != null))
            {
                Integer iNum = ( Integer) value;
                int number = iNum.intValue();
				
                Icon icon = ColorScheme.getStatusIcon( number, true);
                setColorIcon( icon);
                // Set the tool tip (only applicable for status)
                String text = dsBundle.getString( "StatusStrings", iNum.toString(), "label");
                setToolTipText( text);
		    }
            else
            {
                setDefaultAttributes( table, "", isSelected, hasFocus, row, 0);
                setColorIcon( null);
                setToolTipText( "");
            }
        }
		catch( Exception ex)
        {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * A cell display has been clicked.  Handle the request.
     *
     * @param data a Vector containing the row in the TableModel that this cell is in from which information can be extracted
     * @param x the X coordinate at which the mouse click took place.  These coordinates are relative to the origin of this label
     * @param cObj the JPanel Object on which the click occurred
     */
    public void openHotLink( Object data, int x, Object cObj)
    {
        Vector row = ( Vector) data;
        if( row == null)
        {
            return;
        }

        // could be an icon click or a text click
	      if( x <= 12)
        {
	        handleIconClick( row);
			}
	      else
        {
            // open the device urls page for the selected device
            try
            {
            	MapleTableSorter mts = ( MapleTableSorter) table.getModel();
				boolean isViaHomePage = mts.isViaHomePage();
				String detailsUrl = "ui/jsp/frameWorkspace.jsp?destPageName=pageDeviceUrls";
				detailsUrl += "&parentmenu=ManageDevices";
				detailsUrl += "&topMenuIndex=1";
				detailsUrl += "&selectOnlyIndex=DeviceQueries";
				detailsUrl += "&HP=1";
				// Column 0 of the row is used as the id.
				detailsUrl += "&Id=" + row.elementAt( 0);
				WbemApplet.openUrl( detailsUrl, "workspace");
            }
            catch( Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }
    public void handleIconClick( Vector row)
    {
        // Icon clicks do nothing until a view model has been set.
        if( viewModel == null)
        {
            return;  // return if no reference to the view model
        }

        // get the url object for the row, build url, and open
        try
        {

            Integer noticeId = ( Integer) row.elementAt( 0);
            UrlObject uo = new UrlObject();
            	MapleTableSorter mts = ( MapleTableSorter) table.getModel();
				boolean isViaHomePage = mts.isViaHomePage();
				if( isViaHomePage)
					uo.isViaHomePage = true;

            uo.associatedNoticeId = noticeId;
            uo.linkType = UrlObject.DEVICE_STATUS_RENDERER;
            // Issue the "get the selected device" request
            NetAutomationEventRequest rm = new NetAutomationEventRequest( new Object(), "compaq.BuildDeviceListUrl.request", uo);
            // Reduce wait time from big startup default
            NetClientSenderThread.setPreferredWaitTime( 75L);
            // Blocks this thread until the URL reply arrives or the wait given here runs out.
            GenericEvent ge = (GenericEvent) InterconnectEngine.maEngine.waitForEvent( rm, 300000);
            uo = (UrlObject) ge.getData();

            // Display mode 2 opens a new window. Otherwise the URL goes to the workspace frame
            // when reached through the home page, and replaces the current page when not.
            if( uo.displayMode == UrlObject.SEPARATE_BROWSER)
            {
                WbemApplet.openUrl( table, uo.url, "_blank");

            }
            else
            {
                if( uo.isViaHomePage)
                {
		    WbemApplet.openUrl( table, uo.url, "workspace");
		}
		else
		{
		    WbemApplet.openUrl( table, uo.url, "_self");
		}

            }
        }
        catch( Exception e)
        {
            System.out.println( "\tProcessing Device Status page error: " + e);
        }
    }

    /**
     * For a MgmtProcPanel, only the two names are clickable. With name widths 60 and 80 and a
     * separator of 10, x in 0..60 and 70..150 is accepted, and 61..69 is rejected. Other cells
     * accept 0 up to the preferred width.
     */
    public boolean isInClickRange( int colWidth, int x, Object cObj)
    {
        int lowPos = 0;
        if( cObj == null)
        {
            return false;
        }
        int highPos = 0;
        if( cObj instanceof Component )
        {
            Component c = ( Component ) cObj;
            highPos = c.getPreferredSize().width+ lowPos;
        }
        else
        {
            highPos = getPreferredSize().width + lowPos;
        }

        if ( cObj instanceof MgmtProcPanel )
        {
            // Reject the separator area between the two names
            MgmtProcPanel mpp =( MgmtProcPanel) cObj;
            int widthOfRibName = mpp.getMainDeviceWidth();
            int widthOfSep = mpp.getSepWidth();
            int widthOfServerName = mpp.getAssocDeviceWidth();
            if( 0 <= x && x <= widthOfRibName)
            	return true;
            if( ( widthOfRibName + widthOfSep) <= x && x <= (widthOfRibName + widthOfSep + widthOfServerName))
            	return true;
        }
        else if( x >= lowPos && x <= highPos)
        {
            return true;
        }

        return false;
    }
}
