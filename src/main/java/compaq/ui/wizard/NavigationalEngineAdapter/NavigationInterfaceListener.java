/*
 * Declares four navigation callbacks, each taking an untyped data object, which
 * NavigationalEngineAdapter implements to drive the wizard's panels forward and back.
 */
package compaq.ui.wizard.NavigationalEngineAdapter;

import java.util.EventListener;

public interface NavigationInterfaceListener extends EventListener
{
  public abstract void MoveNext(Object data);
  public abstract void MovePrevious(Object data);

  /**
   * PUBLIC<br>
   *<br>
   * MoveTo Method<br>
  */
  public abstract void MoveTo(Object data);

  /**
   * PUBLIC<br>
   *<br>
   * MoveLast Method<br>
  */
  public abstract void MoveLast(Object data);
}
