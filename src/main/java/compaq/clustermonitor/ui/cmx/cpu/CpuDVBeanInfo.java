package compaq.clustermonitor.ui.cmx.cpu;

import java.beans.SimpleBeanInfo;

// Bean Information for CpuDV
public class CpuDVBeanInfo extends SimpleBeanInfo
{
    
} // CpuDVBeanInfo
