package compaq.Devices.versionControl;

import java.io.Serializable;

 /*
 *
 * A vcAppletRequest is an event with all the user data needed to do VCDB updating.
 *
 */

public class vcAppletRequest implements Serializable {


    /**
     * Data bits to transfer from the client to the VC server
     *
     * The chief data bit is whether or not to update (fetch new data). Other bits are the proxy
     * data for establishing a connection, and the retirement age of messages.
     *
     */
    private String updateVcdb;
    /**
     * All values are kept as the strings the applet page passed in. The flags count only when they
     * equal "true".
     */
    private String proxyAccess;
    private String proxyServer;
    private String proxyPort;
    private String userName;
    private String userPassword;
    private String savePassword;
    private String retirementAge;
    /**
     * Defaults to "en" until setLanguage is called.
     */
    private String language = "en";

    public void setLanguage(String language) {
        this.language = language;
    }
    public String getLanguage() {
        return language;
    }
    /**
    * User data is passed in to the constructor
    *
    */
    public vcAppletRequest( String update,

                            String proxy,
                            String server,
                            String port,
                            String user,
                            String pw,
                            String save,
                            String age) {

        updateVcdb = update;

        proxyAccess = proxy;
        proxyServer = server;
        proxyPort = port;
        userName = user;
        userPassword = pw;
        savePassword = save;
        retirementAge = age;

    }
    public String getUpdateVcdb() {
        return updateVcdb;
    }
    /**
     * Returns true if the update flag is "true" (case-insensitive).
     */
    public boolean shouldUpdateVcdb() {
        // The comparison ignores case, so "TRUE" updates but "yes" or "1" does not. A null flag
        // throws NullPointerException.
        if (getUpdateVcdb().equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public String getProxyAccess() {
        return proxyAccess;
    }
    /**
     * Returns true if the proxy access flag is "true" (case-insensitive).
     */
    public boolean isAccessViaProxy() {
        // Same rule as shouldUpdateVcdb: a null flag throws instead of returning false.
        if (getProxyAccess().equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
    public String getProxyServer() {
        return proxyServer;
    }
    public String getProxyPort() {
        return proxyPort;
    }
    /**
    * Converts the port string to a long number and returns it. On parse exceptions, it returns 0
    *
    */
    public long getProxyPortAsLong() {
        long port = 0;
        try {
            // Long.parseLong also throws NumberFormatException for null, so null becomes 0, as
            // does " 8080" with a space. There is no range check, so "-1" returns -1.
            port = Long.parseLong(getProxyPort());
        } catch (NumberFormatException nfe) {
            port = 0;
        }

        return port;
    }
    public String getProxyUserName() {
        return userName;
    }
    public String getProxyUserPassword() {
        return userPassword;
    }
    public String getSavePassword() {
        return savePassword;
    }
    /**
    * Returns the save password value as a boolean.
    *
    */
    public boolean getSavePasswordAsBoolean() {
        // A null save flag throws NullPointerException.
        if (getSavePassword().equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
    public String getRetirementAge() {
        return retirementAge;
    }
    /**
    * Converts the retirement age string to an integer. On parse errors, it returns 0
    *
    */
    public int getRetirementAgeAsInt() {
        int age = 0;
        try {
            // "30" gives 30, but "30 days", null and "" give 0.
            age = Integer.parseInt(getRetirementAge());
        } catch (NumberFormatException nfe) {
            age = 0;
        }

        return age;
    }
    /**
     * Returns a readable summary of the request; the password is masked.
     */
    public String toString() {
        // A null password prints as "null", and any other password prints as "****". This shows
        // whether one was given without exposing it.
        return new String("Update:" + updateVcdb + ", Proxy:" + proxyAccess
                          + ", Server:" + proxyServer + ", Port:" + proxyPort
                          + ", User:" + userName + ", Password:" + (userPassword == null ? null : "****")
                          + ", Save:" + savePassword
                          + ", Retire at:" + retirementAge);
    }
}
