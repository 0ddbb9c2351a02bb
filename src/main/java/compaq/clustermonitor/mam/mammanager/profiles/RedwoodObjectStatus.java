package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;

/**
*   <code>RedwoodObjectStatus</code>holds the 
*	status of the a Cluster Monitor object. 	
*/
public class RedwoodObjectStatus implements Serializable {
    String name;
    int status;
 
   /**
    * Constructor.
    */  
    public RedwoodObjectStatus() {
	name = null;
	// Starts at 100, the lowest value setStatus accepts.
	status = GlobalSymbols.STATUSUNKNOWN;    	
    }
    
    
	
	/**
	*	Returns the object name
	*	@return String	The object name
	*/
	public String getName() {
		return name;
	}
	
	/**
	*	Sets the object name
	*	@param sName	The object name.
	*/
	public void setName(String sName) {
		name = sName;
	}
	
   /**
    * Returns the status of the object.     
    *         
    */  
    public int getStatus(){
        return ( status );
    }
	
   /**
    * Sets the object status.
    * Returns NOERROR on success or INVALIDOBJECTSTATUS if the status is outside 100..600.
    */  	
	public int setStatus(int nStatus){
		// Out-of-range values are rejected and the old status is kept; 100 and 600 themselves are
		// accepted.
		if(( nStatus < GlobalSymbols.STATUSUNKNOWN) ||
	 	   ( nStatus > GlobalSymbols.STATUSCRITICAL  ) ){
			return ( GlobalSymbols.INVALIDOBJECTSTATUS);
	 	}
        status = nStatus;
        return( GlobalSymbols.NOERROR);	
	}
   	
  }
