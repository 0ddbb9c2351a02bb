/*
 * Keeps a growable list of comparison entries plus one default entry; setSCList replaces the whole
 * list, and getSCList returns the live Vector, so changes made through it show up here.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Vector;

public class ComparisonModel implements Serializable
{
  private Vector svl = new Vector(1);
  private Object defaultSC;

  public void addElement(Object o) {
      svl.addElement(o);
  }
  
  public void setDefaultFields(Object o) {
    defaultSC = o;
  }
  public Object getDefaultFields() { 
      return defaultSC; 
  }
  
  public void setSCList( Vector vl ) {
    svl = vl;
  }
  public Vector getSCList() { 
      return svl; 
  }
  
}
