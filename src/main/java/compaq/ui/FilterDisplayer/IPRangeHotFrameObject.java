/*
 * Holds an IPRangeList dialog that exists only after instantiateHotDialog; getHotDialog returns
 * null before that call and after destroy().
 */
package compaq.ui.FilterDisplayer;

import java.awt.Frame;
import java.io.Serializable;

public class IPRangeHotFrameObject extends HotDialogObject implements Serializable
{
    IPRangeList hotFrame;
    
    static final long serialVersionUID = 1305408863822408565L;
        
    public void instantiateHotDialog(Frame f)
    {
        hotFrame = new IPRangeList(f);
    }
    
    public HotDialog getHotDialog()
    {
        return(hotFrame);
    }
    
    public void destroy()
    {
        hotFrame = null;
    }
}
