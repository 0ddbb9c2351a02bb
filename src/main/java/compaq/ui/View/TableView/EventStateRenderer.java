/*
 * Maps integer cleared-status codes to localized labels from the ClearedStatus section of the
 * table bundle. The mapping is used both for display and, through Cim7ViewValueMapper, as the
 * value to sort by. Whenever the bundle or a label is missing, the number's own text is used. The
 * bundle is loaded only by initViewModelWorks, which the render method does not call, so codes
 * show as numbers until it has run.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

public class EventStateRenderer extends MapleDSCellRenderer 
	implements Cim7ViewValueMapper {
    protected UIBundle dsBundle = null;
	Integer clearedStatus = new Integer(0);
	protected WbemViewModel  viewModel = null;
	protected JTable eventTable = null;

	/**
	 * Null sorts as "". Without a bundle, or without a label for the code, the digits are used;
	 * for example 3 with no label maps to "3".
	 */
	public Object getMappedValueForSort( Integer iNum ) {
		if( iNum == null )
			return "";
		if( dsBundle == null )
			return iNum.toString();
		String text = dsBundle.getString("ClearedStatus", iNum.toString(), "label" );
		return (text == null) ? iNum.toString() : text;
	}

    /**
     * The only place the bundle is loaded; when it fails, a message is printed and the fallbacks
     * above apply.
     */
    public void initViewModelWorks (){
		WbemViewModel viewModel = getViewModel();
        if( viewModel != null )
		    dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
		if( dsBundle == null )
			System.out.println( "Did not get the cleared status UI bundle." );
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		eventTable = table;
        setDefaultAttributes( table, value, isSelected, hasFocus, row, column );

		if (value instanceof Integer) {
            Integer iNum = (Integer) value;
			int x = iNum.intValue();

			// A missing bundle and a missing label both end in the code's digits.
			String text = (dsBundle == null) ? null : dsBundle.getString("ClearedStatus", x +  "", "label" );
			if( text == null )
				text = new String( value.toString() );
            setText(text);
		}
		else
            setText( (value ==null) ? "" : value.toString() );

		return this;
     }

    /**
     * Uses the same two-region panel geometry as the device-name cells. Example: main width 40,
     * separator 5, associated width 60; clicks at 0..40 and 45..105 are accepted, and clicks at
     * 41..44 are not. Plain cells accept 0 to the preferred width.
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
