package compaq.ui.wizard.SplitPanelWiz;

import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * The wizard panel of the SplitPanelWizard. It shows the current data panel
 * in the center and the <ButtonPanel> in the "south" zone.
 *
 */

public class Wiz extends JPanel implements PanelListener
{
    /**
     * Kept so that setDataPanel() can remove the current component before it adds the next one.
     */
    private Component dataPanel;			/* Data Panel shown in the center */

    /* Button panel where the buttons are laid out */
    ButtonPanel buttonPanel;   

    private Image treeImageUp;
    private Image treeImageDown;

    /**
     * Constructor
     * 
     */
    public Wiz(TheRunVector rv)
    {
	// BorderLayout gives the data panel all the space the south button panel leaves over.
	setLayout( new BorderLayout() );
		
	/* Make of the button panel that is used by this object */
	buttonPanel = new ButtonPanel( this, treeImageUp, treeImageDown, rv );

	/* Add the Button Panel to the south zone */
	add( buttonPanel, "South");
    }

    /**
     * Constructor
     *
     */
    public Wiz(TheRunVector rv, String language )
    {
        setLayout( new BorderLayout() );

        /* Make of the button panel that is used by this object */
        buttonPanel = new ButtonPanel( this, treeImageUp, treeImageDown, rv, language );

        /* Add the Button Panel to the south zone */
        add( buttonPanel, "South");
    }

    /**
     * showFirstPage
     *
     * <br>
     * Visibily move to the first page in the <NavigationalEngine>.
     *
     */
    public void showFirstPage()
    {
	// Needs buttonPanel, which destroy() sets to null. The same holds for every forwarding method
	// here.
	buttonPanel.showFirstPage();
    }

    /**
     * Destroys this object
     *
     */
    public void destroy()
    {

        /* Drop the reference to the Data Panel */
	dataPanel = null;

	/* Destroy the Button Panel */
	if( buttonPanel != null )
	{
	   	// Destroying the button panel also destroys the navigation engine and the adapters it
	   	// created.
	   	buttonPanel.destroy();
		buttonPanel = null;
	}
    }

    /**
     * Sets this <WizPanel's> <FinishAdapter>, which is passed to the
     * <ButtonPanel>
     * 
     * @param fA <FinishAdapter>
     */
    public void setFinishAdapter( FinishAdapter fA )
    {
    	buttonPanel.setFinishAdapter( fA );
    }

    /**
     * Sets this <WizPanel's> cancel adapter, which is passed to the
     * <ButtonPanel>
     *
     * @param cAdapt <FinishAdapter>
     */
    public void setCancelAdapter( FinishAdapter cAdapt )
    {
        buttonPanel.setCancelAdapter( cAdapt );
    }

    /**
     * Hands a parent interview on to the <ButtonPanel>.
     *
     * @param pI The <Panel> that will be interviewed for the current data
     * @param name The name of the <Panel>
     */
   public void addParentInterview( PanelInfo pI, String name )
    {

    	buttonPanel.addParentInterview( pI, name );
    }

    /**
     * gets the <ButtonPanel>
     */
    public ButtonPanel getButtonPanel()
    {
        return( buttonPanel );
    }

    /**
     * Sets this <WizPanel>'s <DataPanel> to the new <Component>.
     *
     * @param c <Component>
     */
    public void PanelChanged(Component c)
    {
    	setDataPanel( c );
    }    
    
    /**
     * Replaces this <WizPanel>'s <DataPanel> with the new <Component>,
     * placed in the center zone.
     *
     * @param d <Component>
    */
    void setDataPanel(Component d)
    {

	// The old panel must be removed. BorderLayout keeps only the newest component for the Center
	// zone, but the old one would stay a child of this panel.
	if (dataPanel != null)
        {
		remove(dataPanel);
	}
		
	dataPanel = d;
	// d must not be null. Container.add() throws NullPointerException for it, and by then the old
	// panel has already been removed.
	add(dataPanel, "Center");
    }

}
