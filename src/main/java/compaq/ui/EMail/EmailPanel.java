/*
 * Builds the email recipient panel, with localized help text on top and a grid of To, Cc, Subject
 * and message-format controls below. getText() fills every label and combo entry from msgEMail in
 * the applet's language. Edits to the To and Cc fields run through TextAdapter, which checks them
 * with validateEmailAddr and tells the installed EmailButtonAdapter whether the entries are
 * acceptable. The format combo holds EmailFormatMapper entries pairing an EmailConfigObject
 * constant with display text, and setEmailFormatType and getEmailFormatType translate between the
 * two.
 */
package compaq.ui.EMail;

import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.OperationalWizard.FunctionConfigurator.email.EmailButtonAdapter;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EmailPanel extends JPanel {

    JLabel toLabel = new JLabel();
    JLabel fromLabel = new JLabel();
    JLabel ccLabel = new JLabel();
    JLabel subjectLabel = new JLabel();
    JLabel hostLabel = new JLabel();
    JLabel emailFormatTypeLabel = new JLabel();

    JTextField toTextField = new JTextField();
    JTextField fromTextField = new JTextField();
    JTextField ccTextField = new JTextField();
    JTextField subjectTextField = new JTextField();
    JTextField hostTextField = new JTextField();
    JComboBox emailFormatType = new JComboBox();

    JPanel stuffPanel = new JPanel();
    JPanel borderPanel = new JPanel();

    TextDude emailTextArea = new TextDude();

    /**
     * Receives the validity result on every To or Cc edit. Set it through setFinishEnabler before
     * any such edit, including setToAddress or setCcAddress with non-empty text, because
     * TextAdapter calls it without a null check.
     */
    EmailButtonAdapter finishAdapter;

    /**
     * Defaults to English but is replaced in the constructor with the applet's language before
     * getText() reads it.
     */
    String language = "en";

    public EmailPanel()
    {
	super();

	this.language = WbemApplet.getLanguage();

	toTextField.getDocument().addDocumentListener( new TextAdapter() );
	ccTextField.getDocument().addDocumentListener( new TextAdapter() );

	Dimension firstD = toTextField.getPreferredSize();
	Dimension d = new Dimension( 200, firstD.height );

	this.setLayout( new BorderLayout() );
	GridBagLayout gbLayout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
        stuffPanel.setLayout( gbLayout );

	// Label column: right-aligned against the fields, with weightx 0 so spare width goes to the
	// field column.
	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.weightx = 0;
	gbLayout.setConstraints( toLabel, constraints );
        stuffPanel.add( toLabel );

	toTextField.setPreferredSize( d );
	constraints.anchor = GridBagConstraints.WEST;
	// gridwidth 0 is GridBagConstraints.REMAINDER, so each field ends its row. weightx 1 gives
	// this column the spare width, while fill NONE keeps the field at 200 pixels and WEST pins it
	// left.
	constraints.gridwidth = 0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.weightx = 1;
	gbLayout.setConstraints( toTextField, constraints );
        stuffPanel.add( toTextField );

	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 0;
	// Rows are placed by gridy; row 1 holds no components, and GridBagLayout gives an empty row no
	// height.
	constraints.gridy = 2;
	constraints.weightx = 0;
	gbLayout.setConstraints( ccLabel, constraints );
        stuffPanel.add( ccLabel );

	ccTextField.setPreferredSize( d );
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = 0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 1;
	constraints.gridy = 2;
	constraints.weightx = 1;
	gbLayout.setConstraints( ccTextField, constraints );
        stuffPanel.add( ccTextField );

	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 0;
	constraints.gridy = 3;
	constraints.weightx = 0;
	gbLayout.setConstraints( subjectLabel, constraints );
        stuffPanel.add( subjectLabel );

	subjectTextField.setPreferredSize( d );
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = 0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 1;
	constraints.gridy = 3;
	constraints.weightx = 1;
	gbLayout.setConstraints( subjectTextField, constraints );
        stuffPanel.add( subjectTextField );

	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 0;
	constraints.gridy = 4;
	constraints.weightx = 0;
	gbLayout.setConstraints( emailFormatTypeLabel, constraints );
        stuffPanel.add( emailFormatTypeLabel );

	emailFormatType.setPreferredSize( d );
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = 0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 1;
	constraints.gridy = 4;
	constraints.weightx = 1;
	gbLayout.setConstraints( emailFormatType, constraints );
        stuffPanel.add( emailFormatType );

	// Help text goes above, a BufferPanel2 in the middle and the field grid at the bottom. The
	// whole stack sits in this panel's NORTH slot, so it keeps its preferred height.
	borderPanel.setLayout( new BorderLayout() );
	borderPanel.add( emailTextArea, BorderLayout.NORTH );
	borderPanel.add( new BufferPanel2(), BorderLayout.CENTER );
	borderPanel.add( stuffPanel, BorderLayout.SOUTH );

	this.add( borderPanel, BorderLayout.NORTH );

	this.getText();
    }

    /**
     * Overrides the deprecated AWT insets() method to ask for a 10-pixel margin on each side.
     */
    public Insets insets()
    {
        return new Insets( 10, 10, 10, 10 );
    }

    /**
     * Each call appends three more entries to the format combo, so calling it again after
     * construction duplicates them.
     */
    public void getText()
    {
	toLabel.setText( msgEMail.getString( msgEMail.EMAIL_TO, language ) );
	fromLabel.setText( msgEMail.getString( msgEMail.EMAIL_FROM, language ) );
	ccLabel.setText( msgEMail.getString( msgEMail.EMAIL_CC, language ) );
	subjectLabel.setText( msgEMail.getString( msgEMail.EMAIL_SUBJECT, language ) );
	hostLabel.setText( msgEMail.getString( msgEMail.EMAIL_HOST, language ) );
	emailFormatTypeLabel.setText( msgEMail.getString( msgEMail.EMAIL_FORMAT, language ) );
        try {
            EmailFormatMapper msgTypeObj=null;
            // Entry order is Standard, Pager, HTML; the first item added to the empty combo
            // becomes its selection, so Standard is the initial choice.
            msgTypeObj = new EmailFormatMapper(EmailConfigObject.EMAIL_FORMAT_STD,msgEMail.getString( msgEMail.EMAIL_STANDARD, language ));
            emailFormatType.addItem(msgTypeObj);
            msgTypeObj = new EmailFormatMapper(EmailConfigObject.EMAIL_FORMAT_PAGER,msgEMail.getString( msgEMail.EMAIL_PAGER, language ));
            emailFormatType.addItem(msgTypeObj);
            msgTypeObj = new EmailFormatMapper(EmailConfigObject.EMAIL_FORMAT_HTML,"HTML");
            emailFormatType.addItem(msgTypeObj);
	}
        catch (Exception ex) {
            System.out.println("Exception ".concat(String.valueOf((ex))));
            ex.printStackTrace();
        }

	borderPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(),
			  msgEMail.getString( msgEMail.EMAIL_TITLE, language ) ) );

	// The six help fragments are concatenated in order with no separator, so the English fragments
	// carry their own trailing spaces.
	emailTextArea.setText( msgEMail.getString( msgEMail.EMAIL_HELP1, language ).concat(
			   msgEMail.getString( msgEMail.EMAIL_HELP2, language ) ).concat(
			   msgEMail.getString( msgEMail.EMAIL_HELP3, language ) ).concat(
			   msgEMail.getString( msgEMail.EMAIL_HELP4, language ) ).concat(
			   msgEMail.getString( msgEMail.EMAIL_HELP5, language ) ).concat(
			   msgEMail.getString( msgEMail.EMAIL_HELP6, language ) ) );

	this.invalidate();
	this.validate();
    }

    public void setFinishEnabler( EmailButtonAdapter adapter )
    {
	finishAdapter = adapter;
    }

    public void setToAddress( String s )
    {
	toTextField.setText( s );
    }

    public String getToAddress()
    {
	return toTextField.getText();
    }

    public void setCcAddress( String s )
    {
	ccTextField.setText( s );
    }

    public String getCcAddress()
    {
	return ccTextField.getText();
    }

    public void setSubjectText( String s )
    {
	subjectTextField.setText( s );
    }

    public String getSubjectText()
    {
	return subjectTextField.getText();
    }

    public void setFromText( String str )
    {
	fromTextField.setText( str );
    }

    public String getFromText()
    {
	return fromTextField.getText();
    }

    public void setHostText( String str )
    {
	hostTextField.setText( str );
    }

    public String getHostText()
    {
	return hostTextField.getText();
    }

    /**
     * Searches with a probe whose label is ignored, since EmailFormatMapper.equals compares only
     * the type; if no entry matches, the current selection stays.
     */
    public void setEmailFormatType( int type )
    {
	// Select the combo box entry that matches the format type
        if (emailFormatType == null) {
            System.out.println("Error email type not ready ");
            return;
        }

        int cnt = emailFormatType.getItemCount();
        EmailFormatMapper srchTypeObj = new EmailFormatMapper(type,"?");
        EmailFormatMapper curTypeObj;
        for (int pos=0;pos<cnt;pos++) {
            curTypeObj = (EmailFormatMapper)emailFormatType.getItemAt(pos);
            if (curTypeObj.equals(srchTypeObj)) {
                emailFormatType.setSelectedIndex(pos);
                break;
            }
        }
    }

    /**
     * Returns the selected entry's constant, or EMAIL_FORMAT_STD when nothing is selected.
     */
    public int getEmailFormatType()
    {
        if (emailFormatType == null)
            {
                return EmailConfigObject.EMAIL_FORMAT_STD;
            }

        EmailFormatMapper selType = (EmailFormatMapper)emailFormatType.getSelectedItem();
        if (selType != null) {
            return selType.getEmailFormatType();
        }
        else {
            return EmailConfigObject.EMAIL_FORMAT_STD;
        }
    }

    /**
     * Recomputes validity on inserts and removals; changedUpdate reports attribute changes rather
     * than text edits, so it does nothing.
     */
    public class TextAdapter
        implements DocumentListener
    {
        public void changedUpdate( DocumentEvent dE )
        {
	}

        public void insertUpdate( DocumentEvent dE )
        {
	    boolean validData = true;

	    // To must be non-empty and valid; Cc is checked only if To passed, and it may be blank.
	    // For example, To "a@b" with Cc "" enables, while To "" disables whatever Cc holds.
	    if ( !validateEmailAddr( getToAddress(), false ) )  validData = false;
	    if ( (validData) && !validateEmailAddr( getCcAddress(), true ) )  validData = false;

	    if ( validData ) finishAdapter.setToTextField( true );
	    else finishAdapter.setToTextField( false );
	}

        public void removeUpdate( DocumentEvent dE )
        {
	    boolean validData = true;

	    if ( !validateEmailAddr( getToAddress(), false ) )  validData = false;
	    if ( (validData) && !validateEmailAddr( getCcAddress(), true ) )  validData = false;

	    if ( validData ) finishAdapter.setToTextField( true );
	    else finishAdapter.setToTextField( false );
	}
    }

    public boolean validateEmailAddr( String addr, boolean blankOk )
    {
	boolean validData = true;
	String oneAddr;

        // An empty string is valid only for an optional field such as Cc; a null addr throws here.
        if ( addr.length() == 0 )
	{
	    if ( blankOk )  return true;
	    else  return false;
	}

	int i=0, endPos, prevPos=0;
	while ( (i != -1) && ( validData == true ) )
	{
	    i = addr.indexOf( ",", prevPos );
	    if ( i != -1 )  endPos = i;
	    else endPos = addr.length();
	    try
	    {
		oneAddr = addr.substring( prevPos, endPos );
		validData = validateSingleEmailAddr( oneAddr.trim() );
		prevPos = i+1;
	    }
	    catch ( Exception e1 )
	    {
		validData = false;
		break;
	    }
	}
	return validData;
    }

    public boolean validateSingleEmailAddr( String addr )
    {
	if ( addr.length() == 0 ) return false;
	if ( addr.indexOf( " " ) != -1 ) return false;
        if ( (addr.endsWith("@")) || (addr.startsWith("@")) ) return false;
        if ( addr.indexOf( "@", 1 ) == -1 )  return false;

	return true;
    }

    /**
     * Combo entry pairing a format constant with its display label. toString supplies the text
     * JComboBox shows, and equals compares only the constant, which setEmailFormatType relies on.
     */
    public class EmailFormatMapper
    {
        private int emailFormatType;
        private String emailFormatString;

        public EmailFormatMapper (int type, String dispStr) {
            emailFormatType = type;
            emailFormatString = dispStr;
        }

        public int getEmailFormatType() {
            return emailFormatType;
        }

        public String toString() {
            return emailFormatString;
        }

        public boolean equals(Object obj) {
            try {
                if (obj instanceof EmailFormatMapper) {
                    EmailFormatMapper icmp = (EmailFormatMapper)obj;
                    if (icmp.getEmailFormatType() == emailFormatType)
                        return true;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        
    }
}
