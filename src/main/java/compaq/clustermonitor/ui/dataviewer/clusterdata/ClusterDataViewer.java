/*
 * Builds and refreshes a Swing panel that shows one cluster's status. The panel has a left column
 * with the cluster's status icon, a list of status items without a node name and a list of nodes,
 * a read-only cluster profile form on the right, and clickable labels that open aggregate disk and
 * CPU pages. jbInit lays out the components, creates the list models and starts an UpdateTimer.
 * From then on updateStatus() rebuilds the two lists from the tree in app.sdh whenever they differ
 * from the last snapshot. eventOccurred takes network responses and, for a successful cluster
 * profile response, runs RefreshDataView on the Swing event thread, which fills the form and
 * reloads both lists. The cluster name and address given to the setters decide which profiles and
 * status messages are accepted, with names compared ignoring case.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeCtrl;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ClusterDataViewer extends JPanel implements RedwoodUIListener {
    /**
     * Static, so every instance logs through the same subsystem; the calls in this class pass
     * levels from 4 up to 50.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterDV");
    ClusterDV app;
    UpdateTimer tm;
    /**
     * Only read by stop(), which stops it when it is non-null.
     */
    UINetSupport uiresp = null;
    /**
     * Holds the response handed to the Runnable in eventOccurred, because the anonymous Runnable
     * reads it from here rather than from a local; each successful profile response overwrites it.
     */
    private ClientNetResponse ecresp;

    GridBagConstraints c = new GridBagConstraints();
    GridBagConstraints n = new GridBagConstraints();
    GridBagConstraints g = new GridBagConstraints();

    /**
     * Model behind nodeList, holding one NodeListElement per status item that has a node name;
     * created in PrepareLists, so it stays null until jbInit reaches that call.
     */
    DefaultListModel listData;
    /**
     * Model behind clusterCmxList, holding the status items whose node name is null; created
     * alongside listData in PrepareLists.
     */
    DefaultListModel listDataCmx;
    String clusterName = "";
    String clusterAddress = "";
    String ScopeId = "";
    String userName = "";
    /**
     * Snapshots of what updateStatus() last put into each list; isStatusChanged compares the fresh
     * tree list against them, and an empty snapshot always counts as changed.
     */
    Vector oldStatusList = new Vector();
    Vector oldStatusListCmx = new Vector();
    /**
     * Zero means updateStatus() has not yet recorded a cluster status, which forces the status
     * label to be redrawn on the next call.
     */
    int oldClusterStatus = 0;
    TextField cluster_name = new TextField();
    TextField cluster_ip_address = new TextField();
    TextField cluster_person = new TextField();
    TextField cluster_contact_phone = new TextField();
    TextField cluster_contact_email = new TextField();
    TextField cluster_pager = new TextField();
    TextField cluster_location = new TextField();
    TextField cluster_dial_out = new TextField();
    TextField cluster_dial_in = new TextField();
    /**
     * One row and one column leave the real size to the fixed 220 by 45 and 222 by 45 boxes these
     * areas are placed in.
     */
    TextArea application = new TextArea("", 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    TextArea clus_comments = new TextArea("", 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    JLabel labelControl1 = new JLabel();
    JLabel labelControl2 = new JLabel();
    JLabel labelControl3 = new JLabel();
    JLabel labelControl4 = new JLabel();
    JLabel labelControl5 = new JLabel();
    JLabel labelControl6 = new JLabel();
    JLabel labelControl7 = new JLabel();
    JLabel labelControl8 = new JLabel();
    JLabel labelControl9 = new JLabel();
    JLabel labelControl11 = new JLabel();
    JLabel labelControl12 = new JLabel();
    JLabel labelControl13 = new JLabel();
    JLabel labelControl14 = new JLabel();
    JLabel clusterLabel = new JLabel();
    JLabel dateLabel = new JLabel();
    UnderlinedJLabel diskLabel = new UnderlinedJLabel();
    UnderlinedJLabel cPUsLabel = new UnderlinedJLabel();
    JList nodeList = new JList();
    CMGroupBox groupBox1 = new CMGroupBox(true);
    CMGroupBox groupBox2 = new CMGroupBox();
    JPanel clus_right = new JPanel();
    JPanel clus_box = new JPanel();
    JPanel name = new JPanel();
    JPanel ip = new JPanel();
    JPanel person = new JPanel();
    JPanel phone = new JPanel();
    JPanel pager = new JPanel();
    JPanel email = new JPanel();
    JPanel d_in = new JPanel();
    JPanel d_out = new JPanel();
    JPanel loc = new JPanel();
    JPanel appl = new JPanel();
    JPanel comm = new JPanel();
    JPanel left = new JPanel();
    JPanel agg_right = new JPanel();
    JPanel disk_cpu_box = new JPanel();
    JPanel pan = new JPanel();
    JLabel label_component_status = new JLabel();
    JLabel label_blueLine = new JLabel();
    JLabel label_Cluster_CMX = new JLabel();
    JList clusterCmxList = new JList();
    JLabel label_blueLine2 = new JLabel();
    JLabel label_Node = new JLabel();
    JLabel label_cluster_info = new JLabel();
    JLabel label_aggregate_CMX_info = new JLabel();

    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
    Color fgColorLine = GlobalSymbols.fgColorLine;
    Color bkColor = GlobalSymbols.RedwoodBkColor;
    Font font = GlobalSymbols.RedwoodFont;
    Font fontLabel = GlobalSymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
    Font fontLine = GlobalSymbols.fontLine;
    Border border1;
    static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);
    static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * The formatter and argument array are shared by every place that rewrites dateLabel; only
     * slot 0 is ever filled, so slot 1 stays null.
     */
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null,null};
    /**
     * Captured once at construction and used only for the first text of dateLabel; later updates
     * take the time from ClusterCmx.getCurrentTimeDate().
     */
    Date current = new Date ();
    Locale currentLocale  = Locale.US;
    ResourceBundle formLabels;

    JScrollPane jScrollPane1 = new JScrollPane();

///////////////////////////////////////////////////////////////////////////
    public ClusterDataViewer(WbemApplet app) {

        DebugOutput.log(deviceDebug, 10, " ClusterDataViewer constructor: " );

        // Japanese is chosen only when the applet language is exactly "ja"; any other language
        // falls back to US English, and the label bundle is loaded for that locale.
        currentLocale = Locale.US;
        if(WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }

        // A missing key in this bundle makes getString throw MissingResourceException inside
        // jbInit, which the catch below swallows, leaving the panel partly built.
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels", currentLocale);

        // The field must be set before jbInit runs, because jbInit reads app.sdh through it; an
        // applet that is not a ClusterDV fails this cast before any layout is done.
        this.app = (ClusterDV)app;

        // Any exception from jbInit is only printed, so a failure leaves some components unadded
        // and the UpdateTimer possibly never started.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    public void jbInit() throws Exception
    {
        // One 2-pixel border object is shared by the headers and the three framed panels; the -2
        // insets used for the headers below match this width.
        border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
        setBackground(bkColor);
        pan.setBackground(bkColor);
        int tHeight = 18;
        int tWidth = 220;

        // Under the Japanese locale the headers and captions switch to the alternative
        // GlobalSymbols fonts ending in _p; the same test is repeated for every such label below.
        if (currentLocale.getLanguage().equals("ja")) {
            labelControl14.setFont(GlobalSymbols.fontLabel_p);
        }
        else
            labelControl14.setFont(fontLabel);
        labelControl14.setForeground(Color.black);
        labelControl14.setText(formLabels.getString("labelControl14"));

        clusterLabel.setText(" ");
        clusterLabel.setFont(font);
        clusterLabel.setForeground(Color.black);
        clusterLabel.setBackground(bkColor);

        dateLabel.setForeground(Color.black);
        dateLabel.setFont(font);
        // Writes the first timestamp into dateLabel using the templateInit pattern, so the label
        // shows the construction time until a status message replaces it.
        messageArguments[0] = XeDateAndTime.getXeDateAndTime(current,true);
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateInit"));
        dateLabel.setText(formatter.format(messageArguments));

        label_component_status.setBorder(border1);
        groupBox1.setBackground(Color.white);
        label_aggregate_CMX_info.setBorder(border1);

        labelControl9.setVerticalAlignment(SwingConstants.TOP);
        labelControl9.setVerticalTextPosition(SwingConstants.TOP);
        label_blueLine.setVerticalAlignment(SwingConstants.BOTTOM);
        label_blueLine.setVerticalTextPosition(SwingConstants.BOTTOM);
        label_blueLine2.setVerticalAlignment(SwingConstants.BOTTOM);
        label_blueLine2.setVerticalTextPosition(SwingConstants.BOTTOM);

        jScrollPane1.setBorder(null);

	// Every container gets its layout before any component is added, since the later add calls
	// pass GridBagConstraints that only GridBagLayout understands.
	this.setLayout(new GridBagLayout());
	pan.setLayout(new GridBagLayout());
        clus_right.setLayout(new GridBagLayout());
        clus_box.setLayout(new GridBagLayout());
        groupBox2.setLayout(new GridBagLayout());
        agg_right.setLayout(new GridBagLayout());
        groupBox1.setLayout(new GridBagLayout());
        disk_cpu_box.setLayout(new BoxLayout(disk_cpu_box, BoxLayout.X_AXIS));
	left.setLayout(new GridBagLayout());

        // set up external boxes for textfields
	name.setLayout(new BoxLayout(name, BoxLayout.X_AXIS));
	ip.setLayout(new BoxLayout(ip, BoxLayout.X_AXIS));
	person.setLayout(new BoxLayout(person, BoxLayout.X_AXIS));
	phone.setLayout(new BoxLayout(phone, BoxLayout.X_AXIS));
	pager.setLayout(new BoxLayout(pager, BoxLayout.X_AXIS));
	email.setLayout(new BoxLayout(email, BoxLayout.X_AXIS));
	d_in.setLayout(new BoxLayout(d_in, BoxLayout.X_AXIS));
	d_out.setLayout(new BoxLayout(d_out, BoxLayout.X_AXIS));
	loc.setLayout(new BoxLayout(loc, BoxLayout.X_AXIS));
	appl.setLayout(new BoxLayout(appl, BoxLayout.X_AXIS));
	comm.setLayout(new BoxLayout(comm, BoxLayout.X_AXIS));

	// Each text field sits in a BoxLayout panel whose preferred, minimum and maximum sizes are all
	// 220 by 18, so the form keeps fixed columns however long the profile text is.
	name.setPreferredSize(new Dimension(220, 18));
	name.setMinimumSize(new Dimension(220, 18));
	name.setMaximumSize(new Dimension(220, 18));
	ip.setPreferredSize(new Dimension(220, 18));
	ip.setMinimumSize(new Dimension(220, 18));
	ip.setMaximumSize(new Dimension(220, 18));
	person.setPreferredSize(new Dimension(220, 18));
	person.setMinimumSize(new Dimension(220, 18));
	person.setMaximumSize(new Dimension(220, 18));
	phone.setPreferredSize(new Dimension(220, 18));
	phone.setMinimumSize(new Dimension(220, 18));
	phone.setMaximumSize(new Dimension(220, 18));
	pager.setPreferredSize(new Dimension(220, 18));
	pager.setMinimumSize(new Dimension(220, 18));
	pager.setMaximumSize(new Dimension(220, 18));
	email.setPreferredSize(new Dimension(220, 18));
	email.setMinimumSize(new Dimension(220, 18));
	email.setMaximumSize(new Dimension(220, 18));
	d_in.setPreferredSize(new Dimension(220, 18));
	d_in.setMinimumSize(new Dimension(220, 18));
	d_in.setMaximumSize(new Dimension(220, 18));
	d_out.setPreferredSize(new Dimension(220, 18));
	d_out.setMinimumSize(new Dimension(220, 18));
	d_out.setMaximumSize(new Dimension(220, 18));
	loc.setPreferredSize(new Dimension(220, 18));
	loc.setMinimumSize(new Dimension(220, 18));
	loc.setMaximumSize(new Dimension(220, 18));
	appl.setPreferredSize(new Dimension(220, 45));
	appl.setMinimumSize(new Dimension(220, 45));
	appl.setMaximumSize(new Dimension(220, 45));
	comm.setPreferredSize(new Dimension(222, 45));
	comm.setMinimumSize(new Dimension(222, 45));
	comm.setMaximumSize(new Dimension(222, 45));

	// All form fields are read-only and take the panel background, so they read as labels; only
	// RefreshDataView writes to them.
	cluster_name.setForeground(Color.black);
	cluster_name.setFont(font);
	cluster_name.setBackground(bkColor);
	cluster_name.setEditable(false);
	cluster_ip_address.setForeground(Color.black);
	cluster_ip_address.setFont(font);
	cluster_ip_address.setBackground(bkColor);
	cluster_ip_address.setEditable(false);
	cluster_person.setForeground(Color.black);
	cluster_person.setFont(font);
	cluster_person.setBackground(bkColor);
	cluster_person.setEditable(false);
	cluster_contact_phone.setForeground(Color.black);
	cluster_contact_phone.setFont(font);
	cluster_contact_phone.setBackground(bkColor);
	cluster_contact_phone.setEditable(false);
	cluster_contact_email.setForeground(Color.black);
	cluster_contact_email.setFont(font);
	cluster_contact_email.setBackground(bkColor);
	cluster_contact_email.setEditable(false);
	cluster_pager.setForeground(Color.black);
	cluster_pager.setFont(font);
	cluster_pager.setBackground(bkColor);
	cluster_pager.setEditable(false);
	cluster_location.setForeground(Color.black);
	cluster_location.setFont(font);
	cluster_location.setBackground(bkColor);
	cluster_location.setEditable(false);
	cluster_dial_out.setForeground(Color.black);
	cluster_dial_out.setFont(font);
	cluster_dial_out.setBackground(bkColor);
	cluster_dial_out.setEditable(false);
	cluster_dial_in.setForeground(Color.black);
	cluster_dial_in.setFont(font);
	cluster_dial_in.setBackground(bkColor);
	cluster_dial_in.setEditable(false);
	application.setForeground(Color.black);
	application.setFont(font);
	application.setBackground(bkColor);
	application.setEditable(false);

	clus_comments.setForeground(Color.black);
	clus_comments.setFont(font);
	clus_comments.setBackground(bkColor);
	clus_comments.setEditable(false);

	// Captions are right-aligned so they line up against the fields in column 1 of clus_box.
	labelControl1.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl1.setFont(font);
	labelControl1.setForeground(Color.black);
	labelControl1.setText(formLabels.getString("labelControl1"));
	labelControl2.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl2.setFont(font);
	labelControl2.setForeground(Color.black);
	labelControl2.setText(formLabels.getString("labelControl2"));
	labelControl3.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl3.setFont(font);
	labelControl3.setForeground(Color.black);
	labelControl3.setText(formLabels.getString("labelControl3"));
	labelControl4.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl4.setFont(font);
	labelControl4.setForeground(Color.black);
	labelControl4.setText(formLabels.getString("labelControl4"));
	labelControl5.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl5.setFont(font);
	labelControl5.setForeground(Color.black);
	labelControl5.setText(formLabels.getString("labelControl5"));
	labelControl6.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl6.setFont(font);
	labelControl6.setForeground(Color.black);
	labelControl6.setText(formLabels.getString("labelControl6"));
	labelControl7.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl7.setFont(font);
	labelControl7.setForeground(Color.black);
	labelControl7.setText(formLabels.getString("labelControl7"));
	labelControl8.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl8.setFont(font);
	labelControl8.setForeground(Color.black);
	labelControl8.setText(formLabels.getString("labelControl8"));
	// This caption is not right-aligned; it was top-aligned earlier and sits above the disk and
	// CPU links in groupBox1 rather than in the form.
	labelControl9.setFont(font);
	labelControl9.setForeground(Color.black);
	labelControl9.setText(formLabels.getString("labelControl9"));
	labelControl11.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl11.setFont(font);
	labelControl11.setForeground(Color.black);
	labelControl11.setText(formLabels.getString("labelControl11"));
	labelControl12.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl12.setFont(font);
	labelControl12.setForeground(Color.black);
	labelControl12.setText(formLabels.getString("labelControl12"));
	labelControl13.setHorizontalAlignment(SwingConstants.RIGHT);
	labelControl13.setFont(font);
	labelControl13.setForeground(Color.black);
	labelControl13.setText(formLabels.getString("labelControl13"));

	// The opaque header style here (group box header background, white text, fixed 181 by 30 size)
	// is repeated for the aggregate and cluster info headers with wider sizes.
	label_component_status.setBackground(bgColorGroupBoxHeader);
	if (currentLocale.getLanguage().equals("ja"))
            label_component_status.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        else
            label_component_status.setFont(fontGroupBoxHeader);
	label_component_status.setForeground(Color.white);
	label_component_status.setAlignmentY((float) 0.0);
	label_component_status.setOpaque(true);
	label_component_status.setText(formLabels.getString("label_component_status"));
	label_component_status.setPreferredSize(new Dimension(181, 30));
	label_component_status.setMinimumSize(new Dimension(181, 30));
	label_component_status.setMaximumSize(new Dimension(181, 30));

	label_blueLine.setFont(fontLine);
	label_blueLine.setForeground(fgColorLine);
	label_blueLine.setHorizontalAlignment(SwingConstants.CENTER);
	label_blueLine.setHorizontalTextPosition(SwingConstants.CENTER);
	// A run of underscores in the line font acts as a coloured separator between sections of the
	// left column.
	label_blueLine.setText("_______________");
	if (currentLocale.getLanguage().equals("ja"))
            label_Cluster_CMX.setFont(GlobalSymbols.fontLabel_p);
        else
            label_Cluster_CMX.setFont(fontLabel);
	label_Cluster_CMX.setForeground(Color.black);
	label_Cluster_CMX.setText(formLabels.getString("label_Cluster_CMX"));

	label_blueLine2.setFont(fontLine);
	label_blueLine2.setForeground(fgColorLine);
	label_blueLine2.setHorizontalAlignment(SwingConstants.CENTER);
	label_blueLine2.setHorizontalTextPosition(SwingConstants.CENTER);
	label_blueLine2.setText("_______________");
	if (currentLocale.getLanguage().equals("ja"))
            label_Node.setFont(GlobalSymbols.fontLabel_p);
        else
            label_Node.setFont(fontLabel);
	label_Node.setForeground(Color.black);
	label_Node.setText(formLabels.getString("Nodes"));

	// The renderer is cleared here; PrepareLists, called near the end of jbInit, installs
	// ClusterCmxListCellRenderer on this list.
	clusterCmxList.setCellRenderer(null);

	label_aggregate_CMX_info.setBackground(bgColorGroupBoxHeader);
	if (currentLocale.getLanguage().equals("ja"))
            label_aggregate_CMX_info.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        else
            label_aggregate_CMX_info.setFont(fontGroupBoxHeader);
	label_aggregate_CMX_info.setForeground(Color.white);
	label_aggregate_CMX_info.setAlignmentY((float) 0.0);
	label_aggregate_CMX_info.setOpaque(true);
	label_aggregate_CMX_info.setText(formLabels.getString("label_aggregate_CMX_info"));
	label_aggregate_CMX_info.setPreferredSize(new Dimension(385, 30));
	label_aggregate_CMX_info.setMinimumSize(new Dimension(385, 30));
	label_aggregate_CMX_info.setMaximumSize(new Dimension(385, 30));
	agg_right.setBorder(border1);
	agg_right.setBackground(Color.white);
	left.setPreferredSize(new Dimension(181, 508));
	left.setMinimumSize(new Dimension(181, 508));
	left.setMaximumSize(new Dimension(181, 508));
	left.setBorder(border1);

	// The node list's scroll pane and the cluster list are pinned to fixed sizes, so extra entries
	// scroll or clip instead of stretching the left column.
	jScrollPane1.setPreferredSize(new Dimension(164, 290));
	jScrollPane1.setMinimumSize(new Dimension(164, 290));
	jScrollPane1.setMaximumSize(new Dimension(164, 290));

	clusterCmxList.setPreferredSize(new Dimension(167, 70));
	clusterCmxList.setMinimumSize(new Dimension(167, 70));
	clusterCmxList.setMaximumSize(new Dimension(167, 70));


	// left panel components
	n.insets = new Insets(-2,-2,0,-2); // top, left, bottom, right
	// The left column stacks, in rows 0 to 13: header, caption, cluster status label, separator,
	// caption, cluster list over rows 5 and 6, separator, node caption, and the node scroll pane
	// over rows 9 to 13. The weightx and weighty of 1.0 set here are never reset, so they apply to
	// every later add into left, and the -2 insets pull the header over the 2-pixel border.
	n.gridx = 0;   n.gridy = 0;
	n.weightx = 1.0;	 n.weighty = 1.0;
	n.gridheight = 1;	 n.gridwidth = 3;
	n.anchor = GridBagConstraints.NORTHWEST;
	left.add(label_component_status,n);

	n.insets = new Insets(0, 3, 0, 0);
	n.gridy = 1;
	n.gridx = 0; n.gridheight = 1; n.gridwidth = 1;
	n.anchor = GridBagConstraints.WEST;
	left.add(labelControl14, n);

	n.insets = new Insets(0, 10, 0, 0);
	n.gridy = 2;
	left.add(clusterLabel, n);

	n.insets = new Insets(0, 5, 2, 0);
	n.gridy = 3; n.gridx = 0;
	n.gridwidth = 2;
	left.add(label_blueLine, n);

	n.insets = new Insets(0, 3, 0, 0);
	n.gridx = 0; n.gridy = 4; n.gridwidth = 1;
	left.add(label_Cluster_CMX, n);

	n.insets = new Insets(0, 10, 0, 0);
	n.gridwidth = 2; n.gridheight = 2; n.gridy = 5;
	left.add(clusterCmxList, n);

	n.insets = new Insets(0, 5, 2, 0);
	n.gridy = 7; n.gridheight = 1; n.gridwidth = 2;
	left.add(label_blueLine2, n);

	n.insets = new Insets(0, 3, 0, 0);
	n.gridy = 8; n.gridwidth = 1;
	left.add(label_Node, n);

	n.insets = new Insets(0, 10, 0, 0);
	n.gridy = 9; n.gridwidth = 2; n.gridheight = 5;
	left.add(jScrollPane1, n);

	// nodeList becomes the scroll pane's view, so only the pane itself is placed in the grid.
	jScrollPane1.getViewport().add(nodeList, null);

	// cluster data panel
	label_cluster_info.setBackground(bgColorGroupBoxHeader);
	label_cluster_info.setForeground(Color.white);
	if (currentLocale.getLanguage().equals("ja"))
            label_cluster_info.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        else
            label_cluster_info.setFont(fontGroupBoxHeader);
	label_cluster_info.setBorder(border1);
	label_cluster_info.setAlignmentY((float) 0.0);
	label_cluster_info.setOpaque(true);
        // The cluster info header uses the same shared border and header colours, with a width of
        // 387 to match clus_right.
        label_cluster_info.setText(formLabels.getString("label_cluster_info"));
	label_cluster_info.setPreferredSize(new Dimension(387, 30));
	label_cluster_info.setMinimumSize(new Dimension(387, 30));
	label_cluster_info.setMaximumSize(new Dimension(387, 30));

	// Both links start blue; whether each one is actually shown is decided later from the list
	// returned by app.sdh.getCmxList().
	diskLabel.setForeground(Color.blue);
	diskLabel.setFont(font);
	diskLabel.setText(formLabels.getString("Disks"));
	diskLabel.addMouseListener(new ClusterDataViewer_diskLabel_mouseAdapter(this));

	cPUsLabel.setForeground(Color.blue);
	cPUsLabel.setFont(font);
	cPUsLabel.setText(formLabels.getString("CPUs"));
	cPUsLabel.addMouseListener(new ClusterDataViewer_cPUsLabel_mouseAdapter(this));

	name.add(cluster_name,null);
	ip.add(cluster_ip_address,null);
	person.add(cluster_person,null);
	phone.add(cluster_contact_phone,null);
	pager.add(cluster_pager,null);
	email.add(cluster_contact_email,null);
	d_in.add(cluster_dial_in,null);
	d_out.add(cluster_dial_out,null);
	loc.add(cluster_location,null);
	appl.add(application,null);
	comm.add(clus_comments,null);

	// clus_right, clus_box and groupBox2 all get fixed sizes, with clus_box and groupBox2 both 365
	// by 330 so the form exactly fills its group box.
	clus_right.setPreferredSize(new Dimension(387, 376));
	clus_right.setMinimumSize(new Dimension(387, 376));
	clus_right.setMaximumSize(new Dimension(387, 376));
	clus_right.setBorder(border1);
	clus_box.setPreferredSize(new Dimension(365, 330));
	clus_box.setMinimumSize(new Dimension(365, 330));
	clus_box.setMaximumSize(new Dimension(365, 330));
	groupBox2.setPreferredSize(new Dimension(365, 330));
	groupBox2.setMinimumSize(new Dimension(365, 330));
	groupBox2.setMaximumSize(new Dimension(365, 330));

        // Column 0 of clus_box holds the captions and column 1 the field boxes, row by row.
        // labelControl6 is on row 4 beside pager and labelControl5 on row 5 beside email;
        // labelControl12 and labelControl11 face dial-in and dial-out. Captions skip row 10
        // because the applications area on row 9 spans two rows, and the comments caption sits on
        // row 11.
        c.insets = new Insets(0, 0, 0, 0);
	c.gridx = 0;  c.gridy = 0; c.weightx = 1.0; c.weighty = 1.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	clus_box.add(labelControl1, c);
	c.gridy = 1;
	clus_box.add(labelControl2, c);
	c.gridy = 2;
	clus_box.add(labelControl3, c);
	c.gridy = 3;
	clus_box.add(labelControl4, c);
	c.gridy = 4;
	clus_box.add(labelControl6, c);
	c.gridy = 5;
	clus_box.add(labelControl5, c);
	c.gridy = 6;
	clus_box.add(labelControl12, c);
	c.gridy = 7;
	clus_box.add(labelControl11, c);
	c.gridy = 8;
	clus_box.add(labelControl13, c);
	c.gridy = 9;
	clus_box.add(labelControl7, c);
	c.gridy = 11;
	clus_box.add(labelControl8, c);

        c.insets = new Insets(0, 4, 0, 0);
	c.gridx = 1; c.gridy = 0; c.gridwidth = 2; c.anchor = GridBagConstraints.NORTHWEST;
	clus_box.add(name, c);
	c.gridy = 1;
	clus_box.add(ip, c);
	c.gridy = 2;
	clus_box.add(person, c);
	c.gridy = 3;
	clus_box.add(phone, c);
	c.gridy = 4;
	clus_box.add(pager, c);
	c.gridy = 5;
	clus_box.add(email, c);
	c.gridy = 6;
	clus_box.add(d_in, c);
	c.gridy = 7;
	clus_box.add(d_out, c);
	c.gridy = 8;
	clus_box.add(loc, c);
	// gridheight 2 gives both 45-pixel text areas two grid rows, and it remains 2 for the comments
	// box added next.
	c.gridy = 9; c.gridheight = 2;
	clus_box.add(appl, c);
	c.gridy = 11;
	clus_box.add(comm, c);

	// Width and height are reset to 1 here because the form rows above left gridwidth 2 and
	// gridheight 2 in the reused constraints.
	c.insets = new Insets(0, 0, 0, 0);
	c.gridx = 0;  c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.anchor = GridBagConstraints.CENTER;
	groupBox2.add(clus_box, c);

        // The -2 insets pull the header over clus_right's 2-pixel border so it lines up with the
        // frame edge, as in the left column.
        c.insets = new Insets(-2, -2, 0, -2);
	c.gridx = 0;  c.gridy = 0; c.gridwidth = 6; c.gridheight = 1;
	c.anchor = GridBagConstraints.NORTHWEST;
	clus_right.add(label_cluster_info,c);
	c.insets = new Insets(0, 0, 0, 0);
	c.gridy = 1; c.gridwidth = 5; c.gridheight = 4;
	c.anchor = GridBagConstraints.NORTH;
	clus_right.add(groupBox2,c);

	// aggregate data panel
	groupBox1.setPreferredSize(new Dimension(373, 61));
	groupBox1.setMinimumSize(new Dimension(373, 61));
	groupBox1.setMaximumSize(new Dimension(373, 61));

	disk_cpu_box.setBackground(Color.white);

	// The negative left insets shift the caption 80 pixels and the link row 60 pixels left of
	// where their cells begin inside groupBox1.
	g.insets = new Insets(0, -80, 10, 0);
	g.gridx = 0;  g.gridy = 0; g.gridwidth = 6; g.gridheight = 1;
	g.anchor = GridBagConstraints.WEST;
	groupBox1.add(labelControl9, g);
	g.insets = new Insets(0, -60, 0, 0);
	g.gridwidth = 1; g.gridy = 1; 
	g.anchor = GridBagConstraints.WEST;
	groupBox1.add(disk_cpu_box, g);

	g.insets = new Insets(-2,-2,0,-2); // top, left, bottom, right
	g.weightx = 1.0;	 g.weighty = 1.0;
	g.gridx = 0;  g.gridy = 0; g.gridwidth = 1; g.gridheight = 1;
	g.anchor = GridBagConstraints.NORTHWEST;
	agg_right.add(label_aggregate_CMX_info,g);
	g.insets = new Insets(8, 0, 8, 0); 
	g.gridx = 0;  g.gridy = 1; g.gridwidth = 1; g.gridheight = 2;
	g.anchor = GridBagConstraints.CENTER;
	agg_right.add(groupBox1,g);


	//main layout
	c.insets = new Insets(0, 0, 5, 29);
	// The outer grid puts left in column 0 over rows 0 to 4, agg_right in row 0 and clus_right in
	// rows 1 to 4 of columns 1 and 2, and dateLabel below the left column in row 5.
	c.gridx = 0;  c.gridy = 0; c.gridwidth = 1; c.gridheight = 5;
	c.anchor = GridBagConstraints.NORTHWEST;
	pan.add(left,c);
	c.insets = new Insets(0, 0, 21, 0);
	c.gridx = 1;  c.gridy = 0; c.gridwidth = 2; c.gridheight = 1;
	c.anchor = GridBagConstraints.CENTER;
	pan.add(agg_right,c);
	c.insets = new Insets(0, 0, 0, 0);
	c.gridx = 1;  c.gridy = 1; c.gridwidth = 2; c.gridheight = 4;
	c.anchor = GridBagConstraints.NORTH;
	pan.add(clus_right,c);
	c.insets = new Insets(0, 0, 50, 0);
	c.gridx = 0;  c.gridy = 5; c.gridwidth = 1; c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	pan.add(dateLabel,c);

        // The assembled pan is anchored at the top left of this panel with a 10-pixel margin on
        // the top and left.
        c.insets = new Insets(10, 10, 0, 0 );
	c.gridx = 0;  c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.anchor = GridBagConstraints.NORTHWEST;
	this.add(pan,c);

	// Decides which aggregate links appear by scanning the items from app.sdh.getCmxList() for the
	// names DISK and CPU.
	Vector cmxList = app.sdh.getCmxList();
	boolean addDisk = false;
	boolean addCpu = false;

	for (int i=0; i<cmxList.size(); i++) {
	     String cmxName = ((RedwoodUITreeItem)cmxList.elementAt(i)).getCmxName();
	     // Under Japanese the item names can arrive localized, so names equal to the bundle's DISK
	     // or ENV labels are mapped back to those plain identifiers before the comparison below.
	     if (currentLocale.getLanguage().equals("ja")) {
	         if (cmxName.equals(formLabels.getString("DISK")))
	             cmxName = "DISK";
	         else
	         if (cmxName.equals(formLabels.getString("ENV")))
	             cmxName = "ENV";
	     }
	     
	     if (cmxName.equals("DISK"))
	          addDisk = true;
	     else  if (cmxName.equals("CPU"))
	          addCpu = true;
	      }

	   // Each link is added only when its item was found, and the 55-pixel spacer goes in only
	   // when both are present; with neither, disk_cpu_box stays empty.
	   if (addDisk)
	     disk_cpu_box.add(diskLabel,null);
	   if (addDisk && addCpu) 
	     disk_cpu_box.add(Box.createRigidArea(new Dimension(55, 0)),null);

	   if (addCpu) 
	     disk_cpu_box.add(cPUsLabel,null);

	  // PrepareLists creates the models that updateStatus and updateStatusFromTree clear and fill;
	  // until it runs, listData and listDataCmx are null.
	  PrepareLists();

        validate();

        //start the timer
        tm = new UpdateTimer(this);
        tm.start();
    }

    /**
     * Each call replaces both models with new empty ones and reinstalls the renderers, dropping
     * whatever the lists showed before; both lists use a fixed row height of 25.
     */
    private void PrepareLists( ) {
        listData = new DefaultListModel();
        nodeList.setModel(listData);
        nodeList.setFixedCellHeight(25);
        nodeList.setOpaque(false); 

        nodeList.setCellRenderer(new NodeListCellRenderer());
	listData.removeAllElements();

        listDataCmx = new DefaultListModel(); 
        clusterCmxList.setModel(listDataCmx);
        clusterCmxList.setFixedCellHeight(25);
        clusterCmxList.setOpaque(false); 
        clusterCmxList.setCellRenderer(new ClusterCmxListCellRenderer());
	listDataCmx.removeAllElements();

    }

    /**
     * Delegates to setEvents, which currently does nothing.
     */
    public void start()
    {
        setEvents();
    }

    // stops the network support, if any
    public void stop()
    {
      // Stops uiresp only when it has been set; otherwise stop() does nothing.
      if (uiresp != null)
	uiresp.stop();
    }

    public void setEvents ()
    {
    }

    /**
     * The argument must not be null, since it is trimmed. The trimmed value is what responses are
     * matched against and what updateClusterLabel shows as the label text.
     */
    public void setClusterName(String name) {
      clusterName = name.trim();
    }
  
    public String getClusterName() {
      return clusterName;
    }

    /**
     * Stores the trimmed address for matching in RefreshDataView but shows the untrimmed string in
     * the form; the argument must not be null.
     */
    public void setClusterAddress(String ipAdd) {
      clusterAddress = ipAdd.trim();
      cluster_ip_address.setText(ipAdd);
    }

    public String getClusterAddress() {
      return clusterAddress;
    }

    /**
     * Stored trimmed; a null argument throws from trim().
     */
    public void setScopeId(String scopeId) {
      ScopeId = scopeId.trim();
    }
  
    public String getScopeId() {
      return ScopeId;
    }

     /** refresh the data in the data viewer */
     private synchronized void RefreshDataView(ClientNetResponse cresp)
     {

      // Runs on the Swing event thread through eventOccurred. It fills the form only when the
      // profile belongs to this viewer's cluster, and then reloads both lists from app.sdh; a
      // response with no data returns before either step.
      DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.RefreshDataView:  Refresh DataView() entered ");
      Object info = cresp.getData();
      if (info == null)
      {
        return;
      }
      // The cast is outside the try, so a payload that is not a ClusterProfile throws out of this
      // method and reaches eventOccurred's catch wrapped by invokeAndWait.
      ClusterProfile profile = (ClusterProfile)info;

      try { 
          String clusName = profile.getName().trim();

          // A profile without an address is treated as an empty address, which the match below
          // accepts for any cluster address.
          String ipAdd = profile.getIPAddress();
          if (null == ipAdd) {
          ipAdd = "";
              DebugOutput.log(deviceDebug, 5, "ClusterDataviewer.RefreshDataView: set null ip addr to \"\" for "+clusName+"!");
          }
          else ipAdd = ipAdd.trim();

          // The name must match ignoring case, and the address must be empty or match ignoring
          // case. For example, a profile named "Alpha " with a null address matches a viewer whose
          // clusterName is "alpha", and its fields are copied into the form.
          if (clusName.equalsIgnoreCase(clusterName) &&
            (ipAdd.equals("") || ipAdd.equalsIgnoreCase(clusterAddress))) {

              DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.RefreshDataView:  cluster name: " + clusName + ",  IP Addr: " + ipAdd );
              cluster_name.setText(clusName);
              cluster_ip_address.setText(ipAdd);
              cluster_person.setText(profile.getContact());
              cluster_contact_phone.setText(profile.getClosestPhoneNumber());
              cluster_contact_email.setText(profile.getEMAILAddress());
              cluster_pager.setText(profile.getPagerNumber());
              cluster_location.setText(profile.getLocation());
              cluster_dial_in.setText(profile.getDialInModem());
              cluster_dial_out.setText(profile.getDialOutModem());
	      application.setText(profile.getApplications());
	      clus_comments.setText(profile.getComments());
          }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      // Runs after the try even when the profile was for another cluster or a field copy failed,
      // so the lists are reloaded on every non-null profile response.
      updateStatusFromTree();  
    }

    /**
     * Element 0 of app.sdh.getStatusList() is taken as the cluster itself and sets the status
     * icon. Every later element is placed in the node list when it has a node name and in the
     * cluster list otherwise; it returns without change when app.sdh is null.
     */
    private synchronized void updateStatusFromTree()
    { 
	 if (app.sdh == null)
	     return;

	 Vector statusList = app.sdh.getStatusList();
	 int total = statusList.size();

	 // Assumes the status list has at least one element; elementAt(0) on an empty Vector throws
	 // ArrayIndexOutOfBoundsException.
	 RedwoodUITreeItem treeItem = (RedwoodUITreeItem)statusList.elementAt(0);

	 int newStatus = treeItem.getStatus();
         updateClusterLabel(newStatus);
	 // Both models are rebuilt from scratch, but oldStatusList and oldStatusListCmx are left as
	 // they were, so the next updateStatus() still compares against its own last snapshot.
	 listData.removeAllElements();
	 listDataCmx.removeAllElements();

	 for (int i = 1; i < total; i++) {// 0 is the cluster
	    treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
	    if (treeItem.getnodeName() != null) {
	    	NodeListElement elt = new NodeListElement(treeItem);
                listData.addElement(elt);
            }
	    else {
	    	NodeListElement elt = new NodeListElement(treeItem);
	        listDataCmx.addElement(elt);
	        }
	  }
    }

    /**
     * Polling-style refresh driven by the tree. It finds the tree item for app.clusterName,
     * redraws the status label when the status is new, and rebuilds each list only when its
     * snapshot is empty or isStatusChanged reports a difference. If no tree item exists it logs
     * and changes nothing.
     */
    public synchronized void updateStatus()
    {
	 RedwoodUITreeCtrl t = app.sdh.getTree();
         RedwoodUITreeItem item = t.findTreeItem(app.clusterName,null,null);

         if (item == null) {
             DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.updateStatus(): "+"Tree item is null for " + app.clusterName);
	     return;
	 }

         int newStatus = item.getStatus();
 
         // On the first call oldClusterStatus is 0, so the label is always drawn. A tree status of
         // 0 keeps this condition true on every call, since 0 is what gets stored back at the end.
         if (oldClusterStatus == 0 || newStatus != oldClusterStatus) // was not initialized
             updateClusterLabel(newStatus);

	 Vector statusList = t.getNodeList(item);

	 if (oldStatusList.size() == 0 || isStatusChanged( statusList, oldStatusList)) {

	     // The snapshot gets a clone of each element while the model gets the element itself,
	     // keeping the snapshot apart from the displayed elements that
	     // updateStatus(ClientNetResponse) changes through setStatus.
	     oldStatusList.removeAllElements();
	     listData.removeAllElements();

	     // begin at 0 because getNodeList holds no root item
   	     for (int i = 0; i < statusList.size(); i++) {
	        RedwoodUITreeItem treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
	        if (treeItem.getnodeName() != null) {
	     	    NodeListElement elt = new NodeListElement(treeItem);
	            oldStatusList.addElement((NodeListElement)elt.clone());
	            listData.addElement(elt);
	            }
	        }

                // revalidate lets the list pick up its new row count inside the scroll pane.
                if ( nodeList != null)
                     nodeList.revalidate();
         }


	 // Second pass over the same tree list, keeping only the items without a node name for the
	 // cluster list and its own snapshot.
	 if (oldStatusListCmx.size() == 0 || isStatusChanged( statusList, oldStatusListCmx)) {

	     oldStatusListCmx.removeAllElements();
	     listDataCmx.removeAllElements();

   	     for (int i = 0; i < statusList.size(); i++) {
	        RedwoodUITreeItem treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
	        if (treeItem.getnodeName() == null) {
	     	    NodeListElement elt = new NodeListElement(treeItem);
	            oldStatusListCmx.addElement((NodeListElement)elt.clone());
	            listDataCmx.addElement(elt);
	            }
	        }

                if ( clusterCmxList != null)
                     clusterCmxList.revalidate();
         }

         // Recorded last, after both lists are handled, so the next call compares against the
         // status used in this pass.
         oldClusterStatus = newStatus; 
    }

    /**
     * Returns true at once when the snapshot is empty or the sizes differ; for example, 3 snapshot
     * entries against 4 tree items is a change without any item being compared. With equal sizes
     * it compares position by position using isEqualWithTreeItem, logs every mismatch and returns
     * true if any pair differed.
     */
    private boolean isStatusChanged( Vector statusList, Vector oldStatusList) {

         if (oldStatusList.size() == 0){ 
              return true;
          }

         boolean different = false;

         if (statusList.size() != oldStatusList.size()) {
            different = true;
            return different;
         }

         // The loop does not stop at the first mismatch, so each differing position is logged
         // before the result is returned.
         for (int i = 0; i < statusList.size(); i++) {

             RedwoodUITreeItem listItem = (RedwoodUITreeItem)statusList.elementAt(i);
             NodeListElement oldListItem = (NodeListElement)oldStatusList.elementAt(i);
             if (!(oldListItem.isEqualWithTreeItem(listItem))) {
	         DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.isStatusChanged: There was a change of status = " +listItem.getStatus() +" " + oldListItem.getStatus());
		 different = true;
	     }
         }
         DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.isStatusChanged:  Change in Status = "+ different);
         return different;     
    }

     /** updates the data in the data viewer */
     private synchronized void updateStatus(ClientNetResponse resp)
     {
         // Applies one status message pushed as a CmxToUIStatus. Messages with no data, no
         // CmxResponse, no cluster name or another cluster's name are dropped; the rest can update
         // the cluster icon, a node's status and a matching row's status in the node list,
         // refreshing the timestamp each time.
         try {

	  Object info = resp.getData();
	  if (info == null)
	      return;

	  CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
	  if (rcmxstatus == null)
	      return;

	  CmxResponse cmxresp = rcmxstatus.getCmxResponse();
	  if (cmxresp == null)
	      return;

	  String clusName = null; 
	  String cmxName = null; 
	  String nodeName = null; 
	  // Each name is trimmed only when present, so a missing node or item name stays null for the
	  // tests below.
	  if (cmxresp.getClusterName() != null) clusName = cmxresp.getClusterName().trim();
	  if (cmxresp.getCmxName() != null) cmxName = cmxresp.getCmxName().trim();
	  if (cmxresp.getNodeName() != null) nodeName = cmxresp.getNodeName().trim();

	  int status = cmxresp.getStatus();
          int clusstatus = rcmxstatus.getClusterStatus();
          int nodestatus = rcmxstatus.getNodeStatus();

          DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.updateStatus: got :"+clusName+" node:"+nodeName+ " cmx:"+cmxName+ " status:"+status);

	  if (clusName == null)
	      return;

          if (!clusName.equalsIgnoreCase(clusterName)) 
	      return; 

          // Only a positive cluster status refreshes the timestamp and icon; 0 or a negative value
          // leaves both as they are.
          if (clusstatus > 0) {

              messageArguments[0] = ClusterCmx.getCurrentTimeDate();
              formatter.setLocale(currentLocale);
              formatter.applyPattern(formLabels.getString("templateInit"));
              dateLabel.setText(formatter.format(messageArguments));

	      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus: update cluster label "+clusstatus);
              updateClusterLabel(clusstatus);
          }

	  // A positive node status is written to every node row whose name matches nodeName ignoring
	  // case. When nodeName is null, equalsIgnoreCase returns false for every row, so nothing
	  // changes.
	  if (nodestatus > 0) {

	      messageArguments[0] = ClusterCmx.getCurrentTimeDate();
	      formatter.setLocale(currentLocale);
	      formatter.applyPattern(formLabels.getString("templateInit"));
	      dateLabel.setText(formatter.format(messageArguments));

	      for( int index = 0 ; index < listData.size(); index++) {
			  
	          NodeListElement listElt = (NodeListElement)listData.elementAt(index);

	          if (listElt.getNodeName() != null && listElt.getNodeName().equalsIgnoreCase(nodeName)) {

		      int st = listElt.getStatus();
		      if (nodestatus != st) {
		          ((NodeListElement)listData.elementAt(index)).setStatus(nodestatus);
		          // getCellBounds returns null for a row that has no bounds, in which case the
		          // model is still updated but no repaint is requested; otherwise only that one
		          // row is repainted.
		          Rectangle r = nodeList.getCellBounds(index,index);
		          if (r != null) {
		              nodeList.revalidate();
		              nodeList.repaint(r);
		          }

		          DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus:  Found  list member and UPDATED");
		      }
		  	  
		  }
	  
	      } // end for
	  }// end if status > 0

	  // When the message names an item or a node, a NodeListElement built from it is compared with
	  // each row of the node list using NodeListElement.equals. Only the first equal row is
	  // updated, and the cluster list is not searched.
	  if ( cmxName != null || nodeName != null ) {           
	  
	       messageArguments[0] = ClusterCmx.getCurrentTimeDate();
	       formatter.setLocale(currentLocale);
	       formatter.applyPattern(formLabels.getString("templateInit"));
	       dateLabel.setText(formatter.format(messageArguments));
	  
	       NodeListElement elt = new NodeListElement(cmxresp);
	  	  
	       for( int index = 0 ; index < listData.size(); index++) {

	           NodeListElement listElt = (NodeListElement)listData.elementAt(index);

	           DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus: current element = "+elt+ "current temp:" +listElt);
	           if (listElt.equals(elt)) {

		      int st = listElt.getStatus();
		      if (st != status) {
		          ((NodeListElement)listData.elementAt(index)).setStatus(status);
		          Rectangle r = nodeList.getCellBounds(index,index);
		          if (r != null) {
		              nodeList.revalidate();
		              nodeList.repaint(r);
		          }

		          DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus:  Found  list member and UPDATED");
		      }
		  	  
	              // Stops at the first equal row whether or not its status changed, so duplicate
	              // rows after it keep their old status.
	              break;
	          }
	    
	      } // end for
	 }
	  else { // status update
	      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus: node status = " + nodestatus);
	      
	  }

         // Marks the list layout invalid on every message that gets this far, whether or not a row
         // changed.
         nodeList.invalidate();      
     
        } // end try
	catch (Exception e) {
          e.printStackTrace();          
        }

	return;
     }

   /** updates the cluster status label */
   synchronized private void updateClusterLabel(int status) {

       // The label shows the stored clusterName and one of five icons.
       clusterLabel.setText(clusterName);
       // Each of the four known status constants maps to its own icon, and any other value,
       // including 0, shows the unknown icon.
       switch(status)
       {
            case GlobalSymbols.STATUSNORMAL: // ok
                                clusterLabel.setIcon(ColorScheme.getOkIcon(true));
                                break;
            case GlobalSymbols.STATUSMINOR:
                                clusterLabel.setIcon(ColorScheme.getMinorIcon(true));
                                break;
            case GlobalSymbols.STATUSMAJOR:
                                clusterLabel.setIcon(ColorScheme.getMajorIcon(true));
                                break;
            case GlobalSymbols.STATUSCRITICAL:
                                clusterLabel.setIcon(ColorScheme.getCriticalIcon(true));
                                break;
            default :
                                clusterLabel.setIcon(ColorScheme.getUnknownIcon(true));
                                break;
       }
       clusterLabel.invalidate();
       return;
   }

   /**
    * Only GETCLUSTERPROFILERESP with NOERROR leads to work. Initialization responses are just
    * logged, failed profile responses are logged at level 4, and any other type or a null response
    * is ignored.
    */
   public void eventOccurred(ClientNetResponse resp)
   {
	if (resp != null)
	{
             switch(resp.getResponseType())
             {
                     case GlobalSymbols.UIINITIALIZERESP:
        		DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.eventOccurred:   : UIINITIALIZERESP" );
                        break;
                    case GlobalSymbols.GETCLUSTERPROFILERESP:
 			  DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.eventOccurred:  GETCLUSTERPROFILERESP " + clusterName);
 			  if (resp.getErrorCode() == GlobalSymbols.NOERROR) { // success
                              try {
                                  ecresp = resp;
                                  // invokeAndWait runs RefreshDataView on the Swing event thread
                                  // and blocks the caller until it finishes; interruption or an
                                  // exception inside RefreshDataView ends up in the catch below
                                  // and is only printed.
                                  SwingUtilities.invokeAndWait(
                                    new Runnable() {
                                      public void run() {RefreshDataView(ecresp);}
                                    }
                                  );
			      }
                              catch (Exception e) {
                                  e.printStackTrace();
                              }
 			   }
 		         else DebugOutput.log(deviceDebug, 4, "ClusterDataviewer.eventOccurred:  error in GETCLUSTERPROFILERESP " );
                           break;
                     default:
                           break;
             } // end case statement
         } // end if
    } 


 /**
  * Opens the aggregate disk page for this cluster. It needs app.sdh, a scope id, a user name and
  * the applet's code base host, and returns after logging if any is missing. The query lists only
  * nodes that have both a non-empty name and an address.
  */
 void diskLabel_mouseClicked(MouseEvent e) {
     // Verify that we have all information, 

     DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr!");

     if (app.sdh == null) {
        DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr :  Static data holder is null!");
        return;
     }

     String scopeID = app.sdh.getScopeID();
     if (scopeID == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:   Scope ID is null");
         return;
     }
     scopeID = scopeID.trim();

     String userName = app.sdh.getUserName();
     if (userName == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:   username is null");
         return;
     }
     userName = userName.trim();

     URL base = app.getCodeBase();
     if (base == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  base URL is null");
         return;
     }

     String host = base.getHost();
     if (host == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  host is null");
         return;
     }
     host = host.trim();
     int port = base.getPort();
     // URL.getPort() returns -1 when the code base has no explicit port, so the port is appended
     // only when one was given, for example host "mgmt" with port 8080 becomes "mgmt:8080".
     if (port >= 0) host += ":"+port;

     DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  host = " + host);

     String nodeNamesString = new String();
     String nodeAddsString = new String();
     // go get all nodes in the cluster

     Vector statusList = app.sdh.getStatusList();
     int total = statusList.size();

     // Index 0 is skipped as the cluster entry. Nodes with an empty name or a null address are
     // left out of both strings, so names and addresses stay paired position by position.
     for (int i = 1; i < total; i++) {// 0 is the cluster
        RedwoodUITreeItem treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
        if (treeItem != null && treeItem.getnodeName() != null) {
             String nodeName = treeItem.getnodeName().trim(); 

	     nodeName.trim();
	     if (nodeName.length() >0 ) {
                if (treeItem.getNodeAddress() != null) {
            	    nodeNamesString += nodeName+",";
                    nodeAddsString += treeItem.getNodeAddress()+",";
		}
             }
     
	 }
     }

     int l1 = nodeNamesString.length();
     int l2 = nodeAddsString.length();

     if (l1>1){
         nodeNamesString=nodeNamesString.substring(0,l1-1);
         nodeAddsString=nodeAddsString.substring(0,l2-1);
     }

     DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:   nodesName =  " + nodeNamesString+" NodesAddressString = "+nodeAddsString);

     // Builds the page parameters as repeated par and value pairs, placing the strings in the URL
     // exactly as they are without any encoding.
     String strMinusBase =  "&par=URLsend&value=PostSerializedData"+"&par=URLreceive&value=GetSerializedData"+"&par=host&value="+host+"&par=scopeId&value="+scopeID+"&par=userName&value="+userName+"&par=clusterName&value="+clusterName+"&par=clusterAddress&value="+clusterAddress+"&par=nodeNames&value="+nodeNamesString+"&par=nodeAddresses&value="+nodeAddsString;

     // The path is relative, and openUrl is given the window name "dataviewer", shared with the
     // CPU page.
     String htmlStr = "/ui/jsp/XeHdr.jsp?PageName=CmAggrDiskDV"+strMinusBase;
     DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.diskLabel_mouseClicked:  htmlStr =  " + htmlStr);

     // one window for all hard disk dataviewers
     WbemApplet.openUrl(htmlStr, "dataviewer");
  }

  /**
   * Same flow as diskLabel_mouseClicked, but it opens the CmAggrCpuDV page and returns without
   * logging when app.sdh is null.
   */
  void cPUsLabel_mouseClicked(MouseEvent e) {
     DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:  Launching Aggregate CPU Dataviewewr!");

     if (app.sdh == null)
        return;

     // Verify that we have all information, 
     String scopeID = app.sdh.getScopeID();
     if (scopeID == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:   Scope ID is null");
         return;
     }
     scopeID = scopeID.trim();

     String userName = app.sdh.getUserName();
     if (userName == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:   username is null");
         return;
     }

     userName = userName.trim();

     URL base = app.getCodeBase();
     if (base == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:  base URL is null");
         return;
     }

     String host = base.getHost();
     if (host == null) {
         DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:  host is null");
         return;
     }

     host = host.trim();
     int port = base.getPort();
     if (port >= 0) host += ":"+port;

     String nodeNamesString = new String();
     String nodeAddsString = new String();
     // go get all nodes in the cluster

     Vector statusList = app.sdh.getStatusList();
     int total = statusList.size();

     for (int i = 1; i < total; i++) {// 0 is the cluster
          RedwoodUITreeItem treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
          if (treeItem!= null && treeItem.getnodeName() != null) {

          String nodeName = treeItem.getnodeName(); 

	      nodeName = nodeName.trim();
	      if (nodeName.length() >0) {
                 if (treeItem.getNodeAddress() != null) {
            	    nodeNamesString += nodeName+",";
                    nodeAddsString += treeItem.getNodeAddress()+",";
       	        }
	      }   
          }
     }

     int l1 = nodeNamesString.length();
     int l2 = nodeAddsString.length();

     if (l1>1){
         nodeNamesString=nodeNamesString.substring(0,l1-1);
         nodeAddsString=nodeAddsString.substring(0,l2-1);
     }

     String strMinusBase =  "&par=URLsend&value=PostSerializedData"+"&par=URLreceive&value=GetSerializedData"+"&par=host&value="+host+"&par=scopeId&value="+scopeID+"&par=userName&value="+userName+"&par=clusterName&value="+clusterName+"&par=clusterAddress&value="+clusterAddress+"&par=nodeNames&value="+nodeNamesString+"&par=nodeAddresses&value="+nodeAddsString;

     String htmlStr = "/ui/jsp/XeHdr.jsp?PageName=CmAggrCpuDV"+strMinusBase;
     DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.cPUsLabel_mouseClicked:  htmlStr =  " + htmlStr);

     // one window for all dataviewers
     WbemApplet.openUrl(htmlStr, "dataviewer");
  }

  /**
   * These four handlers show a hand cursor while the pointer is over a link label and restore the
   * default cursor when it leaves, using the two shared static cursors.
   */
  void cPUsLabel_mouseEntered(MouseEvent e) {
     cPUsLabel.setCursor(hndCrsr);
  }

  void cPUsLabel_mouseExited(MouseEvent e) {
     cPUsLabel.setCursor(dfltCrsr);
  }
  
  void diskLabel_mouseEntered(MouseEvent e) {
     diskLabel.setCursor(hndCrsr);
  }

  void diskLabel_mouseExited(MouseEvent e) {
     diskLabel.setCursor(dfltCrsr);
  }

}
