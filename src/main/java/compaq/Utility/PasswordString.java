/*
 * Converts strings to and from Base64 with the W3C codec; the static methods turn null or empty
 * input, and any decode failure, into an empty string.
 */
package compaq.Utility;

import org.w3c.tools.codec.Base64Decoder;
import org.w3c.tools.codec.Base64Encoder;
import org.w3c.tools.codec.Base64FormatException;

/**
 * This class will hold a string with encoding/decoding capabilities.
 */

public class PasswordString
{
    public static String toEncodedString(String pw) {
        String encoded = null;
        if (pw != null && pw.length() > 0) {
            Base64Encoder encoder = new Base64Encoder(pw);
            encoded = encoder.processString();
        }
        if (encoded == null) encoded = "";
        return encoded;
    }

    public static String toDecodedString(String pw) {
        String plaintext = null;
        if (pw != null && pw.length() > 0) {
            try {
                Base64Decoder decoder = new Base64Decoder(pw);
                plaintext = decoder.processString();
            } catch (RuntimeException e) {
            } catch (Base64FormatException f) {
            }
        } 
        if (plaintext == null) plaintext = "";
        return plaintext;
    }

    /**
     * Holds the Base64 form: toString returns it as stored and getPassword decodes it.
     */
    String password = null;
    public void PasswordString(String pw)
    {
        password = toEncodedString(pw);
    }

    public String toString()
    {
        return password;
    }

    public String getPassword()
    {
        return toDecodedString(password);
    }
}
