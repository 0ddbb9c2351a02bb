package compaq.ui.FilterDisplayer;

import compaq.Utility.ObjectArraySorter;
import compaq.api.ApiUtility;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.util.Locale;

/**
 * Describes one table column. The compare method orders columns by preferred position, so sorting
 * puts lower positions first.
 */
public class ColumnDataObject implements Serializable, ObjectArraySorter.SorterCompare {
  //default all fields to null
    private String columnName;       //column name [Name, Address, etc]
    private String cellRenderer;     //name of column cell rendering class
    private String columnHeaderString;//stringmap id for col HEADER
    private String columnHeaderRenderer; //name of header renderer class
    private String columnClause = null; //definition string to be used for the column.

    private int preferredPos;

    //default the actual position to 0
    private int actualColPos = 0;

    //default to visible
    private boolean visible = true;

    private String stringMapId;

    //default integer to zero
    private int preferredWidth = 0;

    //default integer to zero
    private int maxWidth = 0;

    //default to not hidden
    private boolean userHidden = false;

    private boolean isPdaColumn = false;

    public static int COL_POSITION_LAST = 100;
    public static int COL_POSITION_STATUS = 4;
    public static int COL_PREF_WIDTH_STATUS = 30;
    public static int COL_MAX_WIDTH_STATUS = 200;

  public ColumnDataObject() {
  }

  /**
   * Constructor for ColumnDataObject
   * @param columnName java.lang.String column name [Name, Address, etc]
   * @param cellRenderer java.lang.String name of column renderer class
   * @param colPos int column position
   * @param preferredWidth int
   * @param colVisible boolean whether or not the column will be displayed
   * @param strMapInfo java.lang.String
   * @param colHdrStrMapId java.lang.String stringmap id for header string
   */
  public ColumnDataObject(String columnName, String cellRenderer, int colPos,
                            int preferredWidth, boolean colVisible, String strMapInfo,
                            String colHdrStrMapId) {

    // columnName must not be null, or this throws NullPointerException. The timestamp check below
    // uses the untrimmed argument.
    this.columnName = columnName.trim();
    if (colHdrStrMapId != null)
      columnHeaderString = colHdrStrMapId.trim();
    if (cellRenderer != null)
      this.cellRenderer = cellRenderer.trim();
    this.preferredWidth = preferredWidth;
    preferredPos = colPos;
    visible = colVisible;
    // A hidden column with a non-negative position moves to 9999 so it sorts after visible
    // columns. Negative positions are kept as given. A name containing "timestamp" gets 999999,
    // which also places it after hidden columns.
    if ((!colVisible) && (preferredPos >= 0))
      preferredPos = 9999;
    // timestamp columns are always placed last
    if (columnName.toLowerCase().indexOf("timestamp") != -1)
      preferredPos = 999999;
    stringMapId = strMapInfo;
  }

    public String getColumnName() {
        return columnName;
    }

    public String getCellRenderer() {
        return cellRenderer;
    }

    public String getColumnHdrMapId() {
        return columnHeaderString;
    }

  /**
   * Stores the label under the locale's language code only. A null locale falls back to English.
   */
  public static void setColHeaderLabel(String colHdrStrMapId, String displayStr, Locale locale)
  {
    if (locale == null)
    {
      locale = Locale.ENGLISH;
    }

    ApiUtility.addResourceString("tableHeader", colHdrStrMapId, "label", locale.getLanguage(), displayStr, null);

  }

  public static void setColHeaderToolTip(String colHdrStrMapId, String displayStr, Locale locale)
    {
      if (locale == null)
      {
        locale = Locale.ENGLISH;
      }
    ApiUtility.addResourceString("tableHeader", colHdrStrMapId, "toolTip", locale.getLanguage(), displayStr, null);
    }

  /**
   * Falls back to the header string map id when there is no bundle or no tooltip entry.
   */
  public String getHeaderToolTipString(UIBundle theBundle)
  {
    if (theBundle == null)
      return getColumnHdrMapId();

    String ttipText = theBundle.getString("tableHeader",getColumnHdrMapId(), "toolTip");
    if (ttipText == null)
      ttipText = getColumnHdrMapId(); //if string not found, just return hdrmapid

    return ttipText;
  }

  public String getColHeaderLabel(UIBundle theBundle)
  {
    if (theBundle == null)
      return getColumnHdrMapId();

    String ttipText = theBundle.getString("tableHeader",getColumnHdrMapId(), "label");

    if (ttipText == null)
      ttipText = getColumnHdrMapId(); //if string not found, just return hdrmapid

    return ttipText;
  }

  public String getStringMapId() {
    return stringMapId;
  }

  public void setColHdrRendererClass(String colHdrRend) {
    columnHeaderRenderer = colHdrRend;
  }

  public String getColHdrRendererClass() {
    return columnHeaderRenderer;
  }

   public int getColPosition() {
    return preferredPos;
  }

   public int getActColPosition() {
    return actualColPos;
  }

   /**
    * The actual position starts at 0 and is separate from the preferred position used for sorting.
    */
   public void setActColPosition(int pos) {
    actualColPos = pos;
  }

   public boolean getIsColVisible() {
    return visible;
  }

  public int getPreferredWidth()
  {
    return preferredWidth;
  }

 public int getMaxWidth()
 {
  return maxWidth;
  }
  
 public void setMaxWidth(int mw )
 {
   maxWidth = mw;
 }

   public void setIsPdaColumn(boolean bVal)
   {
     isPdaColumn = bVal;
   }
   
   public boolean getIsPdaColumn()
   {
     return isPdaColumn;
   }

 public boolean getIsUserHidden()
 {
  return userHidden;
 }

 public void setIsUserHidden(boolean b)
 {
  userHidden = b;
 }

 public void setColumnClause(String str)
 {
  columnClause = str;
 }
 public String getColumnClause()
 {
  return columnClause;
 }
    

  /**
   * Null or foreign arguments compare as equal to anything, and so do equal positions.
   */
  public int compare(Object object1, Object object2) {
    if(object1 == null || !(object1 instanceof ColumnDataObject)) return 0;
    if(object2 == null || !(object2 instanceof ColumnDataObject)) return 0;

    int col1 = ((ColumnDataObject)object1).getColPosition();
    int col2 = ((ColumnDataObject)object2).getColPosition();

    if(col1 > col2) return 1;
    if(col1 < col2) return -1;
    return 0;
  }
}
