package compaq.clustermonitor.ui.configuration;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * The <B>CMComboBox</B> class enhances JComboBox to provide a consistent user
 * interface
 */
public class CMComboBox
    extends JComboBox {

  /**
   * Set the ComboBox background color to white. Set the lightweightPopupEnabled
   * flag to false.
   */
  public CMComboBox() {
    super();
    setFont(GlobalSymbols.plainControlFont);
    setBackground(Color.white);
    // Sets a UIManager default shared by all combo boxes, not just this one; it applies to those
    // whose UI is installed afterwards.
    UIManager.put("ComboBox.disabledBackground",
                  Color.white);
    setLightWeightPopupEnabled(false);
  }

  /**
   * Adds the specified item to the ComboBox at the specified index.
   *
   * @param anObject String - the item
   * @param index int - the item location index
   */
  public void insert(String anObject, int index) {
    super.insertItemAt(anObject, index);
  }

  /**
   * Removes all items from the ComboBox.
   */
  public void removeAll() {
    // Replaces Container.removeAll, which would strip the arrow button and editor; here only the
    // list items are cleared.
    super.removeAllItems();
  }

}
