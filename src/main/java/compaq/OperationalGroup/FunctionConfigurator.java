/*
 * Defines what a function's configurator class must provide: wizard panel information, the name
 * and byte data of its component, cleanup for an Operation, and server-side setup for a user
 * session.
 */
package compaq.OperationalGroup;

import compaq.Security.UserSession;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

public interface FunctionConfigurator  {
   public Vector                         getVectorOfMaplePanelInfos();
   public void                           destroy();
   public MaplePanelInfo                 getFirstMaplePanelInfo();
   public String                         getName();    //comp name
   public byte[]                         getData();    //comp data
   public void                           setData(byte[] compData);
   public void                           cleanupFunction(Operation op);

   public boolean shouldCreateQuery();
   public void initServerSideData(UserSession us);
   public String getTaskDetailsForUi();
}
