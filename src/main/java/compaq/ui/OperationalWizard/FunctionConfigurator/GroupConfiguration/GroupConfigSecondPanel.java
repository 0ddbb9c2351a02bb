/*
 * Shows a configuration tree read from the selected device and lets the user check items, load or
 * save selection templates, and refresh one item at a time. setConfigurator fires a
 * getTreeRequest: a full fetch when the shared GCTaskModel has no tree roots yet, otherwise a
 * user-validation request. The reply comes back asynchronously through eventOccurred to
 * processFullTreeReq, which stores or merges the data in the model and calls displayTree. A
 * refresh request instead blocks in waitForEvent and passes its reply through processPartTreeReq
 * and redisplayTree. setNextEnabler must run before setConfigurator or any reply, because those
 * paths call the adapter without a null check.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.ObjectArraySorter;
import compaq.Utility.XeDateAndTime;
import compaq.datamodel.GCTaskModel;
import compaq.netsupport.clientside.NetClientListener;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/** This class provides the GUI for displaying the list of hmmo's selected from
    device getselecteddata and allowing the user to choose the items she
    wants to configure.
    The first time the panel is displayed, the getTree event is fired
    and the panel is displayed after the results come back.
 **/
public class GroupConfigSecondPanel extends JPanel implements NetClientListener
{
  TextDisplayer HelpTextArea = null;
  TextDisplayer errorText = null;
  /**
   * Two wait messages: waitText is shown while the full tree is fetched, and waitValUserText while
   * the device validates the user against an already cached tree.
   */
  TextDisplayer waitText = null;
  TextDisplayer waitValUserText = null;
  JLabel deviceLabel = null;
  JLabel templateLabel = null;
  JCheckBox wakeDevice = null;
  JButton loadTemplateBut = null;
  JButton saveTemplateBut = null;
  XeTreePanel cfgTree = null;
  /**
   * Selections captured just before a single-item refresh. Both reply paths reapply them after
   * rebuilding the tree. It stays null until the first refresh.
   */
  Vector curSelections = null;

  Cursor defCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  ResourceBundle rbTranslatedText;

  JPanel mainPanel;
  JPanel mainPanel2;

  /**
   * Shared task model, taken from the configurator on the first setConfigurator call. Whether its
   * tree roots are null decides between a full fetch and a validate-user request.
   */
  GCTaskModel groupCfgModel = null;
  GroupConfigP2ButtonAdapter nextButtonenabler;

  saveTemplateButtonListener saveListener = null;
  loadTemplateButtonListener loadListener = null;

  public GroupConfigSecondPanel( )
  {
    // eventOccurred dispatches on these three message ids, and destroy unregisters the same three.
    InterconnectEngine.maEngine.addEventSink( this, "compaq.ui.GroupConfig.getTreeResponse" );
    InterconnectEngine.maEngine.addEventSink( this, "compaq.ui.groupConfig.editHmmoRequest" );
    InterconnectEngine.maEngine.addEventSink( this, "compaq.ui.groupConfig.refreshHmmoRequest" );

    try
    {
      // Only the language "ja" switches to Locale.JAPAN; every other language loads the US bundle.
      Locale locale = Locale.US;
      String language = WbemApplet.getLanguage( );
      if( language.equals( "ja" ) )
        locale = Locale.JAPAN;
      rbTranslatedText = ResourceBundle.getBundle( "compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfigSecondPanel", locale );
    }
    catch( MissingResourceException mre )
    {
      System.out.println( "\nERROR IN GroupconfigSecondPanel - Could not get ResourceBundle containing translated text! \n" + mre );
    }

  	HelpTextArea = new TextDisplayer( );
  	errorText = new TextDisplayer( );
  	  errorText.setFont( MapleFonts.errorFont( ) );
  	  errorText.setSize( 400, 300 );
    waitText = new TextDisplayer( );
      waitText.setFont( MapleFonts.subTitleFont( ) );
    waitValUserText = new TextDisplayer( );
      // Japanese uses the alternate subtitle font for the validation wait text only; waitText
      // keeps the standard subtitle font.
      if( WbemApplet.getLanguage( ).equals( "ja" ) )
        waitValUserText.setFont( MapleFonts.subTitleFont_p( ) );
      else
        waitValUserText.setFont( MapleFonts.subTitleFont( ) );

    // mainPanel wraps mainPanel2, giving an etched outer border around 10 pixels of empty padding.
    // mainPanel is the unit that displayTree places in this panel.
    mainPanel = new JPanel(new BorderLayout(),true);
	mainPanel2 = new JPanel(new BorderLayout());
    deviceLabel = new JLabel( "" );
    deviceLabel.setForeground( Color.black );
    deviceLabel.setFont( MapleFonts.textFont( ) );

    wakeDevice = new JCheckBox( rbTranslatedText.getString( "wakeDevice" ), false );

    JPanel topPanel = new JPanel( new BorderLayout( ) );
    topPanel.add( HelpTextArea, BorderLayout.NORTH );
    topPanel.add( deviceLabel, BorderLayout.CENTER );
    topPanel.add( wakeDevice, BorderLayout.SOUTH );
	mainPanel2.add( topPanel, BorderLayout.NORTH );

    cfgTree = new XeTreePanel( );
    cfgTree.setCanSelectBranches( true );

	mainPanel2.add(cfgTree,BorderLayout.CENTER );

    JPanel bottomPanel = new JPanel( new BorderLayout( ) );
    loadTemplateBut = new JButton( rbTranslatedText.getString( "loadButton" ) );
      loadListener = new loadTemplateButtonListener( );
      loadTemplateBut.addActionListener( loadListener );
      loadTemplateBut.setEnabled( true );

	saveTemplateBut = new JButton( rbTranslatedText.getString( "saveButton" ) );
      saveListener = new saveTemplateButtonListener( );
      saveTemplateBut.addActionListener( saveListener );
      // Save starts disabled and is enabled only while the tree has at least one selection, as
      // checked in displayTree, redisplayTree and TreeCheckListener.
      saveTemplateBut.setEnabled( false );
    JPanel buttonPanel = new JPanel( new FlowLayout( ) );
      buttonPanel.add( loadTemplateBut );
      buttonPanel.add( saveTemplateBut );
      bottomPanel.add( buttonPanel, BorderLayout.SOUTH );

	mainPanel2.add(bottomPanel,BorderLayout.SOUTH);
    mainPanel.add( mainPanel2, BorderLayout.CENTER );

    mainPanel2.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
    mainPanel.setBorder( new EtchedBorder( ) );

	// Nothing is added to this panel here. displayWait, displayError and displayTree each later
	// replace all children with a single component at CENTER.
	setLayout( new BorderLayout( ) );
    getText( );
    invalidate( );
    validate( );
  }

  /** remove any existing components and display the wait
  */
  private void displayWait( boolean valUserMode )
  {
		// Clearing first keeps exactly one view (wait, error or tree) in the BorderLayout center.
		this.removeAll( );
		 if( !valUserMode )
	       this.add( waitText, BorderLayout.CENTER );
		 else
		   this.add( waitValUserText, BorderLayout.CENTER );
          this.invalidate( );
		  this.validate( );
          this.repaint( );
  }

  /** remove any existing components and display the error
  */
  private void displayError( )
  {
		this.removeAll();
        this.add( errorText, BorderLayout.CENTER );
        this.invalidate( );
        this.validate();
        this.repaint();
  }
  /** display the panel with the configuration tree and device label
  */
  private void displayTree( )
  {
    try
    {
      // Restores the wake checkbox from the model, so the earlier choice survives the panel being
      // rebuilt.
      boolean wasWakeChecked = groupCfgModel.getWakeDevice( );
        wakeDevice.setSelected( wasWakeChecked );

      this.removeAll( );
	  // Keys are item ids and values are prebuilt subtrees. Sorting the keys makes the display
	  // order independent of hash order: for example, keys "b" and "a" are attached as a, then b.
	  Hashtable ht = groupCfgModel.getXmlTreeRoots( );
	  DefaultMutableTreeNode theRoot = new DefaultMutableTreeNode( "root" );
		Enumeration e = ht.keys( );
		ObjectArraySorter mySorter = new ObjectArraySorter( e, new treeSortCompare( ) );
		Enumeration sortedEnum = mySorter.getSortedElements( );
		while( sortedEnum.hasMoreElements( ) )
		{
          String hmmoId = ( String )sortedEnum.nextElement( );
          DefaultMutableTreeNode hmmoRoot = ( DefaultMutableTreeNode )ht.get( hmmoId );
	      // DefaultMutableTreeNode.add detaches a node from its old parent, so each rebuild
	      // reattaches the same cached subtrees under a fresh synthetic root.
	      theRoot.add( hmmoRoot );
		}

 	  // Preselects the items recorded in the model's selection data.
 	  cfgTree.setRoot( theRoot, groupCfgModel.getSelectionData( ) );
      ToolTipManager.sharedInstance( ).registerComponent( cfgTree.getTree( ) );
      // The 30000 ms (30 s) dismiss delay is set on the shared ToolTipManager, so it applies to
      // every tooltip in the application, not just this tree.
      ToolTipManager.sharedInstance( ).setDismissDelay(30000);

       // Keeps Next and Save in step with the selection count as the user checks items.
       cfgTree.addItemListener( new TreeCheckListener( ) );

      // display the device label and refresh time
          GCTaskModel.GCDeviceInfo selectedDi = null;
          selectedDi = groupCfgModel.getSelectedDeviceInfo( );
          if( selectedDi != null )
          {
            // When the refresh time is null, ts stays empty and the label ends right after the
            // deviceLabel2 text.
            String ts = "";
            if( groupCfgModel.getRefreshTime( ) != null )
              ts = XeDateAndTime.getXeDateAndTime( groupCfgModel.getRefreshTime( ) );
            deviceLabel.setText( rbTranslatedText.getString( "deviceLabel1" ) + selectedDi.getDeviceName( ) + "  " + rbTranslatedText.getString( "deviceLabel2" ) + ts );
          }
          else
            deviceLabel.setText( rbTranslatedText.getString( "deviceLabel1" ) + "None" );

      this.add( mainPanel, BorderLayout.CENTER );
      this.invalidate( );
      this.validate( );
      this.repaint( );
    }
    catch( Throwable ex )
    {
      System.out.println( "Error showing tree " + ex );
      ex.printStackTrace( );
    }
    // This runs outside the try, so the button state is updated even when building the tree threw.
    // One or more selections allows Next and enables Save.
    if( cfgTree.getTree( ).getSelectionCount( ) > 0 )
    {
      nextButtonenabler.setConfigIsSelected( true );
      saveTemplateBut.setEnabled( true );
    }
    else
    {
      nextButtonenabler.setConfigIsSelected( false );
      saveTemplateBut.setEnabled( false );
    }
  }
  /** redisplay the tree and old selection data
  **/
  private void redisplayTree( String hmmo, Vector selections )
  {
    // Unlike displayTree, this neither clears the panel, restores the wake checkbox nor adds a
    // listener. It uses the given selections rather than the model's and only repaints, because
    // mainPanel is already on screen.
    try
    {
	  Hashtable ht = groupCfgModel.getXmlTreeRoots( );
	  DefaultMutableTreeNode theRoot = new DefaultMutableTreeNode( "root" );
		Enumeration e = ht.keys( );
		ObjectArraySorter mySorter = new ObjectArraySorter( e, new treeSortCompare( ) );
		Enumeration sortedEnum = mySorter.getSortedElements( );
		while( sortedEnum.hasMoreElements( ) )
		{
          String hmmoId = ( String )sortedEnum.nextElement( );
          DefaultMutableTreeNode hmmoRoot = ( DefaultMutableTreeNode )ht.get( hmmoId );
	      theRoot.add( hmmoRoot );
		}

      cfgTree.setRoot( theRoot, selections );
      // Expands the folders that hold selections, so restored choices are visible after the
      // refresh.
      cfgTree.expandSelectedFolders( );
      ToolTipManager.sharedInstance( ).registerComponent( cfgTree.getTree( ) );
      ToolTipManager.sharedInstance( ).setDismissDelay(30000);

      // display the device label and refresh time
          GCTaskModel.GCDeviceInfo selectedDi = null;
          selectedDi = groupCfgModel.getSelectedDeviceInfo( );
          if( selectedDi != null )
          {
            String ts = "";
            if( groupCfgModel.getRefreshTime( ) != null )
              ts = XeDateAndTime.getXeDateAndTime( groupCfgModel.getRefreshTime( ) );
            deviceLabel.setText( rbTranslatedText.getString( "deviceLabel1" ) + selectedDi.getDeviceName( ) + "  " + rbTranslatedText.getString( "deviceLabel2" ) + ts );
          }
          else
            deviceLabel.setText( rbTranslatedText.getString( "deviceLabel1" ) + "None" );

      this.repaint( );
    }
    catch( Throwable ex )
    {
      System.out.println( "Error showing tree " + ex );
      ex.printStackTrace( );
    }
    if( cfgTree.getTree( ).getSelectionCount( ) > 0 )
    {
      nextButtonenabler.setConfigIsSelected( true );
      saveTemplateBut.setEnabled( true );
    }
    else
    {
      nextButtonenabler.setConfigIsSelected( false );
      saveTemplateBut.setEnabled( false );
    }
  }

  public void setConfigurator( GroupConfigFunctionConfigurator cfg )
  {
    // Only the first call takes the model from the configurator; later calls keep using the cached
    // model.
    cfgTree.setEnabled( true );
    if( groupCfgModel == null )
      groupCfgModel = cfg.getDataObject( );

    if( groupCfgModel.getXmlTreeRoots( ) == null )
    {
      // go get tree information from device
      displayWait( false );
      this.invalidate( );
      this.validate( );
      // The request payload is [device key, mode]. The refresh path appends an item alias as a
      // third element.
      Vector v = new Vector( 1 );
      v.addElement( groupCfgModel.getSelectedDeviceKey( ) );
      v.addElement( new Integer( GCTaskModel.GET_MODE_ALL ) );
      NetClientSenderThread.setPreferredWaitTime( 2000 );
      // Stays true until eventOccurred handles the getTreeResponse. The request is asynchronous,
      // so this method returns while the wait view is still showing.
      nextButtonenabler.setIsGettingConfig( true );
      NetAutomationEventRequest getTreeRequest = new NetAutomationEventRequest( this, "compaq.ui.groupConfig.getTreeRequest", v );
      InterconnectEngine.maEngine.fireEvent( getTreeRequest );
    }

    else
	{
	  // tree already loaded: ask the device to validate the user
       displayWait( true );
       this.invalidate( );
	this.validate( );
	Vector v = new Vector( 2 );
      v.addElement( groupCfgModel.getSelectedDeviceKey( ) );
      v.addElement( new Integer( GCTaskModel.GET_MODE_VALIDATEUSER ) );
      NetClientSenderThread.setPreferredWaitTime( 2000 );
      nextButtonenabler.setIsGettingConfig( true );
      NetAutomationEventRequest getTreeRequest = new NetAutomationEventRequest( this, "compaq.ui.groupConfig.getTreeRequest", v );
      InterconnectEngine.maEngine.fireEvent( getTreeRequest );
	}
	// Called after the getting-config flag is set, so the adapter sees the waiting state.
	nextButtonenabler.checkButton( );
  }

  public Insets getInsets( )
  {
    return( new Insets( 10, 10, 10, 10 ) );
  }

  public void getText( )
  {
    HelpTextArea.setText( rbTranslatedText.getString( "helpText" ) );
	HelpTextArea.setPadBottom( true );
	waitText.setText( rbTranslatedText.getString( "waitText" ) );
	waitValUserText.setText( rbTranslatedText.getString( "waitValUserText" ) );

	this.invalidate( );
	this.validate( );
  }

  public Vector getSelections( )
  {
    // Returns null once destroy has cleared cfgTree.
    if( cfgTree != null )
      return( cfgTree.getSelectedVector( ) );
    else
      return( null );
  }

  public boolean getIsWakeDeviceSelected( )
  {
    if( wakeDevice != null )
      return( wakeDevice.isSelected( ) );
    else
      return( false );
  }


  public void setNextEnabler( GroupConfigP2ButtonAdapter adapter )
  {
  	nextButtonenabler = adapter;
  	// Re-evaluates the button as soon as the adapter is attached.
  	nextButtonenabler.checkButton( );
  }

  public void destroy( )
  {
    // Detaches everything and unregisters all three event sinks, so no later reply reaches a
    // destroyed panel.
    this.removeAll( );
    nextButtonenabler = null;
    if( cfgTree != null )
    {
      cfgTree.destroy( );
      cfgTree = null;
	}
	if( mainPanel2 != null )
	{
		mainPanel2.removeAll();
		mainPanel2 = null;
	}
	if( mainPanel != null )
	{
		mainPanel.removeAll();
		mainPanel = null;
	}
	loadTemplateBut.removeActionListener( loadListener );
	saveTemplateBut.removeActionListener( saveListener );
    InterconnectEngine.maEngine.removeEventSink( this, "compaq.ui.GroupConfig.getTreeResponse" );
    InterconnectEngine.maEngine.removeEventSink( this, "compaq.ui.groupConfig.editHmmoRequest" );
    InterconnectEngine.maEngine.removeEventSink( this, "compaq.ui.groupConfig.refreshHmmoRequest" );
  }
  public void processFullTreeReq( AutomationEvent ae )
  {
		// The error text is chosen by fallback. For example, with code 5 in validate mode it tries
		// "treeErrorValUser5", then "treeError5", and finally "treeError0" + " code 5". Lookup
		// failures are swallowed at each step, so the next key is tried.
		GenericEvent ge = ( GenericEvent )ae;
		GCTaskModel rxData = ( GCTaskModel )ge.getData( );
		System.out.println("Got tree getresponse err "+rxData.getErrorCode() + " mode "+rxData.getRequestMode());
		   if( rxData.getErrorCode( ) != GCTaskModel.NO_ERROR )
          {
            String err1 = null;
            try
            {
              if( rxData.getRequestMode( ).intValue( ) == GCTaskModel.GET_MODE_VALIDATEUSER )
                err1 = rbTranslatedText.getString( "treeErrorValUser" + rxData.getErrorCode( ) );
            }
			catch( Throwable e )
			{
			}
            try
            {
			  if( err1 == null )
                err1 = rbTranslatedText.getString( "treeError" + rxData.getErrorCode( ) );
            }
			catch( Throwable e )
			{
			}
            if( err1 == null )
              err1 = rbTranslatedText.getString( "treeError0" ) + " code " + rxData.getErrorCode( );
            String treeErrorPost = "";
            // An unauthorized-user error gets a user-specific closing sentence; every other code
            // gets the generic one.
            if( rxData.getErrorCode( ) == GCTaskModel.ERR_UNAUTHORIZED_INXE )
              treeErrorPost = rbTranslatedText.getString( "treeErrorPostUser" );
            else
              treeErrorPost = rbTranslatedText.getString( "treeErrorPost" );

            // Any extra error detail from the device is placed between the message and the closing
            // sentence.
            if( rxData.getAddErrorStr( ) != null )
              errorText.setText( err1 + " " + rxData.getAddErrorStr( ) + ",  " + treeErrorPost );
            else
              errorText.setText( err1 + "  " + treeErrorPost );
            displayError( );

            return; // bail out
          } // if problems getting tree
          else  // got information
          {
            // A full fetch replaces the model's source data, tree roots and refresh time outright.
            if( rxData.getRequestMode( ).intValue( ) == GCTaskModel.GET_MODE_ALL )
            {
              groupCfgModel.setXmlSourceData( rxData.getXmlSourceData( ) );
              groupCfgModel.setXmlTreeRoots( rxData.getXmlTreeRoots( ) );
              groupCfgModel.setRefreshTime( rxData.getRefreshTime( ) );
            }
            else if( rxData.getRequestMode( ).intValue( ) == GCTaskModel.GET_MODE_VALIDATEUSER )
            {
			  // Validate mode only adds keys the model lacks, and entries already cached are kept.
			  // For example, model {A} and reply {A, B} leave A untouched and add B. The model's
			  // tables are changed in place.
			  Hashtable htTskSrc = groupCfgModel.getXmlTreeRoots( );
			  Hashtable htAgtSrc = rxData.getXmlTreeRoots( );
			  Enumeration keys = htAgtSrc.keys( );
			  while( keys.hasMoreElements( ) )
			  {
			    Object keyObj = keys.nextElement( );
				if( !htTskSrc.containsKey( keyObj ) )
					htTskSrc.put( keyObj, htAgtSrc.get( keyObj ) );
			  }
			  // The same add-missing-keys merge is applied to the source data.
			  htTskSrc = groupCfgModel.getXmlSourceData( );
			  htAgtSrc = rxData.getXmlSourceData( );
			  keys = htAgtSrc.keys( );
			  while( keys.hasMoreElements( ) )
			  {
			    Object keyObj = keys.nextElement( );
				if( !htTskSrc.containsKey( keyObj ) )
					htTskSrc.put( keyObj, htAgtSrc.get( keyObj ) );
			  }

            }
            // After the tree is shown, selections captured before an earlier refresh override the
            // model's selections.
            displayTree( );
		    // if we specified a valid set of selections, put them up
            if( curSelections != null )
              cfgTree.setSelectedVector( curSelections );
          }
  }
  /**
   * Replaces only one item's data. On an error, Next is disabled and the error view replaces the
   * tree. On success, the item's entry in both tables is removed and re-added only if the reply
   * holds it, so an item absent from the reply drops out of the tree.
   */
  public void processPartTreeReq( AutomationEvent ae, String curHmmo )
  {
        GenericEvent ge = ( GenericEvent )ae;
		GCTaskModel rxData = ( GCTaskModel )ge.getData( );
          if( rxData.getErrorCode( ) != GCTaskModel.NO_ERROR )
          {
            nextButtonenabler.setConfigIsSelected( false );
            String err1 = null;
            try
            {
              err1 = rbTranslatedText.getString( "treeError" + rxData.getErrorCode( ) );
            }
            catch( Throwable e )
            {
            }
            if( err1 == null )
              err1 = rbTranslatedText.getString( "treeError0" ) + " code " + rxData.getErrorCode( );
            String treeErrorPost = rbTranslatedText.getString( "treeErrorPost" );
            errorText.setText( err1 + "  " + treeErrorPost );
            displayError( );
            return; // bail out
          } // if problems getting tree
          else  // got information
          {
            int refreshError = GCTaskModel.NO_ERROR;

            try
            {
              // pluck out the data from the tree
              if( groupCfgModel.getXmlSourceData( ) != null &&
                  groupCfgModel.getXmlTreeRoots( )!= null )
              {
                // replace the source data
                groupCfgModel.getXmlSourceData( ).remove( curHmmo );
                Object o1 = rxData.getXmlSourceData( ).get( curHmmo );
                if( o1 != null )
                  groupCfgModel.getXmlSourceData( ).put( curHmmo, o1 );

                groupCfgModel.getXmlTreeRoots( ).remove( curHmmo );
                o1 = rxData.getXmlTreeRoots( ).get( curHmmo );
                if( o1 != null )
                  groupCfgModel.getXmlTreeRoots( ).put( curHmmo, o1 );
                // The refresh time shown in the label becomes the time of this single-item reply.
                groupCfgModel.setRefreshTime( rxData.getRefreshTime( ) );
              } // if saved data went ok
              else
              {
                System.out.println( "error data is " + groupCfgModel.getXmlSourceData( ) +
                                    " old roots " + groupCfgModel.getXmlTreeRoots( ) );
                refreshError = GCTaskModel.ERR_UNKNOWN;
              }

              // Redraws with the selections captured before the request, so the user's checks
              // survive the refresh.
              redisplayTree( curHmmo, curSelections );
            }
            catch( Exception ex )
            {
              // Exceptions are only printed, and the displayed tree is left as it was.
              System.out.println( "ERROR " + ex );
            }

          } // if request for tree came back without an error
  }


  public void eventOccurred( AutomationEvent ae )
  {
    GenericEvent ge = ( GenericEvent )ae;

    // The three checks are independent ifs, and each acts on its own message id.
    if( ge.getRegisteredMessageId( ).equals( "compaq.ui.GroupConfig.getTreeResponse" ) )
    {
		processFullTreeReq(ae);
      // Cleared after processing, including when an error view was shown.
      nextButtonenabler.setIsGettingConfig( false );

    } // if getTreeResponse

    // user clicked on edit from the spawned hmmo menu
    if( ge.getRegisteredMessageId( ).equals( "compaq.ui.groupConfig.editHmmoRequest" ) )
    {
	GroupConfigTreeData tmpData = ( GroupConfigTreeData )ge.getData( );
      // Opens the item's edit URL in a browser window named "editHmmo".
      WbemApplet.openUrl( tmpData.getEditUrl( ), "editHmmo" );
    }

    if( ge.getRegisteredMessageId( ).equals( "compaq.ui.groupConfig.refreshHmmoRequest" ) )
    {
	  GroupConfigTreeData tmpData = ( GroupConfigTreeData )ge.getData( );
      // disable menu listening plus main buttons
      curSelections = getSelections( );
      Vector v = new Vector( 1 );
      v.addElement( groupCfgModel.getSelectedDeviceKey( ) );
      v.addElement( new Integer( GCTaskModel.GET_MODE_SINGLE_HMMO ) );
      v.addElement( tmpData.getHmmoAlias( ) );
      NetAutomationEventRequest getTreeRequest = new NetAutomationEventRequest( this, "compaq.ui.groupConfig.getTreeRequest", v );

      setCursor( waitCursor );
      nextButtonenabler.setWaitingRefresh( true );
      nextButtonenabler.setIsGettingConfig( true );
      GenericEvent treeGE;
      // Tree controls are disabled while this thread waits. Their previous states are kept so
      // restoreAll can put them back.
      Vector savedBtnStates = WbemApplet.saveAndDisableAll( cfgTree );
      // Unlike setConfigurator, this is synchronous and blocks for up to 30000 ms (30 s) waiting
      // for the reply.
      AutomationEvent treeAE = InterconnectEngine.maEngine.waitForEvent( getTreeRequest, 30000 );
      treeGE = ( GenericEvent )treeAE;
	processPartTreeReq( treeGE, tmpData.getHmmoAlias( ) );
	WbemApplet.restoreAll( cfgTree, savedBtnStates );

      // Clears the waiting flags and the wait cursor set before the request.
      nextButtonenabler.setWaitingRefresh( false );
      nextButtonenabler.setIsGettingConfig( false );
      setCursor( defCursor );
    }

  }
  public void setEvents( ) {} // Implemented to satisfy Event Interface
  /**
   * Walks up the component hierarchy from mainPanel to the enclosing Frame, which owns the
   * SaveTemplate dialog. The dialog is given the current selections, and the tree controls are
   * disabled while it is open.
   */
  class saveTemplateButtonListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae )
    {
	  Component c = mainPanel.getParent();
	  while( !( c instanceof Frame ) )
	  {
	    c = c.getParent();
	  }
	  Frame f = ( Frame )c;

 	  Vector savedBtnStates = WbemApplet.saveAndDisableAll( cfgTree );

	  new SaveTemplate( f, getSelections( ) );

	  WbemApplet.restoreAll( cfgTree, savedBtnStates );
      // Re-evaluates Next after the dialog closes and the tree states are restored.
      nextButtonenabler.checkButton( );
    }
  }
  /**
   * Opens LoadTemplate owned by the enclosing Frame and applies its selections only when the
   * dialog reports OK and returns a non-null vector.
   */
  class loadTemplateButtonListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae )
    {
		Component c = mainPanel.getParent();
		while( !( c instanceof Frame ) )
		{
	   	 c = c.getParent();
		}
		Frame f = ( Frame )c;

		Vector savedBtnStates = WbemApplet.saveAndDisableAll( cfgTree );

    	// Repaints the whole frame before the dialog opens, so the disabled controls are drawn in
    	// their current state.
    	Graphics g = f.getGraphics();
	    f.paintAll( g );
    	g.dispose();

		LoadTemplate loadDlg = new LoadTemplate( f );

    	 if( loadDlg.getOKState( ) )
    	 {
	       Vector selections = loadDlg.getLoadedSelections( );
    	     if( selections != null )
    	       cfgTree.setSelectedVector( selections );
    	 }
		WbemApplet.restoreAll( cfgTree, savedBtnStates );
     // Loaded selections may change what is checked, so the Next button is re-evaluated.
     nextButtonenabler.checkButton( );
    }
  }

    /**
     * Applies the same rule as displayTree on every item change. A missing tree counts as no
     * selection and disables both Next and Save.
     */
    public class TreeCheckListener implements ItemListener
    {
        public void itemStateChanged( ItemEvent iE )
        {
            if( cfgTree != null && cfgTree.getTree( ) != null )
            {
              if( cfgTree.getTree( ).getSelectionCount( ) > 0 )
              {
                nextButtonenabler.setConfigIsSelected( true );
                saveTemplateBut.setEnabled( true );
              }
              else
              {
                nextButtonenabler.setConfigIsSelected( false );
                saveTemplateBut.setEnabled( false );
              }
            }
            else
            {
              nextButtonenabler.setConfigIsSelected( false );
              saveTemplateBut.setEnabled( false );
            }

        }
    }
	/**
	 * String keys are ordered by String.compareTo, which is case-sensitive, so "B" sorts before
	 * "a". Any pair that is not two Strings returns -1.
	 */
	public class treeSortCompare implements ObjectArraySorter.SorterCompare
	{
		public int compare( Object object1, Object object2 )
		{
			if( object1 instanceof String && object2 instanceof String )
			{
         // return a positive number if item1 is greater than item2 in the sort order
         // return a negative number if item2 is greater than item1 if sort order
        // return zero if both items are equal
				return( ((String)object1).compareTo((String) object2));
			}
			else
			return( -1 );
		}
	}

}
