/*
 * Swing panel that shows the disk status of every node in a cluster. It holds a title, a
 * scrollable column of per-disk status bars grouped under one label per node, a timestamp line
 * below, and a problem text area on the right. jbInit builds the fixed-size layout once, from the
 * constructor. update is then called with the viewer's parallel node name and address lists and
 * its table of AggrDiskNodeData keyed by name plus address, and it rebuilds the status column and
 * problem text from scratch. Each node's disks are sorted with DiskSortPredicate before bars are
 * made, and the column height comes from a line count so the pane fits every bar.
 */
package compaq.clustermonitor.ui.cmx.disk;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.CmxSymbols;
import compaq.clustermonitor.ui.cmx.NodeCmxData;
import compaq.clustermonitor.ui.cmx.PanelScroll;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

///////////////////////////////////////////////////////////////////////
//
// Provides an aggregate view of disk data on one viewer

public class AggrDiskDvFrame extends JPanel{

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIDiskCmxDv");


    Color bkColor = GlobalSymbols.RedwoodBkColor;
    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;

    Font           fontLabel = GlobalSymbols.fontLabel;
    Font           fontGroupBoxHeader  = GlobalSymbols.fontGroupBoxHeader;

    /**
     * The panels nest this way: pan holds bot and right side by side; bot stacks left over time;
     * left stacks the title, the sub-header and the status scroll pane.
     */
    JPanel   right = new JPanel();
    JPanel left = new JPanel();
    JPanel bot = new JPanel();
    JPanel time = new JPanel();
    JPanel pan = new JPanel();


    JLabel      labelTitle = new JLabel();
    /**
     * Left empty here; the viewer applet sets its text directly after each refresh.
     */
    JLabel      labelTimestamp = new JLabel();
    JLabel      labelScrollpane = new JLabel();
    JLabel      labelProbinf = new JLabel();
    /**
     * Only a placeholder in the layout; every update replaces it with a new scroll pane.
     */
    JScrollPane scrollPane1 = new JScrollPane();
    JTextArea textArea1 = new JTextArea();
    JScrollPane textAreaScroll = new JScrollPane(textArea1,
                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    /**
     * Null until the first update; each update builds a new one sized to the line count.
     */
    PanelScroll paneScroll;
    Border border1;


    /**
     * Shared by update for the title, problem and node label templates; only slot 0 of
     * messageArguments is used.
     */
    MessageFormat formatter  = new MessageFormat("");
    Object[]      messageArguments  = {null,null};
    java.util.Date            current;

    Locale currentLocale  = java.util.Locale.US;
    ResourceBundle formLabels;

    /**
     * default constructor
     */
    public AggrDiskDvFrame() {

        current = new java.util.Date();

        // Set up internationalization support
        currentLocale =  java.util.Locale.US;

        // Only Japanese changes the locale, and it also selects the alternative fonts in jbInit.
        if( WbemApplet.getLanguage().equals("ja") ) {
            currentLocale = java.util.Locale.JAPAN;
        }

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",currentLocale);

        // A failure while building the layout is printed, and the panel is left partly built
        // instead of the constructor failing.
        try  {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized so overlapping refreshes cannot interleave; the viewer calls it on the Swing
     * thread. Each node is looked up by name plus address, so nodeTable needs an entry for every
     * listed pair and both lists must be the same length. A node whose entry is not filled yet
     * still counts one label line but gets no label, bars or problem text.
     */
    public synchronized void update(Vector nodeNames, Vector nodeAddresses, Hashtable nodeTable, String sClusterName) {
        String probString = null;
        String sNodeName = null;
        AggrDiskNodeData nodeData;
        InternalStatus internalStatus = null;
        NodeThresholds nThresholds = null;
        Vector vDisks = new Vector();
        Vector vNodes = new Vector();

        // Set once any disk name seen so far is longer than two characters, and never cleared
        // within a call.
        boolean forceTwoLines = false;

        // Write title of the panel

        messageArguments[0] = sClusterName;
        formatter.setLocale(currentLocale);
        // The title is rebuilt on each call with the cluster name in slot 0, replacing the static
        // title that jbInit set.
        formatter.applyPattern(formLabels.getString("templateTitle"));

        labelTitle.setText( formatter.format( messageArguments ) );

        // The problem text is rebuilt from empty, so text from nodes that no longer report
        // problems disappears.
        textArea1.setText("");
        // get data from the hash and paint all the disk objects
        int size = nodeNames.size();
        int totalLines = 0;
        int diskCount = 0;

        for (int count = 0; count < size; count++) {
             sNodeName = (String) nodeNames.elementAt(count);
             String sNodeAddress = (String) nodeAddresses.elementAt(count);
             String key = new String(sNodeName + sNodeAddress);
             nodeData = (AggrDiskNodeData) nodeTable.get(key);
             // One line per listed node for its heading, counted even before the node has data.
             totalLines++; //The label
             if (nodeData.isFilled()) {
                 DiskData diskData = nodeData.getDiskData();
                 internalStatus = nodeData.getResourceStatus();
                 probString = nodeData.getProbString();
                 nThresholds = nodeData.getThresholds();

                 DebugOutput.log(deviceDebug, 20, "AggrdiskDvFrame.update : the data object is " + diskData.toString());

                 Enumeration enResources = diskData.getDiskElements();
                 // This first pass only checks name lengths, so the flag is known before this
                 // node's disks are counted in the second pass.
                 while (enResources.hasMoreElements()) {
                     DiskElem resourceObj = (DiskElem) enResources.nextElement();
                     String diskName = (resourceObj.getDriveLetter());
                     if (diskName.length() > 2) forceTwoLines = true;
                 }

                 // Each disk adds one line, plus a second when forceTwoLines is set or its own
                 // name is longer than two characters.
                 enResources = diskData.getDiskElements();
                 while (enResources.hasMoreElements()) {
                     DiskElem resourceObj = (DiskElem) enResources.nextElement();
                     vDisks.addElement(resourceObj);            //Read active elements
                     totalLines++;
                     diskCount++;
                     String diskName = (resourceObj.getDriveLetter());
                     if (forceTwoLines || (diskName.length() > 2)) totalLines++;
                 }
                 // JGL sorts in place through an adapter over the vector; array.get returns the
                 // sorted vector, which goes into this node's NodeCmxData.
                 VectorArray array = new VectorArray(vDisks);
                 Sorting.sort(array, new DiskSortPredicate());
                 vDisks = array.get();
                 NodeCmxData ndData = new NodeCmxData(vDisks, sNodeName, internalStatus, nThresholds);
                 vNodes.addElement(ndData);
                 // A fresh vector keeps the next node's disks out of the list that this node's
                 // NodeCmxData now holds.
                 vDisks = new Vector();

                 // A probString of exactly one space means there is no problem, so no heading line
                 // is written. The string and two newlines are still appended, which leaves a
                 // blank gap for each node.
                 if (!probString.equals(" ")) {
                     messageArguments[0] = (Object) sNodeName;
                     formatter.applyPattern(formLabels.getString("templateProbLine"));
                     textArea1.append( formatter.format( messageArguments ) );
                 }

                 textArea1.append(probString+"\n"+"\n");
                 // Moves the view back to the start of the text after each append.
                 textArea1.setCaretPosition(0);

            }

        }
        // Every disk is drawn on two lines once any node set the flag, so recount them all.
        if (forceTwoLines) totalLines = size + 2 * diskCount;
        // The old column's children are removed before the column is dropped.
        if(paneScroll != null) {
            paneScroll.removeAll();
            paneScroll.invalidate();
        }
        // Height is the line count times the fixed status line height, so 8 lines give 8 ×
        // STATUSLINEH pixels.
        paneScroll =  new PanelScroll(totalLines * CmxSymbols.STATUSLINEH);
        paneScroll.setSize(CmxSymbols.CMXSCROLLPANELW,totalLines * CmxSymbols.STATUSLINEH);
        paneScroll.setBackground(Color.white);

        // Only nodes that had data reach vNodes, and they stay in list order; each gets a heading
        // label followed by its sorted disks.
        for(int j = 0; j < vNodes.size(); j++) {
            NodeCmxData ndData= (NodeCmxData) vNodes.elementAt(j);
            messageArguments[0] = ndData.getNodeName();
            formatter.applyPattern(formLabels.getString("templateActLine"));
            paneScroll.add(new JLabel(formatter.format( messageArguments )));
            vDisks = ndData.getCmx();
            nThresholds = ndData.getNodeThresholds();
            internalStatus = ndData.getInternalStatus();
            for(int k = 0; k < vDisks.size(); k++) {
                int whichLine = 1;
                CmxStatusBar oneBar;
                while(whichLine > 0) {
                    oneBar = new CmxStatusBar((DiskElem)vDisks.elementAt(k), nThresholds, internalStatus, whichLine, forceTwoLines);
                    paneScroll.add(oneBar);
                    whichLine = oneBar.getstatusLineNumber();
                }
            }
        }
        // Called only after all labels and bars have been added.
        paneScroll.fillPane();
        // The old scroll pane is swapped for a new one that wraps the new column. It is added back
        // as the last child of left, where jbInit placed the first one.
        left.remove(scrollPane1);
        scrollPane1 = new JScrollPane(paneScroll, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(CmxSymbols.CMXSCROLLPANELW,CmxSymbols.CMXSCROLLPANELH);
        scrollPane1.setAlignmentX(LEFT_ALIGNMENT);
        left.add(scrollPane1, null);
        JScrollBar sb = scrollPane1.getVerticalScrollBar();
        // One scroll step equals one status line.
        sb.setUnitIncrement(CmxSymbols.STATUSLINEH);
        if (sb != null) {
            sb.setValue(0);
        }
        // validate and then doLayout make left lay out the new scroll pane right away.
        left.validate();
        left.doLayout();
    }


    /**
     * Builds the layout once: colors, fonts, fixed sizes and the nesting of panels. Japanese gets
     * alternative header and label fonts, and Dialog instead of Arial for the timestamp. It must
     * run before update, because update removes and re-adds scrollPane1 in left.
     */
    public void jbInit() throws Exception {
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
        this.setBackground(bkColor);

        right.setBackground(bkColor);
        left.setBackground(bkColor);
        bot.setBackground(bkColor);
        time.setBackground(bkColor);
        pan.setBackground(bkColor);

        labelProbinf.setBackground(bgColorGroupBoxHeader);
        if (currentLocale.getLanguage().equals("ja")) {
            labelProbinf.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        } else
            labelProbinf.setFont(fontGroupBoxHeader);

        labelProbinf.setForeground(Color.white);
        labelProbinf.setBorder(border1);
        labelProbinf.setOpaque(true);
        labelProbinf.setText(formLabels.getString("labelProbinf"));
        labelProbinf.setPreferredSize(new Dimension(275,30));
        labelProbinf.setMinimumSize(new Dimension(275,30));
        labelProbinf.setMaximumSize(new Dimension(275,30));
        labelProbinf.setAlignmentX(LEFT_ALIGNMENT);

        time.setAlignmentX(LEFT_ALIGNMENT);

        pan.setPreferredSize(new Dimension(750, 402));
        pan.setMinimumSize(new Dimension(750, 402));
        pan.setMaximumSize(new Dimension(750, 402));

        right.setPreferredSize(new Dimension( 275, 378));
        right.setMinimumSize(new Dimension( 275, 378));
        right.setMaximumSize(new Dimension( 275, 378));
        right.setAlignmentY(TOP_ALIGNMENT);

        left.setPreferredSize(new Dimension( 401, 380));
        left.setMinimumSize(new Dimension( 401, 380));
        left.setMaximumSize(new Dimension( 401, 380));

        bot.setPreferredSize(new Dimension( 401, 400));
        bot.setMinimumSize(new Dimension( 401, 400));
        bot.setMaximumSize(new Dimension( 401, 400));
        bot.setAlignmentY(TOP_ALIGNMENT);

        time.setPreferredSize(new Dimension( 401, 15));
        time.setMinimumSize(new Dimension( 401, 15));
        time.setMaximumSize(new Dimension( 401, 15));

        labelScrollpane.setOpaque(true);
        labelScrollpane.setBackground(GlobalSymbols.bgColorGroupBoxSubHeader);
        labelScrollpane.setForeground(Color.white);

        if (currentLocale.getLanguage().equals("ja")) {
            labelScrollpane.setFont(GlobalSymbols.fontLabel_p);
        } else
            labelScrollpane.setFont(fontLabel);

        labelScrollpane.setBorder(border1);
        labelScrollpane.setText(formLabels.getString("labelScrollpane"));
        labelScrollpane.setPreferredSize(new Dimension(401,30));
        labelScrollpane.setMinimumSize(new Dimension(401,30));
        labelScrollpane.setMaximumSize(new Dimension(401,30));
        labelScrollpane.setAlignmentX(LEFT_ALIGNMENT);

        labelTimestamp.setBackground(bkColor);

        if (currentLocale.getLanguage().equals("ja")) {
            labelTimestamp.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        } else
            labelTimestamp.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));

        labelTimestamp.setForeground(Color.black);
        labelTimestamp.setAlignmentX(LEFT_ALIGNMENT);

        labelTitle.setBackground(bgColorGroupBoxHeader);
        if (currentLocale.getLanguage().equals("ja")) {
            labelTitle.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        } else
            labelTitle.setFont(fontGroupBoxHeader);
        labelTitle.setForeground(Color.white);
        labelTitle.setBorder(border1);
        labelTitle.setOpaque(true);
        labelTitle.setText(formLabels.getString("labelTitle"));
        labelTitle.setPreferredSize(new Dimension(401, 30));
        labelTitle.setMaximumSize(new Dimension(401, 30));
        labelTitle.setMinimumSize(new Dimension(401, 30));
        labelTitle.setAlignmentX(0);

        scrollPane1.setForeground(Color.white);
        scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
        scrollPane1.setAlignmentX(LEFT_ALIGNMENT);

        // The problem text is read-only and wraps at word boundaries; with the horizontal
        // scrollbar off, long lines wrap instead of scrolling.
        textArea1.setWrapStyleWord(true);
        textArea1.setLineWrap(true);
        textArea1.setEditable(false);
        // A black outline with a 4-pixel white inset on the left keeps the text off the border.
        textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                    BorderFactory.createMatteBorder(0,4,0,0,Color.white)));
        textAreaScroll.setAlignmentX(LEFT_ALIGNMENT);
        // Only the outer panel uses GridBagLayout; every inner panel stacks its children with
        // BoxLayout.
        this.setLayout(new GridBagLayout());
        right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        bot.setLayout(new BoxLayout(bot, BoxLayout.Y_AXIS));
        time.setLayout(new BoxLayout(time, BoxLayout.Y_AXIS));
        pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));

        time.add(Box.createRigidArea( new Dimension( 10, 0)),null);
        time.add(labelTimestamp, null);

        left.add(labelTitle, null);
        left.add(Box.createRigidArea( new Dimension( 0, -2)), null);
        left.add(labelScrollpane, null);
        left.add(Box.createRigidArea( new Dimension( 0, -1)), null);
        left.add(scrollPane1, null);

        bot.add(left,null);
        bot.add(Box.createRigidArea( new Dimension( 0, 2)),null);
        bot.add(time,null);


        right.add(labelProbinf, null);
        right.add(Box.createRigidArea( new Dimension( 0, -2)), null);
        right.add(textAreaScroll, null);

        pan.add(bot,null);
        pan.add(Box.createRigidArea( new Dimension( 40, 0)), null);
        pan.add(right,null);
        pan.add(Box.createRigidArea( new Dimension( 10, 0)),null);
        // One cell, anchored top-left with no fill, so pan keeps its fixed 750 by 402 size and any
        // extra space stays empty to the right and below.
        this.add(pan,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    } //end jbinit


}
