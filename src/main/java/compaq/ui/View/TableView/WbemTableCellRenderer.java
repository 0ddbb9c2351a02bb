package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;

/**
 * This class provides an interface for renderers built
 * to work with any maple view where the FilterUI is being
 * used. The ColumnDataObject is also provided.
 * <p>
 * @see ColumnDataObject
 *
 */
public interface WbemTableCellRenderer
{
	/**
	 * The view model and the column's data object are handed to each renderer through these
	 * setters.
	 */
	public void setViewModel( WbemViewModel vm );
	public void setColumnDataObject( ColumnDataObject column );
}
