/*
 * Shows a modal dialog in which the user edits one comment for the rows selected in the notices
 * table, and sends it out when the user presses OK. The caller builds the dialog once and then
 * calls showComments. That call loads the text and blocks in show() until OK, Cancel or closing
 * the window disposes the dialog, then returns commentsReturn. On OK the text is cleaned and
 * written into each selected row of the MapleTableSorter model. The notice ids of those rows are
 * taken from column 0, sorted with a randomized quicksort, and fired in an
 * UpdateAndUncacheNoticeComments event. Every exit re-enables the menu item given to the
 * constructor.
 */
package compaq.ui.View.TableView;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 *
 *  CommentEntryDialog -- this class will provide a small modal
 * dialog to the user to enter comment text for the selected notices.
 * Control is passed back on ok/cancel choices
 */
public class CommentEntryDialog extends JDialog
{
	DebugSubsystem myDebugLevel = null;
	ResourceBundle rbTranslatedText = null;
	WbemViewModel viewModel = null;

	JScrollPane intermediateContainer = null;
	JTextArea instructions = null;

	TextArea commentsArea = null;
	JButton okButton = null;
	JMenuItem svCoMenuItem = null;
    /**
     * Holds the text that showComments returns. showComments presets it to the incoming comments
     * and only the OK handler replaces it, so Cancel or closing the window returns the original
     * text unchanged.
     */
    String commentsReturn = null;

	/**
	 * showComments resets okSelected on each call and the OK handler sets it. cancelSelected is
	 * set by Cancel and by closing the window, and showComments does not reset it.
	 */
	boolean okSelected = false;
    boolean cancelSelected = false;
    boolean okEnabledViaQueryName = false;

	private Random myRand = new Random();

	/**
	 * Notice ids of the selected rows, rebuilt on each OK. qCompare reads entries of this field
	 * directly rather than the array it is handed, so the sort helpers work on this array.
	 */
	private Integer[] indexList;

	Object lockObject = null;

	String deviceByNameCriteriaId = "";

	/**
	 * Constructor -- switches the user interface strings from the resource bundle
	 * depending on the language chosen during login
	 * @param frame
	 * @param coMenuItem
	 */
	public CommentEntryDialog( Frame frame, JMenuItem coMenuItem)
	{
		super( frame, true/*its modal*/);
		// Only the language "ja" selects the Japanese bundle; any other login language falls back
		// to US English.
		if( WbemApplet.getLanguage().equals( "ja"))
			rbTranslatedText = ResourceBundle.getBundle( "compaq.ui.View.WbemViewLoader", Locale.JAPAN);
		else
			rbTranslatedText = ResourceBundle.getBundle( "compaq.ui.View.WbemViewLoader", Locale.US);

// create the intermediate components
		commentsArea = new TextArea(" ", 15, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		commentsArea.requestFocus();
		// Kept so that OK, Cancel and window close can each re-enable it; every use checks for
		// null.
		svCoMenuItem = coMenuItem;

        lockObject = new Object();
		synchronized( lockObject)
		{

	        myDebugLevel = DebugOutput.getDebugSubsystem( "QueryCategoryDialog");


	        addWindowListener( new WindowAdapter()
	            {
	            // Closing the window acts like Cancel: it sets cancelSelected and re-enables the
	            // menu item.
	            public void windowClosing( WindowEvent e)
	            {
	                cancelSelected = true;
	                if( svCoMenuItem != null)
	                {
	                    svCoMenuItem.setEnabled( true);
	                }
	                dispose();
	                }
	            });

            okButton = new JButton(rbTranslatedText.getString("akOkButtonLabel"));
            okButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e)
                {
                    boolean doneWithDlg = true;
                    commentsReturn = commentsArea.getText();

                    if( doneWithDlg)
                    {
                        if( commentsReturn == null)
                        {
                            commentsReturn = "";
                        }
                        else
                        {
                            // Whitespace-only text ends up as the empty string. Non-blank text is
                            // read again untrimmed, so "  note " is sent as "  note " and not as
                            // "note".
                            commentsReturn = commentsReturn.trim();
                            if ( !commentsReturn.equals( "") )
                            {
                                commentsReturn = commentsArea.getText();
                                // Anything longer than 1000 characters keeps its first 999, cut
                                // before sqlSafeThis so that no doubled quote is cut in half.
                                if( commentsReturn.length() > 1000)
                                {
                                    commentsReturn = commentsReturn.substring( 0, 999);
                                }
                                commentsReturn = compaq.Utility.InvalidCharCheck.sqlSafeThis( commentsReturn);
                            }
                        }
                        coEventsWork(commentsReturn);
                        okSelected = true;
                        if( svCoMenuItem != null)
                        {
                            svCoMenuItem.setEnabled( true);
                        }
                        // Disposing the modal dialog lets show() in showComments return, so
                        // commentsReturn must already hold the cleaned text at this point.
                        dispose();
                    }
                }   // end ok actionPerformed

            });
            okButton.setEnabled( true);

            String cancelButtonText = rbTranslatedText.getString("akCancelButtonLabel");
            JButton cancelButton = new JButton(cancelButtonText);
            cancelButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e)
                {
// Do a cancel
                    cancelSelected = true;
                    if( svCoMenuItem != null)
                    {
                        svCoMenuItem.setEnabled( true);
                    }
                    dispose();
                }
            }); // end cancel button listener

            // add ok/cancel to bottom of panel
            JPanel buttonPane = new JPanel(new FlowLayout());
            buttonPane.add(okButton);
            buttonPane.add(cancelButton);
            setTitle( rbTranslatedText.getString("coConfirmTitlebar"));
            getContentPane().add(buttonPane, "South");

// Add the "short" instructions at the top area
            intermediateContainer = new JScrollPane();
            intermediateContainer.setName( "X");

            instructions = new JTextArea( rbTranslatedText.getString("coConfirmMsg"));
            instructions.setEditable(false);
            instructions.setBackground(Color.lightGray);
            instructions.setLineWrap(true);
            instructions.setWrapStyleWord(true);
            instructions.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10));
            getContentPane().add( instructions, BorderLayout.NORTH);
// Now do some layout
            intermediateContainer.doLayout();
            getContentPane().add( intermediateContainer);

// Modify some dimensions
            Dimension frameSize = new Dimension(424, 485);
            setSize( frameSize);
            setResizable( false);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The size is clamped to the screen before centering so the origin is not pushed
            // negative. On a 1024x768 screen the dialog is placed at x = (1024-424)/2 = 300 and y
            // = (768-485)/2 = 141.
            if ( frameSize.height > screenSize.height)
                frameSize.height = screenSize.height;

            if (frameSize.width > screenSize.width)
                frameSize.width = screenSize.width;
            setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

            // Give the comment text focus when the dialog opens.
            addWindowListener(
                new WindowAdapter()
                {
                    public void windowOpened(WindowEvent e)
                    {
                        commentsArea.requestFocus();
                    }

                }
            );

		}  // end synchronized GUI component setup

	} // end constructor

	/**
	 * showComments  -- pushed by parent (Table view) to show the current
     * comments and let the user edit them
	 * @param comments -- initial comment text
	 * @param viewModelIn
     * @return String
	 */
	public String showComments( String comments, WbemViewModel viewModelIn)
	{
		okSelected = false;
		viewModel = viewModelIn;

        commentsArea.setEditable( true);
        commentsArea.setText( comments);
        // Listeners left by an earlier call are removed first, so repeated calls on the same
        // dialog do not stack length listeners on the text area.
        KeyListener[] oldKeyListeners = commentsArea.getKeyListeners();
        for( int k = 0; k < oldKeyListeners.length; k++)
        {
            if( oldKeyListeners[k] instanceof TextLengthListenerC)
                commentsArea.removeKeyListener( oldKeyListeners[k]);
        }
        TextLengthListenerC textLengthAdapter = new TextLengthListenerC( okButton);
        commentsArea.addKeyListener( textLengthAdapter);
        // This is the same 1000-character limit that the OK handler uses when it cuts the text.
        int textsize = 1000;
        textLengthAdapter.setTextLength(textsize);

        intermediateContainer.getViewport().add( commentsArea, null);
// put text in the center
        getContentPane().add( intermediateContainer, BorderLayout.CENTER);

        commentsReturn = comments;
		// show() on a modal dialog blocks until one of the handlers disposes it; only then is
		// commentsReturn read and returned.
		show();

        return commentsReturn;

	} // end showComments

	public void updateOkButtonEnabledState()
	{

	} // end updateOkButtonEnabledState

	/**
	 * Updates the selected rows of the table registered as "MapleTable$Table" and fires the event
	 * that carries their notice ids and the new comment. It is called only from the OK handler,
	 * after the text has been cleaned.
	 */
	private synchronized void coEventsWork( String comments)
    {
		// So run through the list and fire off events!
        JTable eventTable = (JTable)viewModel.getViewerUI( "MapleTable$Table");
        // With no such table registered, no row is changed and no event is fired.
        if( eventTable != null)
        {

// Select the row (based on sort)
            int srIndices[] = eventTable.getSelectedRows();
	    MapleTableSorter ms = (MapleTableSorter) eventTable.getModel();

            int commentsColumnId = ms.getCommentsColumnId();

            int count = srIndices.length;

// Cycle through the list -- set the comments on each selected row
            int sqlCount = 0;
            // The array is sized to the selection. With nothing selected it is empty, qSort
            // returns at once, and the event still fires with a count of 0.
            indexList = new Integer[count];
            boolean triedPending = false;
  	    int noticeCompleted = NoticeState.COMPLETED.ord;
	    String sql = new String( "update notices set notices.comments="+ comments + " where ");
            Vector eventNoticeList = new Vector();
            Integer noticeId = null;
            Integer nextNoticeId = null;
            Integer lastNoticeId = null;
            boolean inRange = false;
            if( count > 1)
            {
                for( int i=0;i<count;i++)
                {
                    Vector row = ms.getRow( srIndices[i]);
                    // The row vector is changed in place, so the table shows the new comment
                    // without waiting for the event to be handled.
                    row.setElementAt( comments, commentsColumnId);
                    try
                    {
                        noticeId = ( Integer) ms.getRow( srIndices[i]).elementAt( 0);
                        indexList[i] = noticeId;
                    }
                    catch( ArrayIndexOutOfBoundsException iex)
                    {
                        // Breaking here leaves the remaining entries null; qCompare treats a null
                        // entry as 0 when sorting.
                        System.out.println( "Warning got out of bounds while clear process");
                        break;
                    }
                }

            }
            else if( count == 1)
            {
                Vector rBook = ms.getRow( srIndices[ 0]);

                rBook.setElementAt( comments, commentsColumnId);

// Get the notice id only
                try
                {
                    noticeId = ( Integer) ms.getRow( srIndices[ 0]).elementAt( 0);
                    indexList[0] = noticeId;
                }
                catch( ArrayIndexOutOfBoundsException iex)
                {
                    System.out.println( "Warning got out of bounds while clear process");
                }

            }
// Sort the incoming ids...
            qSort( indexList);

// Fire the event...
			Vector passThisVectorToTheEvent = new Vector( 3);
			// The receiver gets a payload in this order: the count of selected rows, the sorted id
			// array, the view model id, and the comment text.
			passThisVectorToTheEvent.add( new Integer( count));
			passThisVectorToTheEvent.add( indexList);
			passThisVectorToTheEvent.add( new Integer( viewModel.getModelId()));
			// Add the comment!
			passThisVectorToTheEvent.add( new String( comments));

			NetAutomationEventRequest rm = new NetAutomationEventRequest( this, "compaq.UpdateAndUncacheNoticeComments", passThisVectorToTheEvent);
			InterconnectEngine.maEngine.fireEvent( rm);
        }

    } // end do the notice comment updates on selected rows


	private void qSort( Integer []theList)
	{
	    int n;
        n=theList.length;
        // For n = 0 or n = 1 the range is 0..-1 or 0..0, so RandomizedQuicksort returns without
        // doing anything.
        RandomizedQuicksort( theList,0,n-1) ;
	}

	// Hoare-style partition around the element at index p
	private int Partition( Integer[] theList, int p, int r)
	{
	    // x and j start one step outside the range. j moves down past entries larger than the
	    // pivot entry and x moves up past smaller ones, and any out-of-place pair is swapped. When
	    // the two cross, j splits the range into p..j and j+1..r, which RandomizedQuicksort then
	    // sorts.
	    int x = p-1, j = r+1 ;
	    for (;;)
	    {
	        while (qCompare( theList, --j,p) < 0 );
	        while (qCompare( theList, ++x,p) > 0) ;
	        if (x < j)
	            swap( theList, x, j) ;
	        else
	            return j ;
	    }
	}
	private int RandomizedPartition( Integer[] theList, int p, int r)
	{
	    int i;
		i=myRand.nextInt();
		if( i < 0)
		{
			i=-i;
		}
	    // The result always lies in p..r-1. For example, p=2, r=6 and a random value of 13 give
	    // 13%4+2 = 3, so element 3 is swapped to p and becomes the pivot.
	    i =( i%(r-p))+p;
	    swap( theList, p, i);
	    return Partition( theList, p, r);
	}
	private void RandomizedQuicksort( Integer[] theList,int p, int r)
	{
	      int q;
	      // A range of zero or one element is already sorted, which ends the recursion.
	      if (p<r)
	      {
			q=RandomizedPartition( theList,p,r);
			RandomizedQuicksort( theList,p,q);
			RandomizedQuicksort( theList,q+1,r);
	      }
	}
	private void swap( Integer[] theList, int i, int j)
    {
        Integer tempObj = theList[i];
        theList[i] = theList[j];
        theList[j] = tempObj;
    }

	// Use q-sort compare for integers.
	private int qCompare( Integer[] theList, int row1, int row2)
	{
		Integer io1=indexList[row1];
		Integer io2=indexList[row2];

		int i1 = 0;
		int i2 = 0;

		if( io1 != null)
		{
			i1 = io1.intValue();
		}
		if( io2 != null)
		{
			i2 = io2.intValue();
		}
		// Returns 1 when the first id is smaller, which makes Partition's scans leave the ids in
		// ascending order. For ids 7 and 3 it returns -1, and a null entry counts as 0.
		if (i1 < i2)
		{
			return 1;
		}
		else if (i1 > i2)
		{
			return -1;
		}
		return 0;
	} // end int compare


} // end class CommentEntryDialog
