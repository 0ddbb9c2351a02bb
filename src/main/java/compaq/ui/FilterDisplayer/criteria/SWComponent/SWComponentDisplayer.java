/*
 * Swing dialog that holds an SWComponentPanel for choosing software components in a filter.
 * SWComponentDataObject.eventOccurred calls initializeTree with the tree the server sent. Later
 * openings replay the data object's cached root, repository list and selections through
 * openCriteriaDialogWindow before the window is shown.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.ui.FilterDisplayer.CriteriaDialog;
import compaq.ui.FilterDisplayer.HotDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWComponentDisplayer extends HotDialog implements CriteriaDialog
{
  SWComponentPanel lf = null;

  /**
   * Constructor.
   * @param parentFrame parent Frame
   */
  public SWComponentDisplayer(Frame parentFrame)
  {
    super(parentFrame);

    try {
      super.setTitle("SW Component Selection");
      getContentPane().setLayout(new BorderLayout());
      lf = new SWComponentPanel(this);
      getContentPane().add(lf, BorderLayout.CENTER);
      setSize(700, 530);
    } catch (Exception e) 
    {
      System.out.println("Error in SWComponentDisplayer initializer");
      e.printStackTrace();
    }
  }

  /**
   * Display the tree.
   * @param root root node of the software tree
   * @param repositoryList available software repositories
   * @param selectedVector currently selected components
   */
  public void initializeTree(DefaultMutableTreeNode root, Vector repositoryList, Vector selectedVector)
  {
    // Reached from both eventOccurred and openCriteriaDialogWindow. The panel is rebound to the
    // current criteria object on each call.
    lf.setCriteriaObject(getCriteriaDataObject());
    try
    { 
      lf.setTreeData(root, repositoryList, selectedVector);
    } catch(Exception e)
    {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /** Open the criteria dialog window. */
  public void openCriteriaDialogWindow()
  {
    SWComponentDataObject dataObject = (SWComponentDataObject)getCriteriaDataObject();
    // doOnce is true only after a tree response has arrived. Before that there is no root, and
    // eventOccurred fills the tree later. The null check covers deserialization, since doOnce is
    // transient.
    if( dataObject.getDoOnce() != null && dataObject.getDoOnce().booleanValue() == true )
    {
      initializeTree(dataObject.getRoot(), dataObject.getRepositoryList(), dataObject.getSavedObjects());
    }
    super.openCriteriaDialogWindow();
  }

  /**
   * Forwards the three strings to the panel one by one.
   */
  public void setText(String instructionText, String titleText, String errorText)
  {
    lf.setInstructionText(instructionText);
    lf.setTitleText(titleText);
    lf.setErrorText(errorText);
  }

  // Nothing to do on cancel
  public void closeCancel()
  {
  }
}
