/*
 * Shows one cluster's contact and description details in a Swing panel, lets the user pick a
 * cluster from a combo box, and writes edited values back through a UINetSupport channel. Requests
 * go out through uiresp, and each answer comes back later to eventOccurred, which acts on the
 * response type. The profile list fills the combo, a single profile fills the fields and unlocks
 * editing, and a replace answer either refetches the saved profile or reports the error and
 * reloads the list. The steps must run in order: start, then a selection, then Apply, because
 * saveClusterInfo looks up the chosen cluster in the list held in clusscopeprof by the name
 * getClusterInfo parsed into currentclustername, and the replace handler then uses the prof it
 * found. Editing is locked at construction, on each selection and on each Apply click, and is
 * unlocked here when a profile arrives.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

// -----------------------------------------------------------------------------
public class ClusterPanel extends JPanel implements RedwoodUIListener, TextListener {
  // -----------------------------------------------------------------------------
  //  declaration section

  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterPanel");

  // app object
  WbemApplet app;
  // get net data from MAM
  UINetSupport uiresp;
  /**
   * Holds the last successful profile-list response; saveClusterInfo searches its data for the
   * profile to update, so a save before any list has arrived fails on a null here.
   */
  ClientNetResponse clusscopeprof;
  ClientNetResponse nodelistprof;
  /**
   * Set by saveClusterInfo to the matching profile, or null when none matches, and read again when
   * the replace response arrives so its previous values can be cleared.
   */
  ClusterProfile prof;
  /**
   * Static, so one flag is shared by every ClusterPanel instance; a save call that returns NOERROR
   * clears it.
   */
  static boolean clus_isdirty = false;
  int count = 0;
  /**
   * Counts Apply clicks since the last replace response or failed save, and only the value 1 triggers a save.
   */
  int savect = 0; // save count
  /**
   * These seven single-line fields and the two text areas below are built in jbInit with this
   * panel as first argument, and each is registered with this panel as a TextListener.
   */
  private ConfigFieldClass clus_clusterphonetext;
  private ConfigFieldClass clus_clusterpersontext;
  private ConfigFieldClass clus_clusteremailtext;
  private ConfigFieldClass clus_clusterpagertext;
  private ConfigFieldClass clus_clusterdialoutmodemtext;
  private ConfigFieldClass clus_clusterdialinmodemtext;
  private ConfigFieldClass clus_clusterlocationtext;
  private ConfigTextArea clus_clusterapplicationtext;
  private ConfigTextArea clus_clustercommentstext;
  /**
   * Cluster name parsed from the combo selection by getClusterInfo, or null when the selection is
   * blank or has no parenthesis; saveClusterInfo compares it with each profile's getName().
   */
  private String currentclustername;
  static final int HOT_TEXTFIELD_COUNT = 7;

  /**
   * Reset to 0 by disableEditEntry and whenever a profile is loaded.
   */
  int thawApplyBtnCountUp = 0;

  int keycounter = 0;
  int lastcaretpositionis;

  // local graphical components
  GridBagConstraints c = new GridBagConstraints();
  CMComboBox clus_clusterchoice = new CMComboBox();
  /**
   * AWT TextField for the IP address; jbInit makes it read-only and saveClusterInfo does not copy
   * it back, so it only displays the profile's address.
   */
  TextField clus_clusteriptext = new TextField();
  JLabel clus_cluslabel = new JLabel();
  JLabel clus_iplabel = new JLabel();
  JLabel clus_personlabel = new JLabel();
  JLabel clus_phonelabel = new JLabel();
  JLabel clus_emaillabel = new JLabel();
  JLabel clus_pagerlabel = new JLabel();
  JLabel clus_dialinmodemlabel = new JLabel();
  JLabel clus_dialoutmodemlabel = new JLabel();
  JLabel clus_applicationlabel = new JLabel();
  JLabel clus_commentslabel = new JLabel();
  JLabel clus_locationlabel = new JLabel();
  /**
   * Gets the LastSaved caption when a profile loads, while timeLabel beside it gets the formatted
   * update time.
   */
  JLabel lastSavedLbl = new JLabel();
  JLabel timeLabel = new JLabel();
  /**
   * Header strip across the top of the panel that carries the clusterSelText caption.
   */
  JLabel jLabel1 = new JLabel();
  /**
   * Starts disabled, and each call in this class that sets its state sets it to disabled,
   * enableEditEntry included.
   */
  JButton clus_applybutton = new JButton();

  CMGroupBox groupBox1 = new CMGroupBox();
  /**
   * Colors and fonts are read from GlobalSymbols once, when the field initializers run at
   * construction.
   */
  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Font font = GlobalSymbols.RedwoodFont;
  Font fontLabel = GlobalSymbols.fontLabel;
  
  Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
  Font plainControlFont = GlobalSymbols.plainControlFont;
  /**
   * True after a selection from which getClusterInfo could parse a cluster name, false otherwise;
   * jbInit starts it false.
   */
  boolean clusterselected;

  /**
   * Container panels: choice holds the Cluster label and combo, boxleft and boxright are the two
   * field columns, box1 holds both columns, pan is the bordered outer frame, and timebox holds the
   * last-saved labels.
   */
  JPanel choice = new JPanel();
  JPanel boxleft = new JPanel();
  JPanel boxright = new JPanel();
  JPanel box1 = new JPanel();
  JPanel pan = new JPanel();
  JPanel timebox = new JPanel();

  /**
   * One row panel per caption, each with a fixed height so its label sits in its own strip above
   * the matching field.
   */
  JPanel ip = new JPanel();
  JPanel person = new JPanel();
  JPanel phone = new JPanel();
  JPanel pager = new JPanel();
  JPanel email = new JPanel();
  JPanel dialout = new JPanel();
  JPanel dialin = new JPanel();
  JPanel location = new JPanel();
  JPanel application = new JPanel();
  JPanel comments = new JPanel();
  /**
   * Two-pixel line border in the system text color, built in jbInit and shared by pan and the
   * header label.
   */
  Border border1;

  /**
   * Both the locale and the label bundle are static, so constructing any panel replaces them for
   * every instance.
   */
  static Locale currentLocale = Locale.US;
  static ResourceBundle formLabels;

  // -----------------------------------------------------------------------------
  public ClusterPanel(WbemApplet applet) {
    app = applet;
    // Reset to US on each construction so a Japanese locale set by an earlier panel does not carry
    // over when the applet language is something else.
    currentLocale = Locale.US;

    // Language loading
    if (WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    } 
    // Loads the ConfigText labels for the chosen locale; every caption in jbInit comes from this
    // bundle, so it has to load before jbInit runs.
    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText",
                                            currentLocale);
    // UINetSupport gets this panel as its listener, so network answers come back through
    // eventOccurred.
    uiresp = new UINetSupport(this);

    try {
      // An exception from jbInit is only printed, which can leave the panel partly built.
      jbInit();
    } catch ( Exception e ) {
      e.printStackTrace();
    } // catch

  } //  ClusterPanel

  // -----------------------------------------------------------------------------
  public void start() {
    // Network activity starts here rather than in the constructor; the list request sent by
    // setEvents is answered as GETCLUSTERPROFILELISTRESP, which fills the combo.
    setEvents();
  }

  // -----------------------------------------------------------------------------
  public void stop() {
    // Shuts down the UINetSupport channel that setEvents initialized.
    uiresp.stop();
  }

  // -----------------------------------------------------------------------------
  // required for using text listener
  // -----------------------------------------------------------------------------
  public void textValueChanged(TextEvent e) {
  }

  // -----------------------------------------------------------------------------
  public void setEvents() {
    // get net data request listener running
    uiresp.initialize();

    // now request relevant data to populate graphical fields
    uiresp.getClusterProfileList();    
  }

  // -----------------------------------------------------------------------------
  public void jbInit() throws Exception { 

    // local declarations and default settings
    border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);

    // Initial Layout
    setBackground(Color.lightGray);
    // The outer panel, the frame and the group box use GridBagLayout, while the rows and columns
    // inside them use BoxLayout.
    setLayout(new GridBagLayout());
    groupBox1.setLayout(new GridBagLayout());
    box1.setLayout(new GridBagLayout());

    // X_AXIS panels place items side by side in a row; the Y_AXIS columns stack their rows from
    // top to bottom.
    choice.setLayout(new javax.swing.BoxLayout(choice, javax.swing.BoxLayout.X_AXIS));
    boxleft.setLayout(new javax.swing.BoxLayout(boxleft, javax.swing.BoxLayout.Y_AXIS));
    boxright.setLayout(new javax.swing.BoxLayout(boxright, javax.swing.BoxLayout.Y_AXIS));
    timebox.setLayout(new javax.swing.BoxLayout(timebox, javax.swing.BoxLayout.X_AXIS));

    ip.setLayout(new javax.swing.BoxLayout(ip, javax.swing.BoxLayout.X_AXIS));
    person.setLayout(new javax.swing.BoxLayout(person, javax.swing.BoxLayout.X_AXIS));
    phone.setLayout(new javax.swing.BoxLayout(phone, javax.swing.BoxLayout.X_AXIS));
    pager.setLayout(new javax.swing.BoxLayout(pager, javax.swing.BoxLayout.X_AXIS));
    email.setLayout(new javax.swing.BoxLayout(email, javax.swing.BoxLayout.X_AXIS));
    dialout.setLayout(new javax.swing.BoxLayout(dialout, javax.swing.BoxLayout.X_AXIS));
    dialin.setLayout(new javax.swing.BoxLayout(dialin, javax.swing.BoxLayout.X_AXIS));
    location.setLayout(new javax.swing.BoxLayout(location, javax.swing.BoxLayout.X_AXIS));
    application.setLayout(new javax.swing.BoxLayout(application, javax.swing.BoxLayout.X_AXIS));
    comments.setLayout(new javax.swing.BoxLayout(comments, javax.swing.BoxLayout.X_AXIS));

    pan.setLayout(new GridBagLayout());

    timebox.setOpaque(false);
    // Preferred, minimum and maximum sizes are set equal throughout so that neither BoxLayout nor
    // GridBagLayout can stretch or shrink these components; the whole frame is pinned at 580 by
    // 515 pixels.
    pan.setPreferredSize (new Dimension(580, 515)); 
    pan.setMinimumSize (new Dimension(580, 515)); 
    pan.setMaximumSize (new Dimension(580, 515)); 
    ip.setPreferredSize (new Dimension(201,15));
    ip.setMinimumSize (new Dimension(201,15));
    ip.setMaximumSize (new Dimension(201,15));
    person.setPreferredSize (new Dimension(201,20));
    person.setMinimumSize (new Dimension(201,20));
    person.setMaximumSize (new Dimension(201,20));
    phone.setPreferredSize (new Dimension(201,20));
    phone.setMinimumSize (new Dimension(201,20));
    phone.setMaximumSize (new Dimension(201,20));
    pager.setPreferredSize (new Dimension(201,22));
    pager.setMinimumSize (new Dimension(201,22));
    pager.setMaximumSize (new Dimension(201,22));
    email.setPreferredSize (new Dimension(201,22));
    email.setMinimumSize (new Dimension(201,22));
    email.setMaximumSize (new Dimension(201,22));
    dialout.setPreferredSize (new Dimension(201,20));
    dialout.setMinimumSize (new Dimension(201,20));
    dialout.setMaximumSize (new Dimension(201,20));
    dialin.setPreferredSize (new Dimension(201,20));
    dialin.setMinimumSize (new Dimension(201,20));
    dialin.setMaximumSize (new Dimension(201,20));
    location.setPreferredSize (new Dimension(201,20));
    location.setMinimumSize (new Dimension(201,20));
    location.setMaximumSize (new Dimension(201,20));
    application.setPreferredSize (new Dimension(201,15));
    application.setMinimumSize (new Dimension(201,15));
    application.setMaximumSize (new Dimension(201,15));
    comments.setPreferredSize (new Dimension(201,20));
    comments.setMinimumSize (new Dimension(201,20));
    comments.setMaximumSize (new Dimension(201,20));
    boxleft.setPreferredSize (new Dimension(202,378));
    boxleft.setMinimumSize (new Dimension(202,378));
    boxleft.setMaximumSize (new Dimension(202,378));
    boxleft.setAlignmentY(0.0F);
    boxright.setPreferredSize (new Dimension(202,370));
    boxright.setMinimumSize (new Dimension(202,370));
    boxright.setMaximumSize (new Dimension(202,370));
    boxright.setAlignmentY(0.0F);
    groupBox1.setPreferredSize (new Dimension(501, 400)); 
    groupBox1.setMinimumSize (new Dimension(501, 400)); 
    groupBox1.setMaximumSize (new Dimension(501, 400)); 
    groupBox1.setAlignmentX(0.5F);
    clus_applybutton.setAlignmentX(0.5F);
    clus_clusterphonetext   = new ConfigFieldClass(this,"",128);
    clus_clusterpersontext   =new ConfigFieldClass(this,"",128);
    clus_clusteremailtext   = new ConfigFieldClass(this,"",128);
    clus_clusterpagertext   = new ConfigFieldClass(this,"",128);
    clus_clusterdialoutmodemtext   = new ConfigFieldClass(this,"",128);
    clus_clusterdialinmodemtext   = new ConfigFieldClass(this,"",128);
    clus_clusterlocationtext   = new ConfigFieldClass(this,"",255);
    clus_clusterapplicationtext   = new ConfigTextArea(this,"",1000);
    clus_clustercommentstext   = new ConfigTextArea(this,"",1000);
    // A selection change and an Enter keystroke in the combo both reach
    // process_clusterchoice_events through these adapters.
    clus_clusterchoice.addItemListener(new ClusterPanel_clus_clusterchoice_itemAdapter(this));
    clus_clusterchoice.addKeyListener(new ClusterPanel_clus_clusterchoice_KeyAdapter(this));
    clus_clusterchoice.setPreferredSize (new Dimension(296, 22)); 
    clus_clusterchoice.setMinimumSize (new Dimension(296, 22)); 
    clus_clusterchoice.setMaximumSize (new Dimension(296, 22)); 

    jLabel1.setPreferredSize (new Dimension(580, 30)); 
    jLabel1.setMinimumSize (new Dimension(580, 30)); 
    jLabel1.setMaximumSize (new Dimension(580, 30)); 
    
    clus_cluslabel.setPreferredSize (new Dimension(51, 22)); 
    clus_cluslabel.setMinimumSize (new Dimension(51, 22)); 
    clus_cluslabel.setMaximumSize (new Dimension(51, 22)); 
    clus_cluslabel.setHorizontalAlignment(SwingConstants.RIGHT);
    clus_cluslabel.setForeground(Color.black);
    clus_cluslabel.setText(formLabels.getString("Cluster"));
    
 
    // Japanese gets the _p font variants from GlobalSymbols; any other language uses the standard
    // label font.
    if(currentLocale.getLanguage().equals("ja")){
    	clus_cluslabel.setFont(GlobalSymbols.fontLabel_p);
    }else{
    	clus_cluslabel.setFont(fontLabel);
    }
    clus_iplabel.setAlignmentX(0.0F);
    clus_iplabel.setFont(GlobalSymbols.plainControlFont);
    clus_iplabel.setForeground(Color.black);
    clus_iplabel.setText(formLabels.getString("ClusterIP"));
    clus_personlabel.setAlignmentX(0.0F);
    clus_personlabel.setFont(GlobalSymbols.plainControlFont);
    clus_personlabel.setForeground(Color.black);
    clus_personlabel.setText(formLabels.getString("ContactPerson"));
    clus_phonelabel.setAlignmentX(0.0F);
    clus_phonelabel.setFont(GlobalSymbols.plainControlFont);
    clus_phonelabel.setForeground(Color.black);
    clus_phonelabel.setText(formLabels.getString("ContactPhone"));
    clus_emaillabel.setAlignmentX(0.0F);
    clus_emaillabel.setFont(GlobalSymbols.plainControlFont);
    clus_emaillabel.setForeground(Color.black);
    clus_emaillabel.setText(formLabels.getString("ContactEmail"));
    clus_pagerlabel.setAlignmentX(0.0F);
    clus_pagerlabel.setFont(GlobalSymbols.plainControlFont);
    clus_pagerlabel.setForeground(Color.black);
    clus_pagerlabel.setText(formLabels.getString("ContactPager"));
    clus_dialinmodemlabel.setAlignmentX(0.0F);
    clus_dialinmodemlabel.setFont(GlobalSymbols.plainControlFont);
    clus_dialinmodemlabel.setForeground(Color.black);
    clus_dialinmodemlabel.setText(formLabels.getString("DialIn"));
    clus_dialoutmodemlabel.setAlignmentX(0.0F);
    clus_dialoutmodemlabel.setFont(GlobalSymbols.plainControlFont);
    clus_dialoutmodemlabel.setForeground(Color.black);
    clus_dialoutmodemlabel.setText(formLabels.getString("DialOut"));
    clus_applicationlabel.setAlignmentX(0.0F);
    clus_applicationlabel.setFont(GlobalSymbols.plainControlFont);
    clus_applicationlabel.setForeground(Color.black);
    clus_applicationlabel.setText(formLabels.getString("AppList"));
    clus_commentslabel.setAlignmentX(0.0F);
    clus_commentslabel.setFont(GlobalSymbols.plainControlFont);
    clus_commentslabel.setForeground(Color.black);
    clus_commentslabel.setText(formLabels.getString("Comments"));
    clus_locationlabel.setFont(GlobalSymbols.plainControlFont);
    clus_locationlabel.setForeground(Color.black);
    clus_locationlabel.setText(formLabels.getString("ClusterLocation"));

    pan.setBorder(border1);
    jLabel1.setBackground(bgColorGroupBoxHeader);
    
    
    if(currentLocale.getLanguage().equals("ja")){
    	jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    }else{
    	jLabel1.setFont(fontGroupBoxHeader);
    }
    
    jLabel1.setForeground(Color.white);
    jLabel1.setBorder(border1);
    // A JLabel paints its background only when opaque, so the header color would not show without
    // this.
    jLabel1.setOpaque(true);
    jLabel1.setToolTipText("");
    jLabel1.setText(formLabels.getString("clusterSelText"));

    lastSavedLbl.setPreferredSize (new Dimension(64, 22)); 
    lastSavedLbl.setMinimumSize (new Dimension(64, 22)); 
    lastSavedLbl.setMaximumSize (new Dimension(64, 22)); 
  
    lastSavedLbl.setFont(font);
    lastSavedLbl.setForeground(Color.black);
    timeLabel.setPreferredSize (new Dimension(300, 22)); 
    timeLabel.setMinimumSize (new Dimension(300, 22)); 
    timeLabel.setMaximumSize (new Dimension(300, 22)); 
   
    timeLabel.setFont(font);
    timeLabel.setForeground(Color.black);
    clus_applybutton.setPreferredSize (new Dimension(76, 22)); 
    clus_applybutton.setMinimumSize (new Dimension(76, 22)); 
    clus_applybutton.setMaximumSize (new Dimension(76, 22)); 
  
    clus_applybutton.setFont(plainControlFont);
    clus_applybutton.setBorder(BorderFactory.createRaisedBevelBorder());
    clus_applybutton.setOpaque(false);
    // setLabel is the older alias of setText on buttons.
    clus_applybutton.setLabel(formLabels.getString("ApplyButton"));
    clus_applybutton.addActionListener(new ClusterPanel_clus_applybutton_actionAdapter(this));
    // Apply starts disabled, before any cluster has been loaded.
    clus_applybutton.setEnabled(false);

    // put each label into its row panel

        ip.add(clus_iplabel,null);
        person.add(clus_personlabel,null);
        phone.add(clus_phonelabel,null);
        pager.add(clus_pagerlabel, null);
        email.add(clus_emaillabel, null);
        dialout.add(clus_dialoutmodemlabel, null);
        dialin.add(clus_dialinmodemlabel, null);
        location.add(clus_locationlabel, null);
        application.add(clus_applicationlabel, null);
        comments.add(clus_commentslabel, null);

    choice.add(clus_cluslabel, null);
    choice.add(Box.createRigidArea(new Dimension(10,0)), null);
    choice.add(clus_clusterchoice, null);
    // add the left-hand items        
            
    boxleft.add(ip, null);
    boxleft.add(clus_clusteriptext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 10)), null);
    boxleft.add(person, null);
    boxleft.add(clus_clusterpersontext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 2)), null);
    boxleft.add(phone, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 2)), null);
    boxleft.add(clus_clusterphonetext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 7)), null);
    boxleft.add(pager, null);
    boxleft.add(clus_clusterpagertext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 5)), null);
    boxleft.add(email, null);
    boxleft.add(clus_clusteremailtext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 2)), null);
    boxleft.add(dialin, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 1)), null);
    boxleft.add(clus_clusterdialinmodemtext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 2)), null);
    boxleft.add(dialout, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 1)), null);
    boxleft.add(clus_clusterdialoutmodemtext, null);
    boxleft.add(Box.createRigidArea(new Dimension(0, 2)), null);
    boxleft.add(location, null);
    boxleft.add(clus_clusterlocationtext, null);

    // add the right-hand items        
            
    boxright.add(application, null);
    boxright.add(clus_clusterapplicationtext, null);
    boxright.add(Box.createRigidArea(new Dimension(0, 4)), null);
    boxright.add(comments, null);
    boxright.add(Box.createRigidArea(new Dimension(0, 1)), null);
    boxright.add(clus_clustercommentstext, null);

    // The same constraints object c is reused for every add; GridBagLayout copies the constraints
    // when a component is added, so only the changed fields are set each time and the rest carry
    // over from the previous add.
    c.insets = new Insets(0,17,0,0);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    // The left column takes cell 0 with a 17-pixel left inset, and the right column follows in
    // cell 1 after a 49-pixel gap.
    box1.add(boxleft,c);
    c.insets = new Insets(0,49,0,0);
    c.gridx = 1;
    box1.add(boxright,c);
    c.insets = new Insets(-2,-1,0,0);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.weighty = 1.0;
    groupBox1.add(box1,c);

    timebox.add(lastSavedLbl, null);
    timebox.add(timeLabel, null);

    c.insets = new Insets(-2,-2,4,-2);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 8;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.weighty = 1.0;
    // Grid of pan: header on row 0 spanning 8 columns, combo row on row 2, group box on rows 3 to
    // 11, Apply on row 12 in column 4, and the save time on row 13.
    pan.add(jLabel1,c);

    c.insets = new Insets(0,0,0,0);

    c.gridx = 2;
    c.gridy = 2;
    c.gridwidth = 9;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    pan.add(choice,c);

    c.insets = new Insets(8,0,0,0);
    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 10;
    c.gridheight = 9;
    c.anchor = GridBagConstraints.CENTER;
    pan.add(groupBox1,c);

    c.insets = new Insets(6,4,0,0);

    c.gridx = 4;
    c.gridy = 12;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    pan.add(clus_applybutton,c);

    c.insets = new Insets(0,5,2,0);
    c.gridx = 0;
    c.gridy = 13;
    c.gridwidth = 5;
    c.anchor = GridBagConstraints.NORTHWEST;
    // gridheight 1 carries over from the Apply button's constraints, and both weights of 1.0 from
    // the header's.
    pan.add(timebox,c);

    c.insets = new Insets(0,-1,0,0);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    // pan goes into this panel at cell 0,0; gridwidth 5 and gridheight 1 carry over from the
    // timebox add.
    this.add(pan,c);

    // set background colors to show/hide our modified components
    clus_clusterapplicationtext.setBackground(Color.gray);
    clus_clustercommentstext.setBackground(Color.gray);

    // add hot text fields
    clus_clusterphonetext.addTextListener(this);
    clus_clusterpersontext.addTextListener(this);
    clus_clusteremailtext.addTextListener(this);
    clus_clusterpagertext.addTextListener(this);
    clus_clusterdialoutmodemtext.addTextListener(this);
    clus_clusterdialinmodemtext.addTextListener(this);
    clus_clusterlocationtext.addTextListener(this);
    clus_clusterapplicationtext.addTextListener(this);
    clus_clustercommentstext.addTextListener(this);

    // disable the text areas being shown to the user
    disableEditEntry();

    // The IP field stays read-only for the life of the panel; nothing in this class makes it
    // editable.
    clus_clusteriptext.setEditable(false);

    // disable the choice item
    clus_clusterchoice.setEnabled(false);

    // The Apply count and the selection flag start cleared.
    savect = 0;
    clusterselected = false;
  } //  jbInit

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void setAllClusterList(ClientNetResponse cresp) {

    // The response data is cast to a Vector, and the response itself is kept in clusscopeprof so
    // that saveClusterInfo can search the same list later.
    Vector list = (Vector)cresp.getData();
    clusscopeprof = cresp;

    // reset all text areas
    clus_applybutton.setEnabled(false);
    clus_clusterchoice.setEnabled(false);
    clus_clusterchoice.removeAllItems();

    clus_clusteriptext.setText("");
    clus_clusterpersontext.setText("");
    clus_clusterpagertext.setText("");
    clus_clusteremailtext.setText("");
    clus_clusterphonetext.setText("");
    clus_clusterdialinmodemtext.setText("");
    clus_clusterdialoutmodemtext.setText("");
    clus_clusterlocationtext.setText("");
    clus_clusterapplicationtext.setText("");
    clus_clustercommentstext.setText("");
    clus_applybutton.setEnabled(false);

    // first entry stays empty so that no cluster is selected initially
    String [] clusNames = new String[1 + list.size()];    
    clusNames[0] = "";
    // List position index goes to slot index+1, so three profiles fill slots 1 to 3 after the
    // blank slot 0; an element that is skipped, or whose display name is null, leaves its slot
    // null.
    for ( int index = 0; index < list.size(); index++ ) {
      Object obj = list.elementAt(index);
      // An element counts as a profile only when its toString() returns exactly ClusterProfile.
      if( "ClusterProfile".equals(obj.toString())) {
        ClusterProfile prof = (ClusterProfile) obj;

        // The combo shows the display name, not getName(); getClusterInfo later cuts the name back
        // out of it at the opening parenthesis, and that cut must equal getName() for a save to
        // find the profile.
        String displayName = prof.getDisplayName(1);
         if (null != displayName) {
          displayName = displayName.trim();
          DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: " + index + ": " + displayName);
          clusNames[index + 1] = displayName;
         } else {
           DebugOutput.log(deviceDebug, 5, "ClusterPanel.saveClusterInfo: " + index + ": displayName is null!! -- skipped");
         } // else
      }
    }

    // Every slot, null ones included, is added in order, so combo positions stay aligned with list
    // positions plus one.
    for ( int i = 0; i < clusNames.length; i++){
      clus_clusterchoice.addItem(clusNames[i]);
    }

    // enable the choice item
    clus_clusterchoice.setEnabled(true);
  } // setAllClusterList


  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void setClusterProfile(ClientNetResponse cresp) {

    // If the response data is null, the first getter throws and the catch below leaves every field
    // as it was.
    ClusterProfile clusprofile = (ClusterProfile)cresp.getData();

    clus_applybutton.setEnabled(false);
    thawApplyBtnCountUp = 0;

      // Fields are filled in order, and a null getter result is shown as an empty field. A null
      // update time leaves the time as getClusterInfo cleared it.
      try {
        clus_clusteriptext.setText(textOf(clusprofile.getIPAddress()));
        clus_clusterpersontext.setText(textOf(clusprofile.getContact()));
        clus_clusterpagertext.setText(textOf(clusprofile.getPagerNumber()));
        clus_clusteremailtext.setText(textOf(clusprofile.getEMAILAddress()));
        clus_clusterphonetext.setText(textOf(clusprofile.getClosestPhoneNumber()));
        clus_clusterdialinmodemtext.setText(textOf(clusprofile.getDialInModem()));
        clus_clusterdialoutmodemtext.setText(textOf(clusprofile.getDialOutModem()));
        clus_clusterlocationtext.setText(textOf(clusprofile.getLocation()));
        clus_clusterapplicationtext.setText(textOf(clusprofile.getApplications()));
        clus_clustercommentstext.setText(textOf(clusprofile.getComments()));
        lastSavedLbl.setText(formLabels.getString("LastSaved"));
        Date d = clusprofile.getUpdateTime().getTime();
        timeLabel.setText(XeDateAndTime.getXeDateAndTime(d, true));
       } catch (NullPointerException e) {
 
      }
  } // setClusterProfile

  // -----------------------------------------------------------------------------
  private static String textOf(String s) {
    // Turns null into empty text and trims surrounding whitespace, so "  alpha " is shown as
    // "alpha".
    return (s == null) ? "" : s.trim();
  }

  // -----------------------------------------------------------------------------
  void getClusterInfo() {

    // All fields and the time are cleared before parsing, so a blank or malformed selection leaves
    // the panel empty.
    clus_clusteriptext.setText("");
    clus_clusterpersontext.setText("");
    clus_clusterpagertext.setText("");
    clus_clusteremailtext.setText("");
    clus_clusterphonetext.setText("");
    clus_clusterdialinmodemtext.setText("");
    clus_clusterdialoutmodemtext.setText("");
    clus_clusterlocationtext.setText("");
    clus_clusterapplicationtext.setText("");
    clus_clustercommentstext.setText("");
    clus_applybutton.setEnabled(false);
    timeLabel.setText("");

    // Cleared first so that a failed parse leaves no stale name for saveClusterInfo to match.
    currentclustername = null;

    String currentclussel = (String)clus_clusterchoice.getSelectedItem();
    if ("".equals(currentclussel) || currentclussel == null) {
      return;
    }
    // the cluster name is the part before the space preceding the opening parenthesis
    int x = currentclussel.indexOf('(');

    if (x != -1) {
      currentclustername = currentclussel.substring(0,x-1);
      uiresp.getClusterProfile(currentclustername);
    } else {
      // A selection without a parenthesis sends no request, so the fields stay empty and
      // currentclustername stays null.
      DebugOutput.log(deviceDebug, 10, "ClusterPanel.getClusterInfo(): Cluster selected string incorrectly formed " + 
      "- no opening parenthasis found.");
    }

    return;
  } // getClusterInfo

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void saveClusterInfo() {

    // rtn keeps its initial 0 when no profile matches, and that is the value the final check
    // compares with NOERROR.
    int rtn = 0;
    boolean clus_isbad = false;

    // Throws NullPointerException if no list response has arrived yet;
    // clus_applybutton_actionPerformed catches it and resets savect.
    Vector list = (Vector)clusscopeprof.getData();
    // Cleared so that a failed search leaves prof null rather than the profile from an earlier
    // save.
    prof = null;

    // Matches on getName(), not on the display name shown in the combo. prof is set only when an
    // entry matches.
    for ( int index = 0; index < list.size(); index++ ) {
      Object obj = list.elementAt(index);
      if( "ClusterProfile".equals(obj.toString())) {
        ClusterProfile cand = (ClusterProfile) obj;

        String name = cand.getName();
        if (null != name) {
          DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: " + index + ": " + name);
          // Find the correct index here
          if (name.equals(currentclustername)){
	         prof = cand;
	         break;
          }
        } else {
          DebugOutput.log(deviceDebug, 5, "ClusterPanel.saveClusterInfo: " + index + ": name is null!!");
        } // else

      }
    }

    DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: " + currentclustername);
    if (prof != null) {
      // Each field is trimmed and written into the cached list profile; the IP field is not
      // written, and the phone field goes to setContactPhone although it was filled from
      // getClosestPhoneNumber.
      prof.setContact(clus_clusterpersontext.getText().trim());
      prof.setPagerNumber(clus_clusterpagertext.getText().trim());
      prof.setEMAILAddress(clus_clusteremailtext.getText().trim());
      prof.setContactPhone(clus_clusterphonetext.getText().trim());
      prof.setDialInModem(clus_clusterdialinmodemtext.getText().trim());
      prof.setDialOutModem(clus_clusterdialoutmodemtext.getText().trim());
      prof.setApplications(clus_clusterapplicationtext.getText().trim());
      prof.setLocation(clus_clusterlocationtext.getText().trim());
      prof.setComments(clus_clustercommentstext.getText().trim());

      // Besides this return code, eventOccurred handles a REPLACECLUSTERPROFRESP response, which
      // resets savect and then refetches the profile or reloads the list.
      rtn = uiresp.replaceClusterProfile(prof);

      if (rtn != GlobalSymbols.NOERROR) {
        DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: Unable to save cluster information" );
      }
      else{
        // clus_isdirty is cleared, and Apply disabled, only when the call returns NOERROR.
        clus_isdirty = false;

        // disable button again 
        clus_applybutton.setEnabled(false);
      }
    }
    // Resetting savect after a failed call lets the next Apply click try again; after success the
    // count stays at 1 until the replace response resets it, so clicks in between do not save.
    if (rtn != GlobalSymbols.NOERROR) {
      savect = 0;
    }
 
  } // saveClusterInfo

  // -----------------------------------------------------------------------------
  public void eventOccurred(ClientNetResponse resp) {
    try {
      // Null responses are ignored, and a NullPointerException anywhere in the handling is caught
      // below and only logged.
      if (resp == null)
        return;
      int rType = resp.getResponseType();
      switch(rType) {
       case GlobalSymbols.UIINITIALIZERESP:
         DebugOutput.log(deviceDebug, 50, "ClusterPanel.eventOccurred: Received initialized response!" + resp.getErrorCode() );
         break;

       case GlobalSymbols.GETCLUSTERPROFILERESP:
         // A loaded profile fills the fields and unlocks editing; a missing profile reloads the
         // whole list, which clears the fields and rebuilds the combo; other error codes are
         // ignored.
         if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
           setClusterProfile(resp);
           enableEditEntry();
         } else if (resp.getErrorCode() == GlobalSymbols.PROFILENOTFOUND) {
            uiresp.getClusterProfileList();
         }

         break;

       case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
         // A list response with an error code leaves the combo as it was.
         if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
           DebugOutput.log(deviceDebug, 50, "ClusterPanel.eventOccurred: Received cluster list response!"  + resp.getErrorCode() );

           setAllClusterList(resp);
         }
         break;

       case GlobalSymbols.REPLACECLUSTERPROFRESP:
         // Reset before anything else, so even if the code below throws, the next Apply click can
         // save again.
         savect = 0;
         DebugOutput.log(deviceDebug, 50, "ClusterPanel.eventOccurred: Received replace response!"  + resp.getErrorCode() );
         if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
           // Uses the prof found by the last saveClusterInfo; a null prof throws here, is caught
           // below, and skips the refetch.
           prof.clearPreviousValues();
           // get data right back if it was saved
           getClusterInfo();

         } else {
           DebugOutput.log(deviceDebug, 5,
                            "ClusterPanel.eventOccurred: REPLACECLUSTERPROFRESP: errorcode is GlobalSymbols = " + resp.getErrorCode() +
                            " for " + currentclustername);

           // Each failure code gets its own dialog titled from clusDBproblemTitle and shown in the
           // panel's locale language.
           if (resp.getErrorCode() == GlobalSymbols.OBJECTNOTFOUND){
           		ConfigDialogs.deviceDeletedDialog("clusDBproblemTitle",this, currentLocale.getLanguage() );
           }
           else if (resp.getErrorCode() == GlobalSymbols.RECORDUPDATEDSINCEREAD) {
           		ConfigDialogs.deviceDataChangedDialog("clusDBproblemTitle",this, currentLocale.getLanguage() );
           } else {
             // some other invalid error
             ConfigDialogs.invalidOperationDialog("clusDBproblemTitle",this, currentLocale.getLanguage());
           }

           // replace failed, reissue list request to update
           uiresp.getClusterProfileList();
         }
         break;
        }  // switch
      }
      catch(NullPointerException ee){
        // Level-4 log only; the panel is left in whatever state the failed step reached.
        DebugOutput.log(deviceDebug, 4, "ClusterPanel.eventOccurred: nullptr exception!");
      }

  } // eventOccurred

  // -----------------------------------------------------------------------------
  public void disableEditEntry() {
    // Locks the nine editable fields, greys the two text areas and disables Apply; called at
    // construction, on each selection and on each Apply click.
    clus_clusterapplicationtext.setEditable(false);
    clus_clustercommentstext.setEditable(false);
    clus_clusterphonetext.setEditable(false);
    clus_clusterpersontext.setEditable(false);
    clus_clusteremailtext.setEditable(false);
    clus_clusterpagertext.setEditable(false);
    clus_clusterdialoutmodemtext.setEditable(false);
    clus_clusterdialinmodemtext.setEditable(false);
    clus_clusterlocationtext.setEditable(false);

    clus_clusterapplicationtext.setBackground(Color.lightGray);
    clus_clustercommentstext.setBackground(Color.lightGray);

    clus_applybutton.setEnabled(false);
    thawApplyBtnCountUp = 0;
  }

  // -----------------------------------------------------------------------------
  public void enableEditEntry() {
    // Unlocks the nine fields and whitens the text areas but leaves Apply disabled; called here
    // when a profile loads.
    clus_clusterapplicationtext.setEditable(true);
    clus_clustercommentstext.setEditable(true);
    clus_clusterphonetext.setEditable(true);
    clus_clusterpersontext.setEditable(true);
    clus_clusteremailtext.setEditable(true);
    clus_clusterpagertext.setEditable(true);
    clus_clusterdialoutmodemtext.setEditable(true);
    clus_clusterdialinmodemtext.setEditable(true);
    clus_clusterlocationtext.setEditable(true);

    clus_clusterapplicationtext.setBackground(Color.white);
    clus_clustercommentstext.setBackground(Color.white);
    
    clus_applybutton.setEnabled(false);
  }

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void clus_clusterchoice_itemStateChanged(ItemEvent e) {
  
    // Any item event, whether a selection or a deselection, reruns the full fetch path.
    process_clusterchoice_events();
  } // clus_clusterchoice_itemStateChanged

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void clus_clusterchoice_keyTyped(KeyEvent e) {
  
    // Only Enter reloads the selected cluster; other keys are left to the combo.
    if (e.getKeyChar()=='\n') 
      process_clusterchoice_events();
  } // clus_clusterchoice_keyTyped

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void process_clusterchoice_events() {
  
    // request the profile of the selected cluster
    getClusterInfo();

    // clusterselected records whether getClusterInfo parsed a name, which is also whether it sent
    // a profile request.
    if (currentclustername != null)
      clusterselected = true;
    else
      clusterselected = false;

    // editing stays locked until the profile response arrives
    disableEditEntry();

  } // process_clusterchoice_events

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  void clus_applybutton_actionPerformed(ActionEvent e) {

    // The count goes up before the check, so a second click while a save is pending reaches 2 and
    // only relocks the fields.
    savect++;
    disableEditEntry();
    // only the first click saves; the replace response resets the count
    if (savect==1) {
      // A NullPointerException during save, such as when no cluster list has arrived, resets the
      // count so Apply can be tried again.
      try {
        saveClusterInfo();
      }
      catch(NullPointerException ee){
        DebugOutput.log(deviceDebug, 4, "ClusterPanel.clus_applybutton_actionPerformed: nullptr exception in save!");
        savect = 0;
      }
    }
  } // clus_applybutton_actionPerformed
} // ClusterPanel
