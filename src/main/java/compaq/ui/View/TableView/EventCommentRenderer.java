/*
 * Renders the event comments column and lets operators edit a comment by clicking it. Rendering
 * follows the same user-code check as the other event cells: the hot flag is set for OPERATOR and
 * above, and cells are greyed below it. Empty comments show a localized "add comments" prompt.
 * Line breaks are flattened for the cell, while the tooltip keeps the full text. A click reads the
 * row's comments and opens a CommentEntryDialog on them.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;

public class EventCommentRenderer extends HotLinkedCell {
	protected UIBundle dsBundle = null;
	protected WbemViewModel viewModel = null;
	protected JTable eventTable = null;
	/**
	 * Not assigned in this class; openHotLink takes its frame from the viewer.
	 */
	protected Frame parentFrame = null ;
	JMenuItem comenuitem = null;
	String comments = null;
	/**
	 * Set by a render for an operator-level user and never cleared here; openHotLink ignores
	 * clicks until it is true.
	 */
	boolean hot = false;
	private Integer[] indexList;
	private int middle;
	private Random myRand = new Random();
	WbemTableModel wtm = null;

    public void initViewModelWorks (){
		viewModel = getViewModel();
		if( viewModel != null )
			dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");

		if( dsBundle != null ) {
			String text = dsBundle.getString("MapleTableHeaders", "DeviceToolTip", "label");
			setToolTipText( text );
		}
    }

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		eventTable = table;
		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

		//Grey out hot links for system under view only
		MapleTableSorter mts = (MapleTableSorter) eventTable.getModel();
		MapleTable mt = mts.getMapleTable();
		WbemViewLoader wvl = mt.getTopViewer();
		Integer userCode = wvl.getUserCode();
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
			Locale locale = Locale.US;
			if (wvl.language.equals("ja")) {
				locale = Locale.JAPAN;
			}
			ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", locale);
			// Null, a single space and the empty string all display this prompt.
			String defStr = rbTranslatedText.getString("addComments");
			text1 = (value == null) ? defStr : value.toString();

			text1 = (text1.equals(" ")) ? defStr : text1.toString();
			if(text1.length()==0)
				text1 = defStr;
			// The tooltip keeps the original text with its newlines.
			setToolTipText(text1);
			// show line breaks as spaces in the cell
			char space  = ' ';
			// Example: "disk\nfull" shows as "disk full" in the cell, while the tooltip keeps the
			// break.
			char[] temp = text1.toCharArray();
			int len = text1.length();
			for(int i= 0; i<len; i++){
				if(text1.charAt(i) == '\n')
				temp[i] = space;
			}
			String text2 = new String(temp);
			setText(text2);
			if (text1 != null)
				setToolTipText(text1);

			return this;
		}
	}

	public void openHotLink(Object data, int xPos, Object cObj) {
		if(!hot)
			return;
		String comments1 = null;
		Vector row = (Vector) data;
		Frame frame = null;
		int lowPos = 0;
		int highPos = getPreferredSize().width + lowPos;
		// When viewModel is null the frame stays null and comments keeps the value from the
		// previous click.
		if (viewModel != null) {
			try {
				MapleTableSorter mts = (MapleTableSorter)eventTable.getModel();
				MapleTable mt = mts.getMapleTable();
				WbemViewLoader wvl = mt.getTopViewer();
				frame = wvl.getParentFrame();
				int col = mts.getCommentsColumnId();
				// A column id of -1 means the model has no comments column.
				if(col !=  -1)
					comments = (String) row.elementAt(col);
			} catch (Exception e) {
				System.out.println("\tProcessing Management Processor Status page error: " + e);
			}//end catch
		}//end if
			JMenuItem comenuitem = null;
			// The dialog opens even if the lookup above failed.
			CommentEntryDialog ced = new CommentEntryDialog(frame, comenuitem);
			comments1 = ced.showComments(comments, viewModel);
	}//end openHotLink()
	
	/**
	 * Stores the model in wtm and prints it to standard output.
	 */
	public void setTableModel(WbemTableModel tm){
		System.out.println("SetTableModel" + tm);
		wtm = tm;
		
	}

	/**
	 * Any click from 0 to the preferred width, inclusive, counts.
	 */
	public boolean isInClickRange( int colWidth, int xPos, Object cObj ) {
		int                             lowPos = 0;
		int                             highPos = getPreferredSize().width + lowPos;
		if(   ( lowPos <= xPos ) && ( xPos <= highPos ) ) {
			return true;
			}
		return false;
	}
}
