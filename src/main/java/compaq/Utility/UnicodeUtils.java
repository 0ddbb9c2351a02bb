package compaq.Utility;

import java.io.UnsupportedEncodingException;

public class UnicodeUtils
{

    /**
     * Return a simple escape string representation of a Unicode string. getEscapeString is
     * the complement to unescape method and allows for Unicode two byte characters to be
     * escaped for safe cross platform Web transfer.
     *
     *@param  st  String to be escaped
     *@return     Escaped String
     */
    public static String getEscapeString(String st)
    {
        int n;
        String uu;
        String uc;
        StringBuffer sbuf;

        // Null comes back as null; an empty string gives an empty string.
        if (st == null)
        {
            return (st);
        }
        else
        {
            sbuf = new StringBuffer();
        }

        for (int i = 0; i < st.length(); i++)
        {
            n = (int) st.charAt(i);
            // Characters up to and including 256 pass through unchanged; only higher ones are
            // escaped.
            if (n > 256)
            {
                uu = Integer.toString(n, 16);
                // Padding and then keeping the last four digits gives a fixed width: 0x3A9 gives
                // "3a9", then "00003A9", then %u03A9.
                uc = "0000" + uu;
                uc = "%u" + uc.toUpperCase().substring(uu.length());
                sbuf.append(uc);
            }
            else
            {
                sbuf.append((char) n);
            }
        }
        return (sbuf.toString());
    }

    /**
     * Return a String from an Unicode escaped String.  Unescape handles % as ESCAPE character.
     * Unescape handles the following:<br>
     * 1. Ascii chars escaped with %C.<br>
     * 2. C0 C1 DBCS chars escaped with %C%C.<br>
     * 3. MicroSoft proprietary %uCCCC XXX<br>
     * 4. Tokens going to Unicode and back<br>
     * 
     * @param s String to be unescaped.
     * @return String Formatted free of Escapes.
     */
    public static String unescape(String s)
    {
        // Accepts %XX, %uXXXX and literal characters; s must not be null.
        StringBuffer sbuf = new StringBuffer();
        int l = s.length();
        int ch = -1;
        byte b[] = new byte[2];
        for (int i = 0; i < l; i++)
        {
            switch (ch = s.charAt(i))
            {
                case '%' :
                    if (i + 1 >= l) { sbuf.append((char) ch); break; }
                    ch = s.charAt(++i);
                    int hb, lb;
                    if (ch == 'u')
                    {
                        hb = 0;
                        lb = 0;
                        int hi = 0;
                        int lo = 0;
                        // High Hi byte
                        if (i + 1 < l)
                        {
                            ch = s.charAt(++i);
                            // A hex digit of either case maps to 0-15; the & 0xF keeps any other
                            // character in that range too.
                            hb =
                                ((Character.isDigit((char) ch))
                                    ? ch - '0'
                                    : 10 + Character.toUpperCase((char) ch) - 'A')
                                    & 0xF;
                        }
                        // Low Hi byte
                        if (i + 1 < l)
                        {
                            ch = s.charAt(++i);
                            lb =
                                ((Character.isDigit((char) ch))
                                    ? ch - '0'
                                    : 10 + Character.toUpperCase((char) ch) - 'A')
                                    & 0xF;
                        }
                        // %u4E2D gives hi 0x4E here and lo 0x2D below, appended as the char
                        // 0x4E2D.
                        hi = hb << 4 | lb;
                        // High Lo byte
                        if (i + 1 < l)
                        {
                            ch = s.charAt(++i);
                            hb =
                                ((Character.isDigit((char) ch))
                                    ? ch - '0'
                                    : 10 + Character.toUpperCase((char) ch) - 'A')
                                    & 0xF;
                        }
                        // Low lo byte
                        if (i + 1 < l)
                        {
                            ch = s.charAt(++i);
                            lb =
                                ((Character.isDigit((char) ch))
                                    ? ch - '0'
                                    : 10 + Character.toUpperCase((char) ch) - 'A')
                                    & 0xF;
                        }
                        lo = hb << 4 | lb;
                        // put out 4 digits
                        sbuf.append((char) (256 * hi + lo));
                    }
                    else
                    {
                        hb =
                            ((Character.isDigit((char) ch))
                                ? ch - '0'
                                : 10 + Character.toUpperCase((char) ch) - 'A')
                                & 0xF;
                        ch = (i + 1 < l) ? s.charAt(++i) : '0';
                        lb =
                            ((Character.isDigit((char) ch))
                                ? ch - '0'
                                : 10 + Character.toUpperCase((char) ch) - 'A')
                                & 0xF;
                        // b[0] holds the byte in case it is the lead byte of a two-byte sequence.
                        b[0] = (byte) ((byte) hb << 4 | (byte) lb);
                        // ch now holds the decoded byte value, 0-255, which the range checks below
                        // use.
                        ch = hb << 4 | lb;
                        // TBD. This breaks ANSI C0 and C1. If MacIntoshs escape with high char
                        // C1 there is a problem in doing it this way. But the new way doesn't
                        // work with DBCS fonts low char error
                        //
                        if (((ch > 0x7F) && (ch < 0xa0))
                            || ((ch > 0xdf) && (ch < 0xff)))
                        {
                            // Bytes 0x80-0x9F and 0xE0-0xFE are taken as the first of two bytes.
                            // The second follows as %XX or as a literal character, and nothing is
                            // appended if the input ends first.
                            if (i + 1 < l)
                            {
                                ch = s.charAt(++i);
                                if (ch == '%')
                                {
                                    // b[1] stays 0 if the second %XX is cut short.
                                    b[1] = 0;
                                    if (i + 1 < l)
                                    {
                                        ch = s.charAt(++i);
                                        hb =
                                            ((Character.isDigit((char) ch))
                                                ? ch - '0'
                                                : 10 + Character.toUpperCase((char) ch) - 'A')
                                                & 0xF;
                                    }
                                    if (i + 1 < l)
                                    {
                                        ch = s.charAt(++i);
                                        lb =
                                            ((Character.isDigit((char) ch))
                                                ? ch - '0'
                                                : 10 + Character.toUpperCase((char) ch) - 'A')
                                                & 0xF;
                                        b[1] = (byte) ((byte) hb << 4 | (byte) lb);
                                    }
                                }
                                else
                                {
                                    b[1] = (byte) ch;
                                }
                                // Decoded with the platform default first, so tmp keeps that
                                // result if SJIS is unavailable.
                                String tmp = new String(b);
                                try
                                {
                                    tmp = new String(b, "SJIS");
                                }
                                catch (UnsupportedEncodingException e)
                                { // extended char encoding not found use platform default
                                }
                                // Only the first decoded character is kept.
                                sbuf.append(tmp.charAt(0));
                            }
                        }
                        else if ((ch > 0xa0) && (ch < 0xE0))
                        {
                            // This branch covers 0xA1-0xDE, since 0xDF is taken above; each byte
                            // is decoded alone as one SJIS byte.
                            byte b1[] = new byte[1];
                            b1[0] = (byte) ch;
                            String tmp = "";
                            try
                            {
                                tmp = new String(b1, "SJIS");
                            }
                            catch (UnsupportedEncodingException e)
                            { // extended char encoding not found use platform default
                                tmp = new String(b1);
                            }
                            sbuf.append(tmp.charAt(0));
                        }
                        else
                        {
                            // Everything else, including 0x00-0x7F, 0xA0 and 0xFF, is used as the
                            // character value directly: %41 gives 'A'.
                            sbuf.append(
                                (char) ((hb << 4 | lb)));
                        }
                    }
                    break;

                default :
                    // Characters outside escapes are copied unchanged; '+' is not turned into a
                    // space.
                    sbuf.append((char) ch);
                    break;
            }
        }
        return (sbuf.toString());
    }
}
