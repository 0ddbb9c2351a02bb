package compaq.ui.Security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a String with MD5 and gives the digest as 32 lowercase hex digits.
 */
public class Md5String
{
	public Md5String()
	{
	}

	/**
	 * The MD5 digest of the text's UTF-8 bytes, in hex.
	 */
	public String Md5String(String text)
	{
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer(32);
			for (int i = 0; i < digest.length; i++) {
				hex.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
				hex.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.toString());
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
