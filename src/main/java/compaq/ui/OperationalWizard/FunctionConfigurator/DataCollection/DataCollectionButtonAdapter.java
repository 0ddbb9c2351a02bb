/*
 * Keeps a wizard finish button in step with two protocol flags: the setters record a flag and call
 * checkButton, which enables the button when either flag is true and disables it when both are
 * false. The adapter is called only when that result differs from buttonState, unless forceChange
 * is set, which makes the next check call through once and then clears the flag.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DataCollection;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

public class DataCollectionButtonAdapter
{
    EnableButtonAdapter buttonAdapter;
    boolean buttonState = false;
    /**
     * Starts true so the first check always reaches the button.
     */
    boolean forceChange = true;

    boolean DMIProtoChecked = false;    
    boolean SNMPProtoChecked = false;

    public DataCollectionButtonAdapter(EnableButtonAdapter but)
    {
        buttonAdapter = but;
	}
    

	public void setForceChange(boolean b)
	{
	    forceChange = b;
	}

	public void enableButton()
	{
        // mark both protocols as checked and the button as enabled, without firing any event
        SNMPProtoChecked = true;                           
        DMIProtoChecked = true;
        // No adapter call is made, so the button itself is not changed here.
        buttonState = true;
    }

    public void setDMIProtoChecked(boolean b)
	{
	    DMIProtoChecked = b;
	    checkButton();
	}

	public void setSNMPProtoChecked(boolean b)
	{
	    SNMPProtoChecked = b;
	    checkButton();
	}


    
    public void checkButton()
    {
        if(!SNMPProtoChecked && !DMIProtoChecked)   // disable the button
        {
            if(forceChange)
            {
                buttonAdapter.disableFinish();
                forceChange = false;  
                buttonState = false;
            }
            else if(buttonState)
            {
                buttonAdapter.disableFinish();
                buttonState = false;    
            }
        }
        else
        {       
            if(forceChange)
            {
                buttonAdapter.enableFinish();
    	        forceChange = false;
    	        buttonState = true;
    	    }
    	    else if(!buttonState)
            {
                buttonAdapter.enableFinish();
            	buttonState = true;	
    	    }
        }
    }
}
