package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

public class SWDeploymentP2ButtonAdapter {
	
    EnableButtonAdapter buttonAdapter;
	
    boolean buttonState=false; // false: disabled; true : enabled
	
    boolean forceChange=true;
    
    boolean configIsSelected=false;
    
    public SWDeploymentP2ButtonAdapter(EnableButtonAdapter but){
	buttonAdapter=but;
    }
    public void setForceChange(boolean b){
	forceChange=b;
    }
	
    public void enableButton(){
	buttonState=true;
    }
	
    public void setConfigIsSelected(boolean val){
        configIsSelected=val;
		checkButton();
    }
    
    // we need a button state and a Boolean so that setFocus event is controled by
    // switches which is more accurate.
    public void checkButton(){
      if(configIsSelected){
	if(forceChange){
	  buttonAdapter.enableFinish();
	  forceChange=false;
	  
	  //recover from the "forceChange" state
	  buttonState=true;
	}
	else if(buttonState==false){
	  buttonAdapter.enableFinish();
	  buttonState=true;
	}
      }
      else{
	if(forceChange){
	  buttonAdapter.disableFinish();
	  forceChange=false;
	  //recover from the "forceChange" state
	  buttonState=false;
	}
	else if(buttonState==true){ // disable the button only when it is
	  // currently allowed
	  buttonAdapter.disableFinish();
	  buttonState=false;
	}
      }
      
    }
}
