/*
 * Builds a form with two community-string fields (GetString and SetString), a timeout field and a
 * retries field, and validates each one as text is inserted. Document listeners record which field
 * failed and why in shared fields, fire a GenericEvent under the name this panel registers with
 * the interconnect engine, and clear the finish adapter's four flags. eventOccurred then reads
 * that shared state, puts the failing field back to its Orig value, and shows a modal error dialog
 * with every field locked until it closes. The finish adapter must be handed in through
 * setFinishEnabler before any text is set, because every listener calls it.
 */
package compaq.ui.CommunityStrings;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.OperationalWizard.FunctionConfigurator.CommunityStrings.CommunityStringsButtonAdapter;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * 		This panel supports the entry of community strings together
 *		with the timeout and retry settings.
 */
public class CommunityStringsPanel extends JPanel implements AutomationListener
{
  JLabel GetStringLabel = new JLabel();
  JLabel SetStringLabel = new JLabel();
  JLabel TimeoutLabel = new JLabel();
  JLabel RetriesLabel = new JLabel();

  JTextField GetStringTextField = new JTextField();
  JTextField SetStringTextField = new JTextField();
  JTextField TimeoutTextField = new JTextField();
  JTextField RetriesTextField = new JTextField();

  JPanel stuffPanel = new JPanel();
  JPanel borderPanel = new JPanel();


  TextDude HelpTextArea = new TextDude();

  /**
   * Field that last failed, read by eventOccurred: 1 timeout, 2 retries, 3 GetString, 4 SetString
   * (also the final else when selecting text after the dialog).
   */
  private int whichEditBox = 1;
  /**
   * Only ever set to 1, 2 or 3, with the meanings listed in eventOccurred; starting at 1 means a
   * message is built even for the first event.
   */
  private int errType = 1;
  /**
   * Timeout or retries text captured at validation time and spliced into the error message;
   * string-length errors do not use it.
   */
  private String errString;
  /**
   * Last accepted values supplied by the caller through the setOrig* methods; eventOccurred writes
   * them back into whichever field failed.
   */
  private String OrigTimeout;
  private String OrigRetries;
  private String OrigGetString;
  private String OrigSetString;

  /**
   * Receives the four enable flags; the listeners and eventOccurred call it without a null check,
   * so it must be set before the first text change.
   */
  CommunityStringsButtonAdapter finishAdapter;
  /**
   * Language code for every msgCommunityStrings lookup; replaced in the constructor by
   * WbemApplet.getLanguage().
   */
  String language = "en";

  /**
   * Unregisters under the same name used in the constructor so no further events reach this panel,
   * then empties and drops both container panels; getText must not run afterwards because it sets
   * a border on borderPanel.
   */
  public void destroy()
  {
    InterconnectEngine.maEngine.removeEventSink(this,"compaq.ui.CommunityStringsPanel");
    if (stuffPanel != null)
    {
      stuffPanel.removeAll();
      stuffPanel = null;
    }

    if (borderPanel != null)
    {
      borderPanel.removeAll();
      borderPanel = null;
    }

    finishAdapter = null;
  }

  public CommunityStringsPanel()
  {
    // Read first because getText, called at the end of the constructor, looks up every label in
    // this language.
    language = WbemApplet.getLanguage();
    // Registers for the same event name the validation listeners fire, which is how their errors
    // reach eventOccurred.
    InterconnectEngine.maEngine.addEventSink(this,"compaq.ui.CommunityStringsPanel");

    // Both string fields share the TextAdapter logic, which checks both fields on every insertion;
    // each numeric field gets its own validator.
    GetStringTextField.getDocument().addDocumentListener(new TextAdapter());
    SetStringTextField.getDocument().addDocumentListener(new TextAdapter());
    TimeoutTextField.getDocument().addDocumentListener(new TimeoutTextAdapter());
    RetriesTextField.getDocument().addDocumentListener(new RetriesTextAdapter());

    // Each field gets a fixed 200-pixel width and the height a text field prefers by default, so
    // all four rows line up.
    Dimension firstD = GetStringTextField.getPreferredSize();
    Dimension d = new Dimension(200,firstD.height);

    setLayout(new BorderLayout());
    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    stuffPanel.setLayout(gbLayout);

    // Each row puts its label in column 0, right-aligned with weightx 0, and its field in column
    // 1, left-aligned with weightx 1.0, so any extra width goes to the field column.
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0.0;
    gbLayout.setConstraints(GetStringLabel,constraints);
    stuffPanel.add(GetStringLabel);

    GetStringTextField.setPreferredSize(d);
    constraints.anchor = GridBagConstraints.WEST;
    // REMAINDER ends the grid row, so the next label starts on a new line.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    gbLayout.setConstraints(GetStringTextField,constraints);
    stuffPanel.add(GetStringTextField);

    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0.0;
    gbLayout.setConstraints(SetStringLabel,constraints);
    stuffPanel.add(SetStringLabel);

    SetStringTextField.setPreferredSize(d);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 1.0;
    gbLayout.setConstraints(SetStringTextField,constraints);
    stuffPanel.add(SetStringTextField);

    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 0.0;
    gbLayout.setConstraints(TimeoutLabel,constraints);
    stuffPanel.add(TimeoutLabel);

    TimeoutTextField.setPreferredSize(d);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.weightx = 1.0;
    gbLayout.setConstraints(TimeoutTextField,constraints);
    stuffPanel.add(TimeoutTextField);

    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.weightx = 0.0;
    gbLayout.setConstraints(RetriesLabel,constraints);
    stuffPanel.add(RetriesLabel);

    RetriesTextField.setPreferredSize(d);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 1;
    constraints.gridy = 3;
    constraints.weightx = 1.0;
    gbLayout.setConstraints(RetriesTextField,constraints);
    stuffPanel.add(RetriesTextField);

    // Help text goes on top, the field grid at the bottom and a BufferPanel2 between them; the
    // whole block sits in this panel's NORTH so it keeps its preferred height instead of
    // stretching.
    borderPanel.setLayout(new BorderLayout());
    borderPanel.add(HelpTextArea,BorderLayout.NORTH);
    borderPanel.add(new BufferPanel2(),BorderLayout.CENTER);
    borderPanel.add(stuffPanel,BorderLayout.SOUTH);

    add(borderPanel,BorderLayout.NORTH);


    // Texts are filled in only after borderPanel is built, since getText gives it a titled border.
    getText();
    // One listener serves three sources, but only focus arriving on the panel itself is passed on
    // to the GetString field.
    SetFocus aSetFocus = new SetFocus(this);
    GetStringTextField.addFocusListener(aSetFocus);
    stuffPanel.addFocusListener(aSetFocus);
    addFocusListener(aSetFocus);
  }

public Insets insets() {
        return new Insets(10, 10, 10, 10);
    }

    /**
     * Loads every label, the border title and the three-part help text in the current language; it
     * is public, so it can be called again to refresh the texts.
     */
    public void getText() {
  	GetStringLabel.setText(msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_MONITER,language));
  	SetStringLabel.setText(msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_CONTROL,language));
  	TimeoutLabel.setText(msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_TIMEOUT,language));
  	RetriesLabel.setText(msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_RETRIES,language));
  	borderPanel.setBorder(new TitledBorder(
		      BorderFactory.createEtchedBorder()
		      ,msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_TITLE,language)));
      HelpTextArea.setText(msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_HELP1,language) +
	  msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_HELP2,language) +
	  msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_HELP3,language));
	// New texts change preferred sizes, so the layout is marked stale and then recomputed at once.
	invalidate();
	validate();
      }

  /**
   * Must run before any set* call or typing, because each insertion reports to this adapter.
   */
  public void setFinishEnabler(CommunityStringsButtonAdapter adapter)
  {
    finishAdapter = adapter;
  }


  public void setGetString(String s)
  {
    // Setting text fires the document listeners, so a value passed here is validated like typed
    // input and can raise the error dialog.
    GetStringTextField.setText(s);
  }

  public String getGetString()
  {
    return(GetStringTextField.getText());
  }

  public void setOrigGetString(String s)
  {
    // Only stores the fallback that eventOccurred restores when the GetString field exceeds 30
    // characters; the field itself is unchanged.
    OrigGetString = s;
  }

  public String getOrigGetString()
  {
    return(OrigGetString);
  }

  public void setSetString(String s)
  {
    SetStringTextField.setText(s);
  }

  public String getSetString()
  {
    return(SetStringTextField.getText());
  }

  public void setOrigSetString(String s)
  {
    OrigSetString = s;
  }

  public String getOrigSetString()
  {
    return(OrigSetString);
  }

  public void setTimeout(String s)
  {
    // Like typed input, the new text must be digits only and in the range 1 to 120.
    TimeoutTextField.setText(s);
  }

  public String getTimeout()
  {
    return(TimeoutTextField.getText());
  }

  public void setRetries(String s)
  {
    // Like typed input, the new text must be digits only and in the range 1 to 10.
    RetriesTextField.setText(s);
  }

  public String getRetries()
  {
    return(RetriesTextField.getText());
  }

  public void setOrigTimeout(String s)
  {
    OrigTimeout = s;
  }

  public String getOrigTimeout()
  {
    return(OrigTimeout);
  }

  public void setOrigRetries(String s)
  {
    OrigRetries = s;
  }

  public String getOrigRetries()
  {
    return(OrigRetries);
  }

  /**
   * Validates both community-string fields after any insertion into either one, so the same class
   * serves both documents.
   */
  public class TextAdapter implements DocumentListener
    {
      public void changedUpdate(DocumentEvent dE)
	{ }

      public void insertUpdate(DocumentEvent dE)
	{
	  // GetString is tested first, so if both fields are too long only GetString is reported; a
	  // 31-character entry fails and 30 passes.
	  if (GetStringTextField.getText().length() > 30)
	    {
	      // Context is written before fireEvent so eventOccurred picks the right message and the
	      // right field to restore.
	      whichEditBox = 3;
	      errType = 3;
	      GenericEvent ge = new GenericEvent(this,"compaq.ui.CommunityStringsPanel");
	      InterconnectEngine.maEngine.fireEvent(ge);
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	    }
	  else if (SetStringTextField.getText().length() > 30)
	    {
	      whichEditBox = 4;
	      errType = 3;
	      GenericEvent ge = new GenericEvent(this,"compaq.ui.CommunityStringsPanel");
	      InterconnectEngine.maEngine.fireEvent(ge);
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	    }
	else {
	  // Any insertion that leaves both strings at 30 characters or fewer turns all four flags on;
	  // the numeric fields are not rechecked here.
	  finishAdapter.setGetStringTextField(true);
	  finishAdapter.setSetStringTextField(true);
	  finishAdapter.setTimeoutTextField(true);
	  finishAdapter.setRetriesTextField(true);
	}
      }




      /**
       * Deleting text never turns the flags on; emptying the field turns all four off, and they
       * return with the next passing insertion or when an error dialog closes.
       */
      public void removeUpdate(DocumentEvent dE)
	{
	  Document doc = dE.getDocument();
	  if (doc.getLength() == 0)
	    {
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	    }
	}
    }

    public class TimeoutTextAdapter implements DocumentListener
    {
      public void changedUpdate(DocumentEvent dE)
	{ }

      public void insertUpdate(DocumentEvent dE)
	{
	  // Rejects anything but the digits 0 to 9 first, then parses and range-checks; for example
	  // "12a" gives errType 1, "0" or "121" gives errType 2, and "30" turns all flags on.
	  int textLength = TimeoutTextField.getText().length();

	  for(int i=0;i<textLength;i++)
	    {
	      char onechar = TimeoutTextField.getText().charAt(i);
	      if (TimeoutTextField.getText().length() == 0 || onechar < '0' || onechar > '9')
		{
		  whichEditBox = 1;
		  errType = 1;
		  errString = getTimeout();
		  GenericEvent ge = new GenericEvent(this,"compaq.ui.CommunityStringsPanel");
		  InterconnectEngine.maEngine.fireEvent(ge);
		  finishAdapter.setGetStringTextField(false);
		  finishAdapter.setSetStringTextField(false);
		  finishAdapter.setTimeoutTextField(false);
		  finishAdapter.setRetriesTextField(false);
		  // Returning here skips the range check, so one insertion fires at most one event.
		  return;
		}
	    }
	  int i;
	  // An all-digit string too large for int, such as "99999999999", throws here and becomes
	  // Integer.MAX_VALUE, so it is reported as out of bounds instead of escaping.
	  try { i = Integer.parseInt(TimeoutTextField.getText()); }
	  catch (NumberFormatException nfe) { i = Integer.MAX_VALUE; }
	  if (i < 1 || i > 120)
	    {
	      whichEditBox = 1;
	      errType = 2;
	      errString = getTimeout();
	      GenericEvent ge = new GenericEvent(this,"compaq.ui.CommunityStringsPanel");
	      InterconnectEngine.maEngine.fireEvent(ge);
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	      return;
	    }
	  // Reached only for a whole number from 1 to 120.
	  finishAdapter.setGetStringTextField(true);
	  finishAdapter.setSetStringTextField(true);
	  finishAdapter.setTimeoutTextField(true);
	  finishAdapter.setRetriesTextField(true);
	}



      public void removeUpdate(DocumentEvent dE)
	{
	  Document doc = dE.getDocument();
	  // Same rule as the string fields: only an empty timeout clears the flags.
	  if (doc.getLength() == 0)
	    {
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	    }
	}
    }

    public class RetriesTextAdapter implements DocumentListener
    {
      public void changedUpdate(DocumentEvent dE)
	{ }

      public void insertUpdate(DocumentEvent dE)
	{
	  // Same two-stage check as the timeout but with range 1 to 10 and whichEditBox 2; for example
	  // "3" passes, "0" or "11" give errType 2, and "-1" gives errType 1 because '-' is not a
	  // digit.
	  int textLength = RetriesTextField.getText().length();

	  for(int i=0;i<textLength;i++)
	    {
	      char onechar = RetriesTextField.getText().charAt(i);
	      if (RetriesTextField.getText().length() == 0 || onechar < '0' || onechar > '9')
		{
		  whichEditBox = 2;
		  errType = 1;
		  errString = getRetries();
		  GenericEvent ge = new GenericEvent(this,"compaq.ui.CommunityStringsPanel");
		  InterconnectEngine.maEngine.fireEvent(ge);
		  finishAdapter.setGetStringTextField(false);
		  finishAdapter.setSetStringTextField(false);
		  finishAdapter.setTimeoutTextField(false);
		  finishAdapter.setRetriesTextField(false);
		  return;
		}
	    }
	  int i;
	  // Digit strings too large for int become Integer.MAX_VALUE and so count as out of range.
	  try { i = Integer.parseInt(RetriesTextField.getText()); }
	  catch (NumberFormatException nfe) { i = Integer.MAX_VALUE; }
	  if (i < 1 || i > 10)
	    {
	      whichEditBox = 2;
	      errType = 2;
	      errString = getRetries();
	      GenericEvent ge = new GenericEvent(this,"compaq.ui.CommunityStringsPanel");
	      InterconnectEngine.maEngine.fireEvent(ge);
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	      return;
	    }
	  finishAdapter.setGetStringTextField(true);
	  finishAdapter.setSetStringTextField(true);
	  finishAdapter.setTimeoutTextField(true);
	  finishAdapter.setRetriesTextField(true);
	}



      public void removeUpdate(DocumentEvent dE)
	{
	  Document doc = dE.getDocument();
	  if (doc.getLength() == 0)
	    {
	      finishAdapter.setGetStringTextField(false);
	      finishAdapter.setSetStringTextField(false);
	      finishAdapter.setTimeoutTextField(false);
	      finishAdapter.setRetriesTextField(false);
	    }
	}
    }


    /**
     * Static, so it keeps the panel explicitly; being nested in this class lets it reach
     * GetStringTextField directly.
     */
    static class SetFocus extends FocusAdapter
    {
      final CommunityStringsPanel panel;

      SetFocus(CommunityStringsPanel panel)
	{
	  this.panel = panel;
	}

      public void focusGained(FocusEvent event)
	{
	  Object object = event.getSource();
	  System.out.println("****** inside of SetFocus *****");
	  // Focus gained by GetStringTextField or stuffPanel is only logged; nothing is grabbed for
	  // those sources.
	  if (object == panel)
	    {
	      System.out.println("*** ready to grabFocus ***");
	      panel.GetStringTextField.grabFocus();
	    }
	}
    }

    /**
     * Handles the error recorded by the last failing listener: builds the message from errType and
     * whichEditBox, restores the field's Orig value, and shows a modal dialog while the fields are
     * locked.
     */
    public void eventOccurred(AutomationEvent ae)
    {
      // error type=1 is bad entry in a field
      // error type=2 is number out of bounds
      // error type=3 is community string too long
      String Error = "";
      // The else binds to the inner whichEditBox test, so errType 1 or 2 with any box other than 1
      // is treated as the retries field.
      if (errType == 1)
	if (whichEditBox == 1)
	  {
	    Error = msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_TIMEOUT,language)+errString+msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_NUMBER,language);
	    // Restoring the text runs that field's document listeners again and may turn the flags
	    // back on, which is why they are cleared only after this block.
	    setTimeout(getOrigTimeout());
	  }
	else
	  {
	    Error = msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_RETRY,language)+errString+msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_NUMBER,language);
	    setRetries(getOrigRetries());
	  }
      else if (errType == 2)
	{
	if (whichEditBox == 1)
	  {
	    Error = msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_TIMEOUT,language)+errString+msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_TIMEOUT1,language);
	    setTimeout(getOrigTimeout());
	  }
	else
	  {
	    Error = msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_RETRY,language)+errString+msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERR_RETRY1,language);
	    setRetries(getOrigRetries());
	  }
	}
      // String-length messages come from a fixed lookup and quote no errString.
      if (errType == 3)
	{
	  if (whichEditBox == 3)
	    {
	      Error = msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERROR_SIZE1,language);
	      setGetString(getOrigGetString());
	    }
	  else
	    {
	      Error = msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERROR_SIZE2,language);
	      setSetString(getOrigSetString());
	    }
	}
      // Flags stay off and all fields stay read-only until the dialog is dismissed.
      finishAdapter.setGetStringTextField(false);
      finishAdapter.setSetStringTextField(false);
      finishAdapter.setTimeoutTextField(false);
      finishAdapter.setRetriesTextField(false);
      GetStringTextField.setEditable(false);
      SetStringTextField.setEditable(false);
      TimeoutTextField.setEditable(false);
      RetriesTextField.setEditable(false);
      // DEFAULT_OPTION shows only an OK button, so the result is OK_OPTION or CLOSED_OPTION and
      // the unlock branch below runs in either case.
      int returnCode = JOptionPane.showConfirmDialog(this,Error,msgCommunityStrings.getString(msgCommunityStrings.COMMUNITY_ERROR,language),
				     JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
      // Selecting the failing field's text, now the restored value, lets the user type straight
      // over it.
      if (whichEditBox == 1)
	TimeoutTextField.selectAll();
      else if (whichEditBox == 2)
	RetriesTextField.selectAll();
      else if (whichEditBox == 3)
	GetStringTextField.selectAll();
      else
	SetStringTextField.selectAll();
      if (returnCode == JOptionPane.OK_OPTION || returnCode == JOptionPane.CLOSED_OPTION)
	{
	  finishAdapter.setGetStringTextField(true);
	  finishAdapter.setSetStringTextField(true);
	  finishAdapter.setTimeoutTextField(true);
	  finishAdapter.setRetriesTextField(true);
	  GetStringTextField.setEditable(true);
	  SetStringTextField.setEditable(true);
	  TimeoutTextField.setEditable(true);
	  RetriesTextField.setEditable(true);
	}
    }
}
