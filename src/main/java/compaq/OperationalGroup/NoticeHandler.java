/*
 * Contract for notice-specific output and cleanup. Implementations write a notice as HTML, e-mail
 * text or paging text capped at maxBytes, and fill a caller's hashtable with raw or
 * application-launch values. They also delete a group member's notices using a connection and
 * statement supplied by the caller.
 */
package compaq.OperationalGroup;

import compaq.Security.WbemUser;

import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

public interface NoticeHandler
{
    public void getHTML(NoticeObject notice, Writer out, Locale l, TimeZone time, WbemUser user, int format);

    public void getEmailText(NoticeObject notice, Writer out, String storeTimeZone, WbemUser user);

    public void getPagingText(NoticeObject notice, String email, Writer out, int maxBytes, String targetTimeZone, WbemUser user);

    public void getRaw(NoticeObject notice, Hashtable space);
    
    public void deleteNotices(int groupMemeberId, Connection db, Statement state);

    public void getAppLaunchHashTable(NoticeObject notice, GroupOperation groupOp, Hashtable operationBean, Locale loc, WbemUser user);

}
