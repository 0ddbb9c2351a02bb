/*
 * Wraps a string whose hash comes from its lowercased first byte: "Abc" gives 255 - 97 = 158.
 * Hashes run from 128 to 255, and an empty string hashes to 0. Equality still compares the whole
 * string, case-sensitively.
 */
package compaq.Utility;

/**
 * DebugString
 *
 * String wrapper whose hash is derived from its first character.
 */

public class DebugString
{
    String myString;
    int hashedVal = 0;

    public DebugString(String s)
    {
        myString = s;
        byte[] b = s.toLowerCase().getBytes();
        if(b.length > 0)
        {
            hashedVal = 255 - ((int)b[0] & 0x7F);
        }
    }

    public boolean equals(Object o)
    {
        if( o instanceof DebugString)
        {
            DebugString o1 = (DebugString)o;
            return myString.equals(o1.toString() );
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        return hashedVal;
    }

    public String toString()
    {
        return myString;
    }

}
