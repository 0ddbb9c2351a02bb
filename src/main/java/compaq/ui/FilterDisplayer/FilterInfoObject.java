/*
 * Serializable record describing one saved filter view: its view id, name, filter builder,
 * category, public id and view type string. getViewType converts the stored string to an int
 * through FilterApi, while getViewTypeString returns it unchanged, and toString prints every field
 * on one line.
 */
package compaq.ui.FilterDisplayer;

import compaq.OperationalGroup.FilterBuilder;
import compaq.api.Filter.FilterApi;

import java.io.Serializable;

public class FilterInfoObject implements Serializable
{
  String viewId;
  String filterName;
  FilterBuilder filterBuilder;
  String catagory;
  String publicId;
  String goToUrl;
  String target;
  String viewType;

  /**
   * A fixed serialVersionUID lets earlier serialized forms be read back as long as the fields stay
   * compatible.
   */
  static final long serialVersionUID = 7616521652927776736L;

  public FilterInfoObject(String viewId, String name, FilterBuilder fb,String catagory, String publicId, String viewType)
  {
    this.viewId = viewId;
    this.filterName = name;
    this.filterBuilder = fb;
    this.catagory=catagory;
    this.publicId=publicId;
    this.viewType=viewType;
  }

  public String getViewId() {
    return viewId;
  }

  public String getFilterName() {
    return filterName;
  }

  public FilterBuilder getFilterBuilder() {
    return filterBuilder;
  }
  

  public String getCatagory() { return catagory; }
  
  public String getPublicId() { return publicId; }
  
  public int getViewType()
  {
  	// The conversion runs on each call; nothing is cached.
  	return FilterApi.getViewType(viewType);
  	
  }
  
  public String getViewTypeString()
  { 
  	return viewType;
  }

  public String toString(){
    return "FilterInfoObject: viewId=" + viewId +
      ", filterName=" + filterName +
      ", filterBuilder=" + filterBuilder +
      ", catagory=" + catagory +
      ", publicId=" + publicId +
      ", goToUrl=" + goToUrl +
      ", target=" + target +
      ", viewType=" +  viewType;
  }



}
