/*
 * Orders CpuElem objects by ascending CPU index for JGL sorting; the result is true only when the
 * first index is strictly smaller, so equal indices compare false both ways.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.BinaryPredicate;

import compaq.clustermonitor.cmx.cpucmx.CpuElem;

public class CpuSortPredicate implements BinaryPredicate
{
    public boolean execute (Object obj1, Object obj2)
    {
        CpuElem dataObj1 = (CpuElem)obj1;
        CpuElem dataObj2 = (CpuElem)obj2;
                
        if (dataObj1.getCpuIndex() < dataObj2.getCpuIndex())
            return true;
        else
            return false;
    }
}
