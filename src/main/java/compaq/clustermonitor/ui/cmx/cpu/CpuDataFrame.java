/*
 * Panel that lays out the CPU view. The left column holds a title, a header and a scroll pane of
 * per-CPU status bars, with a timestamp row below it, and the right column holds a read-only
 * problem text area. jbInit runs once from the constructor and builds a tree of fixed-size
 * BoxLayout panels inside a single GridBagLayout cell. AddElements is called on each data refresh:
 * it rebuilds the title, replaces the scrolled status panel and sets the problem text. The caller
 * fills in the timestamp label directly. Fonts and locale switch to Japanese variants when the
 * applet language is "ja".
 */
package compaq.clustermonitor.ui.cmx.cpu;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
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

public class CpuDataFrame extends JPanel
{ 
    // for debugging
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");
    
    // Colors & Fonts
    Color bkColor = GlobalSymbols.RedwoodBkColor;
    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
    Font  font = GlobalSymbols.RedwoodFont;
    Font  fontLabel = GlobalSymbols.fontLabel;
    Font  fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;

    // Panels
    JPanel right = new JPanel();
    /**
     * left stacks the title, header and CPU scroll pane, and bot puts left above time. pan places
     * bot and right side by side and is this panel's only child.
     */
    JPanel left = new JPanel();
    JPanel bot = new JPanel();
    JPanel time = new JPanel();
    JPanel pan = new JPanel();

    // Labels
    JLabel labelTitle = new JLabel();
    /**
     * Package-visible so that CpuDV can write the refresh time into it directly.
     */
    JLabel labelTimestamp = new JLabel();
    JLabel labelScrollpane = new JLabel();
    JLabel labelProbinf = new JLabel();

    // text area and scrollpane
    JScrollPane scrollPane1 = new JScrollPane();
    JTextArea textArea1 = new JTextArea();
    /**
     * Scrolls only vertically; the word wrapping set in jbInit keeps the text within the width.
     */
    JScrollPane textAreaScroll = new JScrollPane(textArea1, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Scrolling Pane
    PanelScroll paneScroll;
    Border border1;

    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null, null};
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;

    public CpuDataFrame()
    {
        // obtain the correct locale
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        // obtain the correct bundle
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels", currentLocale);

        try
        {
            // If jbInit throws, the exception is only printed and the panel stays partly built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Add the CpuElem information to the scrolling pane.
     *
     * @param vCpus Vector of CpuElem
     * @param thresholds NodeThresholds for this node.
     * @param ResourceStatus InternalStatus for this node.
     * @param sProblems String with problem description for this node.
     *
     */
    public void AddElements(Vector vCpus, NodeThresholds thresholds, InternalStatus ResourceStatus, String sProblems, String sNodeName, String sClusterName) {
        
        // templateCPUTitle receives the node name as argument 0 and the cluster name as argument
        // 1.
        messageArguments[0] = sNodeName;
        messageArguments[1] = sClusterName;
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateCPUTitle"));
        labelTitle.setText(formatter.format(messageArguments));
        
        // Set the tool tip text in case the GUI is trimmed.
        if ( (sNodeName.length() + sClusterName.length()) > 17) {
            // When the two names together exceed 17 characters, for example 10 + 8 = 18, the full
            // title also becomes the tooltip. Otherwise any earlier tooltip is cleared.
            labelTitle.setToolTipText(formatter.format(messageArguments));
        } else {
            labelTitle.setToolTipText(null);
        }

        // paneScroll is null on the first call. On later calls the old panel is emptied before a
        // new one replaces it.
        if ( paneScroll != null ) {
            paneScroll.removeAll();
            paneScroll.invalidate();
        }

        // Each CPU counts one line, plus another when its index prints as more than two
        // characters; indices 5 and 123 give 1 + 2 = 3 lines.
        int totalLines = 0;
        // determine the dimensions of the scrolling pane.
        for (int k=0; k < vCpus.size(); k++)
        {
            totalLines++;
            CpuElem cpu = (CpuElem)vCpus.elementAt(k);
            String cpuName = String.valueOf(cpu.getCpuIndex());
            if ( cpuName.length() > 2 ) {
                totalLines++;
            }
        } // for

        // Height equals lines times line height, so three lines give a height of 3 * STATUSLINEH.
        paneScroll = new PanelScroll(totalLines * CmxSymbols.STATUSLINEH);
        paneScroll.setSize(CmxSymbols.CMXSCROLLPANELW,
                           totalLines * CmxSymbols.STATUSLINEH);
        // Need to change the color of the panelSroll to white.
        paneScroll.setBackground(Color.white);

        DebugOutput.log(deviceDebug, 20,
            "CpuDataFrame.AddElements : adding the CPU information");

        for (int i=0; i < vCpus.size(); i++)
        {
            CmxStatusBar oneBar;
            // each status bar reports the next line to build, 0 when done
            for(int whichLine=1; whichLine > 0; whichLine=oneBar.getstatusLineNumber()) {
                oneBar = new CmxStatusBar((CpuElem)vCpus.elementAt(i), thresholds, ResourceStatus, whichLine);
                paneScroll.add(oneBar);
            } // for
        } // for

        paneScroll.fillPane();
        // The old scroll pane is removed and the new one is appended. It was also the last child
        // added in jbInit, so it keeps its place below the headers.
        left.remove(scrollPane1);
        scrollPane1 = new JScrollPane(paneScroll, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(CmxSymbols.CMXSCROLLPANELW, CmxSymbols.CMXSCROLLPANELH);
        scrollPane1.setAlignmentX(LEFT_ALIGNMENT);
        left.add(scrollPane1, null);

        // Speed up scrolling by increasing the increment value
        JScrollBar sb = scrollPane1.getVerticalScrollBar();
        // One click of the scroll bar moves exactly one status line.
        sb.setUnitIncrement(CmxSymbols.STATUSLINEH);

        textArea1.setText(sProblems);
        // Puts the caret back at the start so that the beginning of the new problem text is shown.
        textArea1.setCaretPosition(0);

        // The left column changed children, so it is validated and laid out again before it
        // repaints.
        left.validate();
        left.doLayout();
    } // AddElements

    /**
     * init method.
     *
     */
    public void jbInit() throws Exception
    {
        // This two-pixel black border is shared by the title, the header and the
        // problem-information label.
        border1 = BorderFactory.createLineBorder(Color.black,2);

        this.setBackground(bkColor);
        right.setBackground(bkColor);
        left.setBackground(bkColor);
        bot.setBackground(bkColor);
        time.setBackground(bkColor);
        pan.setBackground(bkColor);

        labelProbinf.setBackground(bgColorGroupBoxHeader);
        // Japanese uses the _p font variants; every other language uses the standard header font.
        if (currentLocale.getLanguage().equals("ja")) {
            labelProbinf.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        }
        else {
            labelProbinf.setFont(fontGroupBoxHeader);
        }
        labelProbinf.setForeground(Color.white);
        labelProbinf.setBorder(border1);
        labelProbinf.setOpaque(true);
        labelProbinf.setText(formLabels.getString("labelProbinf"));
        // The 275-pixel width matches the right column, so the header spans that column exactly.
        labelProbinf.setPreferredSize(new Dimension(275,30));
        labelProbinf.setMinimumSize(new Dimension(275,30));
        labelProbinf.setMaximumSize(new Dimension(275,30));
        labelProbinf.setAlignmentX(LEFT_ALIGNMENT);
        time.setAlignmentX(LEFT_ALIGNMENT);

        // The children add up to 401 + 40 + 275 + 10 = 726 pixels, which fits inside this
        // 750-pixel width.
        pan.setPreferredSize(new Dimension(750,402));
        pan.setMinimumSize(new Dimension(750,402));
        pan.setMaximumSize(new Dimension(750,402));

        right.setPreferredSize(new Dimension(275,378));
        right.setMinimumSize(new Dimension(275,378));
        right.setMaximumSize(new Dimension(275,378));
        right.setAlignmentY(TOP_ALIGNMENT);

        // bot, which is 400 pixels high, holds left at 380, a 2-pixel gap and time at 15, for a
        // total of 397.
        left.setPreferredSize(new Dimension(401,380));
        left.setMinimumSize(new Dimension(401,380));
        left.setMaximumSize(new Dimension(401,380));

        bot.setPreferredSize(new Dimension(401,400));
        bot.setMinimumSize(new Dimension(401,400));
        bot.setMaximumSize(new Dimension(401,400));
        bot.setAlignmentY(TOP_ALIGNMENT);

        time.setPreferredSize(new Dimension(401,15));
        time.setMinimumSize(new Dimension(401,15));
        time.setMaximumSize(new Dimension(401,15));

        labelScrollpane.setOpaque(true);
        labelScrollpane.setBackground(GlobalSymbols.bgColorGroupBoxSubHeader);
        labelScrollpane.setForeground(Color.white);
        if (currentLocale.getLanguage().equals("ja")) {
            labelScrollpane.setFont(GlobalSymbols.fontLabel_p);
        }
        else {
            labelScrollpane.setFont(fontLabel);
        }
        labelScrollpane.setBorder(border1);
        labelScrollpane.setOpaque(true);
        labelScrollpane.setText(formLabels.getString("labelScrollpane"));
        labelScrollpane.setPreferredSize(new Dimension(401,30));
        labelScrollpane.setMinimumSize(new Dimension(401,30));
        labelScrollpane.setMaximumSize(new Dimension(401,30));
        labelScrollpane.setAlignmentX(LEFT_ALIGNMENT);

        labelTimestamp.setBackground(bkColor);
        if (currentLocale.getLanguage().equals("ja")) {
            // The timestamp uses a 10-point plain Dialog font for Japanese and Arial for every
            // other language.
            labelTimestamp.setFont(new Font("Dialog",Font.PLAIN,10));
        }
        else {
            labelTimestamp.setFont(new Font("Arial",Font.PLAIN,10));
        }
        labelTimestamp.setForeground(Color.black);
        labelTimestamp.setAlignmentX(LEFT_ALIGNMENT);

        labelTitle.setPreferredSize(new Dimension(401,30));
        labelTitle.setMaximumSize(new Dimension(401,30));
        labelTitle.setMinimumSize(new Dimension(401,30));
        labelTitle.setAlignmentX(LEFT_ALIGNMENT);
        labelTitle.setBackground(bgColorGroupBoxHeader);
        if (currentLocale.getLanguage().equals("ja")) {
            labelTitle.setFont(GlobalSymbols.fontGroupBoxHeader_p);
        }
        else {
            labelTitle.setFont(fontGroupBoxHeader);
        }
        labelTitle.setForeground(Color.white);
        labelTitle.setBorder(border1);
        labelTitle.setOpaque(true);
        // This text from the bundle shows until the first AddElements call replaces it with the
        // node and cluster title.
        labelTitle.setText(formLabels.getString("labelTitle"));

        scrollPane1.setForeground(Color.white);
        scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
        scrollPane1.setAlignmentX(LEFT_ALIGNMENT);

        textArea1.setWrapStyleWord(true);
        textArea1.setLineWrap(true);
        textArea1.setEditable(false);
        // A black outer line, with a 4-pixel white matte on the inner left that keeps the text off
        // the edge.
        textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createMatteBorder(0, 4, 0, 0, Color.white)));
        textAreaScroll.setAlignmentX(LEFT_ALIGNMENT);

        // One grid cell anchors pan at the top left without filling, so any extra space stays to
        // the right and below.
        this.setLayout(new GridBagLayout());

        right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        bot.setLayout(new BoxLayout(bot, BoxLayout.Y_AXIS));
        time.setLayout(new BoxLayout(time, BoxLayout.Y_AXIS));
        pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));

        time.add(Box.createRigidArea(new Dimension(10,0)),null);
        time.add(labelTimestamp,null);

        left.add(labelTitle,null);
        left.add(Box.createRigidArea(new Dimension(0,-2)),null);
        left.add(labelScrollpane,null);
        left.add(Box.createRigidArea(new Dimension(0,-1)),null);
        // Added last here; AddElements depends on removing this component and appending its
        // replacement.
        left.add(scrollPane1,null);

        bot.add(left,null);
        bot.add(Box.createRigidArea(new Dimension(0,2)),null);
        bot.add(time,null);

        right.add(labelProbinf,null);
        right.add(Box.createRigidArea(new Dimension(0,-2)),null);
        right.add(textAreaScroll,null);

        pan.add(bot,null);
        pan.add(Box.createRigidArea(new Dimension(40,0)),null);
        pan.add(right,null);
        pan.add(Box.createRigidArea(new Dimension(10,0)),null);

        this.add(pan,new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

     } // jbInit
} // CpuDataFrame
