/*
 * Converts strings to and from a %uXXXX escape form, and the two static methods share no state.
 * getEscapeString turns each character whose code is above 256 into "%u" plus four uppercase hex
 * digits and copies every other character unchanged. unescape reverses %uXXXX escapes and also
 * decodes %XX byte escapes, handing some byte values to the Shift_JIS charset as either the lead
 * byte of a two-byte pair or a single-byte character.
 */
package compaq.ui.Utility;

import java.io.UnsupportedEncodingException;

public class UnicodeUtils {
	public UnicodeUtils() {
	}
    static public String getEscapeString(String st) {
        StringBuffer sbuf = new StringBuffer();
        int n;
        String uc;
        String uu;
        for (int i = 0; i < st.length(); i++) {
                n = (int) st.charAt(i);
            // Codes 0 through 256 inclusive are copied as they are, so only codes of 257 and above
            // get escaped.
            if (n > 256) {
                uu = Integer.toString(n,16) ; 
                uc = "0000" + uu;
                // Left-pads the hex digits to four by prepending zeros and then dropping as many
                // leading chars as the hex text is long; for 0x1A0, uu is "1a0", uc becomes
                // "00001A0" and substring(3) gives "01A0", so "%u01A0" is appended.
                uc = "%u" + uc.toUpperCase().substring(uu.length());
                sbuf.append(uc);
            } else {
                sbuf.append((char)n);
            }
        }
        return sbuf.toString();
    }
    
    static public String unescape(String s) {
        StringBuffer sbuf = new StringBuffer();
        int l = s.length();
        int ch = -1;
        byte b[] = new byte[2];
        
        for(int i = 0; i<l;i++) {
            switch (ch = s.charAt(i)) {
                
                case '%':
                    // At least two characters must follow '%', otherwise the '%' is kept literally
                    // and the break leaves the switch for the next loop pass.
                    if (i+2 >= l) { sbuf.append((char)ch); break; }
                    ch = s.charAt(++i);
                // After "%u", up to four hex digits are read one nibble at a time, and each read
                // is guarded so it cannot run past the end of the string.
                if (ch == 'u') {
                        int hb = 0;
                        int lb = 0;
                        int hi = 0;
                        int lo = 0;
                        if(i+1<l) {
                            ch = s.charAt(++i);
                            // Hex digit to nibble: digits give ch - '0', and letters give 10 +
                            // uppercase - 'A', so 'b' gives 10 + 'B' - 'A' = 11; the & 0xF keeps
                            // the value in 0-15.
                            hb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                        }
                        if(i+1<l) {
                            ch = s.charAt(++i);
                            lb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                        }
                        hi = (hb<<4) | lb;
                        if(i+1<l) {
                            ch = s.charAt(++i);
                            hb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                        }
                        if(i+1<l) {
                            ch = s.charAt(++i);
                            lb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                        }
                        lo = (hb<<4) | lb;
                        // The first two nibbles form the high byte and the last two the low byte;
                        // for "%u3042", hi is 0x30 and lo is 0x42, so the appended char is 0x3042.
                        sbuf.append((char)((hi<<8)+lo));
                    } else {
                        
                    // Plain %XX escape: ch currently holds the first hex digit, and the next char
                    // is the second one.
                    int hb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                    ch = s.charAt(++i);
                    int lb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                    b[0] = (byte)((((byte)hb)<<4) | ((byte)lb));
                    // ch now holds the decoded byte value 0-255, which picks the branch below; for
                    // "%82", ch is 0x82 and is treated as a lead byte.
                    ch = (hb<<4)|lb;
                    
                    // Bytes 0x80-0x9F and 0xE0-0xFE start a two-byte Shift_JIS pair. The second
                    // byte is either the next %XX or the next literal char.
                    if((ch>127 && ch<160) || (ch>223 && ch<255)) {
                        if (i+1<l) {
                            ch = s.charAt(++i);
                            if (ch == '%') {
                                // If the second %XX is cut short, the pair's second byte stays 0.
                                b[1] = 0;
                                if(i+1<l) {
                                    ch = s.charAt(++i);
                                    hb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                                }
                                if(i+1<l) {
                                    ch = s.charAt(++i);
                                    lb = (Character.isDigit((char) ch) ? ch - '0': 10 + Character.toUpperCase((char) ch) - 'A')&0xF;
                                    b[1] = (byte)((((byte)hb)<<4) | ((byte)lb));
                                }
                            } else
                                b[1] = (byte)ch;
                            // This default-charset decode is only kept if the SJIS charset is
                            // unsupported.
                            String tmp = new String(b);
                            try {
                                tmp = new String(b, "SJIS");
                            } catch (UnsupportedEncodingException e) {}
                            // Only the first decoded char is appended, so one escaped pair yields
                            // exactly one output character.
                            sbuf.append(tmp.charAt(0));
                        }
                        // If nothing follows the lead byte, nothing at all is appended for it.
                        break;
                    } else
                    if(ch>0xa0 && ch<0xe0) {
                        // this is a single byte SJIS character like hankaku
                        byte[] b1 = new byte[1];
                        // Byte values 0xA1-0xDF are decoded on their own through SJIS, and values
                        // outside all three ranges become the char with that same code.
                        b1[0] = (byte) ch;
                        String tmp = "";
                        try {
                            tmp = new String(b1, "SJIS");
                        } catch (UnsupportedEncodingException e) {
                            tmp = new String(b1);
                        }
                        sbuf.append(tmp.charAt(0));
                    } else
                        sbuf.append((char) ((hb<<4)|lb));
                }
                break;
                default  :
                sbuf.append((char)ch);
                break;
            } // switch
        } // for
        
        return sbuf.toString();
    }
}
