/*
 * Runs a dialog in which the user picks a saved template to load or delete, talking to a remote
 * template service. The constructor picks the locale, loads the text bundle and calls buildUI.
 * buildUI sends a REQ_GETLIST request and shows either a single-select list of names or a "no
 * templates" label, then sizes and shows the dialog. The OK and Delete handlers send
 * REQ_GETSELECTIONS or REQ_DELETE for the selected name and wait for the reply. All handlers share
 * OkState, loadedSelections and templateList, and a caller reads getOKState and
 * getLoadedSelections once the dialog closes.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.GCTemplateModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The dialog that allows user to load an existing template and
 delete one as well.
 */
public class LoadTemplate extends WbemDialog{

  /**
   * The OK and Delete buttons are enabled only while the list exists and has a selection; Cancel
   * depends only on enableButtons.
   */
  JButton myOkButton = null;
  JButton myDelButton = null;
  JButton myCancelButton = null;

  int width;
  boolean OkState = false;
  JList templateList = null;
  JScrollPane myPane = null;
  /**
   * Selection data from a successful load; it is cleared whenever the list selection changes.
   */
  Vector loadedSelections = null;
  TplListSelListener mySelListener=null;
  Frame theFrame=null;
  JPanel workPanel=null;
  JPanel listPan=null;
  ResourceBundle rbTranslatedText;   //Refers to the Resource Bundle corresponsing to the language selected by customer.

  public LoadTemplate(Frame f){
    super(f,true);
    theFrame=f;
    setResizable(false);
    // get language-specific ( i.e. Japanese ) resource bundle
    try{
      // The default is the US locale, and only the language code "ja" switches to Japan.
      Locale locale = Locale.US;
      String language = WbemApplet.getLanguage();
      if(language.equals("ja")){
        locale = Locale.JAPAN;
      }
      rbTranslatedText= ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.LoadTemplate",locale);
    }
    catch(MissingResourceException mre){
      System.out.println("\nERROR IN Groupconfig Save Template - Could not get ResourceBundle containing translated text! \n"+mre);
    }
    buildUI();
  }

  public void buildUI(){
    setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    workPanel=new JPanel(new BorderLayout(10,10));
    workPanel.setBorder(new EmptyBorder(10,10,10,10));

    setTitle(rbTranslatedText.getString("title"));
    TextDisplayer descText= new TextDisplayer();
    descText.setText(rbTranslatedText.getString("description"));
    getContentPane().add(workPanel,"Center");
    workPanel.add(descText,"North");
    listPan=new JPanel(new BorderLayout());
    JLabel promtpL=new JLabel(rbTranslatedText.getString("promptText"));
    promtpL.setFont(MapleFonts.textFont());
    promtpL.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    promtpL.setForeground(Color.black);
    JPanel buttonPanel= new JPanel();
    buttonPanel.setBackground(Color.lightGray);
    buttonPanel.setLayout(new FlowLayout());

    // create OK button
    myOkButton = new JButton( rbTranslatedText.getString("OKButton") );
    myOkButton.addActionListener( new POSaver() );
    buttonPanel.add(myOkButton);

    // create Delete button
    myDelButton = new JButton( rbTranslatedText.getString("DelButton") );
    myDelButton.addActionListener( new PODel() );
    buttonPanel.add(myDelButton);

    // create cancel button
    myCancelButton = new JButton( rbTranslatedText.getString("CancelButton") );
    myCancelButton.addActionListener( new POCloser() );
    buttonPanel.add(myCancelButton);
    workPanel.add(buttonPanel,"South");

    // templateList is still null here, so OK and Delete start disabled.
    setOKButtonState();

    // get list of templates
    GCTemplateModel myGCTemplateData = new GCTemplateModel();
    myGCTemplateData.setReqType(GCTemplateModel.REQ_GETLIST);
    NetAutomationEvent nae = new NetAutomationEventRequest(this, "compaq.gctemplate.request",
                                                           myGCTemplateData);
    // Set LAN Timeout before waiting for a reply
    NetClientSenderThread.setPreferredWaitTime (150);
    // The call blocks until a reply arrives or the 60000 limit passes; a null reply counts as
    // failure on the next lines.
    AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(nae, 60000);
    NetAutomationEvent naeReply = (NetAutomationEvent)reply;
    myGCTemplateData = (naeReply == null) ? null : (GCTemplateModel)naeReply.getData();
    // A missing reply, an error code, or a null or empty name list all fall back to the "no
    // templates" label; templateList then stays null, so OK and Delete stay off for good.
    if( myGCTemplateData == null ||  myGCTemplateData.getErrorCode()!=GCTemplateModel.NO_ERROR ||
            myGCTemplateData.getTemplateNames()== null || myGCTemplateData.getTemplateNames().size()==0){
      JLabel emptyList=new JLabel(rbTranslatedText.getString("NoTemplates"));
      emptyList.setFont(MapleFonts.textFont());
      emptyList.setForeground(Color.black);
      workPanel.add(emptyList,"Center");
    }
    else{
      templateList=new JList(myGCTemplateData.getTemplateNames());
      templateList.setMinimumSize(new Dimension(300,100));
      // Single selection keeps getCurTemplateName down to one name.
      templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      mySelListener=new TplListSelListener();
      templateList.addListSelectionListener(mySelListener);
      myPane = new JScrollPane(templateList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      listPan.add(promtpL,"North");
      listPan.add(myPane,"Center");
      workPanel.add(listPan,"Center");
    }

    pack();
    invalidate();
    validate();
    // The packed size gets 25 more pixels of height, then it is clamped to a height of 200 to 600
    // and a width of at least 425; for example, a packed 380x150 becomes 380x175 and then 425x200.
    Dimension d = getSize();
    d.height+=25;
    if( d.height < 200 ) d.height = 200;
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
    // Each call clears OkState, so the success path must set OkState only after its own
    // enableButtons(false).
    OkState=false;
    if( !enableState ) {
      myOkButton.setEnabled(false);
      myDelButton.setEnabled(false);
      myCancelButton.setEnabled(false);
      if(templateList!=null)
        templateList.setEnabled(false);
    }
    else {
      // Enabling turns on only Cancel and the list; OK and Delete come back only if a selection
      // still exists.
      myCancelButton.setEnabled(true);
      if(templateList!=null)
        templateList.setEnabled(true);
      setOKButtonState();
    }
  }

  /** Called to enable or disable the OK button,
   *  based upon having a selection.
   */
  public void setOKButtonState(){

    if( templateList != null &&
            templateList.getSelectedValue() != null ) {
      myOkButton.setEnabled( true );
      myDelButton.setEnabled(true);
    }
    else {
      myOkButton.setEnabled( false );
      myDelButton.setEnabled(false);
    }
  }

  /** Get the currently selected template name
   */
  public String getCurTemplateName(){
    // Callers run only from OK or Delete, which are enabled only while templateList is non-null
    // and has a selection.
    return (String)templateList.getSelectedValue();
  }
  public Vector getLoadedSelections(){
    // dispose does not clear this field, so it can still be read after the dialog closes.
    return this.loadedSelections;
  }

  /** Return whether the OK button was clicked
   */
  public boolean getOKState(){
    return OkState;
  }

  public void destroy(){
  }

  class TplListSelListener implements ListSelectionListener{
    public void valueChanged(ListSelectionEvent e){
      // Drops any earlier load result so it is never paired with a different selection.
      loadedSelections=null;
      setOKButtonState();
    }
  }

  // inner class to handle OK button
  class POSaver implements ActionListener{
    public void actionPerformed(ActionEvent ae){

      // All controls are disabled during the blocking request so a second click cannot send
      // another one.
      enableButtons(false);
      // try to load the selected template
      GCTemplateModel myGCTemplateData = new GCTemplateModel();
      myGCTemplateData.setTemplateName(getCurTemplateName());
      myGCTemplateData.setReqType(GCTemplateModel.REQ_GETSELECTIONS);

      // Now send the request and wait for response...
      NetAutomationEvent nae = new NetAutomationEventRequest(this, "compaq.gctemplate.request",
                                                             myGCTemplateData);
      AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(nae, 60000);
      NetAutomationEvent naeReply = (NetAutomationEvent)reply;
      myGCTemplateData = (naeReply == null) ? null : (GCTemplateModel)naeReply.getData();

      if( myGCTemplateData != null && myGCTemplateData.getErrorCode() == GCTemplateModel.NO_ERROR ){
        // Set after enableButtons(false) has cleared it, and followed only by dispose, so it stays
        // true for the caller.
        OkState=true;
        loadedSelections=myGCTemplateData.getSelectionData();
        dispose();
      }
      else if( myGCTemplateData != null && myGCTemplateData.getErrorCode() == GCTemplateModel.ERR_NOSUCH_TEMPLATE ){
        JOptionPane.showMessageDialog(theFrame,
                                      rbTranslatedText.getString("templatedDeletedErr"),
                                      rbTranslatedText.getString("tplDeletedTitle"),
                                      JOptionPane.ERROR_MESSAGE);
        if( myGCTemplateData.getTemplateNames() == null || myGCTemplateData.getTemplateNames().size()==0){
          JLabel emptyList=new JLabel(rbTranslatedText.getString("NoTemplates"));
          emptyList.setFont(MapleFonts.textFont());
          emptyList.setForeground(Color.black);
          // With no names left, the list panel is swapped for the label and templateList is
          // nulled, so enableButtons and setOKButtonState keep OK and Delete disabled.
          workPanel.remove( listPan );
          workPanel.add(emptyList,"Center");
          pack();
          invalidate();
          validate();
          repaint();
          templateList=null;
        }
        else{
          // Replacing the list data clears the selection, so the enableButtons(true) below leaves
          // OK and Delete off until a new pick.
          templateList.setListData(myGCTemplateData.getTemplateNames());
        }
        enableButtons(true);
      }
      else{
        // some other error
        JOptionPane.showMessageDialog(theFrame,
                                      rbTranslatedText.getString("loadError"),
                                      rbTranslatedText.getString("loadErrorTitle"),
                                      JOptionPane.ERROR_MESSAGE);
        // On other errors the dialog stays open with the list unchanged so the user can retry or
        // cancel.
        enableButtons(true);
      }
    }
  }

  // Delete button functor
  class PODel implements ActionListener{
    public void actionPerformed( ActionEvent ae){
      enableButtons(false);
      // This repeats the reset that enableButtons(false) has just done.
      OkState=false;

      // try to delete current template
      GCTemplateModel myGCTemplateData = new GCTemplateModel();
      myGCTemplateData.setTemplateName(getCurTemplateName());
      myGCTemplateData.setReqType(GCTemplateModel.REQ_DELETE);
      NetAutomationEvent nae = new NetAutomationEventRequest(this, "compaq.gctemplate.request",
                                                             myGCTemplateData);
      AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(nae, 60000);
      NetAutomationEvent naeReply = (NetAutomationEvent)reply;
      myGCTemplateData = (naeReply == null) ? null : (GCTemplateModel)naeReply.getData();
      // A failed or missing reply re-enables the controls and leaves the list as it was, with no
      // message.
      if( myGCTemplateData == null || myGCTemplateData.getErrorCode()!=GCTemplateModel.NO_ERROR ){
        enableButtons(true);
        return;
      }
      // A successful delete reply carries the remaining names, which replace the list or, if none
      // remain, the list panel.
      if( myGCTemplateData.getTemplateNames() == null || myGCTemplateData.getTemplateNames().size()==0){
        JLabel emptyList=new JLabel(rbTranslatedText.getString("NoTemplates"));
        emptyList.setFont(MapleFonts.textFont());
        emptyList.setForeground(Color.black);
        workPanel.remove( listPan );
        workPanel.add(emptyList,"Center");
        pack();
        invalidate();
        validate();
        repaint();
        // Done here as well as by the enableButtons(true) below, which reaches setOKButtonState
        // with templateList null.
        myOkButton.setEnabled(false);
        myDelButton.setEnabled(false);
        templateList=null;
      }
      else{
        templateList.setListData(myGCTemplateData.getTemplateNames());
      }
      enableButtons(true);
    }
  }

  // inner class to handle cancel button
  class POCloser implements ActionListener{
    public void actionPerformed( ActionEvent ae){
      // Cancel always reports false, whatever any earlier load attempt did.
      OkState = false;
      enableButtons(false);
      dispose();
    }
  }

  /**
   * Every close goes through here, including a successful OK; OkState and loadedSelections are
   * left untouched, so the getters still work afterwards.
   */
  public void dispose(){
    // The listener is detached only if the list was ever built.
    if (mySelListener != null && templateList != null) {
      templateList.removeListSelectionListener(mySelListener);
    }
    setVisible(false);
    removeAll();
    if(myPane!=null)
      myPane.removeAll();
    theFrame=null;
    super.dispose();
  }
}
