package compaq.Utility;

/**
 * Interface to make an object capable of being used in an LRU list.
 */
public interface LRUAble
{

    //--------------------------------------------------------------------------
    LRUAble getNext();
    LRUAble getPrev();
    //--------------------------------------------------------------------------
    void setNext(LRUAble node);
    void setPrev(LRUAble node);



}
