/*
 * An AWT List that adds shift-click range selection for multi-select use. An inner item listener
 * tracks the last two selected indices. When an attached ShiftKeyListener reports Shift held,
 * selectShift fills in every row between them. Any deselect or removal, whether by the user or by
 * code, clears both markers so a later range cannot use stale indices.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Dimension;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AbelMultiSelectList extends List {
    int width;
    int height;
    boolean shiftPressed = false;
    /**
     * Stays null until enableShiftKeySelection is called, and while null no range selection
     * happens.
     */
    ShiftKeyListener shiftKeyAdapter = null;
    int pastSelectIndex = -1;
    int currentSelectIndex = -1;
    ListItemListener listItemAdapter = new ListItemListener();
    
    /**
     * AWT List reports the row index as an Integer item, which the cast below relies on.
     */
    class ListItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent iE) {
            int state = iE.getStateChange();
            
            // If the selection was made, update variables
           if(state == ItemEvent.SELECTED) {
               // Get the item that was selected
               Integer indexInteger = (Integer)iE.getItem();

               // Update the variables used for shift select
               pastSelectIndex = currentSelectIndex;
               // The previous click moves into pastSelectIndex before the new index is stored, so
               // the pair always spans the last two selections.
               currentSelectIndex = indexInteger.intValue();
               
               if((shiftKeyAdapter!=null)&&(shiftKeyAdapter.getShiftPressed())) {
                   selectShift();
               }
               
           }
            // If an item was deselected, re-initialize markers.
            else {
                 // A DESELECTED event resets both markers, so the next shift-click starts a new
                 // anchor instead of spanning from a row that is no longer selected.
                 initializeMarkers();
            }
        }
    }
    
	public AbelMultiSelectList() {
		addItemListener(listItemAdapter);
	}

	public Dimension preferredSize() {
		return getPreferredSize();
	}

	/**
	 * Only stores the values; super.setSize is not called, so this does not resize the component.
	 */
	public void setSize(int w,int h) {
		width=w;
		height=h;
	}

	public Dimension getPreferredSize() {
		return new Dimension(170,10);
	}

    /**
     * Linear scan that returns the first exact match, or -1. The item must be non-null because
     * equals is called on it.
     */
    public int indexOf(String item) {
        String[] list2Strings = super.getItems();
        boolean found = false;
        int num = 0;
        
        while((!found)&&(num<list2Strings.length)) {
            if(item.equals(list2Strings[num])) {
                found = true;
            }
            else {
            	num++;
            }
        }
        if(found)
            return num;
        else
            return -1;
    }
       
    public void initializeMarkers() {
        pastSelectIndex = -1;
        currentSelectIndex = -1;        
    }
    
    public void enableShiftKeySelection(ShiftKeyListener skL) {
        shiftKeyAdapter = skL;        
    }
    
    // Turn marker off when deselect is invoked programmatically
    public void deselect(int index) {
        super.deselect(index);
        initializeMarkers();
    }

    // Turn marker off when remove is invoked programmatically
    public void remove(int index) {
        super.remove(index);
        initializeMarkers();
    }
    
    // Turn marker off when remove is invoked programmatically
    public void remove(String item) {
        super.remove(item);
        initializeMarkers();
    }
    
    // Turn marker off when removeAll is invoked programmatically
    public void removeAll() {
        super.removeAll();
        initializeMarkers();
    }
    
    /**
     * Selects only the rows strictly between the two markers, since both endpoints were selected
     * by the clicks themselves. For example, past 2 and current 6 select 3, 4 and 5; past 6 and
     * current 2 give the same rows. With no previous selection nothing happens.
     */
    public void selectShift() {
        if(pastSelectIndex !=-1) {
            if(pastSelectIndex<currentSelectIndex) {
                for(int i=pastSelectIndex+1; i<currentSelectIndex; i++)
                    select(i);
            }
            else {
                for(int j=currentSelectIndex+1; j<pastSelectIndex; j++)
                    select(j);
            }
            
        }
    }
}
