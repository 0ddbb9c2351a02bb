package compaq.clustermonitor.ui.monitor;

import com.objectspace.jgl.BinaryPredicate;

/**
 *  OBJECT: This object is used solely to define the sort order for the alertlist
 */
public class AlertListPredicate
  implements BinaryPredicate
{
  public AlertListPredicate()
  {
  }

  /**
   * True when first belongs before last: it is more critical, or it has the same raw status and an
   * earlier date.
   */
  public boolean execute( Object first, Object last )
  {
    AlertListElement pri = (AlertListElement)first;
    AlertListElement sec = (AlertListElement)last;

    if( pri.isStatusMoreCritical(sec) )
        return true;

    if( pri.statusSameCritical(sec) )
    {
      if( pri.getDate().before(sec.getDate()) )
         return true;
    }

    return false;
  }
}
