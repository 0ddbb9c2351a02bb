/*
 * Callback type that ThreadCache.getThread accepts, taking the Runnable that was run.
 */
package compaq.Utility;

public interface ThreadCacheCallback
{
    public void threadCompletedRun(Runnable runnable);
}
