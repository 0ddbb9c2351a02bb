package compaq.ui.wizard.NavigationalEngine;

import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;

/**
 * Navigation event used before any other navigation has happened
 *
 * @see compaq.ui.wizard.NavigationalEngine
*/

public class NavigationEventStart extends NavigationEvent
{

  /**
   * Created by the engine only when no navigation event exists yet.
   */
  public NavigationEventStart (Object _source)
  {
    super (_source);
  }
}
