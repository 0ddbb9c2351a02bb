/*
 * Two-list picker: strings are copied from a source AWT List into a destination List with
 * add-selected and add-all buttons, and taken out again with remove-selected and remove-all
 * buttons. The constructor picks the locale, loads the labels and builds a nested BoxLayout in
 * jbInit. Mouse, key and button adapters call the package-private handlers, which copy strings,
 * skip duplicates and switch the buttons on or off from item counts and current selections. Every
 * change sets UserPanel.user_isdirty and enables the parent's user_vuablesave button, so parent
 * must be non-null before any event arrives.
 */
package compaq.clustermonitor.ui.configuration.user;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigDualListBox extends JPanel {
    /**
     * Left list; this class only selects and deselects its items and never adds or removes any,
     * and its count is the target the destination count is compared against.
     */
    List source = new List();
    /**
     * Right list of copied strings; addOne and addAll skip strings already present, so a count
     * equal to the source count is treated as everything copied.
     */
    List destination = new List();
    JButton addOne = new JButton();
    JButton addAll = new JButton();
    JButton removeOne = new JButton();
    JButton removeAll = new JButton();
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    UserPanel parent;
    /**
     * Fallback locale, used whenever the applet language is not "ja".
     */
    final static Locale DEFAULT_LOCALE = Locale.US;  // default

    /**
     * Static, so the locale is shared by every instance; each constructor resets it before
     * deciding.
     */
    static Locale currentLocale = DEFAULT_LOCALE;
    /**
     * Static bundle shared by all instances and reloaded by every constructor, so the most
     * recently built instance's locale decides it.
     */
    static ResourceBundle formLabels;

    /**
     * Colours and fonts are read from GlobalSymbols once, when the instance is created.
     */
    Color bgActiveElement = GlobalSymbols.bgActiveElement;
    Font fontLabel        = GlobalSymbols.fontLabel;
    Font plainControlFont = GlobalSymbols.plainControlFont;

    // language/locale region/... indepenent containeer objects
    JPanel      panel      = new JPanel();
    /**
     * Row holding the source list, the button column and the destination list side by side.
     */
    JPanel      total      = new JPanel();
    /**
     * Row holding the two column headings above the lists.
     */
    JPanel    withlabels   = new JPanel();
    /**
     * Fixed-size column that stacks the heading row over the list row; it is the only child added
     * to this panel.
     */
    JPanel     last        = new JPanel();

/**
 * Every log call in this class uses level 50 on this subsystem.
 */
public static DebugSubsystem devDebug =
        DebugOutput.getDebugSubsystem("CmUIUserPanel");


    //Construct the panel
    public ConfigDualListBox(UserPanel parent) {
      // Reset first so a Japanese choice from an earlier instance does not carry over into this
      // one.
      currentLocale = DEFAULT_LOCALE;
      if( WbemApplet.getLanguage().equals( "ja" ) ) { 
        currentLocale = Locale.JAPAN;
      }
      // Called outside the try, so a missing bundle makes the constructor throw instead of being
      // printed and swallowed.
      formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui." +
                                                        "configuration.ConfigText",
                                                        currentLocale);
      // Any exception from jbInit, such as a missing label key, is printed and swallowed, leaving
      // the panel only partly built.
      try {
        this.parent = parent;
        jbInit();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

    //Component initialization
    private void jbInit() throws Exception  {
      // Setting min, preferred and max equal stops BoxLayout from stretching them.
      Dimension columnSize = new Dimension(535, 263);
      // One fixed size for all four buttons, so the button column stays uniform.
      Dimension buttonSize = new Dimension(89, 21);
      // The button column is pinned to 130 by 256 pixels.
      Dimension buttonColumnSize = new Dimension(130, 256);

      // The button column stacks vertically; total and withlabels run horizontally; last stacks
      // vertically.
      panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
      total.setLayout(new BoxLayout(total,BoxLayout.X_AXIS));
      withlabels.setLayout(new BoxLayout(withlabels,BoxLayout.X_AXIS));
      last.setLayout(new BoxLayout(last,BoxLayout.Y_AXIS));

      panel.setPreferredSize(buttonColumnSize);
      panel.setMinimumSize(buttonColumnSize);
      panel.setMaximumSize(buttonColumnSize);

      // The outer column is pinned to 535 by 263 pixels, so the lists share whatever width the
      // button column leaves.
      last.setPreferredSize(columnSize);
      last.setMinimumSize(columnSize);
      last.setMaximumSize(columnSize);

      // Both rows align left, so inside the vertical last column the headings start at the same
      // edge as the lists.
      withlabels.setAlignmentX(Component.LEFT_ALIGNMENT);
      total.setAlignmentX(Component.LEFT_ALIGNMENT);

      source.setBackground(bgActiveElement);
      // Multiple mode lets getSelectedItems return several strings, which the add and remove
      // handlers loop over.
      source.setMultipleMode(true);
      source.setMultipleSelections(true);
      // Clicks and keys on the source list are sent back to this panel's handlers through adapter
      // objects.
      source.addMouseListener(new ConfigDualListBox_source_mouseAdapter(this));
      source.addKeyListener(new ConfigDualListBox_source_keyAdapter(this));

      destination.setBackground(bgActiveElement);
      destination.setMultipleMode(true);
      destination.setMultipleSelections(true);
      // Destination clicks go to destination_mouseClicked; space or newline keys go to
      // destination_spaceKeyTyped.
      destination.addMouseListener(new ConfigDualListBox_destination_mouseAdapter(this));
      destination.addKeyListener(new ConfigDualListBox_destination_keyAdapter(this));

      addOne.setPreferredSize(buttonSize);
      addOne.setMinimumSize(buttonSize);
      addOne.setMaximumSize(buttonSize);
      addOne.setAlignmentX(Component.CENTER_ALIGNMENT);
      addOne.setFont(plainControlFont);
      addOne.setBorder(BorderFactory.createRaisedBevelBorder());
      addOne.setOpaque(false);
      // The button text comes from the bundle key "AddButton"; a missing key throws and is caught
      // by the constructor.
      addOne.setLabel( formLabels.getString("AddButton") );
      addOne.addActionListener(new ConfigDualListBox_addOne_actionAdapter(this));


      addAll.setPreferredSize(buttonSize);
      addAll.setMinimumSize(buttonSize);
      addAll.setMaximumSize(buttonSize);
      addAll.setAlignmentX(Component.CENTER_ALIGNMENT);
      addAll.setFont(plainControlFont);
      addAll.setBorder(BorderFactory.createRaisedBevelBorder());
      addAll.setOpaque(false);
      addAll.setLabel( formLabels.getString("AddAllButton") );
      addAll.addActionListener(new ConfigDualListBox_addAll_actionAdapter(this));

      removeOne.setPreferredSize(buttonSize);
      removeOne.setMinimumSize(buttonSize);
      removeOne.setMaximumSize(buttonSize);
      removeOne.setAlignmentX(Component.CENTER_ALIGNMENT);
      removeOne.setFont(plainControlFont);
      removeOne.setBorder(BorderFactory.createRaisedBevelBorder());
      removeOne.setOpaque(false);
      removeOne.setLabel( formLabels.getString("RemoveButton") );
      removeOne.addActionListener(new ConfigDualListBox_removeOne_actionAdapter(this));

      removeAll.setPreferredSize(buttonSize);
      removeAll.setMinimumSize(buttonSize);
      removeAll.setMaximumSize(buttonSize);
      removeAll.setAlignmentX(Component.CENTER_ALIGNMENT);
      removeAll.setFont(plainControlFont);
      removeAll.setBorder(BorderFactory.createRaisedBevelBorder());
      removeAll.setOpaque(false);
      removeAll.setLabel( formLabels.getString("RemoveAllButton") );
      removeAll.addActionListener(new ConfigDualListBox_removeAll_actionAdapter(this));

      // The Japanese locale uses GlobalSymbols.fontLabel_p for the headings, and every other
      // locale uses fontLabel.
      if( currentLocale.getLanguage().equals( "ja" ) ) {
        label1.setFont( GlobalSymbols.fontLabel_p );
      }
      else {
        label1.setFont(fontLabel);
      }
      label1.setForeground(Color.black);
      label1.setText( formLabels.getString("AllClusList") );
      label1.setAlignmentX( Component.LEFT_ALIGNMENT);

      if( currentLocale.getLanguage().equals( "ja" ) ) {
        label2.setFont( GlobalSymbols.fontLabel_p );
      }
      else {
        label2.setFont(fontLabel);
      }
      label2.setForeground(Color.black);
      label2.setText( formLabels.getString("ViewableClusList") );

      // label1 sits at the left, glue pushes label2 to the right, and a 103-pixel strut keeps
      // label2 away from the right edge.
      withlabels.add(label1,null);
      withlabels.add(Box.createHorizontalGlue(),null);
      withlabels.add(label2,null);
      withlabels.add(Box.createRigidArea(new Dimension(103,0)),null);

      // rigid areas space the buttons vertically in the button panel
      panel.add(Box.createRigidArea(new Dimension(0,60)),null);
      // Spacing in the button column is 60 pixels at the top, 7 pixels inside each pair, and 35
      // pixels between the add pair and the remove pair.
      panel.add(addOne,null);
      panel.add(Box.createRigidArea(new Dimension(0,7)),null);
      panel.add(addAll,null);
      panel.add(Box.createRigidArea(new Dimension(0,35)),null);
      panel.add(removeOne,null);
      panel.add(Box.createRigidArea(new Dimension(0,7)),null);
      panel.add(removeAll,null);

      // The row order is source, then buttons, then destination, then a 2-pixel strip.
      total.add(source);
      total.add(panel,null);
      total.add(destination);
      total.add(Box.createRigidArea(new Dimension(2,0)),null);

      // last is added to this panel before its own children are added; Swing allows that order.
      this.add(last,null);
      last.add(withlabels,null);
      last.add(total,null);
    }

    /**
     * Copies selected source strings that are missing from the destination, then resets button
     * states and clears every source selection. Example: with source [a,b,c], destination [a] and
     * a and c selected, only c is appended; the counts 2 and 3 leave addAll enabled and removeAll
     * on.
     */
    void addOne() {
      // Reset to 0 for each selected string and set to 1 once a matching destination entry is
      // found.
      int itemFlag = 0;
      String selectedSource [] = source.getSelectedItems();
      DebugOutput.log(devDebug,50, " clustermonitor.ui.configuration.user." +
                                   "ConfigDualListBox.addOne() -- "+
                                   selectedSource.length+" entries selected!");

      // With nothing selected, the add button is disabled and nothing else changes.
      if( 0 == selectedSource.length ) {

        addOne.setEnabled(false);
        DebugOutput.log(devDebug,50,"     ignored due to no selection in listbox!");
        return;
      }
      DebugOutput.log(devDebug,50,"     process selection(s) in listbox!");

      // only once we know we actually have a selection to process
      if( destination.getItemCount() < source.getItemCount() ) {
        // addOne is enabled only briefly here; it is always disabled again after the loop.
        addOne.setEnabled(true);
        addAll.setEnabled(true);
      }
      // add each selected entry not yet in the destination list
      for( int j=0; j < selectedSource.length; j++ ) {
        itemFlag=0;
        if( null != selectedSource[j] ) {
          // Full scan with no early exit; the cost grows with the number of selections times the
          // destination size.
          for( int i = 0; i < destination.getItemCount(); i++ ) {
            if( destination.getItem(i).equals(selectedSource[j])) {
                itemFlag=1;
            }
          }
          if( 0 == itemFlag ) {
            // Deselects source index j, which is the position in the selection array rather than
            // the item's position in the list; the loop at the end clears every selection anyway.
            source.deselect(j);
            destination.addItem(selectedSource[j]);
          }
          // Set for every non-null selection, including ones already in the destination, so
          // re-adding an existing string still marks the user data changed.
          UserPanel.user_isdirty = true;
          removeAll.setEnabled(true);
          parent.user_vuablesave.setEnabled( true );
        }
      } // end ofProccessing loop

      // need to turn off the add item until next selection
      addOne.setEnabled(false);

      // long as we've got an item in the destination list turn on removeAll
      if( 0 != destination.getItemCount() ) {
        // Any entry in the destination enables removeAll.
        removeAll.setEnabled(true);
      }

      // both sides are equal - turn off addAll
      if( destination.getItemCount() == source.getItemCount() ) {
        // Equal counts mean everything in the source has been copied, so there is nothing left to
        // add.
        addAll.setEnabled(false);
      }
      // reset selection status in 'source' listbox
      for( int k=0; k < source.getItemCount(); k++ ) {
        // Clears all source selections so the next click starts fresh and addOne stays off until
        // then.
        source.deselect(k);
      }
    }

    /**
     * Removes each selected destination string by value, marks the data changed, then recomputes
     * the remove and addAll buttons. Example: destination [a,c] with c selected becomes [a];
     * removeAll stays on and addAll is enabled if the source holds more than one item.
     */
    void removeOne() {
      String selectedDestination [] = destination.getSelectedItems();

      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.removeOne() -- "+
                                        selectedDestination.length+
                                       " entries selected!");

      // An empty selection only disables the remove-one button.
      if( 0 == selectedDestination.length ) {
        removeOne.setEnabled(false);
        DebugOutput.log(devDebug,50,"      ignored due to no selection in listbox!");
        return;
      }
      DebugOutput.log(devDebug,50,"      process selection(s) in listbox!");

      for( int j=0; j < selectedDestination.length; j++ ) {
        // remove it first - so we can have a blank list
        // if all have been removed the next step will set state
        if( null != selectedDestination[j] ) {
          // Removal is by string value and drops the first matching entry; every string came from
          // getSelectedItems, so each one is present.
          destination.remove(selectedDestination[j]);
          DebugOutput.log(devDebug,50,"   .. '"+selectedDestination[j]
              +"' removed from Viewable List!");

        }
      } // end of processing loop
      // The selection is gone after removal, so remove-one is always off until a new selection is
      // made.
      removeOne.setEnabled(false);

      if( destination.getItemCount() == 0) {
        removeOne.setEnabled(false);
        removeAll.setEnabled(false);
      }
      // Set whenever at least one string was selected, whether or not any was removed.
      UserPanel.user_isdirty = true;
      parent.user_vuablesave.setEnabled(true);

      if( selectedDestination.length == 1 ) removeOne.setEnabled(false);
      if( source.getItemCount() == 0) removeAll.setEnabled(false);
      
      // This check has the final word on removeAll and can override the disables just above.
      if( destination.getItemCount() != 0) {
        removeAll.setEnabled(true);
      }
      // Fewer destination items than source items means something can be added again.
      if( destination.getItemCount() < source.getItemCount() ) {
        addAll.setEnabled(true);
      }
    }

    void addOne_actionPerformed(ActionEvent e) {
      addOne();
    } 

    /**
     * Appends each source string that is not yet in the destination, in source order, after the
     * existing entries. Example: source [a,b,c] and destination [b] give [b,a,c].
     */
    void addAll_actionPerformed(ActionEvent e) {
      for(int i=0; i< source.getItemCount(); i++ ) {
        int itemFlag=0;
        for( int j = 0; j < destination.getItemCount(); j++ ) {
           if( source.getItem(i) .equals( destination.getItem(j))) itemFlag=1;
          }
         if( 0== itemFlag ) destination.addItem(source.getItem(i));
         // Set inside the loop, so an empty source leaves the dirty flag unchanged.
         UserPanel.user_isdirty = true;
         parent.user_vuablesave.setEnabled(true);

      }
      // After copying, only the remove-all button stays enabled.
      addAll.setEnabled(false);
      removeAll.setEnabled(true);
      removeOne.setEnabled(false);
      addOne.setEnabled(false);

      // reset selection status in 'source' listbox
      for( int k=0; k < source.getItemCount(); k++ ) {
          source.deselect(k);
      }
    }

    void removeOne_actionPerformed(ActionEvent e) {
      removeOne() ;
    } 

    /**
     * Clears the destination; adding becomes possible again, and nothing is left to remove.
     */
    void removeAll_actionPerformed(ActionEvent e) {
      destination.removeAll();
      removeAll.setEnabled(false);
      UserPanel.user_isdirty = true;
      parent.user_vuablesave.setEnabled(true);
      addAll.setEnabled( true );
      addOne.setEnabled(false);
      removeOne.setEnabled(false);
    }

  /**
   * Space or newline on the source list only updates the add-one button from the current selection
   * and copies nothing. Nothing is checked once the destination holds as many items as the source.
   */
  void source_spaceKeyTyped(KeyEvent e)
  {
    if(destination.getItemCount() < source.getItemCount()) 
    {

      // determine if selected 
      String selectedSource [] = source.getSelectedItems();
      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.source_spaceKeyTyped() -- "+
                                        selectedSource.length+
                                       " entries selected!");

      if( 0 == selectedSource.length ) {

        addOne.setEnabled(false);
        // This message goes to standard output, not to the debug subsystem.
        System.out.println("            -- ignored due to no selection in listbox!");
      }
      else 
      {
        // see if ctrl is already in Vuables
        int itemFlag = addCtrl();
        if( itemFlag == 0 ) {
          addOne.setEnabled(false);
        }
        else if(itemFlag > 0) {
          addOne.setEnabled(true);
        }
        else if(itemFlag < 0) { 
          addOne.setEnabled(false);
          return;
        }
      }
    }
    else {
      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.source_spaceKeyTyped() -- "+
                                       " ignoring entries selected since both lists"+
                                       " are the same!");
      addOne.setEnabled(false);
    }
  }

  /**
   * Turns on remove-one only while the destination is non-empty and has at least one selected
   * entry; nothing is removed here.
   */
  void destination_spaceKeyTyped(KeyEvent e)
  {
    if( 0 < destination.getItemCount() ) {

      // determine if selected
      String selectedDestination [] = destination.getSelectedItems();
      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.destination_spaceKeyTyped() -- "+
                                        selectedDestination.length+
                                       " entries selected!");

      if( 0 == selectedDestination.length ) {
        removeOne.setEnabled(false); 
        DebugOutput.log(devDebug,50,"       -- ignored due to no selection in listbox!");
      }
      else {
        removeOne.setEnabled(true);
      }
    }
    else {
       DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                        "ConfigDualListBox.destination_spaceKeyTyped() -- "+
                                       "ignored since list is empty!");
      removeOne.setEnabled(false);
    }
  } 

  /**
   * A click on the source list turns add-one on if the selection contains a string not yet copied.
   * A click count of 2 or more also copies the selection through addOne. Example: a double click
   * on an uncopied b makes addCtrl return 1; addOne then appends b and deselects everything, so
   * the re-read selection is empty and add-one is turned off.
   */
  void source_mouseClicked(MouseEvent e)
  {
    if(destination.getItemCount() < source.getItemCount()) 
    {
      // see if ctrl is already in Vuables
      int itemFlag = addCtrl();
      if( itemFlag == 0 ) {
        addOne.setEnabled(false);
      }
      else if(itemFlag > 0) {
        addOne.setEnabled(true);
      }
      else if(itemFlag < 0) {
        // A negative addCtrl result means nothing is selected, and the method returns before any
        // double-click handling.
        addOne.setEnabled(false);
        return;
      }

      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.source_mouseClicked() -- "+
                                       "MouseEvent.ClickCount = "+
                                       e.getClickCount()+"!");

      // addOne clears all source selections, so the selection read just below reflects its result.
      if( e.getClickCount() >= 2 ) addOne();

      String selectedSource [] = source.getSelectedItems();
      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.source_mouseClicked() -- "+
                                        selectedSource.length+" entries selected!");

      if( 0 == selectedSource.length ) {
         addOne.setEnabled(false);  
         DebugOutput.log(devDebug,50,"    ignored due to no selection in listbox!");
      }
    }
    else {
       DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                        "ConfigDualListBox.source_mouseClicked() -- "+
                                       " ignoring entries selected since both lists"+
                                       " are the same!");
      addOne.setEnabled(false);
    }
  }


  /**
   * A click on the destination list turns remove-one on, and a click count of 2 or more removes
   * the selection at once; the button is turned off again if no selection is left afterwards.
   */
  void destination_mouseClicked(MouseEvent e)
  {
    if( 0 < destination.getItemCount() ) {

      removeOne.setEnabled(true); 
      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                       "ConfigDualListBox.destination_mouseClicked() -- "+
                                       "MouseEvent.ClickCount = "+
                                       e.getClickCount()+"!");

      // removeOne deletes the selected entries, so the re-read selection below is normally empty
      // and remove-one goes back off.
      if( e.getClickCount() >= 2 ) removeOne();

      // determine if selected
      String selectedDestination [] = destination.getSelectedItems();
      DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                        "ConfigDualListBox.destination_mouseClicked() -- "+
                                        selectedDestination.length+
                                       " entries selected!");

      if( 0 == selectedDestination.length ) {
         removeOne.setEnabled(false);  
         DebugOutput.log(devDebug,50,"    ignored due to no selection in listbox!");
      }
    }
    else {
       DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user." +
                                        "ConfigDualListBox.destination_mouseClicked() -- "+
                                       "ignored since list is empty!");
       removeOne.setEnabled(false);  
    }
  }

  /** Returns the number of selected source entries not yet in the
   *  destination list, or -1 if nothing is selected.
   */
  public int addCtrl()
  {
      // The value -1 marks an empty selection, so callers can tell it apart from zero uncopied
      // strings.
      int newCount = -1;
      String selectedSource[] = source.getSelectedItems();

      if( 0 == selectedSource.length ) { 
         return newCount;
      }
      // The count starts at the number of selected strings and loses one for each destination
      // entry equal to one of them. Example: with a and c selected and destination [a], the result
      // is 2 - 1 = 1. With no repeated destination entries, the result lies between 0 and the
      // selection size.
      newCount = selectedSource.length;
      for( int j=0; j < selectedSource.length; j++ ) {
          if( null != selectedSource[j] )
            for( int i = 0; i < destination.getItemCount(); i++ ) {
              if( destination.getItem(i).equals(selectedSource[j])) {
                 newCount--;
              }
            }
          }
  
      return newCount;
  }

}
