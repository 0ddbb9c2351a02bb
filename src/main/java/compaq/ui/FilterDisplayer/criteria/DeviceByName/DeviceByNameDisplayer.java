/*
 * Dialog that hosts a DeviceByNamePanel for the device-by-name criteria objects. initializeTree
 * passes the panel the current criteria object together with a tree and the saved selection.
 * openCriteriaDialogWindow refreshes the tree from the data object only once that object has built
 * its tree, then opens the window. destroy releases the panel before the base class cleans up.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.FilterDisplayer.CriteriaDialog;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByNameDisplayer extends HotDialog implements CriteriaDialog {

	DeviceByNamePanel lf = null;

public DeviceByNameDisplayer(Frame parentFrame) {
	super(parentFrame);
	this.getContentPane().setLayout(new BorderLayout());
	lf = new DeviceByNamePanel(this);
	this.getContentPane().add(lf, BorderLayout.CENTER);
	setSize(350,400);
	}

public void initializeTree( DefaultMutableTreeNode root, Vector selectedVector ) 
    {
    // The panel is given the current criteria object as well as the tree, so the selection can be
    // tied to the data object that supplied it.
    lf.setCriteriaObject( getCriteriaDataObject() );
    lf.setTreeData( root, selectedVector );
    }

public void openCriteriaDialogWindow() {

    ListCriteriaDataObject dataObject = (ListCriteriaDataObject)getCriteriaDataObject();

    // re-initialize the tree only when the data object already has its data
    if( dataObject.getDoOnce() != null && dataObject.getDoOnce() ==  true )
        {
        System.out.println("initializing tree in openCriteriaDIalogWindow");          
        initializeTree( dataObject.getRoot(), dataObject.getSavedObjects() );                
        }

    super.openCriteriaDialogWindow();
    } //end openCriteriaDialogWindow
public void setText(String instructionText, String titleText, String errorText) {
	lf.setInstructionText(instructionText);
	lf.setTitleText(titleText);
	lf.setErrorText(errorText);
}

public void closeCancel() {
}

    public void destroy() 
        {  
        // lf is set to null after it is destroyed, so a second destroy call skips the panel.
        if( lf != null )
            {
            lf.destroy();
            lf = null;
            }
        
        super.destroy();
        }    
}
