/*
 * Shows one cluster node's profile and status in a read-only panel. A left box holds the node's
 * status icon and a list of CMX entries, and a right box holds labelled text fields for asset tag,
 * contacts, modems, location, applications and comments. After the caller sets the cluster and
 * node names, start asks UINetSupport for the node profile. Replies come back through
 * eventOccurred, which hands each one to the Swing event thread with invokeAndWait. A node profile
 * reply fills the text fields when its names match, then rebuilds the CMX list from the applet's
 * status list, whose first entry gives the node's own status. A scope monitor reply refreshes the
 * date label, the node icon and the status of one matching CMX entry.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The panel is registered as the listener of its own UINetSupport, so replies to its requests
 * arrive in eventOccurred.
 */
public class NodeDataViewer extends JPanel implements RedwoodUIListener {

	/**
	 * Debug channel for every log call in this class; messages use level 4 for error replies, 10
	 * for received replies and 50 for individual profile field values.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeDV");

	/**
	 * Reused for the right-hand boxes and the outer panels; GridBagLayout clones the constraints
	 * on each add, so later changes to c do not move components already placed.
	 */
	GridBagConstraints c = new GridBagConstraints();
	/**
	 * Constraints for the left status box only, reused the same way as c.
	 */
	GridBagConstraints n = new GridBagConstraints();
	/**
	 * The owning applet cast to NodeDV; its sdh member supplies the status list read in
	 * updateStatusFromTree.
	 */
	NodeDV app;
	/**
	 * Sends requests for this panel and calls eventOccurred with the replies.
	 */
	UINetSupport uiresp;
	ClientNetResponse nodeprof;
	/**
	 * Holds the reply being handed to the event thread; it is set just before invokeAndWait so the
	 * anonymous Runnable can read it, since the parameter resp is not final and cannot be
	 * captured.
	 */
	private ClientNetResponse ecresp;
	/**
	 * Model behind cMXList; created in PrepareList, cleared and refilled by updateStatusFromTree,
	 * and searched by updateStatus.
	 */
	DefaultListModel listData;
	/**
	 * Identity of the node shown; set trimmed by the setters and compared case-insensitively with
	 * names in replies. Empty until setClusterName and setNodeName run, so those calls must come
	 * before start.
	 */
	String clusterName = "";
	String clusterAddress = "";
	String nodeName = "";
	String nodeAddress = "";
	String ScopeId = "";
	
	JLabel label_node_name = new JLabel();
	JLabel label_node_ip = new JLabel();
	JLabel label_customer_ass_tag = new JLabel();
	JLabel label_contact_person = new JLabel();
	JLabel label_contact_phone = new JLabel();
	JLabel label_contact_email = new JLabel();
	JLabel label_contact_pager = new JLabel();
	JLabel label_dail_out_modem = new JLabel();
	JLabel label_dial_in_modem = new JLabel();
	JLabel label_node_location = new JLabel();
	JLabel labelapplication = new JLabel();
	JLabel labelcomments = new JLabel();
	/**
	 * Read-only single-line fields 25 columns wide, each wrapped in its own fixed-size box panel
	 * in jbInit.
	 */
	TextField node_name = new TextField(25);
	TextField node_ip = new TextField(25);
	TextField contact_person = new TextField(25);
	TextField customerTag = new TextField(25);
	TextField contact_phone = new TextField(25);
	TextField contact_email = new TextField(25);
	TextField contact_pager = new TextField(25);
	TextField dial_out = new TextField(25);
	TextField dial_in = new TextField(25);
	TextField node_location = new TextField(25);
	/**
	 * Rows and columns are kept at 1 because the fixed 220 x 45 container sets the real size.
	 */
	TextArea application = new TextArea("", 1, 1,TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextArea comments = new TextArea("", 1, 1,TextArea.SCROLLBARS_VERTICAL_ONLY);
	
	/**
	 * Caption row in the left box, with text from the bundle key labelControl1.
	 */
	JLabel labelControl1 = new JLabel();
	/**
	 * Shows the node name with an icon for its status; it starts as a single blank so it keeps its
	 * row height before the first status arrives.
	 */
	JLabel nodeLabel = new JLabel();

	/**
	 * Shows one CMXListElement for each status entry after the first, drawn by
	 * CMXListCellRenderer.
	 */
	JList cMXList = new JList();

	/**
	 * Shows the templateInit message with the construction time, later replaced by the time of
	 * each matching scope monitor reply.
	 */
	JLabel dateLabel = new JLabel();
	CMGroupBox groupBox2 = new CMGroupBox();
	/**
	 * right holds the node information header and groupBox2; groupBox2 holds box_r, the grid of
	 * captions and value boxes.
	 */
	JPanel right = new JPanel();
	JPanel box_r = new JPanel();
	/**
	 * One box per value field, each laid out along the X axis and fixed at 220 pixels wide.
	 */
	JPanel name = new JPanel();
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
	/**
	 * left holds the status header, node label and CMX list; pan holds left, right and dateLabel
	 * and is the only child of this panel.
	 */
	JPanel left = new JPanel();
	JPanel pan = new JPanel();
	
	JLabel label_component_status = new JLabel();
	JLabel label_node_info = new JLabel();
	JLabel label_blueLine = new JLabel();
	JLabel label_Node_CMX = new JLabel();
	
	
	/**
	 * Colours and fonts copied from GlobalSymbols when the panel is built.
	 */
	Color bkColor = GlobalSymbols.RedwoodBkColor;
	Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
	Color fgColorLine = GlobalSymbols.fgColorLine;
	
	Font font = GlobalSymbols.RedwoodFont;
	Font fontLabel = GlobalSymbols.fontLabel;
	Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
	Font fontLine = GlobalSymbols.fontLine;
	
	/**
	 * Two-pixel line border in the system control text colour, shared by both header labels and
	 * both outer boxes; created at the start of jbInit.
	 */
	Border border1; 

	/**
	 * Construct the viewer panel
	 */
	public NodeDataViewer(WbemApplet app) {
		// Throws ClassCastException if the applet is not a NodeDV; this happens outside the try,
		// so construction fails.
		this.app = (NodeDV) app;

		// Japanese is the only language besides US English with its own bundle and fonts; any
		// other language code falls back to Locale.US.
		this.currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja"))
		  this.currentLocale = Locale.JAPAN;
		// Must load before jbInit, which reads every caption and the date template from this
		// bundle; a missing key makes getString throw MissingResourceException, which the catch
		// below prints, leaving the panel partly built.
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", currentLocale);

		// Passing this registers the panel for replies; no request is sent until start.
		uiresp = new UINetSupport(this);
		try {

			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//Component initialization
	public void jbInit() throws Exception  {

		border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);

		// The panel, pan and the read-only fields share bkColor, so the fields blend into the
		// background.
		setBackground(bkColor);
		pan.setBackground(bkColor);

		right.setLayout(new GridBagLayout());
		box_r.setLayout(new	GridBagLayout());
		groupBox2.setLayout(new GridBagLayout());
		name.setLayout(new BoxLayout(name,BoxLayout.X_AXIS));
		ip.setLayout(new BoxLayout(ip,BoxLayout.X_AXIS));
		tag.setLayout(new BoxLayout(tag,BoxLayout.X_AXIS));
		person.setLayout(new BoxLayout(person,BoxLayout.X_AXIS));
		phone.setLayout(new BoxLayout(phone,BoxLayout.X_AXIS));
		pager.setLayout(new BoxLayout(pager,BoxLayout.X_AXIS));
		email.setLayout(new BoxLayout(email,BoxLayout.X_AXIS));
		d_in.setLayout(new BoxLayout(d_in,BoxLayout.X_AXIS));
		d_out.setLayout(new BoxLayout(d_out,BoxLayout.X_AXIS));
		loc.setLayout(new BoxLayout(loc,BoxLayout.X_AXIS));
		appl.setLayout(new BoxLayout(appl,BoxLayout.X_AXIS));
		comm.setLayout(new BoxLayout(comm,BoxLayout.X_AXIS));
		left.setLayout(new GridBagLayout());

		setLayout(new GridBagLayout());
		pan.setLayout(new GridBagLayout());
		
		// Equal preferred, minimum and maximum sizes hold each value box at exactly 220 x 18 under
		// both BoxLayout and GridBagLayout; the application and comments boxes get a height of 45
		// for their text areas.
		name.setPreferredSize(new Dimension(220, 18));
		name.setMinimumSize(new Dimension(220, 18));
		name.setMaximumSize(new Dimension(220, 18));
		ip.setPreferredSize(new Dimension(220, 18));
		ip.setMinimumSize(new Dimension(220, 18));
		ip.setMaximumSize(new Dimension(220, 18));
		tag.setPreferredSize(new Dimension(220, 18));
		tag.setMinimumSize(new Dimension(220, 18));
		tag.setMaximumSize(new Dimension(220, 18));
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
		comm.setPreferredSize(new Dimension(220, 45));
		comm.setMinimumSize(new Dimension(220, 45));
		comm.setMaximumSize(new Dimension(220, 45));

		// Japanese captions use the _p font variants; the same check repeats for both headers and
		// for the CMX caption.
		if (currentLocale.getLanguage().equals("ja")) {
		  labelControl1.setFont(GlobalSymbols.fontLabel_p);
		} else {
		  labelControl1.setFont(fontLabel);
		}
		labelControl1.setForeground(Color.black);
		labelControl1.setText(formLabels.getString("labelControl1"));

		nodeLabel.setFont(font);
		nodeLabel.setForeground(Color.black);
		nodeLabel.setText(" ");

		dateLabel.setFont(font);
		dateLabel.setForeground(Color.black);
		// Slot 0 is the only argument the shown code fills; here it is the construction time from
		// current, formatted by XeDateAndTime.
		messageArguments[0] = (Object)XeDateAndTime.getXeDateAndTime(current, true);
		// The locale is set before applyPattern because MessageFormat builds the subformats of a
		// pattern with the locale in effect when the pattern is applied.
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("templateInit"));

		dateLabel.setText(formatter.format(messageArguments));

		label_node_info.setBorder(border1);
		label_component_status.setBorder(border1);
		
		// Captions are right-aligned so they line up against the value boxes in column 1.
		label_node_name.setHorizontalAlignment(SwingConstants.RIGHT);
		label_node_name.setFont(font);
		label_node_name.setForeground(Color.black);
		label_node_name.setText(formLabels.getString("label_node_name"));

		label_node_ip.setHorizontalAlignment(SwingConstants.RIGHT);
		label_node_ip.setFont(font);
		label_node_ip.setForeground(Color.black);
		label_node_ip.setText(formLabels.getString("label_node_ip"));

		label_customer_ass_tag.setHorizontalAlignment(SwingConstants.RIGHT);
		label_customer_ass_tag.setFont(font);
		label_customer_ass_tag.setForeground(Color.black);
		label_customer_ass_tag.setText(formLabels.getString("label_customer_ass_tag"));

		label_contact_person.setHorizontalAlignment(SwingConstants.RIGHT);
		label_contact_person.setFont(font);
		label_contact_person.setForeground(Color.black);
		label_contact_person.setText(formLabels.getString("label_contact_person"));

		label_contact_phone.setHorizontalAlignment(SwingConstants.RIGHT);
		label_contact_phone.setFont(font);
		label_contact_phone.setForeground(Color.black);
		label_contact_phone.setText(formLabels.getString("label_contact_phone"));

		label_contact_email.setHorizontalAlignment(SwingConstants.RIGHT);
		label_contact_email.setFont(font);
		label_contact_email.setForeground(Color.black);
		label_contact_email.setText(formLabels.getString("label_contact_email"));

		label_contact_pager.setHorizontalAlignment(SwingConstants.RIGHT);
		label_contact_pager.setFont(font);
		label_contact_pager.setForeground(Color.black);
		label_contact_pager.setText(formLabels.getString("label_contact_pager"));

		label_dail_out_modem.setHorizontalAlignment(SwingConstants.RIGHT);
		label_dail_out_modem.setFont(font);
		label_dail_out_modem.setForeground(Color.black);
		label_dail_out_modem.setText(formLabels.getString("label_dail_out_modem"));

		label_dial_in_modem.setHorizontalAlignment(SwingConstants.RIGHT);
		label_dial_in_modem.setFont(font);
		label_dial_in_modem.setForeground(Color.black);
		label_dial_in_modem.setText(formLabels.getString("label_dial_in_modem"));

		label_node_location.setHorizontalAlignment(SwingConstants.RIGHT);
		label_node_location.setFont(font);
		label_node_location.setForeground(Color.black);
		label_node_location.setText(formLabels.getString("label_node_location"));

		labelapplication.setHorizontalAlignment(SwingConstants.RIGHT);
		labelapplication.setFont(font);
		labelapplication.setForeground(Color.black);
		labelapplication.setText(formLabels.getString("labelapplication"));

		labelcomments.setHorizontalAlignment(SwingConstants.RIGHT);
		labelcomments.setFont(font);
		labelcomments.setForeground(Color.black);
		labelcomments.setText(formLabels.getString("labelcomments"));

		// Every value field is read-only; its text comes only from RefreshDataView or, for
		// node_ip, from setNodeAddress.
		node_name.setForeground(Color.black);
		node_name.setBackground(bkColor);
		node_name.setFont(font);
		node_name.setEditable(false);

		node_ip.setForeground(Color.black);
		node_ip.setBackground(bkColor);
		node_ip.setFont(font);
		node_ip.setEditable(false);

		contact_person.setForeground(Color.black);
		contact_person.setBackground(bkColor);
		contact_person.setFont(font);
		contact_person.setEditable(false);

		customerTag.setForeground(Color.black);
		customerTag.setBackground(bkColor);
		customerTag.setFont(font);
		customerTag.setEditable(false);

		contact_phone.setForeground(Color.black);
		contact_phone.setBackground(bkColor);
		contact_phone.setFont(font);
		contact_phone.setEditable(false);

		contact_email.setForeground(Color.black);
		contact_email.setBackground(bkColor);
		contact_email.setFont(font);
		contact_email.setEditable(false);

		contact_pager.setForeground(Color.black);
		contact_pager.setBackground(bkColor);
		contact_pager.setFont(font);
		contact_pager.setEditable(false);

		dial_out.setForeground(Color.black);
		dial_out.setBackground(bkColor);
		dial_out.setFont(font);
		dial_out.setEditable(false);

		dial_in.setForeground(Color.black);
		dial_in.setBackground(bkColor);
		dial_in.setFont(font);
		dial_in.setEditable(false);

		node_location.setForeground(Color.black);
		node_location.setBackground(bkColor);
		node_location.setFont(font);
		node_location.setEditable(false);

		application.setForeground(Color.black);
		application.setBackground(bkColor);
		application.setFont(font);
		application.setEditable(false);

		comments.setForeground(Color.black);
		comments.setBackground(bkColor);
		comments.setFont(font);
		comments.setEditable(false);

		// Creates listData; this must run before any reply handler touches the list.
		PrepareList();

		label_component_status.setBackground(bgColorGroupBoxHeader);
		if (currentLocale.getLanguage().equals("ja")) {
		  label_component_status.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		} else {
		  label_component_status.setFont(fontGroupBoxHeader);
		}
		label_component_status.setForeground(Color.white);
		label_component_status.setAlignmentY((float) 0);
		label_component_status.setOpaque(true);
		label_component_status.setText(formLabels.getString("label_component_status"));
		// Width 181 matches the left box, so the header fills its top row.
		label_component_status.setPreferredSize(new Dimension(181, 25));
		label_component_status.setMinimumSize(new Dimension(181, 25));
		label_component_status.setMaximumSize(new Dimension(181, 25));

		label_blueLine.setFont(fontLine);
		label_blueLine.setForeground(fgColorLine);
		label_blueLine.setHorizontalTextPosition(SwingConstants.CENTER);
		label_blueLine.setHorizontalAlignment(SwingConstants.CENTER);
		// A run of underscores in fgColorLine, drawn as a divider between the node row and the CMX
		// caption.
		label_blueLine.setText("_______________");

		if (currentLocale.getLanguage().equals("ja")) {
		  label_Node_CMX.setFont(GlobalSymbols.fontLabel_p);
		} else {
		  label_Node_CMX.setFont(fontLabel);
		}
		label_Node_CMX.setForeground(Color.black);
		label_Node_CMX.setBackground(bkColor);
		label_Node_CMX.setText(formLabels.getString("label_Node_CMX"));

		cMXList.setPreferredSize(new Dimension(159, 100));
		cMXList.setMinimumSize(new Dimension(159, 100));
		cMXList.setMaximumSize(new Dimension(159, 100));

		left.setBorder(border1);
		left.setPreferredSize(new Dimension(181, 210));
		left.setMinimumSize(new Dimension(181, 210));
		left.setMaximumSize(new Dimension(181, 210));
		// Negative insets of 2 let the header reach out over the 2-pixel border of left.
		n.insets = new Insets(-2,-2,0,-2);
		n.gridx = 0;
		n.gridy = 0;
		n.weightx = 1.0;
		n.weighty = 1.0;
		// gridwidth 3 lets the header span the columns used below; later rows lower it to 1 or 2.
		n.gridwidth = 3;
		n.anchor = GridBagConstraints.NORTHWEST;
		left.add(label_component_status, n);

		n.insets = new Insets(0,3,0,0);
		n.gridy = 1;
		n.gridx = 0;
		n.gridwidth = 1;
		n.anchor = GridBagConstraints.WEST;
		left.add(labelControl1,n);

		n.insets = new Insets(5,10,0,0);
		n.gridy = 2;
		left.add(nodeLabel, n);

		n.insets = new Insets(0,5,0,0);
		n.gridy = 3;
		n.gridx = 0;
		n.gridwidth = 2;
		left.add(label_blueLine, n);

		n.insets = new Insets(0,3,0,0);
		n.gridx = 0;
		n.gridy = 4;
		n.gridwidth = 1;
		left.add(label_Node_CMX,n);

		n.insets = new Insets(0,10,0,0);
		n.gridwidth = 2;
		// gridheight 2 gives the list two rows; it is the last child of left, so the value reaches
		// no other component.
		n.gridheight = 2;
		n.gridy = 5;
		left.add(cMXList,n);

		int tHeight = 18;
		int tWidth = 220;

		label_node_info.setBackground(bgColorGroupBoxHeader);
		if (currentLocale.getLanguage().equals("ja")) {
		  label_node_info.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		} else {
		  label_node_info.setFont(fontGroupBoxHeader);
		}
		label_node_info.setForeground(Color.white);
		label_node_info.setAlignmentY((float) 0);
		label_node_info.setOpaque(true);
		// Width 387 matches the width of right.
		label_node_info.setPreferredSize(new Dimension(387, 25));
		label_node_info.setMinimumSize(new Dimension(387, 25));
		label_node_info.setMaximumSize(new Dimension(387, 25));
		label_node_info.setText(formLabels.getString("label_node_info"));

		// right is 387 x 424 and holds groupBox2 at 365 x 380; box_r fills groupBox2 and is made
		// transparent so the group box background shows through.
		right.setPreferredSize(new Dimension(387, 424));
		right.setMinimumSize(new Dimension(387, 424));
		right.setMaximumSize(new Dimension(387, 424));
		box_r.setPreferredSize(new Dimension(365, 380));
		box_r.setMinimumSize(new Dimension(365, 380));
		box_r.setMaximumSize(new Dimension(365, 380));
		box_r.setOpaque(false);
		groupBox2.setPreferredSize(new Dimension(365, 380));
		groupBox2.setMinimumSize(new Dimension(365, 380));
		groupBox2.setMaximumSize(new Dimension(365, 380));
		right.setBorder(border1);
		name.add(node_name, null);
		ip.add(node_ip, null);
		tag.add(customerTag, null);
		person.add(contact_person, null);
		phone.add(contact_phone, null);
		pager.add(contact_pager, null);
		email.add(contact_email, null);
		d_in.add(dial_in, null);
		d_out.add(dial_out, null);
		loc.add(node_location, null);
		appl.add(application, null);
		comm.add(comments, null);

		// Column 0 of box_r holds captions anchored NORTHEAST so they sit flush right at the top
		// of their row; rows 0 to 9 are the single-line fields.
		c.insets = new Insets(2,0,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHEAST;
		box_r.add(label_node_name,c);
		c.gridy = 1;
		box_r.add(label_node_ip,c);
		c.gridy = 2;
		box_r.add(label_customer_ass_tag,c);
		c.gridy = 3;
		box_r.add(label_contact_person,c);
		c.gridy = 4;
		box_r.add(label_contact_phone,c);
		c.gridy = 5;
		box_r.add(label_contact_pager,c);
		c.gridy = 6;
		box_r.add(label_contact_email,c);
		c.gridy = 7;
		box_r.add(label_dial_in_modem,c);
		c.gridy = 8;
		box_r.add(label_dail_out_modem,c);
		c.gridy = 9;
		box_r.add(label_node_location,c);
		// Row 11 gets no caption because the application box at row 10 spans two rows; comments
		// start at row 12.
		c.gridy = 10;
		box_r.add(labelapplication,c);
		c.gridy = 12;
		box_r.add(labelcomments,c);

		c.insets = new Insets(0,5,0,0);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		box_r.add(name, c);
		c.gridy = 1;
		box_r.add(ip, c);
		c.gridy = 2;
		box_r.add(tag, c);
		c.gridy = 3;
		box_r.add(person, c);
		c.gridy = 4;
		box_r.add(phone, c);
		c.gridy = 5;
		box_r.add(pager, c);
		c.gridy = 6;
		box_r.add(email, c);
		c.gridy = 7;
		box_r.add(d_in, c);
		c.gridy = 8;
		box_r.add(d_out, c);
		c.gridy = 9;
		box_r.add(loc, c);
		c.gridy = 10;
		// gridheight 2 stays in effect for comm at row 12 too, so each text area box takes two
		// grid rows.
		c.gridheight = 2;
		box_r.add(appl, c);
		c.gridy = 12;
		box_r.add(comm, c);

		// Constraints are reset in full before reuse, since c still carries the width and height
		// from the value boxes.
		c.insets = new Insets(0,0,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		groupBox2.add(box_r,c);

		// The same negative inset lets this header reach over right's border; gridwidth 6 here and
		// gridwidth 5 with gridheight 4 for groupBox2 only shape the grid of right, which has
		// these two children.
		c.insets = new Insets(-2,-2,0,-2);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 6;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		right.add(label_node_info, c);
		c.insets = new Insets(-2,0,0,0);
		c.gridy = 1;
		c.gridwidth = 5;
		c.gridheight = 4;
		c.anchor = GridBagConstraints.NORTH;
		right.add(groupBox2, c);

		c.insets = new Insets(0,0,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		// left and right sit side by side at the top of pan, with right spanning two rows;
		// dateLabel goes below at row 2, anchored bottom left.
		pan.add(left, c);
		c.insets = new Insets(0,10,0,0);
		c.gridx = 1;
		c.gridwidth = 2;
		c.gridheight = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		pan.add(right, c);

		c.insets = new Insets(10,7,2,0);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTHWEST;
		pan.add(dateLabel, c);
		c.insets = new Insets(10,10,0,0);
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		// pan is placed at the top left of this panel with a 10-pixel margin; c still has gridx 0
		// and gridwidth 1 from the dateLabel step.
		add(pan, c);
		// Lays out the whole tree once all children are added.
		validate();

	}

	/**
	 * Installs an empty model and the renderer; the transparent list lets the box background show,
	 * and the fixed 25-pixel cell height spares the list from measuring each cell.
	 */
	private void PrepareList(){
		listData = new DefaultListModel();
		cMXList.setModel(listData);
		cMXList.setOpaque(false);
		cMXList.setFixedCellHeight(25);

		cMXList.setCellRenderer(new CMXListCellRenderer());

	}
	/**
	 * Sends the node profile request; replies arrive later through eventOccurred.
	 */
	public void start(){

		setEvents();
	}

	public void stop(){
		uiresp.stop();
	}

	public void setEvents(){
		// Both names are trimmed again before sending; if the setters were not called, empty names
		// are sent.
		uiresp.getNodeProfile(clusterName.trim(), nodeName.trim());
	}

	/**
	 * Must be called off the Swing event thread, since invokeAndWait throws an Error when called
	 * on it. Null replies and response types other than the three handled are ignored, and replies
	 * with an error code other than NOERROR are only logged and leave the view unchanged.
	 */
	public void eventOccurred(ClientNetResponse resp){

		if(resp!=null){

			switch(resp.getResponseType()){
			// UIINITIALIZERESP changes nothing but the log.
			case GlobalSymbols.UIINITIALIZERESP:
			  DebugOutput.log(deviceDebug, 10, "NodeDataviewer.eventOccurred:  Received UIINITIALIZERESP");
			  break;
			case GlobalSymbols.GETNODEPROFILERESP:
			  if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
			    DebugOutput.log(deviceDebug, 10, "NodeDataviewer.eventOccurred:  Received  GETNODEPROFILERESP ");
			    try {
			      ecresp = resp;
			      // invokeAndWait blocks the calling thread until RefreshDataView returns; an
			      // interruption or an exception inside run is printed and dropped.
			      SwingUtilities.invokeAndWait (
			        new Runnable() {
			          public void run() {
				    RefreshDataView(ecresp);
			          }
			        });
			    } catch (Exception e) { e.printStackTrace(); }
			  } else {
			    DebugOutput.log(deviceDebug, 4, "NodeDataviewer.eventOccurred:  error in  GETNODEPROFILERESP ");
			  }
			  break;
			case GlobalSymbols.STARTSCOPEMONITORRESP:
			  if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
			    DebugOutput.log(deviceDebug, 10, "NodeDataviewer.eventOccurred:  Received  STARTSCOPEMONITORRESP ");
                  	    try {
			      ecresp = resp;
			      // Same hand-off as above, but to updateStatus.
			      SwingUtilities.invokeAndWait (
			        new Runnable() {
			          public void run() {
                  	             updateStatus(ecresp);
			          }
                  	       });
		            } catch (Exception e) { e.printStackTrace(); }
		          } else {
                  	    DebugOutput.log(deviceDebug, 4, "NodeDataviewer.eventOccurred:  error in   STARTSCOPEMONITORRESP ");
                  	  }
			  break;
			}
		}
	}
	/**
	 * Expects reply data that is a NodeProfile; the cast throws for any other type. A null
	 * profile, cluster name or node name returns early without touching the fields or the CMX
	 * list.
	 */
	private synchronized void RefreshDataView(ClientNetResponse cresp) {

		String nName, clusName;
		Object info = cresp.getData();
		if(info==null){
			return;
		}
		NodeProfile nodeprofile = (NodeProfile)info;
		clusName = nodeprofile.getClusterName();
		if(clusName== null)
			return;
		clusName = clusName.trim();
		nName = nodeprofile.getNodeName();
		if(nName == null)
			return;
		nName = nName.trim();
		DebugOutput.log(deviceDebug, 10, "NodeDataviewer.RefreshDataView:  got node profile :clustername: "+clusName
				+" nodename: "+nName);

		// Names match case-insensitively after trimming; for example, a profile node name of
		// 'NODE1 ' trims to 'NODE1' and matches a nodeName of 'node1'. On a mismatch the fields
		// keep their old text, but the status list below is still rebuilt.
		if(nName.equalsIgnoreCase(nodeName) && clusName.equalsIgnoreCase(clusterName)){

		  // node_ip is not set here; it comes from setNodeAddress.
		  node_name.setText(nName);
                  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  AssetTag = "+nodeprofile.getAssetTag() );
		  customerTag.setText(nodeprofile.getAssetTag());
                  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  ContactPerson = "+nodeprofile.getContactPerson() );
		  contact_person.setText(nodeprofile.getContactPerson());
		  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  PhoneNumber() = "+nodeprofile.getContactPhoneNumber() );
		  contact_phone.setText(nodeprofile.getContactPhoneNumber());
		  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  EmailAdd() = "+nodeprofile.getContactEMAILAddress() );
		  contact_email.setText(nodeprofile.getContactEMAILAddress());
                  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  PagerNumber :"+nodeprofile.getContactPagerNumber());
		  contact_pager.setText(nodeprofile.getContactPagerNumber());
		  dial_in.setText(nodeprofile.getModemDialinNumber());
		  dial_out.setText(nodeprofile.getDialOutModem());
		  node_location.setText(nodeprofile.getNodeLocation());
                  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  ApplicationList :"+nodeprofile.getApplicationList());
		  application.setText(nodeprofile.getApplicationList());
                  DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView: Comments :"+nodeprofile.getComments());
		  comments.setText(nodeprofile.getComments());
		}

		updateStatusFromTree();
	}
	
	/**
	 * Rebuilds the CMX list from scratch on every call, so entries gone from the status list
	 * disappear. With three entries, entry 0 sets the node icon and entries 1 and 2 become list
	 * rows 0 and 1; with an empty status list the CMX list ends up empty and the node label keeps
	 * its previous text and icon.
	 */
	private synchronized void updateStatusFromTree() {
		// first entry is the node itself, the rest go into the CMX list

		Vector statusList = this.app.sdh.getStatusList();
		listData.removeAllElements();
		
			for(int i=0;i<statusList.size(); i++){
				RedwoodUITreeItem treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
				
				if(i == 0){
					int newStatus = treeItem.getStatus();
					// update node status
					updateNodeLabel(newStatus);
				}
				else{
					CMXListElement elt = new CMXListElement(treeItem);
					listData.addElement(elt);
				}
			}
	}

	/**
	 * Handles a scope monitor reply whose data is a CmxToUIStatus; any exception, including a
	 * failed cast, is printed and ends the update. Names are trimmed when present, and a missing
	 * cluster or node name returns early.
	 */
	private synchronized void updateStatus(ClientNetResponse resp) {
		try{
			Object info = resp.getData();
			if(info==null){
				return;
			}
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
			CmxResponse cmxresp = rcmxstatus.getCmxResponse();
			String clusName = null, ndName= null, cmxName = null;
			if(cmxresp.getClusterName()!= null)
				clusName = cmxresp.getClusterName().trim();
			if(cmxresp.getCmxName()!= null)
				cmxName = cmxresp.getCmxName().trim();
			if( cmxresp.getNodeName() != null)
				ndName = cmxresp.getNodeName().trim();
			
			// The node icon uses nodestatus from the wrapper, while the CMX entry takes newStatus
			// from the inner CmxResponse; the two need not agree.
			int nodestatus = rcmxstatus.getNodeStatus();
	
			if(ndName==null || clusName ==null)
				return;
			if(clusName.equalsIgnoreCase(clusterName)
					&& ndName.equalsIgnoreCase(nodeName)){
				// refresh date time to current date time
				messageArguments[0] = (Object)ClusterCmx.getCurrentTimeDate();

				// Same order as in jbInit: the locale first, then the pattern, then the format
				// with the current time from ClusterCmx.
				formatter.setLocale(currentLocale);
				formatter.applyPattern(formLabels.getString("templateInit"));
				dateLabel.setText(formatter.format(messageArguments));

				int newStatus = cmxresp.getStatus();
				// update status values of CMX
				updateNodeLabel(nodestatus);
				// The reply is wrapped in a CMXListElement only to find its row through
				// CMXListElement.equals; the first match is updated in place and the loop stops.
				// For example, if row 1 matches with STATUSMINOR and the reply carries
				// STATUSCRITICAL, row 1 takes the new status and only its cell is repainted; if
				// the status is unchanged, nothing is redrawn.
				CMXListElement elt = new CMXListElement(cmxresp);
				for(int index=0; index<listData.size(); index++){
					CMXListElement listElt = (CMXListElement) listData.elementAt(index);
					if(listElt.equals(elt)){
						int st = listElt.getStatus();
						if(st!=newStatus){
							((CMXListElement)listData.elementAt(index)).setStatus(newStatus);

							// getCellBounds returns null for an index outside the list, in which
							// case no repaint is requested.
							Rectangle r =cMXList.getCellBounds(index, index);
							if(r!=null){
								cMXList.revalidate();
								cMXList.repaint(r);
							}	

						}

						break;
					}
				}
			}
			// Runs for every reply that gets past the null checks, whether or not the names
			// matched.
			cMXList.invalidate();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * The text is the trimmed node name held by this panel, not a name from a reply; any status
	 * other than the four listed shows the unknown icon.
	 */
	private synchronized void updateNodeLabel(int status){
		nodeLabel.setText(nodeName.trim());
		
		switch(status){
		case GlobalSymbols.STATUSNORMAL:
			nodeLabel.setIcon(ColorScheme.getOkIcon(true));
			break;
		case GlobalSymbols.STATUSMINOR:
			nodeLabel.setIcon(ColorScheme.getMinorIcon(true));
			break;
		case GlobalSymbols.STATUSMAJOR:
			nodeLabel.setIcon(ColorScheme.getMajorIcon(true));
			break;
		case GlobalSymbols.STATUSCRITICAL:
			nodeLabel.setIcon(ColorScheme.getCriticalIcon(true));
			break;
		default:
			nodeLabel.setIcon(ColorScheme.getUnknownIcon(true));
		}
		nodeLabel.invalidate();
	}

	/**
	 * Trims the argument, so a null name throws NullPointerException; the same holds for every
	 * setter below.
	 */
	public void setClusterName(String name){
		clusterName = name.trim();
	}
	public String getClusterName(){
		return clusterName;
	}
	public void setClusterAddress(String ipAdd){
		clusterAddress = ipAdd.trim();
	}
	public String getClusterAddress(){
		return clusterAddress;
	}
	public void setNodeName(String name){
		nodeName = name.trim();
	}
	public String getNodeName(){
		return nodeName;
	}
	/**
	 * node_ip shows the argument untrimmed, while the stored address is trimmed.
	 */
	public void setNodeAddress(String ipAdd){
		nodeAddress = ipAdd.trim();
		this.node_ip.setText(ipAdd);
	}
	public String getNodeAddress(){
		return nodeAddress;
	}
	public void setScopeId(String str){
		ScopeId = str.trim();
	}
	public String getScopeId(){
		return ScopeId;
	}
	
	/**
	 * Declared after the constructor but, like all field initialisers, set before its body runs;
	 * transient keeps these out of the panel's serialized form. formatter and messageArguments are
	 * shared by jbInit and updateStatus, which rewrite slot 0 and reapply the pattern each time.
	 */
	transient MessageFormat formatter = new MessageFormat("");
	transient Object[] messageArguments = { null, null };
	/**
	 * Captured once at construction; only the initial date label uses it.
	 */
	transient Date current = new Date();
	/**
	 * Overwritten by the constructor, which picks US or Japan.
	 */
	transient Locale currentLocale = Locale.US;
	/**
	 * Loaded in the constructor before jbInit reads it.
	 */
	transient ResourceBundle formLabels;

}
