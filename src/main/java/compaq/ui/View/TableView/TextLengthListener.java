package compaq.ui.View.TableView;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * This is the class that triggers an event when keys are pressed to change the text,
 * It limits the text to a set number of characters (twenty by default)
 * and enables the OK button once there is text
 */
public class TextLengthListener extends KeyAdapter
{

//  How many characters are allowed in the input field ( default: 20 )
    int textLength = 20;     

//  Button that is enabled once the field has text
    JButton okButton = null;

	/** 
	 * Constructor with the button to enable; the length defaults to 20
	 */
    public TextLengthListener( JButton okButtonA )
    {
        textLength = 20;
        okButton = okButtonA;
    }
    
    /**
	 * Constructor that sets the length from whatever length is passed in
	 * @param length - the number of characters that are acceptable
	 */
    public TextLengthListener(int length)
    {
        // This constructor leaves okButton null, so no button is ever enabled.
        textLength = length;
    }
    
    /**
	 * Method to control when a key is typed to check the text length
	 * @param kE - the KeyEvent that contains what is in the text field
	 */
    public void keyTyped( KeyEvent kE )
    {
        // All three key events run the same check, so one keystroke may check up to three times;
        // repeated truncation changes nothing.
        checkOutDoc( kE );
    }
    
    /**
	 * Method to control when a key is pressed to check the text length
	 * @param kE - the KeyEvent that contains what is in the text field
	 */
    public void keyPressed( KeyEvent kE )
    {
        checkOutDoc( kE );
    }

 	/**
	 * Method to control when a key is released to check the text length
	 * @param kE - the KeyEvent that contains what is in the text field
	 */
    public void keyReleased( KeyEvent kE )
    {
        checkOutDoc( kE );
    }

 	/**
	 * Method to control and limit the text length depending on the number of characters
	 * @param kE - the KeyEvent that contains what is in the text field
	 */
    public void checkOutDoc( KeyEvent kE )
    {
        
        int keyCode;
        
        // In keyTyped the key code is undefined, so Backspace is recognised here by its character.
        // The key code checks below cover pressed and released events.
        if ( kE.getKeyChar() == KeyEvent.VK_BACK_SPACE )
        {
            return;
            
        }
        
        keyCode = kE.getKeyCode();
        if ( keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE )
        {
            return;
        }
        if ( keyCode == KeyEvent.VK_END || keyCode == KeyEvent.VK_HOME
            ||  keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT ) return;
       
        if ( keyCode == KeyEvent.VK_SHIFT ) return;

        Component originalComponent = kE.getComponent();
        // The listener must be attached to a JTextField; any other JComponent fails the cast
        // below.
        if (! (originalComponent instanceof JComponent ) ) return;
      
//  It's a text component and we will be limiting the
//  number of characters to a certian number   
        JTextField ATextField = (JTextField) kE.getComponent();
        
        Document doc = ATextField.getDocument();
        int docLength = doc.getLength();
        // The button is enabled once there is text and is never disabled here.
        if ( docLength > 0 && okButton != null ) okButton.setEnabled( true );
        
        // At or over the limit the excess is removed and the event consumed, so the pending
        // character is not added. Limit 20 with length 23 gives remove(20, 3).
        if ( docLength >= textLength )
        {
            try
            {
                doc.getText( 0, docLength );
                doc.remove( textLength, docLength - textLength );
                System.out.println("TextLengthListener. Truncated name length "+ doc.getLength());
            }
            catch (Exception e)
            {
                System.out.println("TextLengthListener Document modification error "+e);
            }
            kE.consume();
        }

    }
    
    /**
	 * Method to control the length of the text that is acceptable to the method
	 * @param length - the number of characters that are acceptable
	 */
    public void setTextLength(int length)
    {
        textLength = length;
    }
    
    /**
	 * Method to give the length of the text that is acceptable to the method
	 * @return int - the number of characters that are acceptable
	 */
    public int getTextLength()
    {
        return textLength;
    }
}
