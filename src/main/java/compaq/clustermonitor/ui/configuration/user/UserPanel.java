/*
 * Lets an administrator choose a user and edit which clusters that user may view, using a two-list
 * picker where the source list holds all clusters and the destination list holds the user's
 * viewable clusters. The data moves through requests to UINetSupport and responses that come back
 * into eventOccurred: start asks for user names, and a user selection asks for the cluster list.
 * The cluster-list response fills the source and then asks for the user's scope profile, whose
 * response fills the destination. Apply either adds or replaces that scope profile, and a
 * successful reply starts the scope request again. The steps share some state: the last
 * cluster-list response, the scope profile being edited, the newuser choice, and the savect
 * counter, which allows one save per scope response.
 */
package compaq.clustermonitor.ui.configuration.user;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/** 
* Window for configuring default user viewable clusters list.
*/
public class UserPanel extends JPanel implements RedwoodUIListener {

	/**
	* DebugSubsystem<br>
	* <ul>
	* <li>constructs <b>CmUIUserPanel</b></li>
	* </ul>
	*/
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem ("CmUIUserPanel");

	/**
	 * Two-list picker given this panel; its source, destination and four move buttons are enabled
	 * and disabled throughout this class as the responses arrive.
	 */
	ConfigDualListBox dualListBox = new ConfigDualListBox(this);

	GridBagLayout gridb = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	FlowLayout flowLayout1 = new FlowLayout();

	WbemApplet app;
	UINetSupport uiresp;
	/**
	 * Last successful cluster-list response, set by setAllClusterList; saveUserInfo reads its data
	 * to turn destination names back into profiles, so it must be set before a save.
	 */
	ClientNetResponse clusscopeprof;
	ClientNetResponse nodelistprof;
	/**
	 * Scope profile for the selected user; it is either taken from the scope response or built
	 * empty when none exists, and saveUserInfo puts the new list into it and sends it.
	 */
	ClusterScopeProfile clusscopeprof1;
	/**
	 * Set by setVuableClusterList: true when the scope response carried no profile, which makes
	 * saveUserInfo use add instead of replace.
	 */
	boolean newuser;
	boolean newuser_flag;
	// true when the last save built a non-empty viewable list
	boolean bVuListNotEmpty = false;
	// state of the user viewable list selections
	static boolean user_isdirty;
	/**
	 * Apply button; its action handler runs saveUserInfo at most once per scope response.
	 */
	JButton user_vuablesave = new JButton();
	JLabel lastSavedLbl = new JLabel();
	JLabel lblSelectUser = new JLabel();
	JLabel timeLabel = new JLabel();
	JLabel userLabel = new JLabel();
	CMComboBox user_userchoice = new CMComboBox();
	CMGroupBox groupBox1 = new CMGroupBox();

	Color RedwoodBkColor = GlobalSymbols.RedwoodBkColor;
	Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
	Font font = GlobalSymbols.RedwoodFont;
	Font fontLabel = GlobalSymbols.fontLabel;
	Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
	Font plainControlFont = GlobalSymbols.plainControlFont;

	/**
	 * Count of Apply clicks since the last scope response; eventOccurred resets it to 0 on every
	 * GETSCOPEPROFILERESP, whatever the error code.
	 */
	int savect;

	/**
	 * Number of profiles in the list built by the last saveUserInfo; it is zeroed in jbInit and on
	 * every user-selection change.
	 */
	int ivuListSaveSize = 0;

	JPanel panel = new JPanel();
	JPanel userbox = new JPanel();
	JPanel timebox = new JPanel();
	/**
	 * Two-pixel line border shared by the outer panel and the header label, so the two borders
	 * line up.
	 */
	Border border1;

	// default library applied is en_US -- locale.US
	static Locale currentLocale = Locale.US;
	/**
	 * Static, so every constructed panel reloads it and all instances share the last bundle
	 * loaded.
	 */
	static ResourceBundle formLabels;

	/**
	 * Class constructor.
	 */
	public UserPanel(WbemApplet app) {
		this.app = app;

		// The locale is static and may hold JAPAN from an earlier instance, so it is reset to US
		// before the language test.
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja"))  {
			currentLocale = Locale.JAPAN;
		}

		// ResourceBundle.getBundle throws MissingResourceException when no bundle matches, and
		// that would abort the constructor before jbInit.
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText", currentLocale);

		// Passes this panel, which implements RedwoodUIListener, so responses to the requests made
		// through uiresp are handled in eventOccurred.
		uiresp = new UINetSupport(this);

		try {
			// Layout failures are only printed, so construction still finishes and may leave a
			// partly built panel.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the request chain by asking for user names; nothing else in this class fills the user
	 * combo box.
	 */
	public void start() {
		setEvents();
	}

	public void stop() {
		// Stops the network support; start must run again before new responses arrive.
		uiresp.stop();
	}

	public void setEvents() {
		uiresp.getUserNames();
	}

	/**
	 * Builds the fixed-size layout and leaves every control disabled and both lists empty until
	 * the user and cluster responses arrive.
	 */
	public void jbInit() throws Exception {
		border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
		panel.setLayout(new GridBagLayout());
		panel.setBorder(border1);
		setLayout(new GridBagLayout());
		userbox.setLayout( new BoxLayout(userbox, BoxLayout.X_AXIS));
		timebox.setLayout( new BoxLayout(timebox, BoxLayout.X_AXIS));
		groupBox1.setLayout( new BoxLayout(groupBox1, BoxLayout.X_AXIS));
		
		setBackground(Color.lightGray);
		setOpaque(false);
		// A selection change and a typed key both lead to the same reload of the cluster list.
		user_userchoice.addItemListener(new UserPanel_user_userchoice_itemAdapter(this));
		user_userchoice.addKeyListener(new UserPanel_user_userchoice_KeyAdapter(this));

		user_userchoice.setPreferredSize(new Dimension(296, 22));
		user_userchoice.setMinimumSize(new Dimension(296, 22));
		user_userchoice.setMaximumSize(new Dimension(296, 22));

		panel.setPreferredSize(new Dimension(583, 417));
		panel.setMinimumSize(new Dimension(583, 417));
		panel.setMaximumSize(new Dimension(583, 417));

		user_vuablesave.setPreferredSize(new Dimension(76, 22));
		user_vuablesave.setMinimumSize(new Dimension(76, 22));
		user_vuablesave.setMaximumSize(new Dimension(76, 22));
		user_vuablesave.setFont(plainControlFont);
		user_vuablesave.setBorder(BorderFactory.createRaisedBevelBorder());
		user_vuablesave.setOpaque(false);
		// setLabel sets the button text, here the localized Apply caption.
		user_vuablesave.setLabel(formLabels.getString("ApplyButton"));
		user_vuablesave.addActionListener(new UserPanel_user_vuablesave_actionAdapter(this));

		userLabel.setPreferredSize(new Dimension(52, 22));
		userLabel.setMinimumSize(new Dimension(52, 22));
		userLabel.setMaximumSize(new Dimension(52, 22));

		// Japanese text uses the _p font variant from GlobalSymbols for the label.
		if (currentLocale.getLanguage().equals("ja"))  {
			userLabel.setFont(GlobalSymbols.fontLabel_p);
		} else {
			userLabel.setFont(fontLabel);
		}
		userLabel.setForeground(Color.black);
		userLabel.setText(formLabels.getString("User"));

		lblSelectUser.setPreferredSize(new Dimension(583, 30));
		lblSelectUser.setMinimumSize(new Dimension(583, 30));
		lblSelectUser.setMaximumSize(new Dimension(583, 30));
		lblSelectUser.setBackground(bgColorGroupBoxHeader);
		lblSelectUser.setForeground(Color.white);
		// Japanese uses its own group box header font
		if (currentLocale.getLanguage().equals("ja"))  {
			lblSelectUser.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		} else {
			lblSelectUser.setFont(fontGroupBoxHeader);
		}
		lblSelectUser.setOpaque(true);
		lblSelectUser.setBorder(border1);
		lblSelectUser.setText(formLabels.getString("userSelText"));

		groupBox1.setPreferredSize(new Dimension(554, 297));
		groupBox1.setMinimumSize(new Dimension(554, 297));
		groupBox1.setMaximumSize(new Dimension(554, 297));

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

		dualListBox.setAlignmentX((float)0.5);

		groupBox1.add(dualListBox);

		userbox.add(userLabel,null);
		userbox.add(user_userchoice,null);
		
		timebox.add(lastSavedLbl,null);
		timebox.add(timeLabel,null);

		// Negative insets let the header go 2 pixels past its cell on each side and 3 pixels above
		// it, so its border overlaps the panel border.
		c.insets = new Insets(-3,-2,6,-2);

		// The single constraints object c is reused for every add, so any field not set again
		// (weightx, weighty, gridheight) carries over from the previous component.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 8;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		panel.add(lblSelectUser,c);

		c.insets = new Insets(0,0,0,0);
		
		// The user row sits at grid row 2, so row 1 stays empty as a gap below the header.
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 9;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		panel.add(userbox,c);

		c.insets = new Insets(8,0,0,0);
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 9;
		// The list group spans rows 3 to 12, which is why the Apply button goes at row 13 and the
		// time row at row 14.
		c.gridheight = 10;
		c.anchor = GridBagConstraints.CENTER;
		panel.add(groupBox1,c);

		c.insets = new Insets(6,4,0,0);
		c.gridx = 4;
		c.gridy = 13;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		panel.add(user_vuablesave,c);
				
		// set origin at gridx == 0
		c.insets = new Insets(0,5,0,0);
		c.gridx = 0;
		c.gridy = 14;
		// gridheight is still 1 from the button's constraints, and the time row spans columns 0 to
		// 4.
		c.gridwidth = 5;
		c.anchor = GridBagConstraints.WEST;
		panel.add(timebox,c);

		c.insets = new Insets(-1,-1,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		add(panel,c);
		
		// The combo box stays disabled until setUserList fills it from the server.
		user_userchoice.setEnabled(false);
		
		savect = 0; // set a counter for # of events - avoid 2 saves
		
		// The move buttons stay off until setVuableClusterList sets them from the list counts.
		dualListBox.removeOne.setEnabled(false);
		dualListBox.removeAll.setEnabled(false);
		dualListBox.addOne.setEnabled(false);
		dualListBox.addAll.setEnabled(false);
		
		dualListBox.source.removeAll();
		dualListBox.destination.removeAll();
		DebugOutput.log(deviceDebug, 10, " clustermonitor.ui.configuration.user.UserPanel.jbInit() -- flush both listboxes to remove any residuals!");
		
		dualListBox.source.setEnabled(false);
		dualListBox.destination.setEnabled(false);
		
		user_vuablesave.setEnabled(false);
		bVuListNotEmpty = false;
		ivuListSaveSize = 0;

	}  
	/* jbInit() */

	////////////////////////////////////////////////////////////////////////
	//  setAllClusterList( Ok-response bearing data )
	////////////////////////////////////////////////////////////////////////
	//
	//  INCOMING: ref to response bearing data
	//
	//  OUTGOING: populate listbox source
	//
	////////////////////////////////////////////////////////////////////////

	void setAllClusterList(ClientNetResponse cresp) {
		// Expects the data to be a Vector that mixes cluster profiles with other objects; only the
		// profiles become source entries.
		Vector list = (Vector)cresp.getData();
		
		// Kept for saveUserInfo, which matches destination names against this same list.
		clusscopeprof = cresp;

		// Only the source is cleared here; the destination is cleared by getUserVuableList, which
		// eventOccurred calls right after this method.
		dualListBox.source.removeAll();

		dualListBox.removeOne.setEnabled(false);
		dualListBox.removeAll.setEnabled(false);
		dualListBox.addOne.setEnabled(false);
		dualListBox.addAll.setEnabled(false);

		// only process this stuff if user is non-null

		String userSelected = (String)user_userchoice.getSelectedItem();
		// The empty string is the blank first entry that setUserList inserts, so while it is
		// selected the source stays empty and no clusters can be moved.
		if ((null != userSelected) && !userSelected.equals("")) {

			DebugOutput.log(deviceDebug, 10, "" + 
			"  " + ".setAllClusterList() " + "-- populating listboxes for user '" + 
				userSelected + "' (list size = " + list.size() + ")!");

			for ( int i=0; i<list.size(); i++) {
				Object obj = list.elementAt(i);
				// a profile's toString() names its type
				if ("ClusterProfile".equals(obj.toString())) {
					ClusterProfile prof = (ClusterProfile)obj;

					// The display name is trimmed before it is added, because saveUserInfo
					// compares trimmed names; profiles with a null name never reach the source.
					String clusternm = prof.getDisplayName(1);

					if (null != clusternm)  {
						clusternm = clusternm.trim();

						DebugOutput.log(deviceDebug, 50, "" + 
							"UserPanel.setAllClusterList: " +  i  + ": " +  clusternm);

						dualListBox.source.addItem(clusternm);
						DebugOutput.log(deviceDebug, 20, "" + 
						" " + "  .setAllClusterList() " + "--      '" +   clusternm + "'");
					} else {
					    DebugOutput.log(deviceDebug,  5, "" + 
					    "UserPanel.setAllClusterList: " + i + ": null displayName skipped");
					}
				} else {
					DebugOutput.log(deviceDebug, 20, "" + 
						" " + "    .setAllClusterList() " + "--    '" + obj.toString() + 
						"' is not .CLUSTERPROFNAMESTR!");
				}
			}
		} else {
		    DebugOutput.log(deviceDebug, 10, "" + 
			"  " + ".setAllClusterList() " + "-- user is '" + userSelected + 
			"' -- skip populating both listboxes to avoid any residuals!");
			dualListBox.addAll.setEnabled(false);
		}

		DebugOutput.log(deviceDebug, 20, "" + 
		" " + "    .setAllClusterList() " + "-- " + " exit!");

	}  
	// end SetAllClusterList

	//////////////////////////////////////////////////////////////////////////
	//   saveUserInfo 
	//////////////////////////////////////////////////////////////////////////
	//
	//  Builds the viewable cluster list from the destination listbox by
	//  matching each entry against the display names of the cluster
	//  profiles, then adds or replaces the user's scope profile.
	//
	/////////////////////////////////////////////////////////////////////////	

	void saveUserInfo() {
		
		// Collects the profiles whose trimmed display name equals a destination entry. For
		// example, destination "A","B" against profiles A, B, C gives [A, B]. Two profiles that
		// share a display name are both added.
		Vector vulist = new Vector();
		ClusterProfile prof = null;

		Object data;
		data = clusscopeprof.getData();

		DebugOutput.log(deviceDebug, 50, "" + 
		"UserPanel.saveUserInfo(): " + "itemcount on save = " + dualListBox.destination.getItemCount());

		Vector list = (Vector)data;

		// This flag becomes true on the first match and is cleared again only after a save that
		// returns NOERROR. It therefore stays true only after a non-empty save that failed, and
		// setVuableClusterList checks it.
		bVuListNotEmpty = false;

		for ( int i=0; i< dualListBox.destination.getItemCount(); i++)  {
			DebugOutput.log(deviceDebug, 50, "" + 
			"UserPanel.saveUserInfo(): " + "itemcount = " + dualListBox.destination.getItemCount());
			String  vuclusname = dualListBox.destination.getItem(i).trim();
			DebugOutput.log(deviceDebug, 50, "" + 
			"UserPanel.saveUserInfo(): " + "destination item = " + vuclusname);
			for ( int j=0; j < list.size(); j++) {
				Object obj = list.elementAt(j);
				// a profile's toString() names its type
				if ("ClusterProfile".equals(obj.toString())) {
					// The inner loop scans the whole cluster list for each destination entry, so
					// the cost is destination count times list size.
					prof = (ClusterProfile)obj;
					String clusternm = prof.getDisplayName(1);
					if (null != clusternm) {
						clusternm = clusternm.trim();
						if (clusternm.equals(vuclusname)) {
							vulist.addElement(prof);
							bVuListNotEmpty = true;
						}
					}
				}
			} // end for through cluster list
		} // end for through destination

		DebugOutput.log(deviceDebug, 50, "" + 
		"UserPanel.saveUserInfo(): " + "vuable list size = " + vulist.size());
		
		// The size is recorded before sending, whichever verb is used.
		ivuListSaveSize = vulist.size();

		// a new user needs the add verb, an existing one the replace verb
                                                                                  
		if (newuser != true)  {
				// replace it
		        clusscopeprof1.setClusterProfileList(vulist);

				// rtn is only the result of sending the request; the server's verdict arrives
				// later as REPLACESCOPEPROFILERESP in eventOccurred.
				int rtn = uiresp.replaceScopeProfile(clusscopeprof1);
				if (rtn == GlobalSymbols.NOERROR) {
					user_isdirty = false;
					user_vuablesave.setEnabled(false);
					bVuListNotEmpty = false;
				} else {
					// On a send failure the dirty flag and the Apply button are left as they were.
					ConfigDialogs.profileNotSavedDialog("userDBproblemTitle", this, currentLocale.getLanguage());
					DebugOutput.log(deviceDebug, 5, "" + 
					"UserPanel.saveUserInfo(): " + "notified user of \"unable to save user profile\"!");
					// stay dirty
				}
		} else if (newuser == true) {
				// create a new user
		        clusscopeprof1.setClusterProfileList(vulist);

				// Sends the new profile named after the selected user; the server's verdict
				// arrives later as ADDSCOPEPROFILERESP.
				int rtn = uiresp.addScopeProfile(clusscopeprof1);
				if (rtn != GlobalSymbols.NOERROR) {
					ConfigDialogs.profileNotSavedDialog("userDBproblemTitle", this, currentLocale.getLanguage());
					DebugOutput.log(deviceDebug, 5, "" + 
					"UserPanel.saveUserInfo(): " + "notified user of \"unable to save user profile\"!");
					// stay dirty
				} else {
					user_isdirty = false;
					user_vuablesave.setEnabled(false);
					bVuListNotEmpty = false;
				}

		}  
		// end save logic

	}  
	// end saveUserInfo

	////////////////////////////////////////////////////////////////////////
	//  setUserList( ok response-bearing properties bldg inited by callee )
	////////////////////////////////////////////////////////////////////////
	//
	//  INCOMING: ptr to response bearing properties bldg inited by callee with return list
	//
	//  OUTGOING: nothing
	//  1) populate user listbox with this info
	//
	////////////////////////////////////////////////////////////////////////

	void setUserList(ClientNetResponse cresp) {
		Vector list;
		Object data;
		data = cresp.getData();

		// The combo box is enabled even when the data turns out to be unusable.
		user_userchoice.setEnabled(true);

		if (data instanceof Vector) {
			list = (Vector)data;

			// The choices are rebuilt with a blank entry at index 0, so no real user is selected
			// right after the list loads.
			user_userchoice.removeAllItems();
			user_userchoice.insertItemAt("",0);

			int setct = 0;

			for ( int m=0; m< list.size(); m++) {
				// Each element is cast to String and trimmed before the built-in names are
				// compared.
				String userName = ((String)(list.elementAt(m))).trim();

				// built-in accounts are not offered
				if ( ! ( (userName.equals("superuser")) || 
						(userName.equals("handyman")) || 
						(userName.equals("administrator"))
					) 
				   )  
				{
				// The pre-increment keeps the positions contiguous after skipped names. For
				// example, ["alice","superuser","bob"] gives "" at 0, alice at 1 and bob at 2.
				user_userchoice.insertItemAt(userName, ++setct);
				} 
						
			}
		} else {
			// Data that is not a Vector leaves the choices unchanged and only warns the user.
			ConfigDialogs.userChoicesStaleDialog("userDBproblemTitle", this, currentLocale.getLanguage());
			DebugOutput.log(deviceDebug, 5, "" + 
			"UserPanel.setUserList(): " + "notified user of \"user choice stale\"!");
		}
	
		if (newuser_flag == true)  {
			newuser_flag = false;

		}  
	}  
	// end setUserlist

	////////////////////////////////////////////////////////////////////////
	//   setVuableClusterList
	////////////////////////////////////////////////////////////////////////
	//
	//  INCOMING: oK response with scope object
	//
	//  OUTGOING: nothing while populate the destination listbox
	//
	////////////////////////////////////////////////////////////////////////

	void setVuableClusterList(ClientNetResponse cresp) {

		DebugOutput.log(deviceDebug, 10, "" + 
		" UserPanel.setVuableClusterList() " + "-- entered ");
		
		// The destination is cleared at entry, so a failed branch below leaves it empty instead of
		// stale.
		dualListBox.destination.removeAll();

		Object data;
		data = cresp.getData();

		// No profile data means the server has none for this user; a new profile named after the
		// selected user is prepared, and the next save will add it.
		if (data == null) {
		    clusscopeprof1 = new ClusterScopeProfile();

			// A non-empty list built by a save that was not confirmed, together with no profile on
			// the server, makes this method warn the user to refresh.
			if (bVuListNotEmpty)  {

				DebugOutput.log(deviceDebug, 10, "" + 
				" UserPanel.setVuableClusterList() " + "-- processing cluster profile for just deleted user '" + 
				user_userchoice.getSelectedItem() + "'! \n .. warn user with dialog to refresh page!");
				ConfigDialogs.noSaveStaleDialog("userDBproblemTitle", this, currentLocale.getLanguage());
				DebugOutput.log(deviceDebug, 5, "" + 
				"UserPanel.setVuableClusterList(): " + "notified user of \"unable to save user profile\"!");
			}

			clusscopeprof1.setName((String)user_userchoice.getSelectedItem());
			clusscopeprof1.setClusterProfileList(null);
			
			newuser = true;
			DebugOutput.log(deviceDebug, 10, "" + 
			" UserPanel.setVuableClusterList() " + "-- processing new cluster profile: " + clusscopeprof1.getName() + " -- blank out timeLabel!");
			// Only the time text is blanked; lastSavedLbl keeps any caption set by an earlier
			// load.
			timeLabel.setText("");

		}  
		else {
			newuser = false;
			DebugOutput.log(deviceDebug, 50, "" + 
				" UserPanel.setVuableClusterList(): " +  "newuser = " + newuser);
			// Existing user: the received profile becomes the one that saveUserInfo will replace.
			clusscopeprof1 = (ClusterScopeProfile)data;

			Vector list = clusscopeprof1.getClusterProfileList();

			DebugOutput.log(deviceDebug, 50, "" + 
			" UserPanel.setVuableClusterList(): " + "scopeID = " + clusscopeprof1.getID());

			DebugOutput.log(deviceDebug, 50, "" + 
			" UserPanel.setVuableClusterList(): " + "vuable list size = " + (list == null ? 0 : list.size()));

			if (0 != ivuListSaveSize) {
				if (list != null && list.size() != ivuListSaveSize) {
				}
			}

			// The profile's update time is turned into a Date and formatted for the "last saved"
			// line.
			Date d = clusscopeprof1.getUpdateTime().getTime();
			String strXeDate = XeDateAndTime.getXeDateAndTime(d,true);
			DebugOutput.log(deviceDebug, 50, "" + 
			" UserPanel.setVuableClusterList(): " + "time = " + strXeDate);
			lastSavedLbl.setText(formLabels.getString("LastSaved"));
			timeLabel.setText(strXeDate);

			if (list != null) {
				// Enabled whenever a list exists, even an empty one; the count checks below turn
				// it off again if the destination ends up empty.
				dualListBox.removeAll.setEnabled(true);

				for (int i=0; i< list.size(); i++) {
					// Unlike setAllClusterList, this cast assumes every element of the scope list
					// is a ClusterProfile.
					ClusterProfile prof =(ClusterProfile) list.elementAt(i);
					String clusternm = prof.getDisplayName(1);

					if (null != clusternm)  {
						clusternm = clusternm.trim();
						DebugOutput.log(deviceDebug, 50, "" + 
						" UserPanel.setVuableClusterList(): " + "scopeID = " + clusscopeprof1.getID());
						dualListBox.destination.addItem(clusternm);
					} else {
					    DebugOutput.log(deviceDebug, 5, "" + 
					    " UserPanel.setVuableClusterList(): " + "skipped null displayName!");
					}
				}
			} else {
				DebugOutput.log(deviceDebug, 10, "" + 
				" UserPanel.setVuableClusterList() " + "-- " + clusscopeprof1.getName() + " list is null!");
			}
		}

		// set the add/remove-all buttons and listbox states from the item counts

		if (dualListBox.destination.getItemCount() != 0) {
			dualListBox.removeAll.setEnabled(true);
		} 

		// The checks run in order, and later ones override earlier ones. With source 5 and
		// destination 5, addAll is turned on at the source check and then off at the equality
		// check. With source 5 and destination 0, addAll ends on and removeAll ends off.
		if (dualListBox.destination.getItemCount() < dualListBox.source.getItemCount()) 	{
			dualListBox.addAll.setEnabled(true);
			dualListBox.source.setEnabled(true);
			dualListBox.destination.setEnabled(true);
		}

		if (dualListBox.source.getItemCount() != 0) {
			dualListBox.addAll.setEnabled(true);
			dualListBox.source.setEnabled(true);
			dualListBox.destination.setEnabled(true);
		}

		// Only counts are compared, so equal sizes disable addAll even if the two lists hold
		// different names.
		if (dualListBox.destination.getItemCount() == dualListBox.source.getItemCount()) {
			dualListBox.addAll.setEnabled(false);
		}  

		if (dualListBox.destination.getItemCount() == 0){
			dualListBox.removeAll.setEnabled(false);
		}  

	}  
	// end setVuableClusterList


	/**
	* Pass incoming Redwood UI events to the relevant event routines.
	*
	* @param resp the incoming response
	*/
  
	public void eventOccurred(ClientNetResponse resp) {

		try {

			// A null response is ignored.
			if (resp!=null) {
				switch (resp.getResponseType()) {

					case GlobalSymbols.UIINITIALIZERESP:
							DebugOutput.log(deviceDebug, 50, "" + 
								"UserPanel.eventOccurred(" + ".UIINITIALIZERESP): " + "Received initialized response: " + 
									resp.getErrorCode());
						break;

					case GlobalSymbols.GETUSERNAMESRESP:
						if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
							DebugOutput.log(deviceDebug, 50, "" + 
								"UserPanel.eventOccurred(" + ".GETUSERNAMESRESP): " + 
								"Received user names response: " + resp.getErrorCode());
							// Only a successful reply fills the user choices; a failure clears the
							// source and tells the user.
							setUserList(resp);
						} else {
							dualListBox.source.removeAll();
							DebugOutput.log(deviceDebug, 5, "" + 
								" UserPanel.eventOccurred(" + 
								".GETUSERNAMESRESP) -- " +
								"User List Not Found -- " + 
								"dualListBox.source.removeAll()" +
								" exceuted!");
							ConfigDialogs.noUserListDialog("userDBproblemTitle", this, currentLocale.getLanguage());
						}
						break;

					case GlobalSymbols.GETCLUSTERPROFILELISTRESP:

						if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
							DebugOutput.log(deviceDebug, 50, "" + 
							"UserPanel.eventOccurred(" + ".GETCLUSTERPROFILELISTRESP): " + 
							"Received cluster list response: " + 
								resp.getErrorCode());

							// The order matters: the source must be filled before the scope
							// request, because setVuableClusterList compares destination and
							// source counts when its response arrives.
							setAllClusterList(resp);
							// performs a clear
							getUserVuableList();
						} else {
							dualListBox.source.removeAll();
							timeLabel.setText("");
							DebugOutput.log(deviceDebug, 25, "" + 
								" UserPanel.eventOccurred(" + ".GETCLUSTERPROFILELISTRESP) -- " +
								"Cluster List Not Found -- " + 
								"dualListBox.source.removeAll()" + 
								" exceuted!");
						}
						break;

					case GlobalSymbols.GETSCOPEPROFILERESP:
						DebugOutput.log(deviceDebug, 50, "" + 
						"UserPanel.eventOccurred(" + ".GETSCOPEPROFILERESP): " + 
						"Received scope response: " + resp.getErrorCode());
						// PROFILENOTFOUND is passed on like success, so a user without a profile
						// reaches setVuableClusterList, where null data leads to a new profile.
						if (resp.getErrorCode() == GlobalSymbols.NOERROR || resp.getErrorCode() == GlobalSymbols.PROFILENOTFOUND) {
							setVuableClusterList(resp);
						} else {
							dualListBox.source.removeAll();
							timeLabel.setText("");
							DebugOutput.log(deviceDebug, 15, "" + 
								" UserPanel.eventOccurred(" + 
								".GETSCOPEPROFILERESP) -- " + 
								"Viewable Cluster List Not Found -- " +
								"dualListBox.source.removeAll()" + 
								" exceuted!");
						}
						// Re-arms Apply after each scope response. After a save, both the success
						// path (a new scope request) and the failure path (a cluster-list reload
						// followed by a scope request) end here.
						savect = 0;
						break;

					case GlobalSymbols.GETCLUSTERPROFILERESP:
						if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
							// A successful single-profile response needs no action; only errors
							// are logged.
							break;
						}
						DebugOutput.log(deviceDebug, 5, "" + 
						"UserPanel.eventOccurred(" + ".GETSCOPEPROFILERESP): " +
							"err code " + resp.getErrorCode() + " -- reload!");
						break;

					case GlobalSymbols.ADDSCOPEPROFILERESP:
						DebugOutput.log(deviceDebug, 50, "" + 
						"UserPanel.eventOccurred(" + ".ADDSCOPEPROFILERESP): " + 
							"rcvd add scope profile response: " + resp.getErrorCode());
						if (resp.getErrorCode()	== GlobalSymbols.NOERROR) {

							// After a successful add, the scope profile is requested again, so the
							// destination and the time show what was stored and newuser becomes
							// false.
							getUserVuableList();

						} else {
							// These four codes mean the data changed under the user; they get the
							// deleted-device dialog, while any other code gets the generic dialog.
							// Both paths reload from the cluster list.
							if ((resp.getErrorCode() == GlobalSymbols.DBOPERATIONREJECTED) || (resp.getErrorCode() == GlobalSymbols.DBOPERATIONFAILED) || (resp.getErrorCode() == GlobalSymbols.RECORDUPDATEDSINCEREAD) || (resp.getErrorCode() == GlobalSymbols.OBJECTNOTFOUND)) {
								DebugOutput.log(deviceDebug, 5, "" + 
								"UserPanel.eventOccurred(" + ".ADDSCOPEPROFILERESP): " +
								"DB op rejected or failed, or record updated, or obj not found -- reload!");
								
								ConfigDialogs.deviceDeletedDialog("userDBproblemTitle", this, currentLocale.getLanguage());
								uiresp.getClusterProfileList();
							} else {
								ConfigDialogs.unableToSaveDialog("userDBproblemTitle", this, currentLocale.getLanguage());
								DebugOutput.log(deviceDebug, 5, "" + 
								"UserPanel.eventOccurred(" + ".ADDSCOPEPROFILERESP): " +
								"err code " + resp.getErrorCode() + " -- reload!");

								uiresp.getClusterProfileList();
							}
						}
						break;

					case GlobalSymbols.REPLACESCOPEPROFILERESP:

						DebugOutput.log(deviceDebug, 50, "" + 
						"UserPanel.eventOccurred(" + ".REPLACESCOPEPROFILERESP): " + 
							"rcvd replace scope profile response: " + resp.getErrorCode());

							// Handled like the add reply, with the code test inverted; this path
							// also blanks the applet status line before reloading.
							if (resp.getErrorCode()  == GlobalSymbols.NOERROR) {
								getUserVuableList();
							} else {
								if ((resp.getErrorCode() != GlobalSymbols.DBOPERATIONREJECTED) && (resp.getErrorCode() != GlobalSymbols.DBOPERATIONFAILED) && 
										(resp.getErrorCode() != GlobalSymbols.RECORDUPDATEDSINCEREAD) && (resp.getErrorCode() != GlobalSymbols.OBJECTNOTFOUND)) {
								ConfigDialogs.unableToSaveDialog("userDBproblemTitle", this, currentLocale.getLanguage());
								DebugOutput.log(deviceDebug, 5, "" + 
								"UserPanel.eventOccurred(" + ".REPLACESCOPEPROFILERESP): " +
								"err code " + resp.getErrorCode() + " -- reload!");
								app.getAppletContext().showStatus("");
								uiresp.getClusterProfileList();
							} else {
									ConfigDialogs.deviceDeletedDialog("userDBproblemTitle", this, currentLocale.getLanguage());
									DebugOutput.log(deviceDebug, 5, "" + 
									"UserPanel.eventOccurred(" + ".REPLACESCOPEPROFILERESP): " +
									"DB op rejected or failed, or record updated, or obj not found -- reload!");
									uiresp.getClusterProfileList();
							}
						}
						break;

					case GlobalSymbols.DELETESCOPEPROFILERESP:
					    DebugOutput.log(deviceDebug, 50, "" + 
						"UserPanel.eventOccurred(" + "): " + 
						"rcvd delete scope profile response: " + resp.getErrorCode());
						
						// A delete reply only produces a log entry on error; this panel changes
						// nothing in either case.
						if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
							break;
						} else {
							DebugOutput.log(deviceDebug, 5, "" + 
							"UserPanel.eventOccurred(" + ".DELETESCOPEPROFILERESP): " +
								"err code " + resp.getErrorCode() + " -- reload!");
						}
						break;

					default:
						// Unknown response types are logged with their error code and otherwise
						// ignored.
						DebugOutput.log(deviceDebug, 5, 
						"UserPanel.eventOccurred(): " + "default case -- ClusterMonitor Developer MUST deal with this!!!!" +
						" err code " + resp.getErrorCode());
						break;
				}
			}
		} catch (NullPointerException ee) {
			// Any null pointer inside a handler is only logged, so the panel may be left partly
			// updated.
			DebugOutput.log(deviceDebug, 4, "" + 
			"UserPanel.eventOccurred" + ": null ptr exception!");
		}
	}  
	// end eventOccurred

	////////////////////////////////////////////////////////////////////////
	//  getUserVuableList
	////////////////////////////////////////////////////////////////////////
	//
	//  INCOMING: nothing
	//
	//  OUTGOING:  fires a call to get scope by user ID
	//
	////////////////////////////////////////////////////////////////////////

	void getUserVuableList() {

		// The destination is cleared before the request so that old entries do not show while the
		// reply is pending.
		dualListBox.destination.removeAll();

		// The selected item may be the blank entry; the result of sending the request is only
		// logged.
		int rtn = uiresp.getScopeProfile((String)user_userchoice.getSelectedItem());

		if (rtn != GlobalSymbols.NOERROR) {
			DebugOutput.log(deviceDebug, 5, "" + 
			" UserPanel.getUserVuableList() " + "call to uiresp.getScopeProfile(user_userchoice.getSelectedItem()) returned " + rtn);
		} else if (rtn == GlobalSymbols.NOERROR) {
			DebugOutput.log(deviceDebug, 10, "" + 
			" UserPanel.getUserVuableList() " + "made good call to uiresp.getScopeProfile(user_userchoice.getSelectedItem())");
		}
	}  
	// end getuserVuableList



	void user_userchoice_itemStateChanged(ItemEvent e) {

		// Locks every control and forgets the last save size, then reloads the cluster list, which
		// in turn leads to the scope request for the new selection.
		user_vuablesave.setEnabled(false);
		dualListBox.source.setEnabled(false);
		dualListBox.destination.setEnabled(false);	
		dualListBox.removeAll.setEnabled(false);
		dualListBox.addAll.setEnabled(false);
		dualListBox.removeOne.setEnabled(false);
		dualListBox.addOne.setEnabled(false);
		ivuListSaveSize = 0;
		uiresp.getClusterProfileList();
		
	}

	/**
	 * Every typed key runs the same lock-and-reload as a selection change.
	 */
	void user_userchoice_keyTyped(KeyEvent e) {

		user_vuablesave.setEnabled(false);
		dualListBox.source.setEnabled(false);
		dualListBox.destination.setEnabled(false);
		dualListBox.removeAll.setEnabled(false);
		dualListBox.addAll.setEnabled(false);
		dualListBox.removeOne.setEnabled(false);
		dualListBox.addOne.setEnabled(false);
		ivuListSaveSize = 0;
		uiresp.getClusterProfileList();
	}


	void user_vuablesave_actionPerformed(ActionEvent e) {

		// The move buttons are disabled before the save; the following scope response re-enables
		// them from the list counts.
		dualListBox.removeOne.setEnabled(false);
		dualListBox.removeAll.setEnabled(false);
		dualListBox.addAll.setEnabled(false);
		dualListBox.addOne.setEnabled(false);

		savect++;

		// Only the first click after a scope response saves; further clicks do nothing until
		// eventOccurred resets savect.
		if (savect == 1) {

		    try {
			    dualListBox.source.setEnabled(false);
			    dualListBox.destination.setEnabled(false);

			    saveUserInfo();
		    } 
			// catch NP Exception
		    catch (NullPointerException ee) {
		       // A null pointer during a save, for example before any cluster list or scope
		       // profile has loaded, is only logged, and the lists stay disabled.
		       DebugOutput.log(deviceDebug, 5, "" + 
		       " UserPanel.user_vuablesave_actionPerformed():" + " nullptr exception in save");
		    }
		}             
	}  // end user_vuable_save

}
/* UserPanel */
