/*
 * Shows and edits the contact details of one cluster node, chosen first by cluster and then by
 * node from two combo boxes. start() asks UINetSupport to initialize and to fetch the cluster
 * list. Every reply comes back through eventOccurred and is handled on the Swing event thread by
 * deferredEventOccurred. A cluster list reply fills the cluster combo. Choosing a cluster requests
 * that cluster's profile, whose reply fills the node combo. Choosing a node copies its NodeProfile
 * into the fields and unlocks editing. Apply writes the edited fields back into that profile and
 * sends a replace request; its reply reloads the cluster list. The fields nodelistprof, prof,
 * currentclussel, selectedNode, bRejectedFlag and savecount carry state between these asynchronous
 * steps.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Implements RedwoodUIListener so that the UINetSupport built in the constructor with this panel
 * as its argument can deliver its responses to eventOccurred.
 */
public class NodePanel extends JPanel implements RedwoodUIListener {
  /**
   * Debug channel named CmUINodePanel, shared by all instances; every log call in this class
   * passes it along with a numeric level.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodePanel");
  WbemApplet app;
  /**
   * Created in the constructor; every request this panel makes goes through this object:
   * initialize, the cluster list, one cluster's profile, node replacement and stop.
   */
  UINetSupport uiresp;
  /**
   * Stored by setAllClusterList each time a cluster list reply succeeds.
   */
  ClientNetResponse clusscopeprof;
  /**
   * Cluster profile response stored by setNodeList; setNodeProfile and saveNodeInfo cast its data
   * to ClusterProfile to find node profiles, so a cluster must have been loaded before a node can
   * be shown or saved.
   */
  ClientNetResponse nodelistprof;
  /**
   * Most recent response passed to eventOccurred; the deferred handler uses its own captured
   * argument instead.
   */
  ClientNetResponse ecresp;
  /**
   * Node profile that saveNodeInfo filled and sent; the successful REPLACENODEPROFILERESP branch
   * calls clearPreviousValues on it, so it must still refer to the saved profile when that reply
   * arrives.
   */
  NodeProfile prof;
  /**
   * Written by getClusterInfo only for a non-blank selection; setAllClusterList reselects it after
   * every reload of the cluster list.
   */
  String currentclussel = null;  // holds the selected cluster string contained in the cluster choice
  /**
   * Set by saveNodeInfo so that setNodeList can reselect the same node once the reload that
   * follows a save completes; setNodeList then clears it, and the replace error branch clears it
   * too.
   */
  String selectedNode = null;  // holds the Node string contained in the node choice
  /**
   * Counts Apply presses since the last reset; only the press that raises it to 1 calls
   * saveNodeInfo.
   */
  int savecount;
  /**
   * Set when the node selection is "None" or blank, or when a replace is rejected;
   * setAllClusterList clears it and re-enables the cluster combo.
   */
  boolean bRejectedFlag; // flag when true indicates cluster or node has been either deleted  or data has changed
  /**
   * Static, so shared by every NodePanel; cleared after replaceNodeProfile returns NOERROR.
   */
  static boolean node_isdirty;
  /**
   * One constraints object reused for every add in jbInit. GridBagLayout keeps a copy on each add,
   * so changing c afterwards does not move components already added. Each add still inherits
   * whatever fields were set before it.
   */
  GridBagConstraints c = new GridBagConstraints();
  int count;
  // node text fields
  private ConfigFieldClass node_phonetext;
  private ConfigFieldClass node_persontext;
  private ConfigFieldClass node_emailtext;
  private ConfigFieldClass node_pagertext;
  private ConfigFieldClass node_dialoutmodemtext;
  private ConfigFieldClass node_dialinmodemtext;
  /**
   * Multi-line areas; location and asset tag are set read-only in jbInit, while application list
   * and comments become editable.
   */
  private ConfigTextArea node_locationtext;
  private ConfigTextArea node_applicationtext;
  private ConfigTextArea node_commentstext;
  private ConfigTextArea node_assettext;

  static final int HOT_TEXTFIELD_COUNT = 6;
  /**
   * Set back to 0 wherever the Apply button is disabled or the node list is flushed.
   */
  int thawApplyBtnCountUp = 0;
  int keycounter = 0;
  int lastcaretpositionis;

  Border border1;
  /**
   * Its item and key listeners, added in jbInit, start loading the node list for the chosen
   * cluster.
   */
  CMComboBox node_clusterchoice = new CMComboBox();
  /**
   * Its item and key listeners, added in jbInit, load the chosen node's profile into the fields.
   */
  CMComboBox node_nodechoice = new CMComboBox();
  CMGroupBox groupBox1 = new CMGroupBox();

  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Font font = GlobalSymbols.RedwoodFont;
  Font fontLabel = GlobalSymbols.fontLabel;
  Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
  Font plainControlFont = GlobalSymbols.plainControlFont;

  // Buttons
  JButton node_applybutton = new JButton();

  // Node panel labels
  JLabel node_cluslabel = new JLabel();
  JLabel node_iplabel = new JLabel();
  JLabel node_personlabel = new JLabel();
  JLabel node_phonelabel = new JLabel();
  JLabel node_emaillabel = new JLabel();
  JLabel node_pagerlabel = new JLabel();
  JLabel node_dialinmodemlabel = new JLabel();
  JLabel node_dialoutmodemlabel = new JLabel();
  JLabel node_applicationlabel = new JLabel();
  JLabel node_commentslabel = new JLabel();
  JLabel node_locationlabel = new JLabel();
  JLabel node_nodelabel = new JLabel();
  JLabel node_assetlabel = new JLabel();
  JLabel lastSavedLbl = new JLabel();
  JLabel timeLabel = new JLabel();
  JLabel jLabel1 = new JLabel();

  // Row panels holding the node fields
  JPanel clust = new JPanel();
  JPanel nod = new JPanel();
  JPanel timebox = new JPanel();
  JPanel ip = new JPanel();
  JPanel tag = new JPanel();
  JPanel person = new JPanel();
  JPanel phone = new JPanel();
  JPanel pager = new JPanel();
  JPanel email = new JPanel();
  JPanel d_in = new JPanel();
  JPanel d_out = new JPanel();
  JPanel loc = new JPanel();
  JPanel appl = new JPanel();
  JPanel comm = new JPanel();

  // Panels for the main panel
  JPanel box1 = new JPanel();
  JPanel box_r = new JPanel();
  JPanel box_l = new JPanel();
  JPanel pan = new JPanel();

  /**
   * AWT TextField, made read-only in jbInit; it shows the node's IP address, and saveNodeInfo
   * never writes it back.
   */
  TextField node_nodeiptext = new TextField();

  /**
   * Static and shared across instances; each constructor resets it to US and switches it to Japan
   * only for the "ja" language.
   */
  static Locale currentLocale = Locale.US;
  /**
   * Static bundle reloaded by every constructor; all label, button and header text comes from it.
   */
  static ResourceBundle formLabels;
  /**
   * Placeholder shown when a cluster has no node list; the constructor replaces the default with
   * the bundle's "None" text. setNodeProfile and saveNodeInfo compare the node selection against
   * it.
   */
  String noItem = "None";

  /**
   * Chooses the locale, loads the label bundle, creates the network helper and builds the widgets;
   * no request is sent until start() is called.
   */
  public NodePanel(WbemApplet app) {
    this.app = app;

    currentLocale = Locale.US;
    // Only the "ja" language switches to Locale.JAPAN; any other language keeps the US bundle.
    if(WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }

    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText",
      currentLocale);

    noItem = formLabels.getString("None");

    // Created before jbInit builds the widgets, and registered with this panel so that replies
    // reach eventOccurred.
    uiresp = new UINetSupport(this);
    try {
      // Any exception from building the layout is printed and swallowed, so the constructor still
      // returns a panel that may be partly built.
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Call after construction to start the request chain; the cluster list arrives later through
   * eventOccurred.
   */
  public void start() {
    setEvents();
  }

  public void stop() {
    uiresp.stop();
  }

  /**
   * Initialization is requested before the cluster list; the UIINITIALIZERESP reply is only
   * logged.
   */
  public void setEvents() {
    uiresp.initialize();
    uiresp.getClusterProfileList();

  }

  /**
   * Builds the fields and the fixed-size row panels and arranges them in nested GridBagLayouts. It
   * ends with every editor and both combos disabled and the tracking state cleared.
   */
  public void jbInit() throws Exception {
    border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
    this.setBackground(Color.lightGray);
    node_phonetext = new ConfigFieldClass(this, "", 128);
    node_phonetext.setColumns(128);
    node_persontext = new ConfigFieldClass(this, "", 128);
    node_emailtext = new ConfigFieldClass(this, "", 128);
    node_pagertext = new ConfigFieldClass(this, "", 128);
    node_dialoutmodemtext = new ConfigFieldClass(this, "", 128);
    node_dialinmodemtext = new ConfigFieldClass(this, "", 128);
    node_assettext = new ConfigTextArea(this, "", 128);
    node_locationtext = new ConfigTextArea(this, "", 128);
    node_applicationtext = new ConfigTextArea(this, "", 1000);
    node_commentstext = new ConfigTextArea(this, "", 1000);
    // All ten editors get 22 columns; the fixed 230-pixel row panels that hold them bound the
    // width they actually get.
    node_phonetext.setColumns(22);
    node_persontext.setColumns(22);
    node_pagertext.setColumns(22);
    node_emailtext.setColumns(22);
    node_dialoutmodemtext.setColumns(22);
    node_dialinmodemtext.setColumns(22);
    node_assettext.setColumns(22);
    node_locationtext.setColumns(22);
    node_applicationtext.setColumns(22);
    node_commentstext.setColumns(22);

    setLayout(new GridBagLayout());

    // Each row panel lays out its children left to right: a label, a gap and a combo, or a single
    // field.
    clust.setLayout(new BoxLayout(clust, BoxLayout.X_AXIS));
    nod.setLayout(new BoxLayout(nod, BoxLayout.X_AXIS));
    ip.setLayout(new BoxLayout(ip, BoxLayout.X_AXIS));
    tag.setLayout(new BoxLayout(tag, BoxLayout.X_AXIS));
    person.setLayout(new BoxLayout(person, BoxLayout.X_AXIS));
    phone.setLayout(new BoxLayout(phone, BoxLayout.X_AXIS));
    pager.setLayout(new BoxLayout(pager, BoxLayout.X_AXIS));
    email.setLayout(new BoxLayout(email, BoxLayout.X_AXIS));
    d_in.setLayout(new BoxLayout(d_in, BoxLayout.X_AXIS));
    d_out.setLayout(new BoxLayout(d_out, BoxLayout.X_AXIS));
    loc.setLayout(new BoxLayout(loc, BoxLayout.X_AXIS));
    appl.setLayout(new BoxLayout(appl, BoxLayout.X_AXIS));
    comm.setLayout(new BoxLayout(comm, BoxLayout.X_AXIS));
    timebox.setLayout(new BoxLayout(timebox, BoxLayout.X_AXIS));

    pan.setLayout(new GridBagLayout());
    box1.setLayout(new GridBagLayout());
    box_l.setLayout(new GridBagLayout());
    box_r.setLayout(new GridBagLayout());

    phone.setAlignmentX(Component.LEFT_ALIGNMENT);
    person.setAlignmentX(Component.LEFT_ALIGNMENT);
    email.setAlignmentX(Component.LEFT_ALIGNMENT);
    pager.setAlignmentX(Component.LEFT_ALIGNMENT);
    d_out.setAlignmentX(Component.LEFT_ALIGNMENT);
    d_in.setAlignmentX(Component.LEFT_ALIGNMENT);
    tag.setAlignmentX(Component.LEFT_ALIGNMENT);
    loc.setAlignmentX(Component.LEFT_ALIGNMENT);
    appl.setAlignmentX(Component.LEFT_ALIGNMENT);
    comm.setAlignmentX(Component.LEFT_ALIGNMENT);

    // Base dimension sizes on main box layouts
    box1.setPreferredSize(new Dimension(551, 424));
    box1.setMinimumSize(new Dimension(551, 424));
    box1.setMaximumSize(new Dimension(551, 424));

    pan.setPreferredSize(new Dimension(580, 548));
    pan.setMinimumSize(new Dimension(580, 548));
    pan.setMaximumSize(new Dimension(580, 548));

    box_r.setAlignmentY(Component.TOP_ALIGNMENT);
    box_l.setAlignmentY(Component.TOP_ALIGNMENT);

    // Every field row is pinned to 230 pixels wide. Single-line rows are 22 high (24 for the
    // person row), the asset row is 63, and the three multi-line rows are 100 to 105.
    ip.setPreferredSize(new Dimension(230, 22));
    ip.setMinimumSize(new Dimension(230, 22));
    ip.setMaximumSize(new Dimension(230, 22));

    tag.setPreferredSize(new Dimension(230, 63));
    tag.setMinimumSize(new Dimension(230, 63));
    tag.setMaximumSize(new Dimension(230, 63));

    person.setPreferredSize(new Dimension(230, 24));
    person.setMinimumSize(new Dimension(230, 24));
    person.setMaximumSize(new Dimension(230, 24));

    phone.setPreferredSize(new Dimension(230, 22));
    phone.setMinimumSize(new Dimension(230, 22));
    phone.setMaximumSize(new Dimension(230, 22));

    pager.setPreferredSize(new Dimension(230, 22));
    pager.setMinimumSize(new Dimension(230, 22));
    pager.setMaximumSize(new Dimension(230, 22));

    email.setPreferredSize(new Dimension(230, 22));
    email.setMinimumSize(new Dimension(230, 22));
    email.setMaximumSize(new Dimension(230, 22));

    d_in.setPreferredSize(new Dimension(230, 22));
    d_in.setMinimumSize(new Dimension(230, 22));
    d_in.setMaximumSize(new Dimension(230, 22));

    d_out.setPreferredSize(new Dimension(230, 22));
    d_out.setMinimumSize(new Dimension(230, 22));
    d_out.setMaximumSize(new Dimension(230, 22));

    loc.setPreferredSize(new Dimension(230, 105));
    loc.setMinimumSize(new Dimension(230, 105));
    loc.setMaximumSize(new Dimension(230, 105));

    appl.setPreferredSize(new Dimension(230, 100));
    appl.setMinimumSize(new Dimension(230, 100));
    appl.setMaximumSize(new Dimension(230, 100));

    comm.setPreferredSize(new Dimension(230, 104));
    comm.setMinimumSize(new Dimension(230, 104));
    comm.setMaximumSize(new Dimension(230, 104));

    // Both a selection change and an Enter key in the cluster combo end up in
    // process_clusterchoice_events.
    node_clusterchoice.addItemListener(new NodePanel_node_clusterchoice_itemAdapter(this));
    node_clusterchoice.addKeyListener(new NodePanel_node_clusterchoice_KeyAdapter(this));

    // Under the Japanese locale the bold labels use the _p font variants from GlobalSymbols.
    if(currentLocale.getLanguage().equals("ja")) {
      node_cluslabel.setFont(GlobalSymbols.fontLabel_p);
    } else {
      node_cluslabel.setFont(fontLabel);
    }
    node_cluslabel.setForeground(Color.black);
    node_cluslabel.setText(formLabels.getString("Cluster"));
    node_iplabel.setFont(GlobalSymbols.plainControlFont);
    node_iplabel.setForeground(Color.black);
    node_iplabel.setText(formLabels.getString("NodeIP"));

    // Each label is sized to the same 230 by 22 cell as its field row, so a label and its field
    // line up in the column.
    node_iplabel.setPreferredSize(new Dimension(230, 22));
    node_iplabel.setMinimumSize(new Dimension(230, 22));
    node_iplabel.setMaximumSize(new Dimension(230, 22));

    node_personlabel.setFont(GlobalSymbols.plainControlFont);
    node_personlabel.setForeground(Color.black);
    node_personlabel.setText(formLabels.getString("ContactPerson"));

    node_personlabel.setPreferredSize(new Dimension(230, 22));
    node_personlabel.setMinimumSize(new Dimension(230, 22));
    node_personlabel.setMaximumSize(new Dimension(230, 22));

    node_phonelabel.setFont(GlobalSymbols.plainControlFont);
    node_phonelabel.setForeground(Color.black);
    node_phonelabel.setText(formLabels.getString("ContactPhone"));

    node_phonelabel.setPreferredSize(new Dimension(230, 22));
    node_phonelabel.setMinimumSize(new Dimension(230, 22));
    node_phonelabel.setMaximumSize(new Dimension(230, 22));

    node_emaillabel.setFont(GlobalSymbols.plainControlFont);
    node_emaillabel.setForeground(Color.black);
    node_emaillabel.setText(formLabels.getString("ContactEmail"));

    node_emaillabel.setPreferredSize(new Dimension(230, 22));
    node_emaillabel.setMinimumSize(new Dimension(230, 22));
    node_emaillabel.setMaximumSize(new Dimension(230, 22));

    node_pagerlabel.setFont(GlobalSymbols.plainControlFont);
    node_pagerlabel.setForeground(Color.black);
    node_pagerlabel.setText(formLabels.getString("ContactPager"));

    node_pagerlabel.setPreferredSize(new Dimension(230, 22));
    node_pagerlabel.setMinimumSize(new Dimension(230, 22));
    node_pagerlabel.setMaximumSize(new Dimension(230, 22));

    node_dialinmodemlabel.setFont(GlobalSymbols.plainControlFont);
    node_dialinmodemlabel.setForeground(Color.black);
    node_dialinmodemlabel.setText(formLabels.getString("DialIn"));

    node_dialinmodemlabel.setPreferredSize(new Dimension(230, 22));
    node_dialinmodemlabel.setMinimumSize(new Dimension(230, 22));
    node_dialinmodemlabel.setMaximumSize(new Dimension(230, 22));

    node_dialoutmodemlabel.setFont(GlobalSymbols.plainControlFont);
    node_dialoutmodemlabel.setForeground(Color.black);
    node_dialoutmodemlabel.setText(formLabels.getString("DialOut"));

    node_dialoutmodemlabel.setPreferredSize(new Dimension(230, 22));
    node_dialoutmodemlabel.setMinimumSize(new Dimension(230, 22));
    node_dialoutmodemlabel.setMaximumSize(new Dimension(230, 22));


    node_applicationlabel.setFont(GlobalSymbols.plainControlFont);
    node_applicationlabel.setForeground(Color.black);
    node_applicationlabel.setText(formLabels.getString("AppList"));

    node_applicationlabel.setPreferredSize(new Dimension(230, 22));
    node_applicationlabel.setMinimumSize(new Dimension(230, 22));
    node_applicationlabel.setMaximumSize(new Dimension(230, 22));

    node_commentslabel.setFont(GlobalSymbols.plainControlFont);
    node_commentslabel.setForeground(Color.black);
    node_commentslabel.setText(formLabels.getString("Comments"));

    node_commentslabel.setPreferredSize(new Dimension(230, 22));
    node_commentslabel.setMinimumSize(new Dimension(230, 22));
    node_commentslabel.setMaximumSize(new Dimension(230, 22));

    node_locationlabel.setFont(GlobalSymbols.plainControlFont);
    node_locationlabel.setForeground(Color.black);
    node_locationlabel.setText(formLabels.getString("NodeLoc"));

    node_locationlabel.setPreferredSize(new Dimension(230, 22));
    node_locationlabel.setMinimumSize(new Dimension(230, 22));
    node_locationlabel.setMaximumSize(new Dimension(230, 22));

    node_persontext.setSize(new Dimension(230, 24));
    node_phonetext.setSize(230, 22);

    // Both a selection change and an Enter key in the node combo end up in
    // process_nodechoice_events.
    node_nodechoice.addItemListener(new NodePanel_node_nodechoice_itemAdapter(this));
    node_nodechoice.addKeyListener(new NodePanel_node_nodechoice_KeyAdapter(this));

    // The two combos are 215 wide, leaving room in their rows for the label and the 4-pixel gap.
    node_nodechoice.setPreferredSize(new Dimension(215, 22));
    node_nodechoice.setMinimumSize(new Dimension(215, 22));
    node_nodechoice.setMaximumSize(new Dimension(215, 22));
    node_nodechoice.setAlignmentX(Component.LEFT_ALIGNMENT);
    node_clusterchoice.setPreferredSize(new Dimension(215, 22));
    node_clusterchoice.setMinimumSize(new Dimension(215, 22));
    node_clusterchoice.setMaximumSize(new Dimension(215, 22));

    if(currentLocale.getLanguage().equals("ja")) {
      node_nodelabel.setFont(GlobalSymbols.fontLabel_p);
    } else {
      node_nodelabel.setFont(fontLabel);
    }
    node_nodelabel.setForeground(Color.black);
    node_nodelabel.setText(formLabels.getString("Node"));
    node_nodelabel.setAlignmentX(Component.LEFT_ALIGNMENT);

    node_assetlabel.setFont(GlobalSymbols.plainControlFont);
    node_assetlabel.setForeground(Color.black);
    node_assetlabel.setText(formLabels.getString("CustomerAssetTag"));

    node_assetlabel.setPreferredSize(new Dimension(230, 22));
    node_assetlabel.setMinimumSize(new Dimension(230, 22));
    node_assetlabel.setMaximumSize(new Dimension(230, 22));

    // Gives the outer panel the same 2-pixel line border as the header label.
    pan.setBorder(border1);

    jLabel1.setBackground(bgColorGroupBoxHeader);

    if(currentLocale.getLanguage().equals("ja")) {
      jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    } else {
      jLabel1.setFont(fontGroupBoxHeader);
    }
    jLabel1.setForeground(Color.white);
    jLabel1.setBorder(border1);
    // A JLabel is not opaque by default, so without this the header background color would not be
    // painted.
    jLabel1.setOpaque(true);
    jLabel1.setText(formLabels.getString("nodeSelText"));
    jLabel1.setPreferredSize(new Dimension(580, 30));
    jLabel1.setMinimumSize(new Dimension(580, 30));
    jLabel1.setMaximumSize(new Dimension(580, 30));

    // Both start blank; setNodeProfile fills lastSavedLbl with the "LastSaved" text and timeLabel
    // with the node's update time.
    lastSavedLbl.setPreferredSize(new Dimension(64, 22));
    lastSavedLbl.setMinimumSize(new Dimension(64, 22));
    lastSavedLbl.setMaximumSize(new Dimension(64, 22));
    lastSavedLbl.setFont(font);
    lastSavedLbl.setForeground(Color.black);

    timeLabel.setPreferredSize(new Dimension(300, 22));
    timeLabel.setMinimumSize(new Dimension(300, 22));
    timeLabel.setMaximumSize(new Dimension(300, 22));
    timeLabel.setFont(font);
    timeLabel.setForeground(Color.black);

    node_applybutton.setFont(plainControlFont);
    node_applybutton.setBorder(BorderFactory.createRaisedBevelBorder());
    node_applybutton.setOpaque(false);
    node_applybutton.setLabel(formLabels.getString("ApplyButton"));
    node_applybutton.addActionListener(new NodePanel_node_applybutton_actionAdapter(this));

    node_applybutton.setPreferredSize(new Dimension(76, 22));
    node_applybutton.setMinimumSize(new Dimension(76, 22));
    node_applybutton.setMaximumSize(new Dimension(76, 22));

    // Insert items into the row panels
    clust.add(node_cluslabel, null);
    clust.add(Box.createRigidArea(new Dimension(4, 0)), null);
    clust.add(node_clusterchoice, null);

    nod.add(node_nodelabel, null);
    nod.add(Box.createRigidArea(new Dimension(4, 0)), null);
    nod.add(node_nodechoice, null);

    ip.add(node_nodeiptext, null);
    // iplabel is added directly to box_l

    tag.add(node_assettext, null);
    // assetlabel is added directly to box_l

    person.add(node_persontext, null);
    // personlabel is added directly to box_l

    phone.add(node_phonetext, null);
    // phonelabel is added directly to box_l

    pager.add(node_pagertext, null);
    // pagerlabel is added directly to box_l

    email.add(node_emailtext, null);
    // emaillabel is added directly to box_l

    d_in.add(node_dialinmodemtext, null);
    // dialinmodemlabel is added directly to box_l

    d_out.add(node_dialoutmodemtext, null);
    // dialoutmodemlabel is added directly to box_l

    loc.add(node_locationtext, null);
    // locationlabel is added directly to box_r

    appl.add(node_applicationtext, null);
    // applicationlabel is added directly to box_r

    comm.add(node_commentstext, null);
    // commentslabel is added directly to box_r

    timebox.add(lastSavedLbl, null);
    timebox.add(timeLabel, null);

    // Left column grid: each label sits in the row above its field. The asset row spans 3 rows (3
    // to 5), so the person label starts at row 6 and the last field, d_out, ends at row 17.
    c.insets = new Insets(0, 0, 1, 0);
    c.gridwidth = 1;
    c.gridheight = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTH;
    box_l.add(node_iplabel, c);
    c.gridy = 1;
    box_l.add(ip, c);

    c.gridy = 2;
    box_l.add(node_assetlabel, c);
    c.gridy = 3;
    c.gridheight = 3;
    box_l.add(tag, c);

    c.gridy = 6;
    c.gridheight = 1;
    box_l.add(node_personlabel, c);
    c.gridy = 7;
    box_l.add(person, c);

    c.gridy = 8;
    box_l.add(node_phonelabel, c);
    c.gridy = 9;
    box_l.add(phone, c);

    c.gridy = 10;
    box_l.add(node_pagerlabel, c);
    c.gridy = 11;
    box_l.add(pager, c);

    c.gridy = 12;
    box_l.add(node_emaillabel, c);
    c.gridy = 13;
    box_l.add(email, c);

    c.gridy = 14;
    // Each label sits above its field: d_in holds node_dialinmodemtext and d_out holds
    // node_dialoutmodemtext.
    box_l.add(node_dialinmodemlabel, c);
    c.gridy = 15;
    box_l.add(d_in, c);

    c.gridy = 16;
    box_l.add(node_dialoutmodemlabel, c);
    c.gridy = 17;
    box_l.add(d_out, c);

    // Right column: labels get 5 pixels of space below and fields get 7. Each text area spans 5
    // rows: location 1 to 5, application 7 to 11 and comments 13 to 17. That gives 18 rows,
    // matching the left column's 0 to 17.
    c.insets = new Insets(0, 0, 5, 0);
    c.gridx = 1;
    c.gridy = 0;
    box_r.add(node_locationlabel, c);
    c.insets = new Insets(0, 0, 7, 0);
    c.gridy = 1;
    c.gridheight = 5;
    box_r.add(loc, c);
    c.gridy = 6;
    c.gridheight = 1;
    box_r.add(node_applicationlabel, c);
    c.gridy = 7;
    c.gridheight = 5;
    box_r.add(appl, c);
    c.gridy = 12;
    c.gridheight = 1;
    box_r.add(node_commentslabel, c);
    c.gridy = 13;
    c.gridheight = 5;
    box_r.add(comm, c);

    // Resets insets and gridheight, which still hold 7 and 5 from the right column, before placing
    // the two columns side by side in box1.
    c.insets = new Insets(0, 0, 0, 0);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTH;
    box1.add(box_l, c);
    c.gridx = 1;
    c.anchor = GridBagConstraints.NORTH;
    box1.add(box_r, c);

    // The header spans 7 columns. Its negative insets (-3 at the top, -2 at the sides) pull it
    // over the outer panel's 2-pixel border.
    c.insets = new Insets(-3, -2, 8, -2);
    c.gridheight = 1;
    c.gridwidth = 7;
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    pan.add(jLabel1, c);
    c.insets = new Insets(0, 5, 0, 0);
    c.gridy = 1;
    c.gridwidth = 3;
    c.anchor = GridBagConstraints.NORTHWEST;
    // The cluster row takes columns 0 to 2 of row 1; the node row shares that row starting at
    // column 2, anchored to the right.
    pan.add(clust, c);

    // Right inset of 37 - 18 = 19 pixels keeps the node row away from the border.
    c.insets = new Insets(0, 0, 0, 37 - 18);
    c.gridx = 2;
    c.gridwidth = 3;
    c.anchor = GridBagConstraints.NORTHEAST;
    pan.add(nod, c);

    // box1 spans rows 2 to 15 (gridheight 14), which leaves row 16 for the Apply button and row 17
    // for the last-saved line.
    c.insets = new Insets(10, 0, 0, 0);
    c.gridx = 0;
    c.gridy = 2;
    c.gridheight = 14;
    c.gridwidth = 6;
    c.anchor = GridBagConstraints.NORTH;
    pan.add(box1, c);

    // Right inset of 38 - 28 = 10 pixels beside the Apply button in column 2.
    c.insets = new Insets(0, 0, 0, 38 - 28);
    c.gridx = 2;
    c.gridy = 16;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.NORTH;
    pan.add(node_applybutton, c);

    c.insets = new Insets(0, 5, 0, 0);
    c.gridx = 0;
    c.gridy = 17;
    c.gridwidth = 4;
    c.anchor = GridBagConstraints.WEST;
    pan.add(timebox, c);
    // The -1 insets move the whole panel one pixel up and to the left inside NodePanel; gridwidth
    // is still 4 from the timebox add.
    c.insets = new Insets(-1, -1, 0, 0);
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    add(pan, c);
    // The disableEditEntry call below turns these two areas gray until a node is loaded.
    node_applicationtext.setBackground(Color.white);
    node_commentstext.setBackground(Color.white);
    // IP, asset tag and location stay read-only: enableEditEntry does not unlock them, and
    // saveNodeInfo does not copy them back.
    node_nodeiptext.setEditable(false);
    node_assettext.setEditable(false);
    node_locationtext.setEditable(false);

    // After construction even the cluster combo is disabled; setAllClusterList enables it once the
    // first cluster list arrives, while currentclussel is still null.
    disableEditEntry();
    savecount = 0;
    currentclussel = null;
    selectedNode = null;
    bRejectedFlag = false;

  }

  /**
   * Locks the eight user-editable fields, grays the two editable areas and disables both combos
   * and Apply. Callers re-enable the combos they need afterwards.
   */
  private void disableEditEntry() {
    DebugOutput.log(deviceDebug, 50, " NodePanel.disableEditEntry() -- ");
    node_applicationtext.setEditable(false);
    node_commentstext.setEditable(false);
    node_phonetext.setEditable(false);
    node_persontext.setEditable(false);
    node_emailtext.setEditable(false);
    node_pagertext.setEditable(false);
    node_dialoutmodemtext.setEditable(false);
    node_dialinmodemtext.setEditable(false);
    node_applicationtext.setBackground(Color.lightGray);
    node_commentstext.setBackground(Color.lightGray);
    node_clusterchoice.setEnabled(false);
    node_nodechoice.setEnabled(false);
    node_applybutton.setEnabled(false);
    thawApplyBtnCountUp = 0;
  }

  /**
   * Unlocks the same eight fields and both combos; the Apply button is left in whatever state it
   * was in.
   */
  private void enableEditEntry() {
    node_applicationtext.setEditable(true);
    node_commentstext.setEditable(true);
    node_phonetext.setEditable(true);
    node_persontext.setEditable(true);
    node_emailtext.setEditable(true);
    node_pagertext.setEditable(true);
    node_dialoutmodemtext.setEditable(true);
    node_dialinmodemtext.setEditable(true);
    node_applicationtext.setBackground(Color.white);
    node_commentstext.setBackground(Color.white);
    node_clusterchoice.setEnabled(true);
    node_nodechoice.setEnabled(true);
  }

  /**
   * Clears all ten text editors and the time label and disables Apply; the "last saved" caption
   * text is left as it was.
   */
  private void initPanelFields() {
    node_nodeiptext.setText("");
    node_persontext.setText("");
    node_pagertext.setText("");
    node_emailtext.setText("");
    node_phonetext.setText("");
    node_dialinmodemtext.setText("");
    node_dialoutmodemtext.setText("");
    node_locationtext.setText("");
    node_commentstext.setText("");
    node_assettext.setText("");
    node_applicationtext.setText("");
    timeLabel.setText("");
    node_applybutton.setEnabled(false);
    thawApplyBtnCountUp = 0;
  }

  // Extract the cluster names from the UINetSupport response
  void setAllClusterList(ClientNetResponse cresp) {
    DebugOutput.log(deviceDebug, 50, "NodePanel.setAllClusterList() --");
    Vector list = (Vector) cresp.getData();
    String clusNames[] = new String[1 + list.size()];
    clusscopeprof = cresp;

    node_clusterchoice.removeAllItems();
    clusNames[0] = ""; // blank first entry
    for(int index = 0; index < list.size(); index++) {
      Object obj = list.elementAt(index);
      // Only objects whose toString is exactly "ClusterProfile" are cast. Any other entry, or one
      // with a null display name, leaves its slot holding null.
      if("ClusterProfile".equals(obj.toString())) {
        ClusterProfile prof = (ClusterProfile) obj;
        String displayName = prof.getDisplayName(1);
        if(null != displayName) {
          displayName = displayName.trim();
          DebugOutput.log(deviceDebug, 50,
            "NodePanel.setAllClusterList: " + (index + 1) + ": " + displayName);
          clusNames[index + 1] = displayName;
        } else {
          DebugOutput.log(deviceDebug, 5,
            "NodePanel.setAllClusterList: " + (index + 1) + ": null displayName!!");
        }
      }
    }
    // All 1 + size slots are added in list order, including any that are still null.
    for(int i = 0; i < clusNames.length; i++) {
      node_clusterchoice.addItem(clusNames[i]);
    }
    // With no earlier cluster choice the combo is simply enabled. Otherwise the previous selection
    // string is chosen again, which keeps the user's cluster after a reload that follows a save.
    if(currentclussel == null) {
      node_clusterchoice.setEnabled(true);
    } else {
      node_clusterchoice.setSelectedItem(currentclussel);
    }

    // After a rejected save the cluster combo is unlocked again and the flag is reset.
    if(bRejectedFlag) {
      bRejectedFlag = false;
      node_clusterchoice.setEnabled(true);
    }

    node_applybutton.setEnabled(false);
    thawApplyBtnCountUp = 0;
  }

  /**
   * Loads the selected node into the fields. "None" only sets the flag and unlocks the combos, and
   * it returns before nodelistprof is read, whose data may be null in that case. A blank choice
   * clears and locks the fields.
   */
  void setNodeProfile() {
    DebugOutput.log(deviceDebug, 50, " NodePanel.setNodeProfile() --");
    NodeProfile nodeprofile = null;
    String nodeSelected = (String) node_nodechoice.getSelectedItem();
    // Handle the "no nodes" case
    if(noItem.equals(nodeSelected)) {
      bRejectedFlag = true;
      DebugOutput.log(deviceDebug, 20, "NodePanel.setNodeProfile() -- " +
        "cluster has no node -- flush node table entries, etc.");
      node_clusterchoice.setEnabled(true);
      node_nodechoice.setEnabled(true);
      return;
    }

    // Relies on setNodeList having stored nodelistprof from the latest cluster profile reply.
    ClusterProfile clusprof = (ClusterProfile) nodelistprof.getData();
    Vector nodelist = clusprof.getNodeProfileList();

    // handle case of blank node selected
    if("".equals(nodeSelected)) {
      bRejectedFlag = true;
      initPanelFields();
      disableEditEntry();
      DebugOutput.log(deviceDebug, 20, "NodePanel.setNodeProfile() -- " +
        "blank node selected -- flush node table entries, etc.");
      node_clusterchoice.setEnabled(true);
      node_nodechoice.setEnabled(true);
      return;
    }

    bRejectedFlag = false;
    int nodeindex;
    // Linear search that stops at the first node whose trimmed name equals the selection;
    // setNodeList trimmed the combo entries the same way, so names match.
    for(nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
      nodeprofile = (NodeProfile) nodelist.elementAt(nodeindex);
      String nodename = nodeprofile.getNodeName();
      if(null != nodename) {
        nodename = nodename.trim();
        if(nodename.equals(nodeSelected))
          break;
      } else {
        DebugOutput.log(deviceDebug, 5,
          "NodePanel.setNodeProfile: null nodename encountered & skipped");
      }
    }

    thawApplyBtnCountUp = 0;
    node_applybutton.setEnabled(false);

    // place the node profile data into the corresponding fields
    try {
      node_nodeiptext.setText(nodeprofile.getIPAddress().trim());
      node_persontext.setText(nodeprofile.getContactPerson().trim());
      node_pagertext.setText(nodeprofile.getContactPagerNumber().trim());
      node_emailtext.setText(nodeprofile.getContactEMAILAddress().trim());
      node_phonetext.setText(nodeprofile.getContactPhoneNumber().trim());
      node_dialinmodemtext.setText(nodeprofile.getModemDialinNumber().trim());
      node_dialoutmodemtext.setText(nodeprofile.getDialOutModem().trim());

      // A null location or asset tag is shown as a single space instead.
      String nodeLoc = nodeprofile.getNodeLocation();
      if(nodeLoc != null) {
        node_locationtext.setText(nodeLoc.trim());
      } else {
        node_locationtext.setText(" ");
      }

      node_commentstext.setText(nodeprofile.getComments().trim());
      String assetTag = nodeprofile.getAssetTag();
      if(assetTag != null) {
        node_assettext.setText(assetTag.trim());
      } else {
        node_assettext.setText(" ");
      }

      node_applicationtext.setText(nodeprofile.getApplicationList().trim());
      lastSavedLbl.setText(formLabels.getString("LastSaved"));
      // The profile's update time is converted to a Date and formatted by XeDateAndTime for the
      // "last saved" line.
      Date d = nodeprofile.getUpdateTime().getTime();
      timeLabel.setText(XeDateAndTime.getXeDateAndTime(d, true));
      node_applybutton.setEnabled(false);
      // Editing is unlocked only after every field has been filled without a null.
      enableEditEntry();

    } catch(NullPointerException ee) {
      ee.printStackTrace();
    }
    if(false == bRejectedFlag) { }
    DebugOutput.log(deviceDebug, 50, " NodePanel.setNodeProfile() exits");
  }

  // Request the selected cluster's profile from the UI net support
  void getClusterInfo() {
    DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() --");

    // Emptying the node combo first keeps the previous cluster's nodes from being chosen while the
    // request is pending.
    node_nodechoice.removeAllItems();
    node_clusterchoice.setEnabled(true);
    String curClu = (String) node_clusterchoice.getSelectedItem();

    // check to see if null selection or the blank string was selected in the cluster choice box
    if("".equals(curClu) || curClu == null) {
      initPanelFields();
      node_applybutton.setEnabled(false); // in case Apply button had been active
      thawApplyBtnCountUp = 0;
      DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() exits due to curClu=\"" + curClu + "\"");
      return;
    }

    currentclussel = curClu;
    String selectedCluster = null;
    int x = currentclussel.indexOf('(');
    if(x != -1) {
      selectedCluster = currentclussel.substring(0, x - 1);
    } else {
      // A string that has ')' but no '(' is rejected with a log entry, and no request is sent.
      if(currentclussel.indexOf(')') != -1) {
        DebugOutput.log(deviceDebug, 10,
          "NodePanel.getClusterInfo(): Cluster selected string incorrectly " +
          "formed - no opening parenthesis found.");
        return;
      }
      selectedCluster = currentclussel;
    }

    // Asynchronous; the GETCLUSTERPROFILERESP reply reaches setNodeList through eventOccurred.
    uiresp.getClusterProfile(selectedCluster);
    DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() exits");
  }

  // Show the selected node's info
  void getNodeInfo() {
    DebugOutput.log(deviceDebug, 50, "NodePanel.getNodeInfo: cluster: " +
      node_clusterchoice.getSelectedItem() + ", node: " + node_nodechoice.getSelectedItem());
    if(null == node_nodechoice.getSelectedItem()) { // nothing selected or the combo box is empty
      initPanelFields();
      disableEditEntry();
      thawApplyBtnCountUp = 0;
      node_applybutton.setEnabled(false);
      return;
    }

    setNodeProfile();
  }

  /**
   * Copies the eight editable fields into the selected node's profile and sends
   * replaceNodeProfile. rtn only reports whether the request went out; the real outcome arrives as
   * REPLACENODEPROFILERESP.
   */
  public void saveNodeInfo() {
    boolean node_isbad = false;
    int rtn = 0;
    ClusterProfile clusprof = (ClusterProfile) nodelistprof.getData();
    Vector list = null;
    // Remembered so that setNodeList reselects this node after the reload that follows the replace
    // reply.
    selectedNode = (String) node_nodechoice.getSelectedItem();

    // nothing to save when there has not been a node selection
    if(null == selectedNode || selectedNode.equals(noItem) || selectedNode.equals("")) {
      node_applybutton.setEnabled(false);
      thawApplyBtnCountUp = 0;
      savecount = 0;
      return;
    }

    // find the profile of the selected node
    list = clusprof.getNodeProfileList();
    // Scans the cached cluster profile for the node by trimmed name. Only entries whose toString
    // is "NodeProfile" are considered, and a match ends the loop.
    prof = null;
    for(int index = 0; index < list.size(); index++) {
      Object obj = list.elementAt(index);
      if("NodeProfile".equals(obj.toString())) {
        prof = (NodeProfile) obj;
        if(null == prof) {
          DebugOutput.log(deviceDebug, 5,
            "NodePanel.saveNodeInfo: " + index + ": null node profile encountered & skipped");
        } else {
          String name = prof.getNodeName();
          if(null != name && name.trim().equals(selectedNode)) {
            DebugOutput.log(deviceDebug, 50,
              "NodePanel.saveNodeInfo: " + index + ": " + name);
            break;
          }
          DebugOutput.log(deviceDebug, 5,
            "NodePanel.saveNodeInfo: " + index + ": null name encountered & skipped");
        }
      }
    }

    // Only contact, modem, comment and application fields are written; IP, location and asset tag
    // are left as they were.
    if(prof != null) {
      prof.setContactPerson(node_persontext.getText().trim());
      prof.setContactPagerNumber(node_pagertext.getText().trim());
      prof.setContactEMAILAddress(node_emailtext.getText().trim());
      prof.setContactPhone(node_phonetext.getText().trim());
      prof.setComments(node_commentstext.getText().trim());
      prof.setDialInModem(node_dialinmodemtext.getText().trim());
      prof.setApplicationList(node_applicationtext.getText().trim());
      prof.setDialOutModem(node_dialoutmodemtext.getText().trim());
      rtn = uiresp.replaceNodeProfile(prof);
      // If sending fails, the user sees a dialog and savecount is cleared. On success savecount
      // stays at 1, so further presses do not save again until the reply resets it.
      if(rtn != GlobalSymbols.NOERROR) {
        ConfigDialogs.nodeInfoNotSavedDialog("nodeDBproblemTitle", this, currentLocale.getLanguage());
        DebugOutput.log(deviceDebug, 50, " clustermonitor.ui.configuration." +
          "node.NodePanel.saveNodeInfo() -- notified user of DB problem (unable to save node info).");
        node_clusterchoice.setEnabled(true);
        savecount = 0;
      } else {
        node_isdirty = false;
        node_applybutton.setEnabled(false);
        thawApplyBtnCountUp = 0;
      }
    } else {
      savecount = 0;
    }
    return;
  }

  // set the node list from the cluster profile
  void setNodeList(ClientNetResponse cresp) {
    ClusterProfile clusprof = (ClusterProfile) cresp.getData();
    nodelistprof = cresp;
    node_nodechoice.removeAllItems();
    // A missing profile or node list shows only the "None" entry and leaves both combos usable.
    if(null == clusprof || null == clusprof.getNodeProfileList()) {
      DebugOutput.log(deviceDebug, 50, "NodePanel.setNodeList() -- " + 
        "notified user of Node list not found by leaving the nodechoice selected with (none)");
      node_nodechoice.addItem(noItem);
      node_nodechoice.setSelectedItem(noItem);
      node_nodechoice.setEnabled(true);
      node_clusterchoice.setEnabled(true);
      node_applybutton.setEnabled(false);
      thawApplyBtnCountUp = 0;
      return;
    }

    // A blank entry at index 0 comes first, and each node name goes in at its list position plus
    // one.
    node_nodechoice.insertItemAt("", 0);

    Vector nodelist = clusprof.getNodeProfileList();
    int nodeindex;
    for(nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
      String nodename = ((NodeProfile) nodelist.elementAt(nodeindex)).getNodeName();
      if(null != nodename) {
        nodename = nodename.trim();
        node_nodechoice.insertItemAt(nodename, nodeindex + 1);
      } else {
        DebugOutput.log(deviceDebug, 5,
          "NodePanel.setNodeList() -- skipped null nodename at index=" + nodeindex);
      }
    }

    node_nodechoice.setEnabled(true);
    // The node remembered by saveNodeInfo is chosen once and then forgotten, so later loads start
    // with no node chosen.
    if(selectedNode != null) {
      node_nodechoice.setSelectedItem(selectedNode);
      selectedNode = null;
    } else {
      node_applybutton.setEnabled(false);
      thawApplyBtnCountUp = 0;
    }

    node_clusterchoice.setEnabled(true); // keep the cluster choice enabled
  }

  // Handle responses from the UI net support on the event dispatch thread
  public void eventOccurred(final ClientNetResponse _resp) {
    // ignore null responses
    if(_resp == null) return;
    // The response is handled later on the event dispatch thread, so every Swing update in
    // deferredEventOccurred happens there. The response is also stored in the ecresp field, and
    // the Runnable handles the response it was created for.
    ecresp = _resp;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        deferredEventOccurred(_resp);
      }
    });
  }

  /**
   * Dispatches a reply by its type. Any NullPointerException raised while handling it is caught
   * and logged at level 4 rather than propagated.
   */
  public void deferredEventOccurred(final ClientNetResponse resp) {
    try {
      switch(resp.getResponseType()) {
      case GlobalSymbols.UIINITIALIZERESP:
        DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: " +
          "Received initialized response!" + resp.getErrorCode());
        break;
      // A successful list fills the cluster combo; a failure shows a dialog and leaves the cluster
      // combo usable.
      case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
        if(resp.getErrorCode() == GlobalSymbols.NOERROR) {
          DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: " +
            "Received cluster list response!" + resp.getErrorCode());
          setAllClusterList(resp);
        } else {
          ConfigDialogs.noClusterListDialog("nodeDBproblemTitle", this, currentLocale.getLanguage());
          DebugOutput.log(deviceDebug, 10, " clustermonitor.ui." + 
            "configuration.node.NodePanel.eventOccurred() -- case GETCLUSTERPROFILELISTRESP -- " +
            "\nnotified user of Cluster List Not Found");
          node_clusterchoice.setEnabled(true);
        }
        break;
      // On success the node combo is rebuilt. On failure with a real cluster chosen, the cluster
      // list is fetched again to refresh the choices; with the blank entry chosen, only the time
      // label is cleared.
      case GlobalSymbols.GETCLUSTERPROFILERESP:
        if(resp.getErrorCode() == GlobalSymbols.NOERROR) {
          DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: " +
            "rcvd cluster profile response, for cluster " + node_clusterchoice.getSelectedItem());
          setNodeList(resp);
        } else {
          node_nodechoice.removeAllItems();
          if("".equals((String) node_clusterchoice.getSelectedItem())) {
            timeLabel.setText("");
            DebugOutput.log(deviceDebug, 10, "clustermonitor.ui.configuration.node." +
              "NodePanel.eventOccurred() Cluster Profile not found, none selected");
          } else {
            DebugOutput.log(deviceDebug, 10, "clustermonitor.ui.configuration.node." +
                "NodePanel.eventOccurred() Cluster Profile not found for selected");
            uiresp.getClusterProfileList();
          }
          node_clusterchoice.setEnabled(true);
        }
        break;
      // A successful node profile reply needs no further action; a failure shows the node-info
      // dialog.
      case GlobalSymbols.GETNODEPROFILERESP:
        DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: " +
          "Received node profile response!" + resp.getErrorCode());
        if(resp.getErrorCode() == GlobalSymbols.NOERROR) {
          break;
        } else {
          ConfigDialogs.noNodeInfoDialog("nodeDBproblemTitle", this, currentLocale.getLanguage());
          DebugOutput.log(deviceDebug, 10, " clustermonitor.ui.configuration." +
            "node.NodePanel.eventOccurred() -- case GETNODEPROFILERESP -- \n  notified user " +
            "of DB problem (Node Info Not Found)");
          node_clusterchoice.setEnabled(true);
        }
        break;
      // savecount is cleared first so Apply can save again whatever the outcome. On success the
      // cluster list is reloaded, which restores the cluster and then the node chosen before the
      // save.
      case GlobalSymbols.REPLACENODEPROFILERESP:
        savecount = 0;
        DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: " +
          "Received replace node profile response! " + resp.getErrorCode());
        if(resp.getErrorCode() == GlobalSymbols.NOERROR) { // result SUCCESS
          prof.clearPreviousValues();
          uiresp.getClusterProfileList();
        } else {
          DebugOutput.log(deviceDebug, 10,
            "NodePanel.eventOccurred: REPLACENODEPROFILERESP: errorcode is GlobalSymbols = " +
            resp.getErrorCode() + " for " + node_nodechoice.getSelectedItem());
          // OBJECTNOTFOUND gets the deleted dialog, RECORDUPDATEDSINCEREAD the data-changed
          // dialog, and any other code the invalid-operation dialog.
          if(resp.getErrorCode() == GlobalSymbols.OBJECTNOTFOUND) {
            ConfigDialogs.deviceDeletedDialog("nodeDBproblemTitle", this, currentLocale.getLanguage());
          } else if(resp.getErrorCode() == GlobalSymbols.RECORDUPDATEDSINCEREAD) {
            ConfigDialogs.deviceDataChangedDialog("nodeDBproblemTitle", this, currentLocale.getLanguage());
          } else {
            ConfigDialogs.invalidOperationDialog("nodeDBproblemTitle", this, currentLocale.getLanguage());
          }
          // After a rejection the node list is emptied and locked. bRejectedFlag makes
          // setAllClusterList unlock the cluster combo once the new list arrives.
          node_nodechoice.removeAllItems();
          node_nodechoice.setEnabled(false);
          thawApplyBtnCountUp = 0;
          selectedNode = null; // be careful to place this statement after other getSelectedItem() uses
          bRejectedFlag = true;
          uiresp.getClusterProfileList();
        }
        node_clusterchoice.setEnabled(true);
        break;
      default:
        break;
      }
    } catch(NullPointerException ee) {
      DebugOutput.log(deviceDebug, 4, "NodePanel.eventOccurred: null ptr exception in eventOccurred()");
    }
  } // end deferredEventOccurred( )

  /**
   * Any item event from the cluster combo reloads the node list for the current selection.
   */
  void node_clusterchoice_itemStateChanged(ItemEvent e) {
    process_clusterchoice_events();
  }

  /**
   * Enter typed in the cluster combo repeats the same reload.
   */
  void node_clusterchoice_keyTyped(KeyEvent e) {
    if(e.getKeyChar() == '\n') {
      process_clusterchoice_events();
    }
  }

  /**
   * Order matters: the fields are cleared and locked first, then getClusterInfo unlocks the
   * cluster combo and sends the request. The node combo stays disabled until setNodeList runs.
   */
  void process_clusterchoice_events() {
    initPanelFields(); // do this regardless
    disableEditEntry();
    getClusterInfo();
  }

  void node_applybutton_actionPerformed(ActionEvent e) {
    // savecount lets only the first press save. Later presses only disable editing until the
    // replace node profile response (2011) resets the count to 0, or until a save that sends no
    // request resets it, so a double click sends one replace request.
    savecount++;
    // Editing is locked on every press, so the fields cannot change while a replace request is
    // pending.
    disableEditEntry();
    if(savecount == 1) {
      try {
        saveNodeInfo();
      } catch (NullPointerException ee) {
        // A NullPointerException here, for example from pressing Apply before any cluster profile
        // has been loaded, resets the count so a later press can save.
        savecount = 0;
        DebugOutput.log(deviceDebug, 50,
          "NodePanel.node_applybutton_actionPerformed: nullptr exc. in save");
      }
    }
  }

  /**
   * Any item event from the node combo loads the current selection into the fields.
   */
  void node_nodechoice_itemStateChanged(ItemEvent e) {
    process_nodechoice_events();
  }

  /**
   * Enter typed in the node combo repeats the same load.
   */
  void node_nodechoice_keyTyped(KeyEvent e) {
    if(e.getKeyChar() == '\n') {
      process_nodechoice_events();
    }
  }

  /**
   * Single entry point for both node-combo triggers.
   */
  void process_nodechoice_events() {
    getNodeInfo();
  }
}
