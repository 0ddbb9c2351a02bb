/*
 * Dialog that places a DeviceByProcessorPanel in the center of a 350 by 400 window and forwards
 * tree data to it. It passes its criteria object to the panel first, so the panel's OK button has
 * somewhere to save the selection.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import compaq.ui.FilterDisplayer.HotDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByProcessorDisplayer extends HotDialog {

	//UI Components
    DeviceByProcessorPanel lf   = null;


	public DeviceByProcessorDisplayer(Frame f,
									 String language) {
		// must call the parent's constructor first
		super(f);

		getContentPane().setLayout(new BorderLayout());

		lf = new DeviceByProcessorPanel(this,language);
		getContentPane().add(lf,BorderLayout.CENTER);
		setSize(350, 400);
	}

	public DeviceByProcessorDisplayer(Frame f){

		super(f);
		getContentPane().setLayout(new BorderLayout());
		lf = new DeviceByProcessorPanel(this);
        getContentPane().add(lf,BorderLayout.CENTER);
		setSize(350, 400);
	}

	public void setTreeData(DefaultMutableTreeNode tn, Vector tcv)
	{
		lf.setCriteriaObject(this.getCriteriaDataObject());
		lf.setTreeData(tn, tcv);
	}

	public void closeCancel(){
	}

   /**
    * Releases the panel before the parent teardown. lf is set to null so that a second call skips
    * that step.
    */
   public void destroy(){
	   if(lf != null){
		   lf.destroy();
		   lf = null;
	   }

	   super.destroy();
	}

  }
