/*
 * Mutable integer range whose bounds grow when another range overlaps it or touches it.
 */
package compaq.datamodel;

public final class IntRange {
    public int high;
    public int low;

    public IntRange(int low, int high) {
	this.low=low;
	this.high=high;
    }

    public boolean combine( IntRange r ) {
	return combine( r.low, r.high );
    }

    /**
     * Merges when either given bound falls strictly inside this range or the two ranges touch,
     * e.g. 10-20 with 15-25 becomes 10-25 and 10-20 with 21-30 becomes 10-30; otherwise nothing
     * changes and false is returned.
     */
    public boolean combine( int lowValue, int highValue ) {

	boolean combine=false;
		if ( (lowValue < high) && (lowValue > low) )
			combine = true;
		else if( ( highValue > low) && (highValue < high) )
			combine = true;
		// adjacent ranges are combined too
		if ((highValue+1 == low) || (high+1 == lowValue) )
			combine = true;

	if(combine) {
	    low=Math.min( low, lowValue );
	    low=Math.min( low, highValue );
	    high=Math.max( high, lowValue );
	    high=Math.max( high, highValue );
	    return true;
	}
	return false;
    }

    /**
     * Extends only upward, taking highValue as the new high: 0-49 with 50-80 becomes 0-80.
     */
    public boolean contiguous( int lowValue, int highValue ) {
	if( lowValue == (high + 1) ) {
	    high=highValue;
	    return true;
	}
	return false;
    }

}
