/*
 * Holds one node's CPU data with its internal status, thresholds and problem text, and renders the
 * CPU data through a localized message template. Both constructors choose the US or Japan locale
 * from the applet's language and load the same label bundle. Only the four-argument constructor
 * stores data and sets the filled flag, so isFilled tells a caller whether the getters can return
 * anything but null. toString puts only the CPU data into the template.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class AggrCpuNodeData
{
    /**
     * Class: AggrCpuNodeData
     *
     * Purpose:
     *      CpuData, its InternalStatus, CpuThreshold, problemString structure.
     */
    
    // local members
    private CpuData cpuData;
    private InternalStatus resourceStatus;
    private NodeThresholds nThresholds;
    private String problemString;
    
    /**
     * True only after the four-argument constructor; the no-argument constructor leaves every data
     * field null.
     */
    private boolean filled;
    
    MessageFormat formatter = new MessageFormat("");
    /**
     * Two template slots; toString fills only slot 0, so slot 1 stays null.
     */
    Object[] messageArguments = {null, null};
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;

    // public constructor, filled data
    public AggrCpuNodeData (CpuData cpuData, InternalStatus resourceStatus, NodeThresholds nThresholds, String problemString){
        // obtain the correct locale
        currentLocale = Locale.US;
        // Any language other than "ja" keeps the US locale.
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        // obtain the correct bundle
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels", currentLocale);

        this.cpuData = cpuData;
        this.resourceStatus = resourceStatus;
        this.nThresholds = nThresholds;
        this.problemString = problemString;
        filled = true; 
    }

    // public default constructor, empty data
    public AggrCpuNodeData (){
        // obtain the correct locale
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        // obtain the correct bundle
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels", currentLocale);
        // The data fields keep their default nulls here, so the getters return null for this
        // instance.
        filled = false;
    }

    // accessor methods
    public CpuData getCpuData(){
        return cpuData;
    }

    public InternalStatus getResourceStatus(){
        return resourceStatus;
    }

    public NodeThresholds getThresholds(){
        return nThresholds;
    }

    public String getProbString(){
        return problemString;
    }

    public boolean isFilled() {
        return filled;
    }

    // the toString.
    public String toString(){
        // Slot 0 is refilled on every call, so the text follows the current cpuData.
        messageArguments[0] = cpuData;
        // The locale is set before applyPattern so that any number or date formats the pattern
        // creates follow it.
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateACND"));
        return formatter.format(messageArguments);
    }
} //AggrCpuNodeData
