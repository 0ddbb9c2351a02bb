/*
 * Renders the event table's assigned-to column and lets operators change the assignee by clicking
 * it. Each render checks the viewer's user code. If the code is at least OPERATOR, the hot flag is
 * set, which openHotLink requires; if it is below OPERATOR, the cell is greyed out. Empty values
 * display a localized default. A click reads the current assignee from the clicked row and opens
 * an AssignToEntryDialog with it.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;

public class EventAckStateRenderer extends HotLinkedCell {
    protected UIBundle dsBundle = null;
    protected WbemViewModel  viewModel = null;
    protected JTable eventTable = null;
	String assignedTo = null;
	/**
	 * Becomes true on any render by an operator-level user; nothing in this class sets it back to
	 * false.
	 */
	boolean hot = false;
	
	public void initViewModelWorks() {
		viewModel = getViewModel();
		if (viewModel != null)
			dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");

		if (dsBundle != null) {
			// Replaced on each render by the cell's own text.
			String text = dsBundle.getString("MapleTableHeaders", "DeviceToolTip", "label");
			setToolTipText(text);
		}
	}

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		eventTable = table;
        setDefaultAttributes(eventTable, value, isSelected, hasFocus, row, column);

		//Grey out hot links for system under view only
		MapleTableSorter mts = (MapleTableSorter) eventTable.getModel();
		MapleTable mt = mts.getMapleTable();
		WbemViewLoader wvl = mt.getTopViewer();
		Integer userCode = wvl.getUserCode();
		// With no user code the cell is neither made hot nor greyed.
		if (userCode != null) {
			if (userCode.intValue() >= WbemViewLoader.OPERATOR) {
				hot = true;
			}

			if (!hot)
				setPaint(false);
		}

        String text1 = null;

        if (value instanceof JPanel) {
			return (Component) value;
		}
		else {
			// Japanese text is used only when the viewer language is "ja"; every other language
			// gets US English.
			Locale locale = Locale.US;
			if (wvl.language.equals("ja")) {
				locale = Locale.JAPAN;
			}
			ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", locale);
			String defStr = rbTranslatedText.getString("defassignTo");
			// Null, a single space and the empty string all show the localized default. For
			// example, " " displays the defassignTo text.
			text1 = (value == null) ? defStr : value.toString();
			text1 = (text1.equals(" ")) ? defStr : text1.toString();
			if(text1.length()==0)
				text1 = defStr;
			setText(text1);
			if (text1 != null)
				setToolTipText(text1);

			return this;
		}


    }

    public void openHotLink(Object data, int xPos, Object cObj) {
		if(!hot)
			return;
        Vector row = (Vector) data;
        int lowPos = 0;
        int highPos = getPreferredSize().width + lowPos;
        Frame frame = null;
        // When viewModel is null or the lookup fails, the frame stays null and assignedTo keeps
        // the value from the previous click.
        if (viewModel != null) {
            try {
                MapleTableSorter mts = (MapleTableSorter)eventTable.getModel();
				int col = mts.getAssignedToColumnId();
				// A column id of -1 means the model has no assigned-to column, so the previous
				// value is kept.
				if(col !=  -1)
					assignedTo = ((String) row.elementAt(col));
				MapleTable mt = mts.getMapleTable();
				WbemViewLoader wvl = mt.getTopViewer();
				frame = wvl.getParentFrame();
            } catch (Exception e) {
                System.out.println("\tProcessing Management Processor Status page error: " + e);
            }
        }

			int x = 0;
			JMenuItem akmenuItem = null;
			// The dialog is shown even when the lookup above failed.
			AssignToEntryDialog aed = new AssignToEntryDialog(frame, viewModel, akmenuItem);
			// The dialog's result is kept in assignedTo for the next click.
			assignedTo = aed.showAssignee(assignedTo, viewModel);
    }
    
    /**
     * Any click from 0 to the preferred width, inclusive, counts.
     */
    public boolean isInClickRange(  int colWidth, int xPos, Object cObj ) {
        int                             lowPos = 0;
        int                             highPos = getPreferredSize().width + lowPos;
        if(   ( lowPos <= xPos ) && ( xPos <= highPos ) ) {
            return true;
            }
        return false;
    }
}
