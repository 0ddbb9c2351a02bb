/*
 * Turns one disk monitor problem into localized text for a tooltip, the data viewer and a dialog
 * box, and fills a CmxStatus for cluster-wide unknown or critical states. Each constructor loads
 * the resource bundle for the current language into a static field, so the static helpers use
 * whichever bundle the latest construction picked. All text goes through one static MessageFormat
 * and one shared argument array, so each call overwrites what the previous call left there. The
 * problem's state chooses between threshold-crossed and unknown-status wording.
 */
package compaq.clustermonitor.cmx.diskcmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblem;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;
import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class DiskProblem extends CmxProblem implements Serializable, Cloneable
{

	/**
	 * Shared by every instance and by the static helpers; each use sets the locale and pattern
	 * again before formatting.
	 */
	static MessageFormat formatter = new MessageFormat("");
	/**
	 * Seven slots cover the widest pattern here, the dialog box with slots 0 to 6; slots a call
	 * does not set keep earlier values.
	 */
	static Object messageArguments[] = {null,null,null,null,null,null,null};


	/**
	 * Reassigned by every constructor: Japan when the global language is "ja", otherwise US.
	 */
	static Locale 		currentLocale=Locale.US;
	static ResourceBundle 	formLabels;

	private String clusterName;

	private String nodeName;
	private String driveName;
	private String label;

	/**
	 * Drive letter and label come from the parsed element, the time from the sample data, and
	 * cluster and node from the request.
	 */
	public DiskProblem(DiskData data,DiskElem elem,int st,CmxRequest req)
	{
		currentLocale = Locale.US;
		if(GlobalSymbols.getLanguage().equals("ja"))
			currentLocale = Locale.JAPAN;
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.diskcmx.DiskcmxLabels", currentLocale);

		cmxName = "DISK CMX";

		timeStamp=data.getDate();
		clusterName = req.getClusterName();
		nodeName = req.getNodeName();
		driveName = elem.getDriveLetter();
		label = elem.getLabel();
		super.setIntStatus(st);
	}

	/**
	 * For problems without a drive element, the drive and label are empty strings, though
	 * getLabelName still prefixes the bundle's label text to the empty label.
	 */
	public DiskProblem(DiskData data,int st,CmxRequest req)
	{
		currentLocale = Locale.US;
		if(GlobalSymbols.getLanguage().equals("ja"))
			currentLocale = Locale.JAPAN;
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.diskcmx.DiskcmxLabels", currentLocale);

		cmxName = "DISK CMX";

		timeStamp=data.getDate();
		clusterName = req.getClusterName();
		nodeName = req.getNodeName();
		driveName = new String();
		label = new String();
		super.setIntStatus(st);
	}

	/**
	 * Wraps the tooltip at about 36 characters per line. nTxt counts the current line using fixed
	 * English widths rather than the bundle strings' real lengths. Each piece is appended inline,
	 * moved to a new line, or cut with ".." when it alone would overflow.
	 */
	public String toolTipText(int noOfProblems)
	{
		int TxtLenLim = 36;
		int nTxt;

		StringBuffer sb = new StringBuffer();
		sb.append(formLabels.getString("Time")+
		ClusterCmx.getCurrentTimeDate(timeStamp)+
		"\n");

		int nDrvName = driveName.length();
		// For "C:" nTxt is 7, so the drive stays inline; a 40-character name takes the last branch
		// and is cut to 34 characters.
		nTxt =  5 + nDrvName; // 5 = "Disk:"
		if(TxtLenLim > nTxt)
		{	sb.append(formLabels.getString("Disk")+driveName);
		}
		else if (TxtLenLim > nDrvName)
		{	sb.append( formLabels.getString("DiskCR")+driveName);
			// The drive starts a fresh line, so only its own length counts.
			nTxt = nDrvName;
		}
		else
		{	sb.append( formLabels.getString("DiskCR")+
			driveName.substring(0, TxtLenLim - 2 ) +	// 2 = ".."
			"..\n");
			nTxt = 0;
		}

		// For NO_LABEL this is empty, so only the comma width is added; a 14-character label after
		// "C:" gives 22, which fits inline.
		String sLabel = getLabelName(label);
		int nLabel = sLabel.length();
		nTxt +=  1 + nLabel; // 1 = ","

		if(TxtLenLim > nTxt)
		{	sb.append(sLabel);
		}
		else if (TxtLenLim > nLabel)
		{	sb.append( "\n"+sLabel);
			nTxt = nLabel;
		}
		else
		{	sb.append( "\n"+
			sLabel.substring(0, TxtLenLim - 3 ) +	// 3 = "..\n"
			"..\n");
			nTxt = 0;
		}

		// Minor and major describe a crossed threshold; every other state, normal included, gets
		// the unknown-status wording.
		switch(intState)
		{
			case GlobalSymbols.STATUSMINOR:
			case GlobalSymbols.STATUSMAJOR:

				// Each test adds the next word's width first. Continuing from 22: 30 lets
				// "Crossed" fit, then 36 is not below the limit, so the severity and threshold
				// move to a new line.
				nTxt += 8; // "Crossed " = 8
				if(TxtLenLim > nTxt)
				{	sb.append(formLabels.getString("Crossed"));
					nTxt +=  6; // " XXX:;" = 6
					if(TxtLenLim > nTxt)
					{	sb.append( " "+intToExtProbString(intState));
						nTxt += 10; // "Threshold" = 10
						if(TxtLenLim > nTxt)
						{	sb.append(formLabels.getString("Threshold"));
						}
						else
						{	sb.append("\n"+
 						formLabels.getString("Threshold"));
					}
					}
					else
					{	sb.append("\n"+
						intToExtProbString(intState)+
						formLabels.getString("Threshold"));
				}
				}
				else
				{	sb.append("\n"+formLabels.getString("Crossed")+
					intToExtProbString(intState)+
					formLabels.getString("Threshold"));
				}

				break;
			default:
				nTxt += 7; // "Status " = 7
				if(TxtLenLim > nTxt)
				{	sb.append(formLabels.getString("Status"));
					nTxt +=  8; // "Unknown " = 8
					if(TxtLenLim > nTxt)
					{	sb.append(formLabels.getString("Unknown1"));
					}
					else
					{	sb.append(formLabels.getString("Unknown2"));
				}
				}
				else
				{	sb.append(formLabels.getString("StatUnk"));
				}
				break;
		}

		// Zero omits the problem-count suffix.
		if(0 != noOfProblems)
		sb.append(formLabels.getString("NrProbs")+noOfProblems);
		return new String(sb);
	}

	/**
	 * Minor and major pass six arguments to DataViewerFormat1, with drive and severity each given
	 * twice; other states pass time, drive, label and cluster to DataViewerFormat2.
	 */
	public String dataViewerString()
	{
		switch(intState)
		{
			case GlobalSymbols.STATUSMINOR:
			case GlobalSymbols.STATUSMAJOR:

			 messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
			 messageArguments[1] = driveName;
			 messageArguments[2] = getLabelName(label);
			 messageArguments[3] = intToExtProbString(intState);
			 messageArguments[4] = driveName;
			 messageArguments[5] = intToExtProbString(intState);
			 formatter.setLocale(currentLocale);
			 formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
		 	 StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
		 	 return new String(sb);

			default:

			 messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
			 messageArguments[1] = driveName;
			 messageArguments[2] = getLabelName(label);
			 messageArguments[3] = clusterName;
			 formatter.setLocale(currentLocale);
			 formatter.applyPattern(formLabels.getString("DataViewerFormat2"));
		 	 StringBuffer sb2 = new StringBuffer(formatter.format(messageArguments));
		 	 return new String(sb2);
		}

	}

	/**
	 * Both patterns get name, time, drive, label, node and cluster in slots 0 to 5; only minor and
	 * major add the severity in slot 6.
	 */
	public String dialogBoxString()
	{
		switch(intState)
		{
			case GlobalSymbols.STATUSMINOR:
			case GlobalSymbols.STATUSMAJOR:

			 messageArguments[0] = cmxName;
			 messageArguments[1] = ClusterCmx.getCurrentTimeDate(timeStamp);
			 messageArguments[2] = driveName;
			 messageArguments[3] = getLabelName(label);
			 messageArguments[4] = nodeName;
			 messageArguments[5] = clusterName;
			 messageArguments[6] = intToExtProbString(intState);

			 formatter.setLocale(currentLocale);
			 formatter.applyPattern(formLabels.getString("DialogBoxFormat1"));
		 	 StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
		 	 return new String(sb);

			default:

			 messageArguments[0] = cmxName;
			 messageArguments[1] = ClusterCmx.getCurrentTimeDate(timeStamp);
			 messageArguments[2] = driveName;
			 messageArguments[3] = getLabelName(label);
			 messageArguments[4] = nodeName;
			 messageArguments[5] = clusterName;
			 formatter.setLocale(currentLocale);
			 formatter.applyPattern(formLabels.getString("DialogBoxFormat2"));
		 	 StringBuffer sb2 = new StringBuffer(formatter.format(messageArguments));
		 	 return new String(sb2);
		}
	}



	/**
	 * Fills st with a tooltip, one data viewer entry and a one-entry problem list, built from
	 * three bundle patterns.
	 */
	public static void cmxStatusUnknown(CmxStatus st,CmxStatus oldSt,DiskProblem prob)
	{
		Vector tempDlgStrVec = new Vector();
		Vector newProbVec = new Vector();

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
		StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
		String tempToolTip = new String(sb);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		messageArguments[1] = prob.getNodeName();
		messageArguments[2] = prob.getClusterName();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
		StringBuffer sb1 = new StringBuffer(formatter.format(messageArguments));
		String tempDlgStr = new String(sb1);
		tempDlgStrVec.addElement(tempDlgStr);
		newProbVec.addElement(tempDlgStr);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		messageArguments[1] = prob.getClusterName();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
		StringBuffer sb2 = new StringBuffer(formatter.format(messageArguments));
		String tempDataViewerStr = new String(sb2);

		st.setToolTipText(tempToolTip);
		st.addDataViewerDesc(tempDataViewerStr);
		st.setProblemVector(tempDlgStrVec);

		// The status is flagged changed and the message reported as new only on the first sample
		// or when the previous status differed; a repeated unknown gets an empty new-problem list,
		// so it is not announced again.
		if(oldSt == null)
		{
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
		}
		else if(oldSt.getStatus() != GlobalSymbols.STATUSUNKNOWN)
		{
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
		}
		else
		{
			st.setNewProblemVector(new Vector());
		}
	}

	/**
	 * Same steps with the critical patterns; a repeat counts as unchanged only when the previous
	 * status was critical.
	 */
	public static void cmxStatusCritical(CmxStatus st,CmxStatus oldSt,DiskProblem prob)
	{
		Vector tempDlgStrVec = new Vector();
		Vector newProbVec = new Vector();

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatCritFormat1"));
		StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
		String tempToolTip = new String(sb);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		messageArguments[1] = prob.getNodeName();
		messageArguments[2] = prob.getClusterName();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatCritFormat2"));
		StringBuffer sb1 = new StringBuffer(formatter.format(messageArguments));
		String tempDlgStr = new String(sb1);
		tempDlgStrVec.addElement(tempDlgStr);
		newProbVec.addElement(tempDlgStr);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		messageArguments[1] = prob.getClusterName();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatCritFormat3"));
		StringBuffer sb2 = new StringBuffer(formatter.format(messageArguments));
		String tempDataViewerStr = new String(sb2);

		st.setToolTipText(tempToolTip);
		st.addDataViewerDesc(tempDataViewerStr);
		st.setProblemVector(tempDlgStrVec);

		if(oldSt == null)
		{
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
		}
		else if(oldSt.getStatus() != GlobalSymbols.STATUSCRITICAL)
		{
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
		}
		else
		{
			st.setNewProblemVector(new Vector());
		}
	}

	public String getClusterName()		{ return clusterName;}
	public String getNodeName()		{ return nodeName; }
	public String getDriveName()		{ return driveName; }
	public String getLabel()		{ return label; }

	/**
	 * Matches on cluster, node, drive and state; label and time stamp are not compared.
	 */
	public boolean equals(Object eql)
	{
		if (!(eql instanceof DiskProblem))
			return false;

		DiskProblem tmpEql = (DiskProblem)eql;

		if(tmpEql.getClusterName().equals(clusterName) &&
		  tmpEql.getNodeName().equals(nodeName)&&
		  tmpEql.getDriveName().equals(driveName)&&
		  tmpEql.getIntState() == intState)
		return true;
		else
		return false;
	}

	public Object clone()
	{
		return super.clone();
	}


	/**
	 * The literal equals DiskElem.NO_LABEL and yields an empty string; any other value is prefixed
	 * with the bundle's label text.
	 */
	private String getLabelName(String label)
	{
		if ( label.equals( "No Label" ) )
			return new String();
		else
			return  new String(formLabels.getString("Label")+
						label);
	}

	/**
	 * Unexpected states are logged and shown with the unknown wording.
	 */
	private String intToExtProbString(int Mstate)
	{
		switch(Mstate)
		{
			case GlobalSymbols.STATUSMAJOR:
				return new String(formLabels.getString("Major"));
			case GlobalSymbols.STATUSMINOR:
				return new String(formLabels.getString("Minor"));
			case GlobalSymbols.STATUSNORMAL:
				return new String(formLabels.getString("OK"));
			case GlobalSymbols.STATUSUNKNOWN:
				return new String(formLabels.getString("Unknown"));
			default:
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),0,
				"DiskProblem.intToExtProbString: Unexpected status returned");
				return new String(formLabels.getString("Unknown"));
		}
	}
}
