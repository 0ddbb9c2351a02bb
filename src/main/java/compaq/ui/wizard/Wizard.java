package compaq.ui.wizard;

import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemAppletCleanup;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.SplitPanelWiz.MB;
import compaq.ui.wizard.SplitPanelWiz.Wiz;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class Wizard extends JPanel {

    Wiz wizSection;
    Applet theApplet;
    TheRunVector rv;

    public Wizard(Applet appl, DefaultTreeModel tModel) {
        super();
        this.setLayout(new BorderLayout());
        rv = initializeRunVector(tModel);
        // The applet must be a WbemApplet, or this throws ClassCastException. The run vector is
        // built first because the Wiz needs it.
        wizSection = new Wiz(rv,((WbemApplet)appl).language);
        this.add(wizSection, BorderLayout.CENTER);
    }

    public void showFirstPage() {
        wizSection.showFirstPage();
    }
    
    /**
     * After this call wizSection is null, so showFirstPage and the set...Enabled methods must not
     * be called again.
     */
    public void destroy() {
        theApplet = null;
        
        if (wizSection != null) {
            // The Wiz is destroyed before the generic sub-component cleanup walks this panel.
            wizSection.destroy();
            wizSection = null;
        }

        rv = null;

        WbemAppletCleanup.cleanSubComponents(this);
    }

    public void setFirst() {} //TBD
    public Wiz getWizSection() {
    	return wizSection;
    }
    
    public void setFinishAdapter(FinishAdapter fA) {
    	wizSection.setFinishAdapter(fA);
    }
    
    public void setCancelAdapter(FinishAdapter cAdapt) {
    	wizSection.setCancelAdapter(cAdapt);
    }

    public void addParentInterview(PanelInfo pI,String name) {
      wizSection.addParentInterview(pI,name);
    }

    public void toggleLeft() {} //this should be moved up to the Wiz class
    public void addTreeButton(MB b) {} //this should be moved up to the Wiz class

    
    /**
     * Initialize the Run Vector based upon the tModel that is passed in
     *  
     */
    public TheRunVector initializeRunVector( DefaultTreeModel tModel){
        // The root node's text picks the tree format. Only "string" or "String" means the children
        // name PanelInfo classes; any other text, "STRING" included, means the nodes carry
        // PanelInfo instances.
        TheRunVector runVec;
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tModel.getRoot() ;
        String rootString = rootNode.toString();
        
        if (rootString.equals("string") || rootString.equals("String")){  //Initialize Run Vector based upon a DefaultTree that adds panels as Strings
            
            runVec = getStringRunVector(rootNode);
        }else{
            
            runVec = getClassRunVector(rootNode);  //Default is the Panels are Object Instances
        }
        
        return runVec;
    }
    
    /**
     * Get the Run Vector if the panels are added as Strings 
     *
     * @param rootNode - the topmost leaf of the tree
     * @return TheRunVector 
     */
    public TheRunVector getStringRunVector(DefaultMutableTreeNode rootNode){
        TheRunVector runVec = new TheRunVector();
        // Each child of the root is one interview, and its text is the interview name.
        Enumeration interviewEnum = rootNode.children(); //Should be All parent interviews
        while ( interviewEnum.hasMoreElements() ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)interviewEnum.nextElement();
            String interviewName = node.toString();
            // The first child's text must be a fully qualified class name. An interview with no
            // children throws NoSuchElementException.
            node = (DefaultMutableTreeNode)node.getFirstChild(); //sibling nodes
            String className = node.toString();
            try {
                //TBD wrap with a get class method
                Class c = java.lang.Class.forName(className);
                // A class that cannot be loaded or created, or is not a PanelInfo, is printed and
                // that interview is skipped. The other interviews still load.
                PanelInfo Pan = (PanelInfo)c.newInstance();
                runVec.addParentInterview(Pan,interviewName);
            } catch (Exception e) {
                System.out.println("Caught exception: " + e);
            }
        }
        return runVec;
    }
    
    /**
     * Get the run vector based upon the tree that was passed in.
     * Populate the the run vector with the PanelInfo objects initially from the tree 
     * Stick them in the repository based upon the class name
     * @param rootNode - the top most leaf of the tree used to load the Wizard
     * @return TheRunVector 
     */
    public TheRunVector getClassRunVector(DefaultMutableTreeNode rootNode){
        PanelInfo pan;
        TheRunVector runVec = new TheRunVector();
        Enumeration interviewEnum = rootNode.children(); //Should be All parent interviews
        while ( interviewEnum.hasMoreElements() ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)interviewEnum.nextElement();
            String interviewName = node.toString();
            // The first child's user object is the PanelInfo linked into the run order.
            node = (DefaultMutableTreeNode)node.getFirstChild(); //sibling node for the first root panel
            pan = (PanelInfo)node.getUserObject(); //Link the panelInfo
            runVec.addParentInterview(pan,interviewName); //First PanelInfo is typically in the tree
            node = node.getNextSibling();
            // An optional second child holds a Vector of further PanelInfo objects. Any later
            // siblings are not read.
            if ( node != null ) {
                // This code will deal wit the remaining PanelInfo objects
                // within the tree that should be added to the repository
                // and not actually linked into the run vector.
                Vector remainingPanelInfoVector = (Vector)node.getUserObject(); //The rest of the PanelInfos
                for (int i=0;i < remainingPanelInfoVector.size();i++){
                    pan = (PanelInfo)remainingPanelInfoVector.elementAt(i); //The rest of rest of the PanelInfo objects
                    Class theClass = pan.getClass();
                    String className = theClass.getName(); //set class name
                    // Keyed by runtime class name, so two panels of the same class share one
                    // repository key.
                    runVec.addToRepository(className,pan); //stick them in the repository based upon class name
                }
            }
        }
        return runVec;
    }

    /**
     * The set...Enabled methods each switch one button of the Wiz button panel on or off.
     */
    public void setPreviousEnabled(boolean b){
        if(b){
            wizSection.getButtonPanel().enablePrevious();
        }else{
            wizSection.getButtonPanel().disablePrevious();
        }
    }

    public void setNextEnabled(boolean b){
        if(b){
            wizSection.getButtonPanel().enableNext();
        }else{
            wizSection.getButtonPanel().disableNext();
        }
    }
    
    
    public void setCancelEnabled(boolean b){
        if(b){
            wizSection.getButtonPanel().enableCancel();
        }else{
            wizSection.getButtonPanel().disableCancel();
        }
    }

    public void setFinishEnabled(boolean b){
        if(b){
            wizSection.getButtonPanel().enableFinish();
        }else{
            wizSection.getButtonPanel().disableFinish();
        }
    }    
}
