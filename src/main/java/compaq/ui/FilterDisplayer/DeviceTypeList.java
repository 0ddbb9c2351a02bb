/*
 * Chooser dialog that shows one check box per device type and reports which ones were checked. The
 * constructor loads the localized strings, builds the boxes and buttons, then lays them out.
 * getSelectedList reads the boxes, checkOff checks one by its label, and hiding through
 * setVisible(false) clears them all.
 */
package compaq.ui.FilterDisplayer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
* Dialog with a check box for each device type.
*/


public class DeviceTypeList extends HotDialog
{
  JCheckBox cb1,cb2,cb3;
  JLabel titleLabel;
  JButton okButton;
  JButton cancelButton; 
  Closer cl = new Closer();
  OkListener okAdapter = new OkListener();
  CancelListener cancelAdapter = new CancelListener();
  Vector deviceTypeVector = new Vector(5);
  String okButtonString;
  String cancelButtonString;
  String titleString;
  Vector cbVector = new Vector(5);
  
  Panel centerPanel = new Panel();
  Panel cbPanel = new Panel();
  Panel bottomPanel = new Panel();
  BufferPanel2 buff = new BufferPanel2();
  InsetPanel insetContainer = new InsetPanel();

  public DeviceTypeList (Frame parentFrame)
  {

   super(parentFrame);
   setSize(200,180);
   setResizable( false );

   // getStrings must run before buildGUI, which reads titleString, the button strings and
   // deviceTypeVector; in the other order the title and buttons would get null text and no check
   // boxes would be built.
   getStrings();
   buildGUI();

   getContentPane().setLayout( new BorderLayout() );

   centerPanel.setLayout( new BorderLayout() );
   centerPanel.add("Center",cbPanel);

   
   centerPanel.add("South",buff); //for buffering from bottomPanel

   bottomPanel.setLayout( new FlowLayout() );
   bottomPanel.add(okButton);
   bottomPanel.add(cancelButton);

   insetContainer.setLayout(new BorderLayout());
   insetContainer.add("North",titleLabel);
   insetContainer.add("Center",centerPanel);
   insetContainer.add("South",bottomPanel);

   getContentPane().add("Center",insetContainer);
   addWindowListener( cl );
  }
 
  /**
   * Hiding clears every check box. OK hides without clearing, so the caller reads the checked boxes
   * with getSelectedList once the modal dialog returns.
   */
  public void setVisible(boolean b)
  {
   if(!b)
      uncheckAll();

   super.setVisible(b);
  }
  
  /**
   * Clears every box in cbVector, which buildGUI fills in the same order as deviceTypeVector.
   */
  public void uncheckAll() 
  {

   int counter;
   JCheckBox theCB;
   int numCB = cbVector.size();

   for( counter = 0; counter < numCB ; counter++)
      {
        theCB = (JCheckBox)cbVector.elementAt(counter);
        ButtonModel tb = theCB.getModel();
        tb.setSelected(false);
      }

  }

  /**
   * Checks the first box whose label equals name exactly and stops there; a name that matches no
   * box changes nothing, and a box already checked stays checked.
   */
  public void checkOff(String name)
  {
  int counter;
  boolean done;
  JCheckBox theCB;
  int numCB = cbVector.size();
  String label;
  done = false;  

   for(counter = 0; counter < numCB && !done; counter++)
      {
       theCB = (JCheckBox)cbVector.elementAt(counter);
       label = theCB.getLabel();
       if(label.equals(name))
        {
          done=true;
          ButtonModel tb = theCB.getModel();
          tb.setSelected(true);
        }
    }

  }

  public void getStrings()
  {

   okButtonString = msgFilterDisplayer.getString(msgFilterDisplayer.DEVICETYPELIST_OK, language);
   cancelButtonString = msgFilterDisplayer.getString(msgFilterDisplayer.DEVICETYPELIST_CANCEL, language);
   titleString = msgFilterDisplayer.getString(msgFilterDisplayer.DEVICETYPELIST_TITLE, language);

   // The three device type labels are fixed strings; they become the box labels and the values
   // getSelectedList returns.
   deviceTypeVector.addElement("Server");
   deviceTypeVector.addElement("Work Station");
   deviceTypeVector.addElement("Router");

  }

  public void buildGUI()
  {
  titleLabel = new JLabel(titleString);
  int n = deviceTypeVector.size();

  // A grid with one column and as many rows as boxes stacks the boxes vertically.
  cbPanel.setLayout( new GridLayout(0,1) );
  for(int i = 0; i<n ;i++)
   {
     JCheckBox cb = new JCheckBox((String)deviceTypeVector.elementAt(i));
     cbPanel.add(cb);
     cbVector.addElement(cb);   
   }

  okButton = new JButton(okButtonString);
  okButton.addActionListener(okAdapter);
  
  cancelButton = new JButton(cancelButtonString);
  cancelButton.addActionListener(cancelAdapter);     
 
  }

  /**
   * Collects the labels of checked boxes in box order: with Server and Router checked the result
   * is {"Server", "Router"}, and with none checked it is an empty array.
   */
  public String[] getSelectedList()
  {
  JCheckBox cbox;
  int s = cbVector.size();
  Vector tempVec = new Vector(s);  

   for(int i=0; i < s ; i++)
    {
    cbox = (JCheckBox)cbVector.elementAt(i);
    ButtonModel tb = cbox.getModel();
    if(tb.isSelected())
       tempVec.addElement(cbox.getLabel());    
    }

   String[] list = new String[tempVec.size()];
   tempVec.copyInto(list);
   return list;
  }


  public void closeCancel()
  {
  }



 /**
  * DeviceTypeList.super.setVisible reaches HotDialog's method directly, bypassing this class's
  * override and its uncheckAll call.
  */
 class OkListener implements ActionListener
  { 
   public void actionPerformed(ActionEvent aE)
   {
    DeviceTypeList.super.setVisible(false);
   } 
  }

 /**
  * Cancel hides through setVisible, which clears every check box.
  */
 class CancelListener implements ActionListener
 { 
   public void actionPerformed(ActionEvent aE)
   {
    DeviceTypeList.this.setVisible(false);
   } 
  }

}
