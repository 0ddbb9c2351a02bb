package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.mam.GlobalSymbols;

/**
 * This class manages a CMX object while it is running.
 */
public class RunningCMX {
    
    /** Name of the node. */
    String 	name = null;
    
    /** The CMX object. */
    CmxRequest  cmx = null;
    /** The current running state (300 = free, 350 = waiting for data). */
    int		runningState = GlobalSymbols.CMX_RUNNING_STATE;
    /** The current value in the timer. */
    int	     	timerVal = 10;
    
    
    /** Creates a new instance of RunningCMX. */
    public RunningCMX(String Name, CmxRequest CMX) {
    	// Neither argument is checked; a null CMX makes the name getters below throw.
    	cmx = CMX;
        name = Name;
    }
    
    /**
     * Returns the CMX.
     * @return  CmxRequest	The CMX.
     */     
    public CmxRequest getCMX() {
	return cmx;
    }
    
    /**
     * Returns the running state.
     * @return  int	The function state.
     */     
    public int getRunningState() {
	return runningState;
    }
    
    /** Set the Running state to free. */
    public void resetRunningState() {
	// 300 and 350 are the only states this class sets.
	runningState = GlobalSymbols.CMX_RUNNING_STATE;
    }
    
    /** Set the running state to waiting for data. */
    public void setRunningStateToWaiting() {
	runningState = GlobalSymbols.CMX_WAITFORYESALIVE_STATE;
    }	
    
    /** Returns the timer value. */
    public int getTimerVal() {
	return timerVal;
    }      
    
    /** Decrements the timer. */
    public void decrementTimer() {
        // Stops at 0, so repeated calls never go negative; 0 stays 0 until resetTimer.
        if(timerVal > 0)
            timerVal--;
    }
    
    /** Reset the timer. */
    public void resetTimer() {
	// Must match the field's initial value of 10, so a reset timer behaves like a new one.
	timerVal = 10;
    }

	/**
	 * Returns the name.
	 * This isnt used much in favor of the
	 * getClusterName() getNodeName() getUsername() methods.
	 * @return String The name of the node.
	 */
	public String getName() {
		return name;
	}

	/** Returns the cluster name. */
	public String getClusterName() {
		// These getters delegate to the CmxRequest, so cmx must be non-null.
		return(cmx.getClusterName());
	}

	/** Returns the node name. */
	public String getNodeName() {
		return(cmx.getNodeName());
	}

	/** Returns the user name. */
	public String getUserName() {
		return(cmx.getUserName());
	}
        
        /** Returns the Scope ID. */
	public String getScopeId() {
		return(cmx.getScopeId());
	}
}
