/*
 * Memory-range editor built on SelectRange: it supplies the between, greater-than and less-than
 * input panels with numeric fields labelled MB. It converts between those fields and
 * RAMRange/SRModel objects, and reports OK or cancel to its MRDisplay. Label texts come from
 * msgMEMRange in the applet language and are written into static fields, so every instance shows
 * the text loaded last. The from, to, gt and lt fields are created only inside the panel builders,
 * so those must run before setSRModel, getSRModel, setDMSelection, getDMInstance or
 * clearPanelSettings, which would otherwise throw NullPointerException.
 */
package compaq.ui.MEMRange;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.SelectRange.BaseSRDataModel;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.SelectRange;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class MRFilter extends SelectRange
{
    /**
     * English defaults, replaced by localized text in the constructor and panel builders.
     */
    protected static String START_TEXT = "Memory range from:";
    protected static String END_TEXT = "    to:";
    protected static String GREATER_TEXT = "Memory >";
    protected static String LESS_TEXT = "Memory <";
	String language = "en"; //default

    protected MRDisplay mrd = null;
    protected CriteriaDataObject cdo = null;
    protected Vector defaultSelectedList = new Vector(1);
    private NumField from;
    private NumField to;
    private NumField gt;
    private NumField lt;

    public MRFilter(MRDisplay h)
    {
	   super();
       language = WbemApplet.getLanguage();
	   START_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_START, language);
	   END_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_END, language);
	   GREATER_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_GREATER, language);
	   LESS_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_LESS, language);
    
       mrd = h;
    }

    protected void init()
    {
    }

    // Data mode: 1 = range, 0 = greater than, otherwise less than
    protected void setSRModel(SRModel srm)
    {
        // A null model leaves the panel as it is.
        if (srm  == null)
          return;

        RAMRange defaultData = (RAMRange)srm.getDefaultFields();
        if (defaultData != null)
        {
            // The panel for the stored mode is activated and filled, and the fields of the other
            // modes go back to "0000".
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.BETWEEN_RANGE_OPTION)
            {
                makeRGPanelAlive();
                from.setText(defaultData.getFromField());
                to.setText(defaultData.getToField());
                lt.setText("0000");
                gt.setText("0000");
            }
            else
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION)
            {
                makeGTPanelAlive();
                gt.setText(defaultData.getDataField());
                from.setText("0000");
                to.setText("0000");
                lt.setText("0000");
            }
            else
            {
                makeLTPanelAlive();
                lt.setText(defaultData.getDataField());
                from.setText("0000");
                to.setText("0000");
                gt.setText("0000");
            }
        }

        /*set the list selection */
        DefaultListModel lm = new DefaultListModel();

        // The entries are copied into a fresh list model that replaces the current list.
        Vector vl = srm.getSRList();
        for (int i=0; i < vl.size(); i++)
            lm.addElement(vl.elementAt(i));
        setListModel(lm);
    }

    protected SRModel getSRModel()
    {
        SRModel srm = new SRModel();

        RAMRange dData = null;
        // The default fields come from whichever mode is chosen, read from that mode's text
        // fields.
        int cs = getChoiceSelected();
        if (cs == BaseSRDataModel.BETWEEN_RANGE_OPTION)
            dData = new RAMRange(from.getText(), to.getText(), cs);
        else
        if (cs == BaseSRDataModel.GREATER_THAN_OPTION)
            dData = new RAMRange(gt.getText(), cs);
        else
            dData = new RAMRange(lt.getText(), cs);
        srm.setDefaultFields(dData);

        //Get the list
        Vector vl = new Vector(1);
        // The cast relies on the list model being a DefaultListModel, which setSRModel and
        // clearPanelSettings both install.
        DefaultListModel lm = (DefaultListModel)getListModel();
        for (int i=0; i < lm.getSize(); i++)
            vl.addElement(lm.getElementAt(i));
        srm.setSRList(vl);
        return srm;
    }


    protected WbemPanel getSEPanel(String title)
    {
        WbemPanel sePanel = new WbemPanel() {

    	    public Dimension getPreferredSize()
    	    {
                return new Dimension(400, 30);
    	    }
        };

        sePanel.setLayout(new GridLayout(1,1));
        // Both range fields start at "0000", the same text setSRModel and clearPanelSettings put
        // back.
        from = new NumField("0000");
        to = new NumField("0000");
        from.setMaxLength(9);
        to.setMaxLength(9);

     	// Labels are reloaded here: END_TEXT sits between the two fields, and START_TEXT is
     	// returned by getSELabel.
     	language = WbemApplet.getLanguage();
	    START_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_START, language);
	    END_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_END, language);
        sePanel.add(getInputPanel(from, END_TEXT, to));

        sePanel.setMinimumSize(new Dimension(400, 30));
        sePanel.setMaximumSize(new Dimension(400, 30));
        sePanel.setPreferredSize(new Dimension(400, 30));
        return(sePanel);
    }

    protected String getSELabel()
    {
        return new String(START_TEXT);
    }

    public WbemPanel getGTPanel()
    {
        WbemPanel sePanel = new WbemPanel() {

    	    public Dimension getPreferredSize()
    	    {
                return new Dimension(300, 30);
    	    }
        };

        sePanel.setLayout(new GridLayout(1,1));
        gt = new NumField("0000");
        gt.setMaxLength(9);


     	language = WbemApplet.getLanguage();
	    GREATER_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_GREATER, language);
        sePanel.setMinimumSize(new Dimension(300, 30));
		sePanel.setMaximumSize(new Dimension(300, 30));
		sePanel.setPreferredSize(new Dimension(300, 30));

        sePanel.add(getInputPanel(gt));
        return(sePanel);
    }

    protected String getGTLabel()
    {
        return new String(GREATER_TEXT);
    }

    public WbemPanel getLTPanel()
    {
        WbemPanel sePanel = new WbemPanel() {

    	    public Dimension getPreferredSize()
    	    {
                return new Dimension(300, 30);
    	    }
        };

        sePanel.setLayout(new GridLayout(1,1));
        lt = new NumField("0000");
        lt.setMaxLength(9);

     	language = WbemApplet.getLanguage();
	    LESS_TEXT = msgMEMRange.getString(msgMEMRange.MEMRANGE_LESS, language);
        sePanel.setMinimumSize(new Dimension(300, 30));
		sePanel.setMaximumSize(new Dimension(300, 30));
		sePanel.setPreferredSize(new Dimension(300, 30));
        sePanel.add(getInputPanel(lt));

        return(sePanel);
    }

    protected String getLTLabel()
    {
        return new String(LESS_TEXT);
    }

    /**
     * No second greater-than or less-than options exist for memory, so these return null.
     */
    public WbemPanel getGT2Panel() { return null; }
    protected String getGT2Label() { return null; }
    public WbemPanel getLT2Panel(){ return null; }

    protected String getLT2Label()
    {
        return null;
    }

    /**
     * Only the fields of the entry's own mode are filled; the others keep their text, unlike
     * setSRModel.
     */
    protected void setDMSelection(Object d)
    {
        RAMRange data = (RAMRange)d;
        if (data.getSelectedDataMode()  == BaseSRDataModel.BETWEEN_RANGE_OPTION)
        {
            from.setText(data.getFromField());
            to.setText(data.getToField());
        }
        else
        if (data.getSelectedDataMode()  == BaseSRDataModel.GREATER_THAN_OPTION)
            gt.setText(data.getDataField());
        else
            lt.setText(data.getDataField());
    }

    /**
     * Any option other than between or greater-than builds a less-than entry from the lt field.
     */
    protected Object getDMInstance(int option)
    {
        RAMRange d = null;
        if (option == BaseSRDataModel.BETWEEN_RANGE_OPTION)
            d = new RAMRange(from.getText(), to.getText(), option);
        else
        if (option == BaseSRDataModel.GREATER_THAN_OPTION)
            d = new RAMRange(gt.getText(), option);
        else
            d = new RAMRange(lt.getText(), option);
        return d;
    }

    protected void performOKAction()
    {
        // The model is read from the panel before the dialog closes.
        SRModel srm = getSRModel();
        mrd.addFilterChanges(srm);
        mrd.closeCriteriaDialogWindow();
    }

    protected void performCancelAction()
    {
        // Once destroy has cleared the dialog reference, cancel does nothing.
        if (mrd != null)
        {
            clearPanelSettings();
            mrd.closeCriteriaDialogWindow();
        }
    }

    protected void performHelpAction()
    {
        // The help page path is built from the applet language and opened in a new window.
        String help = "ui/help/" + WbemApplet.getLanguage() + "/helpidx.htm?page=cxe00059.htm";
		WbemApplet.openUrl(help, "_blank");
    }

    protected void clearPanelSettings()
    {
        // The panel returns to the between-range mode with every field at "0000" and an empty
        // list.
        makeRGPanelAlive();
        from.setText("0000");
        to.setText("0000");
        gt.setText("0000");
        lt.setText("0000");
        DefaultListModel lm = new DefaultListModel();
        setListModel(lm);
    }

    /**
     * Lays out a single value field followed by an "MB" label, left-aligned.
     */
    protected WbemPanel getInputPanel(JTextField r)
    {
        JLabel mb= getFWLabel("MB");

        FlowLayout lo = new FlowLayout();
        lo.setAlignment(FlowLayout.LEFT);

        WbemPanel tPanel = new WbemPanel() {
           public Dimension getPreferredSize()
    	   {
                return new Dimension(300, 30);
    	   }
        };

        tPanel.setLayout(lo);
        tPanel.add(r);
        tPanel.add(mb);
        return (tPanel);
    }

    /**
     * Order is from field, "MB", the given label, to field, "MB".
     */
    protected WbemPanel getInputPanel(JTextField fromField, String toData, JTextField toField)
    {
        JLabel mb1 = getFWLabel("MB");
        JLabel tt = getFWLabel(toData);
        JLabel mb2 = getFWLabel("MB");

        WbemPanel tPanel = new WbemPanel() {
            public Dimension getPreferredSize()
    	    {
                return new Dimension(300, 30);
    	    }
        };

        tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tPanel.add(fromField);
        tPanel.add(mb1);
        tPanel.add(tt);
        tPanel.add(toField);
        tPanel.add(mb2);
        return (tPanel);
    }

    /**
     * Drops the references to the dialog and criteria and empties the default list.
     */
    public void destroy() {        

        mrd = null;
        cdo = null;
        if (defaultSelectedList != null)
            defaultSelectedList.removeAllElements();
        defaultSelectedList = null;
    }
}
