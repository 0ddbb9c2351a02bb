package compaq.clustermonitor.mam.mammanager.data;

import compaq.Security.DeleteEvent;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.DeleteListener;

/**
  * scopeMorque is instantiated in DataManager's static initializer.
  * <P>
  * Purpose of the class is to remove from the DB tables any data pertinent
  * to a user after the user is deleted.
*/

class scopeMorque implements DeleteListener
{
    /**
     * Set on every itemDeleted call to the same subsystem name DataManager uses. It is null until
     * the first deletion.
     */
    public static DebugSubsystem deviceDebug;

    /**
    * Is called when a user entry is deleted.
    * <P>
    * Removes the scope named after the deleted user.
    *
    */

    public void itemDeleted(Object item)
    {
        // Only used to reach trimOneScope. Creating it also replaces DataManager.dataManager with
        // this new instance.
        DataManager dm = new DataManager();
        String expiredUser = "";
        // The event must be a DeleteEvent whose deleted item is a WbemUser. Otherwise these casts
        // throw.
        DeleteEvent de = (DeleteEvent)item;

        if (null != de)
        {
            WbemUser userDeleted = (WbemUser)de.whatDeleted();
            expiredUser = userDeleted.getUserName();
            deviceDebug = DebugOutput.getDebugSubsystem("CmMamDataMan");
            DebugOutput.log(deviceDebug, 10, " clustermonitor.mam.mammanager.data.DataManager.scopeMorque.itemDeleted() -- informed by WbemUser.addRemovedListener() that user '" +
                        expiredUser + "' is no more!");

            // Removes the scope named after the deleted user, and that scope's devices, from the
            // database.
            dm.trimOneScope(expiredUser);
        }
    }
}
