package compaq.ui.OperationalWizard;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.wizard.PanelInfo.PanelInfo;

/**
 * The applet assigns the shared FunctionConfigurator to every panel before the wizard is built, so
 * panels can reach it through getFunctionConfigurator.
 */
public abstract class MaplePanelInfo extends PanelInfo
{
   // GENERIC Maple Panel Info
   // =========================================
   // Holds environment for a particular panel in a given Maple Page Family.
   // Basically gives us access to object vars and methods for Maple and Panel variables.
   // Every concrete MaplePages subclass will implement this.
   //

	FunctionConfigurator functionConfig; //Function configurator object.

	public FunctionConfigurator getFunctionConfigurator()   //Returns function configurator object.
	{
		return functionConfig;
	}

	public void setFunctionConfigurator(FunctionConfigurator fC)  //sets function configurator object.
	{
		functionConfig = fC;
	}
		
   public void destroy()
   {
		super.destroy();		
   }
   
  
}
