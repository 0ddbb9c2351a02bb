/*
 * Holds the alert list. Each cmx response passed to addCmxResponse becomes an AlertListElement
 * that replaces any element for the same cluster, node and cmx, and the whole list is then
 * re-sorted with AlertListPredicate. A response with normal status is never added, so it only
 * removes a matching element, and the list keeps just non-normal alerts. An optional ContextInfo
 * of visited alerts lets a re-created element keep its visited mark while its status and change
 * date stay the same, so setContextInfo has to be called before responses arrive for that check to
 * run.
 */
package compaq.clustermonitor.ui.monitor;

import com.objectspace.jgl.adapters.ArrayAdapter;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;

import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 *  CLASS: Keeps the sorted list of alert elements built from cmx responses.
 */
public final class AlertListElementProsessor
{
  /**
   * Alert elements in sorted order; lookups match by cluster, node and cmx name, trimmed and
   * case-insensitive, as AlertListElement.equals defines.
   */
  private VectorArray alertlistVector;
  private AlertListPredicate lPredicate;
  /**
   * Visited alerts kept outside this list; while it stays null, processResponse skips the visited
   * check entirely.
   */
  private ContextInfo cntxtInfo = null;

  public AlertListElementProsessor()
  {
    alertlistVector = new VectorArray();
    lPredicate = new AlertListPredicate();
  }

  public void setContextInfo(ContextInfo Info)
  {
    cntxtInfo = Info;
  }

  public void addCmxResponse( CmxResponse resp )
  {
   // The list is sorted after every single response, so callers enumerating it always see it
   // ordered.
   processResponse( resp );

   sortList();
  }

  public Enumeration getSortedListElements()
  {
    return alertlistVector.elements();
  }

  /**
   *  FUNCTION: Returns the number of elements not yet visited.
   */
  public int getNewCount()
  {
    int count=0;

    for( Enumeration enumeration = alertlistVector.elements(); enumeration.hasMoreElements(); )
    {
       AlertListElement elm = (AlertListElement)enumeration.nextElement();
       if( elm.isVisited() == false )
         count++;
    }

    return count;
  }


  private void processResponse(CmxResponse resp)
  {
      AlertListElement newElement = new AlertListElement( resp );
      String clusName = resp.getClusterName();
      String nodeName = resp.getNodeName();
      String cmx = resp.getCmxName();
      int respSt = resp.getStatus();
      GregorianCalendar respDate = resp.getLastStatusChanged();

      // The key uses the response's last status change date, not its timestamp, so repeated
      // reports of an unchanged alert still match the visited record.
      VisitedAlert recentAlert = new VisitedAlert( clusName, nodeName, cmx, respSt, respDate );

      if( cntxtInfo != null )
      {
        if ( cntxtInfo.contains(recentAlert) == true )
        {
          int index = cntxtInfo.getIndexOf(recentAlert);
          if ( index >= 0 )
          {
            VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
            // A normal status means the alert has cleared, so its visited record is dropped.
            if( respSt == GlobalSymbols.STATUSNORMAL )
            {
              cntxtInfo.removeVisitedAlert(alertInContext);
            }
            else
            {
              int storedStatus = alertInContext.getStatus();
              GregorianCalendar storedDate = alertInContext.getDate();
              // Example: the stored status and change date both equal the response's, so the user
              // already saw this state and the new element starts visited; any difference drops
              // the stale record and leaves the element unvisited.
              if ( respSt == storedStatus  &&  respDate.equals(storedDate) )
                newElement.setVisited(true);
              else               // Alert from context is not the latest
                cntxtInfo.removeVisitedAlert(alertInContext);
            }
          }
        }
      }

      // With an empty list there is nothing to replace, and a normal response is simply ignored.
      if ( alertlistVector.size() == 0 )
      {
        if (resp.getStatus() != GlobalSymbols.STATUSNORMAL)
          alertlistVector.add( newElement );

        return;
      }

      if ( ((ArrayAdapter)alertlistVector).contains(newElement) == true )
      {
        int index = ((ArrayAdapter)alertlistVector).indexOf(newElement);
        AlertListElement listElement = (AlertListElement)alertlistVector.at(index);
        // The visited mark carries over only when status and change date are unchanged and the old
        // element was already visited, so a changed alert shows as new again.
        if ( listElement.getStatus() == newElement.getStatus() &&
             listElement.getDateLastChanged().equals(newElement.getDateLastChanged()) &&
             listElement.isVisited() == true
           )
           newElement.setVisited(true);

          // Removes at most one element equal to the new one, then adds the fresh copy back unless
          // the alert has returned to normal.
          alertlistVector.remove(newElement,1);
          if (resp.getStatus() != GlobalSymbols.STATUSNORMAL)
            alertlistVector.add( newElement );
       }
       else
       {
          if ( resp.getStatus() != GlobalSymbols.STATUSNORMAL)
            alertlistVector.add( newElement );
       }
    }


  private synchronized void sortList()
  {
    // Orders by AlertListPredicate: the more critical status goes first, and within equal status
    // the earlier date goes first.
    Sorting.sort( alertlistVector, lPredicate );
  }


  /**
   * Bubble sort by higherInList, which within equal status puts the later date first; the outer
   * loop stops as soon as a pass makes no swap.
   */
  private synchronized void sortAlertList()
  {
    int size = alertlistVector.size();

    if ( size == 0 || size == 1 )
      return;

    int count = 0;
    for( Enumeration enumeration = alertlistVector.elements(); enumeration.hasMoreElements(); )
    {
        count++;
        AlertListElement elm = (AlertListElement)enumeration.nextElement();
    }

    for( int i = size; --i >= 0; )
    {
      boolean swapped = false;

      for( int j = 0; j < i; j++ )
      {
        AlertListElement itemJ = (AlertListElement)alertlistVector.at(j);
        AlertListElement itemJp1 = (AlertListElement)alertlistVector.at(j+1);


        if( itemJp1.higherInList(itemJ) )
        {
          AlertListElement tmp = new AlertListElement( itemJ );

          alertlistVector.put( j, itemJp1 );
          alertlistVector.put( j+1, itemJ );
          swapped = true;
        }

      }
      if( !swapped )
        break;
    }

    count = 0;
    for( Enumeration enumeration = alertlistVector.elements(); enumeration.hasMoreElements(); )
    {
        count++;
        AlertListElement elm = (AlertListElement)enumeration.nextElement();
    }
  }
}
