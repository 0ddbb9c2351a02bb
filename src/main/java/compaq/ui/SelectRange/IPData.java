/*
 * Holds an IPv4 range as eight octet strings, four for the start address and four for the end,
 * plus each address packed into a long. The constructors and setData fill the octet array, then
 * derive both numbers through convertIP2No. toString turns the octets back into a localized label
 * or an "a.b.c.d-e.f.g.h" pair that setData can parse again. isInputOK accepts everything, so
 * isInputValid rests on isRangeValid alone.
 */
package compaq.ui.SelectRange;

import compaq.ui.baseapplet.WbemApplet;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/** Class to hold data from a range field.
 */
public class IPData extends BaseSRDataModel {
    /**
     * Slots 0-3 hold the start octets and slots 4-7 the end octets.
     */
    public String[] array = new String[8];
    private long fromIPNumber;
    private long toIPNumber;
    
    String language = "en";

    public void setLanguage(String lang){
        language = lang;
    }

    /**
     * Copying each octet with new String throws NullPointerException if any argument is null.
     */
    public IPData(
            String from1, String from2, String from3, String from4,
            String to1, String to2, String to3, String to4,
            int dataMode){
        language = WbemApplet.getLanguage();
        array[0] = new String(from1);
        array[1] = new String(from2);
        array[2] = new String(from3);
        array[3] = new String(from4);
        array[4] = new String(to1);
        array[5] = new String(to2);
        array[6] = new String(to3);
        array[7] = new String(to4);
        setSelectedDataMode(dataMode);

        fromIPNumber = convertIP2No(array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
        toIPNumber = convertIP2No(array[4]+"."+array[5]+"."+array[6]+"."+array[7]);
    }
    
    /**
     * Single-address form: the end slots stay null and toIPNumber stays 0.
     */
    public IPData(
        String from1, String from2, String from3, String from4,
        int dataMode){
        language = WbemApplet.getLanguage();
        array[0] = new String(from1);
        array[1] = new String(from2);
        array[2] = new String(from3);
        array[3] = new String(from4);
        setSelectedDataMode(dataMode);

        fromIPNumber = convertIP2No(array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
}
    /** Method for returning the first item in the range. */
    public String getFrom1(){
        return array[0];
    }
    public String getFrom2(){
        return array[1];
    }
    public String getFrom3(){
        return array[2];
    }
    public String getFrom4(){
        return array[3];
    }
    public String getTo1(){
        return array[4];
    }
    /**
     * Returns 0 when the first end octet is null or not a number, so isRangeValid rejects those
     * cases.
     */
    public int getTo1Int(){
        int rv=0;
        try{
            rv = Integer.parseInt(array[4]);
        }catch(Exception e){}
        return rv;
    }
    public String getTo2(){
        return array[5];
    }
    public String getTo3(){
        return array[6];
    }
    public String getTo4(){
        return array[7];
    }
    public long getFromIPNumber(){
        return fromIPNumber;
    }
    
    public long getToIPNumber(){
        return toIPNumber;
    }
    
    public long getIPNumber(){
        return fromIPNumber;
    }
    /** Method for returning the range in a String format. */
    public String toString(){
        // Replaces any language given through setLanguage with the applet's current one.
        language = WbemApplet.getLanguage();
        return toString(language);
    }
    /**
     * Only the between-range, greater-than and less-than modes produce text; any other mode
     * returns null. A between range whose ends pack to the same number prints as one address.
     */
    public String toString(String language){
        String ts=null;
        if (getSelectedDataMode()==BETWEEN_RANGE_OPTION){
            if (getFromIPNumber() == getToIPNumber())
                ts=new String(
                    msgSelectRange.getString(msgSelectRange.IPDATA_ADDRESS, language)+
                    array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
            else
                ts=new String(
                    array[0]+"."+array[1]+"."+array[2]+"."+array[3]+"-"+
                    array[4]+"."+array[5]+"."+array[6]+"."+array[7]);

        }
        else if (getSelectedDataMode()==GREATER_THAN_OPTION){
            ts=new String(
                msgSelectRange.getString(msgSelectRange.IPRANGE_GREATER, language)+
                array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
        }
        else if (getSelectedDataMode()==LESS_THAN_OPTION){
            ts=new String(
                msgSelectRange.getString(msgSelectRange.IPRANGE_LESS, language)+
                array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
        }
        return ts;
    }

    /** Method for converting the IP address to a long */
    private long convertIP2No(String addressString)
    {
        long[] longBuffer = new long[4];

        StringTokenizer ipAddressTokened =
                        new StringTokenizer(addressString, ".");
        String stringValue;
        Long tempLong;
        try
        {
            for (int i=0; i < 4; i++)
            {
                stringValue = ipAddressTokened.nextToken();
                tempLong = new Long(stringValue);
                longBuffer[i] = tempLong.longValue();
            }
        }
        catch (RuntimeException e)
        {
                // A missing or non-numeric token ends up here, and all four octets become zero, so
                // the address packs to 0.
                System.out.println("Trouble Converting: "+e);
                for (int x=0; x< 4; x++)
                {
                    longBuffer[x] = 0L;
                }
        }

        long addressInLongForm = ((longBuffer[0]<<24) +
                                  (longBuffer[1]<<16) +
                                  (longBuffer[2]<< 8) +
                                  (longBuffer[3]<< 0));
        return addressInLongForm;
    }
    /**
     * The mode stays at the base default, between range, and language keeps "en" because this path
     * never asks the applet.
     */
    public IPData(String s){
        setData(s);
    }
    protected void setData(String s){
        String[] strArray = new String[8];
        // Prefills every slot with "000", so an end the string does not supply still has a value
        // to pack.
        setEmpty();
        StringTokenizer ipRange = new StringTokenizer(s, "-");
            if(ipRange!= null){
                int x = 0;
                while(ipRange.hasMoreElements()){
                    StringTokenizer sToken = new StringTokenizer(ipRange.nextToken(), ".");
                    // Only segments with exactly four octets are copied, in order. A malformed
                    // first segment therefore lets the second one fill the start slots. At most
                    // two segments are expected, since eight slots hold two addresses.
                    if(sToken != null && sToken.countTokens() == 4){
                        while(sToken.hasMoreTokens()){
                            String token = new String(sToken.nextToken());
                            strArray[x++] = token;
                        }
                    }
                }
                for(int i = 0; i < x; i++){
                    array[i] = new String(strArray[i]);
                }
                
                fromIPNumber = convertIP2No(array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
                toIPNumber = convertIP2No(array[4]+"."+array[5]+"."+array[6]+"."+array[7]);
            }
    }
    protected void setEmpty(){
        for(int i = 0; i < 8; i++){
            array[i] = new String("000");
        }
    }
    public boolean isRangeValid() {

        if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {

            if (getFromIPNumber() > getToIPNumber()){
                return false;
            }
            // An end address whose first octet is 0 or unparseable is rejected even when it is
            // numerically above the start.
            if (getTo1Int() == 0){
                return false;
            }

        }

        return true;
    }
    public int isInputOK() {
            return INPUT_OK;
    }
}
