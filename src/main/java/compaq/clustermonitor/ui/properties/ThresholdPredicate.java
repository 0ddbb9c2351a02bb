package compaq.clustermonitor.ui.properties;

import com.objectspace.jgl.BinaryPredicate;

/** This is a predicate (for thresholds,)
 *  It is applied to 2 values of data, and returns true if the resource name
 *  of data1 sorts before the resource name of data2
 */
public class ThresholdPredicate implements BinaryPredicate
{

   public boolean execute(Object first, Object second)
   {

       ThresholdData data1, data2;

       data1 = (ThresholdData)first;
       data2 = (ThresholdData)second;

       // Strict less-than, so equal resource names give false; either argument that is not
       // ThresholdData causes a ClassCastException.
       if (data1.getResName().compareTo(data2.getResName()) < 0)
          return true;
       else
          return false;
    }
}
