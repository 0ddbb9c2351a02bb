/*
 * A Swing panel that edits a ScheduleModel: the top radio buttons choose the operation mode (add
 * or remove criteria, run now, run periodically, run once), and the lower area holds frequency
 * buttons, a CardLayout of per-frequency option cards and a time-filter section. Button listeners
 * update the indicator fields (selectIndicator, recurringIndicator, intervalPeriodIndicator,
 * weekIndicator), and selectSchedulePortion greys or re-enables whole subtrees to match.
 * setScheduleModel pushes a model into these fields and widgets. getScheduleModel reads them back,
 * validates the text fields and writes the results into the same model object. The widget tree
 * must be built first, through setDefaultScheduler or the non-empty constructor path, because
 * every setter dereferences widget fields. A validation failure shows an error dialog and then
 * throws NumberFormatException.
 */
package compaq.ui.Scheduler;

import compaq.Utility.EnvironmentContext;
import compaq.datamodel.ScheduleModel;
import compaq.ui.LayoutManagers.CLayout;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.Utility.CtrlField;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class Scheduler extends WbemPanel
{
	/**
	 * The model last passed in or created by getScheduleModel. getScheduleModel writes into this
	 * same object and returns it, so any field that a branch does not set keeps its earlier value.
	 */
	protected ScheduleModel sm = null;

        /**
         * Panel identifiers passed to getOptionPanel and getDFPanel to choose which card content
         * to build. They are separate from the ScheduleModel interval codes held in
         * intervalPeriodIndicator.
         */
        public static final int MINUTES		= 0;
        public static final int HOURLY		= 1;
        public static final int DAILY		= 2;
        public static final int WEEKLY		= 3;
        public static final int MONTHLY		= 4;
        public static final int RUNONCE		= 5;

	/**
	 * Each CMD_ string is a button's action command. The frequency and start-time strings are also
	 * the card names in flipPanel, and JRListener hands the action command straight to
	 * flipCards.show, so a command and its card name must stay identical.
	 */
	protected final static String CMD_MINUTES   ="Minutes";
        protected final static String CMD_HOURLY    ="Hourly";
	protected final static String CMD_DAILY     ="Daily";
	protected final static String CMD_WEEKLY    ="Weekly";
	protected final static String CMD_MONTHLY   ="Monthly";
        protected final static String CMD_RUNONCE   ="Start Time";
	protected final static String CMD_ADD	    ="Add";
	protected final static String CMD_REMOVE    ="Remove";
	protected final static String CMD_NOW	    ="Now";
	protected final static String CMD_SCHEDULE  ="Schedule";
	protected final static String CMD_RC	    ="RC";
	protected final static String CMD_RO	    ="RO";

	protected final static String CMD_OK	    ="OK";

	/**
	 * Weekday action commands. WKListener maps each one to the matching Calendar day constant.
	 */
	protected final static String CMD_MON	    ="MON";
	protected final static String CMD_TUE	    ="TUE";
	protected final static String CMD_WED	    ="WED";
	protected final static String CMD_THUR	    ="THUR";
	protected final static String CMD_FRI	    ="FRI";
	protected final static String CMD_SAT	    ="SAT";
	protected final static String CMD_SUN	    ="SUN";

	protected Color bColor=Color.lightGray;


        protected CardLayout flipCards;
        protected WbemPanel flipPanel;
	/**
	 * Both formats are fixed to Locale.US, so the AM/PM marker and field layout do not follow the
	 * user's locale. The short pattern equals the long one up to the comma. shortExecutionTime
	 * relies on this when it appends today's ", MM/dd/yyyy" part to the short text and parses the
	 * result with the long format.
	 */
	protected SimpleDateFormat dtFormatShort = new SimpleDateFormat("hh:mm a",Locale.US);
	protected SimpleDateFormat dtFormatLong = new SimpleDateFormat("hh:mm a, MM/dd/yyyy",Locale.US);

	/**
	 * selectIndicator holds the ScheduleModel EXECUTE_ code of the chosen top button.
	 * recurringIndicator picks the short time fields (true) or the long run-once field (false).
	 * intervalPeriodIndicator holds the ScheduleModel INTERVAL_ code of the chosen frequency, and
	 * weekIndicator holds a Calendar day constant. Listeners write these fields and
	 * getScheduleModel reads them, so they must stay in step with the selected buttons.
	 */
	protected int selectIndicator=ScheduleModel.EXECUTE_RUNNOW;
	protected boolean recurringIndicator=true;
	protected int intervalPeriodIndicator=ScheduleModel.INTERVAL_WEEKLY;
	protected int weekIndicator=Calendar.MONDAY;
	protected boolean bTimeFiltersEnabled=false;

	/**
	 * Section references assigned as side effects while getMainPanel builds the layout.
	 * selectSchedulePortion enables or greys them as units, and destroy releases them.
	 * occurredTimePanel is overwritten for each card that has a time row, and it ends up as the
	 * weekly card's row because getFlipPanel builds WEEKLY after DAILY and MONTHLY.
	 */
	private WbemPanel entireSchedulePanel=null;
	private WbemPanel centerSchedulePanel=null;
	private WbemPanel FrequencyPanel=null;
	private WbemPanel occurredTimePanel=null;
	private WbemPanel filterPanel=null;

	//------------  ChoicePanel
	protected JRadioButton ChoicePanel_jrAdd;
	protected JRadioButton ChoicePanel_jrRemove;
	protected JRadioButton ChoicePanel_jrNow;
	protected JRadioButton ChoicePanel_jrSchedule;
	protected JCheckBox ChoicePanel_runOnStartup;
	protected ButtonGroup ChoicePanel_cg;

	//---------- RunPanel
	protected JRadioButton RunPanel_jrRC;
	protected JRadioButton RunPanel_jrRO;
	protected ButtonGroup RunPanel_rg;

	//---------- OccurredPanel
	protected JRadioButton OccurredPanel_jrMinutes;
	protected JRadioButton OccurredPanel_jrHourly;
	protected JRadioButton OccurredPanel_jrDaily;
	protected JRadioButton OccurredPanel_jrWeekly;
	protected JRadioButton OccurredPanel_jrMonthly;

	protected ButtonGroup occurredPanel_bg;

	//---------- MinutesPanel
	protected JTextField MinutesPanel_count;
	protected JLabel MinutesPanel_every;
	protected JLabel MinutesPanel_m;

	//---------- HourlyPanel
	protected JTextField HourlyPanel_count;
	protected JLabel HourlyPanel_every;
	protected JLabel HourlyPanel_h;

	//---------- DailyPanel
	protected JTextField DailyPanel_count;
	protected JLabel DailyPanel_every;
	protected JLabel DailyPanel_d;

	//---------- WeeklyPanel
	protected JTextField WeeklyPanel_count;
	protected JRadioButton WeeklyPanel_ckMon;
	protected JRadioButton WeeklyPanel_ckTue;
	protected JRadioButton WeeklyPanel_ckWed;
	protected JRadioButton WeeklyPanel_ckThur;
	protected JRadioButton WeeklyPanel_ckFri;
	protected JRadioButton WeeklyPanel_ckSat;
	protected JRadioButton WeeklyPanel_ckSun;
	protected JLabel WeeklyPanel_every;
	protected JLabel WeeklyPanel_w;

	protected ButtonGroup  WeeklyPanel_cg;

	//---------- MonthlyPanel
	protected JTextField MonthlyPanel_mCount;
	protected JTextField MonthlyPanel_dCount;
	protected JLabel MonthlyPanel_every;
	protected JLabel MonthlyPanel_m;
	protected JLabel MonthlyPanel_d;

	//---------- dfPanel
	protected JLabel dfPanel_r1;
	/**
	 * dfPanel_t1 is the run-once date-time field. The three _short fields hold the time of day for
	 * the daily, weekly and monthly cards, and intervalPeriodIndicator decides which one is read
	 * or written. dfPanel_r1 is reassigned by every time row and by getRunOncePanel; the run-once
	 * card is built last, so it ends up as the run-once label.
	 */
	protected JTextField dfPanel_t1;
	protected JTextField Daily_dfPanel_t1_short;
	protected JTextField Weekly_dfPanel_t1_short;
	protected JTextField Monthly_dfPanel_t1_short;

	//---------- filterPanel
	protected JCheckBox filterPanel_checkbox;
	protected JTimeFilterPanel filterPanel_TimeFilter;
	/**
	 * defaultSet keeps setDefaultScheduler from adding the choice and main panels a second time.
	 * schedulePanelHeight is filled in by getChoicePanel and read by that panel's
	 * getPreferredSize.
	 */
	protected boolean defaultSet=false;
	public static int PREFERRED_PROMPT_HEIGHT=19;
	protected int schedulePanelHeight=0;
	
	/**
	 * Language code passed to msgScheduler for every label and dialog text. The ScheduleModel
	 * constructor does not set it, so panels built there use "en".
	 */
	String language="en";
	
  /**
   * Builds the default layout with labels in the given language.
   */
  public Scheduler(String language)
  {
  	this.language=language;

  	sm = null;
  	defaultSet = false;
  	setDefaultScheduler();

  }
  public Scheduler()
  {

  	// Takes the language from the applet before any label is created, because the panels read this
  	// field while being built.
  	language = WbemApplet.getLanguage();

  	sm = null;
  	defaultSet = false;
  	setDefaultScheduler();
  }

  /**
   * A null or empty model gives the default layout. Otherwise the panels are built directly and
   * the model is applied on top of them.
   */
  public Scheduler(ScheduleModel sm)
  {

    this.sm = sm;
    defaultSet = false;
    if(sm == null)
    {
      setDefaultScheduler();
    }
    else
    {
      if(sm.isEmpty())
      {
        setDefaultScheduler();
      }
      else
      {
        // This builds the panels without going through setDefaultScheduler, so defaultSet is
        // set here.
        setLayout(new BorderLayout());
        add(getChoicePanel(), "North");
        add(getMainPanel(), "Center");
        defaultSet = true;
        // Runs only after both panels exist, because setScheduleModel dereferences the widget
        // fields.
        setScheduleModel(sm);
      }
    } // End: if (sm == null)
  }

		/**
		 * Destroys each subpanel and clears its reference. Exceptions are printed rather than
		 * thrown, so super.destroy still runs. flipPanel, the time filter and the inner panels are
		 * destroyed before entireSchedulePanel, which contains them.
		 */
		public void destroy()
		{
			try {
				flipCards=null;
				if (flipPanel!=null) {
					flipPanel.destroy();
					flipPanel=null;
				}
				if (filterPanel_TimeFilter!=null) {
					filterPanel_TimeFilter.destroy();
					filterPanel_TimeFilter=null;
				}
				if (entireSchedulePanel!=null) {
					entireSchedulePanel.destroy();
					entireSchedulePanel=null;
				}
				if (centerSchedulePanel!=null) {
					centerSchedulePanel.destroy();
					centerSchedulePanel=null;
				}
				if (FrequencyPanel!=null) {
					FrequencyPanel.destroy();
					FrequencyPanel=null;
				}
				if (occurredTimePanel!=null) {
					occurredTimePanel.destroy();
					occurredTimePanel=null;
				}
				if (filterPanel!=null) {
					filterPanel.destroy();
					filterPanel=null;
				}

				sm = null;
			}
			catch (Exception ex) {
				System.out.println("Exception in Destroying the Scheduler panel ".concat(String.valueOf(ex)));
			}
			super.destroy();
		}


	/**
	 * Loads a Scheduler with a default setting
	 *
	 */
  protected void setDefaultScheduler()
  {
    // The widget tree is built only on the first call. Later calls only reset the selections.
    if(!defaultSet)
    {
      setLayout(new BorderLayout());
      add(getChoicePanel(), "North");
      add(getMainPanel(), "Center");
      defaultSet = true;
    }
    // Resets to run-now and selects the matching top button.
    selectIndicator=ScheduleModel.EXECUTE_RUNNOW;
    setChoicePanelState(selectIndicator);
    //------------------- filter
    bTimeFiltersEnabled=false;
		filterPanel_checkbox.setSelected(false);

    //--------------------

		recurringIndicator=true;
    // Default frequency is weekly. setOccurredPanelState selects the Weekly button to match.
    intervalPeriodIndicator=ScheduleModel.INTERVAL_WEEKLY;
    setOccurredPanelState(intervalPeriodIndicator);

    weekIndicator=Calendar.MONDAY;
    // Count field "1" with Monday selected, matching weekIndicator. The weekly card is then
    // brought to the front.
    setWeeklyPanelState(1,weekIndicator);
    flipCards.show(flipPanel,CMD_WEEKLY);

		// Run-now needs no schedule details, so the whole lower area is greyed. The top radio
		// buttons are outside entireSchedulePanel and stay active.
		selectSchedulePortion(entireSchedulePanel, false);

  } // End: public void setDefaultScheduler()

	/**
	 * Returns the Panels for the Scheduler screen.
	 *
	 */
  protected WbemPanel getMainPanel() {
    // Fixed 580x276 preferred size. The empty panel on the west gives a 12-pixel left margin
    // beside the schedule area.
    WbemPanel sPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(580, 276);
      }
    };

    sPanel.setLayout(new BorderLayout());
    JPanel emptyPanel = new JPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(12, 276);
      }
    };

    sPanel.add(emptyPanel, "West");
    // getSchedulePanel also sets centerSchedulePanel, filterPanel, FrequencyPanel and flipPanel.
    // setDefaultScheduler and setScheduleModel rely on all of them being non-null.
    sPanel.add(entireSchedulePanel = getSchedulePanel(), "Center");

    return sPanel;
  } // End: protected WbemPanel getMainPanel()


	/**
	 * Loads a Scheduler with a given setting.
	 *
	 * param sm : the ScheduleModel. It specifies how this Scheduler will be intialized.
	 */
  public void setScheduleModel(ScheduleModel sm)
  {
    // A null model is stored and the method returns, leaving every widget as it was.
    this.sm = sm;

    if(sm == null)
    {
      return;
    }
    if(sm.isEmpty())
    {
      setDefaultScheduler();
      return;
    }
    boolean bTimeFilters;
    // The checked state and the enabled state are read separately. bTimeFilters later ticks the
    // checkbox and decides whether the filter panel is enabled.
    bTimeFilters=sm.getIsTimeFilterChecked();
    bTimeFiltersEnabled=sm.getIsTimeFilterEnabled();

    recurringIndicator=sm.getIsRecurring();
    // A run-once model loads its time into the long date-time field before the buttons are set.
    // setDTFieldState shows the adjusted current time when the stored time is null.
    if(recurringIndicator==false)
    {
      setDTFieldState(sm.getExecutionTime());
    }
    selectIndicator = sm.getWhenToExecute();
    // setChoicePanelState uses recurringIndicator to choose between the periodic and run-once
    // buttons, so recurringIndicator must already hold the model's value here.
    setChoicePanelState(selectIndicator);

    intervalPeriodIndicator = sm.getIntervalPeriod();
    // For an unknown code, setOccurredPanelState resets intervalPeriodIndicator to weekly, so the
    // switch below sees the reset value.
    setOccurredPanelState(intervalPeriodIndicator);

if(sm!=null && filterPanel_TimeFilter!=null)
filterPanel_TimeFilter.setCurrentTemplateName(sm.getTimeFilterName());

    // Each case loads the model's count into the matching card and shows that card. INTERVAL_DAILY
    // always loads a count of 1. Weekly also restores weekIndicator, and monthly uses the
    // execution day as the day of the month.
    switch (intervalPeriodIndicator)
    {
      case ScheduleModel.INTERVAL_MINUTES:
            setMinutesPanelState(sm.getInterval());
            flipCards.show(flipPanel, CMD_MINUTES);
            break;
        case ScheduleModel.INTERVAL_HOURS:
            setHourlyPanelState(sm.getInterval());
            flipCards.show(flipPanel, CMD_HOURLY);
            break;
        case ScheduleModel.INTERVAL_DAYS:
            setDailyPanelState(sm.getInterval());
            flipCards.show(flipPanel, CMD_DAILY);
            break;
      case ScheduleModel.INTERVAL_DAILY:
            setDailyPanelState(1);
            flipCards.show(flipPanel, CMD_DAILY);
            break;
        case ScheduleModel.INTERVAL_WEEKLY:
            weekIndicator = sm.getExecutionDay();
            setWeeklyPanelState(sm.getInterval(),weekIndicator);
            flipCards.show(flipPanel, CMD_WEEKLY);
            break;
        case ScheduleModel.INTERVAL_MONTHLY:
            setMonthlyPanellState(sm.getInterval(), sm.getExecutionDay());
            flipCards.show(flipPanel, CMD_MONTHLY);
            break;
	default:
	    weekIndicator = sm.getExecutionDay();
            setWeeklyPanelState(sm.getInterval(),weekIndicator);
            flipCards.show(flipPanel, CMD_WEEKLY);
            break;
    } // End: switch (intervalPeriodIndicator)

    // Writes the execution time into the short field chosen by intervalPeriodIndicator. It runs in
    // every mode, so a later switch to periodic scheduling shows the stored time.
    setDTShortFieldState(sm.getExecutionTime());

    //--------------- run on startup
    ChoicePanel_runOnStartup.setSelected(sm.getShouldRunOnStartup());

    // The enabling below has three branches: run-now greys everything, add/remove shows only the
    // filter controls, and scheduled modes depend on recurrence.
    if( selectIndicator==ScheduleModel.EXECUTE_RUNNOW)
    {
	selectSchedulePortion(entireSchedulePanel, false);
	ChoicePanel_runOnStartup.setEnabled(true);
    }
    else
    {
	// Add and remove grey the whole schedule area first. Only the filter checkbox is then
	// re-enabled, and the time filter panel follows the stored checked state. Run-on-startup is
	// disabled in these modes.
	if((selectIndicator==ScheduleModel.EXECUTE_ADD)||(selectIndicator==ScheduleModel.EXECUTE_REMOVE))
	{
		selectSchedulePortion(entireSchedulePanel, false);
	  filterPanel_checkbox.setEnabled(true);

		ChoicePanel_runOnStartup.setEnabled(false);

		filterPanel_checkbox.setSelected(bTimeFilters);
		selectSchedulePortion(filterPanel_TimeFilter, bTimeFilters);

	}
	else
	{
		// Scheduled modes enable everything first, then narrow it down for the chosen recurrence.
		selectSchedulePortion(entireSchedulePanel, true);
		filterPanel_checkbox.setSelected(bTimeFilters);
		if(recurringIndicator)
		{
			selectSchedulePortion(centerSchedulePanel, true);
			setDTShortFieldState(sm.getExecutionTime());
			// Only the minutes, hours and days intervals keep the time filter. Weekly and monthly
			// grey the whole filter section, then re-enable occurredTimePanel so the time-of-day
			// row stays editable.
			if((intervalPeriodIndicator==ScheduleModel.INTERVAL_DAYS) || (intervalPeriodIndicator==ScheduleModel.INTERVAL_HOURS) || (intervalPeriodIndicator==ScheduleModel.INTERVAL_MINUTES))
			{
				filterPanel_checkbox.setEnabled(true);
				selectSchedulePortion(filterPanel_TimeFilter, bTimeFilters);
			}
			else
			{
				filterPanel_checkbox.setEnabled(false);
				selectSchedulePortion(filterPanel, false);
				selectSchedulePortion(occurredTimePanel, true);
			}
		}
		else
		{
			// Run-once shows the start-time card. It greys the frequency buttons by disabling
			// centerSchedulePanel and then re-enables flipPanel, so the long date field stays
			// editable while the buttons stay grey.
			flipCards.show(flipPanel, CMD_RUNONCE);
			filterPanel_checkbox.setEnabled(false);
			selectSchedulePortion(centerSchedulePanel, false);
			selectSchedulePortion(flipPanel, true);
			selectSchedulePortion(occurredTimePanel, true);
			selectSchedulePortion(filterPanel, false);
		}
	}
    }


  } // End: public void SetScheduleModel(ScheduleModel sm)

	/**
	 * retrieves the values of the current schedule settings for this scheduler.
	 *
	 */
  public ScheduleModel getScheduleModel()
  {
  	// Re-reads the applet language, so the dialogs below use the current setting.
  	language = WbemApplet.getLanguage();
    if(sm == null)
    {
        sm = new ScheduleModel();
    }
    int sMode=-1;
    sMode=getOperationMode();



    // The run-on-startup flag is stored in every mode, before any early return.
    sm.setShouldRunOnStartup(ChoicePanel_runOnStartup.isSelected());

    // Run-now stores only the mode and the startup flag, then returns. Interval, time and filter
    // fields keep whatever the model held before.
    if(sMode==ScheduleModel.EXECUTE_RUNNOW)
    {
	sm.setWhenToExecute(sMode);
	return sm;
    }


    // The filter name and both filter flags are stored for every mode except run-now.
    sm.setTimeFilterName(filterPanel_TimeFilter.getCurrentTemplateName());
    sm.setIsTimeFilterChecked(filterPanel_checkbox.isSelected());
    sm.setIsTimeFilterEnabled(filterPanel_TimeFilter.isEnabled());

    sm.setIntervalPeriod(intervalPeriodIndicator);
    // Add and remove return once the filter settings and interval period are stored. No time or
    // count is validated for them.
    if((selectIndicator==ScheduleModel.EXECUTE_ADD)||(selectIndicator==ScheduleModel.EXECUTE_REMOVE))
    {
	sm.setWhenToExecute(sMode);
	return sm;
    }
    // Run-once path. The long field is parsed, and a parse exception or a null result shows the
    // invalid-date dialog and throws, so the caller gets no model.
    if(!recurringIndicator)
    {

      Date sDate;

      try
      {
        sDate = getExecutionTime();
      }
      catch(Exception ex)
      {
          JOptionPane.showConfirmDialog(this, msgScheduler.getString(msgScheduler.SCHEDULER_DATE_INVALID,language), msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.ERROR_MESSAGE);
          throw new NumberFormatException();
      }
      if(sDate == null)
      {
          JOptionPane.showConfirmDialog(this, msgScheduler.getString(msgScheduler.SCHEDULER_DATE_INVALID,language), msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.ERROR_MESSAGE);
          throw new NumberFormatException();
      }
      // The comparison uses "now" adjusted by the BrowserMapleTimeDifference context object. If
      // that object is missing (its translate call throws) or the translation fails, the plain
      // local time is used instead.
      Date currentDate = new Date();
      BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
      try { bd.translate(currentDate); } catch (Exception ex) { currentDate = new Date();  }

      // Only a strictly later time is accepted. For example, an entered 10:05 AM against an
      // adjusted now of 10:07 AM on the same day falls to the error branch. On success the
      // interval period is replaced with INTERVAL_RUNATTIME, and the field is parsed a second time
      // for the stored value.
      if(sDate.after(currentDate))
      {
        sm.setWhenToExecute(sMode);
        sm.setIsRecurring(recurringIndicator);
        sm.setExecutionTime(getExecutionTime());
	sm.setIntervalPeriod(ScheduleModel.INTERVAL_RUNATTIME);
        return sm;
      }
      else
      {
		// The past-time message names the adjusted current time. The month comes from the short
		// month names of the default locale's symbols. Date.getMonth is zero-based, so it indexes
		// that array directly, and getYear counts from 1900, which is why 1900 is added back. The
		// clock part uses the short US time format.
		SimpleDateFormat sdformat = new SimpleDateFormat();
		String monthStrs[] = sdformat.getDateFormatSymbols().getShortMonths();
		TimeZone tz = TimeZone.getDefault();
		DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US);

		if(!tz.getID().equalsIgnoreCase("???"))
        	{
            		df.setTimeZone(tz);
        	}


		String errorMessage =
        		String.valueOf(msgScheduler.getString(msgScheduler.SCHEDULER_ERROR_PASSED,language)).concat(String.valueOf(monthStrs[currentDate.getMonth()])).concat(String.valueOf(" ")).concat(String.valueOf(currentDate.getDate())).concat(String.valueOf(", ")).concat(String.valueOf(currentDate.getYear()+1900)).concat(String.valueOf(" - ")).concat(String.valueOf(df.format(currentDate)));
        JOptionPane.showConfirmDialog(this, errorMessage, msgScheduler.getString(msgScheduler.SCHEDULER_SCHEDULEERROR,language),
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.ERROR_MESSAGE);
        throw new NumberFormatException();
      }
    } // End: if(!recurringIndicator)
    else
    {
	// Periodic path. shortExecutionTime reads the card's time-of-day field and shows its own
	// dialog before throwing on bad text.
	sm.setWhenToExecute(sMode);
	sm.setIsRecurring(recurringIndicator);
	sm.setExecutionTime(getExecutionTime());
    }
    // Each case parses its card's count and shows an error that names the unit before throwing.
    // getCountFromText rejects non-numeric text and zero but returns negative numbers unchanged.
    // INTERVAL_DAILY has no case here, so its interval is left as it was.
    switch(intervalPeriodIndicator)
    {
        case ScheduleModel.INTERVAL_MINUTES:
		int iNum;
            try	{
			iNum = getCountFromText(MinutesPanel_count.getText());
			sm.setInterval(iNum);
		}
            catch(Exception ex)
            {
		String errorMessage = msgScheduler.getString(msgScheduler.SCHEDULER_INPUT_ERROR,language);

		JOptionPane.showConfirmDialog(this, errorMessage, msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.ERROR_MESSAGE);
                throw new NumberFormatException();
            }
            break;

	case ScheduleModel.INTERVAL_HOURS:
            try
            {
		iNum = getCountFromText(HourlyPanel_count.getText());
		sm.setInterval(iNum);
            }
            catch(Exception ex)
            {
		    String errorMessage = msgScheduler.getString(msgScheduler.SCHEDULER_INPUT_HOURERROR,language);

		    JOptionPane.showConfirmDialog(this, errorMessage, msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
						  JOptionPane.DEFAULT_OPTION,
						  JOptionPane.ERROR_MESSAGE);
		    throw new NumberFormatException();
            }

	    break;

        case ScheduleModel.INTERVAL_DAYS:
            try	{
			iNum = getCountFromText(DailyPanel_count.getText());
			sm.setInterval(iNum);
		}
            catch(Exception ex)
            {
			String errorMessage = msgScheduler.getString(msgScheduler.SCHEDULER_INPUT_DAYERROR,language);

			JOptionPane.showConfirmDialog(this, errorMessage, msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
						      JOptionPane.DEFAULT_OPTION,
						      JOptionPane.ERROR_MESSAGE);
			throw new NumberFormatException();
            }

            break;

        case ScheduleModel.INTERVAL_WEEKLY:
            try
            {
		iNum = getCountFromText(WeeklyPanel_count.getText());
		sm.setInterval(iNum);
            }
	    catch(Exception ex)
	    {
		    String errorMessage = msgScheduler.getString(msgScheduler.SCHEDULER_INPUT_WEEKERROR,language);

		    JOptionPane.showConfirmDialog(this, errorMessage, msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
						  JOptionPane.DEFAULT_OPTION,
						  JOptionPane.ERROR_MESSAGE);
		    throw new NumberFormatException();
	    }

	    // A weekIndicator outside Calendar.SUNDAY to Calendar.SATURDAY is replaced with Monday
	    // before it is stored.
	    if((weekIndicator<Calendar.SUNDAY)||(weekIndicator>Calendar.SATURDAY))
			    weekIndicator=Calendar.MONDAY;
	    sm.setExecutionDay(weekIndicator);
	    break;

        case ScheduleModel.INTERVAL_MONTHLY:

            try
            {
		iNum = getCountFromText(MonthlyPanel_mCount.getText());
		sm.setInterval(iNum);
            }
            catch(Exception ex)
            {
		    String errorMessage = msgScheduler.getString(msgScheduler.SCHEDULER_INPUT_MONTHERROR,language);

		    JOptionPane.showConfirmDialog(this, errorMessage, msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
						  JOptionPane.DEFAULT_OPTION,
						  JOptionPane.ERROR_MESSAGE);
		    throw new NumberFormatException();
            }

            // The day of the month is parsed outside the try block. Text that is not a number, or
            // is zero, raises NumberFormatException directly, without the dialog shown for the
            // month count.
            sm.setExecutionDay(getCountFromText(MonthlyPanel_dCount.getText()));
            break;
      }
      return sm;
    } // End: public ScheduleModel getScheduleModel()


	/**
	 * Gets The panel at the top of the Scheduler screen.
	 *
	 */
  protected WbemPanel getChoicePanel()
  {
    // getPreferredSize reads schedulePanelHeight each time the layout asks. This method sets it to
    // 152 before returning, so the panel asks for the height of its eight rows.
    WbemPanel cPanel = new WbemPanel()
    {

      public Dimension getPreferredSize()
      {
        return new Dimension(525,schedulePanelHeight);
      }
    };

    // With the null layout each widget needs explicit bounds, so the setBounds calls below decide
    // everything that is visible.
    cPanel.setLayout(null);

      // Radio Button Listener
    JRChoiceListener jHandle = new JRChoiceListener();
    JRRunListener jHandle2 = new JRRunListener();
    // yPos is the vertical position. Each row advances it by PREFERRED_PROMPT_HEIGHT.
    int yPos=0;

    // Row trace with a 19-pixel step: the query label sits at y=0, Add at 19 and Remove at 38. One
    // row is skipped, then the task label and run-on-startup share y=76, Now is at 95, periodic at
    // 114 and run-once at 133, which leaves yPos at 152.
    JLabel chLabel = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_QUERY,language));
    chLabel.setBounds(12, yPos, 300, PREFERRED_PROMPT_HEIGHT);
	yPos+=PREFERRED_PROMPT_HEIGHT;


    ChoicePanel_jrAdd = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_QUERY_CRITERIA,language));
    ChoicePanel_jrAdd.setActionCommand(CMD_ADD);
    ChoicePanel_jrAdd.addActionListener(jHandle);
    ChoicePanel_jrAdd.setBounds(22, yPos, 550, PREFERRED_PROMPT_HEIGHT);
    yPos+=PREFERRED_PROMPT_HEIGHT;

    ChoicePanel_jrRemove = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_QUERY_NOCRITERIA,language));
    ChoicePanel_jrRemove.setActionCommand(CMD_REMOVE);
    ChoicePanel_jrRemove.addActionListener(jHandle);
    ChoicePanel_jrRemove.setBounds(22, yPos, 550, PREFERRED_PROMPT_HEIGHT);
    yPos+=PREFERRED_PROMPT_HEIGHT;

	// Adds an empty row between the criteria group and the task group.
	yPos+=PREFERRED_PROMPT_HEIGHT;

    JLabel chLabel2 = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_TASK,language));
    chLabel2.setBounds(12, yPos, 200, PREFERRED_PROMPT_HEIGHT);

    // Placed at x=201 on the same row as the task label rather than on a row of its own.
    ChoicePanel_runOnStartup = new JCheckBox(msgScheduler.getString(msgScheduler.SCHEDULER_RUN_AT_START,language));
    ChoicePanel_runOnStartup.setBounds(201, yPos, 400, PREFERRED_PROMPT_HEIGHT);
	yPos+=PREFERRED_PROMPT_HEIGHT;


    ChoicePanel_jrNow = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_NOW,language));
    ChoicePanel_jrNow.setActionCommand(CMD_NOW);
    ChoicePanel_jrNow.addActionListener(jHandle2);
    ChoicePanel_jrNow.setBounds(22, yPos, 156, PREFERRED_PROMPT_HEIGHT);
	yPos+=PREFERRED_PROMPT_HEIGHT;


    RunPanel_jrRC = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_PERIODIC,language));
    RunPanel_jrRC.setActionCommand(CMD_RC);
    RunPanel_jrRC.addActionListener(jHandle2);
    RunPanel_jrRC.setBounds(22, yPos, 156, PREFERRED_PROMPT_HEIGHT);
    yPos+=PREFERRED_PROMPT_HEIGHT;

    RunPanel_jrRO = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_ONCE,language));
    RunPanel_jrRO.setActionCommand(CMD_RO);
    RunPanel_jrRO.addActionListener(jHandle2);
    RunPanel_jrRO.setBounds(22, yPos, 156, PREFERRED_PROMPT_HEIGHT);
	yPos+=PREFERRED_PROMPT_HEIGHT;

	schedulePanelHeight=yPos;
    cPanel.add(chLabel);
    cPanel.add(ChoicePanel_jrAdd);
    cPanel.add(ChoicePanel_jrRemove);

    cPanel.add(chLabel2);
    cPanel.add(ChoicePanel_jrNow);
    cPanel.add(RunPanel_jrRC);
    cPanel.add(RunPanel_jrRO);
    cPanel.add(ChoicePanel_runOnStartup);

    // All the top radio buttons share one group, so choosing any of them clears the others, across
    // both the criteria and the task rows.
    ChoicePanel_cg = new ButtonGroup();
    ChoicePanel_cg.add(ChoicePanel_jrAdd);
    ChoicePanel_cg.add(ChoicePanel_jrRemove);

    ChoicePanel_cg.add(ChoicePanel_jrNow);
    ChoicePanel_cg.add(ChoicePanel_jrSchedule);
    ChoicePanel_cg.add(RunPanel_jrRC);
    ChoicePanel_cg.add(RunPanel_jrRO);
    // Run-now starts selected, and selectIndicator is set to match.
    ButtonModel tb = ChoicePanel_jrNow.getModel();

    ChoicePanel_cg.setSelected(tb, true);

    selectIndicator = ScheduleModel.EXECUTE_RUNNOW;

    return cPanel;
  } // End: protected WbemPanel getChoicePanel()


	/**
	 * Sets the values for the Schedule Panels.
	 *
	 */
  protected void setChoicePanelState(int iValue)
  {
    // Maps an EXECUTE_ code to its button. For a scheduled mode, recurringIndicator picks periodic
    // or run-once. An unknown code leaves the current selection unchanged.
    ButtonModel tb = null;
    switch (iValue) {
      case ScheduleModel.EXECUTE_ADD:
            tb = ChoicePanel_jrAdd.getModel();
            break;
      case ScheduleModel.EXECUTE_REMOVE:
            tb = ChoicePanel_jrRemove.getModel();
            break;
      case ScheduleModel.EXECUTE_RUNNOW:
            tb = ChoicePanel_jrNow.getModel();
            break;
      case ScheduleModel.EXECUTE_SCHEDULE:
            if (recurringIndicator)
                tb = RunPanel_jrRC.getModel();
            else
                tb = RunPanel_jrRO.getModel();
            break;
    } // End: switch (iValue)
    if (tb != null) {
      ChoicePanel_cg.setSelected(tb, true);
    }
  } // End: protected void setChoicePanelState(int iValue)

	/**
	 * Gets the main panel which will contain the panels.
	 *
	 */
  protected WbemPanel getSchedulePanel() {
    // The frequency buttons and option cards sit at the top, and the time-filter section fills the
    // center.
    WbemPanel sPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(570, 276);
      }
    };
      sPanel.setLayout(new BorderLayout());
      sPanel.add(centerSchedulePanel = getOWPanel(), BorderLayout.NORTH);
      sPanel.add(filterPanel = getFilterPanel(), BorderLayout.CENTER);

    return sPanel;
  } // End: protected WbemPanel getSchedulePanel()


	/**
	 * The upper left panel for Schedule Settings.
	 *
	 */
  protected WbemPanel getOWPanel() {
    WbemPanel owPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(565, 132);
      }
    };

    // The frequency button panel is added first, then the card panel.
    owPanel.setLayout(new CLayout(false, 5));
    owPanel.add(FrequencyPanel = getOccurredPanel());
    owPanel.add(flipPanel = getFlipPanel());
    return owPanel;
  } // End: protected WbemPanel getOWPanel()


	/**
	 * The left panel for Occurred Radio Buttons.
	 *
	 */
  protected WbemPanel getOccurredPanel() {
    // Titled frequency box with absolute layout. The button rows are 20 pixels apart starting at
    // y=16, and each is 28 pixels high, so neighbouring rows overlap by 8 pixels. All five buttons
    // share one JRListener and one ButtonGroup.
    WbemPanel occurredPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(120, 132);
      }
    };
    occurredPanel.setLayout(null);
    occurredPanel.setBorder(new TitledBorder(
    BorderFactory.createEtchedBorder(),msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_FREQUENCY,language)));
    JRListener jHandle = new JRListener();

    int defTextHeight=28;

    OccurredPanel_jrMinutes = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MINUTES,language));
    OccurredPanel_jrMinutes.setActionCommand(CMD_MINUTES);
    OccurredPanel_jrMinutes.addActionListener(jHandle);
    OccurredPanel_jrMinutes.setBounds(12, 16, 100, defTextHeight);

    OccurredPanel_jrHourly = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_HOURLY,language));
    OccurredPanel_jrHourly.setActionCommand(CMD_HOURLY);
    OccurredPanel_jrHourly.addActionListener(jHandle);
    OccurredPanel_jrHourly.setBounds(12, 36, 100, defTextHeight);

    OccurredPanel_jrDaily = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_DAILY,language));
    OccurredPanel_jrDaily.setActionCommand(CMD_DAILY);
    OccurredPanel_jrDaily.addActionListener(jHandle);
    OccurredPanel_jrDaily.setBounds(12, 56, 100, defTextHeight);

    OccurredPanel_jrWeekly = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_WEEKLY,language));
    OccurredPanel_jrWeekly.setActionCommand(CMD_WEEKLY);
    OccurredPanel_jrWeekly.addActionListener(jHandle);
    OccurredPanel_jrWeekly.setBounds(12, 76, 100, defTextHeight);

    OccurredPanel_jrMonthly = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MONTHLY,language));
    OccurredPanel_jrMonthly.setActionCommand(CMD_MONTHLY);
    OccurredPanel_jrMonthly.addActionListener(jHandle);
    OccurredPanel_jrMonthly.setBounds(12, 96, 100, defTextHeight);

    occurredPanel.add(OccurredPanel_jrMinutes);
    occurredPanel.add(OccurredPanel_jrHourly);
    occurredPanel.add(OccurredPanel_jrDaily);
    occurredPanel.add(OccurredPanel_jrWeekly);
    occurredPanel.add(OccurredPanel_jrMonthly);

    occurredPanel_bg = new ButtonGroup();
    occurredPanel_bg.add(OccurredPanel_jrMinutes);
    occurredPanel_bg.add(OccurredPanel_jrHourly);
    occurredPanel_bg.add(OccurredPanel_jrDaily);
    occurredPanel_bg.add(OccurredPanel_jrWeekly);
    occurredPanel_bg.add(OccurredPanel_jrMonthly);
    return occurredPanel;
  } // End: protected WbemPanel getOccurredPanel()


	/**
	 * Sets state for Occurred Radio Buttons.
	 *
	 */
  protected void setOccurredPanelState(int iValue)
  {
    // INTERVAL_DAYS and INTERVAL_DAILY both select the Daily button. Any other unknown code
    // selects Weekly and also rewrites intervalPeriodIndicator, so the field can differ from the
    // argument afterwards.
    ButtonModel tb = null;
    switch (iValue) {
      case ScheduleModel.INTERVAL_MINUTES:
            tb = OccurredPanel_jrMinutes.getModel();
            break;
      case ScheduleModel.INTERVAL_HOURS:
            tb = OccurredPanel_jrHourly.getModel();
            break;
      case ScheduleModel.INTERVAL_DAYS:
            tb = OccurredPanel_jrDaily.getModel();
            break;
      case ScheduleModel.INTERVAL_DAILY:
            tb = OccurredPanel_jrDaily.getModel();
            break;
      case ScheduleModel.INTERVAL_WEEKLY:
            tb = OccurredPanel_jrWeekly.getModel();
            break;
      case ScheduleModel.INTERVAL_MONTHLY:
            tb = OccurredPanel_jrMonthly.getModel();
            break;
	default:
	    tb = OccurredPanel_jrWeekly.getModel();
	    intervalPeriodIndicator=ScheduleModel.INTERVAL_WEEKLY;
    } // End: switch (iValue)
    if (tb != null) {
      occurredPanel_bg.setSelected(tb, true);
    }
  } // End: protected void setOccurredPanelState(int iValue)


	/**
	 * Panel that contains the Occur set panels of the scheduler.
	 *
	 */
  protected WbemPanel getFlipPanel() {
    // Cards are keyed by the CMD_ strings. The build order matters: WEEKLY comes after DAILY and
    // MONTHLY, so occurredTimePanel ends as the weekly time row, and RUNONCE comes last, so
    // dfPanel_r1 ends as the run-once label.
    WbemPanel fPanel = new WbemPanel();
    fPanel.setLayout(flipCards = new CardLayout());
    fPanel.add(getOptionPanel(MINUTES) , CMD_MINUTES);
    fPanel.add(getOptionPanel(HOURLY) , CMD_HOURLY);
    fPanel.add(getOptionPanel(DAILY) , CMD_DAILY);
    fPanel.add(getOptionPanel(MONTHLY) , CMD_MONTHLY);
    fPanel.add(getOptionPanel(WEEKLY) , CMD_WEEKLY);
    fPanel.add(getOptionPanel(RUNONCE) , CMD_RUNONCE);

    return fPanel;
  } // End: protected WbemPanel getFlipPanel()




	/**
	 * Gets the operation panels at the upper portion of the Scheduler.
	 *
	 */
  protected WbemPanel getOptionPanel(int panelId) {
    // Wraps one card's content in a titled border. The daily, weekly and monthly cards also get a
    // time-of-day row in the center.
    WbemPanel opPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(465, 132);
      }
    };
    WbemPanel tPanel = null;
    String ts = new String("");
    opPanel.setLayout(new BorderLayout());
    switch (panelId) {
        case MINUTES:
            tPanel = getMinutesPanel();
            ts = msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MINUTES,language);
            break;
      case HOURLY:
            tPanel = getHourlyPanel();
            ts = msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_HOURLY,language);
            break;
      case DAILY:
            tPanel = getDailyPanel();
            ts = msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_DAILY,language);
            break;
      case WEEKLY:
            tPanel = getWeeklyPanel();
            ts = msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_WEEKLY,language);
            break;
      case MONTHLY:
            tPanel = getMonthlyPanel();
            ts = msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MONTHLY,language);
            break;
      case RUNONCE:
            tPanel = getRunOncePanel();
            ts = msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_STARTTIME,language);
            break;
    } // End: switch (panelId)
    opPanel.setBorder(new TitledBorder(
    BorderFactory.
        createEtchedBorder(), ts));
    if (tPanel != null)  {
      opPanel.add(tPanel, BorderLayout.NORTH);
      // Minutes, hourly and run-once cards get no time-of-day row.
      if((panelId!=MINUTES)&&(panelId!=HOURLY)&&(panelId!=RUNONCE))
      {
        occurredTimePanel = getDFPanel(panelId);
       opPanel.add(occurredTimePanel,
           BorderLayout.CENTER);
      }
    }
    return opPanel;
  } // End: protected WbemPanel getOptionPanel(int panelId)


	/**
	 * Gets the Minutes panel for the Minutes Radio button.
	 *
	 */
  protected WbemPanel getMinutesPanel() {
    // Minutes card: the "every" label, a count field of up to 3 digits, and the minutes label.
    WbemPanel minutesPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(393, 30);
      }
    };
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    minutesPanel.setLayout(lo);
    minutesPanel.add(MinutesPanel_every = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_EVERY,language)));
    minutesPanel.add(MinutesPanel_count = getSTextField(3));
    minutesPanel.add(MinutesPanel_m = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MINUTES1,language)));
    return minutesPanel;
  } // End: protected WbemPanel getMinutesPanel()


	/**
	 * Sets the state for the Minutes Panel.
	 *
	 */
  protected void setMinutesPanelState(int iValue) {
    // A zero or negative count is shown as 1, so 0 and -5 both display "1".
    if (iValue <= 0)
      iValue = 1;
    Integer ti = new Integer(iValue);
    MinutesPanel_count.setText(ti.toString());
  } // End: protected void setMinutesPanelState(int iValue)


	/**
	 * Gets the Hourly state for the Hourly Panel.
	 *
	 */
protected WbemPanel getHourlyPanel() {
    // Hourly card, laid out like the minutes card but with a 2-digit count field.
    WbemPanel hourlyPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(393, 30);
      }
    };
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    hourlyPanel.setLayout(lo);
    hourlyPanel.add(HourlyPanel_every = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_EVERY,language)));
    hourlyPanel.add(HourlyPanel_count = getSTextField(2));
    hourlyPanel.add(HourlyPanel_h = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_HOURS,language)));
    return hourlyPanel;
  } // End: protected WbemPanel getHourlyPanel()


  		/**
		 * Sets the state for the Hours Panel.
		 *
		 */
	protected void setHourlyPanelState(int iValue){
    // Same clamp as the minutes card: any value of 0 or less becomes 1.
    if (iValue <= 0)
      iValue = 1;
    Integer ti = new Integer(iValue);
    HourlyPanel_count.setText(ti.toString());
    }


	/**
	 * Gets the Daily for the Daily Panel
	 *
	 */
  protected WbemPanel getDailyPanel() {
    // Daily card with a 2-digit count. getDFPanel adds its time row separately.
    WbemPanel dailyPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(393, 30);
      }
    };
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    dailyPanel.setLayout(lo);
    dailyPanel.add(DailyPanel_every = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_EVERY,language)));
    dailyPanel.add(DailyPanel_count = getSTextField(2));
    dailyPanel.add(DailyPanel_d = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_DAYS,language)));
    return dailyPanel;
  } // End: protected WbemPanel getDailyPanel()


	/**
	 * Sets the Daily state for the Daily Panel
	 *
	 */
protected void setDailyPanelState(int iValue) {
    // Same clamp: any value of 0 or less is shown as 1.
    if (iValue <= 0)
      iValue = 1;
    Integer ti = new Integer(iValue);
    DailyPanel_count.setText(ti.toString());
  } // End: protected void setDailyPanelState(int iValue)


	/**
	 * Gets the Weekly Panel
	 *
	 */
  protected WbemPanel getWeeklyPanel() {
    // Two grid rows: the week count on top and the weekday buttons below, listed from Sunday.
    WbemPanel weeklyPanel = new WbemPanel();
    weeklyPanel.setLayout(new GridLayout(2, 1));
    WbemPanel weekCount = new WbemPanel();
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    weekCount.setLayout(lo);
    weekCount.add(WeeklyPanel_every = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_EVERY,language)));
    weekCount.add(WeeklyPanel_count = getSTextField(2));
    weekCount.add(WeeklyPanel_w = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_WEEKS,language)));
    weeklyPanel.add(weekCount);
    WbemPanel weekday = new WbemPanel();
    weekday.setLayout(new FlowLayout(FlowLayout.LEFT));
    WKListener jHandle = new WKListener();

    WeeklyPanel_ckMon = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MON,language));
    WeeklyPanel_ckMon.setActionCommand(CMD_MON);
    WeeklyPanel_ckMon.addActionListener(jHandle);
    WeeklyPanel_ckTue = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_TUE,language));
    WeeklyPanel_ckTue.setActionCommand(CMD_TUE);
    WeeklyPanel_ckTue.addActionListener(jHandle);
    WeeklyPanel_ckWed = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_WED,language));
    WeeklyPanel_ckWed.setActionCommand(CMD_WED);
    WeeklyPanel_ckWed.addActionListener(jHandle);
    WeeklyPanel_ckThur = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_THU,language));
    WeeklyPanel_ckThur.setActionCommand(CMD_THUR);
    WeeklyPanel_ckThur.addActionListener(jHandle);
    WeeklyPanel_ckFri = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_FRI,language));
    WeeklyPanel_ckFri.setActionCommand(CMD_FRI);
    WeeklyPanel_ckFri.addActionListener(jHandle);
    WeeklyPanel_ckSat = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_SAT,language));
    WeeklyPanel_ckSat.setActionCommand(CMD_SAT);
    WeeklyPanel_ckSat.addActionListener(jHandle);
    WeeklyPanel_ckSun = new JRadioButton(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_SUN,language));
    WeeklyPanel_ckSun.setActionCommand(CMD_SUN);
    WeeklyPanel_ckSun.addActionListener(jHandle);

    weekday.add(WeeklyPanel_ckSun);
    weekday.add(WeeklyPanel_ckMon);
    weekday.add(WeeklyPanel_ckTue);
    weekday.add(WeeklyPanel_ckWed);
    weekday.add(WeeklyPanel_ckThur);
    weekday.add(WeeklyPanel_ckFri);
    weekday.add(WeeklyPanel_ckSat);
    weeklyPanel.add(weekday);

    // One ButtonGroup allows a single weekday. Monday is preselected to match weekIndicator's
    // default.
    WeeklyPanel_cg = new ButtonGroup();
    WeeklyPanel_cg.add(WeeklyPanel_ckSun);
    WeeklyPanel_cg.add(WeeklyPanel_ckMon);
    WeeklyPanel_cg.add(WeeklyPanel_ckTue);
    WeeklyPanel_cg.add(WeeklyPanel_ckWed);
    WeeklyPanel_cg.add(WeeklyPanel_ckThur);
    WeeklyPanel_cg.add(WeeklyPanel_ckFri);
    WeeklyPanel_cg.add(WeeklyPanel_ckSat);

    ButtonModel tb = WeeklyPanel_ckMon.getModel();
    WeeklyPanel_cg.setSelected(tb, true);

    return weeklyPanel;
  } // End: protected WbemPanel getWeeklyPanel()


	/**
	 * Sets the weekly state for the Weekly Panel.
	 *
	 */
  protected void setWeeklyPanelState(int iValue, int eDate) {
    // Clamps the count to at least 1 and selects the button for the Calendar day constant. An
    // unknown day selects Monday on screen but leaves weekIndicator unchanged.
    if (iValue <= 0)
      iValue = 1;
    Integer ti = new Integer(iValue);
    WeeklyPanel_count.setText(ti.toString());
    ButtonModel tb = null;
    switch (eDate) {
      case Calendar.SUNDAY:
          tb = WeeklyPanel_ckSun.getModel();
          break;
      case Calendar.MONDAY:
          tb = WeeklyPanel_ckMon.getModel();
          break;
      case Calendar.TUESDAY:
          tb = WeeklyPanel_ckTue.getModel();
          break;
      case Calendar.WEDNESDAY:
          tb = WeeklyPanel_ckWed.getModel();
          break;
      case Calendar.THURSDAY:
          tb = WeeklyPanel_ckThur.getModel();
          break;
      case Calendar.FRIDAY:
          tb = WeeklyPanel_ckFri.getModel();
          break;
      case Calendar.SATURDAY:
          tb = WeeklyPanel_ckSat.getModel();
          break;
	default:
	  tb = WeeklyPanel_ckMon.getModel();
       }
    WeeklyPanel_cg.setSelected(tb, true);
  } // End: protected void setWeeklyPanelState(int iValue)


	/**
	 * Gets the monthly state for the Monthly Panel
	 *
	 */
  protected WbemPanel getMonthlyPanel() {
    // Monthly card: a month-count field, then a day-of-month CtrlField that starts at "01".
    WbemPanel monthlyPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(393, 30);
      }
    };
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    monthlyPanel.setLayout(lo);
    monthlyPanel.add(MonthlyPanel_every = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_EVERY,language)));
    monthlyPanel.add(MonthlyPanel_mCount = getSTextField(2));
    monthlyPanel.add(MonthlyPanel_m = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MONTHON,language)));
    MonthlyPanel_dCount = new CtrlField("01", 3);
    monthlyPanel.add(MonthlyPanel_dCount);
    monthlyPanel.add(MonthlyPanel_d = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_DAY1,language)));
    return monthlyPanel;
  } // End: protected WbemPanel getMonthlyPanel()


	/**
	 * Sets the monthly state for the Monthly Panel
	 *
	 */
  protected void setMonthlyPanellState(int iValue, int eDate) {
    // Both values are clamped to at least 1, and the day is padded to two digits. For example, 7
    // becomes "07", 15 stays "15", and 0 becomes "01".
    if (iValue <= 0)
      iValue = 1;
    Integer ti = new Integer(iValue);
    MonthlyPanel_mCount.setText(ti.toString());
    if (eDate <= 0)
      eDate = 1;
    Integer di = new Integer(eDate);
    String ds1 = di.toString(), ds2 = null;
    if(ds1.length() == 1)
    {
        String ds3 = new String("0");
        ds2 = ds3.concat(ds1);
        MonthlyPanel_dCount.setText(ds2);
    }
    else
    {
        MonthlyPanel_dCount.setText(ds1);
    }
  } // End: protected void setMonthlyPanellState(int iValue, int eDate)


	/**
	 * Gets the RunOnce Panel
	 *
	 */
  protected WbemPanel getRunOncePanel() {
    // Run-once card: the occurs label and the long date-time field.
    WbemPanel RunOncePanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(393, 30);
      }
    };
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    RunOncePanel.setLayout(lo);
    RunOncePanel.add(dfPanel_r1 = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_OCCURS,language)));
    dfPanel_t1 = getDTField();
    RunOncePanel.add(dfPanel_t1);
    return RunOncePanel;
  } // End: protected WbemPanel getRunOncePanel()


	/**
	 * Gets the prompt date field for scheduling for the Daily, Weekly and Monthly panels
	 *
	 */
protected WbemPanel getDFPanel(int panelId) {
    // Builds the time-of-day row for one card. panelId decides which _short field is created and
    // kept, and any unlisted id falls back to the weekly field.
    WbemPanel dfPanel = new WbemPanel() {
      public Dimension getPreferredSize() {
        return new Dimension(518, 50);
      }
    };
    FlowLayout lo = new FlowLayout();
    lo.setAlignment(FlowLayout.LEFT);
    dfPanel.setLayout(lo);
    dfPanel.add(dfPanel_r1 = getSLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_OCCURS1,language)));
    switch (panelId)
    {
         case DAILY:
                Daily_dfPanel_t1_short = getDTFieldShort();
                dfPanel.add(Daily_dfPanel_t1_short);
                break;
        case WEEKLY:
                Weekly_dfPanel_t1_short = getDTFieldShort();
                dfPanel.add(Weekly_dfPanel_t1_short);
                break;
	case MONTHLY:
                Monthly_dfPanel_t1_short = getDTFieldShort();
                dfPanel.add(Monthly_dfPanel_t1_short);
                break;
	case RUNONCE: //runonce - unused

		 break;
	default:
                Weekly_dfPanel_t1_short = getDTFieldShort();
                dfPanel.add(Weekly_dfPanel_t1_short);

    }
    return dfPanel;
  } // End: protected WbemPanel getDFPanel(int panelId)


	/**
	 * Gets a Label object
	 *
	 */
    protected JLabel getSLabel(String text) {
    // Labels start black, and selectSchedulePortion switches them between black and gray.
    JLabel jl = new JLabel(text);
    jl.setForeground(Color.black);
    return jl;
  } // End: protected JLabel getSLabel(String text)


	/**
	 * Gets a TextField object
	 *
	 */
protected NumField getSTextField(int num) {
    // Numeric field starting at "1". num caps the number of characters, so the minutes count holds
    // up to 999 and the others up to 99.
    NumField jt = new NumField("1");
		jt.setMaxLength(num);
    return jt;
  } // End: protected NumField getSTextField(int num)


	/**
	 * Gets the long date time field
	 *
	 */
  public JTextField getDTField() {
    // Pre-fills the run-once field with the adjusted current time plus five minutes. For example,
    // an adjusted now of 10:58 AM shows as 11:03 AM followed by today's date.
    Date currentDate = new Date();

    BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
    try { bd.translate(currentDate); } catch (Exception ex) { currentDate = new Date(); }
    //Add 5 minutes
    long upTime = currentDate.getTime() + (5*60000);
    // 5 * 60000 ms is 300000 ms, which is five minutes.
    currentDate.setTime(upTime);

    TimeZone tz = TimeZone.getDefault();

    // The formatter is given the default zone unless that zone's ID equals "???", ignoring case.
    if(!tz.getID().equalsIgnoreCase("???"))
    {
        dtFormatLong.setTimeZone(tz);
    }

    String d = dtFormatLong.format(currentDate);
    return new CtrlField(d, 4);
  } // End: public JTextField getDTField()


	/**
	 * Gets a short date time field for a short date field object (used by the Daily, Weekly and Monthly panels)
	 *
	 */
  public JTextField getDTFieldShort() {
    // Same as getDTField, but only the hh:mm a part is shown, for the daily, weekly and monthly
    // time rows.
    Date currentDate = new Date();

    BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
    try { bd.translate(currentDate); } catch (Exception ex) { currentDate = new Date(); }
    //Add 5 minutes
    long upTime = currentDate.getTime() + (5*60000);
    // Five minutes, 300000 ms, are added before formatting.
    currentDate.setTime(upTime);

    TimeZone tz = TimeZone.getDefault();

    if(!tz.getID().equalsIgnoreCase("???"))
    {
            dtFormatShort.setTimeZone(tz);
    }

    String d = dtFormatShort.format(currentDate);

    return new CtrlField(d, 5);
  } // End: public JTextField getDTFieldShort()


	/**
	 * Sets the state of the DateTimeFormat Long field. This is the text field that is used to enter date/time info for the single run scheduling.
	 *
	 */
  public void setDTFieldState(Date dDate) {
    // A null date shows the adjusted current time without the five-minute offset. A given date is
    // formatted as it is, in whatever zone dtFormatLong last received.
    Date currentDate = dDate;
    if (dDate == null)    {
      currentDate = new Date();
        BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
        try { bd.translate(currentDate); } catch (Exception ex) { currentDate = new Date();  }
    }
    String d = dtFormatLong.format(currentDate);
    dfPanel_t1.setText(d);
  } // End: public void setDTFieldState(Date dDate)


	/**
	 * Sets the state of the DateTimeFormat Short field. This is the text field that is used to enter date/time info for the daily, weekly and monthly scheduling.
	 *
	 */
  public void setDTShortFieldState(Date dDate) {
    // A null date falls back to the adjusted current time, then the text goes to the field chosen
    // by the switch below.
    Date currentDate = dDate;
    if (dDate == null)    {
      currentDate = new Date();
        BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
        try { bd.translate(currentDate); } catch (Exception ex) { currentDate = new Date();  }
    }
    String d = dtFormatShort.format(currentDate);
    // Unlike getDFPanel, this switch uses interval codes: 3 daily, 4 shown as daily, 5 weekly,
    // 6 monthly. Any other code writes the weekly field.
    switch (intervalPeriodIndicator) {
      case ScheduleModel.INTERVAL_DAYS:
            // For INTERVAL_DAYS the daily time field is greyed while the filter is checked and
            // re-enabled otherwise. With no break, control then continues into the INTERVAL_DAILY
            // case and writes the text.
            if(filterPanel_checkbox.isSelected())
            {
                Daily_dfPanel_t1_short.setEnabled(false);
                Daily_dfPanel_t1_short.setForeground(Color.gray);
            }
            else
            {
                Daily_dfPanel_t1_short.setEnabled(true);
                Daily_dfPanel_t1_short.setForeground(Color.black);
            }
      case ScheduleModel.INTERVAL_DAILY:
            Daily_dfPanel_t1_short.setText(d);
      break;
      case ScheduleModel.INTERVAL_WEEKLY:
            Weekly_dfPanel_t1_short.setText(d);
            break;
      case ScheduleModel.INTERVAL_MONTHLY:
            Monthly_dfPanel_t1_short.setText(d);
            break;
	default:
            Weekly_dfPanel_t1_short.setText(d);

    }
  } // End: public void setDTShortFieldState(Date dDate)


	/**
	 * Returns the operation mode, eg: add, remove, run now or scheduled.
	 *
	 */
  protected int getOperationMode() {
    // Returns the EXECUTE_ code last set by a listener or by setScheduleModel.
    return selectIndicator;
  } // End: protected int getOperationMode()


	/**
	 * Gets the execution time for the scheduler . It checks for the RunOnce option chosen for the Execution Time field to use the long 0r short date field.
	 *
	 */
  protected Date getExecutionTime() {
    Date tempDate;
    // Periodic runs read the short field for the current card, and run-once reads the long field.
    // Any exception from the long parse, including the round-trip mismatch, is rethrown as
    // NumberFormatException. A null from longExecutionTime is returned as it is.
    if(recurringIndicator)
    {
        tempDate = shortExecutionTime();
    }
    else
    {
	try
	{
	    tempDate = longExecutionTime();
	}
	catch(Exception ex)
	{
	    throw new NumberFormatException();
	}
    }

    return tempDate;
  } // End: protected Date getExecutionTime()


	/**
	 * Gets the long execution time for the scheduler.  This is the time used by the Runonce function for scheduling.
	 *
	 */
  private Date longExecutionTime() {
    // The ParsePosition form of parse returns null instead of throwing when the text does not
    // parse. The round-trip check rejects text that lenient parsing would accept but normalise:
    // "11:3 AM, ..." formats back as "11:03 AM, ..." and throws, and trailing text that parse
    // ignores also fails the comparison. The comparison ignores case, so "pm" matches "PM".
    String dt = dfPanel_t1.getText();

    TimeZone tz = TimeZone.getDefault();
    if(!tz.getID().equalsIgnoreCase("???"))
    {
        dtFormatLong.setTimeZone(tz);
    }
    dtFormatLong.setLenient(true);

    Date userDate=null;
    try	{userDate = dtFormatLong.parse(dt, new ParsePosition(0));}
    catch (NullPointerException e){;}

    if ( userDate != null)   {
      userDate.setTime(userDate.getTime());
      String dtNew = dtFormatLong.format(userDate);
      if(!dtNew.equalsIgnoreCase(dt)) throw new NumberFormatException();
    }

    return userDate;
  } // End: private Date longExecutionTime()


	/**
	 * Gets the short execution time for the scheduler. This is the time used by the Daily, Weekly and Monthly functions for scheduling.
	 *
	 */
  private Date shortExecutionTime() {
	// Formats the current moment with the long pattern and keeps the part from the comma onward,
	// for example ", MM/dd/yyyy" filled with today's date, to supply the date for the time-of-day
	// text.
	Date currentDate = new Date();
    String d = dtFormatLong.format(currentDate);
    String dy = d.substring(d.indexOf(','));

    String dt, realDT;
    switch(intervalPeriodIndicator)
    {
	case ScheduleModel.INTERVAL_DAILY:
	case ScheduleModel.INTERVAL_DAYS:
		dt = Daily_dfPanel_t1_short.getText();
		break;
	case ScheduleModel.INTERVAL_WEEKLY:
                dt = Weekly_dfPanel_t1_short.getText();
                break;
         case ScheduleModel.INTERVAL_MONTHLY:
                dt = Monthly_dfPanel_t1_short.getText();
                break;
		default:
		dt = Weekly_dfPanel_t1_short.getText();
    }

    // For example, a weekly field of "09:30 PM" becomes "09:30 PM" plus today's ", MM/dd/yyyy"
    // part, which the long format can parse.
    realDT=dt.concat(dy);

    Calendar cal = Calendar.getInstance();
    TimeZone tz = TimeZone.getDefault();
    if(!tz.getID().equalsIgnoreCase("???"))
    {
        dtFormatLong.setTimeZone(tz);
            cal.setTimeZone(tz);
    }
    dtFormatLong.setLenient(true);

    Date userDate=null;
    try	{userDate = dtFormatLong.parse(realDT, new ParsePosition(0));}
    catch (NullPointerException e){;}

    // Unparseable time text leaves userDate null. An error dialog is shown and
    // NumberFormatException is thrown, so getScheduleModel returns no model.
    if ( userDate == null)
    {
        System.out.println("Invalid date field");
        JOptionPane.showConfirmDialog(this, msgScheduler.getString(msgScheduler.SCHEDULER_DATE_INVALID,language), msgScheduler.getString(msgScheduler.SCHEDULER_ERROR,language),
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.ERROR_MESSAGE);
        throw new NumberFormatException();
    }
    else
    {
        // The get call makes the calendar compute its fields from the parsed time before the set
        // calls below change any of them.
        cal.setTime(userDate);
        cal.get(Calendar.HOUR_OF_DAY);
	if(intervalPeriodIndicator==ScheduleModel.INTERVAL_WEEKLY)
	  {
	     // For weekly, the date moves to the chosen weekday. Clearing DAY_OF_MONTH lets the
	     // calendar resolve the day from the week fields, within the week of the parsed date,
	     // which may be earlier than today.
	     cal.set(Calendar.DAY_OF_WEEK, weekIndicator);
	     cal.clear(Calendar.DAY_OF_MONTH);
	  }
	if(intervalPeriodIndicator==ScheduleModel.INTERVAL_MONTHLY)
	{
	  // For monthly, the day comes from the day field. The calendar is lenient by default, so 31
	  // in a 30-day month rolls into the next month's first day. A zero or non-numeric day throws
	  // from getCountFromText.
	  int dom = getCountFromText(MonthlyPanel_dCount.getText());
	  cal.set(Calendar.DAY_OF_MONTH, dom);
	}
        userDate = cal.getTime();
     }
    return userDate;
  } // End: private Date shortExecutionTime()



	/**
	 * Gets the int count value contained withinthe text fields.
	 *
	 */
   protected int getCountFromText(String s) {
    // Null text returns 0. Otherwise the text must parse as an int and must not be zero. For
    // example, "abc" and "0" throw, "007" returns 7 and "-3" returns -3.
    int count = 0;
    if (s != null) {

      try
      {
		count = Integer.parseInt(s);
	  }
      catch(Exception ex)
	  {
		throw new NumberFormatException();
	  }
      if (count == 0)
      {
		throw new NumberFormatException();
      }
    }
    return count;
   } // End:  protected int getCountFromText(String s)


	/**
	 * Gets the optional date/time range panel for filtering the scheduler activities.
	 *
	 */
  protected WbemPanel getFilterPanel()
  {
    // Absolute layout: the filter checkbox occupies a 24-pixel row at the top, and the time filter
    // panel starts at y=23 below it.
    WbemPanel filterPanel = new WbemPanel()
    {

      public Dimension getPreferredSize()
      {
        return new Dimension(565, 150);
      }
    };
    filterPanel.setLayout(null);

    filterPanel_checkbox = new JCheckBox();
    filterPanel_checkbox.setLabel(msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_SELECTED_TIME,language));
    filterPanel_checkbox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        filterPanel_checkbox_actionPerformed(e);
      }
    });
    filterPanel_checkbox.setSelected(false);
    filterPanel_checkbox.setBounds(0, 0, 565, 24);


	// The time filter panel gets this panel's language for its own labels.
	filterPanel_TimeFilter=new JTimeFilterPanel(language);
	filterPanel_TimeFilter.setBounds(0,23,590,143);


    filterPanel.add(filterPanel_checkbox);
    filterPanel.add(filterPanel_TimeFilter);

    return filterPanel;
  } // End: protected WbemPanel getFilterPanel()


	/**
	 * Listens for the filter check events.
	 *
	 */
  void filterPanel_checkbox_actionPerformed(ActionEvent e)
  {
    // Checking the box greys dfPanel_r1 (the run-once label, given the build order) and the daily
    // time field, and enables the time filter panel. Unchecking reverses all three.
    if(filterPanel_checkbox.isSelected())
    {
      dfPanel_r1.setEnabled(false);
      dfPanel_r1.setForeground(Color.gray);
      Daily_dfPanel_t1_short.setEnabled(false);
      Daily_dfPanel_t1_short.setForeground(Color.gray);
      selectSchedulePortion(filterPanel_TimeFilter, true);
    }
    else
    {
      dfPanel_r1.setEnabled(true);
      dfPanel_r1.setForeground(Color.black);
      Daily_dfPanel_t1_short.setEnabled(true);
      Daily_dfPanel_t1_short.setForeground(Color.black);
      selectSchedulePortion(filterPanel_TimeFilter, false);
    }
  } // End: void filterPanel_checkbox_actionPerformed(ActionEvent e)


	/**
	 * Selects and configures the panels needed to be in a visible state.
	 *
	 */
  private void selectSchedulePortion(Container wp, boolean sel)
  {
      // Enables or disables wp, then recurses into its children. Every Swing component is a
      // Container, so the recursion reaches buttons and text fields as well as panels. JLabels are
      // also recoloured black or gray to show the state. A null argument is ignored.
      if(wp==null)
	return;

      JLabel tl=null;
      String tx=null;

      Component[] comps = wp.getComponents();

      wp.setEnabled(sel);
      for (int i = 0; i < comps.length; i++)
      {
		if (comps[i] instanceof Container)
		{
			if(comps[i] instanceof JLabel)
			{
				tl = (JLabel)comps[i];
				tx = tl.getText();
				if(sel)
				tl.setForeground(Color.black);
				else
				tl.setForeground(Color.gray);
				tl.setText(tx);
			}

                   	selectSchedulePortion((Container)comps[i], sel);
		}
      }

  } // End: private void selectSchedulePortion(Container wp, boolean sel)


	/**
	 * Listens for radio button events
	 *
	 *
	 */
    class JRListener implements ActionListener
    {
        /**
         * Brings the card named by the button's command to the front, then updates the interval
         * code and the filter section for that frequency.
         */
        public void actionPerformed(ActionEvent e)
        {
            flipCards.show(flipPanel, e.getActionCommand());
            if (e.getActionCommand().equals(CMD_NOW))
            {
                recurringIndicator=false;
                selectIndicator = ScheduleModel.EXECUTE_RUNNOW;
                selectSchedulePortion(FrequencyPanel, false);
                selectSchedulePortion(flipPanel, false);
                selectSchedulePortion(filterPanel, false);
            }
            else if(e.getActionCommand().equals(CMD_MINUTES))
            {
                // Minutes, hourly and daily store INTERVAL_MINUTES, INTERVAL_HOURS and
                // INTERVAL_DAYS, not INTERVAL_DAILY. They enable the filter checkbox and set the
                // time filter panel to its checked state.
                intervalPeriodIndicator = ScheduleModel.INTERVAL_MINUTES;
		filterPanel_checkbox.setEnabled(true);
		if(filterPanel_checkbox.isSelected() )
		{
			selectSchedulePortion(filterPanel_TimeFilter, true);
		}
		else
		{
			selectSchedulePortion(filterPanel_TimeFilter, false);
		}
            }
            else if(e.getActionCommand().equals(CMD_HOURLY))
            {
                intervalPeriodIndicator = ScheduleModel.INTERVAL_HOURS;
		filterPanel_checkbox.setEnabled(true);
		if(filterPanel_checkbox.isSelected() )
		{
			selectSchedulePortion(filterPanel_TimeFilter, true);
		}
		else
		{
			selectSchedulePortion(filterPanel_TimeFilter, false);
		}
            }
            else if(e.getActionCommand().equals(CMD_DAILY))
            {
                intervalPeriodIndicator = ScheduleModel.INTERVAL_DAYS;
		filterPanel_checkbox.setEnabled(true);
		if(filterPanel_checkbox.isSelected() )
		{
			selectSchedulePortion(filterPanel_TimeFilter, true);
		}
		else
		{
			selectSchedulePortion(filterPanel_TimeFilter, false);
		}
            }
            else if(e.getActionCommand().equals(CMD_WEEKLY))
            {
                // Weekly and monthly grey the whole filter section, checkbox included, because no
                // time filter applies to them.
                intervalPeriodIndicator = ScheduleModel.INTERVAL_WEEKLY;
		selectSchedulePortion(filterPanel, false);
            }
            else if(e.getActionCommand().equals(CMD_MONTHLY))
            {
                intervalPeriodIndicator = ScheduleModel.INTERVAL_MONTHLY;
		selectSchedulePortion(filterPanel, false);
            }

        }
    }


	/**
	 * Listens for radio button events on the top=side of the screen.
	 *
	 *
	 */
    class JRChoiceListener implements ActionListener
    {

        /**
         * Handles the Add and Remove buttons, plus any other command, which is treated as run-now.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals(CMD_ADD))
            {
                selectIndicator = ScheduleModel.EXECUTE_ADD;
                recurringIndicator=false;

                // Add greys the frequency buttons and cards, leaves the filter checkbox usable and
                // makes the time filter follow it, and disables run-on-startup.
                selectSchedulePortion(centerSchedulePanel, false);

                filterPanel_checkbox.setEnabled(true);
		if(filterPanel_checkbox.isSelected() )
		{
                	selectSchedulePortion(filterPanel_TimeFilter, true);
		}
		else
		{
                	selectSchedulePortion(filterPanel_TimeFilter, false);
		}

                ChoicePanel_runOnStartup.setEnabled(false);
            }
            else if (e.getActionCommand().equals(CMD_REMOVE))
            {
                selectIndicator = ScheduleModel.EXECUTE_REMOVE;
                recurringIndicator=false;
                // Remove does the same as Add but passes the checkbox state straight to
                // selectSchedulePortion.
                selectSchedulePortion(centerSchedulePanel, false);

                filterPanel_checkbox.setEnabled(true);

                selectSchedulePortion(filterPanel_TimeFilter, filterPanel_checkbox.isSelected());

                ChoicePanel_runOnStartup.setEnabled(false);
            }
            else
            {
                // Any other command resets to run-now and greys the whole schedule area.
                recurringIndicator=false;
                selectIndicator = ScheduleModel.EXECUTE_RUNNOW;
                selectSchedulePortion(entireSchedulePanel, false);
                ChoicePanel_runOnStartup.setEnabled(true);
            }
        }
    }


	/**
	 * Listens for Radio button events on the top-side of the screen.
	 *
	 *
	 */
    class JRRunListener implements ActionListener
    {
        /**
         * Handles the run-now, run-once and periodic buttons.
         */
        public void actionPerformed(ActionEvent e)
        {
          if (e.getActionCommand().equals(CMD_NOW))
          {
              recurringIndicator=false;
              selectIndicator = ScheduleModel.EXECUTE_RUNNOW;

              // Run-now greys the frequency buttons, the cards and the filter section, and keeps
              // run-on-startup available.
              selectSchedulePortion(FrequencyPanel, false);
              selectSchedulePortion(flipPanel, false);
              selectSchedulePortion(filterPanel, false);

              ChoicePanel_runOnStartup.setEnabled(true);

          }
          else if (e.getActionCommand().equals(CMD_RO))
          {
              // Run-once shows the start-time card and enables only the card area. The frequency
              // buttons and filter section stay grey.
              flipCards.show(flipPanel, CMD_RUNONCE);
              recurringIndicator=false;
              selectIndicator = ScheduleModel.EXECUTE_SCHEDULE;
              selectSchedulePortion(FrequencyPanel, false);
              selectSchedulePortion(flipPanel, true);
              selectSchedulePortion(filterPanel, false);

              ChoicePanel_runOnStartup.setEnabled(true);
          }
          else
          {
              // Periodic re-clicks the remembered frequency button. doClick fires JRListener,
              // which shows the card and applies that frequency's filter state. An unknown code
              // clicks Weekly, whose listener resets intervalPeriodIndicator.
              recurringIndicator=true;
              selectIndicator = ScheduleModel.EXECUTE_SCHEDULE;

              ChoicePanel_runOnStartup.setEnabled(true);
              switch (intervalPeriodIndicator)
              {
                case ScheduleModel.INTERVAL_MINUTES:
                  OccurredPanel_jrMinutes.doClick();
                  flipCards.show(flipPanel, CMD_MINUTES);
                  break;
                case ScheduleModel.INTERVAL_HOURS:
                  OccurredPanel_jrHourly.doClick();
                  flipCards.show(flipPanel, CMD_HOURLY);
                  break;
                case ScheduleModel.INTERVAL_DAYS:
                  OccurredPanel_jrDaily.doClick();
                  flipCards.show(flipPanel, CMD_DAILY);
                  break;
               case ScheduleModel.INTERVAL_WEEKLY:
                  OccurredPanel_jrWeekly.doClick();
                  flipCards.show(flipPanel, CMD_WEEKLY);
                  break;
                case ScheduleModel.INTERVAL_MONTHLY:
                  OccurredPanel_jrMonthly.doClick();
                  flipCards.show(flipPanel, CMD_MONTHLY);
                  break;
		default:
		  OccurredPanel_jrWeekly.doClick();
              }
              // Re-enables the frequency buttons and cards greyed by an earlier mode. The filter
              // section is then set for the frequency.
              selectSchedulePortion(centerSchedulePanel, true);
              selectSchedulePortion(flipPanel, true);
            if((intervalPeriodIndicator==ScheduleModel.INTERVAL_MINUTES)||(intervalPeriodIndicator==ScheduleModel.INTERVAL_HOURS)||(intervalPeriodIndicator==ScheduleModel.INTERVAL_DAYS))
            {
              filterPanel_checkbox.setEnabled(true);
              selectSchedulePortion(filterPanel_TimeFilter, filterPanel_checkbox.isSelected());
            }
            else
            {
                    selectSchedulePortion(filterPanel, false);
            }

          }
        }
    }


	/**
	 * Listens for the OK command events
	 *
	 *
	 */
    class CPListener implements ActionListener
    {
        /**
         * The returned model is discarded. The call updates sm and shows any validation dialog,
         * and its NumberFormatException is not caught here.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals(CMD_OK))
            {
                getScheduleModel();
            }
        }
    }


	/**
	 * Listens to the weekday event check boxes
	 *
	 *
	 */
    class WKListener implements ActionListener
    {
        /**
         * Stores the Calendar day constant for the clicked weekday. getScheduleModel and
         * shortExecutionTime read it for weekly schedules.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals(CMD_MON))
            {
                weekIndicator = Calendar.MONDAY;
            }
            else if (e.getActionCommand().equals(CMD_TUE))
            {
                weekIndicator = Calendar.TUESDAY;
            }
            else if (e.getActionCommand().equals(CMD_WED))
            {
                weekIndicator = Calendar.WEDNESDAY;
            }
            else if (e.getActionCommand().equals(CMD_THUR))
            {
                weekIndicator = Calendar.THURSDAY;
            }
            else if (e.getActionCommand().equals(CMD_FRI))
            {
                weekIndicator = Calendar.FRIDAY;
            }
            else if (e.getActionCommand().equals(CMD_SAT))
            {
                weekIndicator = Calendar.SATURDAY;
            }
            else if (e.getActionCommand().equals(CMD_SUN))
            {
                weekIndicator = Calendar.SUNDAY;
            }
        }

    }
}
