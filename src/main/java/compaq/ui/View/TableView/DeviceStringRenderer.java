/*
 * Renders device-name cells and turns clicks on them into links to the device details page. The
 * renderer builds a tooltip from the row's full DNS name, falling back to the cell value and then
 * to "N/A", and returns panel values as they are. A management-processor panel has two clickable
 * regions: the main device on the left and the associated device after a separator. isInClickRange
 * and openHotLink use the same region geometry, so a click that one accepts is the click the other
 * acts on. openHotLink builds a frameWorkspace.jsp URL and opens it in the workspace frame.
 */
package compaq.ui.View.TableView;

import compaq.Devices.NonAddressableDevice;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.net.URLEncoder;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

public class DeviceStringRenderer extends HotLinkedCell {
    /**
     * Loaded by initViewModelWorks and stays null when no view model is available.
     */
    protected UIBundle dsBundle = null;
    protected WbemViewModel viewModel = null;
    /**
     * The table from the most recent render; openHotLink reads its model, so a cell must be
     * rendered before it is clicked.
     */
    protected JTable myTable;

    /**
     * If getViewModel returns null, viewModel stays null, and openHotLink then ignores every
     * click.
     */
    public void initViewModelWorks (){
        viewModel = getViewModel();
        if( viewModel != null )
            dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
    }

    public Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row, int column)

    {
	    myTable = table;

	    setDefaultAttributes( myTable, value, isSelected, hasFocus, row, column );

        MapleTableSorter mts = (MapleTableSorter) myTable.getModel();
		WbemTableModel tm = mts.getWbemTableModel();

        // Tooltip precedence is the full DNS name, then the cell value, then "N/A"; the literal
        // string "null" counts as missing.
        int fc = tm.getFullDNSNameCol();
        String text = (String) mts.getValueAt( row, fc );
		if( text != null && !text.equals("null")  ) setToolTipText( text) ;
		else if( value != null && value.toString() != null && !value.toString().equals("null") )
			setToolTipText( value.toString() ) ;
		else setToolTipText( "N/A" ) ;

		if ( value instanceof MgmtProcPanel ) {

			MgmtProcPanel m =  (MgmtProcPanel) value;

            // For a panel, a DNS name that is blank after trimming also falls back to the panel's
            // own text.
            if( text != null && text.trim().length() > 0 && !text.equals("null") ) 
				m.setToolTipText( text );
			else { 
				text = value.toString();
				if( text != null && !text.equals("null") )
					m.setToolTipText( text );
				else m.setToolTipText("N/A") ;
			}

			return m;
		}
		else if ( value instanceof NonAddressableDevice ) {

            // A non-addressable device's tooltip comes from the device-name column instead and
            // replaces the one set above; null becomes "N/A".
            fc = tm.getDeviceNameCol();
            text = (String) mts.getValueAt( row, fc );
            if( text != null )
                setToolTipText( text );
            else setToolTipText("N/A") ;

			return this ;
		}
        else if ( value instanceof JPanel ) {
			// Any other panel draws itself and receives no tooltip from this renderer.
			return (Component) value;
		}
		else
            setText( (value ==null) ? "" : value.toString() );

        return this;
    }


    public void openHotLink(Object data, int xPos, Object cObj) {
        Vector row = (Vector) data;
        int                                  lowPos = 0;
        // The default clickable range runs from 0 to the renderer's preferred width, inclusive.
        int                                  highPos = getPreferredSize().width + lowPos;
        if (viewModel != null) {
            try {
                MapleTableSorter mts  = (MapleTableSorter)myTable.getModel();
                boolean isHomePageView = mts.isViaHomePage();

                                        String jsMenuIndex = "DeviceQueries";

                // Home page to manage devices
                if(!mts.getMapleTable().getIsDeviceView()) {
                    // Home page to manage events
                    jsMenuIndex = "EventQueries";
                }
                
                // The menu index chosen above picks the device or the event query menu; the device
                // is named by Id or by deviceName and deviceKey appended below.
                String detailsUrlForHomePageLink = "ui/jsp/frameWorkspace.jsp?destPageName=pageDeviceUrls&parentmenu=ManageDevices&topMenuIndex=1&selectOnlyIndex=" + 
                                        jsMenuIndex + "&HP=1";
                if (cObj instanceof MgmtProcPanel) {
                    MgmtProcPanel mpp = (MgmtProcPanel) cObj;
                    int widthOfRibName = mpp.getMainDeviceWidth();
                    int widthOfSep = mpp.getSepWidth();
                    int widthOfServerName = mpp.getAssocDeviceWidth();
                    // Example: main width 50, separator 10, associated width 80. Clicks at 0..50
                    // open the main device by Id, clicks at 60..140 open the associated device,
                    // and clicks at 51..59 do nothing.
                    highPos = widthOfRibName;
                    if( (0 <= xPos) && (xPos <= highPos) ) {
                        detailsUrlForHomePageLink += "&Id=" + row.elementAt(0);
                        WbemApplet.openUrl(myTable, detailsUrlForHomePageLink, "workspace");
                        }
                    highPos = widthOfRibName + widthOfSep + widthOfServerName;
                    lowPos = widthOfRibName + widthOfSep;
                    if(   ( lowPos <= xPos ) && ( xPos <= highPos ) &&
                            myTable != null )
                    {
                        // Name and key are URL-encoded as UTF-8; String.valueOf renders a null as
                        // the text "null".
                        detailsUrlForHomePageLink +=  "&deviceName=" + URLEncoder.encode(String.valueOf(mpp.getAssociatedNameStr()), "UTF-8");
                        detailsUrlForHomePageLink +=  "&deviceKey=" + URLEncoder.encode(String.valueOf(mpp.getAssocDevKey()), "UTF-8");
                        WbemApplet.openUrl(myTable, detailsUrlForHomePageLink, "workspace");
                        }
                }
                  else {
                    // For a plain cell the row's first element is used as the device Id.
                    if(  (xPos >= lowPos && xPos <= highPos) ){
                        detailsUrlForHomePageLink += "&Id=" + row.elementAt(0);

                        WbemApplet.openUrl(myTable, detailsUrlForHomePageLink, "workspace");
                        }
                }
            } catch (Exception e) {
                // Errors, including encoding failures and a table that was never rendered, are
                // printed and not rethrown.
                System.out.println("\tOpen Device detail page error: " + e);
                }
        }
    }


    /**
     * Returns the same regions openHotLink acts on; keep the two in step when changing the panel
     * layout.
     */
    public boolean isInClickRange(  int colWidth, int xPos, Object cObj ) {
        int                             lowPos = 0;
        int                             highPos = getPreferredSize().width + lowPos;
        if (cObj instanceof MgmtProcPanel) {
            MgmtProcPanel mpp = (MgmtProcPanel) cObj;
            int widthOfRibName = mpp.getMainDeviceWidth();
            int widthOfSep = mpp.getSepWidth();
            int widthOfServerName = mpp.getAssocDeviceWidth();
            highPos = widthOfRibName;
            if( (0 <= xPos) && (xPos <= highPos) ) {
                return true;
                }
            highPos = widthOfRibName + widthOfSep + widthOfServerName;
            lowPos = widthOfRibName + widthOfSep;
            if(   ( lowPos <= xPos ) && ( xPos <= highPos ) )
            {
                return true;
                }
        }
         else {
            if(  (xPos >= lowPos && xPos <= highPos) ){
                return true;
                }
        }
        return false;
    }
}
