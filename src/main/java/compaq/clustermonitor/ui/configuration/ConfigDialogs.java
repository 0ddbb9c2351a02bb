package compaq.clustermonitor.ui.configuration;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The <B>ConfigDialogs</B> class provides functions to display various warning
 * messages to the user. Resource bundles can be used to select English or
 * Japanese dialogs. All the dialog functions take a title string and an
 * instance of JComponent as the parent. The title is used to provide a
 * different title string for the dialog, while the JComponent instance is the
 * root session where the dialog is to be displayed
 */
public class ConfigDialogs {
  /**
   * Both bundles are loaded when the class is first used; if the base ConfigText bundle cannot be
   * found, getBundle throws and class initialization fails, so no dialog method can run.
   */
  static ResourceBundle formLabels_en = ResourceBundle.getBundle(

      "compaq.clustermonitor.ui.configuration.ConfigText", Locale.US);

  /**
   * When no Japanese variant exists, getBundle falls back to the default-locale or base bundle, so
   * this field is never null once the class is initialized.
   */
  static ResourceBundle formLabels_ja = ResourceBundle.getBundle(

      "compaq.clustermonitor.ui.configuration.ConfigText", Locale.JAPAN);

  /**
   * Kept in step with formLabels by setResource; starts as US English.
   */
  static Locale currentLocale = Locale.US;

  /**
   * Null until setResource runs. Every dialog method calls setResource first, so reading this
   * field elsewhere before any dialog has been shown throws NullPointerException.
   */
  static ResourceBundle formLabels;

  /**
   * Selects a resource for English or Japanese; English unless "ja" is given
   *
   * @param localeCode String containing the string to identify the locale
   */
  public static void setResource(String localeCode) {
    // Reset to English on every call so an earlier Japanese selection does not carry over. Only
    // the exact string "ja" selects Japanese; "JA", "ja_JP" and "" all give English, and a null
    // code throws NullPointerException.
    currentLocale = Locale.US;
    formLabels = formLabels_en;
    if (localeCode.equals("ja")) {
      currentLocale = Locale.JAPAN;
      formLabels = formLabels_ja;
    }
  }

  /**
   * Displays a warning that the device trying to be save has been deleted
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void deviceDeletedDialog(String sTitle, JComponent obj,
                                         String localeCode) {
    // The locale must be chosen before any lookup because formLabels is shared static state; the
    // choice also stays in effect for whatever reads these fields next.
    setResource(localeCode);

    // sTitle is a bundle key, not display text; a key missing from the bundle throws
    // MissingResourceException before the dialog appears. The dialog is modal, so this call
    // returns only after the user dismisses it. A null parent places the dialog over a default
    // frame.
    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "DeviceDeleted"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays data has been deleted dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void deviceDeletedOnLoadDialog(String sTitle, JComponent obj,
                                               String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "DeviceDeletedOnLoad"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays device data has been changed and can't be saved dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void deviceDataChangedDialog(String sTitle, JComponent obj,
                                             String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "DeviceDataChanged"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays invalid operation dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void invalidOperationDialog(String sTitle, JComponent obj,
                                            String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "InvalidOp"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays user profile couldn't be saved dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void profileNotSavedDialog(String sTitle, JComponent obj,
                                           String localeCode) {
    setResource(localeCode);

    // JOptionPane shows each "\n" in a String message as a line break, so the retry hint appears
    // on its own line below the save failure.
    JOptionPane.showMessageDialog(obj,
                                  formLabels.getString(
                                                       "UnableToSaveUserProfile") +
                                  "\n" + formLabels.getString("retryLater"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays user settings is stale due to a database problem dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void userChoicesStaleDialog(String sTitle, JComponent obj,
                                            String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "userChoicesStale"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays unable to save user because settings is stale dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void noSaveStaleDialog(String sTitle, JComponent obj,
                                       String localeCode) {
    setResource(localeCode);

    // Same two lines as profileNotSavedDialog, then a blank line and the stale-list notice; all
    // three keys must exist in the bundle.
    JOptionPane.showMessageDialog(obj,
                                  formLabels.getString(
                                                       "UnableToSaveUserProfile") +
                                  "\n" + formLabels.getString("retryLater") +
                                  "\n\n" + formLabels.getString(
                                                                "userChoicesStale"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays user choice list not found dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void noUserListDialog(String sTitle, JComponent obj,
                                      String localeCode) {
    setResource(localeCode);

    // The two texts are joined with no separator, so the bundle values must carry their own
    // spacing; with values like " User list" and " not found" this reads " User list not found".
    JOptionPane.showMessageDialog(obj, formLabels.getString("UserList") +
                                  formLabels.getString("NotFound"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays unable to save warning dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void unableToSaveDialog(String sTitle, JComponent obj,
                                        String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj,
                                  formLabels.getString(
        "UnableToSaveExclamation"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays unable to save node information dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void nodeInfoNotSavedDialog(String sTitle, JComponent obj,
                                            String localeCode) {
    setResource(localeCode);

    // A blank line separates the failure from the instructions; "Refresh" and "Reenter" are joined
    // directly into one sentence, so the first value must end with a space.
    JOptionPane.showMessageDialog(obj, formLabels.getString(
                                      "UnableSavNodeInfo") + "\n\n" +
                                  formLabels.getString("Refresh") +
                                  formLabels.getString("Reenter"),

        formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays cluster List not found dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void noClusterListDialog(String sTitle, JComponent obj,
                                         String localeCode) {
    setResource(localeCode);

    // Joined without a separator like noUserListDialog, so spacing comes from the bundle values.
    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "ClusterList") +
                                  formLabels.getString("NotFound"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays node information not found dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void noNodeInfoDialog(String sTitle, JComponent obj,
                                      String localeCode) {
    setResource(localeCode);

    // The shared "NotFound" key is appended directly here too, so the same spacing rule applies.
    JOptionPane.showMessageDialog(obj, formLabels.getString("NodeInfo") +
                                  formLabels.getString("NotFound"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays time out waiting on data to loading dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void timeoutOnLoadDialog(String sTitle, JComponent obj,
                                         String localeCode) {
    setResource(localeCode);

    // The second line is shared with timeoutOnSaveDialog; changing "UnavailableTryAgain" changes
    // both dialogs.
    JOptionPane.showMessageDialog(obj,
                                  formLabels.getString("TimeoutOnLoad") +
                                  "\n" + formLabels.getString(
          "UnavailableTryAgain"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays time out waiting on data during saving dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void timeoutOnSaveDialog(String sTitle, JComponent obj,
                                         String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj,
                                  formLabels.getString("TimeoutOnSave") +
                                  "\n" + formLabels.getString(
          "UnavailableTryAgain"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays save failed, data not update on database dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void saveFailureWarningDialog(String sTitle, JComponent obj,
                                              String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj,
                                  formLabels.getString(
                                  "UnableToSaveProperties"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Displays save failed, invalid data warning dialog
   *
   * @param sTitle String containing the context specific title used by the
   *   warning dialog
   * @param obj JComponent containing the parent component object for the dialog
   * @param localeCode String containing the string to identify the locale
   */
  public static void invalidPropertyDataDialog(String sTitle, JComponent obj,
                                               String localeCode) {
    setResource(localeCode);

    JOptionPane.showMessageDialog(obj, formLabels.getString(
        "InvalidData"),
                                  formLabels.getString(sTitle),
                                  JOptionPane.WARNING_MESSAGE);
  }
}
