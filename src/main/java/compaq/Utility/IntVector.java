package compaq.Utility;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * implementation class for a standard integer vector/array.
 */
public class IntVector implements Cloneable, Serializable {
  /**
   * The subarray that is actually used to store
   * all of the elements.
   *
   * @serial
   */
  protected int elementData[];

  /**
   * The subarray that is used to flag if each element
   * in the element data array has been touched yet.
   *
   */
  protected boolean touchedFlag[];

  /**
   * The <em>actual</em> number of items in the IntVector.
   * The notation size() returns this value.
   *
   * @see #size
   * @serial
   */
  protected int elementCount;

  /**
   * If capacityIncrement is non-zero, it will be
   * used as increment value when expanding the
   * IntVector.
   *
   * @see #ensureCapacity
   * @serial
   */
  protected int capacityIncrement;

  /**
   * Kept fixed so serialized forms stay compatible. elementData, touchedFlag, elementCount and
   * capacityIncrement are all serialized.
   */
  private static final long serialVersionUID = -2767605614048989439L;

/**
   * Constructs an empty vector with the specified storage capacity and
   * with the specified capacity increment (0 for a doubling strategy).
   *
   * @param initialCapacity the initial capacity of the vector.
   * @param aCapIncrement the amount by which the capacity is increased
   *	when the IntVector overflows.  A zero or negative value will cause
   *	the capacity to double when an overflow occurs.
   */
  public IntVector(int initialCapacity, int aCapIncrement) {
    // elementData and touchedFlag are parallel arrays, so the flag at index i belongs to the
    // element at index i. A negative capacity throws NegativeArraySizeException.
    elementData = new int[initialCapacity];
    touchedFlag = new boolean[initialCapacity];
    capacityIncrement = aCapIncrement;
  }

  /**
   * Constructs an empty vector with the specified initial capacity.
   *
   * @param 	aCapacity 	the initial capacity of the vector.
   */
  public IntVector(int aCapacity) {
    // An increment of 0 selects doubling in ensureCapacity.
    this(aCapacity, 0 );
  }

  /**
   * Constructs an empty vector with a default capacity of ten elements.
   * Capacity increments are treated in the normal way.
   */
  public IntVector() {
    this( 10 );
  }


  /**
   * Copies the components of this vector into the specified array.
   * The item at index {@code k} in this vector is copied into
   * component {@code k} of {@code anArray}.
   *
   * @param   anArray   the array into which the components get copied.
   */
  public final void xcopyInto(int anArray[]) {
    // Copies from the top index down. If anArray is shorter than size(), the first write throws
    // and nothing is copied.
    int i = elementCount;
    while (i-- > 0) {
	anArray[i] = elementData[i];
    }
  }

  /**
   * Trims the capacity of this vector to be the vector's current
   * size. If the capacity of this vector is larger than its current
   * size, then the capacity is reduced to match the current size.
   *
   * @see     #size()
   */
  public final void xtrimToSize() {
    // Only elementData is shrunk. touchedFlag keeps its length, and capacity() reports the trimmed
    // length.
    int oldCapacity = elementData.length;
    if (elementCount < oldCapacity)
    {
	int oldData[] = elementData;
	elementData = new int[elementCount];
	System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }
  }

  /**
   * Ensures that this vector can hold at least minCapacity elements. If
   * the desired capacity for this vector is not greater than its
   * current capacity, then the call is ignored. If the current
   * capacity is increased, the new capacity is the larger of the
   * desired new capacity specified and (C + <code>capacityIncrement</code>)
   * where C is the original size of the vector.
   *
   * @param   minCapacity   the desired minimum capacity
   *           of this vector.
   */
  public final void ensureCapacity(int minCapacity) {
    int oldCapacity = elementData.length;
    if (minCapacity > oldCapacity) {
	int oldData[] = elementData;
	boolean oldFlags[] = touchedFlag;
	// With capacity 10, an increment of 0 gives 20 and an increment of 5 gives 15. If the request
	// is for 50, the new capacity is 50 either way.
	int newCapacity = (capacityIncrement > 0) ?
            (oldCapacity + capacityIncrement) : (oldCapacity * 2);
        if (newCapacity < minCapacity) {
            newCapacity = minCapacity;
        }
	elementData = new int[newCapacity];
	touchedFlag = new boolean[newCapacity];
	// Only live elements and flags are copied. New positions start as 0 and false.
	System.arraycopy(oldData, 0, elementData, 0, elementCount);
	System.arraycopy(oldFlags, 0, touchedFlag, 0, elementCount);
    }
  }

  /**
   * Sets the size of this vector. If the new size is greater than the
   * current size, the capacity is grown to hold it.
   * If the new size is less than the current size, all components at
   * index {@code newSize} and greater are discarded.
   *
   * @param   newSize   the new size of this vector.
   */
  public final void setSize(int newSize) {
    // Growing does not set the new positions. They hold 0 after a reallocation, or whatever an
    // earlier shrink or removal left there.
    if (newSize > elementCount) {
        ensureCapacity(newSize);
    } else {
        // Discarded positions are reset to -1 and untouched.
        for (int i = newSize ; i < elementCount ; i++) {
      	  elementData[i] = -1;
          touchedFlag[i] = false;
	}
    }
    elementCount = newSize;
  }

  /**
   * Returns the current capacity of this vector.
   *
   * @return  the current capacity (the length of its internal
   *          data array, kept in the field {@code elementData}
   *          of this vector.
   */
  public final int capacity() {
    return elementData.length;
  }

  /**
   * Returns the number of components in this vector.
   *
   * @return  the number of components in this vector.
   */
  public final int size() {
    return elementCount;
  }

  /**
   * Tests if this vector has no components.
   *
   * @return  {@code true} if and only if this vector has
   *          no components, that is, its size is zero;
   *          {@code false} otherwise.
   */
  public final boolean isEmpty() {
    return elementCount == 0;
  }

  /**
   * Returns an enumeration of the components of this vector. The
   * returned {@code Enumeration} object will generate all items in
   * this vector. The first item generated is the item at index {@code 0},
   * then the item at index {@code 1}, and so on.
   *
   * @return  an enumeration of the components of this vector.
   */
  public final Enumeration elements() {
    return new IntVectorEnumerator( this );
  }

  /**
   * Returns an enumeration of only the touched components of this vector. The
   * returned {@code Enumeration} object will generate all touched items in
   * this vector. The first item generated is the item at index {@code 0},
   * then the item at index {@code 1}, and so on, but only for the touched
   * items.
   *
   * @return  an enumeration of the touched components of this vector.
   */
  public final Enumeration touchedElements() {
    return new TouchedVectorEnumerator( this );
  }

  /**
   * Tests if the specified object is a component in this vector.
   * This method performs a linear search of the vector, testing for the
   * presence of the specified object.
   *
   * @param   elem   an object.
   * @return  {@code true} if and only if this vector contains the
   *           specified object; {@code false} otherwise.
   */
  public final boolean contains(int elem) {
    // This is a linear scan, so it works whether or not the contents are ordered.
    return indexOf(elem, 0) >= 0;
  }

  /**
   * Searches for the given int pointer to a data structure.  The internal
   * integer vector is ordered and searched using a binary search.  If the
   * desired element is not found, -1 is returned, or the insertion position
   * when returnPosition is set.  Otherwise, the index is returned.
   *
   *
   * @param   searchElem         the element to search for
   * @param   returnPosition     return the insertion position when not found
   * @return  the position of the entry as an index if found, or
   *          -1 if not found
   */
  private final int bsearch(int searchElem, boolean returnPosition)
  {
    int lo = 0;                              // binarySearchStart
    int hi = elementCount;                   // binarySearchEnd
    int callResult = 0;
    boolean foundIt = false;

    if(hi == 0)
      return(returnPosition ? 0 : -1);                  // quit if empty

    while(hi - lo > 0) {         // while binarySearchEnd - binarySearchStart > 0 :
      int currentIndex = (hi + lo) >> 1;      //   binarySearchCurrentIndex = (binarySearchEnd + binarySearchStart)/2
      int compareElem = elementData[currentIndex];  //   compare against table entry at current index

      if(compareElem < searchElem) {               //   if current entry is less than item searched for
        lo = currentIndex + 1;     //     binarySearchStart  =  binarySearchCurrentIndex + 1
      } else if(compareElem > searchElem) {          //   else if current entry is greater:
        hi = currentIndex;         //     binarySearchEnd = binarySearchCurrentIndex
      } else {                                     //   else  (entry was found):
        lo = currentIndex;         //     binarySearchStart = binarySearchCurrentIndex;
        foundIt = true;
        break;                     //     break from loop
      }
    }

    if(lo < hi) {
      int compareElem = elementData[lo];     // approximation to where it should have been found
      if(compareElem > searchElem) {          //   if entry at found position greater than item searched for
        lo++;               //   returnPosition++
      }
    }

    if(!returnPosition && !foundIt)
      return(-1);

    return(lo);

  }

  /**
   * Searches for the first occurence of the given argument, testing
   * for equality with {@code ==}.
   *
   * @param   elem    the value to search for.
   * @return  the index of the first occurrence of the argument in
   *          this vector; returns {@code -1} if it is not found.
   */
  public final int indexOf(int elem) {
    return indexOf(elem, 0);
  }

  /**
   * Searches for the first occurence of the given argument, beginning
   * the search at {@code index}, and testing for equality with {@code ==}.
   *
   * @param   elem    the value to search for.
   * @param   index   the non-negative index to start searching from.
   * @return  the index of the first occurrence of the argument in
   *          this vector at position {@code index} or later in the
   *          vector; returns {@code -1} if it is not found.
   */
  public final int indexOf(int elem, int index) {
    // A negative index throws ArrayIndexOutOfBoundsException from the array access.
    for (int i = index ; i < elementCount ; i++) {
  	  if (elem == (elementData[i])) {
  	    return i;
  	}
    }
    return -1;
  }

  /**
   * Returns the index of the last occurrence of the specified object in
   * this vector.
   *
   * @param   elem   the desired component.
   * @return  the index of the last occurrence of the specified object in
   *          this vector; returns {@code -1} if the object is not found.
   */
  public final int lastIndexOf(int elem) {
    // For an empty vector this passes -1, so the loop does not run and -1 is returned.
    return lastIndexOf(elem, elementCount-1);
  }

  /**
   * Searches backwards for the specified object, from the specified index,
   * and returns an index to it.
   *
   * @param  elem  the desired component.
   * @param  index  the index to start searching from.
   * @return the index of the last occurrence of the object argument in
   *          this vector at position less than or equal to
   *          {@code index} in the vector;
   *          {@code -1} if the object is not found.
   */
  public final int lastIndexOf(int elem, int index) {
    for (int i = index; i >= 0; i--) {
      if (elem == (elementData[i])) {
          return i;
        }
    }
    return -1;
  }

  /**
   * Returns the component at the specified index.<p>
   *
   * This method is identical in functionality to the get method
   * (which is part of the List interface).
   *
   * @param      index   an index into this vector.
   * @return     the component at the specified index.
   * @exception  ArrayIndexOutOfBoundsException if the index
   *             is negative.
   */
  public final int elementAt(int index) {
    // The bound is the size, not the capacity, so positions beyond the size are rejected even
    // though the array holds them. A negative index fails in the array access and is rethrown with
    // a clearer message.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    try {
      return elementData[index];
    } catch(ArrayIndexOutOfBoundsException e) {
        throw new ArrayIndexOutOfBoundsException(index + " < 0");
    }
  }

  /**
   * Returns the first component (the item at index {@code 0}) of
   * this vector.
   *
   * @return     the first component of this vector.
   */
  public final int firstElement() {
    if (elementCount == 0) {
        throw new NoSuchElementException();
    }
    return elementData[0];
  }

  /**
   * Returns the last component of the vector.
   *
   * @return  the last component of the vector, i.e., the component at index
   * <code>size()&nbsp;-&nbsp;1</code>.
   */
  public final int lastElement() {
    if (elementCount == 0) {
        throw new NoSuchElementException();
    }
    return elementData[elementCount - 1];
  }

  /**
   * Sets the component at the specified {@code index} of this
   * vector to be the specified object. The previous component at that
   * position is discarded.<p>
   *
   * The index must be a value greater than or equal to {@code 0}
   * and less than the current size of the vector. <p>
   *
   * This method is identical in functionality to the set method
   * (which is part of the List interface). Note that the set method reverses
   * the order of the parameters, to more closely match array usage. Note
   * also that the set method returns the old value that was stored at the
   * specified position.
   *
   * @param     obj     what the component is to be set to.
   * @param     index   the specified index.
   * @exception  ArrayIndexOutOfBoundsException if the index
   *             is negative or beyond the current size of the vector.
   */
  public final void setElementAt(int obj, int index) {
    // Only the upper bound is checked here; a negative index fails in the array access. The
    // touched flag at this index is left as it is.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    elementData[index] = obj;
  }

  /**
   * Touch the component at the specified {@code index} of this
   * vector to indicate that is should be scanned.<p>
   *
   * The index must be a value greater than or equal to {@code 0}
   * and less than the current size of the vector. <p>
   *
   * This method is used to cause a given element to be considered, or
   * otherwise classified, later when the data structure is scanned to
   * visit all possible elements.
   *
   * @param     index   the specified index.
   * @exception  ArrayIndexOutOfBoundsException if the index
   *             is negative or beyond the current size of the vector.
   */
  public final void touchElementAt(int index) {
    // Only the upper bound is checked; a negative index fails in the array access.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    touchedFlag[index] = true;
  }

  /**
   * Reset the touched variable for the component at the specified {@code index} of this
   * vector.<p>
   *
   * The index must be a value greater than or equal to {@code 0}
   * and less than the current size of the vector. <p>
   *
   * This method is used to cause a given element to be not-considered, or
   * otherwise classified, later when the data structure is scanned to
   * visit all possible elements.
   *
   * @param     index   the specified index.
   * @exception  ArrayIndexOutOfBoundsException if the index
   *             is negative or beyond the current size of the vector.
   */
  public final void resetTouched(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    touchedFlag[index] = false;
  }

  /**
   * Resets the touched variable for all components in this vector.
   *
   */
  public final void resetTouched() {
    // Only live positions are cleared.
    for(int i = 0 ; i < elementCount ; i++)
      touchedFlag[i] = false;
  }

  /**
   * returns true if the component at the given index exists and has been touched
   */
  public boolean isTouched(int index) {
    // Only the upper bound is checked; a negative index fails in the array access.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
     return(touchedFlag[index]);
  }

  /**
   * Deletes the component at the specified index. Each component in
   * this vector with an index greater or equal to the specified
   * {@code index} is shifted downward to have an index one
   * smaller than the value it had previously. The size of this vector
   * is decreased by {@code 1}.<p>
   *
   * The index must be a value greater than or equal to {@code 0}
   * and less than the current size of the vector. <p>
   *
   * This method is identical in functionality to the remove method
   * (which is part of the List interface). Note that the remove method
   * returns the old value that was stored at the specified position.
   *
   * @param      index   the index of the object to remove.
   * @exception  ArrayIndexOutOfBoundsException if the index
   *             is negative or beyond the current size of the vector.
   */
  public final void removeElementAt(int index) {
    if (index >= elementCount) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " +
                 elementCount);
    }
    if (index < 0) {
	throw new ArrayIndexOutOfBoundsException(index);
    }
    // j counts the elements after index. With size 5, removing index 1 gives j = 3, so elements
    // 2..4 move to 1..3. Removing the last element gives j = 0 and nothing moves.
    int j = elementCount - index - 1;
    if (j > 0) {
        System.arraycopy(elementData, index + 1, elementData, index, j);
        // Flags move with their elements, so each element keeps its touched state.
        System.arraycopy(touchedFlag, index + 1, touchedFlag, index, j);
    }
    --elementCount;
    // The freed top position is set to -1 and untouched.
    elementData[elementCount] = -1;
    touchedFlag[elementCount] = false;
  }

  /**
   * Inserts the specified object as a component in this vector at the
   * specified {@code index}. Each component in this vector with
   * an index greater or equal to the specified {@code index} is
   * shifted upward to have an index one greater than the value it had
   * previously.<p>
   *
   * The index must be a value greater than or equal to {@code 0}
   * and less than or equal to the current size of the vector. (If the
   * index is equal to the current size of the vector, the new element
   * is appended to the Vector.)<p>
   *
   * This method is identical in functionality to the add(Object, int) method
   * (which is part of the List interface). Note that the add method reverses
   * the order of the parameters, to more closely match array usage.
   *
   * @param      obj     the component to insert.
   * @param      index   where to insert the new component.
   * @exception  ArrayIndexOutOfBoundsException if the index
   *             is negative or greater than the current size of the vector.
   */
  private final void insertElementAt(int obj, int index) {
    if (index >= elementCount + 1) {
        throw new ArrayIndexOutOfBoundsException(index + " > " + elementCount);
    }
    ensureCapacity(elementCount + 1);
    System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
    System.arraycopy(touchedFlag, index, touchedFlag, index + 1, elementCount - index);
    elementData[index] = obj;
    elementCount++;
  }

  /**
   * Adds the specified object to this vector.<p>
   *
   * The object is added to the end of the vector.<p>
   *
   * This method is identical in functionality to the add(Object) method
   * (which is part of the List interface).
   *
   * @param   obj   the component to be added.
   * @return  the index at which the component was added.
   */
  public final int addElement(int obj) {
    // Returns the index the value lands at. A vector of size 3 returns 3.
    int pos = elementCount;
    // Grows before the write, so a full array is reallocated first.
    ensureCapacity(elementCount + 1);
    elementData[elementCount++] = obj;
    return(pos);
  }

  /**
   * Removes the first occurrence of the argument from this vector.
   * If the object is found in this vector, each component in the vector
   * with an index greater or equal to the object's index is shifted
   * downward to have an index one smaller than the value it had
   * previously.
   *
   * <p>This method is identical in functionality to the
   * {@code remove(Object)} method (which is part of the
   * {@link List} interface).
   *
   * @param   obj   the component to be removed.
   * @return  {@code true} if the argument was a component of this
   *          vector; {@code false} otherwise.
   */
  public final boolean removeElement(int obj) {
    // Removes only the first occurrence; later duplicates remain.
    int i = indexOf(obj);
    if (i >= 0) {
        removeElementAt(i);
  	return true;
    }
    return false;
  }

  /**
   * Removes all components from this vector and sets its size to zero.
   *
   * <p>This method is identical in functionality to the {@code clear}
   * method (which is part of the {@link List} interface).
   */
  public final void removeAllElements() {
    // Capacity is unchanged; only live positions are reset.
    for (int i = 0; i < elementCount; i++) {
      elementData[i] = -1;
      touchedFlag[i] = false;
    }
    elementCount = 0;
  }

  /**
   * Returns a clone of this vector. The copy will contain a
   * reference to a clone of the internal data array, not a reference
   * to the original internal data array of this {@code IntVector} object.
   *
   * @return  a clone of this vector.
   */
  public Object clone() {
    try {
      IntVector v = (IntVector) super.clone();
      // The clone's arrays are sized to elementCount, so its capacity equals its size. With size 0
      // the capacity is 0, and the next add grows it to 1. capacityIncrement is carried over by
      // super.clone.
      v.elementData = new int[elementCount];
      v.touchedFlag = new boolean[elementCount];
      System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
      System.arraycopy(touchedFlag, 0, v.touchedFlag, 0, elementCount);
      return v;
    } catch (CloneNotSupportedException e) {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }

  /**
   * Returns a string representation of this vector, containing
   * the String representation of each element and touched value.
   */
  public final String toString() {
    // An empty vector gives max = -1, so the result is "[]".
    int max = size() - 1;
    StringBuffer buf = new StringBuffer(1000);
    buf.append("[");

    for (int i = 0 ; i <= max ; i++) {
      buf.append(" el " + i);
      buf.append("=" + elementData[i] + " " + touchedFlag[i]);
      if (i < max)
    	buf.append(", ");
    }
    buf.append("]");
    return buf.toString();
  }
}
