/*
 * Lays out the aggregate CPU display. The left column holds a title, a sub header and a scrolling
 * panel of per-CPU status bars, with a time stamp below. The right column holds a
 * problem-information text area. The constructor picks the locale and runs jbInit once to build
 * the fixed-size layout. update runs each time data arrives, with the parallel node name and
 * address lists and the node table. It rewrites the title and problem text, then rebuilds the
 * status bar panel and its scroll pane from scratch. Its line count sets the panel height. The
 * applet sets labelTimestamp directly after each update.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.CmxSymbols;
import compaq.clustermonitor.ui.cmx.NodeCmxData;
import compaq.clustermonitor.ui.cmx.PanelScroll;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.Date;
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

/**
 * Panel that draws every filled node from the table passed to update.
 */
public class AggrCpuDvFrame extends JPanel
{
	/**
	 * Shares its subsystem name with AggrCpuDV.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");

	Color bkColor = GlobalSymbols.RedwoodBkColor;				/* L10N */
	Color bgColorGroupBoxHeader	= GlobalSymbols.bgColorGroupBoxHeader;	/* L10N */
	Font font					= GlobalSymbols.RedwoodFont;					/* L10N */
	Font fontLabel				= GlobalSymbols.fontLabel;				/* L10N */
	Font fontGroupBoxHeader		= GlobalSymbols.fontGroupBoxHeader;		/* L10N */


        /**
         * pan places bot and right side by side; bot stacks left above time.
         */
        JPanel right        = new JPanel();
	JPanel left         = new JPanel();
	JPanel bot          = new JPanel();
	JPanel time         = new JPanel();
	JPanel pan          = new JPanel();
	JLabel labelTitle     = new JLabel();
	/**
	 * Left package-visible because AggrCpuDV writes the update time into it.
	 */
	JLabel labelTimestamp     = new JLabel();
	JLabel labelScrollpane     = new JLabel();
	JLabel labelProbinf     = new JLabel();
        /**
         * Replaced by a new scroll pane on every update; this first instance is only the one
         * jbInit lays out.
         */
        JScrollPane scrollPane1 = new JScrollPane();
	JTextArea textArea1 = new JTextArea();
	/**
	 * Lines wrap at words, so only a vertical scroll bar is needed.
	 */
	JScrollPane textAreaScroll = new JScrollPane( textArea1,
                                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

	/**
	 * Null until the first update builds it.
	 */
	PanelScroll paneScroll;
	Border border1;

        MessageFormat formatter    = new MessageFormat ("");              /* L10N */
	Object[] messageArguments  = { null, null};                       /* L10N */
	Date current               = new Date();
	Locale currentLocale       = Locale.US;
	ResourceBundle formLabels;

	public AggrCpuDvFrame()
	{
	  currentLocale  = Locale.US;
	  if (AggrCpuDV.getLanguage().equals ("ja")) {                    /* L10N */
	    currentLocale  = Locale.JAPAN;
	  }
	  formLabels = ResourceBundle.getBundle ("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels", currentLocale);
		// If jbInit throws, the trace is printed and the panel stays partly built.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace ();
		}
	}

	/**
	 * Synchronized on the frame, so two calls cannot interleave their use of the shared formatter,
	 * text area and status panel. nodeAddresses must be at least as long as nodeNames, and
	 * nodeTable must hold an entry for every pair.
	 */
	public synchronized void update(
		Vector nodeNames,
		Vector nodeAddresses,
		Hashtable nodeTable,
		String sClusterName)
	{
		String sNodeName = null;
		String sNodeAddress;
		String probString = null;
		Vector vCpus = new Vector();
		Vector vNodes = new Vector();
                messageArguments[0] = sClusterName;
                formatter.setLocale (currentLocale);
		formatter.applyPattern (formLabels.getString("templateTitle"));    /* L10N */
		// Title from templateTitle, with the cluster name as argument 0.
		labelTitle.setText(formatter.format (messageArguments));                       /* L10N */
		// Cleared because the problem text is rebuilt from every filled node.
		textArea1.setText("");

		int size = nodeNames.size();
		int totalLines = 0;

		for( int count = 0 ; count < size ; count++ )
		{
			sNodeName = (String) nodeNames.elementAt(count);
			sNodeAddress = (String) nodeAddresses.elementAt(count);
			String key = new String(sNodeName + sNodeAddress);
			AggrCpuNodeData nodeData = (AggrCpuNodeData)nodeTable.get(key);
			// One line for each node, counted whether or not it is filled.
			totalLines++;

			// Nodes that have not replied yet are skipped. They get no heading, status bars or
			// problem text.
			if( nodeData.isFilled() )
			{
			        CpuData cpuData = nodeData.getCpuData();
 			        InternalStatus internalStatus = nodeData.getResourceStatus();
				probString = nodeData.getProbString();
				NodeThresholds nThresholds = nodeData.getThresholds();

				DebugOutput.log(	deviceDebug,
								20,
								"AggrCpuDvFrame.update : the data is : " + cpuData.toString());

				Enumeration enResources = cpuData.getCpuElements();
				while( enResources.hasMoreElements() )
				{
 				  	CpuElem resourceObj = (CpuElem) enResources.nextElement();
				  	vCpus.addElement(resourceObj);
				  	// One line per CPU, plus one more when its index needs over two digits. For
				  	// example, index 12 takes one line and index 100 takes two.
				  	totalLines++;  //new line for cpu name
				  	String cpuName = String.valueOf(resourceObj.getCpuIndex());
				  	if (cpuName.length() > 2) totalLines++; //second line for cpu name
				}

                                // Sorted with CpuSortPredicate before being stored for this node.
                                VectorArray array = new VectorArray (vCpus);
                                Sorting.sort (array, new CpuSortPredicate ());
                                vCpus = array.get();
				NodeCmxData ndData =
                                     new NodeCmxData (
                                         vCpus,
                                         sNodeName,
                                         internalStatus,
                                         nThresholds);
				vNodes.addElement( ndData );
				// A fresh Vector, so the next node's CPUs do not mix with this node's.
				vCpus = new Vector();

				// A problem string of a single space gets no heading. Any other value first gets
				// the templateProbLine heading with the node name.
				if( !probString.equals(" ") )
				{
                                  messageArguments[0] = sNodeName;                               /* L10N */
				  formatter.applyPattern (formLabels.getString ("templateProbLine")); /* L10N */
				  textArea1.append( formatter.format (messageArguments));                  /* L10N */
				}

				// The problem string and a blank line are appended for every filled node.
				textArea1.append( probString + "\n\n" );
				// Keeps the text area scrolled to the top after appending.
				textArea1.setCaretPosition(0);
			}
		}

                // The previous status panel is emptied before a new one replaces it.
                if (paneScroll != null) {
                  paneScroll.removeAll();
                  paneScroll.invalidate();
                }

		// Height is totalLines times STATUSLINEH. For example, two filled nodes with four
		// single-digit CPUs each give 2 + 8 = 10 lines.
		paneScroll = new PanelScroll((totalLines*CmxSymbols.STATUSLINEH));
		paneScroll.setSize(CmxSymbols.CMXSCROLLPANELW,(totalLines*CmxSymbols.STATUSLINEH));
		paneScroll.setBackground( Color.white );

		for(int j=0; j < vNodes.size(); j++)
		{
			NodeCmxData ndData = (NodeCmxData) vNodes.elementAt(j);
                        messageArguments[0] = ndData.getNodeName();	                                        /* L10N */
			formatter.applyPattern (formLabels.getString ("templateActLine"));                    /* L10N */
                        // A heading label from templateActLine with the node name, added before
                        // that node's bars.
                        paneScroll.add (new JLabel (formatter.format (messageArguments)));              /* L10N */
			vCpus = ndData.getCmx();
			NodeThresholds nThresholds = ndData.getNodeThresholds();
 		        InternalStatus internalStatus = ndData.getInternalStatus();

			for(int k=0; k < vCpus.size(); k++)
			{
				int whichLine = 1;
				while (whichLine > 0) 
                                {
				  CmxStatusBar oneBar = new CmxStatusBar(
							(CpuElem) vCpus.elementAt(k),
							nThresholds,
                                                        internalStatus,
							whichLine );
				  paneScroll.add(oneBar);
  			          whichLine = oneBar.getstatusLineNumber(); 
                                }
			}
		}

		// Called only after every heading and bar has been added.
		paneScroll.fillPane();

		// The old scroll pane is swapped for one wrapping the new panel. Being added last, it
		// lands below the two headers, as in jbInit.
		left.remove( scrollPane1 );
		scrollPane1 = new JScrollPane(paneScroll,
                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane1.setSize(CmxSymbols.CMXSCROLLPANELW,CmxSymbols.CMXSCROLLPANELH);
		scrollPane1.setAlignmentX( 0.0f );
		left.add( scrollPane1, null );
		JScrollBar sb = scrollPane1.getVerticalScrollBar();
		// One arrow click moves one status line; the value 0 shows the top.
		sb.setUnitIncrement ( CmxSymbols.STATUSLINEH );
                if( sb != null ) sb.setValue(0);
		// Lays out left again so the replaced scroll pane appears.
		left.validate();
		left.doLayout();
	}

	/**
	 * Builds the fixed layout once. Sizes are set as preferred, minimum and maximum so BoxLayout
	 * keeps them. Japanese text uses the _p fonts and Dialog for the time stamp.
	 */
	public void jbInit() throws Exception
	{
		border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);

		// set background 
		this.setBackground(bkColor);
		right.setBackground(bkColor);
		left.setBackground(bkColor);
		bot.setBackground(bkColor);
		time.setBackground(bkColor);
		pan.setBackground(bkColor);
		
		// label probinf
		labelProbinf.setBackground(bgColorGroupBoxHeader);
		if( currentLocale.getLanguage().equals("ja") )
			labelProbinf.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		else
			labelProbinf.setFont(fontGroupBoxHeader);
		labelProbinf.setForeground(Color.white);
		labelProbinf.setBorder(border1);
		labelProbinf.setOpaque(true);
		labelProbinf.setText(formLabels.getString("labelProbinf"));
		labelProbinf.setPreferredSize(new Dimension(275, 30));
		labelProbinf.setMinimumSize(new Dimension(275, 30));
		labelProbinf.setMaximumSize(new Dimension(275, 30));
		labelProbinf.setAlignmentX(Component.LEFT_ALIGNMENT);

		time.setAlignmentX(Component.LEFT_ALIGNMENT);

		// pan is 750 wide, which holds bot's 401, the 40 gap, right's 275 and the 10 margin,
		// totalling 726.
		pan.setPreferredSize(new Dimension(750, 402));
		pan.setMinimumSize(new Dimension(750, 402));
		pan.setMaximumSize(new Dimension(750, 402));

		right.setPreferredSize(new Dimension(275, 378));
		right.setMinimumSize(new Dimension(275, 378));
		right.setMaximumSize(new Dimension(275, 378));
		right.setAlignmentY(Component.TOP_ALIGNMENT);

		left.setPreferredSize(new Dimension(401, 380));
		left.setMinimumSize(new Dimension(401, 380));
		left.setMaximumSize(new Dimension(401, 380));

		// bot is 400 high, which holds left's 380, a 2 gap and time's 15, totalling 397.
		bot.setPreferredSize(new Dimension(401, 400));
		bot.setMinimumSize(new Dimension(401, 400));
		bot.setMaximumSize(new Dimension(401, 400));
		bot.setAlignmentY(Component.TOP_ALIGNMENT);

		time.setPreferredSize(new Dimension(401, 15));
		time.setMinimumSize(new Dimension(401, 15));
		time.setMaximumSize(new Dimension(401, 15));

		labelScrollpane.setOpaque(true);
		labelScrollpane.setBackground(GlobalSymbols.bgColorGroupBoxSubHeader);
		labelScrollpane.setForeground(Color.white);
		if( currentLocale.getLanguage().equals("ja") )
			labelScrollpane.setFont(GlobalSymbols.fontLabel_p);
		else
			labelScrollpane.setFont(fontLabel);
		labelScrollpane.setBorder(border1);
		labelScrollpane.setText(formLabels.getString("labelScrollpane"));	/* L10N */
		labelScrollpane.setPreferredSize(new Dimension(401, 30));
		labelScrollpane.setMinimumSize(new Dimension(401, 30));
		labelScrollpane.setMaximumSize(new Dimension(401, 30));
		labelScrollpane.setAlignmentX(Component.LEFT_ALIGNMENT);

		labelTimestamp.setBackground(bkColor);
		if( currentLocale.getLanguage().equals("ja") )
			labelTimestamp.setFont (new java.awt.Font("Dialog", Font.PLAIN, 11));	/* L10N */
		else
			labelTimestamp.setFont (new java.awt.Font("Arial", Font.PLAIN, 11));	/* L10N */
                labelTimestamp.setForeground (Color.black);
		labelTimestamp.setAlignmentX(Component.LEFT_ALIGNMENT);

		labelTitle.setBackground (bgColorGroupBoxHeader);
		if( currentLocale.getLanguage().equals("ja") )
			labelTitle.setFont (GlobalSymbols.fontGroupBoxHeader_p);
		else
			labelTitle.setFont (fontGroupBoxHeader);
		labelTitle.setForeground (Color.white);
		labelTitle.setBorder (border1);
		labelTitle.setOpaque (true);
		labelTitle.setText (formLabels.getString ("labelTitle"));			/* L10N */
		labelTitle.setPreferredSize (new Dimension(401, 30));
		labelTitle.setMaximumSize (new Dimension(401, 30));
		labelTitle.setMinimumSize (new Dimension(401, 30));
		labelTitle.setAlignmentX (Component.LEFT_ALIGNMENT);

		scrollPane1.setForeground (Color.white);
		scrollPane1.setBorder (BorderFactory.createLineBorder (Color.black));
		scrollPane1.setAlignmentX (Component.LEFT_ALIGNMENT);

		textArea1.setWrapStyleWord (true);
		textArea1.setLineWrap (true);
		textArea1.setEditable (false);

		textAreaScroll.setBorder (new CompoundBorder (
								BorderFactory.createLineBorder (Color.black),
								BorderFactory.createMatteBorder (0,4,0,0,Color.white)));
		textAreaScroll.setAlignmentX (Component.LEFT_ALIGNMENT);

		this.setLayout (new GridBagLayout());
		right.setLayout (
				new BoxLayout (
					right,
					BoxLayout.Y_AXIS));
		left.setLayout (
				new BoxLayout (
					left, 
					BoxLayout.Y_AXIS)); 
		bot.setLayout (
				new BoxLayout (
					bot, 
					BoxLayout.Y_AXIS));
		time.setLayout (
				new BoxLayout (
					time, 
					BoxLayout.Y_AXIS));
		pan.setLayout (
				new BoxLayout (
					pan,
					BoxLayout.X_AXIS));
		// Indents the time stamp 10 pixels from the left edge.
		time.add (Box.createRigidArea (new Dimension (10, 0)), null);
		time.add (labelTimestamp,null);
		left.add (labelTitle, null);
		// Rigid areas of height -2 and -1 sit between the title, sub header and scroll pane.
		left.add (Box.createRigidArea (new Dimension (0, -2)), null);
		left.add (labelScrollpane, null);
		left.add (Box.createRigidArea (new Dimension (0, -1)), null);
		left.add (scrollPane1, null);
		bot.add (left, null);
		bot.add (Box.createRigidArea (new Dimension (0, 2)), null);
		bot.add (time, null);

		right.add (labelProbinf, null);
		right.add (Box.createRigidArea (new Dimension (0, -2)), null);
		right.add (textAreaScroll, null);

		pan.add(bot, null);
		pan.add (Box.createRigidArea (new Dimension (40, 0)), null);
		pan.add (right, null);
		pan.add (Box.createRigidArea (new Dimension (10, 0)), null);

		// NONE fill with NORTHWEST anchor keeps pan at its fixed size in the top-left corner. The
		// 1.0 weights let spare space go around it.
		this.add (pan, 
			  new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0,
						  GridBagConstraints.NORTHWEST,
						  GridBagConstraints.NONE,
						  new Insets (0, 0, 0, 0), 0, 0));
	}
}
