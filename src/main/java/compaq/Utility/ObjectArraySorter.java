package compaq.Utility;

import java.util.Enumeration;
import java.util.Vector;

/**
* Sorts an array of objects when it gets all input
* before reading a given value out
* To sort the array, 
*    quickSort - does the sort call here. !!! Only valid once the full
*                array is inserted
*    insert - is the insert call
**/


public class ObjectArraySorter 
{
    //interface SorterCompare must be implemented by the object being used
	//	 Return -1 is src < compare, 0 is src == compare, 1 src > compare
	//
	/**
	* Comparator Interface for the object array sorter
	*/
    public interface SorterCompare
    {
		public int compare(Object src, Object compare);
	}
	
	//To hold the array of Objects
    private Object[] theArray; 

    // The Count of the number of elements currently in the array
	//	Increments with each insert
	private int nElems; 
	
	//The max number of items the array can hold
	private int max = 0;
	
	//The comparator used by quickSort
	SorterCompare myComparer;
	
	//Flag whether the list was sorted yet
	boolean wasSorted = false;

	//
	// Constructs an array of objects that will store max objects
    //
	/**
	* Constructs array of objects given a parameter
	* @param max to represent the amount of items in the array
	* @param theComparer represents the Comparator for the object sorter 
	*/
    public ObjectArraySorter(int max, SorterCompare theComparer) //constructs the array
    {
		theArray = new Object[max];	
		nElems = 0;	
		this.max = max;
		myComparer = theComparer;
	}

	/**
	* Constructs an array of objects
	* @param inArray to represent the Object's array
	* @param theComparer represents the comparator for the object sorter 
	*/
    public ObjectArraySorter(Object[] inArray, SorterCompare theComparer)
    {
		theArray = inArray;	
		nElems = inArray.length;
		max = inArray.length;	
		myComparer = theComparer;
		wasSorted = false;
	}

	/**
	* Makes an array of objects 
	* @param inVect is the vector for the object array sorter
	* @param theComparer represents the Comparator for the object sorter 
	*/
    public ObjectArraySorter(Vector inVect, SorterCompare theComparer) //constructs the array from a vector
    {
		wasSorted = false;
	
		theArray = new Object[inVect.size()];
		nElems = 0;
		max = theArray.length;
		
		Enumeration e = inVect.elements();
		while(e.hasMoreElements())
		{
			Object tmp = e.nextElement();
			theArray[nElems++] = tmp;	
			if(theComparer == null && tmp instanceof SorterCompare)
			{
				theComparer = (SorterCompare)tmp;
			}
		}
		myComparer = theComparer;
	}

	/**
    * Make the array using the enumeration parameter given
    * @param inEnum is the enumeration for the object array sorter
    * @param theComparer represents the Comparator for the object sorter 
    */
	public ObjectArraySorter(Enumeration inEnum, SorterCompare theComparer) //constructs the array from a enumeration
    {
		wasSorted = false;
	
		Vector inVect = new Vector(10);
		while(inEnum.hasMoreElements())
		{
			Object tmp = inEnum.nextElement();
			inVect.addElement(tmp);
			if(theComparer == null && tmp instanceof SorterCompare)
			{
				theComparer = (SorterCompare)tmp;
			}
		}

		theArray = new Object[inVect.size()];
		nElems = 0;
		max = theArray.length;
		Enumeration e = inVect.elements();
		while(e.hasMoreElements())
		{
			theArray[nElems++] = e.nextElement();	
		}

		myComparer = theComparer;
	}

	/**
	* Inserts a object into the array
	* @param value object to be added to the array
	* Only valid if the array was created empty
	*/
    public void insert(Object value) // put element into array
    {
	  wasSorted = false;
	
      if( nElems >= max ) // check if we will overflow
	  {
		System.out.println("Error on string sorter Add, too many items");
		return;
	  }

	  theArray[nElems] = value; // insert it
      nElems++; // increment size
    }


    /**
     * Returns the objects in the array, sorting them first if they
	 *  are not sorted yet.
     *
     * @return The sorted array
     */
  
  	public Object[] getSortedArray()
	{
		if(!wasSorted)
		{	
			quickSort();	   
		}
		return theArray;
	}
    /**
     * Returns the objects in a vector, sorting them first if they
	 * are not sorted yet.
     * @return The sorted vector, or null if there are no elements
     * 
     */
    public Vector getSortedVector()
    {
		if(!wasSorted)
		{	
			quickSort();	   
		}
	
		if(nElems != 0)
		{
			Vector sortedElements = new Vector(nElems);
			for (int j=0,i=nElems-1; j<nElems; j++,i--)
			{
				sortedElements.addElement(theArray[j]);
			}
			return sortedElements;
		}
		else
			return null;
	}
    /**
     * Returns the objects as an enumeration, sorting them first if they
	 * are not sorted yet.
     * @return The enumeration, or null if there are no elements
     * 
     */
	public Enumeration getSortedElements() //returns the sorted elements
    {
		if(!wasSorted)
		{	
			quickSort();
		}
	
		if(nElems != 0)
			return getSortedVector().elements();
		else
			return null;
	}



	/**
	* Calls the quicksort routine for the array
	*/
	public void quickSort()
    {	
		recQuickSort(0, nElems-1);

	    wasSorted = true;
    }    
   
	/**
	* Recursively calls itself to evaluate the quickSort for a given array
   	* @param left to represent the left part of the array
   	* @param right to represent the right part of the array
    */
	private void recQuickSort(int left, int right)
	{
		if(right-left <= 0) // if size <= 1, already sorted
			return;                 

		if(left == right-1) // if size 2, manually sort and return
		{
			if(myComparer.compare(theArray[left], theArray[right]) > 0)
			{
				swap(left, right);	
			}
			return; 
		}
		
		{
		int pivot = (left + right) / 2;
		Object pivObj = theArray[pivot];
		theArray[pivot] = theArray[right]; // hide pivot at end of array
		theArray[right] = pivObj;

		int leftPtr = left; // left and right pointers
		int rightPtr = right;
	
		while(leftPtr < rightPtr) // find bigger item on left side
		{	
			// while object at index leftPtr is less than pivot, or already correct, increment index
			for (;((myComparer.compare(theArray[leftPtr], pivObj) <= 0) && leftPtr < rightPtr); leftPtr++); 
			
				
			// find smaller item on right side
			for (;((myComparer.compare(pivObj, theArray[rightPtr]) <= 0) && leftPtr < rightPtr); rightPtr--);
		
			if(leftPtr < rightPtr)
			{
				swap(leftPtr, rightPtr); // swap all the way around here
			}
		} // end while(leftPtr < rightPtr) loop

		theArray[right] = theArray[rightPtr];
		theArray[rightPtr] = pivObj;
    
		recQuickSort(left, leftPtr-1);
		recQuickSort(rightPtr+1, right);
	}
}
    /**
     * Swap two members of the array
     * 
     * @param dex1 First index to be swapped
     * @param dex2 The second index to be swapped
     */
    private void swap(int dex1, int dex2) // swap two elements
    {
        Object temp = theArray[dex1]; // A into temp
        theArray[dex1] = theArray[dex2]; // B into A
        theArray[dex2] = temp; // temp into B
    }

}
