/*
 * Base for a filter criterion that subclasses turn into include and exclude where clauses, fill
 * with data values and reset. It also carries join and column descriptions in lazily created
 * Vectors that start null, an include/exclude flag, an id, and links to the dialog and adapter
 * that display it. sendDataToEngine hands control to the adapter's changeBottom, so
 * setPopTopAdapter must be called first.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public abstract class CriteriaDataObject implements Serializable {

  /**
   * Transient fields are not written when the object is serialized; after reading back, the
   * references are null, the ints 0, and isInclude false, because field initializers of a
   * Serializable class do not run on deserialization.
   */
  private transient PopTopAdapter popTopAdapter;
  private transient HotDialog hotDialog=null;
  
  private java.lang.Boolean gottenData=new java.lang.Boolean(false);
  
  //table info objects
  private java.lang.Boolean linkTables = new java.lang.Boolean(false);
  private String linkTableQuery; //The query to link the joined tables back up again...

  String linkColumnInside; //the inside column to link to the outside table to...
  String linkColumnOutside;

  private transient Vector joinData;
  private transient Vector columnData;

  private transient int criteriaType;
  private transient int criteriaSource;
  private transient int criteriaId;
  private transient String criteriaName;	
  
  private transient boolean isInclude = true;

  public static int CRITERIA_TYPE_EVENT = 1;
  public static int CRITERIA_TYPE_DEVICE = 2;
  public static int CRITERIA_TYPE_CLUSTER = 3;
  
  public static int CRITERIA_SOURCE_SYSTEM = 1;
  public static int CRITERIA_SOURCE_USER = 2;  

  static final long serialVersionUID = -687985519751052663L;
  
  public abstract String toString();
  /**
   * Subclasses that do not override these get the same text as toString() for every language, time
   * zone and locale.
   */
  public String toString(String language) {
    return toString();
  }
  public String toString(TimeZone tz, Locale loc) {
    return toString();
  }
 
  /**
   * Returns null until the first addJoinDataObject call.
   */
  public Vector getJoinDataObjects() {
    return joinData;
  }
  public void addJoinDataObject(JoinDataObject jdo) {
    if( joinData == null )
      joinData = new Vector(5);
    joinData.addElement(jdo);
  }

  
  public Vector getColumnDataObjects() {
      return columnData;
    }
    public void addColumnDataObject(ColumnDataObject colDo) {
        if( columnData == null )
          columnData = new Vector(2);
        columnData.addElement(colDo);
    }

    /**
     * Leaves an empty Vector rather than null, so getColumnDataObjects then returns an empty list.
     */
    public void removeAllColumnDataObjects() {
        columnData = new Vector(2);
    }

  public abstract String getIncludeWhereString();
  
  public abstract String getExcludeWhereString();
  
  public abstract void setCriteriaDataValues(Object dataValues);
  
  public abstract void setCriteriaDataValues(CriteriaDataObject criteriaObject);
  
  public abstract Object getCriteriaDataValues();

  public void setServerSideQueryData() 
  {
  //by default this method does nothing!!
  }

  public final void setIncludeCriteriaFlag()
  {
    isInclude = true;
  }
  public final void setExcludeCriteriaFlag()
  {
    isInclude = false;
  }
  public final boolean getIsIncludeCriteria()
  {
    return isInclude;
  }

  public final void setCriteriaId(int critId)
  {
    criteriaId = critId;
  }
  public final int getCriteriaId()
  {
    return criteriaId;
  }

  public abstract boolean isEmpty();
  public abstract void reset();

  public void sendDataToEngine() {
          getPopTopAdapter().changeBottom();
  }

  public HotDialog getHotDialog() {
      return hotDialog;
  }
  public void setPopTopAdapter(PopTopAdapter pt) {
      popTopAdapter = pt;
  }
  public PopTopAdapter getPopTopAdapter() {
      return popTopAdapter;
  }

  public abstract void getData();

  /**
   * Unboxes the serialized Boolean flag, which starts false.
   */
  public boolean getGottenData() {
      return gottenData;
  }

  public void setGottenData(boolean b) {
      gottenData = new java.lang.Boolean(b);
  }
 
  public void setHotDialog(HotDialog hDialog) {
      hotDialog=hDialog;
  }

}
