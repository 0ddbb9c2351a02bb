/*
 * CpuProblem holds one CPU monitoring problem (cluster, node, CPU index, status and timestamp) and
 * turns it into localized text for a tooltip, a data viewer line and a dialog box, picking a
 * resource-bundle pattern by status. The static helpers cmxStatusUnknown and cmxStatusCritical
 * fill a CmxStatus with text for an unknown or critical state and decide whether that state is new
 * compared with the previous status. All text goes through one shared static MessageFormat and
 * argument array. The locale and bundle are loaded only by the constructors, so a CpuProblem must
 * be built before any formatting method or static helper runs.
 */
package compaq.clustermonitor.cmx.cpucmx;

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
 * Instances are compared by content in equals, and clone is handed to the superclass.
 */
public class CpuProblem extends CmxProblem implements Serializable,Cloneable 
{
 /**
  * Cluster and node names are copied from the request, and cpuNum is the CPU index as text.
  */
 private String clusterName;
 private String nodeName;
 private String cpuNum;

 /**
  * Every method shares one formatter and one seven-slot argument array; earlier calls leave their
  * values in the array, and a pattern reads only the indexes it names, the highest used here being
  * 5.
  */
 static MessageFormat formatter = new MessageFormat("");
 static Object [] messageArguments = {null,null,null,null,null,null,null};
 static Locale currentLocale = Locale.US;
 static ResourceBundle formLabels;

 public CpuProblem(CpuData data, CpuElem elem, int st, CmxRequest req)
 {
  // Every construction resets these static fields, so the language set by the last instance built
  // applies to every instance; only the language "ja" selects Japan, and any other value means US.
  currentLocale = Locale.US;
  if ((GlobalSymbols.getLanguage()).equals("ja"))
  {
   currentLocale = Locale.JAPAN;
  }
  formLabels = ResourceBundle.getBundle( "compaq.clustermonitor.cmx.cpucmx.CpucmxLabels", currentLocale );
		
  cmxName = "CPU CMX";
  timeStamp = data.getDate();
  clusterName = req.getClusterName();
  nodeName = req.getNodeName();
  // The CPU index becomes text, so index 3 gives "3".
  cpuNum = new String(String.valueOf(elem.getCpuIndex()));
  super.setIntStatus(st);
 }

 public CpuProblem(CpuData data, int st, CmxRequest req)
 {
  currentLocale = Locale.US;
  if ((GlobalSymbols.getLanguage()).equals("ja"))
  {
   currentLocale = Locale.JAPAN;
  }
  formLabels = ResourceBundle.getBundle( "compaq.clustermonitor.cmx.cpucmx.CpucmxLabels", currentLocale );
  cmxName = "CPU CMX";
  timeStamp = data.getDate();
  clusterName = req.getClusterName();
  nodeName = req.getNodeName();
  // Without a CpuElem there is no CPU index, so cpuNum is an empty string rather than null, which
  // keeps equals from failing on it.
  cpuNum = new String();
  super.setIntStatus(st);
 }

 public String toolTipText(int noOfProblems)
 {
  // Minor and major share ToolTipFormat1, which also gets the severity label in slot 2; every
  // other state uses ToolTipFormat2 with only time and CPU.
  switch(intState)
  {
   case GlobalSymbols.STATUSMINOR:
   case GlobalSymbols.STATUSMAJOR:
   {
     messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
     messageArguments[1] = cpuNum;
     messageArguments[2] = intToExtProbString(intState);
     formatter.setLocale(currentLocale);
     formatter.applyPattern(formLabels.getString("ToolTipFormat1"));
     StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
     // A nonzero count adds the NrProbs label followed by the count, so 4 adds the label and then
     // "4"; zero adds nothing.
     if(noOfProblems != 0)
     return new String( sb.append(String.valueOf(formLabels.getString("NrProbs")).concat(String.valueOf(noOfProblems))));
     else
     return new String(sb);
   }
   default:
   {
     messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
     messageArguments[1] = cpuNum;
     formatter.setLocale(currentLocale);
     formatter.applyPattern(formLabels.getString("ToolTipFormat2"));
     StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
     if(noOfProblems != 0)
     return new String( sb.append(String.valueOf(formLabels.getString("NrProbs")).concat(String.valueOf(noOfProblems))));
     else
     return new String(sb);
   }
  }
 }

 public String dataViewerString()
 {
  // For minor and major, DataViewerFormat1 gets the CPU number and severity twice, in slots 1 to
  // 4; other states get the cluster name in slot 2 instead.
  switch(intState)
  {
   case GlobalSymbols.STATUSMINOR:
   case GlobalSymbols.STATUSMAJOR:
   {
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
    messageArguments[1] = cpuNum;
    messageArguments[2] = intToExtProbString(intState);
    messageArguments[3] = cpuNum;
    messageArguments[4] = intToExtProbString(intState);
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
    return new String(formatter.format(messageArguments));
   }
   default:
   {
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
    messageArguments[1] = cpuNum;
    messageArguments[2] = clusterName;
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("DataViewerFormat2"));
    return new String(formatter.format(messageArguments));
   }
  }
 }

 public String dialogBoxString()
 {
  // Both dialog patterns get the same name, time, CPU, node and cluster in slots 0 to 4; only
  // minor and major add the severity in slot 5.
  switch(intState)
  {
   case GlobalSymbols.STATUSMINOR:
   case GlobalSymbols.STATUSMAJOR:
   {
    messageArguments[0] = cmxName;
    messageArguments[1] = ClusterCmx.getCurrentTimeDate(timeStamp);
    messageArguments[2] = cpuNum;
    messageArguments[3] = nodeName;
    messageArguments[4] = clusterName;
    messageArguments[5] = intToExtProbString(intState);
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("DialogBoxFormat1"));
    return new String(formatter.format(messageArguments));
   }
   default:
   {
    messageArguments[0] = cmxName;
    messageArguments[1] = ClusterCmx.getCurrentTimeDate(timeStamp);
    messageArguments[2] = cpuNum;
    messageArguments[3] = nodeName;
    messageArguments[4] = clusterName;
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("DialogBoxFormat2"));
    return new String(formatter.format(messageArguments));
   }
  }
 }

 /**
  * Builds three strings from the problem's timestamp, node and cluster, then sets the tooltip,
  * adds a data viewer line and replaces the problem vector with the one dialog string.
  */
 public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, CpuProblem prob)
 {
   Vector tempDlgStrVec = new Vector();
   Vector newProbVec = new Vector();

   // Tool Tip for Unknown Status
   messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
   formatter.setLocale(currentLocale);
   formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
   String tempToolTip = new String(formatter.format(messageArguments));

   // Dialog Box for Unknnown status
   messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
   messageArguments[1] = prob.getNodeName();
   messageArguments[2] = prob.getClusterName();
   formatter.setLocale(currentLocale);
   formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
   String tempDlgStr = new String(formatter.format(messageArguments));
   tempDlgStrVec.addElement(tempDlgStr);
   newProbVec.addElement(tempDlgStr);

   // Data Viewer String for Unknown Status
   messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
   messageArguments[1] = prob.getClusterName();
   formatter.setLocale(currentLocale);
   formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
   String tempDataViewerStr = new String(formatter.format(messageArguments));

   st.setToolTipText(tempToolTip);
   st.addDataViewerDesc(tempDataViewerStr);
   st.setProblemVector(tempDlgStrVec);

   // With no previous status, or one that was not unknown, the status is marked changed and the
   // dialog string is reported as new; if it was already unknown, the new-problem vector is
   // emptied and the changed flag is left alone.
   if (oldSt == null)
   {
     st.setStatusChanged(true);
     st.setNewProblemVector(newProbVec);
   }
   else
   {
     if (oldSt.getStatus() != GlobalSymbols.STATUSUNKNOWN)
     {
       st.setStatusChanged(true);
       st.setNewProblemVector(newProbVec);
     }
     else
     {
      st.setNewProblemVector(new Vector());
     }
   }
   return;
 }

 /**
  * This mirrors cmxStatusUnknown with the StatCrit patterns, and a state counts as new only when
  * the previous status was not critical.
  */
 public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, CpuProblem prob)
 {
   Vector tempDlgStrVec = new Vector();
   Vector newProbVec = new Vector();

   // Tool Tip for Critical Status
   messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
   formatter.setLocale(currentLocale);
   formatter.applyPattern(formLabels.getString("StatCritFormat1"));
   String tempToolTip = new String(formatter.format(messageArguments));

   // Dialog Box for Critical Status
   messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
   messageArguments[1] = prob.getNodeName();
   messageArguments[2] = prob.getClusterName();
   formatter.setLocale(currentLocale);
   formatter.applyPattern(formLabels.getString("StatCritFormat2"));
   String tempDlgStr = new String(formatter.format(messageArguments));
   tempDlgStrVec.addElement(tempDlgStr);
   newProbVec.addElement(tempDlgStr);

   // Data Viewer String for Critical Status
   messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
   messageArguments[1] = prob.getClusterName();
   formatter.setLocale(currentLocale);
   formatter.applyPattern(formLabels.getString("StatCritFormat3"));
   String tempDataViewerStr = new String(formatter.format(messageArguments));

   st.setToolTipText(tempToolTip);
   st.addDataViewerDesc(tempDataViewerStr);
   st.setProblemVector(tempDlgStrVec);

   if (oldSt == null)
   {
     st.setStatusChanged(true);
     st.setNewProblemVector(newProbVec);
   }
   else
   {
     if (oldSt.getStatus() != GlobalSymbols.STATUSCRITICAL)
     {
       st.setStatusChanged(true);
       st.setNewProblemVector(newProbVec);
     }
     else
     {
      st.setNewProblemVector(new Vector());
     }
   }
   return;
  }

 public String getClusterName()
 {
  return clusterName;
 }

 public String getNodeName()
 {
  return nodeName;
 }

 public String getCpuNum()
 {
  return cpuNum;
 }

 /**
  * Cluster, node, CPU number and state are compared, but the timestamp is not, so the same problem
  * seen at two times counts as equal.
  */
 public boolean equals(Object eql)
 {
  if (!(eql instanceof CpuProblem))
   return false;

  CpuProblem tmpEql = (CpuProblem)eql;

  if (tmpEql.getClusterName().equals(clusterName) &&
      tmpEql.getNodeName().equals(nodeName) &&
      tmpEql.getCpuNum().equals(cpuNum) &&
      tmpEql.getIntState() == intState)
  {
   return true;
  }
  else
  {
   return false;
  }
 }

 public Object clone()
 {
  return super.clone();
 }

 /**
  * Maps a status code to its localized label; any other code, including critical, is logged
  * through the CmCpuCMX debug subsystem and shown with the Unknown label.
  */
 private String intToExtProbString(int Mstate)
 {
  switch(Mstate)
  {
   case GlobalSymbols.STATUSUNKNOWN: return new String(formLabels.getString("Unknown"));
   case GlobalSymbols.STATUSNORMAL: return new String(formLabels.getString("OK"));
   case GlobalSymbols.STATUSMINOR: return new String(formLabels.getString("Minor"));
   case GlobalSymbols.STATUSMAJOR: return new String(formLabels.getString("Major"));
   default:
    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
                 "CpuProblem.intToExtProbString: Unexpected status returned");
   return new String(formLabels.getString("Unknown"));
  }
 }
}
