package compaq.ui.wizard.LogicalConnector;

import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;

import java.io.Serializable;

/**
 * Base class for connecting other panels
 *
 * @see compaq.ui.wizard.PanelInfo
 * @see compaq.ui.wizard.NavigationalEngine
*/

public abstract class LogicalConnector implements Serializable
{
  /**
   * PUBLIC<br>
   *<br>
   * Navigation Method<br>
   * generates a NavigationEvent<br>
   *<br>
   * @see compaq.ui.wizard.NavigationalEngine
  */

  public abstract NavigationEvent MoveNext() ;
}
