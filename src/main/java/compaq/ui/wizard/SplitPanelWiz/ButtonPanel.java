package compaq.ui.wizard.SplitPanelWiz;

import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.NavigationalEngine.NavigationalEngine;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationalEngineAdapter;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;
import compaq.ui.wizard.WizAdapter.WizAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button panel, which position is always on the south side of the
 * SplitPanelWizard. It uses a Flow Layout to layout its navigation buttons.
 *
 *
 */
public class ButtonPanel extends JPanel
{
	/**
	 * This object is the <WizPanel>, that creates the <ButtonPanel>.
	 */
	private Wiz TheWizPanel = null;

	/**
	 * This object is the <NavigationalEngine>, that holds all engine vector
	 * relevant data and functions.
	 */
	private NavigationalEngine m_Engine;

	/**
	 * Wires the navigation buttons to m_Engine. The setFinishAdapter, setSaveAsAdapter and
	 * setCancelAdapter methods only forward to this field, so they throw NullPointerException once
	 * destroy() has set it to null.
	 */
	private NavigationalEngineAdapter m_EngineAdapter;	

	/**
	 * This object is the <WizAdapter>, that handles the communication between
	 * this <ButtonPanel> and its <WizPanel>
	 */
	private WizAdapter m_WizAdapter;
	
	/**
	 * This object is the <EnableButtonAdapter>, that connects <TheRunVector>
	 * to this <ButtonPanel>
	 */
	private EnableButtonAdapter m_EnableButtonAdapter;

	/**
	 * The Next Button
	 */
	private JButton next;
	private JButton finish;
	private JButton saveAs;
	private JButton previous;
	private JButton cancel;
	private JButton help;

	private Image treeImageUp;
	private Image treeImageDown;
	private MB treeButton;

	/**
	 * Passes the <FinishAdapter> on to the <NavigationalEngineAdapter>.
	 */
	public void setFinishAdapter( FinishAdapter fA )
	{
		/* Set the Finish Adapter */
		m_EngineAdapter.setFinishAdapter( fA );
	}

	/**
	 * Visibly moves to the first page in the NavigationalEngine.
	 *
	 */
	public void showFirstPage()
	{
		// Forwards to the engine. Like every forwarding method here, this needs m_Engine, which
		// destroy() sets to null.
		m_Engine.showFirstPage();
	}

	/**
	 * Passes the save-as adapter on to the <NavigationalEngineAdapter>.
	 *
	 */
	public void setSaveAsAdapter( FinishAdapter sA )
	{
		m_EngineAdapter.setSaveAsAdapter( sA );
	}
	
	/**
	 * Passes the cancel adapter on to the <NavigationalEngineAdapter>.
	 *
	 */
	public void setCancelAdapter( FinishAdapter cAdapt )
	{
		m_EngineAdapter.setCancelAdapter( cAdapt );
	}

    /**
	 * getNavigationalEngine();
	 * <br>
	 * Returns the <NavigationalEngine> created by this <ButtonPanel>.
	 *
	 * @return a <NavigationalEngine>
	 *
	 */
	public NavigationalEngine getNavigationalEngine()
	{
		return m_Engine ;
	}

	/**
	 * Returns the <NavigationalEngineAdapter> created by this
	 * <ButtonPanel>.
	 *
	 */
	public NavigationalEngineAdapter getNavigationalEngineAdapter()
	{
		return m_EngineAdapter ;
	}

	public Point getSaveAsPosition()
	{
		// The Save As button must be showing on screen, or AWT throws
		// IllegalComponentStateException.
		return( saveAs.getLocationOnScreen() );
	}

	/**
	 * addParentInterview
	 * <br>
	 * Hands a parent interview on to the <NavigationalEngine>.
	 *
	 */
	public void addParentInterview(PanelInfo ob, String name )
	{
		m_Engine.addParentInterview( ob, name );
	}
	/**
	 * destroy
	 * <br>
	 * Garbage Collection
	 *
	 */
	public void destroy()
	{
		/* Destroy reference to Wiz Panel */
		TheWizPanel = null;

		/* Destroy m_EnableButtonAdapter Object */
		if( m_EnableButtonAdapter != null )
		{
			// Each part is destroyed once and its field nulled, so a second call to destroy() does
			// nothing more.
			m_EnableButtonAdapter.destroy();
			m_EnableButtonAdapter = null;
		}
	    	
		/* Destroy m_Engine Object */
		if( m_Engine != null )
		{
			m_Engine.destroy();
			m_Engine = null;
		}

		/* Destroy m_EngineAdapter Object */
		if( m_EngineAdapter != null )
		{
			m_EngineAdapter.destroy();
			m_EngineAdapter = null;
		}

		/* Destroy m_WizAdapter Object */
		if( m_WizAdapter != null )
		{
			m_WizAdapter.destroy();
			m_WizAdapter = null;
		}
	}

	/**
	 * Constructor
	 * Creates the buttons with English labels and lays them out in a
	 * flow layout.
	 *
	 * @param wizPanel Instance of the wizard that created this <ButtonPanel>
	 */
	public ButtonPanel(Wiz wizPanel, Image tImageU, Image tImageD, TheRunVector rv )
	{
		TheWizPanel = wizPanel;

		// FlowLayout centres the buttons in one row and wraps them onto further rows when the
		// panel is too narrow.
		setLayout(new FlowLayout() );
		setBackground(Color.lightGray);
		
		/* Create Our Buttons */
		next = new JButton("Next");
		finish = new JButton("Save");
		saveAs = new JButton("Save As");
		previous = new JButton("Previous");
		cancel = new JButton("Cancel");
		help = new JButton("Help");

		/* Add buttons to this container */
		add(previous);
		// The order of the add calls sets the left to right order of the buttons: Previous, Next,
		// Save, Save As, Cancel.
		add(next);		
		add(finish);
		add(saveAs);
		add(cancel);
		
		/* Create the WizAdapter */
		m_WizAdapter = new WizAdapter( wizPanel );
		
		/* Create the EnableButtonAdapter */
		m_EnableButtonAdapter = new EnableButtonAdapter( this );

		/* Create the NavigationalEngine */
		m_Engine = new NavigationalEngine( m_WizAdapter, m_EnableButtonAdapter, rv );

		/* Create the NavigationalEngineAdapter */
		m_EngineAdapter = new NavigationalEngineAdapter( m_Engine, next, previous, finish, saveAs, help, cancel );	
		
	}

	/**
	 * Constructor
	 * Creates the buttons with labels in the given language and lays them
	 * out in a flow layout.
	 *
	 * @param wizPanel Instance of the wizard that created this <ButtonPanel>
	 */
	public ButtonPanel(Wiz wizPanel, Image tImageU, Image tImageD, TheRunVector rv, String language )
	{
		TheWizPanel = wizPanel;

		setLayout(new FlowLayout() );
		setBackground(Color.lightGray);

		/* Create Our Buttons */
		previous = new JButton(msgSplitPanelWiz.getString( msgSplitPanelWiz.BUTTONPANEL_PREVIOUS, language ));
		// Labels come from msgSplitPanelWiz. Any language but "ja", null included, gives the
		// English labels.
		next     = new JButton(msgSplitPanelWiz.getString( msgSplitPanelWiz.BUTTONPANEL_NEXT, language ));
		finish   = new JButton(msgSplitPanelWiz.getString( msgSplitPanelWiz.BUTTONPANEL_FINISH, language ));
		cancel   = new JButton(msgSplitPanelWiz.getString( msgSplitPanelWiz.BUTTONPANEL_CANCEL, language ));
		saveAs   = new JButton(msgSplitPanelWiz.getString( msgSplitPanelWiz.BUTTONPANEL_SAVEAS, language ));
		help     = new JButton(msgSplitPanelWiz.getString( msgSplitPanelWiz.BUTTONPANEL_HELP, language ));

		/* Add buttons to this container */
		add(previous);
		// Same add order as the other constructor, so both forms lay out the buttons alike.
		add(next);
		add(finish);
		add(saveAs);
		add(cancel);

		/* Create the WizAdapter */
		m_WizAdapter = new WizAdapter( wizPanel );

		/* Create the EnableButtonAdapter */
		m_EnableButtonAdapter = new EnableButtonAdapter( this );

		/* Create the NavigationalEngine */
		m_Engine = new NavigationalEngine( m_WizAdapter, m_EnableButtonAdapter, rv );

		/* Create the NavigationalEngineAdapter */
		m_EngineAdapter = new NavigationalEngineAdapter( m_Engine, next, previous, finish, saveAs, help, cancel );
	}

	/**
	 * Add Component
	 * Users can add <Components> to the button panel, which will be
	 * laid out by the panel's flow layout.
	 * Having been added, the panel forces a re-layout.
	 *
	 * @param c Derivative of <Component>
	 */
	public void addButton( Component c )
	{
		// invalidate() then validate() re-runs the flow layout at once, so the new component gets
		// a size and place without waiting for the next layout pass.
		add( c );
		invalidate();
		validate();
	}

	/**
	 * Enable Next
	 * Enables the NEXT botton in the panel
	 *
	 */
	public void enableNext()
	{
		// The enable, disable and setState methods change only the enabled flag of one button.
		// Labels and listeners stay as they are.
		next.setEnabled( true );
	}

	/**
	 * Disable Next
	 * Disables the NEXT botton in the panel
	 *
	 */
	public void disableNext()
	{
		next.setEnabled( false );
	}

	/**
	 * Enable Finish
	 * Enables the FINISH botton in the panel
	 *
	 */
	public void enableFinish()
	{
		finish.setEnabled( true );
	}

	/**
	 * Disable Finish
	 * Disables the FINISH botton in the panel
	 *
	 */
	public void disableFinish()
	{
		finish.setEnabled( false );
	}

	/**
	 * Enable SaveAs
	 * Enables the SaveAs botton in the panel
	 *
	 */
	public void enableSaveAs()
	{
		saveAs.setEnabled( true );
	}

	/**
	 * Disable SaveAs
	 * Disables the SaveAs botton in the panel
	 *
	 */
	public void disableSaveAs()
	{
		saveAs.setEnabled( false );
	}



	/**
	 * Enable Previous
	 * Enables the PREVIOUS botton in the panel
	 *
	 */
	public void enablePrevious()
	{
		previous.setEnabled( true );
	}

	/**
	 * Disable Previous
	 * Disables the PREVIOUS botton in the panel
	 *
	 */
	public void disablePrevious()
	{
		previous.setEnabled( false );
	}

	/**
	 * Enable Cancel
	 * Enables the CANCEL botton in the panel
	 *
	 */
	public void enableCancel()
	{
		cancel.setEnabled( true );
	}

	/**
	 * Disable Cancel
	 * Disables the CANCEL botton in the panel
	 *
	 */
	public void disableCancel()
	{
		cancel.setEnabled( false );
	}

	/**
	 * Enable Help
	 * Enables the HELP botton in the panel
	 *
	 */
	public void enableHelp()
	{
		help.setEnabled( true );
	}

	/**
	 * Disable Help
	 * Disables the HELP botton in the panel
	 *
	 */
	public void disableHelp()
	{
		help.setEnabled( false );
	}

	/**
	 * getStatePrevious
	 * <br>
	 * If the previous button is enabled, it returns true, otherwise false
	 * is returned
	 *
	 */
	public boolean getStatePrevious()
	{
		// Reports the button's current enabled flag, whichever method set it.
		return( previous.isEnabled() );
	}

	/**
	 * setStatePrevious
	 * <br>
	 * if enableState is true, then enable the previous button, otherwise
	 * disable the button
	 *
	 */
	public void setStatePrevious(boolean enableState)
	{
		previous.setEnabled( enableState );
	}

	/**
	 * getStateNext
	 * <br>
	 * If the Next button is enabled, it returns true, otherwise false
	 * is returned
	 *
	 */
	public boolean getStateNext()
	{
		return( next.isEnabled() );
	}


	/**
	 * setStateNext
	 * <br>
	 * if enableState is true, then enable the Next button, otherwise
	 * disable the button
	 *
	 */
	public void setStateNext(boolean enableState)
	{
		next.setEnabled( enableState );
	}

	/**
	 * getStateCancel
	 * <br>
	 * If the Cancel button is enabled, it returns true, otherwise false
	 * is returned
	 *
	 */
	public boolean getStateCancel()
	{
		return( cancel.isEnabled() );
	}


	/**
	 * setStateCancel
	 * <br>
	 * if enableState is true, then enable the Cancel button, otherwise
	 * disable the button
	 *
	 */
	public void setStateCancel(boolean enableState)
	{
		cancel.setEnabled( enableState );
	}

	/**
	 * getStateFinish
	 * <br>
	 * If the Finish button is enabled, it returns true, otherwise false
	 * is returned
	 *
	 */
	public boolean getStateFinish()
	{
		return( finish.isEnabled() );
	}

	/**
	 * setStateFinish
	 * <br>
	 * if enableState is true, then enable the Finish button, otherwise
	 * disable the button
	 *
	 */
	public void setStateFinish(boolean enableState)
	{
		finish.setEnabled( enableState );
	}

	/**
	 * getStateSaveAs
	 * <br>
	 * If the SaveAs button is enabled, it returns true, otherwise false
	 * is returned
	 *
	 */
	public boolean getStateSaveAs()
	{
		return( saveAs.isEnabled() );
	}


	/**
	 * setStateSaveAs
	 * <br>
	 * if enableState is true, then enable the SaveAs button, otherwise
	 * disable the button
	 *
	 */
	public void setStateSaveAs(boolean enableState)
	{
		saveAs.setEnabled( enableState );
	}

	/**
	 * insets
	 * Calculates the insets for placing the buttons
	 *
	 */
	public Insets insets()
	{
		// Reserves 5 pixels at the top, which are rows 0 to 4, where paint() draws its separator
		// lines.
		return new Insets(5, 0, 0, 0);
	}

	/**
	 * paint
	 * Paints the button panel
	 *
	 */
	public void paint( Graphics g )
	{
		// The whole area is filled by hand first, so the lines below are drawn on a known
		// background.
		Dimension d = getSize();

		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);

		// Row 4 black and row 0 white edge the top of the panel. Both lie inside the 5 pixel top
		// inset.
		g.setColor(Color.black);
		g.drawLine(0, 4, d.width, 4);
		g.setColor(Color.lightGray);
		g.drawLine(0, 3, d.width, 3);
		g.drawLine(0, 2, d.width, 3);
		g.drawLine(0, 1, d.width, 3);
		g.setColor(Color.white);
		g.drawLine(0, 0, d.width, 0);

		// Children are painted by super.paint(), after the panel's own drawing.
		super.paint(g);
	}

}
