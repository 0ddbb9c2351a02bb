package compaq.ui.FilterDisplayer;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SaveAsPopUp extends JDialog {

    public static final int QUERY_EDITOR = 0;
    public static final int TASK_EDITOR = 1;
    Button b;

    String titleString,
    okString,
    cancelString,
    messageString,
    actionString, 
    editType;
    // ui controls
    JButton myOkButton = null;
    JButton myCancelButton = null;
    
    int width;
    boolean OkState = false;
    String origFileName;
    String curFileName;
    JTextField filterNameField;
    POTextAdapter nameListener = new POTextAdapter();
    TextLengthListener textLengthAdapter = new TextLengthListener();
    SaveAsPopUpSaver uiWizard = null;
    MessageDialog invalidNameErrorMessage;
    ResourceBundle rbTranslatedText;
    Frame parFrame;
    String language = "en";

    // constructor
    public SaveAsPopUp(SaveAsPopUpSaver par, Frame f, int editor, Point p, String origFileName, String curFileName) {
        super(f, true);
        parFrame = f;
        setResizable(false);
        uiWizard = par;
        // The dialog is placed up and left of the given point, offset by 100 and 120 pixels.
        setLocation(p.x - 100, p.y - 120);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // The language must be read before initD, which picks the locale from it.
        language = WbemApplet.getLanguage();

        // Any editor value other than TASK_EDITOR is treated as the query editor.
        if (editor == TASK_EDITOR)
            editType = "Task";
        else
            editType = "Query";
        
        // initD runs before the file names are stored; it uses only language and editType.
        initD();
        this.origFileName = origFileName;
        this.curFileName = curFileName;
    }// constructor ends here

    /**
     * The constructor does not build or show the dialog; this call does both.
     */
    public void setupDisplay() {
        buildUI();
    }

    // getting strings for UI labels
    public void initD() {
        // Only Japanese gets its own locale; every other language uses US English.
        try {
            Locale locale = Locale.US;
            
            if (language.equals("ja")) {
                locale = Locale.JAPAN;
            }
            
            rbTranslatedText = ResourceBundle.getBundle(
                    "compaq.ui.FilterDisplayer.SaveAsPopUp", locale);
        } 
        catch (MissingResourceException mre) {
            System.out.println(
                    "\nERROR SaveAsPopUp - Could not get ResourceBundle file. Set to default (ENG)"
                    + mre);
        }
        
        okString = getMyString("SaveAsOK", "OK");
        cancelString = getMyString("SaveAsCancel", "Cancel");
        // Keys are prefixed by editType, for example "QuerySaveAsTitle" or "TaskSaveAsTitle". The
        // defaults use query wording in both cases.
        titleString = getMyString(editType + "SaveAsTitle", "Save Query As");
        messageString = getMyString(editType + "SaveAsMessage", 
                "This will save the current filter under a new name.");
        actionString = getMyString(editType + "SaveAsAction", 
                "Enter a new query name:");
    }// initD ends here

    // build the display
    public void buildUI() {
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        setTitle(titleString);
        JPanel descrP = new JPanel();
        descrP.setLayout(new BorderLayout());
        descrP.add(new JLabel(messageString), BorderLayout.NORTH);
        getContentPane().add(descrP, BorderLayout.NORTH);
        // enter the new filter name here promt panel
        JPanel promptP = new JPanel();
        promptP.setLayout(new BorderLayout());
        JLabel promptL = new JLabel(actionString);
        filterNameField = new JTextField(curFileName);
        filterNameField.getDocument().addDocumentListener(nameListener);
        filterNameField.addKeyListener(textLengthAdapter);
        filterNameField.setColumns(10);
        promptP.add(new JLabel(" "), BorderLayout.NORTH);
        promptP.add(new JLabel(" "), BorderLayout.SOUTH);
        promptP.add(promptL, BorderLayout.WEST);
        promptP.add(filterNameField, BorderLayout.CENTER);
        getContentPane().add(promptP, BorderLayout.CENTER);
        // buttons to take of the the whole thing
        JPanel p = new JPanel();
        p.setBackground(Color.lightGray);
        p.setLayout(new FlowLayout());
        myOkButton = new JButton(okString);
        myOkButton.addActionListener(new POSaver());
        p.add(myOkButton);
        myCancelButton = new JButton(cancelString);
        myCancelButton.addActionListener(new POCloser());
        p.add(myCancelButton);
        getContentPane().add(p, BorderLayout.SOUTH);

        // Runs after the buttons exist because it enables or disables myOkButton.
        setOKButtonState();
        invalidate();
        validate();
        pack();
        Dimension d = getSize();
        if (d.height < 100)
            d.height = 100;
        // The width is fixed at 350 after packing, and the height is kept at 100 or more.
        setSize(350, d.height);
        
        // Define the warning pop up message.
        Vector invalidNameDataObject = new Vector(4);

        invalidNameDataObject.addElement(
                getMyString("SaveAsOK", "OK"));
        
        invalidNameDataObject.addElement(getMyString(
                editType + "InvalidName", "Invalid Query Name"));

        String message = getMyString(editType + "InvalidMessage", 
                "Invalid query name. Query names may not contain") + " " + 
                InvalidCharCheck.getInvalidCharsNonHtmlCommaList() +
                ".  " + getMyString("SaveAsAnotherName", 
                        "Please choose another query name.");

        invalidNameDataObject.addElement(message);
        invalidNameDataObject.addElement(new Integer(250));
        invalidNameErrorMessage = new MessageDialog(parFrame, 
                invalidNameDataObject);
        
        // Since the dialog is modal, this call blocks until it is hidden. The error dialog must
        // therefore be built before this line, and "Ready ..." prints only after the dialog
        // closes.
        setVisible(true);
        System.out.println("Ready ...");
    }// buildUI ends here

    // enabling or disabling buttons based on controller's orders
    public void enableButtons(boolean enableState) {
        // Any enable or disable clears a previous OK result.
        OkState = false;
        if (enableState == false) {
            myOkButton.setEnabled(false);
            myCancelButton.setEnabled(false);
            filterNameField.setEnabled(false);
        }// if loop ends here
        else {
            myCancelButton.setEnabled(true);
            filterNameField.setEnabled(true);
            // Re-enabling does not force OK on; it is re-evaluated against the current name.
            setOKButtonState();
        }// else loop ends here
    }// enableButtons ends here

    // taking care of ok buttons state
    public void setOKButtonState() {
        // if the name has not been modified then no change to save
        if (origFileName.equalsIgnoreCase(curFileName)) {
            myOkButton.setEnabled(false);
        }// if loop ends here
        // if the name is blank then cannot save
        else if (curFileName.equals("")) {
            myOkButton.setEnabled(false);
        }// else if loop ends here
        else {
            myOkButton.setEnabled(true);
        }// else loop ends here
    }// setOKButtonState ends here

    public String getCurFileName() {
        return curFileName;
    }

    public boolean getOKState() {
        return OkState;
    }

    // get the string from the ResourceBundle
    private String getMyString(String label, String defaultStr) {
        String retStr = null;
        
        // A missing key makes getString throw; it is caught and the default is used instead.
        try {
            if (rbTranslatedText != null) {
                retStr = rbTranslatedText.getString(label);
            }// if loop ends here
        }// try loop ends here
        catch (Exception e) {
            System.out.println("\tGet message " + label + " error: " + e);
        }// catch loop ends here
        
        if (retStr == null) {
            retStr = defaultStr;
        }
        
        return retStr;
    }// getMyString ends here

    // for the new name label
    public class POTextAdapter implements DocumentListener {
        // if the user edit the content in the new name textarea, the code will
        // update the current filename accordingly
        public void changedUpdate(DocumentEvent dE){}
        public void insertUpdate(DocumentEvent dE){
            // The name is trimmed, so leading and trailing spaces are never part of the saved
            // name.
            curFileName = filterNameField.getText().trim();
            setOKButtonState();
        }// inserUpdate ends here   
        public void removeUpdate(DocumentEvent dE){
            curFileName = filterNameField.getText().trim();
            setOKButtonState();
        }// removeUpdate ends here
    }// POTextAdapter ends here


    /**
     * Dispose of the dialog.
     *  Override just to cleanup internal references.
     */
    public void dispose() {
        /**
         * Just check if the owning UIWizard still references us.
         *  If so, kill the references.
         */
        if (uiWizard != null) {
            // Drops the reference to the owner. After dispose, POSaver can no longer call
            // doTheSave.
            uiWizard = null;
        }
        
        setVisible(false);
        super.dispose();
    }// dispose ends here

    // for the OK button
    class POSaver implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // warns the user if the new name contains invalid characters.
            if (!InvalidCharCheck.checkString(getCurFileName())) {
                Point p = getLocationOnScreen();
                invalidNameErrorMessage.setLocation(p.x+100, p.y+90);
                invalidNameErrorMessage.setVisible(true);
            }
            else{
                // Controls are disabled before saving so that repeated presses cannot start a
                // second save.
                myOkButton.setEnabled(false);
                myCancelButton.setEnabled(false);
                filterNameField.setEnabled(false);
                invalidate();
                validate();
                JButton b = (JButton)ae.getSource();
                // Set before hiding so that code resumed by the modal setVisible sees OK as true.
                OkState = true;
                
                // The dialog is hidden, not disposed, before the save runs; uiWizard must still be
                // set.
                setVisible(false);
                // do the save
                uiWizard.doTheSave(getCurFileName());
            }
        }
    }

    // for the cancel button
    class POCloser implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Cancel only hides the dialog; the controls stay disabled until enableButtons(true)
            // is called.
            OkState = false;
            myOkButton.setEnabled(false);
            myCancelButton.setEnabled(false);
            filterNameField.setEnabled(false);
            invalidate();
            validate();
            setVisible(false);//hides the save as pop up
        }
    }

}
