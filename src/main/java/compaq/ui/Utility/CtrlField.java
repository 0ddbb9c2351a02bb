/*
 * Fixed-layout masked text field: each editable character position has a rule, either a character
 * range or a list of allowed characters, kept in ht by position, and the constructor fills that
 * table for one of six layouts chosen by the type constant. Each caret change that is not the
 * field's own runs doWork, which selects the single character at the nearest ruled position at or
 * after the caret, so a typed key overwrites exactly one character. Once the caret reaches the end
 * of the text, focus passes to the next component. CFKeyHandler turns arrows, Home and Enter into
 * moves between ruled positions or out of the field, and sends each typed character to the handler
 * for the field type. That handler may adjust a neighbouring digit and narrow the rule for a digit
 * that depends on the one before it; a rejected key shows an error dialog and the previous text
 * and caret are put back.
 */
package compaq.ui.Utility;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

// Text field with per-position input validation for different field types
public class CtrlField extends JTextField implements CaretListener {


  /**
   * Layout selectors passed as type; each picks one startup method in the constructor and one
   * handler in keyTyped, with TIME_DATE and TIME_DATE_SHORT sharing handleDTKeys and the two
   * NO_SECONDS types sharing handleDTKeys_NoSeconds.
   */
  public final static int TIME_DATE=0;
  public final static int IP_RANGE=1;
  public final static int TIME_DATE_SHORT=2;
  public final static int DAYS_IN_A_MONTH=3;
  public final static int TIME_DATE_NO_SECONDS=4;
  public final static int TIME_DATE_SHORT_NO_SECONDS=5;
  /**
   * Upper bound for the position scans in getCurrentLP and getBackwardLP; a scan past it wraps to
   * 0, so a rule stored above 30 is never selected. In TIME_DATE the last digit sits at
   * 22+timezoneLength, reachable only while timezoneLength is at most 8.
   */
  protected static int MAX_FIELD_LENGTH=30;
  /**
   * Position-to-rule map filled once by a startup method; a position with no entry, such as a
   * separator, is skipped by the caret scans. Every layout maps position 0, where the scans stop.
   */
  Hashtable       ht                      =new Hashtable();
  /**
   * Rule for the selected position; the scans set it from ht, and the key handlers may swap in one
   * of the narrower rules below before checking the typed character.
   */
  LocationProperty    currentLP=null;
  /**
   * Narrower rule for a second digit: '0'-'2' after a '1' in the time-date layouts, so that pair
   * covers 01-12; '0'-'5' after a '2' in IP_RANGE.
   */
  LocationProperty    spLP=null;
  LocationProperty    sp1LP=null;
  /**
   * Replacement rules for the second digit of a 0-3 pair: spLPMonth allows only '0'-'1' after a
   * '3' (30, 31), spLPFirstDigit allows '1'-'9' after a '0' (01-09).
   */
  LocationProperty    spLPMonth=null;
  LocationProperty    spLPFirstDigit=null;
  /**
   * Raised by settingCPosition and movingCPosition so caretUpdate ignores the caret events those
   * moves fire.
   */
  protected boolean   settingCPFlag=false;
  protected boolean   movingCPFlag=false;
  private   int       fType=-1;
  /**
   * True while setCtrlFieldText or replaceSelection changes the document; doWork then returns at
   * once, so the caret positions passed through mid-change neither reselect nor pass focus.
   */
  private   boolean   CFHandling=false;
  /**
   * True during setText; doWork still stops at the end of the text but does not transfer focus,
   * since replacing the document can leave the caret there.
   */
  private   boolean   setTextFlag=false;
  /**
   * Shift applied to the positions after the m/M position: 0 when no length is given, otherwise
   * the given length plus one. Example: tzlen 3 gives 4 and moves the pair at 13-14 to 17-18.
   */
  private   int	      timezoneLength=0;
  String language = "en"; //default is English


  public CtrlField(String s){
     // Type 0 is TIME_DATE, so a field built from a string alone uses that layout with no shift.
     this(s,0,0);
  }

  public CtrlField(String s,int type)
  {
     this(s,type,0);
  }

  /**
   * Registers the key handler and the caret listener, then fills ht for the chosen layout; an
   * unknown type leaves ht empty, so no position has a rule and every key passes.
   */
  public CtrlField(String s,int type,int tzlen){
	super(s);
	fType=type;
        language = WbemApplet.getLanguage();

	if(tzlen >0 )
	   timezoneLength=tzlen+1;
	addKeyListener(new CFKeyHandler(this));
	addCaretListener(this);

        switch(fType){
        case TIME_DATE:
             timeDateStartup( timezoneLength);
             break;
        case IP_RANGE:
             ipRangeStartup();
	     break;
        case TIME_DATE_SHORT:
             timeDateShortStartup();
	     break;
        case DAYS_IN_A_MONTH:
             daysInAMonthStartup();
	     break;
        case TIME_DATE_NO_SECONDS:
             timeDateStartup_NoSeconds( timezoneLength);
	     break;
        case TIME_DATE_SHORT_NO_SECONDS:
             timeDateShortStartup_NoSeconds();
	     break;
        }//end switch
  }


   /**
    * Layout with digit pairs at 0-1, 3-4 and 6-7, an a/A/p/P position at 9 and an m/M position at
    * 10, then pairs at 13-14 and 16-17 and four digits at 19-22, the last three groups shifted by
    * tzlen. The table holds the wide rules; handleDTKeys swaps in the dependent second-digit rules
    * while typing.
    */
   private void timeDateStartup(int tzlen)
   {
         // Pair at 0-1 takes 0-1 then 1-9; with spLP swapped in after a '1' it covers 01-12.
         LocationProperty lp=new LocationProperty(0,'0','1');
         ht.put(new Integer(0),lp);
         sp1LP=new LocationProperty(0,'0','0');
         lp=new LocationProperty(1,'1','9');
         ht.put(new Integer(1),lp);
         spLP=new LocationProperty(1,'0','2');
         lp=new LocationProperty(3,'0','5');
         ht.put(new Integer(3),lp);
         lp=new LocationProperty(4,'0','9');
         ht.put(new Integer(4),lp);
         lp=new LocationProperty(6,'0','5');
         ht.put(new Integer(6),lp);
         lp=new LocationProperty(7,'0','9');
         ht.put(new Integer(7),lp);
         Vector vl=new Vector(4);
         vl.addElement(new Character('a'));
         vl.addElement(new Character('A'));
         vl.addElement(new Character('p'));
         vl.addElement(new Character('P'));
         lp=new LocationProperty(9,vl);
         ht.put(new Integer(9),lp);
         vl=new Vector(2);
         vl.addElement(new Character('m'));
         vl.addElement(new Character('M'));
         lp=new LocationProperty(10,vl);
         ht.put(new Integer(10),lp);
         lp=new LocationProperty(13+tzlen,'0','1');
         ht.put(new Integer(13+tzlen),lp);
         lp=new LocationProperty(14+tzlen,'1','9');
         ht.put(new Integer(14+tzlen),lp);
         // Pair at 16+tzlen takes 0-3 then 0-9 until checkAndSetLPMonth narrows the second digit.
         lp=new LocationProperty(16+tzlen,'0','3');
         ht.put(new Integer(16+tzlen),lp);
         lp=new LocationProperty(17+tzlen,'0','9');
         ht.put(new Integer(17+tzlen),lp);
         spLPFirstDigit=new LocationProperty(1,'1','9');
         spLPMonth=new LocationProperty(1,'0','1');
         // Four-digit group whose first digit must be 1-9.
         lp=new LocationProperty(19+tzlen,'1','9');
         ht.put(new Integer(19+tzlen),lp);
         lp=new LocationProperty(20+tzlen,'0','9');
         ht.put(new Integer(20+tzlen),lp);
         lp=new LocationProperty(21+tzlen,'0','9');
         ht.put(new Integer(21+tzlen),lp);
         lp=new LocationProperty(22+tzlen,'0','9');
         ht.put(new Integer(22+tzlen),lp);
   }

   /**
    * Same as timeDateStartup without the 6-7 pair: the a/p and m positions move to 6 and 7 and the
    * later groups start three places earlier, at 10+tzlen.
    */
   private void timeDateStartup_NoSeconds(int tzlen)
   {
         LocationProperty lp=new LocationProperty(0,'0','1');
         ht.put(new Integer(0),lp);
         sp1LP=new LocationProperty(0,'0','0');
         lp=new LocationProperty(1,'1','9');
         ht.put(new Integer(1),lp);
         spLP=new LocationProperty(1,'0','2');
         lp=new LocationProperty(3,'0','5');
         ht.put(new Integer(3),lp);
         lp=new LocationProperty(4,'0','9');
         ht.put(new Integer(4),lp);
         Vector vl=new Vector(4);
         vl.addElement(new Character('a'));
         vl.addElement(new Character('A'));
         vl.addElement(new Character('p'));
         vl.addElement(new Character('P'));
         lp=new LocationProperty(6,vl);
         ht.put(new Integer(6),lp);
         vl=new Vector(2);
         vl.addElement(new Character('m'));
         vl.addElement(new Character('M'));
         lp=new LocationProperty(7,vl);
         ht.put(new Integer(7),lp);
         lp=new LocationProperty(10+tzlen,'0','1');
         ht.put(new Integer(10+tzlen),lp);
         lp=new LocationProperty(11+tzlen,'1','9');
         ht.put(new Integer(11+tzlen),lp);
         lp=new LocationProperty(13+tzlen,'0','3');
         ht.put(new Integer(13+tzlen),lp);
         lp=new LocationProperty(14+tzlen,'0','9');
         ht.put(new Integer(14+tzlen),lp);
         spLPFirstDigit=new LocationProperty(1,'1','9');
         spLPMonth=new LocationProperty(1,'0','1');
         lp=new LocationProperty(16+tzlen,'1','9');
         ht.put(new Integer(16+tzlen),lp);
         lp=new LocationProperty(17+tzlen,'0','9');
         ht.put(new Integer(17+tzlen),lp);
         lp=new LocationProperty(18+tzlen,'0','9');
         ht.put(new Integer(18+tzlen),lp);
         lp=new LocationProperty(19+tzlen,'0','9');
         ht.put(new Integer(19+tzlen),lp);
   }

   /**
    * Three digits 0-2, 0-9, 0-9; handleIPRangeKeys narrows the later digits to 0-5 after a leading
    * '2' so the value stays within 255.
    */
   private void ipRangeStartup()
   {
         LocationProperty lp=new LocationProperty(0,'0','2');
         ht.put(new Integer(0),lp);
         lp=new LocationProperty(1,'0','9');
         ht.put(new Integer(1),lp);
         spLP=new LocationProperty(1,'0','5');
         lp=new LocationProperty(2,'0','9');
         ht.put(new Integer(2),lp);
   }

   /**
    * Only the first eleven positions of the TIME_DATE layout, so timezoneLength moves nothing
    * here.
    */
   private void timeDateShortStartup()
   {
         LocationProperty lp=new LocationProperty(0,'0','1');
         ht.put(new Integer(0),lp);
         sp1LP=new LocationProperty(0,'0','0');
         lp=new LocationProperty(1,'1','9');
         ht.put(new Integer(1),lp);
         spLP=new LocationProperty(1,'0','2');
         lp=new LocationProperty(3,'0','5');
         ht.put(new Integer(3),lp);
         lp=new LocationProperty(4,'0','9');
         ht.put(new Integer(4),lp);
         lp=new LocationProperty(6,'0','5');
         ht.put(new Integer(6),lp);
         lp=new LocationProperty(7,'0','9');
         ht.put(new Integer(7),lp);
         Vector vl=new Vector(4);
         vl.addElement(new Character('a'));
         vl.addElement(new Character('A'));
         vl.addElement(new Character('p'));
         vl.addElement(new Character('P'));
         lp=new LocationProperty(9,vl);
         ht.put(new Integer(9),lp);
         vl=new Vector(2);
         vl.addElement(new Character('m'));
         vl.addElement(new Character('M'));
         lp=new LocationProperty(10,vl);
         ht.put(new Integer(10),lp);
   }

   /**
    * Only the first eight positions of the NO_SECONDS layout.
    */
   private void timeDateShortStartup_NoSeconds()
   {
         LocationProperty lp=new LocationProperty(0,'0','1');
         ht.put(new Integer(0),lp);
         sp1LP=new LocationProperty(0,'0','0');
         lp=new LocationProperty(1,'1','9');
         ht.put(new Integer(1),lp);
         spLP=new LocationProperty(1,'0','2');
         lp=new LocationProperty(3,'0','5');
         ht.put(new Integer(3),lp);
         lp=new LocationProperty(4,'0','9');
         ht.put(new Integer(4),lp);
         Vector vl=new Vector(4);
         vl.addElement(new Character('a'));
         vl.addElement(new Character('A'));
         vl.addElement(new Character('p'));
         vl.addElement(new Character('P'));
         lp=new LocationProperty(6,vl);
         ht.put(new Integer(6),lp);
         vl=new Vector(2);
         vl.addElement(new Character('m'));
         vl.addElement(new Character('M'));
         lp=new LocationProperty(7,vl);
         ht.put(new Integer(7),lp);
   }

   /**
    * Two digits 0-3 then 0-9; handleDMKeys narrows the second digit so the pair covers 01-31.
    */
   private void daysInAMonthStartup()
   {
         LocationProperty lp=new LocationProperty(0,'0','3');
         ht.put(new Integer(0),lp);
         lp=new LocationProperty(1,'0','9');
         ht.put(new Integer(1),lp);
         spLPFirstDigit=new LocationProperty(1,'1','9');
         spLPMonth=new LocationProperty(1,'0','1');
   }


   /**
    * Listener that runs before the field's own key bindings, so consuming an event keeps the
    * default edit or caret move from happening.
    */
   static class CFKeyHandler extends KeyAdapter
   {
         CFKeyHandler(CtrlField f){
	  owner=f;
         }

         public void keyPressed(KeyEvent e)
         {
  	  int kc=e.getKeyCode();
	  char kchar=e.getKeyChar();

          if (kc==KeyEvent.VK_UP ||		//UP  ARROW
	      kc==KeyEvent.VK_DELETE ||		//DELETE BUTTON
	      kc==KeyEvent.VK_BACK_SPACE ||	//BACKSPACE: keyTyped resets the digit; the text keymap's pressed binding would delete it
              kc==KeyEvent.VK_END ||		//END BUTTON
              kc==KeyEvent.VK_DOWN) 		//DOWN  ARROW
	  {
           e.consume();  // not allow these actions
	  }

	  //ENTER KEY - transfer focus to next Field
	  if (kc==KeyEvent.VK_ENTER) //ENT Button
	  {
           // Focus moves on without changing the text.
           owner.transferFocus();
	  }


	  if (kc==KeyEvent.VK_RIGHT) //RIGHT  Button
	  {
           int i=owner.getCaretPosition();
           // Example: text of length 11 with caret 10 gives j=10, so the last position stays
           // selected instead of the caret passing the end, which would make doWork pass focus.
           int j= owner.getText().length();
           // -1 because caretposition is from 0 to max length of text
           j = j -1;
           if(i >= j) //no where to MOVE, do nothing
           {
              e.consume();
           }
           else
           {
             // The caret event from this move already runs doWork; the explicit call again selects
             // the first ruled position at or after i+1, skipping a separator such as position 2.
             owner.setCaretPosition(i+1);
             owner.doWork();//move the caret to the required place
             e.consume();
           }
	  }


	  if (kc==KeyEvent.VK_LEFT) //LEFT  Button
	  {
             // Selects the nearest ruled position left of the caret, wrapping from 0 to the
             // highest ruled position.
             owner.doBackwardWork();
             e.consume();
	  }

	  if (kc==KeyEvent.VK_HOME) //HOME  Button
	  {
             owner.setCaretPosition(0);
             owner.doWork();//move the caret to the required place
             e.consume();
	  }

         }//end KEYPRESSED

         /**
          * Checks one typed character before the default key-typed action replaces the selection
          * with it; consuming the event leaves the text unchanged.
          */
         public void keyTyped(KeyEvent e)
         {
          String text = owner.getText();
          int pos;
	  int position;
	  pos = owner.getCaretPosition();
	  position=pos;
	  boolean isValidChar=true;
	  String ts=owner.getSelectedText();
	  // doWork keeps one character selected, so no selection means the caret is not on a ruled
	  // position and the key is dropped.
	  if (ts==null)
	  {
		  e.consume();
		  return;
	  }


	  char kCh=e.getKeyChar();

	  //BACKSPACE KEY
	  if (kCh=='\010')
	    {
		    // Backspace never deletes: the scan walks left from the selected position to the
		    // nearest digit, stopping at a letter, and sets it to '0'. Example: with position 3 of
		    // "12:45" selected, position 2 is ':' so position 1 becomes '0', giving "10:45". The
		    // key char becomes '0' so the type handler checks a '0' there.
		    e.consume();
	       if (pos!=0)
	       {
	       char [] chr=owner.getText().toCharArray();
	       while (pos>0)
	         {
		   if (Character.isDigit(chr[pos-1]))
		     {
			// replace the digit with 0 and move the cursor by decreasing the pos
			chr[pos-1] = '0' ;
			// set the key char to 0 so that handle dtkeys will take care of it
			e.setKeyChar('0');
			break ;
		     }
		   else if (Character.isLetter(chr[pos-1]) )
	      	         break ;
		   pos--;
	         }

	       // Rewritten through setCtrlFieldText so doWork does not react mid-change; the caret
	       // then goes to where the scan stopped and its caret event reselects that position.
	       owner.setCtrlFieldText(new String(chr));
	       if (pos!=0)
		  owner.setCaretPosition(pos-1);
	       }

	    }
	  // If TimeDate Instance
	  if ( (owner.fType==TIME_DATE) || (owner.fType==TIME_DATE_SHORT) ) //TIME DATE INSTANCE
          {
	    // TIME_DATE_SHORT shares this handler; its checks for the later groups never match because
	    // those positions are not in its table.
	    isValidChar=owner.handleDTKeys(e);
	  }
	  else
	  if (owner.fType==IP_RANGE) //IP RANGE INSTANCE
	  {
            isValidChar=owner.handleIPRangeKeys(e);
	  }
	  else
	  if (owner.fType==DAYS_IN_A_MONTH){ //DAYS IN A MONTH
	    isValidChar=owner.handleDMKeys(e);
	  }
	  else if( (owner.fType==TIME_DATE_NO_SECONDS) || (owner.fType==TIME_DATE_SHORT_NO_SECONDS)  )
	    {
	      isValidChar=owner.handleDTKeys_NoSeconds(e) ;
	    }

	  // promptErrorMessage has already consumed the key; writing back the text read at the start
	  // also undoes neighbour digits changed by resetFieldToZero or resetFieldToOne, and the caret
	  // event reselects the old position.
	  if ( isValidChar == false)
	    {
	      owner.setCtrlFieldText(text ); //set the prev string before update
	      owner.setCaretPosition(position); // set the Cursor in the old pos
	    }
	  else if ( isValidChar == true && e.getKeyChar()=='\010'){
		int pos1=pos;
		pos1--;
		if (pos1<0)
			pos1=0;
		if (pos1>(pos-1))
			pos1=pos-1;
		owner.setCaretPosition(pos1);
	  }

    }//end KEYTYPED


         /**
          * Field whose text, caret and rules this handler reads and changes.
          */
         CtrlField owner;

   }//end class CFKeyHandler


   /**
    * Used for a second digit: a '1' before it switches to spLP; any other digit keeps the rule
    * doWork set.
    */
   private void checkAndSetLP(int pos)
   {
         String text = getText();

         char c=text.charAt(pos);

         if (c=='1')
          currentLP=spLP;
   }

   /**
    * '3' before gives 0-1, '0' before gives 1-9, and '1' or '2' keeps the 0-9 rule from the table.
    */
   private void checkAndSetLPMonth(int pos)
   {
         String text = getText();
         char c=text.charAt(pos);

         if (c=='3')
          currentLP=spLPMonth;

         if (c=='0')
          currentLP=spLPFirstDigit;
   }


   /**
    * Runs before the typed first digit is applied: a second digit above maxVal becomes '0'.
    * Example: typing '1' over "09" zeroes the 9, giving "10" rather than a 19 that the pair's rule
    * would reject.
    */
   private void resetFieldToZero(int pos,int maxVal)
   {
	  String ts = getText();
          char c  = ts.charAt(pos);
	  if (c<=maxVal)
	   {
	    return;
	   }
          char tc[]=ts.toCharArray();
	  tc[pos]='0';
	  ts=new String(tc);
          setCtrlFieldText(ts);

          // Puts the caret back on the position being typed, pos-1, so the pending key still
          // replaces it.
          moveCaretPosition(pos-1);
   }


   /**
    * Typing '0' as a first digit turns a second '0' into '1', so typing '0' over "10" gives "01"
    * and never 00.
    */
   private void resetFieldToOne(int pos)
   {
	  String ts = getText();
          char c  = ts.charAt(pos);
	  if (c>'0') // only '0' is expected here
	    {
	    return;
	   }
          char tc[]=ts.toCharArray();
	  tc[pos]='1';
	  ts=new String(tc);
          setCtrlFieldText(ts);
          moveCaretPosition(pos-1);
   }


   /**
    * Rule for one position: type 0 accepts characters from minValue to maxValue inclusive, type 1
    * accepts only characters in list.
    */
   class LocationProperty {

         public LocationProperty(int caretLoc, char min,char max)
         {
          location=caretLoc;
          this.minValue=min;
          this.maxValue=max;
          this.lpType=0;
         }

         public LocationProperty( int caretLoc,Vector list)
         {
          this.location=caretLoc;
          this.list=list;
          this.lpType=1;
         }

         /**
          * Example: range '0'-'5' rejects '7' since '7' > '5'; the m/M list rejects 'x'. Any other
          * type rejects every character.
          */
         public boolean isLPValue(char c)
         {
          if (getLPType()==0)
           if ((c>maxValue) || (c<minValue) )
            {
             return false;
            }
           else
            return true;

          else
           if (getLPType()==1)
            {
             Character ch=new Character(c);
             return list.contains(ch);
            }
           return false;
         }

         public char getMinValue(){return minValue;}
         public char getMaxValue(){return maxValue;}
         public int getLPType(){return lpType;}
         public Vector getList(){return list;}
         /**
          * minValue for a range, the first list entry for a list, '0' for any other type; a list
          * rule must hold at least one element.
          */
         public char getDefaultChar()
          {
           char defaultChar='0';
           if (getLPType()==0)
                defaultChar=minValue;

           else if (getLPType()==1)
               {
                  Character dc=(Character)list.elementAt(0);
                    defaultChar=dc.charValue();
			      }
             return defaultChar;

          }

	 int RANGE_CHECK;
	 int LIST_CHECK;

	 int location       =0;
	 char minValue      =0;
	 char maxValue      =1;
	 int lpType         =0;
	 Vector list        =new Vector(1);

    }

//---------------- END OF INNER CLASS ---------


   public boolean isRequestFocusEnabled() {


         // Always accepts focus requests.
         return true;
   }

   /**
    * The caret goes to 0 on every focus change, except a gain that finds a character already
    * selected by a mouse press. On gain, doWork then selects that character or position 0, which
    * every layout maps.
    */
   public void processFocusEvent (FocusEvent e )
   {
        if (e.getID()!=FocusEvent.FOCUS_GAINED || getSelectedText()==null)
        setCaretPosition(0);

        if(e.getID()==FocusEvent.FOCUS_GAINED){
              // The caret shows only while the field has focus.
              getCaret().setVisible(true);
          doWork();
        }

        if(e.getID()==FocusEvent.FOCUS_LOST) {
              getCaret().setVisible(false);
        }
   }



         /**
          * Each caret change not made by settingCPosition or movingCPosition runs doWork, which
          * keeps one ruled character selected.
          */
         public void caretUpdate(CaretEvent e) {
         if (settingCPFlag || movingCPFlag )
           {
             // ignore caret events caused by our own caret moves
           }

         else
         {
           doWork();
         }

   }

         /**
          * Selects the character at the first ruled position at or after the caret by putting the
          * mark after it and the dot on it, so getCaretPosition then returns that position.
          * Example in TIME_DATE: after a digit typed at 1 the caret stands at 2, a separator, and
          * the selection jumps to 3.
          */
         private void doWork()
         {
          if (CFHandling)
            {
             return;
            }
          int k=getCaretPosition();
          String ts=getText();
          // Past the last character there is nothing to select, which is how typing the last digit
          // moves focus out of the field.
          if (k>=ts.length())
           {
	    if(setTextFlag == false)
	    transferFocus();
            //No work to do
            return;
           }
          int i=getCurrentLP();
              settingCPosition(i+1);
              movingCPosition(i);
         }

         private void doBackwardWork()
         {
              int i=getBackwardLP();
              settingCPosition(i+1);
              movingCPosition(i);
         }

         /**
          * Scans up from the caret for the first position with a rule; position 0 stops the scan
          * even without one, and passing MAX_FIELD_LENGTH wraps to 0. Example: caret 8 in
          * TIME_DATE skips 8 and stops at 9.
          */
         private int getCurrentLP()
         {
          int i=getCaretPosition();
          Object oi=null;
          LocationProperty cLoc =null;
          while(true)
          {
               if (cLoc==null)
              {
                   if(i>MAX_FIELD_LENGTH)
                        i=0;

                   oi=new Integer(i);
                   cLoc= (LocationProperty)ht.get(oi);
                   if (i==0)
                      {
                       break;
                      }
                   if (cLoc != null)
                    break;
                   i++;
                   continue;
              }
              else
               {
                     break;
              }

          }//end while true
          currentLP=cLoc;
          return i;
         }//end getCurrentLP


         /**
          * Scans down from one left of the caret; from caret 0 it starts at MAX_FIELD_LENGTH and
          * stops at the highest ruled position, such as 10 in TIME_DATE_SHORT.
          */
         private int getBackwardLP()
         {
          int i=getCaretPosition()-1;
          Object oi=null;
          LocationProperty cLoc =null;
          if (i < 0 )
             i=MAX_FIELD_LENGTH;
          while(true)
          {
               if (cLoc==null)
              {
                 if(i>MAX_FIELD_LENGTH)
                        i=0;
                 oi=new Integer(i);
                 cLoc= (LocationProperty)ht.get(oi) ;
                 if (i==0)
                  {
                   break;
                  }
                 if(cLoc != null)
                  break;
                 i-- ;
                 continue;
              }
              else
               {
                   break;
              }
          }//end while true
          currentLP=cLoc;
          return i;
         }//end getBackwardLP



         /**
          * Moves dot and mark together without running doWork.
          */
         private void settingCPosition(int i){
          settingCPFlag=true;
          setCaretPosition(i);
          settingCPFlag=false;
         }

         private void movingCPosition(int i){
           movingCPFlag=true;
           moveCaretPosition(i);
           movingCPFlag=false;
         }


         /**
          * Checks a key typed at the selected position cp: first adjusts rules and neighbour
          * digits for the pair at 0-1 and for the later pairs at 13-14 and 16-17 plus
          * timezoneLength, then tests currentLP. Returns false, after showing the error, only when
          * the key breaks the rule.
          */
         private boolean handleDTKeys(KeyEvent e)
         {
          char c=e.getKeyChar();
          String errorMessage="";

          int cp=getCaretPosition();


          // Example: with '1' at position 0, typing at position 1 uses spLP, so '5' is rejected
          // and only 10-12 remain.
          if ((cp==1) || (cp==14+timezoneLength ) )
           checkAndSetLP(cp-1);
          if ((cp==0) || (cp==13+timezoneLength ) )
          {
	   if (c=='1')
            resetFieldToZero(cp+1,'2');
          }
          

          // Second digit of the later 0-3 pair narrows by the first, as in checkAndSetLPMonth.
          if (cp==17+timezoneLength )
           checkAndSetLPMonth(cp-1);

          if ((cp==16+timezoneLength ))
	   {
	   // Typing '3' first zeroes a second digit above '1': "29" becomes "30".
	   if (c=='3')
            resetFieldToZero(cp+1,'1');
	   }
          // Typing '0' as a first digit turns a second '0' into '1'.
          if ( (cp==0) || (cp==13+timezoneLength ) || (cp==16+timezoneLength )  )
           if (c=='0')
            resetFieldToOne(cp+1);

          // A position with no rule lets any key through.
          if (currentLP!=null)
           if (currentLP.isLPValue(c)==false)
            {
                  errorMessage = msgUtility.getString (msgUtility.CRTLFIELD_ERR_DATE, WbemApplet.getLanguage ());
                  promptErrorMessage(errorMessage,e);
                  return false;
            }
           return true;

         }


	 /**
	  * Same checks as handleDTKeys for the layout without the 6-7 pair, with the later pairs at
	  * 10-11 and 13-14 plus timezoneLength.
	  */
	 private boolean handleDTKeys_NoSeconds(KeyEvent e)
         {
          char c=e.getKeyChar();
          String errorMessage="";

          int cp=getCaretPosition();


          if ((cp==1) || (cp==11+timezoneLength ) )
           checkAndSetLP(cp-1);
          if ((cp==0) || (cp==10+timezoneLength ) )
          {
	   if (c=='1')
            resetFieldToZero(cp+1,'2');
          }


          if (cp==14+timezoneLength )
           checkAndSetLPMonth(cp-1);

          if ((cp==13+timezoneLength ))
	   {
	   if (c=='3')
            resetFieldToZero(cp+1,'1');
	   }
          if ( (cp==0) || (cp==10+timezoneLength ) || (cp==13+timezoneLength )  )
           if (c=='0')
            resetFieldToOne(cp+1);

          if (currentLP!=null)
           if (currentLP.isLPValue(c)==false)
            {
                  errorMessage = msgUtility.getString (msgUtility.CRTLFIELD_ERR_DATE, WbemApplet.getLanguage ());
                  promptErrorMessage(errorMessage,e);
                  return false;
            }
           return true;

         }




	 /**
	  * Rules for the two-digit 01-31 field. Example: typing '0' over "30" gives "01", and typing
	  * '3' over "29" gives "30".
	  */
	 private boolean handleDMKeys(KeyEvent e)
         {
          char c=e.getKeyChar();
          int cp=getCaretPosition();

          if (cp==1 )
           checkAndSetLPMonth(cp-1);

          if ((cp==0))
	   {
	   if (c=='3')
            resetFieldToZero(cp+1,'1');
	   }
         if ( (cp==0) )
           if (c=='0')
            resetFieldToOne(cp+1);

          String errorMessage="";
          if (currentLP!=null)
           if (currentLP.isLPValue(c)==false)
            {
                   errorMessage = msgUtility.getString (msgUtility.CRTLFIELD_ERR_DATE, WbemApplet.getLanguage ());
                   promptErrorMessage(errorMessage,e);
                   return false;
            }
           return true;

         }


         private boolean handleIPRangeKeys(KeyEvent e)
         {
          String errorMessage="Invalid IP Address Value (Valid range 0-255)";
          errorMessage = msgUtility.getString (msgUtility.CRTLFIELD_ERR_IP, WbemApplet.getLanguage ());
          String ts=getText();
          char c=e.getKeyChar();
          int cp=getCaretPosition();

          // Typing '2' first zeroes both later digits when either exceeds '5': "199" becomes
          // "100", then "200" once the key lands.
          if ((cp==0))
          { //reset the rest of the field
             if ((c=='2'))
             { // for 255 Range
                char c1 = ts.charAt(1);
                char c2 = ts.charAt(2);
                if ( (c1>'5') || (c2>'5') )
                {
                  char tc[]=ts.toCharArray();
	          tc[1]='0';
	          tc[2]='0';
                  ts=new String(tc);
                  setCtrlFieldText(ts);
                  moveCaretPosition(0);
                }
             }
          }

          // With a leading '2' the middle digit uses spLP (0-5); typing '5' there zeroes a last
          // digit above '5', so "249" becomes "250".
          if (cp==1 )
           {
             char c1 = ts.charAt(0);
             char c2 = ts.charAt(2);
             if( c1>='2' )
               {
                 currentLP=spLP;
                 if ((c=='5')&&(c2>'5'))
                   { //for xx5 range resetting the last digit to zero
                     char tc[]=ts.toCharArray();
	             tc[2]='0';
                     ts=new String(tc);
                     setCtrlFieldText(ts);
                     moveCaretPosition(1);
                   }
               }
           }
          else if (cp==2)
           {
             char c1 = ts.charAt(0);
             char c2 = ts.charAt(1);
             // After "25" the last digit is limited to 0-5.
             if ( (c1>='2') && (c2>='5') )
               {
                 currentLP=spLP;
               }
           }

          if (currentLP!=null)
           if (currentLP.isLPValue(c)==false)
            {
                   promptErrorMessage(errorMessage,e);
                   return false;
            }

          return true;

         }

	 /**
	  * Shows the rejected character in place while a modal error dialog is open, then puts the old
	  * character back and consumes the key so the default action does not insert it.
	  */
	 private void promptErrorMessage(String errorMessage,KeyEvent e)
         {
          LocationProperty cLoc =null;
          String ts=getText();
          char c=e.getKeyChar();
          // the selected character, which the key replaces (the caret stands after it at the end)
          int cp=getSelectionStart();

	  char[] tc=ts.toCharArray();
	  char preChar = tc[cp];
	  tc[cp]=c; //Set the Char at cx
	  ts=new String(tc);
          setCtrlFieldText(ts);//Set the modified string - to display the invalid char to the user

          //Get the component just below the top-most frame
          Object tempO = this ;
          Object topPane = this ;

          // Climbs parents until a Frame, keeping the component just below it as the dialog
          // parent; the field must sit inside a Frame for the loop to end.
          while((!(tempO instanceof java.awt.Frame))){
                  topPane = tempO;
                  tempO = ((Component)tempO).getParent();
          }


	  JOptionPane.showMessageDialog((Component)topPane,errorMessage,
          msgUtility.getString (msgUtility.CRTLFIELD_ERROR, WbemApplet.getLanguage ()),
          JOptionPane.ERROR_MESSAGE);

          ((Component)topPane).requestFocus();
	  tc[cp]=preChar;//reset the error char to the previous value

	  ts=new String(tc);
	  // Focus is requested on the dialog parent, the field's parent and then the field, so input
	  // returns here after the dialog.
	  getParent().requestFocus();
	  requestFocus();
	  // Goes through setCtrlFieldText so doWork stays idle; keyTyped afterwards writes back its
	  // own copy of the original text as well.
	  setCtrlFieldText(ts);
          moveCaretPosition(cp);
          e.consume();
         }


   /**
    * Text set from outside may leave the caret at the end; the flag keeps doWork from pushing
    * focus to the next field then.
    */
   public void setText(String s)
   {

           setTextFlag=true;

           super.setText(s);

           setTextFlag=false;

   }


   /**
    * A typed key replaces the selection as a remove then an insert; the current DefaultCaret passes
    * through the end of the text between them, which made doWork pass focus on after the second
    * digit. The selection is moved once the replace is done.
    */
   public void replaceSelection(String content)
   {
           CFHandling=true;
           super.replaceSelection(content);
           CFHandling=false;
           // Example in TIME_DATE: a digit typed at 4 leaves the caret at 5, so doWork selects 6;
           // a key typed at the last position leaves the caret at the end and focus moves on.
           doWork();
   }


   /**
    * Internal rewrite path; it goes through setText, so both CFHandling and setTextFlag are raised
    * while the document changes.
    */
   private void setCtrlFieldText(String text)
   {
           CFHandling=true;
           this.setText(text);
           CFHandling=false;
   }

   /**
    * Height is always 25; the width depends on the layout, and the four time-date widths grow by
    * 50 or 55 when timezoneLength is set, while IP_RANGE keeps 30 and DAYS_IN_A_MONTH 20. Unknown
    * types fall to the TIME_DATE width.
    */
   public Dimension getPreferredSize(){
       if (timezoneLength==0){
	if ( fType==IP_RANGE )
		return new Dimension(30,25);
	else if (fType==TIME_DATE_SHORT)
		return new Dimension(85,25);
	else if (fType==DAYS_IN_A_MONTH)
		return new Dimension(20,25);
	else if (fType==TIME_DATE_NO_SECONDS)
		return new Dimension(135,25);
	else if (fType==TIME_DATE_SHORT_NO_SECONDS)
		return new Dimension(70,25);
	else
          return new Dimension(150,25);
       }else{
	if ( fType==IP_RANGE )
		return new Dimension(30,25);
	else if (fType==TIME_DATE_SHORT)
		return new Dimension(135,25);
	else if (fType==DAYS_IN_A_MONTH)
		return new Dimension(20,25);
	else if (fType==TIME_DATE_NO_SECONDS)
		return new Dimension(190,25);
	else if (fType==TIME_DATE_SHORT_NO_SECONDS)
		return new Dimension(125,25);
	else
          return new Dimension(205,25);
       }

    }
}
