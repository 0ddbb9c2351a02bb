/*
 * Base for a doubly linked least-recently-used list whose subclasses supply the moving, removing
 * and traversal operations over LRUAble nodes.
 */
package compaq.Utility;

/**
 * Abstract class defining the interface of the LRUList.
 */
public abstract class LRUList
{
    /**
     * head and tail are sentinel nodes created once by the constructor, with real entries kept
     * between them, so an empty list has head.next equal to tail.
     */
    protected LRUNode head;
    protected LRUNode tail;
    //--------------------------------------------------------------------------
    public LRUList()
    {
        head = new LRUNode();
        tail = new LRUNode();
        // Null links outside the two sentinels mark the ends of the chain.
        head.prev = null;
        head.next = tail;
        tail.prev = head;
        tail.next = null;
    }
    //--------------------------------------------------------------------------
    public abstract void toHead(LRUAble node);
    //--------------------------------------------------------------------------
    public abstract void toTail(LRUAble node);
    //--------------------------------------------------------------------------
    public abstract LRUAble remove(LRUAble node);
    //--------------------------------------------------------------------------
    public abstract LRUAble getTail();
    //--------------------------------------------------------------------------
    public abstract LRUAble getHead();
    //--------------------------------------------------------------------------
    /**
     * removes and returns the last element in the list.
     @return The last element in the list.
     */
    public abstract LRUAble removeTail();
    //--------------------------------------------------------------------------
    public abstract LRUAble getNext(LRUAble n);
    //--------------------------------------------------------------------------
    public abstract LRUAble getPrev(LRUAble n);

}
