/*
 * Shows a modal dialog with an editable combo box of assignee names read from the notices table.
 * On OK it writes the cleaned name into the assignee column of every selected notice row and fires
 * an automation event. A caller reuses one instance through showAssignee, which refills the list,
 * attaches a 20-character key listener and blocks in show() until OK or Cancel disposes the
 * dialog. The OK handler calls ackEventsWork, which reaches the table and model id through
 * viewModel, so showAssignee must have set viewModel first. Before the selected notice ids go into
 * the event, a randomized quicksort whose comparisons read the indexList field sorts them in
 * place.
 */
package compaq.ui.View.TableView;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.datamodel.WbemViewModel;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class implements a dialog allowing users to enter the assignee
 * of the selected notices.
 * It also sends a NetAutomation event.
 */

public class AssignToEntryDialog extends JDialog 
{
    /**
     * Debug channel used by the logging in updateOkButtonEnabledState, looked up in the
     * constructor.
     */
    DebugSubsystem myDebugLevel = null;
    protected UIBundle dsBundle = null;

    /**
     * Set only by showAssignee; ackEventsWork reads the table and model id through it, so
     * showAssignee must run before OK is pressed.
     */
    WbemViewModel viewModel = null;
    ResourceBundle rbTranslatedText = null;

    JScrollPane intermediateContainer = null;
    JTextArea instructions = null;
    JComboBox jComboBoxAssignTo = null;
    /**
     * Menu item that opened the dialog; OK, Cancel and window closing each re-enable it when it is
     * not null.
     */
    JMenuItem svAkMenuItem = null;
    /**
     * Result handed back by showAssignee: the value set before show() or, after OK, the trimmed,
     * cut and escaped entry.
     */
    String assignToReturn = null;

    /**
     * Notice ids of the selected rows, filled by ackEventsWork and read directly by qCompare while
     * sorting.
     */
    private Integer[] indexList;

    JButton okButton = null;
    boolean okSelected = false;
    boolean cancelSelected = false;
    boolean okEnabledViaQueryName = false;
    private Random myRand = new Random();

    Object lockObject = null;
    String deviceByNameCriteriaId = "";
    /**
     * Key listener attached by the previous showAssignee call, kept so the next call can detach it
     * before adding a new one.
     */
    private TextLengthListener lastTextLengthAdapter = null;


    public AssignToEntryDialog(Frame dlgOwner, WbemViewModel viewModelIn, JMenuItem akMenuItem)
    {
        super(dlgOwner, true);
        // Only the language code "ja" selects the Japanese bundle; every other language uses the
        // US bundle.
        if (WbemApplet.getLanguage().equals("ja")) {
            rbTranslatedText = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", Locale.JAPAN);
        } else {
            rbTranslatedText = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", Locale.US);
        }
        svAkMenuItem = akMenuItem;
        lockObject = new Object();
        synchronized(lockObject) {
            myDebugLevel = DebugOutput.getDebugSubsystem("QueryCategoryDialog");
            
            // Create buttons:
            addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent we) { if (svAkMenuItem != null) { svAkMenuItem.setEnabled(true); } }});
            okButton = new JButton(rbTranslatedText.getString("akOkButtonLabel"));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    boolean doneWithDlg = true;
                    if (doneWithDlg) {
                        okSelected = true;
                        // A null selection becomes an empty string. Otherwise the text is trimmed,
                        // cut to 20 characters and then passed through sqlSafeThis, so the limit
                        // applies to the text before escaping. A 25-character entry keeps its first 20.
                        assignToReturn = (String)jComboBoxAssignTo.getSelectedItem();
                        if (assignToReturn == null) {
                            assignToReturn = "";
                        } else {
                            assignToReturn = assignToReturn.trim();
                            
                            if(!assignToReturn.equals("")){
                                if(assignToReturn.length() > 20)
                                    assignToReturn=assignToReturn.substring(0, 20);
                                assignToReturn = InvalidCharCheck.sqlSafeThis(assignToReturn);
                            }
                        }

                        // Runs before dispose, so the table rows are updated and the event is
                        // fired while the dialog is still open.
                        ackEventsWork(assignToReturn);

                        if (svAkMenuItem != null) {
                            svAkMenuItem.setEnabled(true);
                        }
                        okSelected = true;
                        dispose();
                    }
                }
            });
            okButton.setEnabled(true);

            String cancelButtonText = rbTranslatedText.getString("akCancelButtonLabel");
            JButton cancelButton = new JButton(cancelButtonText);
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    cancelSelected = true;
                    if (svAkMenuItem != null) {
                        svAkMenuItem.setEnabled(true);
                    }
                    dispose();
                }});

            setTitle(rbTranslatedText.getString("akConfirmTitlebar"));

            JPanel buttonPane = new JPanel(new FlowLayout());
            buttonPane.add(okButton);                        
            buttonPane.add(cancelButton);
            getContentPane().add(buttonPane, BorderLayout.SOUTH);

            // Created after the OK listener is registered; the listener only reads this combo box
            // when clicked, by which time it is set.
            jComboBoxAssignTo = new JComboBox();

            JPanel comboPanel = new JPanel();

            Dimension dim = new Dimension(200, 40);
            comboPanel.setSize(dim);
            comboPanel.add(jComboBoxAssignTo);

            dim = new Dimension(180, 20);
            jComboBoxAssignTo.setPreferredSize(dim);
            jComboBoxAssignTo.setSize(dim);
            jComboBoxAssignTo.setMaximumSize(dim);
            // Editable so a name not yet in the notices table can be typed as well as picked from
            // the list.
            jComboBoxAssignTo.setEditable(true);
            // Any selection change goes through updateOkButtonEnabledState, which enables OK.
            jComboBoxAssignTo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    updateOkButtonEnabledState(ie);
                }});

            jComboBoxAssignTo.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
            jComboBoxAssignTo.setBackground(Color.white);

            instructions = 
                new JTextArea(rbTranslatedText.getString("akConfirmMsg"));
            instructions.setEditable(false);
            instructions.setBackground(Color.lightGray);
            instructions.setLineWrap(true);
            instructions.setWrapStyleWord(true);
            instructions.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            getContentPane().add(instructions, BorderLayout.NORTH);
            getContentPane().add(comboPanel, BorderLayout.CENTER);

            // Fixed 254x160 size; the clamping below only changes the centering arithmetic,
            // because setSize has already taken the unclamped value. Example: on a 1024x768 screen
            // the dialog is placed at (385, 304).
            Dimension frameSize = new Dimension(254, 160);
            setSize(frameSize);
            setResizable(false);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
            // Gives the combo box keyboard focus once the window opens, so typing can start at
            // once.
            addWindowListener(new WindowAdapter() { public void windowOpened( WindowEvent e ){ jComboBoxAssignTo.requestFocus(); }} );
        }
    }



    /**
     * Allow others to re-use this dialog.
     */
    public String showAssignee(String assignee, WbemViewModel viewModelIn)
    {
        
        // Cleared on each reuse so an OK from an earlier showing does not carry over.
        okSelected = false;
        viewModel = viewModelIn;
        // Empties the list left by an earlier call before it is rebuilt from the database.
        jComboBoxAssignTo.removeAllItems();
        
        // Because the combo box is editable, this shows the caller's value in the editor even when
        // it is not among the items.
        jComboBoxAssignTo.setSelectedItem(assignee);
        
        DataBaseCommandObject commandObject = new DataBaseCommandObject();
        // DISTINCT yields each assignee name once; the loop skips null and empty names.
        String queryString = "SELECT DISTINCT AssignedTo From notices";
        BrowserResultSet rs = commandObject.executeQuery(queryString);
        int i = 0;
       
        while( rs.next()){
            assignee= (String)rs.getObject(1);
            
            if(assignee == null || assignee.equals("") )
                continue;
            
            // i stays 0, so each name is inserted at the front and the list ends in the reverse of
            // the order the rows were read.
            jComboBoxAssignTo.insertItemAt(assignee, i);        
        }
        
        // Using this textadapter object, ensure that the textfield of the
        // combobox does NOT exceed the 20 character limit.
        TextLengthListener textLengthAdapter = new TextLengthListener(okButton);
        int textsize = 20;
        // Detaches the previous call's listener so listeners do not pile up on the shared editor
        // field; on the first call the value is null, which removeKeyListener ignores.
        jComboBoxAssignTo.getEditor().getEditorComponent().removeKeyListener(lastTextLengthAdapter);
        lastTextLengthAdapter = textLengthAdapter;
        textLengthAdapter.setTextLength(textsize);             
        // The editor component is cast to JTextField so the length listener can be attached to it.
        JTextField NameArea = (JTextField)jComboBoxAssignTo.getEditor().getEditorComponent(); 
        NameArea.addKeyListener(textLengthAdapter);                            
                

        setModal(true);
        assignToReturn = assignee;
        // show() blocks on this modal dialog until OK or Cancel calls dispose, so the return below
        // sees any value the OK handler stored.
        show();
        return assignToReturn;
    }
    
     


    /**
     * Ignores the event and enables OK whenever the button exists; any exception is logged and its
     * stack trace printed.
     */
    public void updateOkButtonEnabledState(ItemEvent ie) {
        try {
            if (okButton != null) {
                okButton.setEnabled(true);
            }
        } catch (Exception e) {
            DebugOutput.log(myDebugLevel, 5, "Exception in QueryCategoryDialog - updateOkButtonEnabledState().  " + e);
            e.printStackTrace();
        }
    }




    /**
     * Sets the assignee on the selected notice rows of the table and
     * fires an event carrying the sorted ids of those notices and the
     * new assignee.
     */
    private synchronized void ackEventsWork(String assignedTo) {

        // Looks up the notice table registered under this key; when none is found, no row is
        // updated and no event is fired.
        JTable eventTable = (JTable)viewModel.getViewerUI("MapleTable$Table");


        if (eventTable != null)
         {
            int[] srIndices;
            srIndices = eventTable.getSelectedRows();

            MapleTableSorter ms = (MapleTableSorter)eventTable.getModel();
            
            int assignedToColumnId = ms.getAssignedToColumnId();
            
            // Becomes the size of indexList and is also sent as the first element of the event.
            int count = srIndices.length;
            int sqlCount = 0;
            String selectText;
            indexList = new Integer[count];
            boolean triedPending = false;
            int noticeCompleted = NoticeState.COMPLETED.ord;
            
            selectText = "update notices set notices.AssignedTo=" + assignedTo + " where ";
            
            Vector passThisVectorToTheEvent = new Vector();
            Integer noticeId = null;
            Integer nextNoticeId = null;
            Integer lastNoticeId = null;
            boolean inRange = false;
                
            if (count > 0)
            {
                for(int i=0; i<count; i++)
                {
                    Vector row = ms.getRow(srIndices[i]);
                    // The row vector from the model is changed in place, so the table shows the
                    // new assignee without a reload.
                    row.setElementAt(assignedTo, assignedToColumnId);   
                                                        
                    try
                    {
                        Vector aRow = ms.getRow(srIndices[i]);                                
                        // Column 0 of each row is taken as the notice id.
                        noticeId = (Integer)(aRow.elementAt(0));
                        indexList[i] = noticeId;
                    }
                    catch (ArrayIndexOutOfBoundsException iex)
                    {
                        // Stops at the first row outside the model; the remaining indexList slots
                        // stay null, and qCompare treats them as 0.
                        break;
                    }                                                
                }
            }else if (count == 0){
                // No rows are selected, so there is nothing to update or send.
                return;
            }else{
                Vector row = ms.getRow(srIndices[0]);
                row.setElementAt(assignedTo, assignedToColumnId);

                try
                {
                    Vector aRow = ms.getRow(srIndices[0]);                                
                    noticeId = (Integer)(aRow.elementAt(0));
                    indexList[0] = noticeId;
                }
                catch (ArrayIndexOutOfBoundsException iex){
                    System.out.println("Warning got out of bounds while clear process");
                }                                                                
            }


            // Sort the notice ids before sending them off with the event.
              qSort(indexList); 



            // In this order, the payload holds the selected count, the sorted id array, the model
            // id and the assignee string.
            passThisVectorToTheEvent.add(new Integer(count));
            passThisVectorToTheEvent.add(indexList);
        
            passThisVectorToTheEvent.add(new Integer(viewModel.getModelId()));
            
            if (assignedTo == null)
                assignedTo = "";

            passThisVectorToTheEvent.add(new String(assignedTo));
        
            NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.UpdateAndUncacheNoticeAssignee", passThisVectorToTheEvent);
            // Fired through the shared engine once per OK, however many rows were selected.
            InterconnectEngine.maEngine.fireEvent(rm);
        }
    }

    
    /***********************************************************************************
     * Randomized quicksort of the notice id list.
     ************************************************************************************/
    private void qSort(Integer[] theList)
    {
        // Sorts the whole array, positions 0 to n-1; an empty array gives r = -1, so
        // RandomizedQuicksort returns at once.
        int n = theList.length; 
        RandomizedQuicksort(theList, 0, n-1); 
    } 

    private int Partition(Integer [] theList, int p, int r) 
    { 
        // Hoare scheme: i and j start one outside the range and move inward before each
        // comparison.
        int i = p-1, j = r+1; 
        while (true) 
        { 
            // j moves left while qCompare reports the id at j as larger than the id at p, which
            // with its reversed sign is a result below zero.
            do  j--; 

            while (qCompare(theList, j, p)<0);

            // i moves right while the id at i is smaller than the id at p, a positive result from
            // qCompare.
            do  i++; 
            while (qCompare(theList, i, p)>0); 
         
            // Once the pointers meet or cross, j splits the range into p..j and j+1..r.
            if (i < j)
               swap(theList, i, j);
            else 
                return j; 
        } 
    } 

    private int RandomizedPartition(Integer [] theList, int p, int r) 
    { 
        // The random value is reduced below to a position inside the range. Example: p=2, r=5 and
        // a draw of 7 give 7 % 3 + 2 = 3.
        int i = myRand.nextInt(); // random number 
        if (i < 0) // take absolute value 
            i = -i; 
    
        // Convert to a value in the range p..r-1  
        i = i % (r-p) + p; 
    
        // The randomly chosen element is moved to position p, where Partition reads it as the
        // pivot.
        swap(theList, p, i); // Swap A[i] with A[p] 
        return Partition(theList, p, r); 
    } 

    private void RandomizedQuicksort(Integer [] theList, int p, int r) 
    { 
        if (p < r) 
        { 
            int q = RandomizedPartition(theList, p, r); 
            // Recurses on p..q, not p..q-1, as the Hoare split requires.
            RandomizedQuicksort(theList, p, q); 
            RandomizedQuicksort(theList, q+1, r); 
        } 
    } 

    /**
     * Specialized swap. 
     */
    private void swap(Integer [] theList, int i, int j) 
    { 
   
         Integer tempObj = theList[i]; 
         theList[i] = theList[j]; 
         theList[j] = tempObj; 
    
    
    } 
    
        /**
        * Compares the notice ids at the two positions of the list.
        */

        private int qCompare(Integer [] theList, int row1, int row2)
        {
        
            // Reads the indexList field, not the theList parameter.
            Integer io1 = indexList[row1];
            Integer io2 = indexList[row2];

            int value1 = 0;
            int value2 = 0;


            // A null id counts as 0.
            if (io1 != null) {
                value1 = io1.intValue(); 
            }

            if (io2 != null) {
                value2 = io2.intValue(); 
            }

            // The sign is reversed: 1 when the first id is smaller, -1 when it is larger, 0 when
            // they are equal.
            if (value1 < value2) {
                return 1;
            } else if (value1 > value2) {
                return -1;
            } else {
                return 0;
            }

                
        }

}
