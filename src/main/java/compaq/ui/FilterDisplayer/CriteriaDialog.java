/*
 * Defines one callback that passes a filter's name and two texts to a dialog.
 */
package compaq.ui.FilterDisplayer;

public interface CriteriaDialog
{
  public void setText( String filterName, String filterDeviceText, String filterTextName );
}
