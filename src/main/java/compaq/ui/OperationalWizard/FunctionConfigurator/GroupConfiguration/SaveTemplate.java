/*
 * Runs a dialog that saves the caller's current selections on a remote template service under a
 * name the user types. The name field holds at most 32 characters, enforced both by a key listener
 * and by its document, and a document listener keeps OK enabled only while the trimmed name is
 * non-empty. On OK the name is checked for invalid characters and a REQ_ADDORUPDATE request is
 * sent. If the service reports that the name exists, the user may confirm an overwrite, and the
 * request is sent again with the overwrite flag set. A caller reads getOKState after the dialog
 * closes.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.InvalidCharCheck;
import compaq.datamodel.GCTemplateModel;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** The dialog that allows the user to save a template...
 */
public class SaveTemplate extends WbemDialog{

  JButton myOkButton = null;
  JButton myCancelButton = null;

  int width;
  boolean OkState = false;
  LimitTextFieldLength templateNameField;
  POTextAdapter nameListener= new POTextAdapter();
  TextLengthListener textLengthAdapter = new TextLengthListener();
  MessageDialog invalidNameErrorMessage;
  Frame theFrame=null;
  ResourceBundle rbTranslatedText;   //Refers to the Resource Bundle corresponsing to the language selected by customer.
  /**
   * The caller's vector, passed as the selection data of the save request.
   */
  Vector currentSelections;

  public SaveTemplate(Frame f, Vector curSel){
    super(f,true);
    theFrame=f;
    setResizable(false);

    currentSelections=curSel;
    // get language-specific ( i.e. Japanese ) resource bundle
    try{
      Locale locale = Locale.US;
      String language = WbemApplet.getLanguage();
      if(language.equals("ja")){
        locale = Locale.JAPAN;
      }
      rbTranslatedText= ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.SaveTemplate",locale);
    }
    catch(MissingResourceException mre){
      System.out.println("\nERROR IN Groupconfig Save Template - Could not get ResourceBundle containing translated text! \n"+mre);
    }
    buildUI();
  }

  public void buildUI(){
    setResizable(false);
    JPanel workPanel=new JPanel(new BorderLayout(10,10));
    workPanel.setBorder(new EmptyBorder(10,10,10,10));
    getContentPane().setLayout(new BorderLayout());

    setTitle(rbTranslatedText.getString("title"));

    getContentPane().add(workPanel,"Center");
    TextDisplayer descText= new TextDisplayer();
    descText.setText(rbTranslatedText.getString("description"));
    workPanel.add(descText,"North");
    JPanel promtpP=new JPanel();
    promtpP.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    JLabel promtpL=new JLabel(rbTranslatedText.getString("promptText"));
    // Japanese text gets a different subtitle font variant.
    if(WbemApplet.getLanguage().equals("ja")){
      promtpL.setFont(MapleFonts.subTitleFont_p());
    }
    else
      promtpL.setFont(MapleFonts.subTitleFont());
    promtpL.setForeground(Color.black);
    promtpL.setAlignmentX(JLabel.LEFT_ALIGNMENT);

    // The field is 25 columns wide and holds up to 32 characters.
    templateNameField = new LimitTextFieldLength(25,32);
    templateNameField.getDocument().addDocumentListener(nameListener);
    templateNameField.addKeyListener(textLengthAdapter);
    promtpP.add(promtpL);
    promtpP.add(templateNameField);
    workPanel.add(promtpP,"Center");

    JPanel p= new JPanel();
    p.setBackground(Color.lightGray);
    p.setLayout(new FlowLayout());

    // create OK button
    myOkButton = new JButton( rbTranslatedText.getString("OKButton") );
    myOkButton.addActionListener( new POSaver() );
    p.add(myOkButton);

    // create cancel button
    myCancelButton = new JButton( rbTranslatedText.getString("CancelButton") );
    myCancelButton.addActionListener( new POCloser() );
    p.add(myCancelButton);
    workPanel.add(p,"South");

    // The field is empty at this point, so OK starts disabled.
    setOKButtonState();
    pack();
    invalidate();
    validate();
    Dimension d = getSize();
    // The packed size gets 35 more pixels of height, then it is clamped to a height of 230 to 600
    // and a width of at least 425.
    d.height+=35;
    if( d.height < 230 ) d.height = 230;
    if( d.width < 425 ) d.width = 425;
    if( d.height > 600 ) d.height = 600;
    setSize( d );
    centerDialog();
    setVisible(true);
  }

  /** Called to re-enable the buttons after processing
   *  is complete.
   */
  public void enableButtons(boolean enableState){
    // Each call clears OkState, so POSaver sets it only after its own enableButtons(false).
    OkState=false;
    if( !enableState ) {
      myOkButton.setEnabled(false);
      myCancelButton.setEnabled(false);
      templateNameField.setEnabled(false);
    }
    else{
      myCancelButton.setEnabled(true);
      templateNameField.setEnabled(true);
      setOKButtonState();
    }
  }

  /** Called to enable or disable the OK button,
   *  based upon having a valid name
   */
  public void setOKButtonState(){
    // Trimming means a name made only of spaces counts as empty and keeps OK disabled.
    if(this.getCurTemplateName().length()==0)
      myOkButton.setEnabled(false);
    else
      myOkButton.setEnabled(true);
  }

  /** Get the currently selected template name
   */
  public String getCurTemplateName(){
    return templateNameField.getText().trim();
  }

  /** Return whether the OK button was clicked
   */
  public boolean getOKState(){
    return OkState;
  }

  /**
   * Re-checks the OK state on every insert or removal, so typing, pasting and deleting all update
   * it; changedUpdate reports only attribute changes, which do not alter the text.
   */
  public class POTextAdapter implements DocumentListener
{
  public void changedUpdate( DocumentEvent dE )
  {
  }
  public void insertUpdate(DocumentEvent dE)
  {
    setOKButtonState();
  }
  public void removeUpdate(DocumentEvent dE)
  {
    setOKButtonState();
  }
 }

  public class LimitTextFieldLength extends JTextField {

   private int maxChars = 0;
   TextLengthDocument myModel;

   /**
    * super(cols) calls createDefaultModel before this constructor's body runs, while maxChars is
    * still 0, so the document starts with a limit of 0; setMaxLength then raises it to the real
    * limit.
    */
   public LimitTextFieldLength(int cols, final int maxChars) {
	    super(cols);
	    this.maxChars = maxChars;
	    myModel.setMaxLength(maxChars);
	    // Typed keys are swallowed once the text reaches the limit, with Backspace let through;
	    // pasted text is limited only by the document.
	    addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
          if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) return;
          if (getText().length() >=
              ((LimitTextFieldLength)e.getComponent()).getMaxChars()) {
            e.consume();
          }
        }
      });
   }

   public int getMaxChars() {
     return maxChars;
   }

   protected Document createDefaultModel() {
     myModel = new TextLengthDocument(maxChars);
  	return myModel;
  }
}

/**
 * Caps the text length itself, so the limit also holds for pastes and setText, which the key
 * listener never sees.
 */
static class TextLengthDocument extends PlainDocument {

  private int maxChars = 0;

  public TextLengthDocument(int maxChars) {
    this.maxChars = maxChars;
  }
  public void setMaxLength(int maxChars) {
    this.maxChars =  maxChars;
  }

  public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {
    // A null insert is ignored rather than passed to PlainDocument.
    if (text == null) {
      return;
    }
    // A limit of 0 accepts nothing. An insert that would take the text past the limit is dropped
    // whole, never cut. With a limit of 32, five characters added to 30 make 35 and are rejected.
    if ((getLength() + text.length()) <= maxChars  && maxChars > 0) {
      super.insertString(offs, text, attrs);
    }
  }
}

  public void destroy(){
    // Only drops the frame reference; the window is released by dispose.
    theFrame=null;
  }

  // inner class to handle OK button
  class POSaver implements ActionListener{
    public void actionPerformed(ActionEvent ae){

      // check to make sure the name is valid
      enableButtons(false);

      // A name that fails the character check brings up the list of invalid characters, then
      // re-enables the controls and keeps the dialog open so the name can be edited.
      if( !InvalidCharCheck.checkString(getCurTemplateName()) ){
        JOptionPane.showMessageDialog(theFrame,
                                      rbTranslatedText.getString("invalidChars1")+
                                      InvalidCharCheck.getInvalidCharsNonHtmlCommaList()+
                                      rbTranslatedText.getString("invalidChars2"),
                                      rbTranslatedText.getString("badNameTitle"),
                                      JOptionPane.ERROR_MESSAGE);
        enableButtons(true);
        return;
      }

      // try to save current settings under a name
      JButton b = (JButton) ae.getSource();
      // Set before the request; a null reply goes through enableButtons(true), which clears it
      // again, and every other path keeps it true up to dispose.
      OkState=true;

      GCTemplateModel myGCTemplateData = new GCTemplateModel();
      myGCTemplateData.setReqType(GCTemplateModel.REQ_ADDORUPDATE);
      myGCTemplateData.setTemplateName(getCurTemplateName());
      myGCTemplateData.setSelectionData(currentSelections);

      // Now send the request and wait for response...
      NetAutomationEvent nae = new NetAutomationEventRequest(this, "compaq.gctemplate.request",
                                                             myGCTemplateData);
      NetAutomationEvent reply  = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(nae, 60000);
      // With no reply the controls are re-enabled and the dialog stays open so the user can retry.
      if( reply == null ){
        enableButtons(true);
        return;
      }
      GCTemplateModel respGCTemplateData = (GCTemplateModel)reply.getData();

      if( respGCTemplateData.getErrorCode() != GCTemplateModel.NO_ERROR ){
        // Only the "name exists" error leads to a prompt; any other error code goes straight on to
        // dispose.
        if( respGCTemplateData.getErrorCode() == GCTemplateModel.ERR_TEMPLATE_EXISTS ){
          int rVal=JOptionPane.showConfirmDialog(theFrame,
                                                 rbTranslatedText.getString("nameExists"),
                                                 rbTranslatedText.getString("nameExistsTitle"),
                                                 JOptionPane.YES_NO_OPTION);
          if( rVal == JOptionPane.YES_OPTION ){
            // Yes resends the same model with the overwrite flag set, and the dialog closes
            // whichever answer is given.
            myGCTemplateData.setOkToOverWrite(true);
            NetAutomationEvent nae2 = new NetAutomationEventRequest(this, "compaq.gctemplate.request",
                                                                    myGCTemplateData);
            NetAutomationEvent event= (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(nae2, 60000);
          }
        }
      }
      // Every path that gets a reply ends here, closing the dialog.
      dispose();
    }
  }

  public void dispose(){
    setVisible(false);
    theFrame=null;
    super.dispose();
  }

  // inner class to handle cancel button
  class POCloser implements ActionListener{
    public void actionPerformed( ActionEvent ae){
      // Cancel always reports false to the caller.
      OkState = false;
      enableButtons(false);
      dispose();
    }
  }

}
