package compaq.ui.OperationalWizard.FunctionConfigurator.Pager;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

public class PagerButtonAdapter {

    EnableButtonAdapter buttonAdapter;
    boolean toTextField=false; // go to the text field which can enable button
    boolean buttonState=false; // false: disabled; true : enabled
    boolean forceChange=true;
    public PagerButtonAdapter(EnableButtonAdapter but){
	buttonAdapter=but;
    }
    public void setForceChange(boolean b){
	forceChange=b;
    }
    public void enableButton(){
	toTextField=true;
	buttonState=true;
    }
    public void setToTextField(boolean b){
	toTextField=b;
	checkButton();
    }
    // we need a button state and a Boolean so that setFocus event is controled by
    // switches which is more accurate.
    public void checkButton(){
	if(toTextField){
	    if(forceChange){
		buttonAdapter.enableFinish();
		forceChange=false; //recover from the "forceChange" state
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
		forceChange=false;//recover from the "forceChange" state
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
