/*
 * Builds and refreshes a Swing panel that shows four tables (cluster, node, network, resources)
 * under header labels, with a cluster-name heading, a time label and a read-only word-wrapping
 * text area on the right. The constructor picks the locale and loads the MscsLabels bundle. It
 * then calls jbInit, which creates each MscsDvTableModel, JTable, MscsScrollPane and
 * MscsTableCellRenderer and places them with GridBagLayout. After that, update copies each
 * MscsTableData's row count, values and row-color strings into the matching model and renderer.
 * MscsScrollPane re-spreads its table's columns to equal widths whenever it repaints.
 */
package compaq.clustermonitor.ui.cmx.mscs;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

public class MscsPanel extends JPanel
{
   /**
    * Debug channel for this panel; update logs to it at level 20.
    */
   public static DebugSubsystem deviceDebug = 
                       DebugOutput.getDebugSubsystem("CmUIMscsCmxDv");
   
   JPanel bevelPanel1 = new JPanel();
   JPanel bevelPanel2 = new JPanel();
   JTextArea textArea1 = new JTextArea();
   /**
    * Lines wrap inside the text area, so only a vertical bar is ever offered and horizontal
    * scrolling is switched off.
    */
   JScrollPane textAreaScroll = 
                          new JScrollPane( textArea1,
				  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
   
   JLabel label1 = new JLabel();
   JLabel label2 = new JLabel();
   JLabel label4 = new JLabel();
   JLabel label5 = new JLabel();
   JLabel label6 = new JLabel();
   JLabel labelTime = new JLabel();
   JLabel label3 = new JLabel();

   // Table Data Models
   MscsDvTableModel networkModel;
   MscsDvTableModel resourceModel;
   MscsDvTableModel clusterModel;
   MscsDvTableModel nodeModel;
   
   // Tables
   JTable tableNetwork; 
   JTable tableResources;
   JTable tableCluster; 
   JTable tableNode; 

   // Table Scrollers 
   MscsScrollPane clusterScroll;
   MscsScrollPane nodeScroll; 
   MscsScrollPane networkScroll; 
   MscsScrollPane resourceScroll;
   
   // Table Cell Renderers
   MscsTableCellRenderer clusRend;
   MscsTableCellRenderer nodeRend; 
   MscsTableCellRenderer netRend; 
   MscsTableCellRenderer resRend; 
   
   /**
    * Scratch holder for header names in jbInit; each assignment builds a new array, so every model
    * keeps its own headers even though the field is reused.
    */
   String[] items;
   
   GridBagLayout gridBagLayout3 = new GridBagLayout();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   GridBagLayout gridBagLayout2 = new GridBagLayout();
   
   // Settings
   Color bkColor = GlobalSymbols.RedwoodBkColor;
   Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
   Color bgColorGroupBoxSubHeader = GlobalSymbols.bgColorGroupBoxSubHeader;
   Font font = GlobalSymbols.RedwoodFont;
   Font fontLabel = GlobalSymbols.fontLabel;
   Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
   Font fontGroupBoxSubHeader = GlobalSymbols.fontGroupBoxSubHeader;
   Border border1;
   JPanel jPanel1 = new JPanel();
   
   // For formatting messages with locales
   MessageFormat formatter = new MessageFormat("");
   /**
    * update fills only slot 0 before each format call.
    */
   Object[] messageArguments = {null, null};
   Date current = new Date();
   Locale currentLocale = Locale.US;
   ResourceBundle formLabels;
   Border border0;
   
   public MscsPanel () {
       // Get the language to set up the labels.
       currentLocale = Locale.US;
       // Only "ja" selects Japan; every other language falls back to US, and the bundle load below
       // must come before jbInit because jbInit reads every label and header from formLabels.
       if (WbemApplet.getLanguage().equals("ja"))
	   currentLocale = Locale.JAPAN;
       formLabels = ResourceBundle.getBundle
	           ("compaq.clustermonitor.ui.cmx.mscs.MscsLabels", currentLocale);
       try  {
           jbInit();
       } catch (Exception e) {
           e.printStackTrace();
       }	
   }

   // Sets the data received from the query.
   public synchronized void update(String clusterName,
	                           MscsTableData clusterData,
		                   MscsTableData nodeData, 
		                   MscsTableData networkData,
		                   MscsTableData resourceData)
   {
       // Synchronized because every call reuses the shared formatter and messageArguments, and
       // concurrent calls would mix one pattern with another's argument; callers must wait until
       // jbInit has completed, since every model, table, scroller and renderer used here is
       // created there.
       DebugOutput.log(deviceDebug, 20, "MscsDvPanel.update : enetred update");

       // Update the cluster name
       formatter.setLocale(currentLocale);
       // setLocale comes first because MessageFormat applies the locale only to subformats built
       // by a later applyPattern.
       formatter.applyPattern(formLabels.getString("templateLabel3"));
       messageArguments[0] = clusterName;
       label3.setText(formatter.format(messageArguments));
       
       // Update the time
       Date current = new Date();
       formatter.applyPattern(formLabels.getString("templateTime"));
       messageArguments[0] = XeDateAndTime.getXeDateAndTime(current, true);
       labelTime.setText(formatter.format(messageArguments));

       // Update the column width for the tables
       clusterScroll.setColumnWidth();
       nodeScroll.setColumnWidth();
       networkScroll.setColumnWidth();
       resourceScroll.setColumnWidth();
       
       // Update the table models
       clusterModel.setRowCount(clusterData.getNumOfRows());
       nodeModel.setRowCount(nodeData.getNumOfRows());
       networkModel.setRowCount(networkData.getNumOfRows());
       resourceModel.setRowCount(resourceData.getNumOfRows());
       clusterModel.setTableData(clusterData.getValues());
       nodeModel.setTableData(nodeData.getValues());
       networkModel.setTableData(networkData.getValues());
       resourceModel.setTableData(resourceData.getValues());
  
       // Update the status image of the first cell in the  
       // row using the MSCSDV status color
       try {
	   // Class.forName("java.lang.Object") yields Object.class, and the models don't override
	   // getColumnClass, so this renderer draws every column; the try exists only for the checked
	   // ClassNotFoundException.
	   tableNetwork.setDefaultRenderer(Class.forName("java.lang.Object"), 
				           netRend); 
	   tableResources.setDefaultRenderer(Class.forName("java.lang.Object"), 
				             resRend); 
	   tableCluster.setDefaultRenderer(Class.forName("java.lang.Object"), 
				           clusRend); 
	   tableNode.setDefaultRenderer(Class.forName("java.lang.Object"), 
				        nodeRend);
       } catch (Exception e) { 
	   e.printStackTrace();
       }
       // Each renderer looks up its color string by row index, so every color array needs at least
       // one entry per row reported above.
       clusRend.setColor(clusterData.getRowColors());
       nodeRend.setColor(nodeData.getRowColors());
       netRend.setColor(networkData.getRowColors());
       resRend.setColor(resourceData.getRowColors());
       
       // Re-lays out the left panel so the new heading and time texts get sizes that fit them.
       bevelPanel1.validate();
   }
   
   /**
    * Builds all child components once, in a fixed order: models before tables, tables before their
    * scroll panes, so each constructor gets a ready argument; update depends on every field set
    * here.
    */
   public void jbInit() throws Exception {
       border1 = BorderFactory.createLineBorder(Color.black,2);
       // A 4-pixel white strip on the left edge only, used to separate the text area from the
       // right panel's line border.
       border0 = BorderFactory.createMatteBorder(0, 4, 0, 0, Color.white);
       
       this.setBackground(bkColor);
       this.setMinimumSize(new Dimension(732, 241));
       this.setPreferredSize(new Dimension(732, 238));

       bevelPanel1.setLayout(gridBagLayout2);
       bevelPanel1.setBackground(bkColor);
       bevelPanel1.setBorder(border1);
       bevelPanel1.setMinimumSize(new Dimension(350, 118));
       bevelPanel1.setPreferredSize(new Dimension(350, 118));
       bevelPanel2.setLayout(gridBagLayout3);
       bevelPanel2.setBackground(bkColor);
       bevelPanel2.setBorder(border1);
       bevelPanel2.setMinimumSize(new Dimension(122, 241));
       bevelPanel2.setPreferredSize(new Dimension(122, 238));
       textArea1.setWrapStyleWord(true);
       textArea1.setLineWrap(true);
       textArea1.setEditable(false);
		
       // Japanese uses the _p variants of the header and subheader fonts, and the same choice
       // repeats for each label below.
       if (currentLocale.getLanguage().equals("ja"))
	   label3.setFont(GlobalSymbols.fontGroupBoxHeader_p);
       else
	   label3.setFont(fontGroupBoxHeader);		
		
       label3.setForeground(Color.white);
       label3.setBorder(border1);
       label3.setMaximumSize(new Dimension(143, 25));
       label3.setMinimumSize(new Dimension(143, 25));
       label3.setOpaque(true);
       label3.setPreferredSize(new Dimension(143, 25));
       label3.setBackground(bgColorGroupBoxHeader);
       label3.setText(formLabels.getString("label3"));

       labelTime.setFont(GlobalSymbols.RedwoodFont);
       labelTime.setForeground(Color.black);
       labelTime.setText(formLabels.getString("labelTime"));
       labelTime.setBackground(bkColor);

       label1.setBackground(bgColorGroupBoxHeader);
       if (currentLocale.getLanguage().equals("ja"))
	   label1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
       else
	   label1.setFont(fontGroupBoxHeader);		

       label1.setForeground(Color.white);
       label1.setBorder(border1);
       label1.setMaximumSize(new Dimension(118, 25));
       label1.setMinimumSize(new Dimension(118, 25));
       label1.setOpaque(true);
       label1.setPreferredSize(new Dimension(118, 25));
       label1.setText(formLabels.getString("label1"));

       label2.setBackground(bgColorGroupBoxSubHeader);
       if (currentLocale.getLanguage().equals("ja"))
	   label2.setFont(GlobalSymbols.fontGroupBoxSubHeader_p);
       else
	   label2.setFont(fontGroupBoxSubHeader);		

       label2.setForeground(Color.white);
       label2.setOpaque(true);
       label2.setText(formLabels.getString("label2"));

       label4.setBackground(bgColorGroupBoxSubHeader);
       if (currentLocale.getLanguage().equals("ja"))
	   label4.setFont(GlobalSymbols.fontGroupBoxSubHeader_p);
       else
	   label4.setFont(fontGroupBoxSubHeader);
		
       label4.setForeground(Color.white);
       label4.setOpaque(true);
       label4.setText(formLabels.getString("label4"));
		
       label5.setBackground(bgColorGroupBoxSubHeader);
       if (currentLocale.getLanguage().equals("ja"))
	   label5.setFont(GlobalSymbols.fontGroupBoxSubHeader_p);
       else
	   label5.setFont(fontGroupBoxSubHeader);		
		
       label5.setForeground(Color.white);
       label5.setOpaque(true);
       label5.setText(formLabels.getString("label5"));
		
       label6.setBackground(bgColorGroupBoxSubHeader);
       if (currentLocale.getLanguage().equals("ja"))
	   label6.setFont(GlobalSymbols.fontGroupBoxSubHeader_p);
       else
	   label6.setFont(fontGroupBoxSubHeader);		

       label6.setForeground(Color.white);
       label6.setOpaque(true);
       label6.setText(formLabels.getString("label6"));

       // Table Headers
       items = new String[] {formLabels.getString("Condition"), 
			     formLabels.getString("Name"), 
			     formLabels.getString("Mask"), 
			     formLabels.getString("State"),
			     formLabels.getString("Role"), 
			     formLabels.getString("Description")};
       networkModel = new MscsDvTableModel(items);

       items = new String[] {formLabels.getString("Condition"), 
			     formLabels.getString("Name"), 
			     formLabels.getString("IP"), 
			     formLabels.getString("State"),
			     formLabels.getString("Group"), 
			     formLabels.getString("OwnerNode"), 
			     formLabels.getString("Type"), 
			     formLabels.getString("Drive")};
       resourceModel = new MscsDvTableModel(items);

       items = new String[] {formLabels.getString("Condition"), 
			     formLabels.getString("Name"), 
			     formLabels.getString("IP"), 
			     formLabels.getString("Quorum")};
       clusterModel = new MscsDvTableModel(items);

       items = new String[] {formLabels.getString("Condition"), 
			     formLabels.getString("Name"), 
			     formLabels.getString("IP")};
       nodeModel = new MscsDvTableModel(items);

       // Set up the Tables
       tableNetwork = new JTable(networkModel); 
       tableResources = new JTable(resourceModel);
       tableCluster = new JTable(clusterModel); 
       tableNode = new JTable(nodeModel); 

       clusterScroll = new MscsScrollPane(tableCluster);
       nodeScroll = new MscsScrollPane(tableNode);
       networkScroll = new MscsScrollPane(tableNetwork);
       resourceScroll = new MscsScrollPane(tableResources);
       
       clusRend = new MscsTableCellRenderer();
       nodeRend = new MscsTableCellRenderer();
       netRend = new MscsTableCellRenderer();
       resRend = new MscsTableCellRenderer();
       
       // With auto-resize off, JTable keeps the preferred widths set by
       // MscsScrollPane.setColumnWidth instead of redistributing them.
       tableCluster.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       tableNode.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       tableNetwork.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       tableResources.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

       clusterScroll.setBackground(bkColor);
       nodeScroll.setBackground(bkColor);
       networkScroll.setBackground(bkColor);
       resourceScroll.setBackground(bkColor);

       this.setLayout(gridBagLayout1);
       
       textAreaScroll.setBorder(border0);
       textAreaScroll.setPreferredSize(new Dimension(88, 24));
       
       jPanel1.setOpaque(false);
       
       // Main grid: bevelPanel1 sits at column 0 with weightx 1.0, an empty jPanel1 at column 1
       // row 0, and bevelPanel2 at column 2 with weightx 0.4, so 140 px of spare width splits 100
       // to the tables and 40 to the text side.
       this.add(bevelPanel2, new GridBagConstraints(2, 1, 1, 1, 0.4, 1.0,
	       				    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets(0, 0, 0, 0), 0, 0));
       // Left-panel rows run label3 (0), label2 (2), clusterScroll (3), label4 (4), nodeScroll
       // (5), label5 (6), networkScroll (7), label6 (8), resourceScroll (9), labelTime (10); the
       // table weighty values 0.2, 0.4, 0.3 and 0.6 split 150 px of spare height as 20, 40, 30 and
       // 60.
       bevelPanel1.add(clusterScroll, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.2
					  ,GridBagConstraints.NORTH
					  ,GridBagConstraints.BOTH
					  ,new Insets(0, 0, 0, 0), 0, 0));
       bevelPanel1.add(nodeScroll, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.4
					  ,GridBagConstraints.NORTH
					  ,GridBagConstraints.BOTH
					  ,new Insets(0, 0, 0, 0), 0, 0));
       bevelPanel1.add(networkScroll, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.3
					 ,GridBagConstraints.NORTH
					 ,GridBagConstraints.BOTH
					 ,new Insets(0, 0, 0, 0), 0, 0));
       bevelPanel1.add(resourceScroll, new GridBagConstraints(0, 9, 1, 1, 1.0, 0.6
	       				  ,GridBagConstraints.NORTH
				    	  ,GridBagConstraints.BOTH
				    	  ,new Insets(0, 0, 0, 0), 0, 0));
       // Negative insets stretch the header 2 px past its cell on the top, left and right, over
       // the panel's 2-pixel line border.
       bevelPanel2.add(label1, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
					   ,GridBagConstraints.CENTER
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(-2, -2, 0, -2), 0, 0));
       // ipady 200 adds 200 px to the text area's minimum height, and weighty 0.8 gives it most of
       // the panel's spare height.
       bevelPanel2.add(textAreaScroll, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.8
					 ,GridBagConstraints.NORTH
					 ,GridBagConstraints.BOTH
					 ,new Insets(1, 0, 0, 0), 0, 200));
       this.add(jPanel1, 
		new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				      ,GridBagConstraints.CENTER
				      ,GridBagConstraints.NONE
				      ,new Insets(0, 0, 0, 0), 0, 0));
       // ipadx 250 widens bevelPanel1's minimum width by 250 px beyond what its contents ask for.
       this.add(bevelPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				       	  ,GridBagConstraints.EAST
				       	  ,GridBagConstraints.BOTH
				       	  ,new Insets(0, 0, 0, 0), 250, 0));

       // The -4 top inset lifts the heading over the top of the 2-pixel border.
       bevelPanel1.add(label3, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					   ,GridBagConstraints.NORTHWEST
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(-4, -2, 0, -2), 0, 0));
       bevelPanel1.add(labelTime, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0
	       				   ,GridBagConstraints.NORTHWEST
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(0, 5, 0, 0), 0, 0));
       bevelPanel1.add(label2, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
					   ,GridBagConstraints.NORTHWEST
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(0, 0, 0, 0), 0, 0));
       bevelPanel1.add(label4, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
					   ,GridBagConstraints.NORTHWEST
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(0, 0, 0, 0), 0, 0));
       bevelPanel1.add(label5, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0
					   ,GridBagConstraints.NORTHWEST
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(0, 0, 0, 0), 0, 0));
       bevelPanel1.add(label6, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0
					   ,GridBagConstraints.NORTHWEST
					   ,GridBagConstraints.HORIZONTAL
					   ,new Insets(0, 0, 0, 0), 0, 0));
       
       this.validate();
    }
    
    /*
     * Scroll pane that sizes its table's columns to equal widths so that
     * they fill the pane's entire width.  The sizing is redone whenever
     * the pane is repainted.
     */
    class MscsScrollPane extends JScrollPane {
	/**
	 * Stays null until setTable runs after super(table), and repaint may be called during that
	 * super call, which is why repaint checks for null.
	 */
	JTable theTable;
	
	public MscsScrollPane(JTable table) {
	    super(table);
	    setTable (table);
	}
	public void setTable(JTable table) {
	    theTable = table;
	}
	// Set the column width to an equal percentage of the scroll pane
	private void setColumnWidth() {
	    Dimension dimZero = new Dimension(0, 0);
	    Dimension dimSize = getSize();
	    if (dimSize.equals(dimZero) == false) {
		if (theTable.getWidth() < dimSize.getWidth()) {
		    int nColumns = theTable.getColumnCount();
		    int w = (int)dimSize.getWidth();
		    int divW = w/nColumns;
		    for (int i=0; i<nColumns; i++) {
			if (i==(nColumns-1))
			    divW = w -divW*i -4;
			theTable.getColumnModel().getColumn(i)
				.setPreferredWidth(divW);
		    }
		    // Repaints the header so it matches the new column widths.
		    theTable.getTableHeader().resizeAndRepaint();
		}
	    }
	}
	
	// Resize the columns whenever the pane is repainted
	public void repaint() {
	    if (theTable != null) {
	        setColumnWidth();
	    }
	    super.repaint();
	}
    }
    
    /**
     * TableModel class for the MSCSDv tables.
     */	 
    class MscsDvTableModel extends AbstractTableModel
    {
        private String[] columnNames;
	/**
	 * Row count is kept apart from tableData, so it stays 0 until setRowCount is called, and the
	 * JTable asks for no cells while tableData is still null.
	 */
	private int rowCount=0;
	private String[][] tableData;
		
	public MscsDvTableModel(String[] columnNames)  {
	    this.columnNames = columnNames;
        }
	    
	public void setRowCount(int rowCount){ 
	    this.rowCount=rowCount;
	}
	    
	/**
	 * Fires the change that makes the JTable re-read getRowCount and repaint, which is why update
	 * calls setRowCount first.
	 */
	public void setTableData(String[][] tableData){ 
	    this.tableData=tableData;
	    fireTableDataChanged();
	}
	    
	public int getRowCount() {
	    return rowCount;
	}
	   
	public int getColumnCount(){
	    return columnNames.length;
	}
	    
	public String getColumnName(int column){
	    return columnNames[column];
	}
	    
	/**
	 * Indexes the array with no bounds check, so the row count set earlier must match the data's
	 * rows.
	 */
	public Object getValueAt(int row, int col){
	    return tableData[row][col];
	}
    }
}
