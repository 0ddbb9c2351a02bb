package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import java.util.Vector;

/* Class  - SelItemData
      This class is to hold Item Data Such as 
         			Name
				Version String
				Version ID
				Force Install
				Item Type
*/
public class SelItemData {
	String name;
	String division;
	String os;
	Integer selectedVersion;
  	Vector 	versionVector;
  	Boolean force;
  	int deliverableType;
  	Boolean useLink;
  	String noReposBundleString;

	public SelItemData ( String inName, 
				 String inOS,
				 String inDivision,
				 Vector versions, 
				 int selVersion,
				 int deliverableType, boolean force, 
				 boolean useLink,
				 String noReposBundleString ){
				 
			name = inName ;
			os = inOS;
			division = inDivision;
			selectedVersion = new Integer (selVersion);
			
			this.force = new Boolean(force);
			this.useLink=new Boolean(useLink);
			versionVector = versions;
			
			this.deliverableType = deliverableType;
			this.noReposBundleString = noReposBundleString;
			
	}//End constructor;
	
	public String getNoReposBundleString () {
		return noReposBundleString;
	}
	
	public Boolean getUseLink () {
		return useLink;
	}
	
	public Boolean getForce(){
		return force;
	}//end getForce;
	
	public void setForce( boolean force ){
		this.force  = new Boolean(force);
	}
	
	public String getName(){
		return name;
	}//end getName;
	
	public String getOS () {
		return os;
	}
	
	public String getDivision(){
		return division;
	}//end getDivision
	
	public int getSelectedVersion(){
		return selectedVersion.intValue();
	}//end getSelectedVersion;
	
	public void setSelectedVersion( int i ){
		selectedVersion  = new Integer(i);
	}
	
	public Vector getVersionVector(){
		return versionVector;
	}//end getVersionVector
	
	public int getDeliverableType(){
		return deliverableType;
	}//end getDeliverableType;

}//End SelItemData
