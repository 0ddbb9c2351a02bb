/*
 * Abstract Swing panel that lets the user build a list of range criteria, one entry per mode such
 * as "greater than", "between" or "less than". Subclasses supply the input panel, label and
 * data-model object for each mode. The top panel shows one radio-button row per mode, and only the
 * chosen row's fields are enabled. The lower panel holds the range list and its Add, Remove, OK
 * and Cancel buttons. Constructors call init() before building the UI, and the top panel must be
 * built before getSelPanel, because loadString writes to the border the top panel creates. The
 * tpSelection field links the radio buttons, field clicks, list double-clicks and Add.
 */
package compaq.ui.SelectRange;

import compaq.ui.Utility.MapleFonts;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

public abstract class SelectRange extends WbemPanel
{
	/**
	 * These label strings are static and not final, so loadString overwrites them for every
	 * instance of the class, not just the one being built.
	 */
	protected static String START_TEXT   = "From:";
	protected static String END_TEXT     = "To:";
	protected static String GREATER_TEXT = "Selection     >";
	protected static String LESS_TEXT    = "Selection     <";
	protected static String RL_TEXT      = "Range List: (entries are logically OR'ed)";
	protected static String ADD_TEXT     = "Add";
	protected static String MODIFY_TEXT  = "Modify";
	protected static String REMOVE_TEXT  = "Remove";
	protected static String OK_TEXT      = "OK";
	protected static String CANCEL_TEXT  = "Cancel";
	protected static String HELP_TEXT    = "Help";

	/**
	 * The mode tokens CMD_GT through CMD_LT2 equal the literals set on the radio buttons in
	 * getTopPanel and compared in TopPanelJRListener; the other tokens go to SRListener.
	 */
	protected static final String CMD_ADD    = "ADD";
	protected static final String CMD_REMOVE = "REMOVE";
	protected static final String CMD_OK     = "OK";
	protected static final String CMD_CANCEL = "CANCEL";
	protected static final String CMD_HELP   = "HELP";
	protected static final String CMD_GT     = "GT";
	protected static final String CMD_RG     = "RG";
	protected static final String CMD_LT     = "LT";
	protected static final String CMD_GT2    = "GT2";
	protected static final String CMD_LT2    = "LT2";

	protected Color bColor = Color.lightGray;
	/**
	 * Stays null until getRLPanel runs; setListModel can later replace it through a cast.
	 */
	protected DefaultListModel rdm = null;
	protected JList rList;
	
	/**
	 * gtPanel, ltPanel, gt2Panel and lt2Panel come from the subclass and may be null; rgPanel
	 * comes from getSEPanel.
	 */
	private WbemPanel gtPanel;
	private WbemPanel rgPanel;
	private WbemPanel ltPanel;
	WbemPanel gt2Panel;
	WbemPanel lt2Panel;

	/**
	 * sjr1 to sjr5 are the GT, RG, LT, LT2 and GT2 buttons. sjr4 and sjr5 are created only when
	 * their panels exist, and the single-row layout creates none of them.
	 */
	private JRadioButton sjr1;
	private JRadioButton sjr2;
	private JRadioButton sjr3;
	private JRadioButton sjr4;
	private JRadioButton sjr5;
	private JButton OKButton=null;

	private ButtonGroup ChoicePanel_tp;
	/**
	 * Mode of the currently enabled row. addAction passes it to getDMInstance, and selectComponent
	 * compares against it to skip reselecting.
	 */
	private int tpSelection=BaseSRDataModel.BETWEEN_RANGE_OPTION;
	
	String language = "en";
	String myTitleExt="";
	/**
	 * Created by getTopPanel or getSpecialTopPanel; loadString and setTitleLocalized write the
	 * title into it.
	 */
	TitledBorder myTitleBorder=null;
	
	/**
	 * Prefixes t with the localized title for the last loaded language. t is stored so a later
	 * loadString keeps the suffix. The border is updated only if a top panel has already been
	 * built.
	 */
	public void setTitleLocalized(String t){
		
		String myTitle=msgSelectRange.getString(msgSelectRange.SELECT_RANGE_TITLE,language)+""+t;
		myTitleExt=t;
		if(myTitleBorder!=null){
			myTitleBorder.setTitle(myTitle);
		}
	}
	
	/**
	 * Reads language from the applet, then rewrites the border title and every static label.
	 * myTitleBorder must already exist, which setDefaultUI guarantees by adding the top panel
	 * before calling getSelPanel.
	 */
	private void loadString(){
		
		language = WbemApplet.getLanguage();

		myTitleBorder.setTitle(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_TITLE,language)+""+myTitleExt);		
		START_TEXT   = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_START,language);
		END_TEXT     = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_END,language);
		GREATER_TEXT = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_GREATER,language);
		LESS_TEXT    = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_LESS,language);
		RL_TEXT      = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_RL,language);
		ADD_TEXT     = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_ADD,language);
		MODIFY_TEXT  = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_MODIFY,language);
		REMOVE_TEXT  = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_REMOVE,language);
		OK_TEXT      = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_OK,language);
		CANCEL_TEXT  = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_CANCEL,language);
		HELP_TEXT    = msgSelectRange.getString(msgSelectRange.SELECT_RANGE_HELP,language);
		
	} 
	
	/**
	 * init() runs first because setDefaultUI immediately calls the abstract getters. This title is
	 * looked up with the initial "en" language unless init changed it, and loadString later
	 * replaces it using the applet language.
	 */
	public SelectRange()
	{
  		init();
		String title = new String(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_TITLE,language));
		setDefaultUI(title);
	}
	
	/**
	 * myTitleExt is set before setDefaultUI so that the loadString call inside getSelPanel keeps
	 * the suffix.
	 */
	public SelectRange(String titleExt)
	{
  		init();
  		myTitleExt=titleExt;
  		
  		language = WbemApplet.getLanguage();
		String title = new String(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_TITLE,language)+""+titleExt);
		setDefaultUI(title);
	}
	
	/**
	 * Rebuilds both panels through setDefaultUI. getRLPanel creates a new list model during that
	 * rebuild, so entries in the previous list are not in the new one.
	 */
	public void setUITitle(String titleExt) {
		language = WbemApplet.getLanguage();		
		myTitleExt=titleExt;
		String title = new String(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_TITLE,language)+""+titleExt);
		setDefaultUI(title);	
	}
	
	/**
	 * getDMInstance must return a BaseSRDataModel, since addAction casts its result. Each optional
	 * panel getter may return null to drop its row; when all four return null, the single-row
	 * layout is used.
	 */
	protected abstract void init();
	protected abstract void setSRModel(SRModel sm);
	protected abstract SRModel getSRModel();
	protected abstract WbemPanel getSEPanel(String title);
	protected abstract String getSELabel();
	protected abstract WbemPanel getGTPanel();
	protected abstract String getGTLabel();
	protected abstract WbemPanel getLTPanel();
	protected abstract String getLTLabel();
	protected abstract WbemPanel getGT2Panel();
	protected abstract String getGT2Label();
	protected abstract WbemPanel getLT2Panel();
	protected abstract String getLT2Label();
	protected abstract void setDMSelection(Object obj);
	protected abstract Object getDMInstance( int mode );
	protected abstract void performOKAction();
	protected abstract void performCancelAction();
	protected abstract void performHelpAction();

	
	/**
	 * Order matters: getTopPanel creates myTitleBorder, and loadString, called from getSelPanel,
	 * dereferences it.
	 */
	protected void setDefaultUI( String title )
	{
		setLayout(new BorderLayout());
		add(getTopPanel( title ),"North");
		add(getSelPanel(),"Center");
	}
	
	
	/**
	 * Rows for GT, RG and LT are added unconditionally once any optional panel exists. A subclass
	 * that supplies LT2 or GT2 must therefore also supply GT and LT panels.
	 */
	protected WbemPanel getTopPanel( String title )
	{
		gtPanel = getGTPanel();
		ltPanel = getLTPanel(); 
		gt2Panel = getGT2Panel(); 
		lt2Panel = getLT2Panel(); 
		if ( gtPanel == null && (ltPanel == null & gt2Panel == null) && lt2Panel == null )
		{
			return getSpecialTopPanel( title );
		}
	
		WbemPanel topPanel = new WbemPanel()
		{
		   // Width is fixed at 550. Height is 120 for three rows and 200 when an LT2 or GT2 row is
		   // present.
		   public Dimension getPreferredSize() {
		     Dimension d;
		     if (gt2Panel == null && lt2Panel == null) {
		       d = new Dimension(550, 120);
		     } else {
		       d = new Dimension(550, 200);
		     }
		     return d;
		   }
		};
		myTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(),title);
		topPanel.setBorder(myTitleBorder);	
		
		GridBagLayout gridBag = new GridBagLayout();
		topPanel.setLayout( gridBag );
	
		// Labels sit in column 0 with weight 0.05 and fields in column 1 with weight 1.0, so the
		// fields take nearly all extra width. gridy is changed before each setConstraints call;
		// GridBagLayout stores a copy, so reusing these objects is fine.
		GridBagConstraints labelGrid = new GridBagConstraints();
		GridBagConstraints textGrid = new GridBagConstraints();
		labelGrid.gridx = 0;
		labelGrid.gridy = 0;
		labelGrid.weightx = 0.05;
		labelGrid.anchor = GridBagConstraints.WEST;
		textGrid.weightx = 1.0;
		textGrid.gridwidth = 1;
		textGrid.anchor = GridBagConstraints.WEST;
		
		
		// start row 0
		WbemPanel labelPanel;
		
		TopPanelJRListener jHandle = new TopPanelJRListener();
		
		// The fixed 14x20 preferred size keeps the button narrow beside its label.
		sjr1 = new JRadioButton()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension( 14, 20 );
			}
		};
		labelPanel = getRadioPanel(sjr1, getGTLabel());
		gridBag.setConstraints( labelPanel, labelGrid);
		topPanel.add( labelPanel );
		// Wires the labels and text fields inside the GT panel so that a released click or focus
		// on them selects GREATER_THAN_OPTION through selectComponent.
		setupSCListener( gtPanel, BaseSRDataModel.GREATER_THAN_OPTION );
		sjr1.setActionCommand( "GT" );
		sjr1.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 0;
		gridBag.setConstraints( gtPanel, textGrid);
		topPanel.add( gtPanel );

	
		// row 1
		rgPanel = getSEPanel( title );
		labelGrid.gridx = 0;
		labelGrid.gridy = 1;
		
		sjr2 = new JRadioButton()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension( 14, 20 );
			}
		};
		labelPanel = getRadioPanel(sjr2, getSELabel());
		gridBag.setConstraints( labelPanel, labelGrid);
		topPanel.add( labelPanel );
		setupSCListener( rgPanel, BaseSRDataModel.BETWEEN_RANGE_OPTION );
		sjr2.setActionCommand( "RG" );
		sjr2.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 1;
		gridBag.setConstraints( rgPanel, textGrid);
		topPanel.add( rgPanel );

		// row 2
		labelGrid.gridx = 0;
		labelGrid.gridy = 2;
		sjr3 = new JRadioButton()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension( 14, 20 );
			}
		};
		labelPanel = getRadioPanel(sjr3, getLTLabel());
		gridBag.setConstraints( labelPanel, labelGrid);
		topPanel.add( labelPanel );
		setupSCListener( ltPanel, BaseSRDataModel.LESS_THAN_OPTION );
		sjr3.setActionCommand( "LT" );
		sjr3.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 2;
		gridBag.setConstraints( ltPanel, textGrid);
		topPanel.add( ltPanel );

		// row 3
		if ( lt2Panel != null )
		{
			// This row and sjr4 exist only when the subclass supplies lt2Panel; otherwise sjr4
			// stays null.
			labelGrid.gridx = 0;
			labelGrid.gridy = 3;
			sjr4 = new JRadioButton()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension( 14, 20 );
				}
			};
			labelPanel = getRadioPanel(sjr4, getLT2Label());
			gridBag.setConstraints( labelPanel, labelGrid);
			topPanel.add( labelPanel );
			setupSCListener( lt2Panel, BaseSRDataModel.LESS_THAN_OPTION2 );
			sjr4.setActionCommand( "LT2" );
			sjr4.addActionListener(jHandle);
			textGrid.gridx = 1;
			textGrid.gridy = 3;
			gridBag.setConstraints( lt2Panel, textGrid);
			topPanel.add( lt2Panel );
		}

		// row 3 or 4, depending on whether the LT2 row exists
		if ( gt2Panel != null )
		{
			// GT2 takes row 4 when LT2 occupies row 3, and row 3 otherwise, so no empty row
			// appears. For example, with only gt2Panel present, GT2 sits directly under LT.
			labelGrid.gridx = 0;
			if ( lt2Panel != null )
				labelGrid.gridy = 4;
			else
				labelGrid.gridy = 3;
				
			sjr5 = new JRadioButton()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension( 14, 20 );
				}
			};
			labelPanel = getRadioPanel(sjr5, getGT2Label());
			gridBag.setConstraints( labelPanel, labelGrid);
			topPanel.add( labelPanel );
			setupSCListener( gt2Panel, BaseSRDataModel.GREATER_THAN_OPTION2 );
			sjr5.setActionCommand( "GT2" );
			sjr5.addActionListener(jHandle);
			textGrid.gridx = 1;
			if ( lt2Panel != null )
				textGrid.gridy = 4;
			else
				textGrid.gridy = 3;
			gridBag.setConstraints( gt2Panel, textGrid);
			topPanel.add( gt2Panel );
		}

		// The group makes the radio buttons mutually exclusive; only the buttons that were created
		// are added to it.
		ChoicePanel_tp = new ButtonGroup();
		ChoicePanel_tp.add(sjr1);
		ChoicePanel_tp.add(sjr2);
		ChoicePanel_tp.add(sjr3);
		if ( lt2Panel != null )
			ChoicePanel_tp.add(sjr4);
		if ( gt2Panel != null )
			ChoicePanel_tp.add(sjr5);
		// setSelected changes the button model without firing an action event. That is why the
		// rows are enabled and disabled directly here and tpSelection is set explicitly, rather
		// than through TopPanelJRListener.
		ButtonModel tb = sjr2.getModel();
		ChoicePanel_tp.setSelected(tb, true);
		disableTPPortion(gtPanel);
		disableTPPortion(ltPanel);
		if ( lt2Panel != null )
			disableTPPortion(lt2Panel);
		if ( gt2Panel != null )
			disableTPPortion(gt2Panel);
		enableTPPortion(rgPanel);
		
		this.tpSelection = BaseSRDataModel.BETWEEN_RANGE_OPTION;    
		
		return topPanel;
	}
	
	/**
	 * Shows only the range row, with a plain label and no radio buttons or ButtonGroup.
	 * tpSelection is fixed at BETWEEN_RANGE_OPTION, so Add always requests a range model.
	 */
	protected WbemPanel getSpecialTopPanel( String title )
	{
		WbemPanel topPanel = new WbemPanel()
		{
		   public Dimension getPreferredSize() {
		     return new Dimension(550, 70);
		   }
		};

		myTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(),title);
		topPanel.setBorder(myTitleBorder);	
		GridBagLayout gridBag = new GridBagLayout();
		topPanel.setLayout( gridBag );
	
		GridBagConstraints labelGrid = new GridBagConstraints();
		GridBagConstraints textGrid = new GridBagConstraints();
		labelGrid.gridx = 0;
		labelGrid.gridy = 0;
		labelGrid.weightx = 0.05;
		labelGrid.anchor = GridBagConstraints.WEST;
		textGrid.weightx = 1.0;
		textGrid.gridwidth = 1;
		textGrid.gridx = 1;
		textGrid.gridy = 0;
		textGrid.anchor = GridBagConstraints.WEST;
		
		WbemPanel labelPanel;

		// single range row, no radio buttons
		labelPanel = getLabelPanel(getSELabel());
		gridBag.setConstraints( labelPanel, labelGrid);
		topPanel.add( labelPanel );
		rgPanel = getSEPanel( title );
		gridBag.setConstraints( rgPanel, textGrid);
		topPanel.add( rgPanel );

		this.tpSelection = BaseSRDataModel.BETWEEN_RANGE_OPTION;    
		return topPanel;
	}

	/**
	 * Returns a 160x25 holder with the radio button followed by its label, laid out left to right.
	 */
	private WbemPanel getRadioPanel(JRadioButton jr, String textLabel)
	{
		WbemPanel tPanel = new WbemPanel()
		{
		   public Dimension getPreferredSize() {
		     return new Dimension(160, 25);
		   }
		};
		tPanel.setLayout(new GridLayout(1,1));
		tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tPanel.add(jr);
		JLabel tl = getFWLabel(textLabel);
		tPanel.add(tl);
		return tPanel;
	}
		
	
	/**
	 * Returns a 120x25 holder with just the label; the single-row layout uses it in place of a
	 * radio panel.
	 */
	private WbemPanel getLabelPanel(String textLabel)
	{
		WbemPanel tPanel = new WbemPanel()
		{
		   public Dimension getPreferredSize()
		   {
		     return new Dimension(120, 25);
		   }
		};
		tPanel.setLayout(new GridLayout(1,1));
		tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel tl = getFWLabel(textLabel);
		tPanel.add(tl);
		return tPanel;
	}
		
	/**
	 * Gets selection string vector.
	 * @return selection string vector
	 */
	public Vector getSelectionStringList()
	{
		// Returns the toString of each entry in list order. Before the list model exists, or when
		// the list is empty, the vector is empty.
		Vector svl = new Vector(1);
		if ( rdm != null )
		{
			int count = rdm.getSize();
			Object o = null;
			for ( int i = 0; i < count; i++ )
			{
				o = rdm.getElementAt( i );
				svl.addElement( o.toString() );
			}
		}
		return svl;
	}
	
	/**
		 * This method returns insets (space surrounding panel).
		 */
	public Insets getInsets()
	{
			// Returns fixed 5-pixel insets on every side, ignoring any insets a border would
			// otherwise contribute.
			return new Insets( 5, 5, 5, 5 );
	}
	
	protected JLabel getFWLabel( String text )
	{
		Font f;
		// Japanese uses the controlFont_p variant and every other language uses controlFont. The
		// label text is always black.
		if (WbemApplet.getLanguage().equals("ja"))
			f = MapleFonts.controlFont_p();
		else
			f = MapleFonts.controlFont();
		FontMetrics fm = getFontMetrics( f );
		fm.stringWidth(text);
		JLabel jl = new JLabel( text );
		jl.setFont(f);
		jl.setForeground(Color.black);
		return jl;
	}	
	
	
	protected WbemPanel getSelPanel()
	{
		// loadString must run before the label and buttons below are created, so they pick up the
		// localized text.
		loadString();
		WbemPanel selPanel = new WbemPanel();
		selPanel.setLayout(new BorderLayout());
		JLabel rsText = new JLabel( RL_TEXT );
		selPanel.add(rsText,"North");
		selPanel.add(getRLPanel(),"Center");
		selPanel.add(getCBPanel(),"East");
		return selPanel;
	}
	
	/**
	 * Stacks Add, Remove, OK and Cancel in one 120-wide column, with each button filling the
	 * column horizontally.
	 */
	protected WbemPanel getCBPanel()
	{
		WbemPanel cb = new WbemPanel()
		{
		   public Dimension getPreferredSize() {
		     return new Dimension(120, 200);
		   }
		};

		cb.setLayout(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.insets = new Insets(2, 2, 2, 2);
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.gridwidth = 1;
		SRListener cbl = new SRListener();
	
		gb.gridx = 0;
		gb.gridy = 0;
    	cb.add(getCBElement( ADD_TEXT, CMD_ADD, cbl ), gb);
    	gb.gridy = 1;
    	cb.add(getCBElement( REMOVE_TEXT, CMD_REMOVE, cbl ), gb);
		gb.gridy = 2;
    	OKButton = getCBElement( OK_TEXT, CMD_OK, cbl );
    	cb.add(OKButton, gb);
		// getSelPanel calls getRLPanel just before this, which creates a fresh empty model. On a
		// normal build, OK therefore starts disabled until the first Add.
		if( rdm!=null && rdm.getSize() > 0)
		{
			OKButton.setEnabled(true);
		}
		else
		{
			OKButton.setEnabled(false);
		}
    	gb.gridy = 3;
    	cb.add(getCBElement(CANCEL_TEXT, CMD_CANCEL, cbl), gb);
		return cb;
	}
	
	/**
	 * Changes the OK button's state only when it differs from val.
	 */
	protected void setOKButton(boolean val)
	{
		// Requires getCBPanel to have run, since OKButton is null until then.
		if( OKButton.isEnabled()!=val )
		{
			OKButton.setEnabled(val);
		}
	}
	
	protected JButton getCBElement( String text, String cmdToken, SRListener sl )
	{
		// Every button is 100x25; its command token is what SRListener dispatches on.
		JButton cbButton = new JButton( text )
		{
		   public Dimension getPreferredSize() {
		     return new Dimension(100, 25);
		   }
		};
		
		cbButton.setActionCommand( cmdToken );
		cbButton.addActionListener( sl );
		return cbButton;
	}
	
    class SRListener implements ActionListener {
       /**
        * Dispatches on the command string; any command not listed here is ignored.
        */
       public void actionPerformed( ActionEvent e ) {
       	if ( e.getActionCommand().equals( CMD_ADD ))
       		addAction();
       	else
    	if ( e.getActionCommand().equals( CMD_REMOVE ))
      		removeAction();
      	else
      	if ( e.getActionCommand().equals( CMD_OK ))
      		performOKAction();
      	else
      	if ( e.getActionCommand().equals( CMD_CANCEL ))
      		performCancelAction();
      	else
      	if ( e.getActionCommand().equals( CMD_HELP ))
      		performHelpAction();	      		
    	}
  	}
	
	protected JScrollPane getRLPanel()
	{
		// Each call creates a new list and model and replaces rdm, dropping any earlier entries.
		rList = new JList();
		rdm = new DefaultListModel();
		rList.setModel( rdm );
		rList.addMouseListener( new SRListListener( this ));
		return new JScrollPane( rList );
	}
	
	static class SRListListener extends MouseAdapter
	{
		final SelectRange selectRange;
		
		SRListListener( SelectRange selectRange )
		{ this.selectRange = selectRange; }
		
		public void mouseClicked( MouseEvent e )
		{
			// getClickCount grows within one click burst, so this fires on the second click and
			// again on each later click of the same burst.
			if (e.getClickCount() >= 2)
				selectRange.listSelectAction( e );
		}
	}
	
	protected void setListModel( ListModel lm )
	{
		// Nothing happens before the list exists. lm must be a DefaultListModel, because it is
		// cast after the JList has already switched to it.
		if ( rList != null )
		{
			rList.setModel( lm );
			rdm = ( DefaultListModel ) lm;
		}
	}
	
	protected ListModel getListModel()
	{
		return rdm;
	}


	private void listSelectAction(MouseEvent e)
	{
		// locationToIndex gives -1 for an empty list and otherwise the row nearest the point. The
		// entry goes to setDMSelection first so the subclass can fill its fields, and then the
		// matching radio button is clicked. Entries must be BaseSRDataModel instances; an unlisted
		// mode leaves the selection as it was.
		int index = rList.locationToIndex(e.getPoint());
		Object d = null;
		BaseSRDataModel bdm = null;
		if ( index != -1 )
		{
   			if (( d = rdm.getElementAt(index)) != null )
   			{
  				setDMSelection(d);
  				bdm = ( BaseSRDataModel ) d;
  				if ( bdm.getSelectedDataMode() == BaseSRDataModel.BETWEEN_RANGE_OPTION )
      				makeRGPanelAlive();
  				else
  				if ( bdm.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION )
  				{
      				makeGTPanelAlive();
  				}
  				else
  				if ( bdm.getSelectedDataMode() == BaseSRDataModel.LESS_THAN_OPTION )
      				makeLTPanelAlive();
  				else
  				if ( bdm.getSelectedDataMode() == BaseSRDataModel.LESS_THAN_OPTION2 )
      				makeLT2PanelAlive();
  				else
  				if ( bdm.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION2 )
      				makeGT2PanelAlive();
    		}
    	}
	}
	
	/**
	 * Returns tpSelection, the mode whose row is currently enabled.
	 */
	public int getChoiceSelected()
	{
		return this.tpSelection;
	}
	
	public void makeRGPanelAlive()
	{
		// doClick fires the radio button's action, so TopPanelJRListener does the enabling and
		// updates tpSelection. Without sjr2 (single-row layout) RG is already the only mode. The
		// others need their button to exist: sjr4 and sjr5 only exist when their panels do.
		if ( sjr2 == null )
			return;
		sjr2.grabFocus();
		sjr2.doClick();
	}
	
	public void makeGTPanelAlive()
	{
		// Clicks before focusing, the reverse of the RG and LT variants; either way the listener
		// has already run by the time doClick returns.
		sjr1.doClick();
		sjr1.grabFocus();
	}

	public void makeLTPanelAlive()
	{	
		sjr3.grabFocus();
		sjr3.doClick();
	}

	public void makeLT2PanelAlive()
	{
		sjr4.doClick();
  	sjr4.grabFocus();
	}
	
	public void makeGT2PanelAlive()
	{
		sjr5.doClick();
  	sjr5.grabFocus();
	}
	
	private void addAction()
	{
		// Builds a model from the active row's fields for the current mode. Each of the four
		// listed failure codes shows its message and returns without adding; any other code goes
		// on to the duplicate check.
		Object d = getDMInstance( this.tpSelection );
		BaseSRDataModel bdm = ( BaseSRDataModel ) d;
		int inputCheck = bdm.isInputValid();
		if ( inputCheck != BaseSRDataModel.INPUT_OK )
		{
			if ( inputCheck == BaseSRDataModel.INPUT_INVALID )
			{
				messageBox(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_INPUT_INVALID,language));
				return;
			}
			if ( inputCheck == BaseSRDataModel.RANGE_INVALID )
			{
				messageBox(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_RANGE_INVALID,language));
				return;
			}
			if ( inputCheck == BaseSRDataModel.FROM_FIELD_INVALID )
			{
				messageBox(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_FROM_INVALID,language));
				return;
			}
			if ( inputCheck == BaseSRDataModel.TO_FIELD_INVALID )
			{
				messageBox(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_TO_INVALID,language));
				return;
			}
		}
		int count = rdm.getSize();
		Object o = null;
		boolean matchedFlag = false;
		// Two entries count as duplicates when their toString values are equal. For example,
		// adding a second entry whose text matches an existing one shows the duplicate message and
		// leaves the list unchanged.
		for ( int i = 0; i < count; i++ )
		{
			o = rdm.getElementAt( i );
			if ( o != null && o.toString().equals( d.toString()))
			{  // this is a redundant one, skip adding ....
				matchedFlag = true;
				break;	
			}
		}
		
		if  ( matchedFlag != true )
			rdm.addElement( d );
		else
			messageBox(msgSelectRange.getString(msgSelectRange.SELECT_RANGE_ERROR_DUPLICATE,language));
		
		// Runs even after a duplicate, which is consistent: a duplicate can only exist in a
		// non-empty list.
		setOKButton( true );
	}
	
	public void messageBox(String message)
	{
		// An empty message shows nothing. Otherwise a modal error dialog with a localized title
		// blocks until it is dismissed.
		if (message.length() > 0)
			JOptionPane.showConfirmDialog(this,
	  		                            message,
	          		                    msgSelectRange.getString(msgSelectRange.SELECT_RANGE_ERROR,language),
	                  	                JOptionPane.DEFAULT_OPTION,
	                       		        JOptionPane.ERROR_MESSAGE);
	}
	
	private void removeAction()
	{
		int index = -1;
		// getSelectedIndex returns the lowest selected row. JList shifts its selection when rows
		// are removed, so the loop removes every selected entry one at a time until no selection
		// remains.
		while ( true )
		{
			index = rList.getSelectedIndex();
			if ( index != -1 )
				rdm.removeElementAt( index );
			else
				break;
		}
		// OK stays enabled only while at least one entry remains.
		setOKButton(rdm.getSize() != 0);
	
	}
	
	/**
	 * Walks every descendant of the row. Labels turn gray but stay enabled so their text remains
	 * readable. Text fields have their caret moved to the start before being disabled, so the
	 * beginning of each value stays visible. All other components are disabled.
	 */
	private void disableTPPortion(Container wp)
	{
		wp.setEnabled( false );
		if (wp == null )
			return;
		JLabel tl = null;
		String tx = null;
		Component comps[] = wp.getComponents();
		for(int i=0;i<comps.length;i++)
		{
			if(comps[i] instanceof  Container)
			{
				if(comps[i] instanceof  JLabel)
				{
					tl = (JLabel)comps[i];
					tx = tl.getText();
					tl.setForeground(Color.gray);
					tl.setText( tx );
					tl.setEnabled(true);
				}
				if ( comps[i] instanceof JTextField )
				{
					JTextField jtf = ( JTextField ) comps[i];
					jtf.setCaretPosition(0);
					jtf.setEnabled( false );
					jtf.updateUI();
				}
				else
					comps[i].setEnabled(false);
				disableTPPortion((Container)comps[i]);
			}
		}
	}
	/**
	 * Mirrors disableTPPortion: labels turn black and all fields are enabled, with the caret reset
	 * to the start after each field is enabled.
	 */
	private void enableTPPortion(Container wp)
	{
		wp.setEnabled( true );
		if (wp == null )
			return;
		JLabel tl = null;
		String tx = null;
		Component comps[] = wp.getComponents();
		for(int i=0;i<comps.length;i++)
		{
			if(comps[i] instanceof  Container)
			{
				if(comps[i] instanceof  JLabel)
				{
					tl = (JLabel)comps[i];
					tx = tl.getText();
					tl.setForeground(Color.black);
					tl.setText( tx );
					tl.setEnabled(true);
				}
				if ( comps[i] instanceof JTextField )
				{
					JTextField jtf = ( JTextField ) comps[i];
					jtf.setEnabled( true );
					jtf.setCaretPosition(0);
					jtf.updateUI();
				}
				else
					comps[i].setEnabled(true);
				enableTPPortion((Container)comps[i]);
			}
		}
	}
	/**
	 * Recurses through the panel, giving each label and text field a mouse listener and each text
	 * field a focus listener as well. Each recursion level creates its own listener pair carrying
	 * the same selId. Null panels are skipped.
	 */
	private void setupSCListener( Container wp, int selId )
	{
		if ( wp == null )
			return;
		SCListener scl = new SCListener( this, selId );
		SCFocusListener scf = new SCFocusListener( this, selId );
		Component comps[] = wp.getComponents();
		for(int i=0;i<comps.length;i++)
		{
			if(comps[i] instanceof  Container)
			{
				if(comps[i] instanceof  JLabel || comps[i] instanceof JTextField )
				{
					comps[i].addMouseListener( scl );
				}
				if ( comps[i] instanceof JTextField )
					comps[i].addFocusListener( scf );
				setupSCListener(( Container ) comps[i], selId );
			}
		}
	}
	
	static class SCListener extends MouseAdapter
	{
		private int selId;
		final SelectRange selectRange;
		
		public SCListener( SelectRange selectRange, int selId )
		{
			 this.selectRange = selectRange;
			 this.selId = 0;
			 this.selId = selId;
		}
		
		/**
		 * Reacts when the mouse button is released over the label or field.
		 */
		public void mouseReleased( MouseEvent e )
		{
			selectRange.selectComponent( selId );
		}
	}
	
	static class SCFocusListener extends FocusAdapter
	{
		private int selId;
		final SelectRange selectRange;
		
		public SCFocusListener( SelectRange selectRange, int selId )
		{
			 this.selectRange = selectRange;
			 this.selId = 0;
			 this.selId = selId;
		}
		
		/**
		 * Focus entering a field, whether by mouse or keyboard, selects that field's row.
		 */
		public void focusGained( FocusEvent e )	
		{
			selectRange.selectComponent( selId );
		}
	}
	
	private void selectComponent( int selId )
	{
		// Without this check, clicking inside the active row would click its radio button again,
		// rerun enableTPPortion and move the caret back to 0.
		if ( this.tpSelection == selId )
			return;
		switch ( selId )
		{
			case BaseSRDataModel.GREATER_THAN_OPTION:
				makeGTPanelAlive();
			break;
			case BaseSRDataModel.BETWEEN_RANGE_OPTION:
				makeRGPanelAlive();
			break;
			case BaseSRDataModel.LESS_THAN_OPTION:
				makeLTPanelAlive();
			break;
			case BaseSRDataModel.GREATER_THAN_OPTION2:
				makeGT2PanelAlive();
			break;
			case BaseSRDataModel.LESS_THAN_OPTION2:
				makeLT2PanelAlive();
			break;
			// Any unrecognized id falls back to the range row.
			default:
				makeRGPanelAlive();
			break;
		}
	}
   
  	class TopPanelJRListener implements ActionListener {
       /**
        * Each branch disables every other existing row, enables the chosen one and records its
        * mode in tpSelection. The LT2 and GT2 commands come only from sjr4 and sjr5, which exist
        * only when their panels do.
        */
       public void actionPerformed( ActionEvent e ) {
   		   if ( e.getActionCommand().equals( CMD_GT ))
   		   {
       		disableTPPortion(rgPanel);
       		disableTPPortion(ltPanel);
       		enableTPPortion(gtPanel);
       		if ( lt2Panel != null )
      			disableTPPortion(lt2Panel);
      		if ( gt2Panel != null )
      			disableTPPortion(gt2Panel);
  			tpSelection = BaseSRDataModel.GREATER_THAN_OPTION;
       	}
       	else 
       	if ( e.getActionCommand().equals( CMD_RG ))
       	{
       		disableTPPortion(gtPanel);
       		disableTPPortion(ltPanel);
       		enableTPPortion(rgPanel);
       		if ( lt2Panel != null )
      			disableTPPortion(lt2Panel);
      		if ( gt2Panel != null )
      			disableTPPortion(gt2Panel);
      		tpSelection = BaseSRDataModel.BETWEEN_RANGE_OPTION;	
       	}
       	else
       	if ( e.getActionCommand().equals( CMD_LT ))
       	{
	   		disableTPPortion(gtPanel);
	   		disableTPPortion(rgPanel);
	   		enableTPPortion(ltPanel);
      		if ( lt2Panel != null )
      			disableTPPortion(lt2Panel); 
      		if ( gt2Panel != null )
      			disableTPPortion(gt2Panel);
	   		tpSelection = BaseSRDataModel.LESS_THAN_OPTION;
       	}
       	else
       	if ( e.getActionCommand().equals( CMD_LT2 ))
       	{
	   		disableTPPortion(ltPanel);
	   		disableTPPortion(gtPanel);
	   		disableTPPortion(rgPanel);
      		if ( gt2Panel != null )
      			disableTPPortion(gt2Panel);
       		enableTPPortion(lt2Panel);
       		tpSelection = BaseSRDataModel.LESS_THAN_OPTION2;
   		}
   		else
       	if ( e.getActionCommand().equals( CMD_GT2 ))
       	{
	   		disableTPPortion(ltPanel);
	   		disableTPPortion(gtPanel);
	   		disableTPPortion(rgPanel);
      		if ( lt2Panel != null )
      			disableTPPortion(lt2Panel);
       		enableTPPortion(gt2Panel);
       		tpSelection = BaseSRDataModel.GREATER_THAN_OPTION2;
   		}
      }	
	}
	

	
}/* end of class */
