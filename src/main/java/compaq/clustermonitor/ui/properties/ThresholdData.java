package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.cmx.properties.CmxThresholds;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * One resource name with its four threshold strings, which are held in a CmxThresholds.
 */
public class ThresholdData implements Cloneable, Serializable {

private String resName;
private CmxThresholds cmxThresholds;
static final long serialVersionUID = 5775632304951512233L;
Locale currentLocale = Locale.US;
/**
 * This field is static, so every constructor reloads it for all instances. Static fields are not
 * serialized, hence the null check in toString.
 */
static ResourceBundle formLabels;

public ThresholdData(String resName, String warning, String warnReset, String critic, String criticReset){

    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja"))
        currentLocale = Locale.JAPAN;

    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
    this.resName = resName;
    // CmxThresholds takes each reset value before its threshold, which is the reverse of this
    // constructor's order.
    this.cmxThresholds = new CmxThresholds(warnReset, warning, criticReset, critic);

} // end ThresholdData

/**
 * The given CmxThresholds object is kept as is, not copied.
 */
public ThresholdData (String resName, CmxThresholds cmxThresholds) {
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja"))
        currentLocale = Locale.JAPAN;

    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
    this.resName = resName;
    this.cmxThresholds = cmxThresholds;
}

/**
  * return the resource name for this threshold data -- for instance, if this class is used to contain
  * several threshold settings for drive 'C:' which is logical disk property with resource name 'C:',
  * the resource name would be the string 'C:'
  */

public String getResName(){
    return resName;
}

public CmxThresholds getCmxThresholds() {
    return cmxThresholds;
}

/**
  * returns the warning threshold for resource
  */

public String getWarning(){
    return cmxThresholds.getWarning();
}


/**
  * returns the warning reset threshold for resource
  */

public String getWarnReset(){
    return cmxThresholds.getWarningReset();
}


/**
  * returns the critical threshold for resource
  */

public String getCritical(){
    return cmxThresholds.getCritical();
}


/**
  * returns the critical reset threshold for resource
  */

public String getCriticalReset(){
    return cmxThresholds.getCriticalReset();
}

/**
  * returns the int value warning threshold for resource
  */

public int getIntWarning(){
    return cmxThresholds.getIntWarning();
}


/**
  * returns the int value warning reset threshold for resource
  */

public int getIntWarningReset(){
    return cmxThresholds.getIntWarningReset();
}


/**
  * returns the int value critical threshold for resource
  */

public int getIntCritical(){
    return cmxThresholds.getIntCritical();
}


/**
  * returns the int value critical reset threshold for resource
  */

public int getIntCriticalReset(){
    return cmxThresholds.getIntCriticalReset();
}

/**
 * The copy is shallow and shares resName and cmxThresholds with the original. The class implements
 * Cloneable, so the catch never runs and null is never returned.
 */
public Object clone() {
    Object copy = null;
    try{
        copy = super.clone();
    }
    catch(CloneNotSupportedException e){
        e.printStackTrace();
    }
    return copy;
}

public boolean equals(Object eql) {
    // eql must be a ThresholdData; any other type throws ClassCastException.
    ThresholdData other = (ThresholdData)eql;
    // Two instances are equal when their names match and CmxThresholds.equals returns true.
    if (resName.equals(other.getResName())) {
        if (cmxThresholds.equals(other.getCmxThresholds()))
            return true;
    }

    return false;
} // end equals

public String toString() {

    StringBuffer sb = new StringBuffer();
    if (null == formLabels) {
      currentLocale = Locale.US;
      if (WbemApplet.getLanguage().equals("ja"))
        currentLocale = Locale.JAPAN;

      formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
    }

    // The output is the localized ThresholdName text, then the name ("null" if unset), a newline,
    // then the CmxThresholds text.
    sb.append(String.valueOf(formLabels.getString("ThresholdName")).concat(
              String.valueOf(resName)).concat(String.valueOf("\n")));
    sb.append(cmxThresholds);

    return new String(sb);
}

public int isDataValid() {
    return cmxThresholds.isDataValid();
}

} // end class ThresholdData
