package compaq.ui.HotTextControl;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.Serializable;

/**
 * this class holds a hot link's label and the window it opens
 * <br>public interface:
 * <br>public Dimension getHotFrameSize()
 * <br>public void setHotFrameSize(int w, int h)
 * <br>public void setHotFrameSize(Dimension d)
 *<br>
 */

public class HotLink implements Serializable {
    /**
     * Transient: after deserialization the frame is null and must be set again before sizing or
     * clicking.
     */
    private transient Window hotFrame;
    private String str;
    private Container parentContainer;
    static final long serialVersionUID = -9070214099396001830L;

    /**
     * constructor for HotLink object
     * @param s is the name of the hotlink
     */
    public HotLink(String s) {
        initialize(s, null);
    }

    /**
     * constructor for HotLink object
     * @param s is the name of the hotlink
     * @param hotFr is the hotlink frame
     */
    public HotLink(String s, Window hotFr) {
        initialize(s, hotFr);
    }

    /**
     * initialize the label and the frame
     * @param s is the name of the label
     * @param hotFr is the hotlink frame
     */
    public void initialize(String s, Window hotFr) {
        setStr(s);
        setHotFrame(hotFr);
    }

    /**
     * This function is used as an interface to get the HotFrameSize
     * @return size of the hotframe
     */
    public Dimension getHotFrameSize() {
        // Needs the hot frame to be set, as do both setHotFrameSize methods.
        return hotFrame.getSize();
    }

    /**
     * This function is used as an interface to get the string which will be displayed
     * @return the displayed string
     */
    public String getStr() {
        return str;
    }

    /**
     * This function is used as an interface to get the hotframe
     * @return hotframe
     */
    public Window getHotFrame() {
        return hotFrame;
    }

    /**
     * This function is used as an interface to get the parent container
     * @return parent container
     */
    public Container getParentContainer() {
        return parentContainer;
    }

    /**
     * This function is used as an interface to set the hotframe
     * @param w is the hotframe
     */
    public void setHotFrame(Window w) {
        this.hotFrame = w;
    }

    /**
     * set the size for the hotframe:
     * @param w is the width of the hotframe
     * @param h is the height of the hotframe
     */
    public void setHotFrameSize(int w, int h) {
        hotFrame.setSize(w, h);
    }

    /**
     * this function is used as an interface to set the hotFrame size
     * @param d is the dimension of the hot frame
     */
    public void setHotFrameSize(Dimension d) {
        hotFrame.setSize(d);
    }

    /**
     * this function is used as an interface to set the string which will be displayed
     */
    public void setStr(String s) {
        str = s;
    }

    public void setParentContainer(Container pc) {
        parentContainer = pc;
    }

    /**
     * Drops the window and container references; the label text is kept.
     */
    public void destroy() {
        this.parentContainer = null;
        this.hotFrame = null;
    }
}
