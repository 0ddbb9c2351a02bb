/*
 * Builds a panel with two dependent combo boxes: one picks a cluster scope, the other picks a CMX
 * for that scope, and the chosen CMX's property page is opened in the applet's "clustercmx" frame.
 * Data comes asynchronously: start() asks UINetSupport for the cluster profile list, and responses
 * come back through eventOccurred, which fills the cluster combo. Picking the "All MSCS" entry
 * requests the CMX list, whose response fills the second combo. Picking a CMX builds a URL from
 * the CMX profile and the selected cluster. Both combos stay disabled until their list response
 * has been processed.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.ConfigLabels;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ClusterCmxPanel
    extends javax.swing.JPanel implements RedwoodUIListener {

  /**
   * Shared debug channel for every log call in this panel; levels 50 (trace) and 4 (error) are
   * passed to DebugOutput.log.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
      "CmUIClusterCmxPanel");
  /**
   * One constraints object is reused for every GridBag add in jbInit, so values set for an earlier
   * component carry over to later adds unless they are overwritten.
   */
  GridBagConstraints c = new GridBagConstraints();

  WbemApplet app = null;
  UINetSupport uiresp;
  ClientNetResponse clusscopeprof;
  ClientNetResponse nodelistprof;

  String currentclustercmx;
  String currentproppage;
  String currentcluster;
  String currentnode;
  String currentclustername;
  String currentnodename;
  String currentclusterip;
  String currentnodeip;
  /**
   * Last CMX profile list received; process_cmxchoice_events searches it by alias to find the
   * property page.
   */
  Vector currentcmxlist;
  Vector currentclusterlist;
  Vector currentnodelist;

  // GUI Creation
  CMComboBox clustercmx_cluschoice = new CMComboBox();
  CMComboBox clustercmx_cmxchoice = new CMComboBox();
  JLabel clustercmx_cluslabel = new JLabel();
  JLabel clustercmx_cmxlabel = new JLabel();

  JPanel jPanel1 = new JPanel();
  Border border1;
  JLabel jLabel1 = new JLabel();
  JPanel pan = new JPanel();
  JPanel clus = new JPanel();
  JPanel cmx = new JPanel();
  JPanel choices = new JPanel();
  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Font fontLabel = GlobalSymbols.fontLabel;
  Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;

  static Locale currentLocale = Locale.US;
  /**
   * Static, so every instance shares the bundle loaded by the most recently constructed panel.
   */
  static ResourceBundle formLabels;

  private Image image = null;

  /**
   * Picks Japanese resources when the applet language is "ja" and US English otherwise, then
   * builds the widgets. An exception from jbInit is only printed, so the panel can exist partly
   * built.
   */
  public ClusterCmxPanel(WbemApplet app) {
    this.app = app;
    currentLocale = Locale.US;
    if (app.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }
    formLabels = ResourceBundle.getBundle(
        "compaq.clustermonitor.ui.configuration.ConfigText", currentLocale);
    uiresp = new UINetSupport(this);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts the network exchange; the panel stays empty and disabled until the cluster list
   * response arrives.
   */
  public void start() {
    setEvents();
  }

  public void stop() {
    uiresp.stop();
  }

  /**
   * Initializes the network support before requesting the cluster profile list; the list arrives
   * later as GETCLUSTERPROFILELISTRESP in eventOccurred.
   */
  public void setEvents() {
    uiresp.initialize();
    uiresp.getClusterProfileList();
  }

  public void jbInit() throws Exception {
    // get the redwood texture
    image = app.getImage(app.getDocumentBase(), "../img/texture_back.jpg");
    border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);

    this.setBackground(GlobalSymbols.RedwoodBkColor);
    this.setOpaque(false);

    jLabel1.setPreferredSize(new Dimension(598, 30));
    jLabel1.setMinimumSize(new Dimension(598, 30));
    jLabel1.setMaximumSize(new Dimension(598, 30));

    pan.setPreferredSize(new Dimension(598, 68));
    pan.setMinimumSize(new Dimension(598, 68));
    pan.setMaximumSize(new Dimension(598, 68));
    clustercmx_cmxchoice.setPreferredSize(new Dimension(219, 22));
    clustercmx_cmxchoice.setMinimumSize(new Dimension(219, 22));
    clustercmx_cmxchoice.setMaximumSize(new Dimension(219, 22));
    clustercmx_cluschoice.setPreferredSize(new Dimension(219, 22));
    clustercmx_cluschoice.setMinimumSize(new Dimension(219, 22));
    clustercmx_cluschoice.setMaximumSize(new Dimension(219, 22));
    clustercmx_cmxchoice.addItemListener(new
                                         ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter(this));
    clustercmx_cmxchoice.addKeyListener(new
                                        ClusterCmxPanel_clustercmx_cmxchoice_KeyAdapter(this));
    clustercmx_cluschoice.addItemListener(new
                                          ClusterCmxPanel_clustercmx_cluschoice_itemAdapter(this));
    clustercmx_cluschoice.addKeyListener(new
                                         ClusterCmxPanel_clustercmx_cluschoice_KeyAdapter(this));
    if (currentLocale.getLanguage().equals("ja")) {
      clustercmx_cluslabel.setFont(GlobalSymbols.fontLabel_p);
    }
    else {
      clustercmx_cluslabel.setFont(fontLabel);
    }
    clustercmx_cluslabel.setForeground(Color.black);
    clustercmx_cluslabel.setText(formLabels.getString("Cluster"));
    if (currentLocale.getLanguage().equals("ja")) {
      clustercmx_cmxlabel.setFont(GlobalSymbols.fontLabel_p);
    }
    else {
      clustercmx_cmxlabel.setFont(fontLabel);
    }
    clustercmx_cmxlabel.setForeground(Color.black);
    clustercmx_cmxlabel.setText(formLabels.getString("CMX"));
    pan.setLayout(new GridBagLayout());
    this.setLayout(new GridBagLayout());
    clus.setLayout(new BoxLayout(clus, BoxLayout.X_AXIS));
    cmx.setLayout(new BoxLayout(cmx, BoxLayout.X_AXIS));
    choices.setLayout(new BoxLayout(choices, BoxLayout.X_AXIS));
    pan.setBorder(border1);
    jPanel1.setBorder(border1);
    jLabel1.setBackground(bgColorGroupBoxHeader);
    if (currentLocale.getLanguage().equals("ja")) {
      jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    }
    else {
      jLabel1.setFont(fontGroupBoxHeader);
    }
    jLabel1.setForeground(Color.white);
    jLabel1.setAlignmentX((float) 0.5);
    jLabel1.setBorder(border1);
    jLabel1.setOpaque(true);
    jLabel1.setText(formLabels.getString("clusCmxSelText"));

    clus.add(clustercmx_cluslabel, null);
    clus.add(Box.createRigidArea(new Dimension(4, 0)), null);
    clus.add(clustercmx_cluschoice, null);
    cmx.add(clustercmx_cmxlabel, null);
    cmx.add(Box.createRigidArea(new Dimension(4, 0)), null);
    cmx.add(clustercmx_cmxchoice, null);
    choices.add(clus, null);
    choices.add(Box.createRigidArea(new Dimension(50, 0)), null);
    choices.add(cmx, null);
    // Negative insets pull the header label two pixels over the border of pan so the two borders
    // overlap.
    c.insets = new Insets( -2, -2, 0, -2);
    c.weightx = 1;
    c.weighty = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    pan.add(jLabel1, c);
    c.insets = new Insets(0, 9, 0, 0);
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    pan.add(choices, c);
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.NORTHWEST;
    // Still carries gridy 1, gridwidth 2 and weights of 1 from the previous add, which only
    // position pan within this panel's own grid.
    add(pan, c);
    // Disabled until setAllClusterList or setClusterCMXList enables them after a successful
    // response.
    clustercmx_cmxchoice.setEnabled(false);
    clustercmx_cluschoice.setEnabled(false);
    setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);
  }

  public void paintComponent(Graphics g) {
    Dimension dimBack = this.getSize();
    // tile the background texture over the whole panel
    if (image != null && image.getWidth(this) > 0 && image.getHeight(this) > 0) {
      for (int x = 0; x < dimBack.width; x += image.getWidth(this)) {
        for (int y = 0; y < dimBack.height; y += image.getHeight(this)) {
          g.drawImage(image, x, y, this);
        }
      }
    }
    // Because the panel is not opaque, the superclass paint does not fill the background, so the
    // tiled texture stays visible.
    super.paintComponent(g);
  }

  // Open the given page in the clustercmx frame
  void setCMXPropWapPage(String htmlTag) {
    try {
      if (!app.openUrl(htmlTag, "clustercmx")) {
        return;
      }
    }
    catch (Exception e) {
      return;
    }
  }

  /**
   * Keeps the response and its list, then rebuilds the cluster combo as a blank entry at index 0
   * plus at most one "All MSCS" entry at index 1. Individual clusters are never listed. The CMX
   * combo is cleared because any earlier CMX list no longer matches.
   */
  void setAllClusterList(ClientNetResponse cresp) {

    Vector v = (Vector) cresp.getData();
    currentclusterlist = v;
    clusscopeprof = cresp;

    clustercmx_cluschoice.removeAllItems();
    clustercmx_cmxchoice.removeAllItems();
    // Always insert blank item first
    clustercmx_cluschoice.insertItemAt("", 0);
    int idx = 1;
    for (int i = 0; i < v.size(); i++) {
      Object el = v.elementAt(i);
      // Elements are identified by their toString text before the cast, so other element types in
      // the vector are skipped.
      if ("ClusterProfile".equals(el.toString())) {
        ClusterProfile prof = (ClusterProfile) el;
        String clusname = prof.getDisplayName(1).trim();
        // A match needs "(MSCS)" after position 0; a name that starts with it does not count. The
        // loop stops at the first match, so the entry is added once however many MSCS clusters
        // exist.
        if (0 < clusname.indexOf("(MSCS)")) {
          // ALL(MSCS) items should be listed as first non-empty item
          String comboName = formLabels.getString("AllMscsItems");
          clustercmx_cluschoice.insertItemAt(comboName, idx);
          DebugOutput.log(deviceDebug, 50,
                          "ClusterCmxPanel.setAllClusterList: " +
                          "processed at least 1 MSCS .. show 'ALL (MSCS)'.");
          break;
        }
      }
    }

    clustercmx_cluschoice.setEnabled(true); // enable the menu
  }

  /**
   * Rebuilds the CMX combo as a blank entry plus at most one CMX. A null list returns early,
   * leaving the combo disabled. Otherwise a profile is offered only while the cluster combo shows
   * the "All MSCS" label and its global-properties flag equals 1. The loop stops at the first such
   * profile, inserted at index 1.
   */
  void setClusterCMXList(ClientNetResponse cresp) {

    Vector v = (Vector) cresp.getData();
    clustercmx_cmxchoice.removeAllItems();
    // add blank cmx to menu
    clustercmx_cmxchoice.insertItemAt("", 0);

    currentcmxlist = v;
    if (v == null) {
      DebugOutput.log(deviceDebug, 50,
                      "ClusterCmxPanel.setClusterCMXList: CMX list is empty");
      return;
    }

    for (int i = 0; i < v.size(); i++) {

      String cmxname =
          ( (CMXProfile) v.elementAt(i)).getAlias().trim();
      CMXProfile cmxprof = (CMXProfile) v.elementAt(i);
      DebugOutput.log(deviceDebug, 50,
                      "ClusterCmxPanel.setClusterCMXList: property value" +
                      cmxprof.getHasGlobalProperties());
      String selected = (String) clustercmx_cluschoice.getSelectedItem();
      if (selected != null && selected.equals(
          formLabels.getString("AllMscsItems"))) {
        if (cmxprof.getHasGlobalProperties().intValue() ==
            1) {
          clustercmx_cmxchoice.insertItemAt(cmxname, 1);
          break;
        }
      } // end if

    } // end for
    clustercmx_cmxchoice.setEnabled(true); // enable the menu
  }

  /**
   * Dispatches asynchronous responses by type. Responses with an error code are dropped without
   * being shown. A NullPointerException from a response's data is caught and logged at level 4, so
   * one bad response does not break later ones.
   */
  public void eventOccurred(ClientNetResponse resp) {
    try {
      if (resp != null) {
        switch (resp.getResponseType()) {

          case GlobalSymbols.UIINITIALIZERESP:
            DebugOutput.log(deviceDebug, 50,
                            "ClusterCmxPanel.eventOccurred: Received initialized response!"
                            + resp);
            break;
          case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
            if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
              DebugOutput.log(deviceDebug, 50,
                              "ClusterCmxPanel.eventOccurred: Received cluster list response!"
                              + resp);
              setAllClusterList(resp);
            }
            break;

          case GlobalSymbols.GETCLUSTERCMXLISTRESP:
            DebugOutput.log(deviceDebug, 50,
                            "ClusterCmxPanel.eventOccurred: Received cluster cmx list response!" +
                            resp.getErrorCode());
            if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
              setClusterCMXList(resp);
            }
            break;
          default:
            break;
        }
      }
    }
    catch (java.lang.NullPointerException ee) {
      DebugOutput.log(deviceDebug, 4,
                      "ClusterCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
    }
  }

  // first main combo menu choices
  void clustercmx_cluschoice_itemStateChanged(ItemEvent e) {
    // react to item selection on the combo box (mouse)
    process_cluschoice_events();
  }

  /**
   * Enter in the combo acts like a mouse selection; other keys only move the combo as usual.
   */
  void clustercmx_cluschoice_keyTyped(KeyEvent e) {
    // react to item selection on the combo box (key)
    if (e.getKeyChar() == '\n') {
      process_cluschoice_events();
    }
  }

  /**
   * Any cluster choice first resets the frame to the default page and clears and disables the CMX
   * combo. Only the "All MSCS" entry requests a CMX list; a blank choice leaves the CMX combo
   * disabled. The list arrives later as GETCLUSTERCMXLISTRESP and is handled by setClusterCMXList.
   */
  void process_cluschoice_events() {
    setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);
    String currentclussel =
        (String) clustercmx_cluschoice.getSelectedItem();
    clustercmx_cmxchoice.removeAllItems();
    clustercmx_cmxchoice.setEnabled(false);
    if (currentclussel != null && currentclussel.equals(
        formLabels.getString("AllMscsItems"))) {
      // for this case, 2nd item is '(All) Mscs'
      currentclussel = (String) clustercmx_cluschoice.getItemAt(1);
      currentcluster = "All (MSCS)";
      DebugOutput.log(deviceDebug, 50,
                      "ClusterCmxPanel.process_cluschoice_events: Request Cmx list");
      uiresp.getClusterCmxList();
    }
  }

  // 2nd CMX combo menu choices
  void clustercmx_cmxchoice_itemStateChanged(ItemEvent e) {
    // react to item selection on the combo box (mouse)
    process_cmxchoice_events();
  }

  /**
   * Enter in the CMX combo opens the property page for the CMX shown, the same as a mouse
   * selection.
   */
  void clustercmx_cmxchoice_keyTyped(KeyEvent e) {
    // react to item selection on the combo box (key)
    if (e.getKeyChar() == '\n') {
      process_cmxchoice_events();
    }

  }

  /**
   * Builds the property-page URL for the selected CMX. A blank CMX choice shows the default page
   * instead. The cluster name in the URL is the combo's display text, not the "All (MSCS)" value
   * set in process_cluschoice_events.
   */
  void process_cmxchoice_events() {
    String CMXhtmlTag = null;

    currentclustercmx =
        (String) clustercmx_cmxchoice.getSelectedItem();
    currentcluster =
        (String) clustercmx_cluschoice.getSelectedItem();
    if ( (currentclustercmx == null) || (currentcluster == null)) {
      return;
    }
    currentclusterip = null;
    currentclustername = currentcluster;
    if (currentclustercmx.equals("")) {
      setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);
      return;
    }
    // If several profiles share the alias, the last match wins. With no match, currentproppage
    // keeps its previous value.
    for (int i = 0; i < currentcmxlist.size(); i++) {
      if ( ( (CMXProfile) currentcmxlist.elementAt(i)).getAlias().trim().equals(
          currentclustercmx)) {
        currentproppage =
            ( (CMXProfile) currentcmxlist.elementAt(i)).getPropertyAppName().
            trim();
      }
    }

    // Example: page "P" and cluster label "L" give
    // "P&par=clusterName&value=L&par=clusterAddress&value=null&par=UseDefault&value=true&suppressHeader=true",
    // since a null address concatenates as the text null.
    CMXhtmlTag =
        currentproppage + "&par=clusterName&value=" +
        currentclustername + "&par=clusterAddress&value=" + currentclusterip +
        "&par=UseDefault&value=true&suppressHeader=true";
    DebugOutput.log(deviceDebug, 50,
                    "ClusterCmxPanel.process_cmxchoice_events: " + CMXhtmlTag);
    setCMXPropWapPage(CMXhtmlTag);
  }

}
