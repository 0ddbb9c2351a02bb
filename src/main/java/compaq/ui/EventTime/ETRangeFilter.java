/*
 * Builds the event-time filter dialog on top of SelectRange, offering five criteria modes: a
 * between-times range, newer or older than a clock time, and an event age in days newer or older
 * than a count. setSRModel pushes a saved SRModel into the panels and list, while getSRModel and
 * getDMInstance read the active fields back into ScheduleRange objects. performOKAction passes the
 * model to the ETDisplay and closes the dialog. init sets the shared date format and zone-name
 * length, and the panel builders use both, so init has to run before any panel is built.
 */
package compaq.ui.EventTime;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.SelectRange.BaseSRDataModel;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;
import compaq.ui.SelectRange.SelectRange;
import compaq.ui.Utility.CtrlField;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Criteria panel for event time; the selected mode decides which input field is read or written.
 */
public class ETRangeFilter extends SelectRange {
    protected static String START_TEXT = "Event time from:";
    protected static String END_TEXT = "    to:";

    protected static String GREATER_TEXT= "Event time newer than:";
    protected static String LESS_TEXT= "Event time older than:";
    protected static String NEWER_TEXT= "Event age newer than:";
    protected static String OLDER_TEXT= "Event age older than:";

    protected static String DAYS_TEXT = "days";

    protected static final String DEFAULT_AGE = "1";

    protected static final int SIZE_OF_TEXT_PANEL = 200;
    protected static final int WIDTH_OF_TEXT_PANEL = 30;

    /**
     * Shared by every date field and by getDT, so its zone setting in init affects both formatting
     * and parsing.
     */
    protected SimpleDateFormat dFormat;

    /**
     * May be null; then OK does nothing and Cancel neither clears nor closes.
     */
    protected ETDisplay etd = null;
    protected CriteriaDataObject cdo = null;

    protected Vector defaultSelectedList = new Vector(1);

    private CtrlField from;
    private CtrlField to;
    private CtrlField gt;
    private CtrlField lt;
    private NumField gt2;
    private NumField lt2;

    /**
     * Refreshed from WbemApplet at the start of most methods, so labels follow the current
     * language.
     */
    String language = "en";
    String myTitleExt = "";
    TitledBorder myTitleBorder;

    /**
     * Length of the short daylight zone name, for example 3 for "EDT"; stays 0 when init skips the
     * zone branch.
     */
    private int tzlen;
    private TimeZone tz;

    /**
     * The dialog title comes from msgEventTime, which falls back to the English table for any
     * language other than "ja".
     */
    public ETRangeFilter(ETDisplay display) {
        super(msgEventTime.getString(msgEventTime.EVENTTIME_TITLE,WbemApplet.getLanguage()));
        etd = display;
    }

    protected void init() {
        // Reset first so a skipped zone branch leaves the length at zero.
        tzlen = 0;

        // set custom date
        dFormat = new SimpleDateFormat("hh:mm a z, MM/dd/yyyy", Locale.US);
        // getDefault is static, so calling it through the still-null field does not dereference
        // it.
        tz = tz.getDefault();
        if ((tz.getID()).equalsIgnoreCase("???")) {
            ;
        } else {
                dFormat.setTimeZone(tz);
                // The length counts the daylight-time short name, which is passed to every
                // CtrlField date box.
                tzlen = (tz.getDisplayName(true, TimeZone.SHORT)).length();
	}
    }

    protected void setSRModel(SRModel srm) {
        // A null model leaves the panels and list untouched.
        if (srm == null ) return;

        language = WbemApplet.getLanguage();

        ScheduleRange defaultData =  (ScheduleRange) srm.getDefaultFields();
        if (defaultData != null) {
            // The first matching mode wins; an unknown mode restores no fields but the list is
            // still loaded.
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.BETWEEN_RANGE_OPTION) {
                    // The mode's panel is made active before its field text is set.
                    makeRGPanelAlive();
                    from.setText(defaultData.getFromField());
                    to.setText(defaultData.getToField());
            }
            else
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION) {
                    makeGTPanelAlive();
                    gt.setText(defaultData.getInputField());
            }
            else
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.LESS_THAN_OPTION) {
                    makeLTPanelAlive();
                    lt.setText(defaultData.getInputField());
            }
            else
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION2) {
                    makeGT2PanelAlive();
                    // For the two age modes the saved value is not restored; the field is reset to
                    // DEFAULT_AGE, "1", and its length limit is reapplied.
                    gt2.setText(this.DEFAULT_AGE);
                    gt2.setMaxLength(5);
            }
            else
            if (defaultData.getSelectedDataMode() == BaseSRDataModel.LESS_THAN_OPTION2) {
                    makeLT2PanelAlive();
                    lt2.setText(this.DEFAULT_AGE);
                    lt2.setMaxLength(5);
            }
        }
        DefaultListModel lm = new DefaultListModel();
        Vector vl = srm.getSRList();
        // Copies the saved entries one by one into a fresh DefaultListModel, so later list edits
        // go to the new model.
        for (int i=0 ; i<vl.size(); i++) {
            lm.addElement(vl.elementAt(i));
        }
        setListModel(lm);
    }

    protected SRModel getSRModel() {
        language = WbemApplet.getLanguage();
        SRModel srm = new SRModel();

        ScheduleRange dData = null;
        // The mode chosen in the dialog selects which fields become the default ScheduleRange.
        int cs = getChoiceSelected();

        if (cs == BaseSRDataModel.BETWEEN_RANGE_OPTION) {
            // Clock-time modes carry the time zone so the text can be read in the same zone it was
            // formatted in; age modes pass only the day count.
            dData = new ScheduleRange(from.getText(), to.getText(), cs, tz);
        }
        else
        if (cs == BaseSRDataModel.GREATER_THAN_OPTION) {
            dData = new ScheduleRange(gt.getText(), cs, tz);
        }
        else
        if (cs == BaseSRDataModel.LESS_THAN_OPTION) {
            dData = new ScheduleRange(lt.getText(), cs, tz);
        }
        else
        if (cs == BaseSRDataModel.GREATER_THAN_OPTION2) {
            dData = new ScheduleRange(gt2.getText(), cs);
        }
        else
        if (cs == BaseSRDataModel.LESS_THAN_OPTION2) {
            dData = new ScheduleRange(lt2.getText(), cs);
        }
        // If cs matches no mode, dData is still null and null is stored as the default.
        srm.setDefaultFields(dData);

        Vector vl = new Vector(1);
        DefaultListModel lm = (DefaultListModel)getListModel();
        for (int i=0; i<lm.getSize(); i++) {
            // Every list element is cast to ScheduleRange, so the list model must hold only
            // ScheduleRange entries.
            dData = (ScheduleRange)lm.getElementAt(i);
            vl.addElement(dData);
        }
        srm.setSRList(vl);
        return srm;
    }

    /**
     * Fills "from" with now and "to" with now plus one minute, so the default range is not empty.
     */
    protected WbemPanel getSEPanel(String title) {
        language = WbemApplet.getLanguage();
        WbemPanel sePanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(425, 30);}};
        // A 1x1 grid makes the single input row fill the 425x30 panel.
        sePanel.setLayout(new GridLayout(1,1));


        // get current date
        Date currentDate = new Date();
        String text = dFormat.format(currentDate);
        // Each call replaces the from and to fields with new ones, so earlier field objects are no
        // longer read.
        from = new CtrlField(text,4,tzlen);

        // get current time + 1 minute
        long tt = currentDate.getTime();
        // The format only shows minutes, so "to" is one minute later than "from" and the two
        // fields always read differently.
        tt += 60 * 1000;

        currentDate = new Date(tt);
        text = dFormat.format(currentDate);
        to = new CtrlField(text,4,tzlen);
        // Layout is from field, localized "to" label, then to field, all left-aligned.
        sePanel.add(getInputPanel(from, msgEventTime.getString(msgEventTime.EVENTTIME_END,language), to));
        return sePanel;
    }


    protected String getSELabel() {
        language = WbemApplet.getLanguage();
        return msgEventTime.getString(msgEventTime.EVENTTIME_START,language);
    }

    public WbemPanel getGTPanel() {
        language = WbemApplet.getLanguage();
        WbemPanel sePanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(200, 30);}};

        sePanel.setLayout(new GridLayout(1,1));


        // get current date
        Date currentDate = new Date();
        String text = dFormat.format(currentDate);
        // Starts with the current time in the dialog's format and zone.
        gt = new CtrlField(text,4,tzlen);
        sePanel.add(getInputPanel(gt));
        return sePanel;
    }



    protected String getGTLabel() {
        language = WbemApplet.getLanguage();
        return msgEventTime.getString(msgEventTime.EVENTTIME_GREATER,language);
    }

    public WbemPanel getLTPanel() {
        language = WbemApplet.getLanguage();
        WbemPanel sePanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(200, 30);}};

        sePanel.setLayout(new GridLayout(1,1));
        // get current date
        Date currentDate = new Date();
        String text = dFormat.format(currentDate);
        lt = new CtrlField(text,4,tzlen);
        sePanel.add(getInputPanel(lt));
        return sePanel;
    }

    protected String getLTLabel() {
        language = WbemApplet.getLanguage();
        return msgEventTime.getString(msgEventTime.EVENTTIME_LESS,language);
    }

    public WbemPanel getGT2Panel() {
        language = WbemApplet.getLanguage();
        WbemPanel sePanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(200, 30);}};
        sePanel.setLayout(new GridLayout(1,1));
        // A fresh copy of DEFAULT_AGE serves as the initial field text.
        String d = new String(this.DEFAULT_AGE);
        gt2 = new NumField(d);
        gt2.setMaxLength(5);
        // The field sits beside the localized "days" label.
        sePanel.add(getInputPanel(gt2, msgEventTime.getString(msgEventTime.EVENTTIME_DAYS,language)));
        return sePanel;
    }

    protected String getGT2Label() {
        language = WbemApplet.getLanguage();
        // GT2 is the greater-age mode, so its label is the "older" message.
        return msgEventTime.getString(msgEventTime.EVENTTIME_OLDER,language);
    }

    public WbemPanel getLT2Panel() {
        language = WbemApplet.getLanguage();
        Dimension dim = new Dimension(75,35);
        WbemPanel sePanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(200, 30);}};
        sePanel.setLayout(new GridLayout(1,1));
        String d = new String(this.DEFAULT_AGE);
        lt2 = new NumField(d);
        lt2.setMaxLength(5);
        sePanel.add(getInputPanel(lt2, msgEventTime.getString(msgEventTime.EVENTTIME_DAYS,language)));
        return sePanel;
    }

    protected String getLT2Label() {
        language = WbemApplet.getLanguage();
        // LT2 is the smaller-age mode, so its label is the "newer" message.
        return msgEventTime.getString(msgEventTime.EVENTTIME_NEWER,language);
    }

    protected void setDMSelection(Object selection) {
        // Assumes the selection is a ScheduleRange; another type throws ClassCastException.
        ScheduleRange data =  (ScheduleRange) selection;
        if (data.getSelectedDataMode() == BaseSRDataModel.BETWEEN_RANGE_OPTION) {
                from.setText(data.getFromField());
                to.setText(data.getToField());
        }
        else
        if (data.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION) {
                gt.setText(data.getInputField());
        }
        else
        if (data.getSelectedDataMode() == BaseSRDataModel.LESS_THAN_OPTION) {
            lt.setText(data.getInputField());
        }
        else
        if (data.getSelectedDataMode() == BaseSRDataModel.GREATER_THAN_OPTION2) {
            // Age modes read their own getters, getGTAge and getLTAge, not getInputField.
            gt2.setText(data.getGTAge());
        }
        else
        if (data.getSelectedDataMode() == BaseSRDataModel.LESS_THAN_OPTION2) {
            lt2.setText(data.getLTAge());
        }
    }

    /**
     * Builds a ScheduleRange from the current field text for the given mode, or returns null if
     * the option matches none of the five.
     */
    protected Object getDMInstance(int option) {
        ScheduleRange range = null;
        if (option == BaseSRDataModel.BETWEEN_RANGE_OPTION) {
            range = new ScheduleRange(from.getText(), to.getText(), option, tz);
        }
        else
        if (option == BaseSRDataModel.GREATER_THAN_OPTION) {
            range = new ScheduleRange(gt.getText(),option, tz);
        }
        else
        if (option == BaseSRDataModel.LESS_THAN_OPTION) {
            range = new ScheduleRange(lt.getText(),option, tz);
        }
        else
        if (option == BaseSRDataModel.GREATER_THAN_OPTION2) {
            range = new ScheduleRange(gt2.getText(),option);
        }
        else
        if (option == BaseSRDataModel.LESS_THAN_OPTION2) {
            range = new ScheduleRange(lt2.getText(),option);
        }
        return range;
    }


    protected void performOKAction () {
        // The model is read before the dialog closes, while the fields still hold the user's
        // input.
        SRModel srm = getSRModel();
        if (etd != null) {
            etd.addFilterChanges(srm);
            etd.closeCriteriaDialogWindow();
        }

    }
    protected void performCancelAction() {
        if (etd != null) {
            // Clearing before closing leaves the dialog in range mode with an empty list the next
            // time it opens.
            clearPanelSettings();
            etd.closeCriteriaDialogWindow();
        }
    }

    protected void performHelpAction() {
        // Relative help path that carries the language code, opened in a new browser window.
        String help = "ui/help/" + WbemApplet.getLanguage() + "/helpidx.htm?page=cxe00062.htm";
        WbemApplet.openUrl(help,"_blank");
    }

    protected void clearPanelSettings() {
        makeRGPanelAlive();
        DefaultListModel lm = new DefaultListModel();
        setListModel(lm);
    }



    protected WbemPanel getInputPanel(JTextField field) {
        FlowLayout lo = new FlowLayout();
        lo.setAlignment(FlowLayout.LEFT);
        WbemPanel tPanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(300, 30);}};
        tPanel.setLayout(lo);
        tPanel.add(field);
        return tPanel;
    }




    /**
     * Parses text with the shared format; returns null when the text does not parse.
     */
    protected Date getDT(String text) {
        String dt = text;
        // Lenient parsing rolls out-of-range parts forward, so a month of 13 becomes January of
        // the next year instead of failing.
        dFormat.setLenient(true);
        Date userDate = null;

        try {
            // The ParsePosition variant returns null on a mismatch instead of throwing; a null
            // text raises NullPointerException, which is caught so it also yields null.
            userDate = dFormat.parse(dt, new ParsePosition(0));
        } catch (NullPointerException e) {
        }

        if (userDate==null) {
            System.out.println("Invalid date field");
        }
        else {
          userDate.setTime(userDate.getTime());
        }
        return userDate;
    }


    /**
     * Left-aligned row holding a from field, a label and a to field in that order.
     */
    protected WbemPanel getInputPanel(JTextField fromField, String toData, JTextField toField) {
        JLabel label = getFWLabel(toData);
        WbemPanel tPanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(200, 30);}};
        tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tPanel.add(fromField);
        tPanel.add(label);
        tPanel.add(toField);
        return tPanel;
    }

    /**
     * Left-aligned row holding one field followed by a unit label.
     */
    protected WbemPanel getInputPanel(JTextField field, String daysData) {
        JLabel days = getFWLabel(daysData);
        FlowLayout lo = new FlowLayout();
        lo.setAlignment(FlowLayout.LEFT);
        WbemPanel tPanel = new WbemPanel() {
                                public Dimension getPreferredSize () {return new Dimension(300, 30);}};
        tPanel.setLayout(lo);
        tPanel.add(field);
        tPanel.add(days);
        return tPanel;
    }
}
