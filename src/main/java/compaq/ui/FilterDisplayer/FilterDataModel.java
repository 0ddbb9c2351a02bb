/*
 * Pairs a resource bundle with a tree model so both travel as one object; the setters replace
 * either one.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import javax.swing.tree.DefaultTreeModel;

public class FilterDataModel {
  UIBundle bundle;
  DefaultTreeModel dataModel;

  public FilterDataModel(UIBundle b, DefaultTreeModel model)
  {
    bundle = b;
    dataModel = model;
  }

  public void setBundle(UIBundle b) {
    bundle = b;
  }

  public void setDataModel(DefaultTreeModel model) {
    dataModel = model;
  }

  public DefaultTreeModel getDataModel(){
    return dataModel;
  }

  public UIBundle getBundle() {
    return bundle;
  }

}
