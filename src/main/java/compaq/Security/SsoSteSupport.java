/*
 * Turns a device URL into a signed HTTPS proxy URL so that a request reaches the device with a
 * token showing who is asking and how much access they have. convertUrl first fetches a nonce from
 * the device's /Proxy/GetKey page through requestDeviceValidationKey. It then works out the user's
 * access level and the server name, and joins the nonce, server, user, level and URL into one
 * string. sign() signs that string with the server's private key, and the converted URL carries
 * both the hex signature and the same fields as query parameters. On any failure the caller gets
 * back the original URL unchanged.
 */
package compaq.Security;

import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_Signature;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.w3c.www.http.HttpReplyMessage;
import org.w3c.www.http.HttpRequestMessage;
import org.w3c.www.protocol.http.HttpException;
import org.w3c.www.protocol.http.HttpManager;
import org.w3c.www.protocol.http.HttpsException;
import org.w3c.www.protocol.http.HttpsManager;
import org.w3c.www.protocol.http.Reply;
import org.w3c.www.protocol.http.Request;

public class SsoSteSupport { 

    /**
     * Every log call in this class goes through this subsystem. Failures are logged with a low
     * number such as 1 and step-by-step tracing with 25 or 30.
     */
    static public DebugSubsystem supportDebug =
              DebugOutput.getDebugSubsystem("SsoSteSupport");

    public static final String HTTPS_HDR = "https://";
    /**
     * These values are placed in both the signed string and the UA parameter. LEVEL_NONE (0) stops
     * the conversion, because only positive levels are signed.
     */
    public static final int LEVEL_ADMIN = 4;
    public static final int LEVEL_OPERATOR = 3;
    public static final int LEVEL_USER = 2;
    public static final int LEVEL_NONE = 0;
    public static final String MD_PROXY_SSO = "/Proxy/SSO";
    public static final String MD_PROXY_STE = "/Proxy/STE";
    public static final String DEVICE_ID_PARAM = "?DID=";
    public static final String TARGET_URL_PARAM = "&URL=";
    /**
     * When this sentinel user id is passed, the code uses the fixed name below and never looks the
     * user up through WbemUser.
     */
    public static final int TEST_REQUEST_USERID = -9902;
    public static final String TEST_REQUEST_USERNAME = "IM7_SYSTEM_TEST_REQUEST";
    public static final String TEST_REQUEST_URL = "/";
  

    /**
     * One manager, shared by every caller, runs the nonce requests in requestDeviceValidationKey.
     */
    private static HttpManager httpManager = HttpsManager.getManager();

      /**
       * Parses the string and hands it to the URL overload. A malformed string returns null rather
       * than a URL, so callers of this overload must check for null.
       */
      static URL convertUrl(String url, String proxy, int userId)
      throws HttpsException {
          URL u = null;
          try {
              u = new URL(url);
          } catch (MalformedURLException mue) {
             DebugOutput.log(supportDebug, 1,
                  "[SsoSteSupport] Error converting url "+url+"\n"+mue);
             return null;
          }
          return convertUrl(u, proxy, userId);
      }

      /**
       * Returns the proxy URL when a nonce, a positive access level, a server name and a signature
       * are all available. Otherwise it logs the reason and returns the same url object, so
       * callers can detect a failed conversion by comparing the result with what they passed in.
       * HttpsException escapes only from the nonce request.
       */
      static URL convertUrl(URL url, String proxy, int userId) throws HttpsException {
          DebugOutput.log(supportDebug, 30,
                  "[SsoSteSupport] convertUrl() called");
          String signatureString = null;
          String ConvertedUrlString = null;
       
          // The device is contacted first. A null or empty nonce skips everything else and goes
          // straight to returning the original URL.
          String key = requestDeviceValidationKey(url);
          if (key != null && key.length() > 0) {
            WbemUser user = null;
            String userName = null;
            int deviceAccess = 0;
            // The test user gets a hard-coded level: LEVEL_USER for the root path "/" and
            // LEVEL_NONE for any other path.
            if (userId == TEST_REQUEST_USERID) { 
              userName = TEST_REQUEST_USERNAME;
              if (url.getFile().equalsIgnoreCase(TEST_REQUEST_URL)) {
                // hard code permissions for test request
                deviceAccess = LEVEL_USER;
              } else { // test requests only get access to the root url
                deviceAccess = LEVEL_NONE;
              }
            } else {
              user = WbemUser.getUser(userId);
              UserClass deviceAuthLevel = user.getAutomaticDeviceAuthentication();
              // Tests run from highest to lowest, so a user who passes the ADMIN check gets 4 even
              // though the OPERATOR and USER checks would also pass. A user who passes none of
              // them keeps 0.
              if (UserClass.allowAccess(deviceAuthLevel, UserClass.ADMIN))
                  deviceAccess = LEVEL_ADMIN;
              else if (UserClass.allowAccess(deviceAuthLevel, UserClass.OPERATOR))
                  deviceAccess = LEVEL_OPERATOR;
              else if (UserClass.allowAccess(deviceAuthLevel, UserClass.USER))
                  deviceAccess = LEVEL_USER;
              userName = user.getUserName();
            } 
            String xeServer = null;
            String urlString = null;
            // A zero level leaves ConvertedUrlString null, so the original URL is returned.
            if (deviceAccess > 0) { 
                // get the xe key name from the cert
                String xeSubjectDN = SSLKeystore.xeKey.getServerCertificate().getSubjectDN().getName();
                // The server name is taken from the certificate subject's CN. For example,
                // "CN=xe1, OU=x" gives cnStart 3 and cnEnd 6, which yields "xe1". "CN=xe1" with no
                // comma takes the rest of the string. "CN=" with nothing after it leaves the name
                // null.
                int cnStart = xeSubjectDN.indexOf("CN=");
                if (cnStart >= 0) {
                    cnStart += 3;
                    int cnEnd = xeSubjectDN.indexOf(",", cnStart); 
                          // next component of Name follows
                    if (cnEnd > cnStart) 
                        xeServer = xeSubjectDN.substring(cnStart, cnEnd);
                    else if (xeSubjectDN.length() > cnStart)  // whole thing
                        xeServer = xeSubjectDN.substring(cnStart); 
                }
                // If the certificate gives no CN, the local host name is used instead. If that
                // lookup also fails, the conversion is abandoned.
                if (xeServer == null) {
                    try {
                        xeServer = InetAddress.getLocalHost().getHostName();
                    } catch (UnknownHostException uhe) {
                        DebugOutput.log(supportDebug, 1, 
                            "[SsoSteSupport] Could not get local server name\n"+uhe);
                    }
                }
                if (xeServer != null) {
                    urlString = url.toString();
                    // package together: device nonce:xeserver:user:deviceAccess:url
                    String dataString = key+":"+xeServer+":"+userName+":"+deviceAccess+":"+urlString;
                    DebugOutput.log(supportDebug, 25,
                            "[SsoSteSupport] URL Data (pre-sign) is: "+dataString);  
                    // sign the string
                    signatureString = sign(dataString);
                    if (signatureString != null) {
                        // add proxy stuff to URL
                        String sslPort = mapSslPort(url.getPort());
                        // The target URL goes last, so any '?' or '&' inside it comes after all
                        // the other parameters. The user name is encoded, as the device decodes it.
                        ConvertedUrlString = new String(HTTPS_HDR+url.getHost()+sslPort+
                                  proxy+"?TKN="+signatureString+"&KEY="+key+"&XE="+xeServer+
                                  "&UN="+URLEncoder.encode(userName, StandardCharsets.UTF_8)+
                                  "&UA="+deviceAccess+"&URL="+urlString);
                        
                    } else { // sign failure
                        DebugOutput.log(supportDebug, 2, "[SsoStesupport] No signature generated. Not converting "+url.toString()); 
                    }
                    
                } else { // no server name
                    DebugOutput.log(supportDebug, 2, "[SsoSteSupport] No XE server name. Not converting "+url.toString()); 
                }

            } else { // user doesn't have access
               DebugOutput.log(supportDebug, 8,
                  "[SsoSteSupport] "+userName+" does not have adequate device access. Not converting "+url.toString());
            }
          } else { // no key
             DebugOutput.log(supportDebug, 5,
                "[SsoSteSupport] No device nonce. Not converting "+url.toString());
          }
          // The original URL is the fallback for every failure branch above, and also for a
          // converted string that turns out not to parse.
          URL ConvertedUrl = url;
          if (ConvertedUrlString != null) {
              try {
                  ConvertedUrl = new URL(ConvertedUrlString);
              } catch (MalformedURLException mue) {
                 DebugOutput.log(supportDebug, 3,
                     "[SsoSteSupport] Error converting final URL "+ConvertedUrlString+"\n"+mue);
                 ConvertedUrl = url; // revert to old URL;
              }
          }
          DebugOutput.log(supportDebug, 25, "[SsoSteSupport] Final URL conversion: "+ConvertedUrl.toString()); 
                  

          return ConvertedUrl;
      }

     /**
      * Produces a SHA-1 RSA PKCS#1 signature of the data as a lowercase hex string, two characters
      * per signature byte. It returns null if the signer or the key cannot be obtained, or if
      * signing fails. Every failure is logged, not thrown.
      */
     private static String sign(String dataString) {
          DebugOutput.log(supportDebug, 30,
                  "[SsoSteSupport] sign()");
          JSAFE_Signature signatureGenerator = null;
          JSAFE_PrivateKey privateKey = null;
          String signatureString = null;
          try {
              // Setup failures are caught one by one below, and any of them leaves the generator
              // or the key null, which skips the signing block.
              signatureGenerator = JSAFE_Signature.getInstance("SHA1/RSA/PKCS1Block01Pad", "Java"); 
              privateKey = SSLKeystore.xeKey.loadPrivateKey();
          } catch (JSAFE_UnimplementedException uie) {
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot create signature or get private key - not implemented.\n"+uie); 
          } catch (JSAFE_InvalidParameterException ipe) {
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot create signature - invalid parameter.\n"+ipe); 
          } catch (UnrecoverableKeyException uke) {
              // something wrong with key
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot get private key - unrecoverable.\n"+uke); 
          } catch (NoSuchAlgorithmException nsae) {
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot get private key - no such algorithm.\n"+nsae); 
          } catch (KeyStoreException kse) {
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot get private key - key store exception.\n"+kse); 
          } catch (IOException ioe) {
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot get private key - IO exception.\n"+ioe); 
          } catch (CertificateException ce) {
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Cannot get private key - certificate exception.\n"+ce); 
          } catch (Throwable all) { // anything else
              DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Something got throwed! "+all); 
          }
                                           
          // Signing runs only when both the generator and the private key were obtained.
          if ((signatureGenerator !=null) && (privateKey != null)) {
              try {
                  // sign the string
                  byte[] data = dataString.getBytes("US-ASCII"); 
                       // use strict US-ASCII

                  signatureGenerator.signInit(privateKey, null); //default algorithm params
                  // The whole byte array is fed to the signer in one update, and signFinal then
                  // returns the raw signature bytes.
                  signatureGenerator.signUpdate(data, 0, data.length); 
                  byte[] signature = signatureGenerator.signFinal();
             
                  // turn signature into a hex string to go in URL
                  signatureString = bytesToString(signature);

              } catch (UnsupportedEncodingException uee) {
                  DebugOutput.log(supportDebug, 1,
                                  "[SsoSteSupport] Error signing - unsupported encoding.\n"+uee); 
              } catch (JSAFE_InvalidUseException iue) {
                  DebugOutput.log(supportDebug, 1,
                                  "[SsoSteSupport] Error signing - invalid use.\n"+iue); 
              } catch (JSAFE_InvalidKeyException ike) {
                  DebugOutput.log(supportDebug, 1,
                                  "[SsoSteSupport] Error signing - invalid key.\n"+ike); 
              } catch (JSAFE_InputException ipe) {
                  DebugOutput.log(supportDebug, 1,
                                  "[SsoSteSupport] Error signing - input exception.\n"+ipe); 
              } catch (JSAFE_PaddingException pe) {
                  DebugOutput.log(supportDebug, 1,
                                  "[SsoSteSupport] Error signing - padding exception.\n"+pe); 
              } catch (Throwable all) { // anything else
                   DebugOutput.log(supportDebug, 1,
                              "[SsoSteSupport] Something else got throwed! "+all); 
              } finally {
                  // This runs on both success and failure, so key material held by the generator
                  // is cleared whenever signing was attempted.
                  signatureGenerator.clearSensitiveData();
              }
          }
          if (signatureString == null) {
            DebugOutput.log(supportDebug, 25,
                    "[SsoSteSupport] No signature, TKN=null");     
          } else {
            DebugOutput.log(supportDebug, 25,
                    "[SsoSteSupport] Signature generated ok");     
          }
          return signatureString;
     }

    private static String requestDeviceValidationKey(URL url) throws HttpsException  {
        
          String strKeyUrl = HTTPS_HDR+url.getHost()+ mapSslPort(url.getPort()) 
              + "/Proxy/GetKey"; 

          DebugOutput.log(supportDebug, 25,
                   "[SsoSteSupport] Requesting device validation key: "+strKeyUrl);

          URL keyUrl;
          try {
            keyUrl = new URL(strKeyUrl);
          } catch (MalformedURLException mue) {
              DebugOutput.log(supportDebug, 1,
                      "[SsoSteSupport] Bad URL - cannot request device validation key\n"+mue);
              return null;
          } 

          Request keyRequest = httpManager.createRequest();
		  ((HttpRequestMessage)keyRequest).setMethod("GET");
		  ((HttpRequestMessage)keyRequest).setURL(keyUrl);
          Reply reply = null;
          String validationKey = null;
          try {
              reply = httpManager.runRequest(keyRequest);
              if (reply != null) {
                  int response = ((HttpReplyMessage)reply).getStatus();
                  DebugOutput.log(supportDebug, 25,
                  	   "[SsoSteSupport] response for key request: "+response);
                  // Only a 200 reply is read. Any other status leaves validationKey null, which
                  // makes convertUrl skip conversion.
                  if (response == 200) {
                      InputStream ris = reply.getInputStream();
                      try {
                          ByteArrayOutputStream replyBytes = new ByteArrayOutputStream();
                          byte[] buf = new byte[512];
                          int n;
                          // The whole body is copied in 512-byte chunks and decoded with the
                          // platform's default charset. The key is assigned only after the loop,
                          // so a read error part-way through leaves it null.
                          while ((n = ris.read(buf)) != -1)
                              replyBytes.write(buf, 0, n);
                          validationKey = new String(replyBytes.toByteArray());
                      } finally {
                          ris.close();
                      }

                  }
              }
          } catch (HttpsException e) {
              DebugOutput.log(supportDebug, 5,
  				  "[SsoSteSupport] ssl exception getting device key "+e); 
              // An SSL failure propagates to the caller of convertUrl, while other errors are only
              // logged.
              throw e;
          } catch (HttpException e) {
              DebugOutput.log(supportDebug, 5,
  				  "[SsoSteSupport] http exception getting device key "+e); 
          } catch (Exception e) {
              DebugOutput.log(supportDebug, 5,
  				  "[SsoSteSupport] invalid http response getting device key "+e); 
          } finally { 
              DebugOutput.log(supportDebug, 25,
                   "[SsoSteSupport] validation key: "+validationKey);
          }
          return validationKey;
    }
          
    /**
     * Each byte gives exactly two hex digits. For example, 5 gives "5", which is padded to "05".
     * The byte -128 sign-extends to "ffffff80", which is cut to "80". So {5, -128} gives "0580".
     */
    public static String bytesToString(byte[] bytes) {
        // turn a byte array into a hex string representation
        String byteString = "";
        for (int i=0; i<bytes.length; i++) {
            String hex = Integer.toHexString(new Byte(bytes[i]).intValue());
            if (hex.length() == 1)   
                hex = "0" + hex;  // we need the leading 0s
            else if (hex.length() > 2) // get just the last 2 chars
                hex = hex.substring(hex.length()-2);   
            else if (hex.length() == 0) {
                hex =  "00";
                DebugOutput.log(supportDebug, 1,
                    "[SsoSteSupport] Error converting bytes to string.");
            }
            byteString = byteString + hex;          
        }
        return byteString;
    }

    /**
     * Port 2301 or 2381 gives ":2381". Every other port, including -1 from a URL that has no port,
     * gives an empty string, so the https default port is used.
     */
    public static String mapSslPort(int port) {
        String sslPort = "";  // use default   
        switch (port) {
            case 2301:  // standard port via proxy
            case 2381:  // direct SSL port
               sslPort = ":2381";
           break;
           default:    // other ports use the default
           break;        
        }   
        return sslPort;
    }

    /**
     * Input that is not numeric, or is null, falls back to 0, which maps to the empty default-port
     * suffix.
     */
    public static String mapSslPort(String port) {
        int portVal = 0;  // if there's no port, mapping will be alright
        try {
            portVal = new Integer(port).intValue();
        } catch (NumberFormatException nf) {}
        return mapSslPort(portVal);    
    } 

}
