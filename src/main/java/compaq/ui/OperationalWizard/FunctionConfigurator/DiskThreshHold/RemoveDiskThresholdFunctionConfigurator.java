/*
 * Function configurator with no wizard panels: it returns a new empty vector and a null first
 * panel. It keeps only the raw bytes given to setData and reports the same function id, 999, as
 * DiskThreshHoldFunctionConfigurator. Its destroy, initServerSideData and cleanupFunction methods
 * do nothing.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.Serializable;
import java.util.Vector;

public class RemoveDiskThresholdFunctionConfigurator implements FunctionConfigurator,java.io.Serializable{
	byte [] data;
	/**
	* serílization ID
	*/
	static final long serialVersionUID = 8871430928658026903L;

	 
	public RemoveDiskThresholdFunctionConfigurator() {
		
    }
    
	public void destroy(){
		
	}
	/**
	 * A new empty vector is made on each call, so panels added to it by a caller are not kept.
	 */
	public Vector getVectorOfMaplePanelInfos() {
		return new Vector(1);
    }
    
	public MaplePanelInfo getFirstMaplePanelInfo() {
		return null;
    }
   
	public String getName() {
		return "Remove FunctionConfigurator";
    }

	public int getFunctionId() {
		return 999;
    }
   
	public byte[] getData() {
		return data;
    }
   
	public void setData(byte[] d) {
		data = d;
    }
	    
	public void initServerSideData(UserSession curSession) {
	}
	
	public boolean shouldCreateQuery() {
		return true;
	}      
	public void cleanupFunction(Operation op) {
	}
	public String getTaskDetailsForUi(){
		return null;
	}
	
}
