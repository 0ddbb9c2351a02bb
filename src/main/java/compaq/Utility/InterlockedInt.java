package compaq.Utility;

/**
 * The counter is guarded by this object's monitor. Any waiter in waitForZero is released when
 * increment or decrement makes it exactly zero.
 */
public class InterlockedInt {
  int counter;
  /**
   * initialize the interlocked int
   */
  public InterlockedInt(int start)
  {
    counter=start;
  }
  /**
   * increment the counter in an threadsafe manner
   */
  public synchronized boolean increment()
  {
    counter++;
    return(testZero());
  }
  /**
   * decrement the counter in an threadsafe manner
   */
  public synchronized boolean decrement()
  {
    counter--;
    return(testZero());
  }
  /**
   * notify if the counter is zero because of the test
   */
  public synchronized boolean testZero()
  {
    // notifyAll wakes every waiter, and only when the counter is exactly 0.
    if(counter==0){
      notifyAll();
      return(true);
    }
    return(false);
  }
  /**
   * wait until the counter becomes zero, then return
   */
  public synchronized void waitForZero()
  {
    // The loop rechecks after each wake, so waiting goes on if the counter has moved off zero.
    // Interruptions are ignored.
    while(counter!=0)
    try {
      wait();
    } catch(Exception e){ }
  }
}
