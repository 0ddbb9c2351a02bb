package compaq.OperationalGroup;

import java.util.Enumeration;
import java.util.Hashtable;

public class SortedOperations {
    
    private Operation[] theArray; 
    private int nElems;  
    
    public SortedOperations(int max) {
        theArray = new Operation[max];
        nElems = 0;
    }
 
    public void insert(Operation value) {
	theArray[nElems] = value;
	nElems++;
    }

    public int size() {
	if (theArray != null)
	    return nElems;
	else
	    return 0;
    }

    public Enumeration getSortedElements()
    { 		
	if (nElems != 0) {
	    Hashtable sortedElements = new Hashtable(nElems);
	    for (int j = 0, i = nElems - 1; j < nElems; j++, i--) { 
		sortedElements.put(new Integer(i), theArray[j]);
	    }
	    return sortedElements.elements();
	} else
	    return new Hashtable().elements();
    }


    public void quickSort() {
	recQuickSort(0, nElems-1);
    }
  
    public void recQuickSort(int left, int right) {
	if(right-left <= 0)                      // if size <= 1,
	    return;                
	else {                                   // size is 2 or larger 
	    String pivot = theArray[right].getName().toLowerCase();
	    int partition = partitionIt(left, right, pivot);
	    recQuickSort(left, partition-1);
	    recQuickSort(partition+1, right);
	}
    }

    public int partitionIt(int left, int right, String pivot) {
	int leftPtr = left-1;          // right of first element 
	int rightPtr = right;  // left of pivot 

	while(true) { 
	    while(theArray[++leftPtr].getName().toLowerCase().compareTo(pivot) < 0); // find bigger item 
	    while(rightPtr > 0 && theArray[--rightPtr].getName().toLowerCase().compareTo(pivot)  >0); // find smaller item 

	    if(leftPtr >= rightPtr) // if pointers cross, partition done 
		break; 
	    else  // not crossed, so swap elements 
		swap(leftPtr, rightPtr);
	} // end while(true)
 

	swap(leftPtr, right);   //restore pivot 
	return leftPtr;                // return pivot location 
    }

    public void swap(int dex1, int dex2) {  
	Operation temp = theArray[dex1];         // A into temp 
	theArray[dex1] = theArray[dex2];  // B into A 
	theArray[dex2] = temp;                   // temp into B 
    }  


}
