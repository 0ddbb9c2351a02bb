/*
 * Shows a dialog for naming and editing a time-of-day template: a name field, a JTimeOfDayPanel
 * holding the template, and Save and Cancel buttons. A document listener on the name field enables
 * Save only while the trimmed text is non-blank. Save runs a series of name checks and stops at
 * the first failure with a warning. On success it sets the exit mode to 1, writes the name into
 * the panel's template, marks it deletable and disposes the dialog. The dialog title decides
 * whether the new-template or edit-template rules apply, and setTemplateList must be called before
 * Save because the uniqueness checks scan that table.
 */
package compaq.ui.Scheduler;

import compaq.Utility.InvalidCharCheck;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ScheduleTemplateDlg
  extends JDialog
{
  JPanel panel1 = new JPanel();
  JLabel jDescription = new JLabel();
  JLabel jTemplateLabel = new JLabel();
  JLabel jDescription2 = new JLabel();
  JTextField jTemplateNameTF = new JTextField();
  /**
   * The language constructor replaces this default panel with a localized one before jbInit adds
   * it.
   */
  JTimeOfDayPanel jTimeFilterPanel = new JTimeOfDayPanel();
  JButton jSaveButton = new JButton();
  JButton jCancelButton = new JButton();

  /**
   * The name the template had when passed to setTemplate; the edit check lets a template keep its
   * own name.
   */
  public String origTemplate = "";
  Hashtable my_templateList = null;
  /**
   * 0 until a successful Save sets it to 1, so Cancel or closing the window leaves 0.
   */
  int my_ExitMode = 0;

  TextAdapter finishAdapter = new TextAdapter();

  /**
   * Used by jbInit for every label, so it must be set before jbInit runs; the three-argument
   * constructor keeps "en".
   */
  String language = "en";
  public ScheduleTemplateDlg(Frame frame, String title, boolean modal, String language)
  {
    super(frame, title, modal);
    this.language = language;
    // Must come before jbInit, which positions and adds whichever panel this field holds at that
    // moment.
    jTimeFilterPanel = new JTimeOfDayPanel(language);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public ScheduleTemplateDlg(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  public ScheduleTemplateDlg()
  {
    this(null, "", true);
  }
  void jbInit() throws Exception
  {

    // Uses absolute positioning, so each child needs explicit bounds.
    panel1.setLayout(null);
    jDescription.setText(msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_DESCRIPTION, language));
    jDescription.setBounds(new Rectangle(23, 21, 560, 15));
    jTemplateLabel.setText(msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_LABEL, language));
    jTemplateLabel.setBounds(new Rectangle(23, 62, 160, 15));
    jTemplateNameTF.setBounds(new Rectangle(186, 60, 195, 19));
    jTemplateNameTF.getDocument().addDocumentListener(finishAdapter); // enable or disable save button
    jDescription2.setText(msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_DESCRIPTION2, language));
    jDescription2.setBounds(new Rectangle(23, 100, 560, 15));
    // Moves the panel up and left by its margins and enlarges it by the same amounts, so the area
    // inside the margins starts at (60, 160) and is 339 by 100.
    jTimeFilterPanel.setBounds(new Rectangle(60 - jTimeFilterPanel.getLeftMargin(),
      160 - jTimeFilterPanel.getTopMargin(),
      339 + jTimeFilterPanel.getLeftMargin(),
      100 + jTimeFilterPanel.getTopMargin()));
    jSaveButton.setText(msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_SAVE, language));
    jSaveButton.setBounds(new Rectangle(135, 280, 90, 23));
    // Starts disabled; TextAdapter turns Save on when the field gets non-blank text.
    jSaveButton.setEnabled(false);
    jSaveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jSaveButton_actionPerformed(e);
      }
    });
    jCancelButton.setText(msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_CANCEL, language));
    jCancelButton.setBounds(new Rectangle(230, 280, 100, 23));
    jCancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jCancelButton_actionPerformed(e);
      }
    });
    getContentPane().add(panel1);
    panel1.add(jDescription, null);
    panel1.add(jTemplateLabel, null);
    panel1.add(jTemplateNameTF, null);
    panel1.add(jDescription2, null);
    panel1.add(jTimeFilterPanel, null);
    panel1.add(jSaveButton, null);
    panel1.add(jCancelButton, null);
    // Setting the text fires document events, so a non-blank default name enables Save straight
    // away.
    jTemplateNameTF.setText(jTimeFilterPanel.getTemplate().getName());

  }

  public void setTemplate(TimeFilter theTemplate)
  {
    jTimeFilterPanel.setTemplate(theTemplate);
    // Records the incoming name before it is shown, for the edit-mode duplicate check in Save.
    origTemplate = theTemplate.getName();

    jTemplateNameTF.setText(origTemplate);
    jTemplateNameTF.updateUI();
    jTimeFilterPanel.repaint();

  }

  public TimeFilter getTemplate()
  {
    return jTimeFilterPanel.getTemplate();
  }

  public int getExitMode()
  {
    return my_ExitMode;
  }
  public static void main(String[] args)
  {
    JDialog dlg = new ScheduleTemplateDlg();
    dlg.setSize(450, 370); // as JTimeFilterPanel sizes it; pack() leaves the null-layout panel empty
    dlg.setResizable(false);
    dlg.show();
  }

  void jCancelButton_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  void jSaveButton_actionPerformed(ActionEvent e)
  {
    // Runs the checks in this order: blank, too long, bad characters, reserved word, then the
    // title-based uniqueness rules; each failure shows a warning and leaves the dialog open with
    // the exit mode at 0.
    String TemplateName = jTemplateNameTF.getText().trim();

    if (TemplateName.length() == 0)
    {
      JOptionPane.showConfirmDialog(this,
                                    msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR_NAME,language),
                                    msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
    // Length is counted before inner runs of spaces are collapsed, so "a  b" counts as 4
    // characters.
    if (TemplateName.length() > 16)
    {
      JOptionPane.showConfirmDialog(this,
                                    msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR_SIZE,language),
                                    msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR_SIZE, language),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
        return;
    }
    if (!InvalidCharCheck.checkString(TemplateName))
    {
          JOptionPane.showConfirmDialog(this,
                  msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_INVALID_NAME, language),
                  msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
                  JOptionPane.DEFAULT_OPTION,
                  JOptionPane.WARNING_MESSAGE);
      return;
    }

    // Check for valid chars
    if (!InvalidCharCheck.checkString(TemplateName))
    {
      JOptionPane.showConfirmDialog(this,
        msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_INVALID_NAME, language),
        msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE);
      return;
    }
    // Collapses inner runs of spaces, so "Day   Shift" is checked and saved as "Day Shift".
    TemplateName = stripExtraSpaces(TemplateName);

    // "Always" is reserved in any letter case and is reported as an existing name.
    if (TemplateName.equalsIgnoreCase("Always"))
    {
      JOptionPane.showConfirmDialog(this,
	        msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_NAME_EXIST, language),
                msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE);
      return;
    }
    String sz = getTitle();

    // The mode is chosen by comparing the title to the localized new-filter string, so the caller
    // must set the title to exactly that text.
    if (sz.equals(msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_NEW_FILTER, language)))
    {
      //Must be a unique template name
      if (TemplateNameExists(TemplateName))
      {
        JOptionPane.showConfirmDialog(this,
	          msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_NAME_EXIST, language),
                  msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
                  JOptionPane.DEFAULT_OPTION,
                  JOptionPane.WARNING_MESSAGE);
        return;
      }
    }
    // In edit mode, renaming to the name of a non-deletable template is refused even when it is
    // the template's own name.
    if (sz.equals(msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_EDIT_FILTER, language))   // Edit
        && TemplateNameExists(TemplateName)
        && isDefaultTemplate(TemplateName))
    {
      JOptionPane.showConfirmDialog(this,
	      msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_NOTALLOWED, language),
             msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.WARNING_MESSAGE);
      return;
    }
    // In edit mode, any other template's name is refused, but the original name in any letter case
    // is allowed.
    if (sz.equals(msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_EDIT_FILTER, language))
        && TemplateNameExists(TemplateName)
        && !TemplateName.equalsIgnoreCase(origTemplate))
    {
      JOptionPane.showConfirmDialog(this,
	         msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_NAME_EXIST, language),
                 msgScheduler.getString(msgScheduler.SCHEDULE_TEMPLATE_ERROR, language),
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.WARNING_MESSAGE);

      return;
    }
    my_ExitMode = 1;
    // Saved templates are marked deletable, so isDefaultTemplate never treats them as built-in.
    jTimeFilterPanel.getTemplate().setDeletable(true);
    jTimeFilterPanel.getTemplate().setName(TemplateName);
    dispose();

  }

  public void setTemplateList(Hashtable theList)
  {
    my_templateList = theList;
  }

  /**
   * Compares the candidate without regard to case against both getName() and getName(language) of
   * each template in the list; it needs a non-null list from setTemplateList.
   */
  private boolean TemplateNameExists(String TemplateName)
  {
    System.out.println("in TemplateNameExists - TemplateName = " + TemplateName);

    Hashtable myList = my_templateList;
    String myTemplateName = new String(TemplateName);
    myTemplateName.toUpperCase();
    TimeFilter template;
    String name;

    for (Enumeration e = myList.elements(); e.hasMoreElements(); )
    {
      template = (TimeFilter) e.nextElement();
      name = template.getName();
      name.toUpperCase();
      if (name.equalsIgnoreCase(myTemplateName))
      {
        System.out.println("TemplateName exists");
        return true;
      }
      name = template.getName(language);
      if (name.equalsIgnoreCase(myTemplateName))
      {
        System.out.println("TemplateName exists");
        return true;
      }

    }
    return false;
  }

  /**
   * Returns true only when a template whose plain or localized name matches is also not deletable;
   * a deletable match does not stop the scan.
   */
  private boolean isDefaultTemplate(String TemplateName)
  {
    System.out.println("in isDefaultTemplate - TemplateName = " + TemplateName);

    Hashtable myList = my_templateList;
    String myTemplateName = new String(TemplateName);
    myTemplateName.toUpperCase();

    TimeFilter template;
    String name;

    for (Enumeration e = myList.elements(); e.hasMoreElements(); )
    {
      template = (TimeFilter) e.nextElement();
      name = template.getName();
      name.toUpperCase();
      if (name.equalsIgnoreCase(myTemplateName))
      {
        System.out.println("TemplateName exists");
        if (!template.isDeletable())
        {
          System.out.println("It's a Default template");
          return true;       // It's a default template
        }
      }
      name = template.getName(language);
      if (name.equalsIgnoreCase(myTemplateName))
      {
        System.out.println("TemplateName exists");
        if (!template.isDeletable())
        {
          System.out.println("It's a Default template");
          return true;       // It's a default template
        }
      }
    }
    return false;
  }
  /**
   * Splits only on the space character, so tabs remain inside the tokens, and the rejoined tokens
   * have exactly one space between them.
   */
  private String stripExtraSpaces(String str)
  {
    if (str.trim().length() == 0)
      return "";
    StringTokenizer stk = new StringTokenizer(str.trim(), " ");
    StringBuffer buf = new StringBuffer();
    int numTokens = stk.countTokens();
    if (numTokens == 0)
      return stk.toString();
    while (stk.hasMoreTokens())
    {
      buf.append(stk.nextToken());
      buf.append(" ");
    }

    return buf.toString().trim();

  }
  /**
   * Keeps Save enabled only while the field holds non-blank text; changedUpdate reports attribute
   * changes only, so it is ignored.
   */
  public class TextAdapter
    implements DocumentListener
  {
    String templateNameString;
    public TextAdapter()
    {}
    public void changedUpdate(DocumentEvent dE)
    {}
    public void insertUpdate(DocumentEvent dE)
    {
      templateNameString = jTemplateNameTF.getText().trim();
      if (!templateNameString.equals(""))
      {
        jSaveButton.setEnabled(true);
      }
    }
    public void removeUpdate(DocumentEvent dE)
    {
      Document doc = dE.getDocument();
      // An empty document disables Save at once; otherwise the trimmed text decides, so removing
      // down to spaces only also disables it.
      if (doc.getLength() == 0)
      {
        jSaveButton.setEnabled(false);
      } else
      {
        templateNameString = jTemplateNameTF.getText().trim();
        if (templateNameString.equals(""))
        {
         jSaveButton.setEnabled(false);

        }
      }
    }
  }
}
