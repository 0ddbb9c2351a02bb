/*
 * Shows three linked combo boxes (cluster, node, CMX) and, once a CMX is chosen, builds a
 * property-page query string that is passed to the applet's openUrl with the target "nodecmx".
 * Control runs in a chain. start asks UINetSupport for the cluster list, and every server reply
 * comes back through eventOccurred, which fills the next combo. Each selection handler clears the
 * combos below it and sends the next request. The current* fields and list vectors are shared
 * state: the handlers and list builders write them, and process_cmxchoice_events reads them to
 * look up IP addresses and the property page. Under a Japanese locale, fonts switch to the _p
 * variants and some translated labels are mapped back before use.
 */
package compaq.clustermonitor.ui.configuration.nodecmx;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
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

public class NodeCmxPanel extends JPanel implements RedwoodUIListener
{
  /**
   * Debug channel for this panel; calls below log routine tracing at level 50, lookup failures at
   * 10 and error paths at 4.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeCmxPanel");

  /**
   * A single constraints object is reused for every GridBagLayout add in jbInit, so each add keeps
   * the gridwidth, weights and gridx of earlier adds unless they are overwritten first.
   */
  GridBagConstraints c = new GridBagConstraints();

  WbemApplet  app;
  UINetSupport uiresp;
  ClientNetResponse clusscopeprof;
  ClientNetResponse  nodelistprof;
  /**
   * Selection state written by the process_* handlers and setNodeCMXList, then read by
   * process_cmxchoice_events to build the page query; a Japanese locale blanks the lower-level
   * values whenever a higher-level choice changes.
   */
  String currentnodecmx, currentproppage, currentclustername,
         currentnodename, currentclusterip, currentnodeip, testnodename;

  /**
   * Cluster type of the last cluster profile received; setNodeCMXList compares it with each CMX's
   * type, and it stays null until the first GETCLUSTERPROFILERESP succeeds.
   */
  Integer currentclustertype = null;
  /**
   * Backing data for the three combos; process_cmxchoice_events scans these by trimmed name to
   * find IP addresses and the property application name.
   */
  Vector currentcmxlist;
  Vector currentclusterlist;
  Vector currentnodelist;

  CMComboBox nodecmx_cluschoice = new CMComboBox();
  CMComboBox nodecmx_nodechoice = new CMComboBox();
  CMComboBox nodecmx_cmxchoice  = new CMComboBox();

  JLabel       nodecmx_cluslabel = new JLabel();
  JLabel      nodecmx_nodelabel = new JLabel();
  JLabel       nodecmx_cmxlabel = new JLabel();

  Border border1;
  JLabel jLabel1 = new JLabel();
  JPanel pan = new JPanel();
  JPanel clus = new JPanel();
  JPanel node = new JPanel();
  JPanel cmx = new JPanel();
  JPanel choices = new JPanel();
  JPanel cluslabel = new JPanel();
  JPanel nodelabel = new JPanel();
  JPanel cmxlabel = new JPanel();

  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Font  fontLabel         = GlobalSymbols.fontLabel;
  Font  fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;

  /**
   * Static, so every instance shares these; each constructor overwrites them from the bundle for
   * its own applet language.
   */
  static Locale currentLocale = Locale.US;
  static ResourceBundle formLabels;
  static String noItem = "None";

  /**
   * Background texture loaded in jbInit and tiled by paintComponent.
   */
  private Image image = null;
  //Construct the panel

  public NodeCmxPanel(WbemApplet applet)
  {
        app = applet;

        // Reset to US on every construction, so only the language "ja" selects the Japanese bundle
        // and any other language gets US text.
        currentLocale = Locale.US;
     if(app.getLanguage().equals("ja"))
         currentLocale = Locale.JAPAN;
     formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText",
                                            currentLocale);
     // noItem takes the localized "None" text, which marks empty node and CMX lists and is checked
     // again in the handlers.
     noItem = formLabels.getString("None");

    // UINetSupport gets this panel as its listener, and every reply to its requests arrives later
    // through eventOccurred.
    uiresp = new UINetSupport(this);
    // Any failure while building the UI is printed and swallowed, so the panel can end up partly
    // built.
    try  {
         jbInit();
    }
    catch (Exception e) { e.printStackTrace(); }
  }


    /**
     * Nothing is loaded until start runs, because it is what sends the first request in the chain.
     */
    public void start()
    {
       setEvents();
    }

    public void stop() {
      uiresp.stop();
    }

  public void setEvents()
  {
    // initialize runs before the first request; the cluster list comes back as
    // GETCLUSTERPROFILELISTRESP and is handled in eventOccurred.
    uiresp.initialize();

    // load the cluster list
    uiresp.getClusterProfileList();

  }

  //Component initialization
  public void jbInit() throws Exception  {
    // Each column is a vertical box holding a label panel above its combo; choices lays the three
    // columns side by side.
    clus.setLayout(new BoxLayout(clus, BoxLayout.Y_AXIS));
    node.setLayout(new BoxLayout(node, BoxLayout.Y_AXIS));
    cmx.setLayout(new BoxLayout(cmx, BoxLayout.Y_AXIS));
        choices.setLayout(new BoxLayout(choices, BoxLayout.X_AXIS));
    cluslabel.setLayout(new BoxLayout(cluslabel, BoxLayout.X_AXIS));
    nodelabel.setLayout(new BoxLayout(nodelabel, BoxLayout.X_AXIS));
    cmxlabel.setLayout(new BoxLayout(cmxlabel, BoxLayout.X_AXIS));

    pan.setLayout(  new GridBagLayout());
    setLayout(  new GridBagLayout());
    image = app.getImage(app.getDocumentBase(), "../img/texture_back.jpg");
    border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
    nodecmx_cluschoice.setMaximumRowCount(4);
    nodecmx_nodechoice.setMaximumRowCount(4);
    nodecmx_cmxchoice .setMaximumRowCount(4);
    // Each combo gets an item adapter and a key adapter built with this panel; the
    // *_itemStateChanged and *_keyTyped methods below are the entry points for user input.
    nodecmx_cmxchoice.addItemListener(new NodeCmxPanel_nodecmx_cmxchoice_itemAdapter(this));
    nodecmx_cmxchoice.addKeyListener(new NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter(this));
        nodecmx_nodechoice.addItemListener(new NodeCmxPanel_nodecmx_nodechoice_itemAdapter(this));
    nodecmx_nodechoice.addKeyListener(new NodeCmxPanel_nodecmx_nodechoice_KeyAdapter(this));
        nodecmx_cluschoice.addItemListener(new NodeCmxPanel_nodecmx_cluschoice_itemAdapter(this));
    nodecmx_cluschoice.addKeyListener(new NodeCmxPanel_nodecmx_cluschoice_KeyAdapter(this));

    // Preferred, minimum and maximum are set to the same size so the box layouts cannot stretch or
    // shrink these parts: combos are 181x22, label strips 181x11, the header 599x30 and the group
    // 599x80.
    nodecmx_cmxchoice.setPreferredSize(new Dimension(181, 22));
    nodecmx_cmxchoice.setMinimumSize(new Dimension(181, 22));
    nodecmx_cmxchoice.setMaximumSize(new Dimension(181, 22));
        nodecmx_nodechoice.setPreferredSize(new Dimension(181, 22));
    nodecmx_nodechoice.setMinimumSize(new Dimension(181, 22));
    nodecmx_nodechoice.setMaximumSize(new Dimension(181, 22));
    nodecmx_cluschoice.setPreferredSize(new Dimension(181, 22));
    nodecmx_cluschoice.setMinimumSize(new Dimension(181, 22));
    nodecmx_cluschoice.setMaximumSize(new Dimension(181, 22));
        cluslabel.setPreferredSize(new Dimension(181, 11));
    cluslabel.setMinimumSize(new Dimension(181, 11));
    cluslabel.setMaximumSize(new Dimension(181, 11));
    nodelabel.setPreferredSize(new Dimension(181, 11));
    nodelabel.setMinimumSize(new Dimension(181, 11));
    nodelabel.setMaximumSize(new Dimension(181, 11));
    cmxlabel.setPreferredSize(new Dimension(181, 11));
    cmxlabel.setMinimumSize(new Dimension(181, 11));
    cmxlabel.setMaximumSize(new Dimension(181, 11));
    jLabel1.setPreferredSize(new Dimension(599, 30));
    jLabel1.setMinimumSize(new Dimension(599, 30));
    jLabel1.setMaximumSize(new Dimension(599, 30));
    pan.setPreferredSize(new Dimension(599, 80));
    pan.setMinimumSize(new Dimension(599, 80));
    pan.setMaximumSize(new Dimension(599, 80));
    nodecmx_cluslabel.setAlignmentX( JLabel.LEFT_ALIGNMENT);
        // The Japanese locale uses the _p font variants here and for the other labels and the
        // header.
        if (currentLocale.getLanguage().equals("ja"))
        {
            nodecmx_cluslabel.setFont(GlobalSymbols.fontLabel_p);
        }
        else
        {
        nodecmx_cluslabel.setFont(fontLabel);
    }
    nodecmx_cluslabel.setForeground(Color.black);
    nodecmx_cluslabel.setText(formLabels.getString("Cluster"));
    nodecmx_nodelabel.setAlignmentX( JLabel.LEFT_ALIGNMENT);
        if (currentLocale.getLanguage().equals("ja"))
        {
            nodecmx_nodelabel.setFont(GlobalSymbols.fontLabel_p);
        }
        else
        {
        nodecmx_nodelabel.setFont(fontLabel);
    }
    nodecmx_nodelabel.setForeground(Color.black);
    nodecmx_nodelabel.setText(formLabels.getString("Node"));
    nodecmx_cmxlabel.setAlignmentX( JLabel.LEFT_ALIGNMENT);
        if (currentLocale.getLanguage().equals("ja"))
        {
            nodecmx_cmxlabel.setFont(GlobalSymbols.fontLabel_p);
        }
        else
        {
        nodecmx_cmxlabel.setFont(fontLabel);
    }
    nodecmx_cmxlabel.setForeground(Color.black);
    nodecmx_cmxlabel.setText(formLabels.getString("CMX"));

    pan.setBorder(border1);
    pan.setToolTipText("");
    jLabel1.setBackground(bgColorGroupBoxHeader);
        if (currentLocale.getLanguage().equals("ja"))
        {
            jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        }
        else
        {
          jLabel1.setFont(fontGroupBoxHeader);
        }
        jLabel1.setForeground(Color.white);
    jLabel1.setBorder(border1);
    jLabel1.setOpaque(true);

    jLabel1.setText(formLabels.getString("nodeCmxSelText"));

    // Non-opaque, so super.paintComponent does not fill the background over the tiled texture
    // drawn just before it.
    this.setOpaque(false);

    cluslabel.add(nodecmx_cluslabel, null);
    nodelabel.add(nodecmx_nodelabel, null);
    cmxlabel.add(nodecmx_cmxlabel, null);
    clus.add(cluslabel, null);
    clus.add(nodecmx_cluschoice, null);
    node.add(nodelabel, null);
    node.add(nodecmx_nodechoice, null);
    cmx.add(cmxlabel, null);
    cmx.add(nodecmx_cmxchoice, null);
    choices.add(clus, null);
    choices.add(Box.createRigidArea(new Dimension(17, 0)), null);
    choices.add(node, null);
    choices.add(Box.createRigidArea(new Dimension(17, 0)), null);
    choices.add(cmx, null);

      // Negative insets pull the header 2 pixels over the group's line border; gridwidth 2 and the
      // 1.0 weights carry over to the next two adds.
      c.insets = new Insets( -2, -2, 0, -2);
      c.gridwidth = 2;
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      pan.add(jLabel1,c);

      // The row of choices sits in grid row 1 under the header, indented 9 pixels.
      c.insets = new Insets( -2, 9, 0, 0);
      c.anchor = GridBagConstraints.NORTHWEST;
      c.gridy = 1;
      pan.add(choices,c);

      // Insets are reset to zero, but gridy is still 1 from the step above; pan is the only
      // component in this panel's own grid.
      c.insets = new Insets( 0, 0, 0, 0);
      c.anchor = GridBagConstraints.NORTHWEST;
      add(pan, c);

      // All three combos start disabled; setAllClusterList enables the cluster combo once the list
      // arrives.
      nodecmx_nodechoice.setEnabled(false);
      nodecmx_cmxchoice.setEnabled(false);
      nodecmx_cluschoice.setEnabled(false);

        // The frame starts on the default page until a CMX is selected.
        setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);

  } //end jbInit

  public void paintComponent(Graphics g) {
      Dimension dimBack = getSize();
      // tile only once the image size is known
      if (image != null && image.getWidth(this) > 0 && image.getHeight(this) > 0){
          // Tiles from the top-left corner; for example, a 100x50 image on a 599x80 panel is drawn
          // at x = 0, 100 … 500 and y = 0, 50, which is 12 copies.
          for( int x = 0; x < dimBack.width; x += image.getWidth(this) )
              for( int y = 0; y < dimBack.height; y += image.getHeight(this) )
             g.drawImage( image, x, y, this);
      }
      super.paintComponent(g);
  }

  /**
   * Hands the tag to the applet's openUrl with the "nodecmx" target; both a false result and any
   * exception are ignored, so a failed request leaves the current page showing.
   */
  void setCMXPropWapPage(String htmlTag) {
      try {
        if( ! app.openUrl( htmlTag,"nodecmx" ) ) {
        }
      }
      catch( Exception e )
      {
        // failures to show the page are ignored
      }
    }

  /**
   * Rebuilds the cluster combo from a GETCLUSTERPROFILELISTRESP and clears the node and CMX
   * combos. The array has listSize + 2 slots: a blank first, the cluster display names in
   * 1..listSize, and the localized AllItems last. For example, three profiles give five entries.
   */
  void setAllClusterList( ClientNetResponse cresp )
  {
    Vector list;

    // The whole vector is kept in currentclusterlist, and process_cmxchoice_events later casts its
    // elements to ClusterProfile to find a cluster's IP address.
    list = (Vector) cresp.getData();
    this.currentclusterlist = list;

    clusscopeprof = cresp;

    nodecmx_cluschoice.setEnabled(false);
    nodecmx_cluschoice.removeAllItems();

    nodecmx_nodechoice.removeAllItems();

    nodecmx_cmxchoice.removeAllItems();

    int listSize = list.size();

    String clusString;

    String[] clusNames = new String[2 + listSize];

    clusNames[0] = "";

    clusNames[1 + listSize] = formLabels.getString("AllItems");

    for( int index = 0; index < listSize; index++ )
    {
      Object obj = list.elementAt(index);
      // Only elements whose toString is "ClusterProfile" are used; any other element leaves its
      // slot in clusNames unfilled.
      if( "ClusterProfile".equals(obj.toString()) )
      {
        ClusterProfile prof = (ClusterProfile) obj;

          // process_cluschoice_events expects this display text in the form "Name (...)" and cuts
          // the name out before the parenthesis.
          clusString = prof.getDisplayName(1).trim();

          DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setAllClusterList: " +
                                    index + ": " + clusString);

          clusNames[index + 1] = clusString;
      }
    }

    for( int i = 0; i < clusNames.length; i++ )
    {
      nodecmx_cluschoice.insertItemAt(clusNames[i],i);
    }
    nodecmx_cluschoice.setEnabled(true);
    // The node combo stays disabled until a cluster profile reply fills it.
    nodecmx_nodechoice.setEnabled(false);
  }

  /**
   * Fills the CMX combo from a list of CMXProfile. A null list shows a not-found status and leaves
   * only noItem. A non-null list must hold at least one element, because the first element is read
   * before the loop.
   */
  void setNodeCMXList( Vector list )
  {
    boolean insertedOne = false;
    // Kept so process_cmxchoice_events can map the chosen alias back to its property application
    // name.
    currentcmxlist = list;
    nodecmx_cmxchoice.removeAllItems();
    nodecmx_cmxchoice.insertItemAt("",0);

    if( list != null)
    {
    currentnodecmx = ((CMXProfile) list.elementAt(0)).getPropertyAppName().trim();

      for( int index = 0; index < list.size(); index++ )
       {
         CMXProfile cmxprof = (CMXProfile) list.elementAt(index);

         String cmxname = cmxprof.getAlias().trim();
         // In Japanese the alias is used as a resource key for its display text;
         // process_cmxchoice_events maps only the DISK and ENV translations back to their aliases.
         if( currentLocale.getLanguage().equals("ja") )
              cmxname = formLabels.getString(cmxname );

         DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: " +
                               index + ": " + cmxname);
         Integer hasGlobalProps = cmxprof.getHasGlobalProperties();
         Integer hasNodalProps = cmxprof.getHasNodalProperties();
         DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: Global prop value " +
                                  hasGlobalProps + " Nodal prop value " + hasNodalProps);

         // all clusters and all nodes: show those with global properties,
         // otherwise those with nodal properties for this cluster type
         if( (formLabels.getString("AllItems").equals((String)nodecmx_cluschoice.getSelectedItem()) ) &&
                (formLabels.getString("AllItems").equals((String)nodecmx_nodechoice.getSelectedItem()) ) )
         {
             if( hasGlobalProps.intValue() == 1 )
             {
                nodecmx_cmxchoice.addItem(cmxname);
                insertedOne = true;
             }
         }
         else
         {
             if( hasNodalProps.intValue() == 1 )
             {
               // Example: with currentclustertype 2, a nodal CMX of type 2 or type 0 is added and
               // one of type 3 is skipped; while currentclustertype is still null, only type-0
               // entries pass.
               Integer cluType = cmxprof.getClusterType();
               DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList:" +
                         cluType + " " + currentclustertype);

               // cluster type 0 applies to all clusters
               Integer ALLClusters = new Integer(0);
               if( cluType.equals(currentclustertype) || cluType.equals(ALLClusters) )
               {
                  DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: insert nodal");
                   nodecmx_cmxchoice.addItem(cmxname);
                   insertedOne = true;
               }
            }
         }
     }
   }
   else
     app.getAppletContext().showStatus(formLabels.getString("CMXList") + formLabels.getString("NotFound"));

   // When nothing passed the filter or the list was null, even the leading blank is removed, so
   // noItem is the only entry and it is selected.
   if( insertedOne == false)
   {

    DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList() -- notified user " +
                             "NodeCmx list not found by leaving the cmxchoice " +
                             "selected with (none)");

     nodecmx_cmxchoice.removeAllItems();
     nodecmx_cmxchoice.addItem(noItem);
     nodecmx_cmxchoice.setSelectedItem(noItem);
   }
   nodecmx_cmxchoice.setEnabled(true);
 }


  /**
   * Fills the node combo from a GETCLUSTERPROFILERESP as blank, each trimmed node name, then
   * AllItems; for example, two nodes fill indexes 0 to 3. The CMX combo is cleared and disabled
   * until a node is chosen. A null profile leaves the node combo empty, and a profile with a null
   * node list takes the noItem path.
   */
  void setNodeCMXNodeList( ClientNetResponse cresp )
  {
    boolean bNodeless = false;
    nodecmx_nodechoice.removeAllItems();
    nodecmx_cmxchoice.removeAllItems();
    nodecmx_cmxchoice.setEnabled(false);

    ClusterProfile clusprof = (ClusterProfile) cresp.getData();

    if(null != clusprof)
    {
       ClusterTypeProfile clustypeprof = clusprof.getClusterTypeProf();
       // The cluster type is stored before any CMX list is built, because setNodeCMXList filters
       // nodal entries on it.
       currentclustertype = clustypeprof.getClusterType();

       Vector nodelist = clusprof.getNodeProfileList();
       currentnodelist = nodelist;

       if( nodelist != null )   // cannot query empty clusters
       {
        int listSize = nodelist.size();

        nodecmx_nodechoice.insertItemAt("",0);
    for( int nodeindex = 0; nodeindex < listSize; nodeindex++ )
        {
          String nodename = ((NodeProfile) nodelist.elementAt(nodeindex)).getNodeName();

          nodecmx_nodechoice.insertItemAt(nodename.trim(), nodeindex+1);
    }
        nodecmx_nodechoice.insertItemAt(formLabels.getString("AllItems"),listSize+1);
    nodecmx_nodechoice.setEnabled(true);
   }
    else
    {
       bNodeless = true;
    }
   }

   if( bNodeless == true)
   {

     DebugOutput.log(deviceDebug, 50, " .NodeCmxPanel.setNodeCMXNodeList() -- notified user " +
                               "of Node list not found by leaving the nodechoice " +
                               "selected with (none)");

      nodecmx_nodechoice.addItem(noItem);
      nodecmx_nodechoice.setSelectedItem(noItem);
      nodecmx_nodechoice.setEnabled(true);
      nodecmx_cluschoice.setEnabled(true);

      // Passing null makes the CMX combo show noItem and raises the not-found status message.
      setNodeCMXList(null);

      return;
   }

  }

    /**
     * Single callback for every UINetSupport reply, dispatched on the response type. Success
     * replies feed the list builders; several failure replies restart from the cluster list. A
     * NullPointerException anywhere in handling is logged and stops only that reply.
     */
    public void eventOccurred( ClientNetResponse resp )
    {
        try
        {
          if( null != resp )
          {
             switch( resp.getResponseType( ) )
             {
                 case GlobalSymbols.UIINITIALIZERESP:
                   DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: " +
                                            "Received initialized response! " +
                                             resp.getErrorCode());
                   break;

                 case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
                   DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: " +
                                            "Received GETCLUSTERPROFILELISTRESP! " +
                                             resp.getErrorCode());
                   if( resp.getErrorCode() == GlobalSymbols.NOERROR )
                   {
                       DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: " +
                                                "Received cluster list response! " +
                                                resp.getErrorCode());
                       setAllClusterList(resp);
                   }
                   break;

                 case GlobalSymbols.GETCLUSTERPROFILERESP:
                   DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: " +
                                            "Received GETCLUSTERPROFILERESP! " +
                                             resp.getErrorCode());

                   if( resp.getErrorCode() == GlobalSymbols.NOERROR )
                   {
                       setNodeCMXNodeList(resp);
                       // Only a real node name left selected after the rebuild sends
                       // getNodeProfile; null, blank or noItem leave the CMX combo empty until the
                       // user picks a node.
                       String nodeSel = (String) nodecmx_nodechoice.getSelectedItem();
                       if ((null != nodeSel) &&
                         !(nodeSel.equals(noItem)) &&
                         !(nodeSel.equals("")))
                       {
                        // need the detailed profile of the new cluster before getting
                        // node details
                         uiresp.getNodeProfile((String) nodecmx_cluschoice.getSelectedItem(),
                                    nodeSel );
                       }
                   }
                   else if( resp.getErrorCode() == GlobalSymbols.PROFILENOTFOUND )
                   {
                        // The selected cluster is no longer known to the server, so the whole
                        // cluster list is reloaded, which resets all three combos.
                        DebugOutput.log(deviceDebug, 4, "NodeCmxPanel.eventOccurred: ProfileNotFound, get all cluster list");
                        uiresp.getClusterProfileList();

                   }
                   break;

                 case GlobalSymbols.GETNODEPROFILERESP:
                   DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: " +
                                            "Received GETNODEPROFILERESP! " +
                                             resp.getErrorCode());
                   if( resp.getErrorCode() == GlobalSymbols.NOERROR )
                   {

                       NodeProfile nodeprofile = (NodeProfile)resp.getData();
                       setNodeCMXList( nodeprofile.getCMXProfileList() );
                   }
                   else
                   {
                      // A failed node profile shows an error dialog and then reloads the cluster
                      // list, clearing the node and CMX choices.
                      ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle",
                              this, currentLocale.getLanguage());
                      uiresp.getClusterProfileList();
                   }
                   break;

                 case GlobalSymbols.GETNODECMXLISTRESP:
                   DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: " +
                                            "Received GETNODECMXLISTRESP! " +
                                             resp.getErrorCode());
                   if( resp.getErrorCode() == GlobalSymbols.NOERROR )
                   {
                           Vector list;
                       list = (Vector) resp.getData();
                       // Reply to getNodeCmxList, which is sent when AllItems is chosen for the
                       // cluster or the node.
                       setNodeCMXList(list);
                   }
                   break;

                 default:
                   break;
            }
          }
        }
        catch( java.lang.NullPointerException e )
        {
           DebugOutput.log(deviceDebug, 4, "NodeCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
        }
    }

     /**
      * Unlike the node handler, this one does not check the state change, so a selection change
      * that reports both a deselect and a select runs the processing twice.
      */
     void nodecmx_cluschoice_itemStateChanged(ItemEvent e)
     {
           process_cluschoice_events();
      }

      void nodecmx_cluschoice_keyTyped(KeyEvent e)
      {
         // Enter re-runs the same processing without changing the selection.
         if (e.getKeyChar() == KeyEvent.VK_ENTER)
         {
                 process_cluschoice_events();
         }
     }

     /**
      * Handles a new cluster choice: resets the page and the lower combos, then sends the request
      * that fills the next level. AllItems skips the cluster profile and asks for the node CMX
      * list directly. A named cluster sends getClusterProfile, whose reply arrives as
      * GETCLUSTERPROFILERESP.
      */
     void process_cluschoice_events()
     {
     String currentclussel;
     if (currentLocale.getLanguage().equals("ja"))
     {
        currentclustername = "";
         currentnodename = "";
         currentnodecmx = "";
     }
     setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);

     // init the node & cmx choice
     nodecmx_nodechoice.removeAllItems();
     nodecmx_nodechoice.setEnabled(false);
     nodecmx_cmxchoice.removeAllItems();
     nodecmx_cmxchoice.setEnabled(false);

     currentclussel = (String)nodecmx_cluschoice.getSelectedItem();
     if ( currentclussel == null)
       return;

     // all clusters: fetch the node CMX list from the server
     if( currentclussel.equals( formLabels.getString("AllItems")) )
     {
       currentclustername = formLabels.getString("AllItems");
       nodecmx_nodechoice.removeAllItems();
       // With all clusters chosen, the node combo holds only AllItems, so setNodeCMXList sees both
       // as AllItems and shows only CMX entries with global properties.
       nodecmx_nodechoice.addItem(formLabels.getString("AllItems"));
       nodecmx_nodechoice.setSelectedItem(formLabels.getString("AllItems"));
       uiresp.getNodeCmxList();
       currentnodename = formLabels.getString("AllItems");
     }
     else if ( currentclussel.equals( formLabels.getString("Blank")) )
       return;
     else
     {
       // parse the cluster name out of the selection
       // string is expected to be formed as; ClusterName (...)
       int x, rtn;
       x = currentclussel.indexOf('(');
       if(x != -1)
       {
         currentclustername = currentclussel.substring(0,x-1);
         rtn = uiresp.getClusterProfile(currentclustername);
         // The return code is only logged; the profile itself arrives later through eventOccurred.
         if( rtn != GlobalSymbols.NOERROR )
         {
           DebugOutput.log(deviceDebug, 10, "NodeCmxPanel.process_cluschoice_events: " +
                                   "Cluster information not found." );
         }
       }
       else
       {
         DebugOutput.log(deviceDebug, 10, "NodeCmxPanel.process_cluschoice_events: " +
                                   "Cluster selected string incorrectly formed - " +
                                   "no opening parenthasis found." );
          // A null cluster name makes the node and CMX handlers return without doing anything.
          currentclustername = null;
       }
      }
    }

         void nodecmx_nodechoice_itemStateChanged(ItemEvent e)
     {
         // Runs only for the newly selected item, ignoring the matching deselect event.
         if (e.getStateChange() == ItemEvent.SELECTED)
             process_nodechoice_events();
      }

      void nodecmx_nodechoice_keyTyped(KeyEvent e)
      {
         if (e.getKeyChar() == KeyEvent.VK_ENTER)
         {
                 process_nodechoice_events();
         }
     }

     /**
      * Handles a new node choice once a cluster name is known: the page is reset and the CMX combo
      * cleared, then AllItems asks for the node CMX list, and any other real name asks for that
      * node's profile, whose reply fills the CMX combo.
      */
     void process_nodechoice_events()
     {
     if (currentLocale.getLanguage().equals("ja"))
     {
        currentnodename = "";
         currentnodecmx = "";
     }
     if( (currentclustername == null ) ||
         ( currentclustername.equals( formLabels.getString("Blank")) ) )
        return;
     else
     {
        setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);

        nodecmx_cmxchoice.setEnabled(false);
        nodecmx_cmxchoice.removeAllItems();

        currentnodename = (String)nodecmx_nodechoice.getSelectedItem();
        if ( currentnodename == null)
          return;

        // noItem marks a cluster without nodes, so no request is sent.
        if ( (noItem.equals( currentnodename)) ||
             ( currentnodename.equals( formLabels.getString("Blank"))))
          return;

        // all nodes: fetch the node CMX list, otherwise the selected node's profile
        if( currentnodename.equals( formLabels.getString("AllItems")) )
          uiresp.getNodeCmxList();
        else
          uiresp.getNodeProfile(currentclustername,currentnodename);

      }
    }


        void nodecmx_cmxchoice_itemStateChanged(ItemEvent e)
    {
         // Runs on every item event from the CMX combo, with no check of the state change.
         process_cmxchoice_events();
      }

      void nodecmx_cmxchoice_keyTyped(KeyEvent e)
      {
         if (e.getKeyChar() == KeyEvent.VK_ENTER)
         {
            process_cmxchoice_events();
         }
     }

     /**
      * Builds the property-page query for the chosen CMX. It requires cluster and node names,
      * resolves their IP addresses and the CMX's property application name from the stored lists,
      * and sends the joined string to setCMXPropWapPage. A blank or noItem choice shows the
      * default page instead.
      */
     void process_cmxchoice_events()
     {
        String CMXhtmlTag = null;
        if (currentLocale.getLanguage().equals("ja"))
       {
         currentnodecmx = "";
        }
        if( (currentclustername == null ) ||
            ( (currentnodename == null ) ) )
           return;

        if( ( currentclustername.equals( formLabels.getString("Blank")) ) ||
            ( currentnodename.equals( formLabels.getString("Blank")) ) )
           return;

       currentnodecmx = (String)nodecmx_cmxchoice.getSelectedItem();
       if ( currentnodecmx == null)
         return;
        else
        {
         // Lists hold untranslated aliases, so the Japanese DISK and ENV labels are turned back
         // into "DISK" and "ENV" before the alias scan below.
         if (currentLocale.getLanguage().equals("ja"))
          {
            if (currentnodecmx.equals(formLabels.getString("DISK")))
            {
               currentnodecmx = "DISK";
            }
            else
            {
            if (currentnodecmx.equals(formLabels.getString("ENV")))
            {
                currentnodecmx = "ENV";
            }
            }
         }


      }

       if ( (currentnodecmx.equals( formLabels.getString("Blank"))) ||
            (currentnodecmx.equals(noItem)) )
       {
          setCMXPropWapPage(ConfigLabels.DefaultHtmlTag);
          return;
       }

       // When the cluster is AllItems this lookup is skipped and currentclusterip keeps whatever
       // value it held before.
       if( ! currentclustername.equals( formLabels.getString("AllItems") ) )
       {
         for( int i = 0 ; i < currentclusterlist.size() ; i++ )
         {
            if( ( (ClusterProfile)currentclusterlist.elementAt(i)).getName().trim().equals(currentclustername) )
            {
               currentclusterip = ((ClusterProfile)currentclusterlist.elementAt(i)).getIPAddress().trim();
            }
         }      // for
       }

       DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events: " +
                                  currentclustername + currentclusterip );

       if( ! currentnodename.equals( formLabels.getString("AllItems") ) )
       {
         // Every matching entry overwrites currentnodeip, so with duplicate names the last match
         // wins; the same holds for the alias scan below.
         for( int i = 0 ; i < currentnodelist.size() ; i++ )
         {
           if( ( (NodeProfile)currentnodelist.elementAt(i)).getNodeName().trim().equals(currentnodename) )
              currentnodeip = ((NodeProfile)currentnodelist.elementAt(i)).getIPAddress().trim();
         }
       }

       for( int i = 0 ; i < currentcmxlist.size() ; i++ )
       {
         if( ((CMXProfile)currentcmxlist.elementAt(i)).getAlias().trim().equals(currentnodecmx) )
            currentproppage = ((CMXProfile)currentcmxlist.elementAt(i)).getPropertyAppName().trim();
       }
       DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events:prop page" +
                                currentproppage);

       // Copies used only for output; in Japanese the localized AllItems becomes "All" in the
       // query, while other names pass through unchanged.
       String currentclusternameTrans = currentclustername;
       String currentnodenameTrans = currentnodename;

       if( currentLocale.getLanguage().equals("ja") )
       {
           if( currentclustername.equals( formLabels.getString("AllItems") ) )   // fetch the proper string for output
              currentclusternameTrans = "All";

           if( currentnodename.equals( formLabels.getString("AllItems") ) )
              currentnodenameTrans    = "All";

           // Example: page app P, cluster Alpha at A, node n1 at B gives
           // P&par=clusterName&value=Alpha&par=clusterAddress&value=A&par=nodeName&value=n1&par=nodeAddress&value=B&par=UseDefault&value=true&suppressHeader=true;
           // values are joined as-is, without encoding.
           CMXhtmlTag  = currentproppage     + "&par=clusterName&value="  + currentclusternameTrans;
           CMXhtmlTag += "&par=clusterAddress&value="  + currentclusterip;
           CMXhtmlTag += "&par=nodeName&value="     + currentnodenameTrans;
           CMXhtmlTag += "&par=nodeAddress&value="  + currentnodeip;
           CMXhtmlTag += "&par=UseDefault&value=true";
           CMXhtmlTag += "&suppressHeader=true";

       } // if Japanese
       else
       {

        // Stich the CMX html tag together
          CMXhtmlTag  = currentproppage     + "&par=clusterName&value="  + currentclustername;
          // Unlike the Japanese branch, the AllItems label text goes into the query unchanged.
          CMXhtmlTag += "&par=clusterAddress&value="  + currentclusterip;
          CMXhtmlTag += "&par=nodeName&value="     + currentnodename;
          CMXhtmlTag += "&par=nodeAddress&value="  + currentnodeip;
          CMXhtmlTag += "&par=UseDefault&value=true";
          CMXhtmlTag += "&suppressHeader=true";

      } //if not Japanese

      DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events:" + CMXhtmlTag );
      setCMXPropWapPage( CMXhtmlTag );
   }

 } //end Panel
