/*
 * Applet that reads session, view, category, public id and view type from applet parameters and
 * puts one FilterTestComponent in its content pane. Stop and reloadPreviousPage stop the
 * component, initialize starts it, and destroy tears it down and drops the reference.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.Utility.UnicodeUtils;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

 public class FilterTestApplet extends WbemApplet  {

  String sessionId;
  String viewId;
  FilterTestComponent filterTestComponent;
  String viewType = null;

  public void init() {
    super.init();
    
    sessionId = getParameter("SessionId");
    viewId = getParameter("ViewId");
    String category = getParameter("Category");
    String publicId = getParameter("PublicId");    
    viewType = getParameter("ViewType");      

    if(category != null) {
       // Only the category is unescaped; a missing Category parameter stays null and is passed on
       // as is.
       category = UnicodeUtils.unescape(category);
    }

    getContentPane().setLayout( new BorderLayout() );
    filterTestComponent = new FilterTestComponent(this,viewId,category,publicId,viewType);
    filterTestComponent.setSessionId(sessionId);
    getContentPane().add("Center",filterTestComponent);

  }

  public void destroy() {
    if(filterTestComponent != null)
       filterTestComponent.destroy();
    filterTestComponent = null;
    super.destroy();
  }

  public void start() {
    super.start();
  }

  public void stop() {
    // Unlike destroy, there is no null check here, so stop needs init to have created the
    // component.
    filterTestComponent.stop();
    super.stop();
  }
  
  public void initialize()
  {
    filterTestComponent.start();
  }

  public void reloadPreviousPage()
  {
    filterTestComponent.stop();
    finishReturn();
  } 
}
