package compaq.ui.Pager;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Operations.Paging.PagerConfigObject;
import compaq.Utility.UnicodeUtils;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.OperationalWizard.FunctionConfigurator.Pager.PagerButtonAdapter;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//This class implements the Pager panel for the Pager Properties wizard.
public class PagingPanel extends javax.swing.JPanel implements AutomationListener 
{
    
    
    PagerButtonAdapter finishAdapter = null;
    Vector AllUserListContent = new Vector();
    Vector PageUserListContent = new Vector();
    JList AllUserList = new JList();
    JList PageUserList = new JList();
    JButton AddJButton = new JButton();
    JButton RemoveJButton = new JButton();
    JButton AddNewUserJButton = new JButton();
    JButton EditUserButton = new JButton();
    JButton RefreshButton = new JButton();
    JLabel JLabelAllUser = new JLabel();
    JLabel JLabelPageUser = new JLabel();
    JButton UpButton = new JButton();
    JButton DownButton = new JButton();
    PagerConfigObject my_pager_config_obj = null;
    
    JPanel TextPanel = new JPanel();
    TextDude TextLabel = new TextDude();
    
    JPanel parentPanel = new JPanel(new GridLayout(2,1));
    JPanel UpperPagingListsPanel = new JPanel(new GridLayout(1,3,10,3));
    JPanel AllUserListPanel = new JPanel(new BorderLayout());
    JPanel ListButtonsPanel = new JPanel(new GridLayout(4,1));
    JPanel AddUserPanel = new JPanel();
    JPanel RemoveUserPanel = new JPanel();
    JPanel PageUserListPanel = new JPanel(new BorderLayout());
    JPanel LowerPagingButtonsPanel = new JPanel(new GridLayout(1,3));
    JPanel ThreeButtonsPanel = new JPanel(new GridLayout(4,1)); // first thing on bottom lines.
    JPanel NewUserPanel = new JPanel();
    JPanel EditUserListPanel = new JPanel();
    JPanel RefreshUserListPanel = new JPanel();
    JPanel UpAndDownPanel = new JPanel(new GridLayout(4,1)); // last thing on bottom lines.
    JPanel UpPanel = new JPanel();
    JPanel DownPanel = new JPanel();
    
    String language = "en";
    /**
    * PagingPanel - default constructor.  Sets up the layout and call the
    * init() method for the intialization of the widgets on the Panel.
    */
    public PagingPanel() 
    {
        // The language has to be set before the border title and init, because every msgPager
        // lookup uses it.
        language =WbemApplet.getLanguage();
        
        this.setLayout( new BorderLayout() );
        this.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), msgPager.getString(msgPager.PAGER_TITLE, language)) );
        
        init();
    }
    
    public void destroy()
    {
        // This removes the sink added in updateData, so replies stop reaching this panel after it
        // is torn down.
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.ui.Pager.GetUserListReply");
        
        AllUserList = null;
        PageUserList = null; 
        AllUserListContent = null; 
        PageUserListContent = null; 
        this.removeAll(); 
    }
    
    public void paintComponent(Graphics g) 
    {
        // When nothing is selected, select the first element in the current page user list.
        super.paintComponent(g);
        if( PageUserListContent.size() > 0 && PageUserList.isSelectionEmpty()) 
        {
            PageUserList.setSelectedIndex(0);
            PageUserList.repaint();
            
        }
    }
    
    /**
     * updateData - registers for the user list reply and requests the
     * list of users.
     */
    public void updateData()
    {
        // The sink is registered before the request is fired, so the reply is not missed.
        // RefreshButton_actionPerformed fires the same request without registering and relies on
        // this call.
        InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.Pager.GetUserListReply");
        
        GetUserListRequest req = new GetUserListRequest();
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.ui.Pager.GetUserListRequest", req);
        
        InterconnectEngine.maEngine.fireEvent(rm);
        
    }
    
    
    /**
    * eventOccurred - method, that when fired, will set the new list of
    * User list to the JList for the display.
    */
    public void eventOccurred(final AutomationEvent ev)
    {
        // The reply comes on the engine's dispatch thread; the lists are set on the Swing thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() { public void run() { eventOccurred(ev); } });
            return;
        }
        GetUserListReply rep = (GetUserListReply) ((NetAutomationEvent) ev).getParameterSet();
        // The list is cleared before the null checks. A reply with no data therefore leaves the
        // content vector empty rather than holding the old names.
        AllUserListContent.removeAllElements();
        
        if(rep == null)
        {
            return;
        }
        
        
        Vector userList = rep.getRequestList();
        
        if(userList == null)
        {
            return;
        }
        
        Enumeration e = userList.elements();
        int size = 0;
        
        while( e.hasMoreElements() )
        {
            
            PagerUser obj = (PagerUser) e.nextElement();
            
            // "Administrator" is never listed in any letter case.
            if( !obj.getName().equalsIgnoreCase("Administrator") ) 
            { 
                
                if (obj.isPageable()) 
                {
                    // The "(P)" suffix marks a pageable user. The Add and Edit handlers strip the
                    // trailing "(P)".
                    AllUserListContent.addElement( obj.getName() + "(P)" );
                }
                else 
                {
                    AllUserListContent.addElement( obj.getName() );
                }
            }
            size++;
        }// End of while loop
        
        AllUserList.setListData(AllUserListContent);
        AllUserList.setSelectedIndex(0);
        AllUserList.updateUI();
        AllUserList.repaint();
        
        // A JList inside a JScrollPane sits in a JViewport, so its grandparent is the scroll pane.
        // Revalidating it lets the scroll bars follow the new list length.
        if( (AllUserList.getParent() != null) && (AllUserList.getParent().getParent()instanceof JScrollPane) ) 
        {
            JScrollPane scrollpane = (JScrollPane)AllUserList.getParent().getParent();
            scrollpane.revalidate ();
        }
    }/* End of eventOccurred() method */
    
    /**
    * setPagerConfigObject method, setting the attribute to
    * the bean about the current page user list.
    */
    public void setPagerConfigObject(PagerConfigObject obj) 
    {
        my_pager_config_obj = obj;
        if (my_pager_config_obj.getPagerList() != null) 
        {
            // The panel then works on the config object's own Vector. Add, Remove, Up and Down
            // edit that same list, and getPagerConfigObject writes it back.
            PageUserListContent = my_pager_config_obj.getPagerList();
        }
        
        PageUserList.setListData(PageUserListContent);
        /* Tell the finish adapter when the page user list is not empty. */
        if (PageUserList.getModel() != null && PageUserList.getModel().getSize() > 0)
        {
            // setFinishEnabler must be called before this method whenever the list is non-empty.
            // This line calls finishAdapter with no null check.
            finishAdapter.setToTextField(true); 
        }
    }
    
    /**
    * getPagerConfigObject method, retrieving the current new
    * page user list. Set it to the current object and return
    * the object.
    */
    public PagerConfigObject getPagerConfigObject() 
    {
        if (my_pager_config_obj == null) 
        {
            return null;
        }
        else 
        {
            my_pager_config_obj.setPagerList(PageUserListContent);
            
            return my_pager_config_obj;
        }
    }
    
    /**
     * init - initializes the panel with the widgets.
     */
    public void init() 
    {        
        // Sets the size of the buttons
        Dimension d = new Dimension(170,26);
        
        JLabelAllUser.setText(msgPager.getString(msgPager.PAGER_LABEL_ALLUSER, language));
        JLabelAllUser.setBackground( Color.lightGray );
        
        JLabelPageUser.setText(msgPager.getString(msgPager.PAGER_LABEL_PRIOLITYLUSER, language));
        JLabelPageUser.setBackground( Color.lightGray );
        
        /* The Up button on the interface. */
        UpButton.setText(msgPager.getString( msgPager.PAGER_LABEL_UP, language));
        UpButton.setPreferredSize(d);
        /* The Down button on the interface. */
        DownButton.setText(msgPager.getString( msgPager.PAGER_LABEL_DOWN, language));
        DownButton.setPreferredSize(d);
        
        UpPanel.add(UpButton);
        DownPanel.add(DownButton);
        
        // Text spanner
        TextLabel.setText(msgPager.getString(msgPager.PAGER_LABEL_HELP1, language)+msgPager.getString(msgPager.PAGER_LABEL_HELP2, language)+msgPager.getString(msgPager.PAGER_LABEL_HELP3, language)+msgPager.getString(msgPager.PAGER_LABEL_HELP4, language)+msgPager.getString(msgPager.PAGER_LABEL_HELP5, language)+msgPager.getString(msgPager.PAGER_LABEL_HELP6, language)+"                                                                           "+"                                                                           ");
        
        //Add button
        AddJButton.setText(msgPager.getString( msgPager.PAGER_LABEL_ADD, language));
        AddJButton.setActionCommand("ADD>>");
        AddJButton.setPreferredSize(d);
        AddJButton.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_ADD_TIP, language));
        
        //Remove button
        RemoveJButton.setText(msgPager.getString(msgPager.PAGER_LABEL_REMOVE, language));
        RemoveJButton.setActionCommand("<< Remove");
        RemoveJButton.setPreferredSize(d);
        RemoveJButton.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_REMOVE_TIP, language)); 
        
        AllUserList.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_ALLUSER_TIP, language));
        AllUserList.setBounds( 0, 0, 158,163 );
        AllUserList.setListData(AllUserListContent);                
        AllUserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        PageUserList.setBounds( 0, 0, 158,163 );
        PageUserList.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_PRIOLITYLUSER_TIP, language));
        PageUserList.setListData(PageUserListContent);                
        PageUserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // establish the Master panel
        add(TextLabel, BorderLayout.NORTH);        
        add(parentPanel,java.awt.BorderLayout.CENTER);
        parentPanel.add(UpperPagingListsPanel);
        
        // upper Lists panel and sub panels added
        UpperPagingListsPanel.add(AllUserListPanel);
        UpperPagingListsPanel.add(ListButtonsPanel);
        UpperPagingListsPanel.add(PageUserListPanel);
        
        // Scroll lists for user Lists
        AllUserListPanel.add(JLabelAllUser, BorderLayout.NORTH);
        AllUserListPanel.add(new JScrollPane(AllUserList),BorderLayout.CENTER);
        
        PageUserListPanel.add(JLabelPageUser, BorderLayout.NORTH);
        PageUserListPanel.add(new JScrollPane(PageUserList),BorderLayout.CENTER);
        
        // Add and Remove buttons in the middle rows of the ListButtonsPanel
        ListButtonsPanel.add(new JPanel());
        JPanel tmpPanel = new JPanel();
        // Wrapping the button in a panel lets it keep its preferred size instead of stretching to
        // fill the grid cell.
        tmpPanel.add(AddJButton);
        ListButtonsPanel.add(tmpPanel);

        tmpPanel = new JPanel();
        tmpPanel.add(RemoveJButton);
        ListButtonsPanel.add(tmpPanel);

        ListButtonsPanel.add(new JPanel());

        
        // Lower panel for buttons
        parentPanel.add(LowerPagingButtonsPanel);
        // The empty middle cell puts a gap between the left and right button columns.
        LowerPagingButtonsPanel.add(ThreeButtonsPanel);
        LowerPagingButtonsPanel.add(new JPanel());
        LowerPagingButtonsPanel.add(UpAndDownPanel);
        
        
        ThreeButtonsPanel.add(NewUserPanel);
        ThreeButtonsPanel.add(EditUserListPanel);
        ThreeButtonsPanel.add(RefreshUserListPanel);
        ThreeButtonsPanel.add(new JPanel());
        
        UpAndDownPanel.add(UpPanel);
        UpAndDownPanel.add(DownPanel);
        UpAndDownPanel.add(new JPanel());
        UpAndDownPanel.add(new JPanel());
        
        
        // Add New Use Button
        AddNewUserJButton.setText(msgPager.getString( msgPager.PAGER_LABEL_BTN_NEW, language));
        AddNewUserJButton.setActionCommand("Add New User");
        NewUserPanel.add(AddNewUserJButton);
        AddNewUserJButton.setPreferredSize(d);
        AddNewUserJButton.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_BTN_NEW_TIP, language));
        
        // Edit User Button
        EditUserButton.setText(msgPager.getString( msgPager.PAGER_LABEL_BTN_EDIT, language));
        EditUserButton.setActionCommand("Edit User...");
        EditUserButton.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_BTN_EDIT_TIP, language));
        EditUserListPanel.add(EditUserButton);
        EditUserButton.setPreferredSize(d);
        
        // Refresh Button
        RefreshButton.setText(msgPager.getString( msgPager.PAGER_LABEL_BTN_REFRESH, language));
        RefreshButton.setActionCommand("Refresh");
        RefreshButton.setToolTipText(msgPager.getString(msgPager.PAGER_LABEL_BTN_REFRESH_TIP, language));
        RefreshUserListPanel.add(RefreshButton);
        RefreshButton.setPreferredSize(d);
        
        // Create an instance of the SymListSelection class.
        SymListSelection lSymListSelection = new SymListSelection();
        // The following statements register it to
        // listen for selections in both lists.
        AllUserList.addListSelectionListener( lSymListSelection );
        PageUserList.addListSelectionListener( lSymListSelection );
        
        // The following object is an instance of the SymAction class.
        SymAction lSymAction = new SymAction();
        AddNewUserJButton.addActionListener(lSymAction);
        EditUserButton.addActionListener(lSymAction);
        AddJButton.addActionListener(lSymAction); 
        RemoveJButton.addActionListener(lSymAction);
        UpButton.addActionListener(lSymAction); 
        DownButton.addActionListener(lSymAction); 
        RefreshButton.addActionListener(lSymAction);
        
        /* Determine if the up, down and remove buttons should be enabled. */
        if ( PageUserList.getModel().getSize() > 0)
        {
            UpButton.setEnabled( true );
            DownButton.setEnabled( true );
            RemoveJButton.setEnabled( true );    
            PageUserList.setSelectedIndex(0);    
        }
        else
        {
            UpButton.setEnabled( false );
            DownButton.setEnabled( false );
            RemoveJButton.setEnabled( false );   
        }
        
    } //End init
    
    /**
     * SymListSelection - called when a selection is made in either list.
     */
    class SymListSelection implements ListSelectionListener  
    {
        public void valueChanged(ListSelectionEvent event)
        {
            Object object = event.getSource();
            if( object == AllUserList )
                AllUserList_valueChanged(event);
            else if( object == PageUserList )
                PageUserList_valueChanged(event);
        }
        
    }
    void AllUserList_valueChanged(ListSelectionEvent event) 
    {
    }
    
    
    /**
     * PageUserList_valueChanged - changes the buttons to clickable
     * whenever the page user list is not empty.
     */
    void PageUserList_valueChanged(ListSelectionEvent event) 
    {
        // Until setFinishEnabler is called, selection changes leave the Up, Down and Remove
        // buttons as init set them.
        if (finishAdapter == null) 
        {
            return;
        }
        /* Determine if the up, down and remove buttons should be enabled. */
        if (PageUserList.getModel().getSize() > 0)
        {
            finishAdapter.setToTextField(true); 
            UpButton.setEnabled( true );
            DownButton.setEnabled( true );
            RemoveJButton.setEnabled( true );    
        }
        else
        {
            finishAdapter.setToTextField(false); 
            UpButton.setEnabled( false );
            DownButton.setEnabled( false );
            RemoveJButton.setEnabled( false );   
            
        }
    }
    
    /**
    * SymAction is responsible for the action performed methods
    * when a button of this panel is selected
    */
    class SymAction implements ActionListener 
    {
        public void actionPerformed( ActionEvent event ) 
        {
            // The checks are independent, but each source matches at most one button, so only one
            // handler runs.
            Object object = event.getSource();
            
            if ( object == AddNewUserJButton )
                AddNewUserJButton_actionPerformed(event);
            
            if( object == EditUserButton )
                EditUserButton_actionPerformed(event);
            
            if( object == RefreshButton )
                RefreshButton_actionPerformed(event);
            
            if( object == AddJButton  )
                AddJButton_actionPerformed(event);
            
            if (object == RemoveJButton)
                RemoveJButton_actionPerformed(event);
            
            if (object == UpButton)
                UpButton_actionPerformed(event);
            
            if (object == DownButton)
                DownButton_actionPerformed(event);
            
        }
    }
    
    /** 
    * AddNewUserJButton_actionPerformed -  When selected opens the
    * Create a new user  property page.
    */
    void AddNewUserJButton_actionPerformed(ActionEvent event) 
    {
        String htmlPointer = "ui/jsp/XeHdr.jsp?PageName=UserProperty&title="+UnicodeUtils.getEscapeString(msgPager.getString( msgPager.PAGINGPANEL_TITLE, language ))+"&opmode=new&home=Paging&hId=XE_ADMIN_ACCOUNTS_NEWEDIT";
        String target = "PagingUsers";
        // Edit uses the same target name, "PagingUsers", so both pages are opened under one name.
        getApplet().openUrl(htmlPointer, target);
        if( (PageUserList.getParent() != null) && (PageUserList.getParent().getParent()instanceof JScrollPane) ) 
        {
            JScrollPane scrollpane = (JScrollPane)PageUserList.getParent().getParent();
            scrollpane.revalidate ();
        }
        
    }
    
    /**
    *  Replaces every occurrence of delim in the username with urldelim
    *  and returns the trimmed result.
    */
    public String formUserNameURL(String username, String delim, String urldelim)
    {
        String url = new String("");
        
        // The third argument true makes the tokenizer return each delimiter as a token of its own.
        // The loop can then put urldelim in its place and keep the text in between unchanged. For
        // example, "a&b" with "&" and "%26" gives "a%26b".
        StringTokenizer st = new StringTokenizer(username,delim,true);
        
        int n = st.countTokens();
        String s=null;
        for(int i=0;i<n;i++) 
        {
            s = new String(st.nextToken());
            if (s.indexOf(delim) == 0)
                url = url + urldelim;
            else
                url = url + s;

        }
        // The trim also drops leading and trailing blanks from the user name, so " bob " comes
        // back as "bob".
        return(url.trim());       
    }
    
    /**
    * EditUserButton_actionPerformed -  This function is used to bring
    * up the edit user property page to modify a selected user from the
    * Paging Panel.
    */
    void EditUserButton_actionPerformed(ActionEvent event) 
    {
        
        String htmlPointerFront = "ui/jsp/XeHdr.jsp?PageName=UserProperty&title="+UnicodeUtils.getEscapeString(msgPager.getString(msgPager.PAGINGPANEL_TITLE_EDIT, language))+"&userName=";
        String htmlPointerBack = "&opmode=edit&home=Paging&hId=XE_ADMIN_ACCOUNTS_NEWEDIT";
        String target = "PagingUsers";
        
        /* Get the name of the selected user from the widget. */
        String Selection = (String) AllUserList.getSelectedValue();
        // If the selection is <NONE>
        if( Selection == null || Selection.equals("null") ) 
        {
            javax.swing.JOptionPane.showConfirmDialog(this, msgPager.getString( msgPager.PAGINGPANEL_TOEDIT, language), msgPager.getString( msgPager.PAGINGPANEL_ERROR, language), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        else 
        {
            // Get rid of the "(P)"
            int nPos = Selection.endsWith("(P)") ? Selection.length() - 3 : -1;
            // This drops the "(P)" mark so the page receives the bare user name.
            if( nPos >= 0 ) 
            {
                Selection = Selection.substring(0,nPos);
            }
            
            // Escape the characters that are special in a URL.
            Selection = formUserNameURL(Selection,"%","%25");
            Selection = formUserNameURL(Selection,"&","%26");
            Selection = formUserNameURL(Selection,"#","%23");

            String htmlPointer = htmlPointerFront.concat(Selection);
            htmlPointer=htmlPointer.concat(htmlPointerBack);
            getApplet().openUrl(htmlPointer, target);
            if( (PageUserList.getParent() != null) && (PageUserList.getParent().getParent()instanceof JScrollPane) ) 
            {
                JScrollPane scrollpane = (JScrollPane)PageUserList.getParent().getParent();
                scrollpane.revalidate ();
            }
        }
    }
    
    
    
    /**
     * RefreshButton_actionPerformed - calls the same functionality as updateData. Refreshes the list
     * of users by firing an event to retrieve the latest data, notice that the data is cleared in the eventOccurred method.
     */
    void RefreshButton_actionPerformed(ActionEvent event) 
    {
        
        GetUserListRequest req = new GetUserListRequest();
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.ui.Pager.GetUserListRequest", req);
        
        InterconnectEngine.maEngine.fireEvent(rm);
        
       
    }
    
    
    /**
     * AddJButton_actionPerformed - When selected adds a user to the current
     * page user list from the existing list of users in the database.
     */
    void AddJButton_actionPerformed(ActionEvent event) 
    {
        
        
        /* Adds the selected pager enabled user to the page user list
        and refreshes the list. */
        String strSel = (String) AllUserList.getSelectedValue();
        if( strSel == null ) 
        {// No user selected
            javax.swing.JOptionPane.showConfirmDialog(this, msgPager.getString( msgPager.PAGINGPANEL_TOEDIT, language), msgPager.getString( msgPager.PAGINGPANEL_ERROR, language), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return;
        }
        /* Get rid of the "(P)" */
        int nPos = strSel.endsWith("(P)") ? strSel.length() - 3 : -1;
        
        // Names not ending in "(P)" were listed without the mark, meaning the user is not pageable,
        // so they are refused.
        if( nPos < 0 ) 
        {// User isn't Pager Enabled
            javax.swing.JOptionPane.showConfirmDialog(this, msgPager.getString( msgPager.PAGINGPANEL_INVALIDUSER, language), msgPager.getString( msgPager.PAGINGPANEL_ERROR, language), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Only names marked with "(P)" in eventOccurred reach this point. The trailing "(P)" is
        // cut off, so "jsmith(P)" is added as "jsmith".
        String Selection = strSel.substring(0,nPos);
        
        // Names are kept unique. The Up, Down and Remove handlers find the selected entry by value
        // and rely on this.
        if( PageUserListContent.contains( Selection ) ) 
        { 
            /* Disallow duplicate names in the list. */
            javax.swing.JOptionPane.showConfirmDialog(this, msgPager.getString( msgPager.PAGINGPANEL_ALREADY, language), msgPager.getString( msgPager.PAGINGPANEL_ERROR, language), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        PageUserListContent.addElement( Selection );
        
        PageUserList.setListData( PageUserListContent );
        int size = PageUserList.getModel().getSize();
        
        if( size != -1 && size != 0 )
        {
            // The newly added name is always appended, so the last index selects it.
            PageUserList.setSelectedIndex( size - 1 ); 
        }
        else 
        {
            PageUserList.setSelectedIndex( 0 ); 
        }
        
        PageUserList.repaint();
        
        
        if( (PageUserList.getParent() != null) && (PageUserList.getParent().getParent()instanceof JScrollPane) ) 
        {
            JScrollPane scrollpane = (JScrollPane)PageUserList.getParent().getParent();
            scrollpane.revalidate ();
        }
        
    }/* End of AddJButton_actionPerformed() method */
    
    /**
     * RemoveJButton_actionPerformed - When selected, removes the selected user
     * from Page Only list.
     */
    void RemoveJButton_actionPerformed(ActionEvent event) 
    {
        /* Removes the selected string from the vector,
        sets the list equal to the new vector
        and selects the previous entry. */
        
        Object Selection = PageUserList.getSelectedValue();
        int Location = PageUserList.getSelectedIndex();
        if( Location < 0 )
        {
            return;
        }
        
        
        PageUserListContent.removeElement( (String)Selection );
        
        PageUserList.setListData( PageUserListContent );
        
        if( !PageUserListContent.isEmpty() ) 
        {
            // The selection moves to the entry just before the removed one. If the first entry is
            // removed, the new first entry is selected. For example, removing index 2 from [a,b,c]
            // selects b.
            if ( Location == 0 ) 
            {
                PageUserList.setSelectedIndex( 0 ); 
            }
            else 
            {
                PageUserList.setSelectedIndex( Location - 1 ); 
            }
        }
        
        if( (PageUserList.getParent() != null) && (PageUserList.getParent().getParent()instanceof JScrollPane) ) 
        {
            JScrollPane scrollpane = (JScrollPane)PageUserList.getParent().getParent();
            scrollpane.revalidate ();
        }
    }/* End of RemoveJButton_actionPerformed() method */
    
    /**
    * UpButton_actionPerformed - Selected by a user of the Up button.  When selected,
    * moves the selected user up one position in the list.
    */
    
    void UpButton_actionPerformed(ActionEvent event) 
    {
        int Location = PageUserList.getSelectedIndex();
        if( Location > 0 ) 
        {
            Object Selection = PageUserList.getSelectedValue();
            PageUserListContent.removeElement( (String)Selection );
            if( PageUserListContent.size() <=0 ) {
                PageUserListContent.insertElementAt( (String)Selection, 0);
            }
            else 
            {
                // Removing the entry and inserting it one place earlier swaps it with its
                // neighbour. For example, [a,b,c] with c selected at 2 gives [a,b], then [a,c,b].
                // removeElement drops the first equal entry, which is the selected one as long as
                // names are unique. AddJButton_actionPerformed rejects duplicates to keep them
                // unique.
                PageUserListContent.insertElementAt( (String)Selection, Location - 1);
            }
            PageUserList.setListData( PageUserListContent );
            if( Location <= 0 ) 
            {
                PageUserList.setSelectedIndex( 0 ); 
            }
            else 
            {
                PageUserList.setSelectedIndex( Location - 1 ); 
            }
        }
    }/* End of UpButton_actionPerformed() method */
    
    /**
    * DownButton_actionPerformed - Selected by a user to move the selected user
    * down one position in the page user list.
    */
    void DownButton_actionPerformed(ActionEvent event) 
    {
        int Location = PageUserList.getSelectedIndex();
        // This keeps Location + 1 a valid insert index after the removal shrinks the list by one.
        // For example, [a,b,c] with a selected at 0 gives [b,c], then [b,a,c]. When the last entry
        // is selected, nothing happens.
        if( Location >= 0 && (Location + 1) < PageUserListContent.size() ) 
        {
            Object Selection = PageUserList.getSelectedValue();
            PageUserListContent.removeElement( (String)Selection );
            PageUserListContent.insertElementAt( (String)Selection, Location + 1);
            PageUserList.setListData( PageUserListContent );
            PageUserList.setSelectedIndex( Location + 1 );
        }
    } /* End of the DownButton_actionPerformed() method */
    
    private void nextButtonWork()
    {
        
    }
    
    /**
     * keep track of finishEnabler
     */
    public void setFinishEnabler( PagerButtonAdapter adapter )
        {
            finishAdapter = adapter;
        }
    
    
    
    /**
     * This places the component at grid cell (x, y), spanning w columns and h rows. It writes into
     * the caller's constraints object, so those values stay set after the call.
     */
    private void add(JComponent container, JComponent component, 
    GridBagLayout gbl, GridBagConstraints constraints,
    int x, int y, int w, int h) 
        {
            constraints.gridx = x;
            constraints.gridy = y;
            constraints.gridwidth = w;
            constraints.gridheight = h;
            
            
            gbl.setConstraints(component, constraints);
            container.add(component);
        }
    
    /**
     * getApplet - return the wbemApplet for being a "calling" container.
     */
    public WbemApplet getApplet () {
        // look for a container higher up in the hierarchy.
        Component c = this.getParent(); 
        // This walks up the parent chain until it finds an Applet, and casts that applet to
        // WbemApplet.
        while ( !(c instanceof Applet) ) {
            c = c.getParent();
        }
        
        return (WbemApplet)c;
    }
    
    public class TextAdapter implements DocumentListener 
    {
        public void changedUpdate(DocumentEvent dE) {}
        /**
         * Any insertion or removal marks the text field as filled and enables the adapter's
         * button. Attribute changes are ignored.
         */
        public void insertUpdate(DocumentEvent dE) 
        { 
            finishAdapter.setToTextField( true ); 
            finishAdapter.enableButton();
        }
        public void removeUpdate(DocumentEvent dE) 
        { 
            finishAdapter.setToTextField( true ); 
            finishAdapter.enableButton();
        }
    }
    
}
