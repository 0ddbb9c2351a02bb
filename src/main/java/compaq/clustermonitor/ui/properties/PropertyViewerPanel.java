/*
 * Shows a table of threshold rows: a PropertyLabelPanel header on top and, below it, a scroll pane
 * holding one PropertyElementPanel per ThresholdData in a single-column grid. addElements sorts
 * the data, rebuilds the rows and registers this panel as listener on each row. When a row accepts
 * an edit, propertyEventOccurred collects the values of all rows into the data field.
 * thresholdChangeOccurred then hands that vector to each ThresholdChangeListener.
 */
package compaq.clustermonitor.ui.properties;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.TextEvent;
import java.util.Vector;

public class PropertyViewerPanel extends Panel implements PropertyElementListener
{

    public static DebugSubsystem  deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

    private GridBagLayout gblt = new GridBagLayout();
    private PropertyLabelPanel propertyLabelPanel1 = new PropertyLabelPanel();
    private ScrollPane scrollPane1 = new ScrollPane();
    private Panel propertyHolder = new Panel();
    private Dimension scPaneDim;
    /**
     * Set by the first non-empty addElements call, so that later calls first clear the old rows.
     */
    private boolean elementsAdded = false;
    private Vector listeners = new Vector();
    /**
     * Row panels in sorted order; their indexes are the row argument of setFieldSelected.
     */
    private Vector elements = new Vector();
    /**
     * Latest snapshot of all rows, set by propertyEventOccurred and passed to listeners; it stays
     * null until the first accepted edit.
     */
    private Vector data;

    public PropertyViewerPanel()
    {
        try {
          jbInit();
        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }

   public void jbInit() throws Exception{

    this.setLayout(gblt);
    // Zero rows means any number of rows in one column, 10 pixels apart.
    propertyHolder.setLayout(new GridLayout(0, 1, 0, 10));
    // The header gets weighty 0.3 and the scroll area 0.7 of the spare height.
    this.add(propertyLabelPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.3
                        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

    this.add(scrollPane1, new GridBagConstraints(0, 1, 1, 4, 1.0, 0.7
                        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

    // Each scroll arrow click moves 33 pixels.
    scrollPane1.getVAdjustable().setUnitIncrement(33);
    scrollPane1.getHAdjustable().setUnitIncrement(33);

  }

  public void setFirstLabelText(String cmx) {
  	propertyLabelPanel1.setFirstLabelText(cmx);
  }

  /**
   * Only the upper bound is checked: a row index past the last row is ignored, so callers must
   * pass a non-negative row.
   */
  public void setFieldSelected(int row, int col){
  	int size = elements.size();

    DebugOutput.log(deviceDebug, 10, "PropertyViewerPanel  row = " + row + " col : " + col);
    if(row > (size -1)){
       return;
    }
    PropertyElementPanel errorRow = (PropertyElementPanel)elements.elementAt(row);
        errorRow.setFieldSelected(col);

  }

  public void addElements(Vector propData)
  {
        int size = propData.size();
        // An empty vector returns before anything is cleared, so the previous rows stay shown.
        if(size == 0){
           return;
        }

        // Sorted through the JGL adapter with ThresholdPredicate; rows are then built in that
        // order.
        VectorArray array = new VectorArray(propData);
        Sorting.sort(array, new ThresholdPredicate());
        propData = array.get();

        if(elementsAdded){
           propertyHolder.removeAll();
           elements.removeAllElements();
           System.gc();
        }

        scPaneDim = scrollPane1.getViewportSize();
        // The holder is as wide as the viewport and 60 pixels tall per row, e.g. 5 rows give 300
        // pixels.
        propertyHolder.setSize(scPaneDim.width,(60 * size));
        scrollPane1.add(propertyHolder);

        for(int count = 0; count <= (size -1); count++){
            ThresholdData rowData = (ThresholdData)propData.elementAt(count);
            PropertyElementPanel rowPanel = new PropertyElementPanel(rowData);
            // Each row reports its accepted edits back to this panel.
            rowPanel.addPropertyElementListener(this);
            elements.addElement(rowPanel);
            propertyHolder.add(rowPanel);
        }
        elementsAdded = true;
        this.validate();
  }

  public void propertyEventOccurred(TextEvent e)
  {
    // The full vector is rebuilt from every row on each edit, not only from the changed one.
    data =createThresholdVector();
    thresholdChangeOccurred(e);
  }

  public Vector createThresholdVector()
  {
    int size = elements.size();

    Vector thresholds = new Vector();

    for(int count = 0; count <= (size - 1) ;count++){
      PropertyElementPanel p = (PropertyElementPanel)elements.elementAt(count);
      ThresholdData dat = p.getLineValues();
      thresholds.addElement(dat);
    }
    return thresholds;
  }

  public void addThresholdChangeListener(ThresholdChangeListener aListener)
    {
        listeners.addElement(aListener);
    }

  public void removeThresholdChangeListener(ThresholdChangeListener aListener)
    {
        if (listeners.contains(aListener))
        {
            listeners.removeElement(aListener);
        }
    }

  /**
   * Every listener gets the same data vector object, so a change one listener makes to it is seen
   * by the next.
   */
  public synchronized void thresholdChangeOccurred(TextEvent e)
    {
        int size = listeners.size();
        if (size == 0)
            return;
        for (int count = 0; count <= size - 1; count ++)
        {
            ThresholdChangeListener aListener = (ThresholdChangeListener) listeners.elementAt(count);
            aListener.thresholdChangeOccurred(e, data);
        }
    }

  /**
   * Repaints the header before laying out, so it redraws along with the rows.
   */
  public void validate() {
    propertyLabelPanel1.repaint();
    super.validate();
  }
}
