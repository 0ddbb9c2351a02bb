/*
 * Sorts strings by giving one shared StringComparer to ObjectArraySorter, built from a maximum
 * size or an Enumeration.
 */
package compaq.Utility;

import java.util.Enumeration;

public class StringSorter extends ObjectArraySorter
{
    private static StringComparer myCmp = new StringComparer();

    public StringSorter( int max)
    {
        super( max, myCmp);
    }

    public StringSorter( Enumeration inEnum)
    {
        super(inEnum, myCmp);
    }
}
