package compaq.clustermonitor.cmx.cpucmx;

import java.io.Serializable;

/**    
 * This class holds the information for one cpu: its index and its
 * five minute utilization.
 */

public class CpuElem implements Serializable {
    private int index;

    /**
     * 0 until setCpuUtil is called; -1 marks a value that could not be parsed.
     */
    private int cpuUtilFiveMin;
    public String toString() {
      return "Cpu = "+index+" FiveMinUtil = "+getCpuUtil();
    }
    
    public CpuElem(int key) {
      index = key;
    }
    public int getCpuIndex()
    {
      return index;
    }
    public void setCpuUtil(int percent)
    {
      cpuUtilFiveMin = percent;
    }

    public int getCpuUtil()
    {
      return cpuUtilFiveMin;
    }

}
