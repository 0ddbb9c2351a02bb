/*
 * Holds one list entry, identified by cluster, node and CMX names, with an int status and the text
 * the list displays for it. It can be built from raw values, a CmxResponse, a RedwoodUITreeItem or
 * another element. Every constructor picks a locale, Japan when the applet language is "ja" and US
 * otherwise, and loads the NodeFormLabels bundle that toString formats with. equals and hashCode
 * use only the three names, trimmed and compared ignoring case; status and item text play no part.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class CMXListElement implements Serializable {

    private String clusterName;
    private String nodeName;
    private String cmxName;
    private String itemText;
    private int status;

    // Used to format the message to be displayed in table 
    // according to the locale.
    MessageFormat formatter = new MessageFormat("");
    /**
     * Shared by every toString call: slots 0 to 3 receive the cluster, node and CMX names and the
     * status before formatting.
     */
    Object[] messageArguments = {null, null, null, null };

    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;

    public CMXListElement ( ) {
        // Defaults to US locale.
        currentLocale = Locale.US;

        // Change to Japanese locale if the applet language is 'ja'.
        if (WbemApplet.getLanguage().equals("ja"))	{
            currentLocale = Locale.JAPAN;
        }

        // getBundle falls back through locale variants to the base bundle and throws
        // MissingResourceException if none exists, so construction fails instead of leaving
        // formLabels null.
        formLabels = java.util.ResourceBundle.getBundle
        ("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", 
        currentLocale); 

        clusterName = "";
        nodeName = "";
        cmxName = "";
        status = 1;
        itemText = "";
    }

    public CMXListElement ( String clusName, String nName, String cmxname, int st ) {
        // Defaults to US locale.
        currentLocale = Locale.US;

        // Change to Japanese locale if the applet language is 'ja'.
        if (WbemApplet.getLanguage().equals("ja"))	{
            currentLocale = Locale.JAPAN;
        }

        formLabels = java.util.ResourceBundle.getBundle
        ("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", 
        currentLocale);
        // Each argument is trimmed, so all three names must be non-null or a NullPointerException
        // is thrown; the item text is the trimmed CMX name, e.g. " db1 " gives "db1".
        clusterName = clusName.trim();
        nodeName = nName.trim();
        cmxName = cmxname.trim();
        status = st;
	itemText = cmxName.trim();	
    }

    public CMXListElement( CmxResponse resp ) {
        // Defaults to US locale.
        currentLocale = Locale.US;

        // Change to Japanese locale if the applet language is 'ja'.
        if (WbemApplet.getLanguage().equals("ja"))	{
            currentLocale = Locale.JAPAN;
        }
        formLabels = java.util.ResourceBundle.getBundle
        ("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", 
        currentLocale);
        // Names the response lacks stay null, whereas the no-argument constructor stores empty
        // strings; equals treats two nulls as equal but null and "" as different.
        clusterName = null;
        cmxName = null;
        nodeName = null;

            if(resp.getClusterName() != null)
                clusterName = resp.getClusterName().trim();
            if(resp.getCmxName() != null)
                cmxName = resp.getCmxName().trim();
            if(resp.getNodeName() != null)
                nodeName = resp.getNodeName().trim();
            status = resp.getStatus();
 
        // Use a single space as item text when there is no CMX name
       	if ( cmxName != null )
	    itemText = cmxName.trim() ;
	else
	    itemText = " ";
    }

    public CMXListElement( RedwoodUITreeItem treeItem ) {
        // Defaults to US locale.
        currentLocale = Locale.US;

        // Change to Japanese locale if the applet language is 'ja'.
        if (WbemApplet.getLanguage().equals("ja"))	{
            currentLocale = Locale.JAPAN;
        }
        formLabels = java.util.ResourceBundle.getBundle
        ("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", 
        currentLocale);
        // Same null handling as the CmxResponse constructor, reading the tree item's getters
        // instead.
        clusterName = null;
        cmxName = null;
        nodeName = null;

            if(treeItem.getClusterName() != null)
                clusterName = treeItem.getClusterName().trim();
            if(treeItem.getCmxName() != null)
                cmxName = treeItem.getCmxName().trim();
            if(treeItem.getnodeName() != null)
                nodeName = treeItem.getnodeName().trim();
            status = treeItem.getStatus();
 
        // Use a single space as item text when there is no CMX name
        if ( cmxName != null )
	    itemText = cmxName.trim() ;
	else
	    itemText = " ";
    }

    public CMXListElement ( CMXListElement elm ) {
        // Defaults to US locale.
        currentLocale = Locale.US;

        // Change to Japanese locale if the applet language is 'ja'.
        if (WbemApplet.getLanguage().equals("ja"))	{
            currentLocale = Locale.JAPAN;
        }

        formLabels = java.util.ResourceBundle.getBundle
        ("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", 
        currentLocale);
        // The source's names and item text must be non-null, so copying an element built with a
        // missing name throws NullPointerException.
        clusterName = elm.getClusterName().trim();
        nodeName = elm.getNodeName().trim();
        cmxName = elm.getCmxName().trim();
        status = elm.getStatus();
        itemText = elm.getItemText().trim();
    }

    /**
     * Two elements are equal when their cluster, node and CMX names match after trimming, ignoring
     * case; e.g. ("C1", "n1 ", "X") equals ("c1", "N1", "x") whatever their status.
     */
    public boolean equals ( Object elt ) {

        if ( elt == null ) return false;

        if( !(elt instanceof CMXListElement) ) return false;

        CMXListElement other = (CMXListElement)elt;
        
        if( areStringsEqual(this.clusterName, other.clusterName ) &&
            areStringsEqual( this.nodeName, other.nodeName ) && 
            areStringsEqual( this.cmxName, other.cmxName ) ) {
                return true;
        }
        return false;
    }

    /**
     * Consistent with equals: built from the trimmed, case-folded names.
     */
    public int hashCode ( ) {
        // Combines the three name hashes as 31 * h + next, the same scheme hashOfName uses per
        // character, so elements that are equal get the same code.
        int h = hashOfName( clusterName );
        h = 31 * h + hashOfName( nodeName );
        h = 31 * h + hashOfName( cmxName );
        return h;
    }

    private static int hashOfName( String str ) {
        // Null hashes to 0, and so does an empty or all-blank name after trimming.
        if( str == null ) return 0;
        str = str.trim();
        int h = 0;
        for( int i = 0; i < str.length(); i++ ) {
            // Folding each char to upper case and then to lower case matches how equalsIgnoreCase
            // compares characters, so 'A' and 'a' both contribute 'a'.
            h = 31 * h + Character.toLowerCase( Character.toUpperCase( str.charAt( i ) ) );
        }
        return h;
    }

    /**
     * Two nulls are equal, null is never equal to a string, and two strings are compared after
     * trimming, ignoring case.
     */
    private boolean areStringsEqual( String str1, String str2 ) {
        
         boolean b;
      
         if( str1 != null ) str1 = str1.trim();
         if( str2 != null ) str2 = str2.trim();

         if( str1 == null ) {
             if( str2 == null ) {
                 b = true;
             }else {
                 b = false;
             }
         }else if( str2 == null ) {
             b = false;
         }else {
            b = str1.equalsIgnoreCase( str2 );
         }
         return b;
    }

    /**
     * Refills the shared arguments, sets the locale and applies the templateCLE pattern from the
     * bundle on each call, so the result follows the element's locale.
     */
    public String toString ( ) {
	 messageArguments[0] = clusterName;
         messageArguments[1] = nodeName;
         messageArguments[2] = cmxName;
         // Status is passed as a string, so the pattern prints its digits as they are instead of
         // through the locale's number format.
         messageArguments[3] = Integer.toString(status);
        
         formatter.setLocale(currentLocale);
         formatter.applyPattern(formLabels.getString("templateCLE"));
         return formatter.format(messageArguments);
    }

    public String getClusterName() { return clusterName; }
    /**
     * Setters trim their input as the constructors do; a null argument throws
     * NullPointerException.
     */
    public void setClusterName( String text ) { clusterName = text.trim(); }

    public String getNodeName() { return nodeName; }
    public void setNodeName( String text ) { nodeName = text.trim(); }

    public String getCmxName() { return cmxName; }
    public void setCmxName( String text ) { cmxName = text.trim(); }

    public int getStatus() { return status; }
    public void setStatus( int st ) { status = st; }

    public String getItemText() { return itemText; }
    public void setItemText( String text ) { itemText = text.trim(); }
}
