/*
 * Queued change to a range of list rows, holding its event type and the rows it carries.
 */
package compaq.datamodel;

import java.util.Enumeration;
import java.util.Vector;

public class RangeChange {
  IntRange rangeOfChange;
  Vector changes=new Vector();
  int type;

  public RangeChange(int firstRow, int lastRow, int type, Vector data) {
    this.type=type;
    this.changes=data;
    rangeOfChange=new IntRange(firstRow,lastRow);
  }

  /**
   * Merges only when the type matches and firstRow directly follows this range's high; the range
   * then takes lastRow as its high and any new rows are appended.
   */
  public boolean combine( int firstRow,
			  int lastRow,
			  int type,
			  Vector moreChanges) {
    if( this.type != type) return false;
    boolean merged=rangeOfChange.contiguous(firstRow,lastRow);
    if(merged && (moreChanges!=null)) {
	for( Enumeration e=moreChanges.elements(); e.hasMoreElements(); ) {
	    Object o=e.nextElement();
	    changes.addElement( o );
	}
    }
    return merged;
  }

  public int getType() {
    return type;
  }

  public IntRange getRange() {
    return rangeOfChange;
  }

  public Vector getChanges() {
    return changes;
  }

}
