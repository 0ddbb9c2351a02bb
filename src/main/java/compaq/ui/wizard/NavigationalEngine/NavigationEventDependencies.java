package compaq.ui.wizard.NavigationalEngine;

import compaq.ui.wizard.Dependencies.DependencyManager;
import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * Event that carries the dependency manager to the panels
 *
 * @see compaq.ui.wizard.NavigationalEngine
*/

public class NavigationEventDependencies extends BaseEvent
{
  /**
   * Held by reference and can be replaced after construction; every holder of this event sees the
   * new manager.
   */
  private DependencyManager DependMan;

  public NavigationEventDependencies (Object _source,DependencyManager Man)
  {
    super (_source,"NavigationEventDependencies");
    setDependencyManager(Man);
  }
  /**
   * PUBLIC<br>
   *<br>
   * sets the dependency manager.<br>
  */
  public void setDependencyManager(DependencyManager DM)
  {
    DependMan=DM;
  }
  /**
   * PUBLIC<br>
   *<br>
   * gets the dependency manager.<br>
  */
  public DependencyManager getDependencyManager()
  {
    return(DependMan);
  }
}
