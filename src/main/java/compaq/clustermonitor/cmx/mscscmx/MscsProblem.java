/*
 * Builds localized status text for one cluster problem. The constructor picks US or Japanese
 * labels from the global language setting and keeps the cluster name and data timestamp. The
 * instance methods fill a shared argument array and run a shared MessageFormat over patterns from
 * that bundle, producing tool tip, data viewer and dialog text. The static helpers do the same for
 * the unknown and critical cases, write the results straight onto a CmxStatus, and decide from the
 * previous status whether the report counts as a change. All formatting state is static, so the
 * locale and bundle chosen by the latest construction apply to every instance and helper.
 */
package compaq.clustermonitor.cmx.mscscmx;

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

/**
 * A problem object for the Microsoft Cluster Cmx, holds information
 * to generate file data viewer and tool tip text
 */

public class MscsProblem extends CmxProblem implements Serializable, Cloneable
{
    /**
     * Fixed serial version id, so serialization does not depend on the default value computed from
     * the class shape.
     */
    static final long serialVersionUID = -5152912332161717620L;

    /**
     * One formatter is shared by all instances and helpers, so each use sets its locale and
     * pattern before formatting because an earlier call may have left different ones.
     */
    static MessageFormat formatter  = new MessageFormat("");
    /**
     * Four argument slots are reused by every format call. A method overwrites only the slots it
     * needs, so higher slots may still hold values from an earlier call.
     */
    static Object messageArguments[] = {null, null, null, null};

    static Locale	 currentLocale = Locale.US;
    /**
     * Assigned by each constructor call, and the static helpers read whatever the latest
     * construction loaded, so an MscsProblem must have been built before they run.
     */
    static ResourceBundle formLabels ;


    private String clusterName;

    public MscsProblem(MscsData data,CmxStatus st,  CmxRequest req)
    {
        // Reset to US first, so a global language other than "ja" takes effect on the next
        // construction.
        currentLocale = Locale.US;
        if ( GlobalSymbols.getLanguage().equals("ja")  )
            currentLocale = Locale.JAPAN;

        // Reloading replaces the shared bundle for every existing instance, not just this one.
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels",currentLocale);
        cmxName = "MSCS CMX";
        timeStamp = data.getDate();
        clusterName = req.getClusterName();
        super.setStatus(st);
    }


    public String toolTipText(int noOfProblems)
    {
        // Slot 0 gets the formatted time and slot 1 the state label; ToolTipFormat uses these two.
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
        messageArguments[1] = intToExtProbString(intState);
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("ToolTipFormat"));
        return new String(formatter.format(messageArguments));
    }

    public String dataViewerString()
    {
            // Minor and major states use DataViewerFormat1, and every other state, normal and
            // unknown included, uses DataViewerFormat2. Both receive the same three arguments, so
            // only the pattern differs.
            switch (intState )
            {
                case GlobalSymbols.STATUSMINOR: case GlobalSymbols.STATUSMAJOR:
                    messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
                    messageArguments[1] = intToExtProbString(intState);
                    messageArguments[2] = clusterName;
                    formatter.setLocale(currentLocale);
                    formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
                    return new String(formatter.format(messageArguments));
                default:
                    messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
                    messageArguments[1] = intToExtProbString(intState);
                    messageArguments[2] = clusterName;
                    formatter.setLocale(currentLocale);
                    formatter.applyPattern(formLabels.getString("DataViewerFormat2"));
                    return new String(formatter.format(messageArguments));
            }
    }


    public String dialogBoxString()
    {
        // The dialog is the only pattern fed all four slots, in the order CMX name, time, cluster
        // name, state label.
        messageArguments[0] = cmxName;
        messageArguments[1] = ClusterCmx.getCurrentTimeDate(timeStamp);
        messageArguments[2] = clusterName;
        messageArguments[3] = intToExtProbString(intState);
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("DialogBoxFormat"));
        return new String(formatter.format(messageArguments));
    }



    public String getClusterName()
    {
        return clusterName;
    }


    /**
     * Two problems are equal when both cluster name and integer state match. Timestamp and CMX
     * name are ignored, so the same condition reported at different times compares equal.
     */
    public boolean equals(Object eql)
    {
        if (!(eql instanceof MscsProblem)) return(false);

        MscsProblem tmpEql = (MscsProblem) eql;

        if (!((tmpEql.getClusterName()).equals(clusterName)) ||
                (tmpEql.getIntState() != intState)         )
        {
            return(false);
        }
        else return(true);
    }


    public Object clone()  {
        return super.clone();
    }


    // Utility functions


    public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, MscsProblem prob)
    {


        // Reports an unknown status. It builds tool tip, dialog and data viewer strings from the
        // problem's timestamp and cluster name, stores them on st, then sets the change flag and
        // new-problem list according to oldSt.
        Vector tempDlgStrVec = new Vector();  // Problem strings for st

        // Separate Vector objects holding the same string, so st's current and new problem lists
        // do not share storage.
        Vector newProbVec = new Vector();  // Same problems as tempDlgStrVec

        // Tool tip - built here rather than with prob.toolTipText()

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        // Only slot 0 is refreshed for StatUnkFormat1, so that pattern gets the time alone.
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
        String tempToolTip = new String(formatter.format(messageArguments));


        // Dialog String
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
        String tempDlgStr = new String(formatter.format(messageArguments));
        tempDlgStrVec.addElement(tempDlgStr);
        newProbVec.addElement(tempDlgStr);


        // Data viewer string
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
        String tempDataViewerStr =  new String(formatter.format(messageArguments));

        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        st.setProblemVector(tempDlgStrVec);


        // If oldSt is null, changed is set and the new list holds the dialog string. If oldSt is
        // MINOR, the same happens. If oldSt is already UNKNOWN, the flag is left as it was and the
        // new list is empty, so a repeated unknown poll reports nothing new.
        if (oldSt == null )
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
        }
        else
        {
            // Also need to note if the previous status was not UNKNOWN
            // because only then has really the status changed

            if (oldSt.getStatus() != GlobalSymbols.STATUSUNKNOWN )
            {
                st.setStatusChanged(true);
                st.setNewProblemVector(newProbVec);
            }
            else // just so st has been initialised
                st.setNewProblemVector(new Vector());
        }

        return;
    }

    /**
     * Mirrors cmxStatusUnknown with the StatCrit patterns, comparing the previous status against
     * STATUSCRITICAL instead. Consecutive critical reports therefore leave the new-problem list
     * empty.
     */
    public static void cmxStatusCritical(CmxStatus st,CmxStatus oldSt, MscsProblem prob)
    {

        Vector tempDlgStrVec = new Vector();  // Problem strings for st

        Vector newProbVec = new Vector();  // Same problems as tempDlgStrVec

        // Tool tip - built here rather than with prob.toolTipText()

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat1"));
        String tempToolTip = new String(formatter.format(messageArguments));

        // Dialog String
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat2"));
        String tempDlgStr = new String(formatter.format(messageArguments));
        tempDlgStrVec.addElement(tempDlgStr);

        newProbVec.addElement(tempDlgStr);



        // Data viewer string
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat3"));
        String tempDataViewerStr = new String(formatter.format(messageArguments));


        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        st.setProblemVector(tempDlgStrVec);


        if (oldSt == null )
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
        }
        else
        {
            // Also need to note if the previous status was not CRITICAL
            // because only then has really the status changed

            if (oldSt.getStatus() != GlobalSymbols.STATUSCRITICAL )
            {
                st.setStatusChanged(true);
                st.setNewProblemVector(newProbVec);
            }
            else // just so st has been initialised
                st.setNewProblemVector(new Vector());
        }

        return;
    }

    // string conversion
    private String intToExtProbString(int Mstate)
    {
        // Only unknown, normal, minor and major have their own labels. Any other state value is
        // logged at level 0 under the CmMscsCMX subsystem and shown with the unknown label.
        switch(Mstate)
        {
            case GlobalSymbols.STATUSUNKNOWN:
                return new String(formLabels.getString("ToUnknown"));
            case GlobalSymbols.STATUSNORMAL:
                return new String(formLabels.getString("OK"));
            case GlobalSymbols.STATUSMINOR:
                return new String(formLabels.getString("ToMinor"));
            case GlobalSymbols.STATUSMAJOR:
                return new String(formLabels.getString("ToMajor"));
            default:
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 0,
                    "MscsProblem.intToExtProbString: Unexpected status returned");
                return new String(formLabels.getString("ToUnknown"));
        }
    }
}
