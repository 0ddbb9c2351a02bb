package compaq.Utility;

import compaq.Security.WbemUser;

import java.util.Enumeration;
import java.util.Hashtable;

public class QuickSort
{
    private WbemUser[] theArray; // ref to array theArray
    private int nElems; // number of data items

    public QuickSort(int max) // constructor
    {
            theArray = new WbemUser[max]; // create the array
            nElems = 0; // no items yet
    }

    public void insert(WbemUser value) // put element into array
    {
            theArray[nElems] = value; // insert it
            nElems++; // increment size
    }

    public void display() // displays array contents
    {
            for(int j=0; j<nElems; j++) // for each element,
                    System.out.print(theArray[j].getUserName() + " "); // display it
            System.out.println("");
    }
	//Returns the elements from a Hashtable keyed by their reversed index
	public Enumeration getSortedElements()
	{
        if(nElems != 0)
        {
            Hashtable sortedElements = new Hashtable(nElems);
            for (int j=0,i=nElems-1; j<nElems; j++,i--)
            {
                sortedElements.put(new Integer(i), theArray[j]);
            }

            return sortedElements.elements();
        }
        else
            return null;
    }

    public void quickSort()
    {
        recQuickSort(0, nElems-1);
    }

    public void recQuickSort(int left, int right)
    {
        if(right-left <= 0) // if size <= 1, already sorted
            return;
        else // size is 2 or larger
        {
       		String pivot = theArray[right].getUserName().toUpperCase(); // rightmost item
            int partition = partitionIt(left, right, pivot);
            recQuickSort(left, partition-1); // sort left side
            recQuickSort(partition+1, right); // sort right side
        }

    }
    public int partitionIt(int left, int right, String pivot)
    {
        int leftPtr = left-1; // right of first elem
        int rightPtr = right; // left of pivot

        while(true)
        {
            // find bigger item
            while( theArray[++leftPtr].getUserName().toUpperCase().compareTo(pivot) < 0 )
            ; // (nop)
            // find smaller item
            while(rightPtr > 0 && theArray[--rightPtr].getUserName().toUpperCase().compareTo(pivot) > 0)
            ; // (nop)

            if(leftPtr >= rightPtr) // if pointers cross,
            break; // partition done
            else // not crossed, so
            swap(leftPtr, rightPtr); // swap elements
        } // end while(true)
        swap(leftPtr, right); // restore pivot
        return leftPtr; // return pivot location
    }

    public void swap(int dex1, int dex2) // swap two elements
    {
        WbemUser temp = theArray[dex1]; // A into temp
        theArray[dex1] = theArray[dex2]; // B into A
        theArray[dex2] = temp; // temp into B

    }

}
