package compaq.OperationalGroup.events;

import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class embodies an entry in an Administrative Notice
 */
public class BroadcastEntry implements Serializable {
    Vector elements;

    int noticeType, noticeId;
    String text;
    /**
     * true iff this notice is to be skipped
     */
    boolean skip;

    /**
     * Constructs a BroadcastEntry
     * @param noticeType identifies the type of notice
     * @param noticeId identifies the instance of the notice
     * @param text is the contents of the notice
     */
    public BroadcastEntry (int noticeType, int noticeId, String text) {
		elements = new Vector ();

		this.noticeType = noticeType;
		this.noticeId = noticeId;
		this.text = text;
		skip = false;
    }

    /**
     * @return true iff this notice is to be skipped
     */
    public boolean getSkip () {
		return skip;
    }

    /**
     * set the skip boolean in a broadcast entry
     */
    public void setSkip () {
		// Once set, skip cannot be cleared through this class.
		skip = true;
    }

    /**
     * @return the type of the notice
     */
    public int getType () {
		return noticeType;
    }

    /**
     * @return the instance identifier associated with this notice
     */
    public int getNoticeId () {
		return noticeId;
    }

    /**
     * @return the label that identifies the type of notice
     */
    public String getLabel () {
		UIBundle oldBundle;
		// The label is looked up by numeric notice type in the NoticeType section of the cached
		// bundle for the current language.
		oldBundle = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "NoticeType_" + WbemApplet.getLanguage());
		return oldBundle.getString("NoticeType", noticeType + "", "label");
    }

    /**
     * @return the contents of the notice
     */
    public String getContents () {
		return text;
    }

    /**
     * Two BroadcastEntries are equal if they have the same notice IDs
     * @param test entry to compare to
     * @return Whether two entries are equal
     */
    public boolean equals (Object test) {
		// An argument that is not a BroadcastEntry fails the cast and compares unequal.
		try {
		    BroadcastEntry c = (BroadcastEntry) test;
	
		    // Only the notice id is compared; type and text are ignored.
		    if (noticeId == c.noticeId)
			return true;
		}
		catch (ClassCastException cce) {
		}
	
		return false;
    }

    /**
     * @return Hash code, based on the notice id
     */
    public int hashCode () {
		// The hash uses the notice id, consistent with equals.
		return noticeId;
    }
}
