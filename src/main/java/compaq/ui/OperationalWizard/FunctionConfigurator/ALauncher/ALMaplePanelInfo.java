/*
 * Wraps an AppLaunch panel as the last wizard step for ALConfigurator and moves its model in and
 * out. Run loads the panel from the configurator's stored bytes, and Stop serializes the edited
 * model back, so edits survive leaving the panel.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.ALauncher;

import compaq.ui.AppLaunch.AppLaunch;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class ALMaplePanelInfo extends MaplePanelInfo
{
    AppLaunch alPanel;
	boolean firstTime = true;
    
    public ALMaplePanelInfo()
    {
        super();

        alPanel = new AppLaunch();
        setVisualElement( alPanel );
        
        setbDefaultData( false );
        setLastPanel( true );
        setCategory( "Application Launcher Configuration Panel" );
    }
    
    /**
     * Leaves only Cancel enabled; the adapter handed to alPanel in Run is what can turn buttons
     * back on.
     */
    public void Init( BaseEvent e )
    {
        disableHelp();
        enableCancel();
        disableNext();
        disableFinish();
		disableSaveAs();
    }
    
    public void Run( BaseEvent e )
    {
		// Let alPanel enable the wizard buttons when its values change.
		if (firstTime)
			alPanel.setButtonAdapter(getEnableButtonAdapter());

        // The cast requires the owning configurator to be an ALConfigurator.
        ALConfigurator appLaunchFunctionConfigurator = 
            (ALConfigurator) getFunctionConfigurator();
        
        // The panel receives null when nothing has been stored yet.
        alPanel.setALModel( appLaunchFunctionConfigurator.getDataObject() );
    }
    
    public boolean Stop( BaseEvent e )
    {
        ALConfigurator alFC = (ALConfigurator) getFunctionConfigurator();
        alFC.setDataObject( alPanel.getALModel() );
        return( true );
    }
}
