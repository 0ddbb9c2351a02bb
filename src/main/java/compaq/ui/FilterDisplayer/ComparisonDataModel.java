/*
 * Holds one text comparison for a filter: the typed text plus a mode such as contains, starts
 * with, ends with or equals. The constructor trims the text and stores the mode through the
 * inherited setter. toString builds a localized label by putting the mode's message string in
 * front of the text, and isInputOK checks the text against the character rules in
 * verifyDeviceName.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemApplet;

public class ComparisonDataModel extends BaseComparisonDataModel
{
  public String srInputText;

  protected static final int NAME_MAX_LENGTH=255;

  String language = "en";

  public ComparisonDataModel(String inputString, int dataMode)
  {
     language = WbemApplet.getLanguage();
     // inputString must not be null; trim() drops leading and trailing spaces, which setInputField
     // does not do.
     srInputText=inputString.trim();
     setSelectedDataMode(dataMode);
  }

  public String toString()
  {
    // The stored language is refreshed on every call, so a language change in the applet shows up
    // in the next label.
    language = WbemApplet.getLanguage();
    return toString(language);
  }

  public String toString(String language)
  {
     String ts = null;


     // Any mode other than these four leaves ts null, so the method returns null.
     if(this.getSelectedDataMode() == CONTAINS_OPTION ) {
          ts = new String(String.valueOf(msgFilterDisplayer.getString(msgFilterDisplayer.CONTAINS_STRING, language)).concat(String.valueOf(srInputText)));
     }
     else if (this.getSelectedDataMode() == STARTS_WITH_OPTION) {
          ts = new String(String.valueOf(msgFilterDisplayer.getString(msgFilterDisplayer.STARTS_STRING, language)).concat(String.valueOf(srInputText)));
     }
      else if (this.getSelectedDataMode() == ENDS_WITH_OPTION) {
     ts = new String(String.valueOf(msgFilterDisplayer.getString(msgFilterDisplayer.ENDS_STRING, language)).concat(String.valueOf(srInputText)));
     }

     else if (this.getSelectedDataMode() == EQUAL_TO_OPTION) {
     ts = new String(String.valueOf(msgFilterDisplayer.getString(msgFilterDisplayer.EQUALS_STRING, language)).concat(String.valueOf(srInputText)));
     }
     return ts;
  }

  public void setInputField(String d)
  {
    // A null argument is ignored, so srInputText keeps its previous value.
    if(d!=null)
      srInputText = d;
  }

  public String getInputField()
  {
    return srInputText;
  }

  public String getDBInputText()
  {
     return new String (srInputText);
  }

  public int isInputOK()
  {
    return verifyDeviceName(getInputField());
  }

   protected int verifyDeviceName(String deviceInput)
  {
    Character hyphen     = new Character('-');
    Character tilde      = new Character('~');
    Character underscore = new Character('_');
    Character period     = new Character('.');
    Character apostrophe = new Character('\'');
    Character blank      = new Character(' ');
    int       i,j;
    char      input_ch;
    Character device_ch;

     //empty or too long input returns -2
    j=deviceInput.length();

    if( j == 0 || j > NAME_MAX_LENGTH)
       return INPUT_LENGTH_INVALID;

    for(i=0;i<j;i++)
    {
      input_ch = deviceInput.charAt(i);
      device_ch = new Character(input_ch);

      // A character passes only if it is a letter, a digit, or one of hyphen, tilde, underscore,
      // apostrophe, space or period: "web-01" passes, while "a@b" stops at '@'. isLetterOrDigit
      // also accepts letters beyond Latin-1, which the next check then rejects: 'é' (233) passes,
      // 'Ω' (937) fails.
      if( !Character.isLetterOrDigit(input_ch) &&
           device_ch.compareTo(hyphen)     !=0 &&
           device_ch.compareTo(tilde)      !=0 &&
           device_ch.compareTo(underscore) !=0 &&
           device_ch.compareTo(apostrophe) !=0 &&
           device_ch.compareTo(blank)      !=0 &&
           device_ch.compareTo(period)     !=0 )
      return INPUT_INVALID;

      //characters above the Latin-1 range are rejected
      if(input_ch > (char)255)
         return INPUT_INVALID;
    } //end for loop
    return INPUT_OK;
  }
}
