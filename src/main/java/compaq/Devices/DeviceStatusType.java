/*
 * Defines a fixed set of device status levels as constants, each with an ordinal assigned in
 * declaration order, a numeric code and a notice severity. The private constructor appends every
 * instance to a shared list that two lookups search, one by ordinal and one by code. Comparison,
 * colour and bundle labels use the ordinal, while localized text uses the code. Each constant also
 * carries a count that callers raise, lower or set.
 */
package compaq.Devices;

import compaq.OperationalGroup.NoticeSeverity;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public final class DeviceStatusType implements Serializable {

        private String id,idStr;
        private int statusValue;
        final private int ord;
        private NoticeSeverity sevMapping;
        /**
         * allTypes and upperBound must stay above the constants: statics initialize in textual
         * order, so placed below, allTypes would be null in the constructor and upperBound's
         * initializer would reset the counter to 0 afterwards.
         */
        private static Vector allTypes = new Vector(15);
        static final long serialVersionUID = 1216565309401005615L;

	    int currentGlobalCount;

        private static int upperBound = 0;
        private static StatusColorModel theStatusColorModel = new StatusColorModel();
        private String idStrTran;
        public Color thisColor;

        private DeviceStatusType(String anID,int value,NoticeSeverity mapVal){
            id=anID;
            statusValue = value;
            sevMapping = mapVal;
            // Ordinals run from 0 in creation order: UNKNOWN 0, NORMAL 1, SW_NOPOLLDATA 13.
            ord = upperBound++;
            allTypes.addElement(this);
            idStr = new Integer(ord).toString();
        }

        /**
         * Matches getStatusValue, the ordinal, not the code: 2 returns WARNING; no match returns
         * null.
         */
        public static DeviceStatusType getStatusTypeByVal(int searchVal) {
            Enumeration e = allTypes.elements();
            while ( e.hasMoreElements() ) {
                DeviceStatusType cur = (DeviceStatusType)e.nextElement();
                if (cur.getStatusValue() == searchVal) {
                    return cur;
                }
            }

            // if you get here, then return null
            return null;
        }

        /**
         * Matches the code instead: 300 (100 + 200) returns WARNING.
         */
        public static DeviceStatusType getStatusTypeByNumVal(int searchVal) {
            Enumeration e = allTypes.elements();
            while ( e.hasMoreElements() ) {
                DeviceStatusType cur = (DeviceStatusType)e.nextElement();
                if (cur.getStatusNumValue() == searchVal) {
                    return cur;
                }
            }

            // if you get here, then return null
            return null;
        }
	
	    public NoticeSeverity getNoticeSevMap() {
		        return sevMapping;
	    }

        public String toString() {
            return toString( WbemApplet.getLanguage() );
        }

        public String toString(String language) {
            return msgDevices.getString( statusValue, language );
        }
        
	// number of status types created so far
	public static int size() {return upperBound; }

        /**
         * Comparing ord lets a copy restored by serialization, which keeps its final ord, equal
         * its constant.
         */
        public boolean equals(Object o){
               DeviceStatusType t = (DeviceStatusType) o;
               if (t.ord == ord) return true;
               else return false;
         }
	
	public int getGlobalCount(){return currentGlobalCount;}
	/**
	 * Updates lock the instance so concurrent changes are not lost; each constant is one shared
	 * object, so its count is shared by all users.
	 */
	public synchronized void incCount(){currentGlobalCount++;}
	public synchronized void decCount(){currentGlobalCount--;}

        public String getLabel(UIBundle ui) {
            // The key is the ordinal as text, e.g. "4" for MAJOR.
            return ui.getString("StatusStrings",idStr,"label");
        }
        
        /**
         * Uses the given code, not this instance's.
         */
        public String getLabel(int val, String language) {
            return msgDevices.getString( val, language );
        }
       
        public String getLabel(String language) {
            return msgDevices.getString( statusValue, language );
        }
	    
        public String getLabel() {
            return getLabel(WbemApplet.getLanguage());
        }

	public Color getColor() {
        return theStatusColorModel.getStatusColor(getStatusValue());
	}

        /**
         * Compares ordinals and is never true when this is NOSTATUS or UNKNOWN: CRITICAL (5) beats
         * MAJOR (4), but NOSTATUS (10) does not beat CRITICAL. The argument is not excluded, so
         * CRITICAL beats UNKNOWN (0).
         */
        public boolean greaterThan(DeviceStatusType cmpObj)
        {
            if ((getStatusValue() > cmpObj.getStatusValue()) && 
                (getStatusValue() != NOSTATUS.getStatusValue()) &&
		    (getStatusValue() != UNKNOWN.getStatusValue())) {                
              return true;
            } else {
                return false;
            }
        }

        public int getStatusValue() {
            return ord;
        }

        public int getStatusNumValue() {
            return statusValue;
        }


	public void setCount(int c) {

		currentGlobalCount = c;
	}
       private static final int BASECODE =100;
       /**
        * Codes step by 100 from BASECODE, 100 for UNKNOWN to 1400 for SW_NOPOLLDATA; this order
        * fixes each ordinal and thus greaterThan.
        */
       static public final DeviceStatusType UNKNOWN = new DeviceStatusType ("UNKNOWN", (BASECODE+ 0), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType NORMAL = new DeviceStatusType ("NORMAL", (BASECODE+ 100), NoticeSeverity.OK );
       static public final DeviceStatusType WARNING = new DeviceStatusType ("WARNING", (BASECODE+ 200), NoticeSeverity.WARNING);
       static public final DeviceStatusType MINOR = new DeviceStatusType ("MINOR", (BASECODE+ 300), NoticeSeverity.MINOR );
       static public final DeviceStatusType MAJOR = new DeviceStatusType ("MAJOR", (BASECODE+ 400), NoticeSeverity.MAJOR);
       static public final DeviceStatusType CRITICAL = new DeviceStatusType ("CRITICAL", (BASECODE+ 500), NoticeSeverity.CRITICAL);
       static public final DeviceStatusType UNMANAGED = new DeviceStatusType ("UNMANAGED", (BASECODE+ 600), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType TESTING = new DeviceStatusType ("TESTING", (BASECODE+ 700), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType RESTRICTED = new DeviceStatusType ("RESTRICTED", (BASECODE+ 800), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType DISABLED = new DeviceStatusType ("DISABLED", (BASECODE+ 900), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType NOSTATUS = new DeviceStatusType ("NOSTATUS", (BASECODE+ 1000), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType SW_NOTRUST = new DeviceStatusType ("SW_NOTRUST", (BASECODE+ 1100), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType SW_NOVCA = new DeviceStatusType ("SW_NOVCA", (BASECODE+ 1200), NoticeSeverity.INFORMATIONAL );
       static public final DeviceStatusType SW_NOPOLLDATA = new DeviceStatusType ("SW_NOPOLLDATA", (BASECODE+ 1300), NoticeSeverity.INFORMATIONAL );

}
