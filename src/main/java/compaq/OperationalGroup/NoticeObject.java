/*
 * Represents one notice row, holding its state, type, severity, device, timestamps and optional
 * comments, with all instances shared through the static "OperationalGroup.Notices" cache keyed by
 * Integer notice id. The cache loader fills an instance through load, and unload clears it back to
 * defaults. setSeverity and setState push changes with NoticeApi.updateNotice only once id is set,
 * so a notice still being built is not written. amUsing, doneUsing and inUse keep a simple count
 * of current users.
 */
package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.OperationalGroup.cache.NoticeCacheLoader;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.api.OperationalGroup.NoticeApi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class NoticeObject {
    /**
     * One cache for every notice, created with NoticeCacheLoader and UncacheOldest; every static
     * helper below goes through it.
     */
    public static ItemCacher noticesCache =
        new ItemCacher("OperationalGroup.Notices",new NoticeCacheLoader(),new UncacheOldest());

    static {
        // Runs once at class initialization, so the callback and the max-size property are in
        // place before any static helper touches the cache.
        noticesCache.addCacheCallback(new cacheCallback());
        noticesCache.changeProperty("max-size","0");
    }

    /**
     * Null until load sets it; getId calls intValue on it and so throws NullPointerException while
     * it is null.
     */
    Integer id = null;
    NoticeSeverity severity;
    int state, noticeType, device;
    Timestamp generated, fixed, completed, lastChecked, lastModified;
    String assignedTo;
    String comments;

    int useCount = 0;

    private NoticeObject() { super(); }

    public Integer getNoticeId() {
        return id;
    }

    /**
     * A device value of 0 means no device, and null is returned without a lookup.
     */
    public Device getDevice() {
        if( device == 0 )
            return null;
        else
            return Device.getDeviceById(new Integer(device));
    }

    public void setSeverity( NoticeSeverity value ) {
        // Severities are compared by ord, so passing an equal severity stores nothing. Both the
        // new severity must be non-null; a null current severity always takes the new one.
        if ( this.severity == null || this.severity.getNoticeSeverity() != value.getNoticeSeverity() ) {
            this.severity = value;
            if( this.id != null ) // no update while the notice is not yet created
                NoticeApi.updateNotice(this);
        }
    }

    public NoticeSeverity getSeverity() {
        return severity;
    }

    public int getId() {
        return id.intValue();
    }

    public int getState() {
        return state;
    }

    /**
     * Any real change of state also clears fixed; for example, moving from 2 to 3 leaves getFixed
     * returning null until the next load.
     */
    public void setState( int value ) {
        if ( this.state != value ) {
            this.state = value;
            fixed = null;
            if ( this.id != null )
                NoticeApi.updateNotice(this); // no update while the notice
                                              // is not yet created
        }
    }

    public int getType() {
        return noticeType;
    }

    public Timestamp getGenerated() { return generated; }
    public String getAssignedTo() { return assignedTo; }
    public String getComments() { return comments; }
    public Timestamp getFixed() { return fixed; }
    public Timestamp getCompleted() { return completed; }
    public Timestamp getLastChecked() { return lastChecked; }
    public Timestamp getLastModified() { return lastModified; }

    public void amUsing() {
        useCount++;
    }

    /**
     * Clamped at zero so an unmatched doneUsing cannot leave a negative count that would hide a
     * later amUsing.
     */
    public void doneUsing() {
        useCount--;
        if(useCount < 0 )
            useCount = 0;
    }

    public boolean inUse() {
        if( useCount > 0 )
            return true;
        else
            return false;
    }

    /**
     * Reads columns 2 to 9 of the current row; column 1 is not read, and the caller passes the id
     * as key. An unmatched severity ord leaves severity null. Without comments, assignedTo and
     * comments keep their earlier values. On SQLException the error is printed, and fields read
     * before the failure keep their new values.
     */
    public void load(Integer key, ResultSet items, boolean hasComments ) {

        id = key;

        try {
            state = items.getInt(2);
            noticeType = items.getInt(3);
            int s = items.getInt(4);
            severity = NoticeSeverity.getSeverity( s );

            device = items.getInt(5);
            generated = items.getTimestamp(6);
            fixed = items.getTimestamp(7);
            if( hasComments ) {
                assignedTo = items.getString(8);
                comments = items.getString(9);
            }
        } catch( SQLException sqle ) {
            System.out.println("Read notice error" + sqle);
        }

    }

    /**
     * Clears every data field but leaves useCount unchanged.
     */
    public void unload() {
        id = null;
        generated = null;
        fixed = null;
        completed = null;
        lastChecked = null;
        lastModified = null;

        device = 0;
        noticeType = 0;

        state = 0;
        severity = null;

        comments = null;
        assignedTo = null;
    }

    public String toString() {
        return "Id:" + id + " Type:" + noticeType + " device:" + device;
    }

    static public NoticeObject buildANotice() {
        return new NoticeObject();
    }

    static public void releaseNotice(NoticeObject no ) {
    }

    static public NoticeObject getNotice( int id ) {
        Integer i = new Integer(id);
        return (NoticeObject)noticesCache.getItem(i);
    }

    static public void uncacheNotice(int noticeId) {
        noticesCache.uncacheItem(new Integer(noticeId));
    }

    static public void uncacheAllNotices() {
        noticesCache.uncacheAll();
    }

    /**
     * Keys the entry by getNoticeId(), which stays null until load has set id.
     */
    static public final void addNotice( NoticeObject no ) {
        noticesCache.addItem(no.getNoticeId(), no);
    }

}
