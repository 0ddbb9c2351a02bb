package compaq.ui.View.TableView;

/**
 * Lets a cell value supply a separate value to sort by, for each column id.
 */
public interface Cim7ViewValueMapper
{
    /**
     * Returns what the single value of this cell would sort 
     * like in the table.
     */
     Object getMappedValueForSort(Integer colId);
}
