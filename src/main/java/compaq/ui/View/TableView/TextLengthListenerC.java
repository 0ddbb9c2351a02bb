package compaq.ui.View.TableView;

import java.awt.Component;
import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Class that limits the number of comments that a user can add through the text window.
 */
public class TextLengthListenerC extends KeyAdapter
{

// How many characters are allowed for the input
    int textLength = 1000;                
    JButton okButton = null;
    TextArea commentsArea = null;

/**
    Constuctors that set the the default command buttons and the acceptable length for the comments
**/
    public TextLengthListenerC( JButton okButtonC )
    {
        okButton = okButtonC;
        textLength = 1000;
        
    }
    
    /**
     * This constructor leaves okButton null, so no button is enabled.
     */
    public TextLengthListenerC(int length)
    {
        textLength = length;
    }
    
/** Routines that check when a key is pressed on the comments text window **/
    public void keyTyped(KeyEvent kE)
    {
        checkOutDoc( kE );
    }
    
    public void keyPressed(KeyEvent kE)
    {
        checkOutDoc( kE );
    }

    public void keyReleased(KeyEvent kE)
    {
        checkOutDoc( kE );
    }

/**    
Routine checks the document size in the window and truncates the comments to the allowed length
**/
    public void checkOutDoc( KeyEvent kE )
    {
        
        // Unlike TextLengthListener, the button is enabled on every key, including Delete and the
        // arrows, even when the area is empty.
        if ( okButton != null ) okButton.setEnabled( true );
        int keyCode = kE.getKeyCode();
        if ( keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE ) return;
        if ( keyCode == KeyEvent.VK_END || keyCode == KeyEvent.VK_HOME
            ||  keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT ) return;
       
        if ( keyCode == KeyEvent.VK_SHIFT ) return;

        

        Component originalComponent = kE.getComponent();
        // Only a null component returns here.
        if (! (originalComponent instanceof Component ) ) return;
        
//  It's a text component and we will be limiting the
//  number of characters to a certian number   
        TextArea commentsArea = (TextArea) kE.getSource();
        int docLength = commentsArea.getText().length();
        
        if ( okButton != null ) okButton.setEnabled( true );
        
        // At exactly the limit nothing is cut but the key is consumed. Above it the text keeps its
        // first textLength characters and the caret goes to textLength - 1: limit 1000 with 1003
        // characters keeps 1000 and puts the caret at 999.
        if ( docLength >= textLength )
        {
            try
            {
                String temp = commentsArea.getText();
                commentsArea.getText().length();
                if ( commentsArea.getText().length() > textLength )
                {
                    temp = commentsArea.getText().substring(0, textLength);
                    commentsArea.setText( temp );
                    commentsArea.setCaretPosition( textLength - 1 );
                }
            }
            catch (Exception e)
            {
                System.out.println("TextLengthListener Document modification error "+e);
            }
            kE.consume();
        }

    }
    
    /**
    Sets the maxiumum length of the comment string
    @param length - the length of the comment allowed to be added
    **/
    public void setTextLength(int length)
    {
        textLength = length;
    }
    
    /**
    Gets the maxiumum length of the comment string
    @return int - the length of the comment allowed to be added
    **/
    public int getTextLength()
    {
        return textLength;
    }
}
