package compaq.Operations.CommunityStrings;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.OperationalGroup.GroupOperation;

/**
 * Task for changing the SNMP community strings and connection settings
 * of the selected device.
 *
 */
public class CommunityStringsComponent extends ManagementAutomatableAdapter {

  /**
   * Return the name of the Task that is used in the GUI.
   */
  public String ComponentName() {
    return new String("Set Community Strings");
  }

  // Community string to be updated.
  private String GetString;
  private String SetString;

  /**
   * Set the SNMP GET community string.
   */
  public void setGetString( final String GetString) {
    this.GetString = GetString;
  }

  /**
   * Set the SNMP SET community string.
   */
  public void setSetString( final String SetString) {
    this.SetString = SetString;
  }

  private String Timeout;

  /**
   * The SNMP network timeout setting.
   */
  public void setTimeout( final String Timeout) {
    this.Timeout = Timeout;
  }

  private String Retries;

  /**
   * The SNMP network retries setting.
   */
  public void setRetries( final String Retries) {
    this.Retries = Retries;
  }

  private int errorCode = 0;

  /**
   * Return the error value as an int.
   */
  public int getErrorCode() { return errorCode; }

  /** Transient reference to the single selected device.
   */
  transient Device theDevice;

  public Device getDevice() { return theDevice; }
  public void setDevice( final Device dev) { theDevice = dev; }

  /**
   * Update the local variable to reflect the result of running this task.
   *
   * @param comingFromPath false if the task has been cancelled.
   * @return True if the component has been successfully run.
   *
   */
  public boolean determineOutputState(boolean comingFromPath) {

    if (!comingFromPath) {
      errorCode = GroupOperation.TASK_ERROR_CANCELLED;
      return false;
    }

    errorCode = 0;

    if (theDevice.isAddressable()) {

      // Set the community strings.
      //
      theDevice.setSnmpMonitorCommunityString(GetString);
      theDevice.setSnmpControlCommunityString(SetString);

      // Set the SNMP connection properties
      //
      // Set the time out value.  The input Timeout can be null.
      try {
        theDevice.setSnmpNetworkTimeout( new Integer(Timeout) );
      }
      catch (Exception e) {
        System.out.println("CommunityTask:" + e );
      } // catch

      try {
        // Set the number of resends. The input Retries can be null.
        //
        theDevice.setSnmpRetries( new Integer(Retries) );
      }
      catch (Exception e) {
        System.out.println("CommunityTask:" + e );
      } // catch

      theDevice.update();
    } // if theDevice.isAddressable

    return true;
  }

  public void destroy() {
  }

  public void start() {
    super.start();
  }

  public void stop() {
     super.stop();
  }
}
