package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  OBJECT: This is the primary object that goes into the alert list. It is a passthru of whatever CmxResponse is returned, kept in a
 *          separate object because we need to be able to parse/sort on the alertlist, but we are bulk-parsing all the other case/cmx list
 *          engines. We could still probably consolidate by copying back upstream what we need to sort the list, so as to eliminate this
 *          object
 *
 */
public class AlertListElement
  implements Cloneable
{
  /**
   * formatter and messageArguments are static and shared by every element; toString overwrites all
   * five arguments on each call.
   */
  static MessageFormat formatter = new MessageFormat("");
  static Object[] messageArguments = {null, null, null, null, null};
  static Locale currentLocale = Locale.US;
  static ResourceBundle formLabels;

  private String cmxName;
  private String clusterName;
  private String nodeName;
  private String toolTipText;
  private int status;
  private GregorianCalendar dateStamp;  // a copy of what CMXResponse is returned
  private boolean visited;
  private String itemText;      // precomputed, because we need it quite often
  private Vector ProblemShot;
  private Vector newProblems;

  private GregorianCalendar dateLastChanged;

  public AlertListElement(String cmxNameT, String clusterNameT, String nodeNameT,
      String tooltipT, int statusT, GregorianCalendar dateStampT)
  {
    // Every constructor resets the static locale and bundle, so the element built last decides the
    // language for all elements: Japan for "ja", US otherwise.
    currentLocale = Locale.US;

    if(WbemApplet.getLanguage().equals("ja"))
    {
      currentLocale = Locale.JAPAN;
    }

    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);

    cmxName = cmxNameT;
    clusterName = clusterNameT;
    nodeName = nodeNameT;
    toolTipText = tooltipT;
    status = statusT;
    dateStamp = dateStampT;
    visited = false;
    // Example: cmx "A", cluster "C", node "N" gives "A- C: N"; with a null node it is just "A- C".
    itemText = cmxNameT + "- " + clusterNameT;
    if (nodeNameT != null)
      itemText = itemText + ": " + nodeNameT;
  }

  public AlertListElement(CmxResponse resp)
  {
    currentLocale = Locale.US;

    if(WbemApplet.getLanguage().equals("ja"))
    {
      currentLocale = Locale.JAPAN;
    }

    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);
    cmxName = resp.getCmxName();
    clusterName = resp.getClusterName();
    nodeName = resp.getNodeName();
    toolTipText = resp.getToolTipText();
    status = resp.getStatus();
    dateStamp = resp.getDate();
    visited = false;
    dateLastChanged = resp.getLastStatusChanged();
    itemText = cmxName + "- " + clusterName;
    if (nodeName != null)
      itemText = itemText + ": " + nodeName;
    // Only this constructor sets the problem vectors; getAlertBoxText depends on newProblems being
    // set.
    ProblemShot = resp.getProblemSnapShotVec();
      newProblems = resp.getNewProblemsVec();

   }

   /**
    * Copies fields by reference, so both elements share the same calendar objects; the problem
    * vectors are not carried over.
    */
   public AlertListElement(AlertListElement elm)
   {
     currentLocale = Locale.US;

     if(WbemApplet.getLanguage().equals("ja"))
     {
       currentLocale = Locale.JAPAN;
     }

     formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);
     cmxName = elm.cmxName;
     clusterName = elm.clusterName;
     nodeName = elm.nodeName;
     toolTipText = elm.toolTipText;
     status = elm.status;
     dateStamp = elm.dateStamp;
     itemText = elm.itemText;
     visited = elm.visited;
     dateLastChanged = elm.dateLastChanged;
   }

   /**
    * Shallow copy through Object.clone; since the class implements Cloneable the catch branch does
    * not run in practice.
    */
   public Object clone()
   {
     Object o = null;

     try
     {
       o = super.clone();
     } catch (CloneNotSupportedException e)
     {
       e.printStackTrace();
     }
     return o;
   }

  /**
   * Identity is the cluster, node and cmx names only; status and dates are ignored, so a newer
   * response for the same device equals the older element.
   */
  public boolean equals(Object elt)
  {
    if (elt == null)
      return false;

    if ( !(elt instanceof AlertListElement) )
      return false;

    // now lets cast them and do comparison.
    AlertListElement other = (AlertListElement)elt;

     if ( (areStringsEqual(this.clusterName, other.clusterName) == true) &&
          (areStringsEqual(this.nodeName, other.nodeName) == true) &&
          (areStringsEqual(this.cmxName, other.cmxName) == true) )
       return true;
     else
       return false;
  }

  /**
   * Null equals only null; otherwise both are trimmed and compared ignoring case, so " Node1"
   * equals "NODE1".
   */
  private boolean areStringsEqual(String first, String second)
  {
    if (first == null)
    {
      if ( second == null)
        return true;
      else
        return false;
    }
    else
    {
      if ( second == null)
        return false;
      else
      {
        first = first.trim();
        second = second.trim();

        return (first.equalsIgnoreCase(second));
      }
    }
  }


  /**
   * The templateElement pattern receives {0} status, {1} tooltip, {2} cmx, {3} cluster and {4}
   * node.
   */
  public String toString()
  {
    messageArguments[0] = Integer.toString(status);
    messageArguments[1] = toolTipText;
    messageArguments[2] = cmxName;
    messageArguments[3] = clusterName;
    messageArguments[4] = nodeName;


    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("templateElement"));

    return formatter.format(messageArguments);
  }

  /**
   *  FUNCTION: Simple getters.
   */
  public String getClusterName(){        return clusterName; }
  public String getNodeName(){           return nodeName; }
  public String getCmxName(){           return cmxName; }
  public String getToolTipText(){        return toolTipText; }


  /**
   *  FUNCTION: Builds the text for the alert box from the first new problem,
   *            with its lines joined by spaces.
   */
  public String getAlertBoxText()
  {
    // Returns null when there are no new problems.
    if( newProblems.size() == 0 )
      return null;

    String text = (String)newProblems.elementAt( 0 );
    String result = "";

    // Empty lines are dropped and each line gets a trailing space, so "disk\nfailed" becomes "disk
    // failed ".
    StringTokenizer sToken = new StringTokenizer(text, "\n");

    while(sToken.hasMoreTokens())
    {
      result = result + (sToken.nextToken() + " ");
    }

    return result;
  }

  public int getStatus(){                 return status; }
    public GregorianCalendar getDate(){        return dateStamp; }
    public GregorianCalendar getDateLastChanged(){        return dateLastChanged; }

  /**
   *  OVERHEAD: We save this text rather than constantly regenerating.
   */
  public String getItemText(){  return itemText; }
  public void setItemText(String text){  itemText = text; }
  public boolean isVisited(){     return visited; }

  public void setVisited(boolean b)
  {
    visited = b;
  }

  /**
   * Statuses other than 200, 400, 500 and 600 rank as 100. A 200 never outranks anything, a 100
   * outranks only 200, and otherwise the higher number wins: 600 over 400 is true, while 100
   * against 400 is false.
   */
  final public boolean isStatusMoreCritical( AlertListElement other )
  {
    int statusThis = status;
    int statusOther = other.getStatus();

    /*
     * any other status is treated as 100
     */
    if (statusThis != GlobalSymbols.STATUSNORMAL &&
        statusThis != GlobalSymbols.STATUSMINOR &&
        statusThis != GlobalSymbols.STATUSMAJOR &&
        statusThis != GlobalSymbols.STATUSCRITICAL )
      statusThis = GlobalSymbols.STATUSUNKNOWN;

    /*
     * any other status is treated as 100
     */
    if (statusOther != GlobalSymbols.STATUSNORMAL &&
        statusOther != GlobalSymbols.STATUSMINOR &&
        statusOther != GlobalSymbols.STATUSMAJOR &&
        statusOther != GlobalSymbols.STATUSCRITICAL )
      statusOther = GlobalSymbols.STATUSUNKNOWN;

     if( statusThis == GlobalSymbols.STATUSNORMAL ) // this is skipped
        return false;

     if( statusThis == statusOther )
        return false;

     if( ( statusThis == GlobalSymbols.STATUSUNKNOWN ) && ( statusOther == GlobalSymbols.STATUSNORMAL) )
        return true;

     if( statusThis > statusOther )
       return true;
     else
       return false;
  }

  /**
   * Compares raw values, so 100 and 300 are not the same here even though both rank as 100
   * elsewhere.
   */
  final public boolean statusSameCritical(AlertListElement ele)
  {
    if(status == ele.getStatus())
       return true;
    else
       return false;
  }

  /**
   *  LIST HANDLING: Used by alert panel to put the most critical and recent items at the
   *                 top of the list.
   *
   *                 Returns true if this is more urgent/critical than the item passed in
   *              other.
   */
     public boolean higherInList( AlertListElement other )
    {
      int statusThis = status;
      int statusOther = other.getStatus();

      /*
       * status 200 is skipped
       */
      if( statusThis == GlobalSymbols.STATUSNORMAL )
        return false;

      /*
       * any other status is treated as 100
       */
      if (statusThis != GlobalSymbols.STATUSNORMAL &&
	  statusThis != GlobalSymbols.STATUSMINOR &&
	  statusThis != GlobalSymbols.STATUSMAJOR &&
	  statusThis != GlobalSymbols.STATUSCRITICAL )
	statusThis = GlobalSymbols.STATUSUNKNOWN;

      /*
       * any other status is treated as 100
       */
      if (statusOther != GlobalSymbols.STATUSNORMAL &&
	  statusOther != GlobalSymbols.STATUSMINOR &&
	  statusOther != GlobalSymbols.STATUSMAJOR &&
	  statusOther != GlobalSymbols.STATUSCRITICAL )
	statusOther = GlobalSymbols.STATUSUNKNOWN;

      if( statusThis == statusOther )
      {
        // Within the same rank, the element with the later date goes first.
        if ( getDate().after(other.getDate()) )
          return true;
        else
          return false;
      }

      if( ( statusThis == GlobalSymbols.STATUSUNKNOWN ) && ( statusOther == GlobalSymbols.STATUSNORMAL ) )
        return true;

      if( statusThis > statusOther )
        return true;
      else
        return false;
    }


    /**
     * Drops the problem vector references before the object is reclaimed.
     */
    protected void finalize() throws Throwable
    {
      ProblemShot = null;
      newProblems = null;

      super.finalize();
    }

}
