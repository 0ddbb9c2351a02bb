/*
 * Shows a placeholder until tree data arrives, then replaces it with a sorted tree of names the
 * user can check, plus fixed explanatory text. The OK button tracks whether the tree has any
 * selection. OK writes the selected vector into the criteria data object, sends it to the engine
 * and closes the owning dialog. Cancel only closes the dialog. setCriteriaObject has to be called
 * before OK is pressed, because the OK handler uses that object.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.Utility.TreeSorter;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByRackPanel extends WbemPanel
{
  /**
   * Static, so all panels share one bundle and each new panel reloads it. It uses the Japanese
   * locale when the applet language is "ja" and the US locale otherwise.
   */
  public static ResourceBundle rbTranslatedText;

	protected HotDialog hDialog = null;
	protected DeviceByRackDataObject cdo = null;
  protected DefaultMutableTreeNode root;
	XeTreePanel tTree = null;
  JLabel heading;
  JButton OK;
  JButton Cancel; 
	/**
	 * Fills the Center region until the first setTreeData call with a non-null node swaps it for
	 * mainPanel.
	 */
	WaitPanel waitPanel = new WaitPanel();
	CheckBoxListener selectionListener;
	/**
	 * Ensures the tree and text layout is built only once; later setTreeData calls just
	 * revalidate.
	 */
	boolean firstTime = true;

	JPanel mainPanel = new JPanel();
	JPanel treePanel = new JPanel();
	JPanel mainTextPanel = new JPanel();
	TextDisplayer mainText;

  
  public DeviceByRackPanel(HotDialog h)
  {
    hDialog = h;

    try
      {
	if (WbemApplet.getLanguage().equals("ja"))
	  {
	    rbTranslatedText = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackPanel", Locale.JAPAN);
	  }
	else
	  {
	    rbTranslatedText = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackPanel", Locale.US);
	  }
      } catch (MissingResourceException mre)
	{
	  System.out.println("\nERROR In DeviceByRackPanel - Could not get ResourceBundle containing translated text! \n" + mre);
	}

  
    setLayout(new BorderLayout());
  
    heading = new JLabel(rbTranslatedText.getString("RackEnclosureNames"));

    add(heading,"North");
  
    OK     = new JButton("OK" );
    Cancel = new JButton(rbTranslatedText.getString("CancelButton"));
    // OK starts disabled and is enabled only once the tree reports at least one selected node.
    OK.setEnabled(false);

    OkListener     okbtnHandler  = new OkListener();
    OK.addActionListener(okbtnHandler);

    CancelListener canbtnHandler = new CancelListener();
    Cancel.addActionListener(canbtnHandler);

    JPanel inputHandle = new JPanel();

    inputHandle.setLayout(new FlowLayout());
    inputHandle.add(OK);
    inputHandle.add(Cancel);

    add(waitPanel,"Center");
    
    add(inputHandle,"South");

		// The tree is created and given its listener here, but it is only added to the panel
		// inside setTreeData.
		tTree = new XeTreePanel();

		CheckBoxListener selectionListener = new CheckBoxListener();
		tTree.addItemListener(selectionListener);
  }

  public void setCriteriaObject(CriteriaDataObject cdo)
  {
    // The cast means any CriteriaDataObject that is not a DeviceByRackDataObject raises
    // ClassCastException here.
    this.cdo = (DeviceByRackDataObject)cdo; 
  }

	/*
  	* 	Builds the tree view the first time data arrives, replacing the wait panel.
  	*/
 	public void setTreeData(DefaultMutableTreeNode mTreeNode, Vector tcv)
  {
    // A null node is ignored, leaving the wait panel showing and firstTime still true.
    if(mTreeNode == null)
      {
	return;
      }

    if (firstTime)
      {
	firstTime = false;

	TreeSorter sortDude = new TreeSorter();
	// The tree shows the sorted copy returned by TreeSorter. tcv is passed on unchanged to
	// setRoot.
	root = sortDude.sort(mTreeNode);

	tTree.setCanSelectBranches(true);
	tTree.setRoot(root,tcv);
	tTree.getTree().setRootVisible(false);
	tTree.expandSelectedFolders();
	treePanel.setLayout(new BoxLayout(treePanel,BoxLayout.Y_AXIS) );
	treePanel.add(tTree);
	treePanel.add(Box.createGlue());

	mainText = new TextDisplayer();
	mainText.setText(rbTranslatedText.getString("MainText"));

	mainTextPanel.setLayout(new BoxLayout(mainTextPanel, BoxLayout.Y_AXIS));
	mainTextPanel.setPreferredSize(new Dimension(395,40));
	mainTextPanel.add(mainText);
	mainTextPanel.add(Box.createVerticalStrut(10));
	mainTextPanel.add(Box.createGlue());
	
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	mainPanel.add(mainTextPanel);
	mainPanel.add(Box.createVerticalStrut(10));
	mainPanel.add(treePanel);
	mainPanel.add(Box.createGlue());
	

	// The initial OK state mirrors whatever selection setRoot left in the tree, so OK starts
	// enabled if any node is already selected.
	if (tTree.getTree().getSelectionCount() > 0)
	  {
	    System.out.println("tree items checked - OK enabled");
	    OK.setEnabled(true);
	  }
	else
	  {
	    System.out.println("no tree items checked - OK disabled");
	    OK.setEnabled(false);
	  }

	// The wait panel is swapped for mainPanel in the Center region of the BorderLayout.
	remove(waitPanel);
	add(mainPanel,"Center");
      }


    // This runs on every non-null call, including later calls that skip the build above.
    invalidate();

	  validate();
	  
  }

  public Insets getInsets() {
      // Gives a fixed 10-pixel margin on every side.
      return new Insets(10,10,10,10);
  }

  public void messageBox(String message)
  {
    // An empty message shows no dialog.
    if(message.length() > 0)
    {
      // Holds four elements in this order: the button label, the title, the message text and the
      // integer 250.
      Vector dataModel = new  Vector(4);
      dataModel.addElement("OK");
      dataModel.addElement("Maple Message");
      dataModel.addElement(message);
      dataModel.addElement(new Integer(250));
      Component tempO = this;
      // Climbs the parent chain to the enclosing Frame, which becomes the dialog's owner.
      while( ! (tempO instanceof Frame))
      {
        tempO = tempO.getParent();
      }
      MessageDialog md = new MessageDialog( (Frame)tempO, dataModel);

      // Places the dialog 10 pixels right of and 100 pixels below the panel's top-left corner on
      // screen.
      Point place = getLocationOnScreen();
      md.setLocation(place.x + 10, place.y + 100);
      md.setVisible(true);
    }
  }

	public void destroy()
	{
		if (tTree != null)
		{
			tTree.destroy();
			tTree = null;
		}
		hDialog = null;
		super.destroy();
	}

	class OkListener implements ActionListener 
	{
    public void actionPerformed(ActionEvent aE)
    {
	// The selection is stored in the data object before sendDataToEngine runs, so the engine
	// receives the new choice. Only after that is the window closed.
	Vector updatedVector = tTree.getSelectedVector(true);

	cdo.setSavedObjects(updatedVector);
	cdo.sendDataToEngine();
	hDialog.closeCriteriaDialogWindow();
    }
	}

	class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent aE)
		{
			hDialog.closeCriteriaDialogWindow();
		}
	}

  public class CheckBoxListener  implements ItemListener
  {
    public void itemStateChanged(ItemEvent iE) 
    {
			// Re-checked on every item change, so unchecking the last node disables OK again.
			if (tTree.getTree().getSelectionCount() > 0)
			{
				OK.setEnabled(true);
			}
			else
			{
				OK.setEnabled(false);
			}
    }
  }

}
