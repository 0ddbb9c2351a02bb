/*
 * Keeps a flag of whether Shift is held: a Shift press sets it, a Shift release clears it, and
 * other keys leave it alone. Callers poll getShiftPressed.
 */
package compaq.ui.FilterDisplayer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Generic listener to check shift key state.
 */
public class ShiftKeyListener extends KeyAdapter {
    boolean shiftPressed = false;

    public void keyPressed(KeyEvent kE){
        int code = kE.getKeyCode();

        if(!shiftPressed && code == KeyEvent.VK_SHIFT)
            shiftPressed = true;
    }

    public void keyReleased(KeyEvent kE){
        int code = kE.getKeyCode();
        
        // Any Shift release clears the flag. If both Shift keys are held and one is released, the
        // flag reads as not held.
        if(code == KeyEvent.VK_SHIFT)
            shiftPressed = false;
    }

    public boolean getShiftPressed(){
        return shiftPressed;
    }
}
