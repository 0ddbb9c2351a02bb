/*
 * Holds one node's disk data, internal status, thresholds and problem text together, with a flag
 * that says whether those values were supplied. Both constructors choose a US or Japanese locale
 * from the applet language and load the AggrDiskLabels bundle. toString later uses that bundle's
 * "templateADND" pattern to format the disk data.
 */
package compaq.clustermonitor.ui.cmx.disk;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class AggrDiskNodeData{

    private DiskData diskData;
    private InternalStatus resourceStatus;
    private NodeThresholds nThresholds;
    private String problemString;

    /**
     * True only after the four-argument constructor runs. The no-argument constructor leaves every
     * data field null and sets this to false, so callers should check isFilled before they use the
     * getters.
     */
    private boolean filled;

    MessageFormat formatter = new MessageFormat("");
    /**
     * toString fills only slot 0 of this array, so any second argument in the pattern gets
     * whatever slot 1 already holds.
     */
    Object[] messageArguments = new Object[2];
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;

    public AggrDiskNodeData(DiskData diskData, InternalStatus resourceStatus, NodeThresholds nThresholds, String problemString){

        currentLocale = Locale.US;
        // Any language other than "ja" keeps Locale.US, so only Japanese gets its own bundle
        // lookup.
        if(WbemApplet.getLanguage().equals("ja")){
            currentLocale = Locale.JAPAN;
        }

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",
                                               currentLocale);

        this.diskData = diskData;
        this.resourceStatus = resourceStatus;
        this.nThresholds = nThresholds;
        this.problemString = problemString; 
        this.filled = true;
    }

    public AggrDiskNodeData(){

        currentLocale = Locale.US;
        if(WbemApplet.getLanguage().equals("ja")){
            currentLocale = Locale.JAPAN;
        }

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",
                                               currentLocale);
        this.filled = false;
    }

    public DiskData getDiskData(){

        return this.diskData;        
    }

    public InternalStatus getResourceStatus(){

        return this.resourceStatus;   
    }

    public NodeThresholds getThresholds(){

        return this.nThresholds;        
    }

    public String getProbString(){

        return this.problemString;        
    }

    public boolean isFilled(){

        return this.filled;        
    }


      /**
       * Sets the locale and pattern again on every call before formatting, so the shared formatter
       * always uses this object's template. On an unfilled entry, argument 0 is null.
       */
      public String toString(){

        messageArguments[0] = this.diskData;

        formatter.setLocale(currentLocale); 
        formatter.applyPattern(formLabels.getString("templateADND") );

        return formatter.format(messageArguments);
    }

}
