/*
 * Supplies a configurator for function id 1 that has no wizard pages and no data model of its own.
 * It simply keeps whatever byte array setData receives. The panel list is a new empty Vector on
 * each call, and the first panel is junkPanel, which this class never assigns.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.Identification;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

public class IdentificationConfigurator implements FunctionConfigurator
{
  byte []data;

  MaplePanelInfo junkPanel = null;
  
  public Vector getVectorOfMaplePanelInfos()
  {
    return new Vector();
  }

  public MaplePanelInfo getFirstMaplePanelInfo()
  {
      return junkPanel;
  }

  public String getName()
  {
    return "IdentificationConfiguration";
  }

  public int getFunctionId()
  {
    return 1;
  }

  public byte[] getData()
  {
      return data;
  }

  public void setData(byte[] d)
  {
      // Stores the caller's array reference as given, so getData returns the same array.
      data=d;
  }


    public void destroy() {
	// Clearing the field after destroying it makes a second destroy call do nothing.
	if (junkPanel != null) {
	    junkPanel.destroy();
	    junkPanel = null;
	}
    }

    public void cleanupFunction(Operation op)
    {

    }

    public boolean shouldCreateQuery()
    {
	return false;
    }

    public void initServerSideData(UserSession curSession)
    {

    }

   public String getTaskDetailsForUi()
    {
	return null;
    }

}
