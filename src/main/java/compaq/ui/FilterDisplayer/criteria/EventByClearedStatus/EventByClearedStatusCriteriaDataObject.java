package compaq.ui.FilterDisplayer.criteria.EventByClearedStatus;

import compaq.OperationalGroup.NoticeState;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Describes the criteria for Event filtering by Cleared Status
 *
 */

public class EventByClearedStatusCriteriaDataObject
  extends ListCriteriaDataObject
{
  /**
   * Holds the English labels "Cleared", "Not Cleared" and "In Progress". The where-clause builders
   * match only these exact strings, so any other entry adds no condition to the clause.
   */
  Vector userSelectionVector = new Vector(2);
  
  // The Root tree node
  transient DefaultMutableTreeNode root;
  /**
   * Transient, so it is null after deserialization. getData treats null the same as false and
   * builds the tree again.
   */
  transient Boolean doOnce = new Boolean(false);
  String language = "en";
  static final long serialVersionUID = -5586694333721966487L;

  /** Returns the root tree node */
  public DefaultMutableTreeNode getRoot()
  {
    return root;
  }

  // When "Cleared" is selected, also return the cleared time column (not pda visible)
  public void setServerSideQueryData()
  {
    // Columns are rebuilt from scratch on each call, so the cleared-time column is present only
    // while "Cleared" is selected.
    removeAllColumnDataObjects();
    if( userSelectionVector.contains("Cleared") ) 
    {
      ColumnDataObject tmpColDo = new ColumnDataObject(
                     "notices.fixed", "compaq.ui.View.TableView.DateRenderer",
                     99, 
                     120,
                     true,
                     null,
                     "ClearedTime");
      tmpColDo.setIsPdaColumn(false);
      addColumnDataObject(tmpColDo);
    }  
  }

  /**
   * Returns a string representation of the information contained in the object.
   * @returns String textual representation of the filter's criteria
   */

  public String toString()
  {
    return toString( "en" ); //default to english
  } 

  public String toString( String language )
  {
    String tmpStr;
    String toStringText = "";    
    for(int i = 0; i < userSelectionVector.size();i++ )
    {
      tmpStr = (String)userSelectionVector.elementAt(i);
      if( i > 0)
        toStringText += ", ";
      // Stored selections are already English, so they are appended unchanged. For other languages
      // each known label is swapped for its message, and unknown entries pass through as stored.
      if (language.equals("en") )
        toStringText += tmpStr;
      else
      {
        if( tmpStr.equals("Cleared"))  
          tmpStr = msgEventByClearedStatus.getString( msgEventByClearedStatus.CLEARED, language);
        else if( tmpStr.equals("Not Cleared"))
          tmpStr = msgEventByClearedStatus.getString( msgEventByClearedStatus.NOTCLEARED, language);
        else if( tmpStr.equals("In Progress"))
          tmpStr = msgEventByClearedStatus.getString( msgEventByClearedStatus.INPROGRESS, language);
        toStringText += tmpStr;
      }
    }      
    return toStringText;
  }

  /** Returns true if no cleared status is selected */  
  public boolean isEmpty()
  {
    return userSelectionVector.isEmpty();
  } 

  /** Sets the selections using a vector of previously stored selections */    
  public void setSavedObjects(Vector savedObjs)
  {
    //make sure language is english, could have come from a language change
    String tempStr;
    for(int i = 0; i < savedObjs.size();i++ )
    {
      tempStr = (String)savedObjs.elementAt(i);
      // Saved selections may hold Japanese labels if they were stored under that language. Both
      // forms are mapped back to the English label that the where-clause builders expect. The
      // caller's vector is rewritten in place and then kept as the selection, not copied.
      if( tempStr.equals("Cleared") || tempStr.equals(msgEventByClearedStatus.getString(msgEventByClearedStatus.CLEARED, "ja")) )
        savedObjs.set( i, "Cleared");
      else if( tempStr.equals("Not Cleared") || tempStr.equals(msgEventByClearedStatus.getString(msgEventByClearedStatus.NOTCLEARED, "ja")) )
        savedObjs.set( i, "Not Cleared");
      else if( tempStr.equals("In Progress") || tempStr.equals(msgEventByClearedStatus.getString(msgEventByClearedStatus.INPROGRESS, "ja")) )
        savedObjs.set( i, "In Progress");
    }
    userSelectionVector = savedObjs;
  } 
        
  /** Returns a vector of the selected cleared statuses */
  public Vector getSavedObjects()
  {
    return userSelectionVector;
  } 

 /** Returns a vector of the selected cleared statuses, in the given language */
  public Vector getSavedObjects(String language)
  {
    //map to different language
    Vector tempVector = new Vector(userSelectionVector);
    String tempStr;
    for(int i = 0; i < tempVector.size();i++ )
    {
      tempStr = (String)tempVector.elementAt(i);
      if( tempStr.equals("Cleared") || tempStr.equals(msgEventByClearedStatus.getString(msgEventByClearedStatus.CLEARED, "ja")) )
        tempVector.set( i, msgEventByClearedStatus.getString(msgEventByClearedStatus.CLEARED, language) );
      else if( tempStr.equals("Not Cleared") || tempStr.equals(msgEventByClearedStatus.getString(msgEventByClearedStatus.NOTCLEARED, "ja")) )
        tempVector.set( i, msgEventByClearedStatus.getString(msgEventByClearedStatus.NOTCLEARED, language));
      else if( tempStr.equals("In Progress") || tempStr.equals(msgEventByClearedStatus.getString(msgEventByClearedStatus.INPROGRESS, "ja")) )
        tempVector.set( i, msgEventByClearedStatus.getString(msgEventByClearedStatus.INPROGRESS, language));
    }
    return tempVector;
  } 

  /** Returns a string for a SQL where clause, consisting of the selected cleared statuses. This must be in the same order as getExcludeWhereString().
   * @returns Where string
   */
    public String getIncludeWhereString() 
    {
    StringBuffer sb = new StringBuffer(256); 
    String tempStr;
    // "Not Cleared" expands to two states joined by OR inside the same outer parentheses. For
    // example, "Cleared" plus "Not Cleared" gives " ( notices.State = COMPLETED OR notices.State =
    // ACTIVE OR notices.State = DISCOVERED ) ", using the ord values.
    sb.append(" ( ");
    for(int i = 0; i < userSelectionVector.size();i++ )
    {
      tempStr = (String)userSelectionVector.elementAt(i);
      if( i > 0)
        sb.append(" OR ");
      if (tempStr.equals("Cleared"))
      {
        sb.append("notices.State = ");
        sb.append(NoticeState.COMPLETED.ord);
      }
      else if (tempStr.equals("Not Cleared"))
      {
        sb.append("notices.State = ");
        sb.append(NoticeState.ACTIVE.ord);
        sb.append(" OR notices.State = ");
        sb.append(NoticeState.DISCOVERED.ord); 
      }    
      else if (tempStr.equals("In Progress"))
      {
        sb.append("notices.State = ");
        sb.append(NoticeState.INPROGRESS.ord);
      }       
    }
    sb.append(" ) ");
    return sb.toString();
  }

  /** Returns a string for a SQL where clause, consisting of the selected cleared statuses. This must be in the same order as getIncludeWhereString().
   * @returns Where string
   */
  public String getExcludeWhereString()
  {
    StringBuffer sb = new StringBuffer(256); 
    String tempStr;
    // This is the negation of the include clause: every "=" becomes "!=" and every OR becomes AND.
    // A row is therefore excluded exactly when the include clause would accept it.
    sb.append(" ( ");
    for(int i = 0; i < userSelectionVector.size();i++ )
    {
      tempStr = (String)userSelectionVector.elementAt(i);
      if( i > 0)
        sb.append(" AND ");
      if (tempStr.equals("Cleared"))
      {
        sb.append("notices.State != ");
        sb.append(NoticeState.COMPLETED.ord);
      }
      else if(tempStr.equals("Not Cleared"))
      {
        sb.append("notices.State != ");
        sb.append(NoticeState.ACTIVE.ord);
        sb.append(" AND notices.State != ");
        sb.append(NoticeState.DISCOVERED.ord);
      }
      else if (tempStr.equals("In Progress"))
      {
        sb.append("notices.State != ");
        sb.append(NoticeState.INPROGRESS.ord);
      }           
    }
    sb.append(" ) ");
    return sb.toString();
  }

  /** Sets the criteria data attributes for a criteria data object.
   * @param criteriaData Vector for a EventByClearedStatusCriteriaDataObject or an EventByClearedStatusCriteriaDataObject.
   */
  public void setCriteriaDataValues(CriteriaDataObject criteriaData) 
  {
    // The argument must be this same class, otherwise the cast throws ClassCastException. Its
    // vector is passed on directly, so both objects then share one selection vector.
    setSavedObjects(((EventByClearedStatusCriteriaDataObject)criteriaData).getSavedObjects());
  }

  public void setCriteriaDataValues(Object criteriaData) 
  {
    // criteriaData must be a Vector of label strings.
    setSavedObjects((Vector)criteriaData);
  }
  
  /** Gets the userSelectionVector for a criteria data object. */
  public Object getCriteriaDataValues() 
  {
    return getSavedObjects();
  }
  
  /** Builds the status tree and hands it to the criteria dialog. */
  public void getData()
  {
    // The language is re-read on every call so that the selections handed to the dialog follow the
    // applet's current language.
    boolean languageChanged = !WbemApplet.getLanguage().equals(language);
    language = WbemApplet.getLanguage();
    setGottenData(true);

    // The tree is built on the first call, after deserialization, or when the language changed.
    // Other calls reuse the existing nodes.
    if (doOnce == null || doOnce.booleanValue() == false || languageChanged)
    {
      root = new DefaultMutableTreeNode("root");
      DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(msgEventByClearedStatus.getString(msgEventByClearedStatus.CLEARED, language));
      root.add(tempNode);
      tempNode = new DefaultMutableTreeNode(msgEventByClearedStatus.getString(msgEventByClearedStatus.NOTCLEARED, language));
      root.add(tempNode);
      tempNode = new DefaultMutableTreeNode(msgEventByClearedStatus.getString(msgEventByClearedStatus.INPROGRESS, language));
      root.add(tempNode);
    }
    // The hot dialog must be a DeviceByNameDisplayer. Selections are passed in the current
    // language so that they compare equal to the node labels.
    DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
    treeListDisplayer.initializeTree(root, getSavedObjects(language));
    doOnce = new Boolean(true);
  }

  /** Resets criteria data object to default empty values. */
  public void reset()
  {
    // A fresh vector is used rather than clear(), so vectors handed out earlier by getSavedObjects
    // keep their contents.
    userSelectionVector = new Vector(2);
  }

  public Boolean getDoOnce()
  {
    return doOnce;
  } 


}
