/*
 * Panel that shows a node's disks as a scrolling column of status bars next to a read-only problem
 * text area, with a title and a timestamp row. jbInit runs once from the constructor and builds
 * fixed-size nested panels. left stacks the title, a sub-header and the disk scroll pane; bot puts
 * left above the timestamp row; right holds the problem header and text; pan sets bot and right
 * side by side. AddElements runs on each update: it rebuilds the status-bar panel and its scroll
 * pane from scratch and sets the title and problem text. The caller sets labelTimestamp directly.
 */
package compaq.clustermonitor.ui.cmx.disk;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.CmxSymbols;
import compaq.clustermonitor.ui.cmx.PanelScroll;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Date;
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

public class DiskDvFrame extends JPanel
{

    /**
     * Colours and fonts come from GlobalSymbols. jbInit swaps in the "_p" font variants when the
     * locale is Japanese.
     */
    Color bkColor = GlobalSymbols.RedwoodBkColor;
    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
    Font fontLabel = GlobalSymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;

    JPanel right = new JPanel();
    JPanel left = new JPanel();
    JPanel bot = new JPanel();
    JPanel time = new JPanel();
    JPanel pan = new JPanel();

    JLabel labelTitle = new JLabel();
    JLabel labelTimestamp = new JLabel();
    JLabel labelScrollpane = new JLabel();
    JLabel labelProbinf = new JLabel();


    JScrollPane scrollPane1 = new JScrollPane();
    JTextArea textArea1 = new JTextArea();
    JScrollPane textAreaScroll = new JScrollPane(textArea1,
                                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    /**
     * Null until the first AddElements call. After that it holds the panel from the latest update,
     * which is emptied before a new one replaces it.
     */
    PanelScroll paneScroll;

    Border border1;

    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = new Object[2];
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;

    public DiskDvFrame()
    {

        currentLocale = Locale.US;
        if(WbemApplet.getLanguage().equals("ja")){
            currentLocale = Locale.JAPAN;
        }
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",
                                               currentLocale);

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    protected void AddElements(Vector vDisks,  NodeThresholds thresholds, InternalStatus ResourceStatus,
        String sProblems, String sNodeName, String sClusterName )
    {

        // Becomes true if any drive name is longer than two characters. Every disk is then given
        // two lines, not only the long ones.
        boolean forceTwoLines = false;
        messageArguments[0] = sNodeName;
        messageArguments[1] = sClusterName;

        formatter.setLocale(currentLocale); 
        formatter.applyPattern(formLabels.getString("templateDiskTitle") );
 
        labelTitle.setText(formatter.format(messageArguments));
        // The tooltip repeats the title only when the two names total more than 17 characters. For
        // example, "node1" (5) plus "clusterAlpha01" (14) makes 19 and gets a tooltip; a shorter
        // total clears it.
        if(sNodeName.length() + sClusterName.length() > 17){

          labelTitle.setToolTipText(formatter.format(messageArguments));
        }else{
          labelTitle.setToolTipText(null);
        }

        // The old panel's bars are removed before the new panel is built. The old panel is then
        // dropped when paneScroll is reassigned below.
        if (paneScroll != null)
        {

            paneScroll.removeAll();
            paneScroll.invalidate();

        }


        for (int k = 0; k < vDisks.size(); k++)
        {

            DiskElem disk = (DiskElem) vDisks.elementAt(k);
            String diskName = disk.getDriveLetter();
            if(diskName.length() > 2){ forceTwoLines = true; }

        }

        // Counts the panel height in lines. Drives "C:" and "D:" give 2 lines. Adding "Volume1"
        // sets forceTwoLines, so each of the three disks counts twice, giving 6.
        int totalLines = 0;

        for (int k = 0; k < vDisks.size(); k++)
        {

            totalLines++;
            DiskElem disk = (DiskElem) vDisks.elementAt(k);
            String diskName = disk.getDriveLetter();
            if(forceTwoLines || diskName.length() > 2) {totalLines++; }

        }

        // The panel height is totalLines times STATUSLINEH, so it matches the number of bars added
        // below.
        paneScroll = new PanelScroll(totalLines * CmxSymbols.STATUSLINEH);

        paneScroll.setSize(CmxSymbols.CMXSCROLLPANELW,totalLines * CmxSymbols.STATUSLINEH);
        paneScroll.setBackground(Color.white);

        for (int i = 0; i < vDisks.size(); i++)
        {

            CmxStatusBar oneBar;
            int whichLine = 1;
            while(whichLine > 0){

               oneBar = new CmxStatusBar((DiskElem) vDisks.elementAt(i), thresholds, ResourceStatus,
                   whichLine, forceTwoLines);
               paneScroll.add(oneBar);
               whichLine = oneBar.getstatusLineNumber();
            }

        }

        paneScroll.fillPane();
        // scrollPane1 was the last child added to left in jbInit. Removing it and adding the new
        // pane at the end keeps it below the two labels.
        left.remove(scrollPane1);

        scrollPane1 = new JScrollPane(paneScroll,
                                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(CmxSymbols.CMXSCROLLPANELW,CmxSymbols.CMXSCROLLPANELH);
        scrollPane1.setAlignmentX(0.0f);
        left.add(scrollPane1, null);
        JScrollBar sb = scrollPane1.getVerticalScrollBar();
        // One arrow click scrolls by exactly one status line.
        sb.setUnitIncrement(CmxSymbols.STATUSLINEH);
        textArea1.setText(sProblems);
        // Moves the caret back to the start after setText, so new problem text is shown from its
        // first line.
        textArea1.setCaretPosition(0);
        // left must be laid out again because its scroll pane child was swapped.
        left.validate();
        left.doLayout();

    }

    //Component initialization
    protected void jbInit() throws Exception
    {

        // This 2-pixel black border is shared by all three header labels.
        border1 = BorderFactory.createLineBorder(Color.black,2);

        this.setBackground(bkColor);
        right.setBackground(bkColor);
        left.setBackground(bkColor);
        bot.setBackground(bkColor);
        time.setBackground(bkColor);
        pan.setBackground(bkColor);

        labelProbinf.setBackground(bgColorGroupBoxHeader);

        // Only the Japanese locale uses the "_p" header font. Every other language uses
        // fontGroupBoxHeader.
        if(currentLocale.getLanguage().equals("ja")){
            labelProbinf.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        }else{
            labelProbinf.setFont(fontGroupBoxHeader);
        }

        labelProbinf.setForeground(Color.white);
        labelProbinf.setBorder(border1);
        labelProbinf.setOpaque(true);
        labelProbinf.setText(formLabels.getString("labelProbinf"));
        labelProbinf.setPreferredSize(new Dimension(275, 30));
        labelProbinf.setMinimumSize(new Dimension(275, 30));
        labelProbinf.setMaximumSize(new Dimension(275, 30));
        labelProbinf.setAlignmentX(0.0f);

        time.setAlignmentX(0.0f);

        // pan's fixed 750 by 402 size holds bot (401 wide), a 40-pixel gap, right (275) and a
        // 10-pixel gap, 726 pixels in all. bot's 400-pixel height holds left (380), a 2-pixel gap
        // and time (15), 397 in all.
        pan.setPreferredSize(new Dimension(750,402));
        pan.setMinimumSize(new Dimension(750,402));
        pan.setMaximumSize(new Dimension(750,402));

        right.setPreferredSize(new Dimension(275, 378));
        right.setMinimumSize(new Dimension(275, 378));
        right.setMaximumSize(new Dimension(275, 378));
        right.setAlignmentY(0.0f);

        left.setPreferredSize(new Dimension(401, 380));
        left.setMinimumSize(new Dimension(401, 380));
        left.setMaximumSize(new Dimension(401, 380));

        bot.setPreferredSize(new Dimension(401, 400));
        bot.setMinimumSize(new Dimension(401, 400));
        bot.setMaximumSize(new Dimension(401, 400));
        bot.setAlignmentY(0.0f);

        time.setPreferredSize(new Dimension(401, 15));
        time.setMinimumSize(new Dimension(401, 15));
        time.setMaximumSize(new Dimension(401, 15));

        labelScrollpane.setOpaque(true);
        labelScrollpane.setBackground(GlobalSymbols.bgColorGroupBoxSubHeader);
        labelScrollpane.setForeground(Color.white);
        if(currentLocale.getLanguage().equals("ja")){
           labelScrollpane.setFont(GlobalSymbols.fontLabel_p);
        }else{
           labelScrollpane.setFont(fontLabel);
        }

        labelScrollpane.setBorder(border1);
        labelScrollpane.setOpaque(true);
        labelScrollpane.setText(formLabels.getString("labelScrollpane"));

        labelTitle.setBackground(bgColorGroupBoxHeader);
        if(currentLocale.getLanguage().equals("ja")){
            labelTitle.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        }else{
            labelTitle.setFont(fontGroupBoxHeader);
        }
        labelTitle.setForeground(Color.white);
        labelTitle.setBorder(border1);
        labelTitle.setOpaque(true);
        labelTitle.setText(formLabels.getString("labelTitle"));
        labelTitle.setPreferredSize(new Dimension(401, 30));
        labelTitle.setMaximumSize(new Dimension(401, 30));
        labelTitle.setMinimumSize(new Dimension(401, 30));
        labelTitle.setAlignmentX(0.0f);

        labelScrollpane.setPreferredSize(new Dimension(401, 30));
        labelScrollpane.setMinimumSize(new Dimension(401, 30));
        labelScrollpane.setMaximumSize(new Dimension(401, 30));
        labelScrollpane.setAlignmentX(0.0f);

        labelTimestamp.setBackground(bkColor);
        if(currentLocale.getLanguage().equals("ja")){
           labelTimestamp.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        }else{
           labelTimestamp.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        }

        labelTimestamp.setForeground(Color.black);
        labelTimestamp.setAlignmentX(0.0f);

        scrollPane1.setForeground(Color.white);
        scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
        scrollPane1.setAlignmentX(0.0f);


        textArea1.setWrapStyleWord(true);
        textArea1.setLineWrap(true);
        textArea1.setEditable(false);

        textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black),
            BorderFactory.createMatteBorder(0,4,0,0,Color.white)));
        textAreaScroll.setAlignmentX(0.0f);

        this.setLayout(new GridBagLayout());
        right.setLayout(new BoxLayout(right,BoxLayout.Y_AXIS));
        left.setLayout(new BoxLayout(left,BoxLayout.Y_AXIS));
        bot.setLayout(new BoxLayout(bot, BoxLayout.Y_AXIS));
        time.setLayout(new BoxLayout(time, BoxLayout.Y_AXIS));
        pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));

        time.add(Box.createRigidArea(new Dimension(10,0)), null);
        time.add(labelTimestamp, null);

        left.add(labelTitle, null);
        left.add(Box.createRigidArea(new Dimension(0,-2)), null);               
        left.add(labelScrollpane, null);
        left.add(Box.createRigidArea(new Dimension(0,-1)), null);
        // AddElements depends on this pane being the last child of left, because it re-adds its
        // replacement at the end.
        left.add(scrollPane1, null);

        bot.add(left, null);
        bot.add(Box.createRigidArea(new Dimension(0, 2)), null);
        bot.add(time, null);

        right.add(labelProbinf, null);
        right.add(Box.createRigidArea(new Dimension(0,-2)), null);
        right.add(textAreaScroll, null);

        pan.add(bot, null);
        pan.add(Box.createRigidArea(new Dimension(40,0)), null);
        pan.add(right, null);
        pan.add(Box.createRigidArea(new Dimension(10,0)), null);

        // NONE fill with a NORTHWEST anchor keeps pan at its fixed size in the top-left corner,
        // however large this panel grows.
        this.add(pan, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }

}
