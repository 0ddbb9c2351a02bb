/*
 * Authenticates a domain or local user in three stages: find the WbemUser account, check that it
 * is enabled, has login rights and accepts the caller's address, then have the native ssplogon
 * library check the password. Each return from loginUser first posts one security notice naming
 * the outcome through SecurityLoggingNoticeHandler.addNewSecurityNotice. It returns the user only
 * when every stage passes. oldLoginUser is a separate path that compares an MD5 digest of the
 * password with the hash stored on the account.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.w3c.tools.crypt.Md5;

// this class uses native code in the ssplogon library to validate passwords

public class NtlmLoginManager implements LoginManager {

    /**
     * Set once by the static initializer; while false, loginUser skips the native call and every
     * password check fails.
     */
    private static boolean bLibraryLoaded = false;

    static {
        try {
            // An UnsatisfiedLinkError is caught so the class still loads; only the password checks
            // are lost.
            System.loadLibrary("ssplogon");
            bLibraryLoaded = true;
       } catch (UnsatisfiedLinkError e) {
           bLibraryLoaded = false;
           System.out.println("Failed to load SSPLOGON library " + e);
       }
    }

    /**
     * loginUser treats a return of 0 as a valid password and any other value as a failure.
     */
    private native int ntlmLoginUser(String domainname, String username, String password);


    public WbemUser loginUser (String domainname, String username, String password, InetAddress whoFrom) {

        WbemUser user = null;
        if (domainname != null && domainname.length() > 0) {
            DebugOutput.log (LoginParser.processDebug, 25, "[NtlmLoginManager] Checking regular account: "+domainname+"/"+username);
            user = WbemUser.getUser(domainname,username);
        } else {
            // no domain given: use the local machine name
            try {
                // If the local name can't be read, the error is only logged and domainname keeps
                // its null or empty value for the lookups and notices below.
                domainname = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException uhe) {
                DebugOutput.log (LoginParser.processDebug, 1, "[NtlmLoginManager] Error getting local machine name "+uhe);
            }
            catch (SecurityException se) {
                DebugOutput.log (LoginParser.processDebug, 1, "[NtlmLoginManager] Error getting local machine name "+se);
            }
            DebugOutput.log (LoginParser.processDebug, 25, "[NtlmLoginManager] New domain name: "+domainname);
            user = WbemUser.getUser(domainname,username);
            // With no domain, a name not found under the host that isn't administrator (in any
            // case) is looked up again by bare name; e.g. 'monitor' not found as host/monitor is
            // retried as 'monitor'.
            if (user==null && !username.equalsIgnoreCase("administrator")) {
                // check for special accounts
                user = WbemUser.getUser(username);
                // A bare-name match is kept only if the account is hidden; a visible account found
                // this way is discarded.
                if (user != null && user.isHidden()) {
                    // special account
                    DebugOutput.log (LoginParser.processDebug, 25, "[NtlmLoginManager] IS a special account: "+username);
                } else {
                    // not a special account
                    DebugOutput.log (LoginParser.processDebug, 25, "[NtlmLoginManager] NOT a special account: "+username);
                    user = null;
                }
            } else {
                // Reached when host/user matched or the name is administrator; an unmatched
                // administrator stays null and is rejected as INVALID_USER below.
                DebugOutput.log (LoginParser.processDebug, 25, "[NtlmLoginManager] Local XE account: "+domainname+"/"+username);
            }
        }

        // These rejections come before the IP and password checks, so such accounts never reach
        // the native library.
        if (user==null || !user.getIsEnabled() || !user.hasLoginRights()) {
            SecurityLoggingNoticeHandler.addNewSecurityNotice(SecurityLoggingNoticeHandler.INVALID_USER,
                WbemUser.setFullName(domainname,username),whoFrom.getHostAddress(),whoFrom.getHostName());
            return null;
        }

        // disallow if user IP does not match this user's allowed IP range
        if ( !user.inIPRange(whoFrom) ) {
            SecurityLoggingNoticeHandler.addNewSecurityNotice(SecurityLoggingNoticeHandler.DISSALLOWED_IP,
                WbemUser.setFullName(domainname,username),whoFrom.getHostAddress(),whoFrom.getHostName());
            return null;
        }

        // -1 is the failure default, so an unloaded library behaves like a wrong password.
        int loginResult = -1;
        if (bLibraryLoaded)
        {
            loginResult = ntlmLoginUser(domainname, username, password);
        }

        if (loginResult != 0) {
            user = null;
        }

        // Whether this FAILED_AUTH or LOGIN_SUCCESS notice is stored depends on the audit setting
        // checked in addNewSecurityNotice.
        if (user==null) {
            SecurityLoggingNoticeHandler.addNewSecurityNotice(SecurityLoggingNoticeHandler.FAILED_AUTH,
                WbemUser.setFullName(domainname,username),whoFrom.getHostAddress(),whoFrom.getHostName());
        } else {
            SecurityLoggingNoticeHandler.addNewSecurityNotice(SecurityLoggingNoticeHandler.LOGIN_SUCCESS,
                WbemUser.setFullName(domainname,username),whoFrom.getHostAddress(),whoFrom.getHostName());
        }

        return user;
    }

    /**
     * Looks the account up by bare name and compares the MD5 digest of pw with getPassword() byte
     * by byte; it checks neither login rights nor IP range and posts no notice.
     */
    public WbemUser oldLoginUser (String username, String pw) {
        Md5  pwdHash;
        byte [] password;
        try {
            pwdHash = new Md5(pw);
            password = pwdHash.getDigest();
        }
        catch (IOException ioe) {
            DebugOutput.log (LoginParser.processDebug, 5, "[NtlmLoginManager] exception creating password hash "+ioe);
            return null;
        }

        WbemUser user = WbemUser.getUser(username);
        if (user==null || !user.getIsEnabled()) {
            return null;
        } else {
            byte [] test = user.getPassword();
            // A hash of different length fails at once, which also keeps the loop below inside
            // both arrays.
            if (test .length != password.length) {
                return null;
            } else {
                for (int i=0;i<test.length;i++) {
                    if (test[i]!=password[i]) {
                        return null;
                    }
                }
            }
            return user;
        }
    }
}
