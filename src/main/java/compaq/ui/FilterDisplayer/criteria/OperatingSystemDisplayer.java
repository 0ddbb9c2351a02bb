package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDialog;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNamePanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class OperatingSystemDisplayer extends HotDialog implements CriteriaDialog
{
   // LOCAL VARIABLES
   DeviceByNamePanel panel = null;



public OperatingSystemDisplayer( Frame parentFrame )
{
   super( parentFrame );

   getContentPane().setLayout(new BorderLayout() );

   panel = new DeviceByNamePanel( this );

   // Create the panel whose data we want in the dialog of the criteria class
   getContentPane().add( panel, "Center");

   setSize( 650, 400);

} // END Constructor



/**
 ********************************************************************************
 * Hands the tree and the selected objects to the panel.
 *
 ********************************************************************************
**/
public void initializeTree( DefaultMutableTreeNode root, Vector selectedVector )
{
   panel.setCriteriaObject( this.getCriteriaDataObject() );
   panel.setTreeData( root, selectedVector );
}



/**
 *
 * Re-initializes the tree if it was already loaded, then opens the dialog.
 *
 */
public void openCriteriaDialogWindow()
{
   ListCriteriaDataObject criteria = (ListCriteriaDataObject)getCriteriaDataObject();

   if( criteria.getDoOnce() != null && criteria.getDoOnce().booleanValue() == true )
   {
      System.out.println( "initializing tree in openCriteriaDIalogWindow");

      initializeTree( criteria.getRoot(), criteria.getSavedObjects()  );
   }

   super.openCriteriaDialogWindow();

}



public void setText( String instructionText, String titleText, String errorText)
{
   panel.setInstructionText( instructionText);
   panel.setTitleText( titleText);
   panel.setErrorText( errorText);

} // END setText()




public void closeCancel()
{
}


/**
 ********************************************************************************
 * Releases the panel.
 *
 ********************************************************************************
**/
public void destroy()
{
   panel.destroy();
   panel = null;

   super.destroy();
}


} // END class OperatingSystemDisplayer
