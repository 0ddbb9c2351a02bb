package compaq.Utility;

import com.objectspace.jgl.Queue;

/**
 * Synchronised Queue.
 * <p>
 * Implements a solution for shared/blocked data access.
 */
public class SynchedQueue
{

    protected Queue items = new Queue();

    public SynchedQueue()
    {
    }

    /**
     * Get Queued item.
     *
     * @param wait
     *          Whether to block until an item is available.
     * @return
     *          Queued item, or null if the queue is empty and wait is false.
     */
    public synchronized Object getItem(boolean wait)
    {
        // This is a loop, not an if: notifyAll wakes every waiter, and another may take the item
        // first, so emptiness is checked again after each wakeup.
        while (items.isEmpty())
        {
            try
            {
                if (wait)
                {
                    // An interruption is swallowed and the loop waits again, so a blocking call
                    // returns only with an item.
                    wait();
                }
                else
                {
                    return null;
                }
            }
            catch (Exception e)
            {
            }
        }
        return items.pop();
    }

    /**
     * Put Queued item.
     *
     * @param item
     *          To be added to the Queue
     */
    public synchronized void putItem(Object item)
    {
        items.push(item);
        // Wakes all blocked getters; each rechecks the queue before popping.
        notifyAll();
    }
}
