package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer specialized for displaying table columns
 * The Column object will be the value of the cell, but for the header
 * the default renderer would have shown the headerValue's toString()
 * value.  We want to default to the value as well.
 */
public class ColHeaderRenderer extends JLabel implements TableCellRenderer
{
    protected WbemViewModel viewModel;
    protected UIBundle dsBundle = null;

    public ColHeaderRenderer()
    {
        // A JLabel is transparent by default. Without this, the header background set during
        // rendering would not be painted.
        setOpaque(true);
        // Black stays in effect only when the table has no header whose colours are copied during
        // rendering.
        super.setForeground(Color.black);  // override any text setting
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public void setViewModel(WbemViewModel viewModel)
    {
        this.viewModel = viewModel;
        if (viewModel != null) {
            // Without a view model dsBundle stays null, and null is what the ColumnDataObject
            // label methods receive.
            dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
        }
    }

    public WbemViewModel getViewModel()
    {
        return viewModel;
    }
    /**
     * Renders a column header label
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value instanceof ColumnDataObject) {
            ColumnDataObject colObj = (ColumnDataObject)value;
            String ttipText = colObj.getHeaderToolTipString(dsBundle);
            String hdrText = colObj.getColHeaderLabel(dsBundle);
            // The leading space keeps the label text off the cell border.
            setText(" "+hdrText);
            setToolTipText(ttipText);
        } else {
            setText((value == null) ? "" : value.toString());
            setToolTipText(null);
        }

        JTableHeader header = table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        // The same label instance is reused for every column, so each call must set its text,
        // tooltip and colours again.
        return this;
    }
}
