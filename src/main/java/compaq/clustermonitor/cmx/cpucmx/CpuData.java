package compaq.clustermonitor.cmx.cpucmx;

import compaq.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * This class holds the collected CPU information for a particular system
 * or node.
 */

public class CpuData extends CmxData implements Serializable {

    private int revMajor;
    private int revMinor;
    // Collection of cpuElements
    private Hashtable cpuTable;

    /**
     * Constructor for Cpudata object for dateStamp on data, initialises the Hashtable
     * for storing individual cpu's data.
     */
    public CpuData() {
      // The timestamp is the moment this object was built, before any values are parsed into it.
      dateStamp = new GregorianCalendar();
      cpuTable = new Hashtable();
    }

    public String toString() {
      String str = "TimeStamp = "+getTimeStamp()+"\nError = "+error+"\nrevMajor = "+revMajor+" revMinor = "+revMinor;
      Enumeration e = cpuTable.elements();
      while (e.hasMoreElements())
      {
	str += "\n"+((CpuElem)e.nextElement()).toString();
      }
      return str;
     }

    public void setRevMajor(int value)
    {
      revMajor = value;
    }

    public void setRevMinor(int value)
    {
      revMinor = value;
    }

    /**
     * add the Cpu to the hashtable
     *
     */
    public void addCpu(int index, CpuElem cpu)
    {
      // A repeated index replaces the earlier CpuElem.
      cpuTable.put(Integer.toString(index), cpu);
    }

    /**
     * Returns the CpuElem at given index
     * return null if not found
     * @param index int Index of the Cpuuelement
     */
    public CpuElem getCpuAt(int index) {
      return (CpuElem)cpuTable.get(Integer.toString(index));
    }

    public Enumeration getCpuElements()
    {
      // Hashtable order, not index order.
      return cpuTable.elements();
    }

    public int getNumberofCpus()
    {
      return cpuTable.size();
    }
}
