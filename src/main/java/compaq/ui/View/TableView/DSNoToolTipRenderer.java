package compaq.ui.View.TableView;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;


/**
 * Renders the cell value as plain text; a hot-link click only writes a console line.
 */
public class DSNoToolTipRenderer extends HotLinkedCell
{

    protected UIBundle dsBundle = null;

    public DSNoToolTipRenderer()
    {
        super();
    }

    /**
     * This renderer needs nothing from the view model.
     */
    public void initViewModelWorks()
    {
    }
    /**
     * Draw the value in a window or label.
     *
     * @param table the JTable
     * @param value value to assign
     * @param isSelected is selected or not
     * @param row row index
     * @param column column index
     * @return Component that represents the driver
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setDefaultAttributes( table, value, isSelected, hasFocus, row, column);
        // A null value shows as an empty cell.
        setText( ( value == null) ? "": value.toString());

        return this;
    }
    /**
     * A cell display has been clicked.  Handle the request.
     *
     * @param data a Vector containing the row in the TableModel that this cell is in from which information can be extracted
     * @param x the X coordinate at which the mouse click took place.  These coordinates are relative to the origin of this label
     * @param cObj the Object on which the click occurred
     */
    public void openHotLink( Object data, int x, Object cObj)
    {
        // No detail page is opened; the click is only logged to the console.
        System.out.println( "\tOpen DSNoToolTipRenderer detail page");
    }
}
