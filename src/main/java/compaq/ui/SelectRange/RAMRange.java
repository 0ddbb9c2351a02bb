/*
 * Holds a memory-size filter in megabytes as one or two numeric strings plus a mode. The
 * constructors normalize each value through zeroTrim. toString renders the values as localized
 * text with " MB", and the getDB methods scale them by 1024 for the stored form. isInputOK checks
 * that the fields parse and isRangeValid checks their order, in the sequence isInputValid calls
 * them.
 */
package compaq.ui.SelectRange;

import compaq.ui.baseapplet.WbemApplet;

/** Class to hold data from a range field.
 */
public class RAMRange extends BaseSRDataModel {
    /**
     * Normalized decimal strings; srToText stays null after the single-value constructor.
     */
    public String srFromText;
    public String srToText;

    String language = "en";
    static final long serialVersionUID = -6320753449871251406L;

    public RAMRange(String from, String to, int dataMode){
        language = WbemApplet.getLanguage();
        // zeroTrim throws NumberFormatException during construction for anything that is not a
        // whole number.
        srFromText = new String(zeroTrim(from));
        srToText = new String(zeroTrim(to));
        setSelectedDataMode(dataMode);
    }

   public RAMRange(String mBytes, int dataMode){
        language = WbemApplet.getLanguage();
        srFromText = new String(zeroTrim(mBytes));
        setSelectedDataMode(dataMode);
    }

    /** Method for returning the range in a String format. */
    public String toString(){
        language = WbemApplet.getLanguage();
        return toString(language);
    }
    public String toString(String language){
        String ts=null;
        if (getSelectedDataMode()==BETWEEN_RANGE_OPTION){
            long fromNum = Long.parseLong(srFromText);
            long toNum = Long.parseLong(srToText);

            // Equal ends print as one value without the " MB" suffix. Modes other than the three
            // handled here return null.
            if (fromNum == toNum)
                ts=new String(msgSelectRange.getString(msgSelectRange.RAMRANGE_MEMORY, language) + srFromText);
            else 
                ts=new String(msgSelectRange.getString(msgSelectRange.RAMRANGE_FROM, language) + 
                    srFromText + " MB" +
                    msgSelectRange.getString(msgSelectRange.RAMRANGE_TO, language) + 
                    srToText + " MB");
        }
        else if (getSelectedDataMode()==GREATER_THAN_OPTION){
            ts=new String(msgSelectRange.getString(msgSelectRange.RAMRANGE_GREATER, language) + srFromText + " MB");
        }
        else if (getSelectedDataMode()==LESS_THAN_OPTION){
            ts=new String(msgSelectRange.getString(msgSelectRange.RAMRANGE_LESS, language) + srFromText + " MB");
        }
        return ts;
    }

    public String getFromField(){
        return srFromText;
    }

    public String getToField(){
        return srToText;
    }

    public String getDataField(){
        return srFromText;
    }

    public String getDBDataText(){
        return getKBString(getDataField());
    }

    public String getDBFromText(){
        return getKBString(getFromField());
    }
    public String getDBToText(){
        return getKBString(getToField());
    }

    /**
     * Example: "512" becomes "524288".
     */
    public String getKBString(String text){
        Long it = new Long(text);
        long num = it.longValue();
        num = num*1024;
        return Long.toString(num);
    }

    public boolean isRangeValid() {
        String fromData = null;
        String toData = null;
        
        if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {

            Long tempFrom = new Long(getFromField());
            Long tempTo = new Long(getToField());

            // A range of 0 to 0 is rejected, while 0 to 512 passes; a start above the end fails on
            // the next check.
            if ( (tempFrom.longValue() == 0) && (tempTo.longValue() == 0) ) {
                return false;
            }
            if (tempFrom.longValue() > tempTo.longValue()){
                return false;
            }
        }
        return true;
    }
    public int isInputOK() {
        String fromData = null;
        String toData = null;

        if (getSelectedDataMode()==BETWEEN_RANGE_OPTION){
            fromData = getFromField();
            toData = getToField();
            
            // The from field is checked before the to field, so when both are bad the result is
            // FROM_FIELD_INVALID.
            if (fromData.equals("")) {
                return FROM_FIELD_INVALID;
            }
            if (toData.equals("")){
                return TO_FIELD_INVALID;
            }

            try {
                Long temp1 = new Long(getFromField());
            } catch (Exception ex) {
                return FROM_FIELD_INVALID;
            }

            try {
                Long temp2 = new Long(getToField());
            } catch (Exception ex) {
                return TO_FIELD_INVALID;
            }
            
        }
        else {
            fromData = getDataField();

            if (fromData.equals("")){
                return INPUT_INVALID;
            }

            Long tempNum;

            try{
                tempNum = new Long(getDataField());
            }catch(Exception ex){
                return INPUT_INVALID;
            }
            // Less-than needs a positive value, while greater-than accepts 0.
            if (getSelectedDataMode()==LESS_THAN_OPTION && tempNum.longValue() <= 0){
                return INPUT_INVALID;
            }
        }

        return INPUT_OK;
    }

    private String zeroTrim(String value) {
        // Parsing through Long drops leading zeros, so "0064" becomes "64".
        Long lValue = new Long(value);
         return lValue.toString();

    }
}
