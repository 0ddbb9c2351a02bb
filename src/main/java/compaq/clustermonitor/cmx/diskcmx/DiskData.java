/*
 * Holds the result of one disk poll: its construction time as timestamp, the agent's revision
 * numbers and DiskElem entries keyed by the decimal string of their index. The parser fills it in
 * order and sets an error code when it stops early.
 */
package compaq.clustermonitor.cmx.diskcmx;

import compaq.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Class DiskData
 */
public class DiskData extends CmxData implements Serializable {

  public static final String BLANK = " ";

  private int revMajor;
  private int revMinor;

  private Hashtable diskTable;
  /**
   * Constructor DiskData
   */
  public DiskData() {
    super();
    dateStamp = new GregorianCalendar();
    diskTable = new Hashtable();
  }

  /**
   * Method toString
   */
  public String toString() {
    String str;
    str = "TimeStamp = " + getTimeStamp() + "\nError = " + error + "\nrevMajor = " + revMajor + " revMinor = " + revMinor;

    for (Enumeration e = diskTable.elements();e.hasMoreElements();) {
      str = str + "\n" + ((DiskElem) e.nextElement()).toString();
    }

    return str;
  }

  /**
   * Method setRevMajor
   */
  public void setRevMajor(int value) {
    revMajor = value;
  }

  /**
   * Method setRevMinor
   */
  public void setRevMinor(int value) {
    revMinor = value;
  }
  
  
  /**
   * A repeated index replaces the earlier DiskElem; getDiskAt returns null for an index never
   * added.
   */
  public void addDisk(int index, DiskElem disk)
  {diskTable.put(Integer.toString(index),disk);}

  public DiskElem getDiskAt(int index)
  {return (DiskElem)diskTable.get(Integer.toString(index));}

   /**
    * Enumeration order follows the Hashtable, not the disk index.
    */
   public Enumeration getDiskElements()
  {return diskTable.elements();}
  public int getNumberofDisks() 
  {return diskTable.size();}
  
}
