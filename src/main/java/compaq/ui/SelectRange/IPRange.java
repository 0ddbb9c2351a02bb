/*
 * Presents an IP range dialog built from octet fields and moves values between those fields and
 * IPData and SRModel objects. setSRModel loads a model's default IPData into the fields and its
 * entries into the list. getSRModel and getDMInstance read the fields back into new IPData
 * objects, chosen by mode. getSEPanel creates the start and end fields, so it must run before any
 * method that touches them. OK and Cancel report to the IPRangeList given at construction and
 * close its dialog.
 */
package compaq.ui.SelectRange;

import compaq.ui.FilterDisplayer.IPRangeList;
import compaq.ui.Utility.CtrlField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
  * concrete SelectRange for IP Addresses
* @see compaq.ui.SelectRange.SelectRange
 */
public class IPRange extends SelectRange {

	protected static final String START_TEXT = "IP addresses from:";
	protected static final String END_TEXT =   "    to:";
	protected static final String GREATER_TEXT = "IP addresses >";
	protected static final String LESS_TEXT = "IP addresses <";

	/**
	 * The list receives the finished model on OK and is asked to close the dialog on both OK and
	 * Cancel.
	 */
	public IPRange(IPRangeList iprl){
		this.iprl = iprl;
	}
	protected void init(){}

	// ***************************************
	// Methods for ModelDlgHandler interface
	// ****************************************
        
    public void setSRModel(SRModel srm){

	    // A null model leaves the dialog unchanged.
	    if(srm == null)
			return;

		// The default fields must be an IPData, or this cast throws ClassCastException. When they
		// are null, the octet fields keep their current text.
		IPData defaultData = (IPData)srm.getDefaultFields();
		if(defaultData != null){
			sr1.setText(defaultData.getFrom1());
			sr2.setText(defaultData.getFrom2());
			sr3.setText(defaultData.getFrom3());
			sr4.setText(defaultData.getFrom4());
			er1.setText(defaultData.getTo1());
			er2.setText(defaultData.getTo2());
			er3.setText(defaultData.getTo3());
			er4.setText(defaultData.getTo4());
		}

		// Copies the entries into a fresh DefaultListModel instead of installing the model's
		// Vector. getSRList is expected to be non-null.
		DefaultListModel lm = new DefaultListModel();
		Vector vl = srm.getSRList();
		for(int i = 0; i < vl.size(); i++)
			lm.addElement(vl.elementAt(i));

		setListModel(lm);
    }

    public SRModel getSRModel(){
	    SRModel srm = new SRModel();

	    IPData dData = null;
	    // Between range reads the sr and er fields, greater-than reads the gt fields, and every
	    // other choice reads the lt fields.
	    int cs = getChoiceSelected();
	    if (cs == BaseSRDataModel.BETWEEN_RANGE_OPTION) {
			dData = new IPData(
						sr1.getText(),sr2.getText(),sr3.getText(),sr4.getText(),
						er1.getText(),er2.getText(),er3.getText(), er4.getText(),
						cs);
                    dData.setLanguage(language);
	     }
	    
		else if (cs == BaseSRDataModel.GREATER_THAN_OPTION) {
			dData = new IPData(
						gt1.getText(), gt2.getText(), gt3.getText(), gt4.getText(), cs);
                        dData.setLanguage(language);
		}
		else{
			dData = new IPData(
						lt1.getText(), lt2.getText(), lt3.getText(), lt4.getText(), cs);
                        dData.setLanguage(language);
		}
		srm.setDefaultFields(dData);

		// The entries are copied out of the Swing list model into a new Vector, so the returned
		// SRModel does not share storage with the dialog.
		Vector vl = new Vector(1);
                // The cast holds for the list models installed by setSRModel and
                // clearPanelSettings, which are both DefaultListModel.
                DefaultListModel lm = (DefaultListModel) getListModel();

		for(int i = 0; i < lm.getSize(); i++)
			vl.addElement(lm.getElementAt(i));

		srm.setSRList(vl);

	    return srm;
    }

	/**
	 * sr1-sr4 carry the start octets and er1-er4 the end octets of a between range. The gt and lt
	 * fields serve the greater-than and less-than branches.
	 */
	private CtrlField	sr1; //user input
	private CtrlField	sr2; //user input
	private CtrlField	sr3; //user input
	private CtrlField	sr4; //user input
	private CtrlField	er1; //user input
	private CtrlField	er2; //user input
	private CtrlField	er3; //user input
	private CtrlField	er4; //user input
	private CtrlField	gt1; //user input
	private CtrlField	gt2; //user input
	private CtrlField	gt3; //user input
	private CtrlField	gt4; //user input
	private CtrlField	lt1; //user input
	private CtrlField	lt2; //user input
	private CtrlField	lt3; //user input
	private CtrlField	lt4; //user input

	protected IPRangeList iprl;

    public WbemPanel getSEPanel(final String title){

        // Each call builds a new panel and new start and end fields, each starting at "000". These
        // replace the fields the other methods read and write.
        final WbemPanel sePanel = new WbemPanel(){
            public Dimension getPreferredSize(){
                return new Dimension(400, 30);
            }
        };
        sePanel.setLayout(new GridLayout(1,2));

		sr1 = new CtrlField("000",1);
		sr2 = new CtrlField("000",1);
		sr3 = new CtrlField("000",1);
		sr4 = new CtrlField("000",1);
		er1 = new CtrlField("000",1);
		er2 = new CtrlField("000",1);
		er3 = new CtrlField("000",1);
		er4 = new CtrlField("000",1);

		sePanel.setMinimumSize(new Dimension(400, 30));
		sePanel.setMaximumSize(new Dimension(400, 30));
		sePanel.setPreferredSize(new Dimension(400, 30));

		// Lays out the start octets, the localized end label and the end octets in one row.
		sePanel.add(getInputPanel(
			sr1, sr2, sr3, sr4, msgSelectRange.getString(msgSelectRange.IPRANGE_END, WbemApplet.getLanguage()),
			er1, er2, er3, er4));

        return sePanel;
    }
    protected String getSELabel(){ return msgSelectRange.getString(msgSelectRange.IPRANGE_START, WbemApplet.getLanguage()); };

    /**
     * This class supplies no panel or label of its own for the greater-than and less-than modes
     * and returns null for each.
     */
    public WbemPanel getGTPanel(){ return null; };
    protected String getGTLabel(){ return null; };
    public WbemPanel getGT2Panel(){ return null; };
    protected String getGT2Label(){ return null; };
    public WbemPanel getLT2Panel(){ return null; };
    protected String getLT2Label(){ return null; };
    public WbemPanel getLTPanel(){ return null; };
    protected String getLTLabel(){ return null; };

    /**
     * Writes an IPData back into the fields for its mode. As in getSRModel, any mode other than
     * between range or greater-than goes to the lt fields.
     */
    protected void setDMSelection(Object d){
        IPData data = (IPData)d;
        if (data.getSelectedDataMode()==BaseSRDataModel.BETWEEN_RANGE_OPTION){
            sr1.setText(data.getFrom1());
            sr2.setText(data.getFrom2());
            sr3.setText(data.getFrom3());
            sr4.setText(data.getFrom4());
            er1.setText(data.getTo1());
            er2.setText(data.getTo2());
            er3.setText(data.getTo3());
            er4.setText(data.getTo4());
	 }
        else if (data.getSelectedDataMode()==BaseSRDataModel.GREATER_THAN_OPTION){
            gt1.setText(data.getFrom1());
            gt2.setText(data.getFrom2());
            gt3.setText(data.getFrom3());
            gt4.setText(data.getFrom4());
       }
        else{
            lt1.setText(data.getFrom1());
            lt2.setText(data.getFrom2());
            lt3.setText(data.getFrom3());
            lt4.setText(data.getFrom4());
	}

    }

    /**
     * Builds an IPData from the fields matching option, using the same three-way split as
     * getSRModel, tagged with this dialog's language.
     */
    protected Object getDMInstance(int option){
		IPData d = null;

		if (option==BaseSRDataModel.BETWEEN_RANGE_OPTION){
            d = new IPData(sr1.getText(), sr2.getText(), sr3.getText(), sr4.getText(),
						 er1.getText(), er2.getText(), er3.getText(), er4.getText(),
						 option);
        d.setLanguage(language);
	 }
        else if (option==BaseSRDataModel.GREATER_THAN_OPTION){
            d = new IPData(gt1.getText(), gt2.getText(), gt3.getText(), gt4.getText(), option);
                        d.setLanguage(language);
       }
        else{
            d = new IPData(lt1.getText(), lt2.getText(), lt3.getText(), lt4.getText(), option);
                        d.setLanguage(language);
        }

        return d;
    }

    public void performOKAction(){
		// The model is handed over before the dialog closes, so the list receives the current
		// field values and entries.
		SRModel srm = getSRModel();
		iprl.addFilterChanges(srm);
		iprl.closeCriteriaDialogWindow();
    }

    public void performCancelAction(){
        // Only the start and end fields and the list are reset; the gt and lt fields keep their
        // text.
        clearPanelSettings();
	    iprl.closeCriteriaDialogWindow();
    }
    protected void clearPanelSettings(){
        sr1.setText("000");
        sr2.setText("000");
        sr3.setText("000");
        sr4.setText("000");
        er1.setText("000");
        er2.setText("000");
        er3.setText("000");
        er4.setText("000");
        DefaultListModel lm = new DefaultListModel();
		setListModel(lm);
    }
	/**
	 * Lays out a single address as four left-aligned fields with a dot label between each pair.
	 */
	protected WbemPanel getInputPanel(JTextField fromField1, JTextField fromField2,
					JTextField fromField3, JTextField fromField4){
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);

		tPanel.add(fromField1);
		tPanel.add(getDotLabel());
		tPanel.add(fromField2);
		tPanel.add(getDotLabel());
		tPanel.add(fromField3);
		tPanel.add(getDotLabel());
		tPanel.add(fromField4);
		return tPanel;
	}

	protected WbemPanel getInputPanel(JTextField fromField1, JTextField fromField2,
		JTextField fromField3, JTextField fromField4, String sLabelData,
		JTextField toField1, JTextField toField2, JTextField toField3, JTextField toField4){

		JLabel el = getFWLabel(sLabelData);

		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);

		tPanel.add(fromField1);
		tPanel.add(getDotLabel());
		tPanel.add(fromField2);
		tPanel.add(getDotLabel());
		tPanel.add(fromField3);
		tPanel.add(getDotLabel());
		tPanel.add(fromField4);
		tPanel.add(el);
		tPanel.add(toField1);
		tPanel.add(getDotLabel());
		tPanel.add(toField2);
		tPanel.add(getDotLabel());
		tPanel.add(toField3);
		tPanel.add(getDotLabel());
		tPanel.add(toField4);
		return tPanel;

	}

    protected void performHelpAction() {
                // The relative help path picks its folder by the applet's current language and
                // opens in a new browser window.
                String help = "ui/help/"+
					WbemApplet.getLanguage() +
					"/helpidx.htm?page=cxe00061.htm";
		WbemApplet.openUrl(help, "_blank");
    }
	protected JLabel getDotLabel(){
		// A new label is built on each call because a Swing component can sit in only one
		// container. The fixed 3x20 preferred size keeps each dot narrow.
		JLabel jl = new JLabel(".") {
             public Dimension getPreferredSize() {
                 return new Dimension(3, 20);
             }
         };
		jl.setForeground(Color.black);
		return jl;
	}

}
