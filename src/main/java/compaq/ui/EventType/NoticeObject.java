package compaq.ui.EventType;

import java.io.Serializable;

/**
 * This class is used to store a notice type from the framework.
 */
public class NoticeObject implements Serializable{

   /*=======================================
    // Instance variables
    //========================================*/
   String trapName;       // trap name of Event type
   String longDescription; // full description of Event type
   Integer noticeType; // id in Databases
   Boolean isSnmpTrap;
   /**
    * Kept fixed so serialized instances stay compatible across builds of this class.
    */
   static final long serialVersionUID = 4421787856786677637L;

   /****************************************
    * Initialize with params
    ******************************************/
   public NoticeObject(boolean isTrap, Integer myNoticeType, String myDescription, String myTrapName){
      this.trapName 				= myTrapName;
      this.longDescription		= myDescription;
      this.noticeType  		= myNoticeType;
      // Objects from this constructor report isTrap() as given by the isTrap argument.
      this.isSnmpTrap			= new Boolean(isTrap);
   }

   public NoticeObject(boolean isTrap, Integer myNoticeType, String myDescription){
      this.longDescription		= myDescription;
      // Without a separate trap name, getTrapName returns the description.
      this.trapName 				= longDescription;
      this.noticeType  		= myNoticeType;
      this.isSnmpTrap			= new Boolean(isTrap);
   }

   /****************************************
    * return a trap name string.
    ******************************************/
   public String getTrapName(){
      // Trap name and description must be non-null, since the getters and toString trim them.
      return this.trapName.trim();
   }

   /****************************************
    * return a long description string.
    ******************************************/
   public String getLongDescription(){
      return this.longDescription.trim();
   }

   /****************************************
    * return the notice type id.
    ******************************************/
   public Integer getNoticeType(){
      return this.noticeType;
   }
    /*************************
    * Convert this object to a string
    ************************/
    public String toString(){
        return this.longDescription.trim();
    }
    
    public boolean isTrap(){
    	return this.isSnmpTrap.booleanValue();
    }
    
    /*******************************************
     * compare two NoticeObject object base on noticeType
     * return true if equal
     *******************************************/
    public boolean equals(Object obj){

    	if(! (obj instanceof NoticeObject)) return false;
    	
    	NoticeObject nObj = (NoticeObject)obj;
    	
    	// Equality rests only on the notice type id, so objects with different descriptions or
    	// names but the same id are equal, and Vector lookups on the selected list depend on this.
    	// A null id on either side throws NullPointerException.
    	if( nObj.getNoticeType().intValue() == this.noticeType.intValue() ){
    		return true;
    	}
    	
    	return false;
    }

}
