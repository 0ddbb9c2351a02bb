package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import compaq.datamodel.SWDeploymentDataModel;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.util.Vector;

public class SWDeploymentPanelInfo extends MaplePanelInfo
{
  SWDeploymentFirstPanel swDeploymentFirstPanel;
  SWDeploymentButtonAdapter finishEnabler;
  SWDeploymentFirstPan logCon;
  
  boolean firstTime = true;
  
  /* Constructor - Create a PanelInfo for software deployment configuration */
  public SWDeploymentPanelInfo() 
  {
    /* Create the first software deployment panel */
    swDeploymentFirstPanel = new SWDeploymentFirstPanel();
    
    /* Tell the MaplePanelInfo object to use the swDeploymentFirstPanel as a visual 
       component of the panel info subclass*/
    
    setVisualElement( swDeploymentFirstPanel );
    
    /* Set two parameters in MaplePanelInfo */
    setbDefaultData(true);
    setLastPanel(false);

    logCon = new SWDeploymentFirstPan();
    logCon.source=this;
    this.setLogicalConnector(logCon);
    setCategory("Software Deployment");
    
  }
  
  public void Init( BaseEvent bE ) 
  {
    disableHelp();
    enableCancel();
    
    disableNext();
    disableFinish();
    disableSaveAs();
    
  }
  
  
  /* Run() is called just before the first panel is used (displayed) to
     configuration various panels.  Thus, we must load the configuration data 
     in some form prior to displaying the panel
*/
  
  public void Run(BaseEvent bE) 
  {
    /* Retrieve the function configurator reference for this task */
    if (firstTime) {
      finishEnabler=new SWDeploymentButtonAdapter(this.getEnableButtonAdapter());
      swDeploymentFirstPanel.setFinishEnabler(finishEnabler);
      firstTime = false;
    }
    finishEnabler.setForceChange(true);
    SWDeploymentFunctionConfigurator swDeploymentFC = (SWDeploymentFunctionConfigurator)getFunctionConfigurator();
    
    /* Configure the panel components with data regarding the configuration */
    swDeploymentFirstPanel.setConfigurator(swDeploymentFC);
    
  }
  
  
  /* Stop() is called when the wizard flow attempts to move from the panel to 
   * a panel.  Thus, we must store the panel's selections in the
   * software deployment data model.
   */
  public boolean Stop(BaseEvent bE)
  {
    SWDeploymentFunctionConfigurator swdFC = (SWDeploymentFunctionConfigurator)getFunctionConfigurator();
    SWDeploymentDataModel swModel = swdFC.getDataObject();

    Vector selectedVector = swDeploymentFirstPanel.getSelections();
    String selectedRepos = swDeploymentFirstPanel.getRepository();
    int size = selectedVector.size();
    Vector forceList = new Vector(size);
    Vector componentList = new Vector(size);
    Vector bundleList = new Vector(1);
    Vector nameList = new Vector(1);
    Vector osList = new Vector(1);
    Vector divisionList = new Vector(1);
    Vector versionList = new Vector(1);

    for(int i=0;i<size;i++){
      SelItemData selectedItem = (SelItemData)selectedVector.get(i);

      Vector versions = selectedItem.getVersionVector();
      SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion)versions.get(selectedItem.getSelectedVersion());

      nameList.add(selectedItem.getName());
      osList.add(selectedItem.getOS());
      divisionList.add(selectedItem.getDivision());
      versionList.add(wVersion.getVersion());

      componentList.add(wVersion.getPkgName());
      forceList.add(selectedItem.getForce().toString());

      String bundleString;
      //  Now get the components of this bundle
      if (selectedItem.getDeliverableType() == SWComponentObject.BUNDLE) {
	bundleString = selectedItem.getNoReposBundleString();
	System.out.println("bundle string is "+bundleString);
	if (bundleString == null || bundleString.equals( "")) {
	  Vector bundleVector = wVersion.getBundleComponents();

	  bundleString = "";
	  for(int j=0;j<bundleVector.size();j++){
	    SWComponentObject.BundlePkgObject  bndlPkgObject = (SWComponentObject.BundlePkgObject)bundleVector.get(j);
	    bundleString = bundleString + bndlPkgObject.getPkgName() + "^";
	  }
	}
      }
      else {
	bundleString = "";
      }
      bundleList.add(bundleString);
    }

    swModel.setSelectionData(forceList,componentList,bundleList,nameList,versionList,osList,divisionList,selectedRepos);
    return true;
  }
  
  
  class SWDeploymentFirstPan extends LogicalConnector
  {
    public PanelInfo source;
    
    /*
      Override the return methods for the type of Connector method desired.
      In most cases, this is MoveNext
      */
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent (SWDeploymentPanelInfo.this);
      nE.setNextPInfoClassName("compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SWDeploymentSecondPanelInfo");
      return nE;
    }
  }
}
