/*
 * Wraps an int bit mask that says which query category types (device 1, event 2, cluster 4) may be
 * offered, and is sent as the payload of the category request. Each allow method tests its own
 * bit; for example, mask 5 allows devices and clusters but not events. The default mask, 7, allows
 * all three.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.io.Serializable;

public class QueryCategoryMask implements Serializable
{
    public final static int DEVICE_QUERIES = 1;
    public final static int EVENT_QUERIES = 2;
    public final static int CLUSTER_QUERIES = 4;
    public final static int ALL_QUERIES = DEVICE_QUERIES | EVENT_QUERIES | CLUSTER_QUERIES;

    /**
     * Used as is when the no-argument constructor runs; the int constructor and the setter replace
     * it without checking.
     */
    private int mask = ALL_QUERIES;

    public QueryCategoryMask()
    {
        //  Do nothing, default will be to allow all query categories
    }

    public QueryCategoryMask(int userMask)
    {
        mask = userMask;
    }

    public int getQueryCategoryMask()
    {
        return mask;
    }
    public void setQueryCategoryMask(int userMask)
    {
        mask = userMask;
    }
    public boolean allowDeviceQueries()
    {
        return ((mask & DEVICE_QUERIES)==DEVICE_QUERIES);
    }
    public boolean allowEventQueries()
    {
        return ((mask & EVENT_QUERIES)==EVENT_QUERIES);
    }
    public boolean allowClusterQueries()
    {
        return ((mask & CLUSTER_QUERIES)==CLUSTER_QUERIES);
    }
    public String toString()
    {
        String tString = "Devices: ";
        tString+=(allowDeviceQueries() ? "YES" : "NO");
        tString+=", Events: ";
        tString+=(allowEventQueries() ? "YES" : "NO");
        tString+=", Clusters: ";
        tString+=(allowClusterQueries() ? "YES" : "NO");
        return tString;
    }
}
