/*
 * Serves two HTML admin pages that only a superuser may use: one manages user accounts and one
 * manages the server keystore. Each public entry point checks the session first, then carries out
 * any posted action. It then writes the user list or the certificate tables, with forms that post
 * back to the same URL. Request values are read through param, trimmed to non-null by value and
 * escaped by html before output. User changes go through WbemUser. Keystore changes go through the
 * shared SSLKeystore.xeKey, whose integer result codes are checked against NO_ERROR.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * The administration host pages of the security part, in their plainest form (HTML forms that
 * post back to the same page):
 * <ul>
 * <li>XeHdr.jsp?PageName=UserProperty (opened by the paging panel with opmode=new, or with
 *     opmode=edit&amp;userName=...): the list of users, a user's properties, add, update, remove
 *     (WbemUser);</li>
 * <li>XeHdr.jsp?PageName=KeystoreAdmin: the server certificate and the trusted certificates of
 *     the server keystore, create, certificate request, export, import, delete, password
 *     (SSLKeystore).</li>
 * </ul>
 * Both need a SUPERUSER session. The methods are called by compaq.http.HostPageResource
 * (output=...) with the request's parameters, the session and the reply.
 */
public class SecurityPages
{
	/**
	 * Both page URLs already carry a query string, so callers append further parameters with "&",
	 * e.g. USER_PAGE + "&opmode=new".
	 */
	static final String USER_PAGE = "/ui/jsp/XeHdr.jsp?PageName=UserProperty";
	static final String KEYSTORE_PAGE = "/ui/jsp/XeHdr.jsp?PageName=KeystoreAdmin";

	// ------------------------------------------------------------------ users

	/**
	 * UserProperty: action=add|update|remove (POST) does the change; opmode=new shows an empty
	 * form, opmode=edit&amp;userName=[domain\]name the user's form, no opmode the list of users.
	 */
	public static void userProperty(Map params, UserSession session, Writer out) throws IOException
	{
		// isSuperuser has already written the refusal message, so nothing else goes out.
		if (!isSuperuser(session, out))
			return;
		String action = param(params, "action");
		// A posted action wins over opmode; its message is written and control falls through to
		// the user list below.
		if (action != null) {
			out.write("<p><b>" + html(userAction(action, params, session)) + "</b></p>\n");
		} else if ("new".equals(param(params, "opmode"))) {
			// Returning here shows the empty form alone, without the list.
			userForm(null, out);
			return;
		} else if ("edit".equals(param(params, "opmode"))) {
			// value turns a missing userName into "", so getUser never gets null; an unknown user
			// gets a message and then the list.
			WbemUser u = WbemUser.getUser(value(param(params, "userName")));
			if (u == null)
				out.write("<p><b>No such user: " + html(param(params, "userName")) + "</b></p>\n");
			else {
				userForm(u, out);
				return;
			}
		}
		// Reached with no action or opmode, after any action, and after an edit of an unknown
		// user.
		userList(out);
	}

	/** does add, update or remove; the message for the page */
	static String userAction(String action, Map params, UserSession session)
	{
		String domain = value(param(params, "domainName"));
		if (action.equals("add") && domain.length() == 0) {
			// as the login does (NtlmLoginManager): no domain is this machine's name
			try {
				// If the host name cannot be resolved, the domain stays empty and the add goes
				// ahead with it.
				domain = java.net.InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
			}
		}
		String name = value(param(params, "userName"));
		// The full name is built before validation so that every message below can report it.
		String full = WbemUser.setFullName(domain, name);
		// The name must be non-empty and pass checkString for every action, remove included; the
		// domain is never checked here.
		if (name.length() == 0 || !InvalidCharCheck.checkString(name))
			return "Enter a valid user name.";
		if (action.equals("remove")) {
			WbemUser u = WbemUser.getUser(full);
			if (u == null)
				return "No such user: " + full;
			// This is a reference comparison with the logged-in account, so a superuser cannot
			// delete the account they are using.
			if (u == session.getUser())
				return "You cannot remove your own account.";
			WbemUser.removeUser(u, session.getUser());
			return "Removed " + full + ".";
		}
		// The select boxes post the option text, i.e. UserClass.toString(), which getUserClass
		// maps back to a class.
		UserClass uc = UserClass.getUserClass(value(param(params, "userClass")));
		UserClass device = UserClass.getUserClass(value(param(params, "deviceAccess")));
		// The paging and IP-range fields go through blank, so a cleared input is passed on as " ".
		String phone = blank(param(params, "phoneNumber"));
		String pin = blank(param(params, "pinNumber"));
		String msgLength = blank(param(params, "msgLength"));
		String baud = blank(param(params, "baudRate"));
		String format = blank(param(params, "dataFormat"));
		String inc = blank(param(params, "inclusionRanges"));
		String exc = blank(param(params, "exclusionRanges"));
		if (action.equals("add")) {
			// A null result from addNewUser is reported as a failure; the message suggests a
			// duplicate.
			WbemUser u = WbemUser.addNewUser(domain, name, uc, phone, pin, msgLength, baud, format, device, inc, exc);
			return (u == null) ? "Could not add " + full + " (the user may exist already)." : "Added " + full + ".";
		}
		if (action.equals("update")) {
			WbemUser u = WbemUser.updateUser(domain, name, uc, phone, pin, msgLength, baud, format, device, inc, exc);
			return (u == null) ? "No such user: " + full : "Updated " + full + ".";
		}
		// Any other action string gets here only after the name check has passed.
		return "Unknown action " + action;
	}

	static void userList(Writer out) throws IOException
	{
		out.write("<p><a href=\"" + USER_PAGE + "&opmode=new\">New user</a></p>\n");
		out.write("<table border=1 cellspacing=0 cellpadding=3>\n<tr><th>User</th><th>Access</th><th>Device access</th><th>Paging</th></tr>\n");
		// every user (getAllUsers leaves superusers out)
		for (Enumeration e = ((Vector) WbemUser.allUsers.clone()).elements(); e.hasMoreElements();) {
			// The loop walks a clone of allUsers, so the page works on a snapshot of the vector.
			WbemUser u = (WbemUser) e.nextElement();
			if (u.isHidden())
				continue;
			// The link value is URL-encoded so a "domain\name" survives the query string; the link
			// text is HTML-escaped separately.
			out.write("<tr><td><a href=\"" + USER_PAGE + "&opmode=edit&userName=" + enc(u.getUserName()) + "\">"
				+ html(u.getUserName()) + "</a></td><td>" + u.getUserClass() + "</td><td>"
				+ u.getAutomaticDeviceAuthentication() + "</td><td>" + (u.isPagingUser() ? "yes" : "") + "</td></tr>\n");
		}
		out.write("</table>\n");
	}

	static void userForm(WbemUser u, Writer out) throws IOException
	{
		// A null user gives the empty add form. An existing user shows its name read-only and
		// sends domain and name back in hidden fields, so update and remove rebuild the same full
		// name.
		out.write("<form method=post action=\"" + USER_PAGE + "\">\n<table>\n");
		if (u == null) {
			row(out, "Domain", "<input name=domainName>");
			row(out, "User name", "<input name=userName>");
		} else {
			row(out, "User", html(u.getUserName())
				+ "<input type=hidden name=domainName value=\"" + html(value(u.getDomainName())) + "\">"
				+ "<input type=hidden name=userName value=\"" + html(u.getUserNameOnly()) + "\">");
		}
		// A new user starts with USER access and NONE device access.
		row(out, "Access", classSelect("userClass", u == null ? UserClass.USER : u.getUserClass()));
		row(out, "Device access", classSelect("deviceAccess", u == null ? UserClass.NONE : u.getAutomaticDeviceAuthentication()));
		row(out, "Pager phone number", input("phoneNumber", u == null ? "" : u.getPhoneNumber()));
		row(out, "Pager PIN", input("pinNumber", u == null ? "" : u.getPinNumber()));
		row(out, "Message length", input("msgLength", u == null ? "" : u.getMsgLength()));
		row(out, "Baud rate", input("baudRate", u == null ? "" : u.getBaudRate()));
		row(out, "Data format (e.g. 7E1)", input("dataFormat", u == null ? "" : u.getDataFormat()));
		row(out, "Allowed IP ranges", input("inclusionRanges", u == null ? "" : u.getInclusionRanges()));
		row(out, "Refused IP ranges", input("exclusionRanges", u == null ? "" : u.getExclusionRanges()));
		out.write("</table>\n");
		// Every submit button is named action, so the button pressed supplies the action value.
		if (u == null)
			out.write("<input type=submit name=action value=add>\n");
		else
			out.write("<input type=submit name=action value=update> <input type=submit name=action value=remove>\n");
		out.write("</form>\n<p><a href=\"" + USER_PAGE + "\">All users</a></p>\n");
	}

	static String classSelect(String name, UserClass selected)
	{
		// Options carry no value attribute, so the browser posts the option text. The current
		// class is preselected by identity.
		StringBuffer sb = new StringBuffer("<select name=" + name + ">");
		for (Enumeration e = UserClass.elements(); e.hasMoreElements();) {
			UserClass c = (UserClass) e.nextElement();
			sb.append("<option" + (c == selected ? " selected" : "") + ">" + c + "</option>");
		}
		return sb.append("</select>").toString();
	}

	// ------------------------------------------------------------------ keystore

	/**
	 * KeystoreAdmin: action=create|csr|exportserv|export|import|importserv|delete|password (POST)
	 * does it through SSLKeystore; then the certificates of the keystore are listed with the
	 * forms.
	 */
	public static void keystoreAdmin(Map params, UserSession session, Writer out) throws IOException
	{
		if (!isSuperuser(session, out))
			return;
		String action = param(params, "action");
		// The action's result HTML comes before the listing, so the tables already show the
		// change.
		if (action != null)
			out.write(keystoreAction(action, params));
		SSLKeystore ks = SSLKeystore.xeKey;
		try {
			// If either list cannot be read, the rest of the tables is replaced by a message, but
			// the forms below are still written.
			CertInfo server = ks.getServerCertList();
			out.write("<h3>Server certificate</h3>\n<table border=1 cellspacing=0 cellpadding=3>\n");
			out.write("<tr><th>Alias</th><th>Issued to</th><th>Issued by</th><th>Expires</th></tr>\n");
			certRow(out, server);
			out.write("</table>\n<h3>Trusted certificates</h3>\n<table border=1 cellspacing=0 cellpadding=3>\n");
			out.write("<tr><th>Alias</th><th>Issued to</th><th>Issued by</th><th>Expires</th></tr>\n");
			Vector trusted = ks.getTrustedCertList();
			// A null trusted list is treated as empty.
			for (int i = 0; trusted != null && i < trusted.size(); i++)
				certRow(out, (CertInfo) trusted.elementAt(i));
			out.write("</table>\n");
		} catch (Exception e) {
			out.write("<p>The keystore could not be read: " + html(String.valueOf(e)) + "</p>\n");
		}
		// Forms built around a textarea send their action in a hidden field; the others use the
		// value of the pressed button.
		String form = "<form method=post action=\"" + KEYSTORE_PAGE + "\">";
		out.write("<h3>Server certificate</h3>\n" + form
			+ "<input type=submit name=action value=create> a new self-signed certificate "
			+ "<input type=submit name=action value=csr> a new key and its certificate request "
			+ "<input type=submit name=action value=exportserv> the certificate</form>\n");
		out.write(form + "Certificate issued for the request (PEM):<br><textarea name=cert rows=8 cols=70></textarea><br>"
			+ "<input type=hidden name=action value=importserv><input type=submit value=\"Import server certificate\"></form>\n");
		out.write("<h3>Trusted certificates</h3>\n" + form + "Certificate (PEM):<br><textarea name=cert rows=8 cols=70></textarea><br>"
			+ "<input type=hidden name=action value=import><input type=submit value=\"Import trusted certificate\"></form>\n");
		out.write(form + "Alias <input name=alias> <input type=submit name=action value=export> "
			+ "<input type=submit name=action value=delete></form>\n");
		out.write("<h3>Keystore password</h3>\n" + form + "Current <input type=password name=oldPassword> "
			+ "New <input type=password name=newPassword> <input type=hidden name=action value=password>"
			+ "<input type=submit value=\"Change password\"></form>\n");
	}

	/** does one keystore action; the HTML telling the result */
	static String keystoreAction(String action, Map params)
	{
		SSLKeystore ks = SSLKeystore.xeKey;
		// A missing alias or cert becomes "", which the branches below test.
		String alias = value(param(params, "alias"));
		String cert = value(param(params, "cert"));
		int rc;
		// file names the certificate file that certain actions write; on success its text is
		// echoed.
		String file = null;
		// Each branch sets rc to an SSLKeystore code. An empty input, or delete of the alias
		// servercertificate, is rejected without touching the keystore. An unknown action gives
		// ERROR_COMMAND_LINE.
		if (action.equals("create"))
			rc = ks.createServerCert();
		else if (action.equals("csr")) {
			rc = ks.createCSR();
			file = "certreq.cer";
		} else if (action.equals("exportserv")) {
			rc = ks.exportServerCert();
			file = "servcert.cer";
		} else if (action.equals("export")) {
			rc = alias.length() == 0 ? SSLKeystore.ERROR_COMMAND_LINE : ks.exportCert(alias);
			file = "trstcert.cer";
		} else if (action.equals("import"))
			rc = cert.length() == 0 ? SSLKeystore.ERROR_COMMAND_LINE : ks.importCert(cert);
		else if (action.equals("importserv"))
			rc = cert.length() == 0 ? SSLKeystore.ERROR_COMMAND_LINE : ks.importServerCert(cert);
		else if (action.equals("delete"))
			rc = (alias.length() == 0 || alias.equalsIgnoreCase("servercertificate")) ? SSLKeystore.DELETE_ERROR : ks.deleteCert(alias);
		else if (action.equals("password"))
			rc = changePassword(value(param(params, "oldPassword")), value(param(params, "newPassword")));
		else
			rc = SSLKeystore.ERROR_COMMAND_LINE;
		DebugOutput.log(SecurityFilter.security, 10, "KeystoreAdmin " + action + ": " + rc);
		// Any code other than NO_ERROR is shown by its number, and no file is shown.
		if (rc != SSLKeystore.NO_ERROR)
			return "<p><b>" + html(action) + " failed (error " + rc + ").</b></p>\n";
		StringBuffer sb = new StringBuffer("<p><b>" + html(action) + " done.</b></p>\n");
		if (file != null) {
			// The link under /ui/certificates and the file read under user.dir/www/ui/certificates
			// point at the same file. For example, csr shows certreq.cer; a missing file shows an
			// empty block.
			sb.append("<p><a href=\"/ui/certificates/" + file + "\">" + file + "</a></p>\n<pre>");
			sb.append(html(readFile(new File(System.getProperty("user.dir"), "www/ui/certificates/" + file))));
			sb.append("</pre>\n");
		}
		return sb.toString();
	}

	/**
	 * The keystore password, and the server key's password with it: the web server opens the
	 * keystore and the key with one password.
	 */
	static int changePassword(String oldPass, String newPass)
	{
		SSLKeystore ks = SSLKeystore.xeKey;
		// The new password must have at least 6 characters and the old one must validate; e.g.
		// "abc12" (5 chars) gets WRONG_PASSWORD without any change.
		if (newPass.length() < 6 || ks.validateKeystorePassword(oldPass) != SSLKeystore.NO_ERROR)
			return SSLKeystore.WRONG_PASSWORD;
		// The keystore password is changed first, which is why the file is then opened with
		// newPass.
		int rc = ks.changeKeystorePassword(oldPass, newPass);
		if (rc != SSLKeystore.NO_ERROR)
			return rc;
		try {
			File f = new File(System.getProperty("user.dir"), "config/certstor/CIMXE.keyStore");
			KeyStore store = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream(f);
			try {
				store.load(in, newPass.toCharArray());
			} finally {
				in.close();
			}
			// The key is read with the stored key password and set again under newPass with the
			// same certificate chain, then the file is rewritten.
			Key key = store.getKey("servercertificate", ks.getPrivateKeyPassword());
			Certificate[] chain = store.getCertificateChain("servercertificate");
			store.setKeyEntry("servercertificate", key, newPass.toCharArray(), chain);
			FileOutputStream out = new FileOutputStream(f);
			try {
				store.store(out, newPass.toCharArray());
			} finally {
				out.close();
			}
			// The new key password is recorded, and that call's code is the result.
			return ks.storepkpassword(newPass);
		} catch (Exception e) {
			// By now the keystore password is already the new one; only the key step is reported,
			// as CHANGE_ERROR.
			DebugOutput.log(SecurityFilter.security, 1, "KeystoreAdmin: key password not changed: " + e);
			return SSLKeystore.CHANGE_ERROR;
		}
	}

	static void certRow(Writer out, CertInfo c) throws IOException
	{
		// A null certificate writes no row, so a missing server certificate leaves that table
		// empty.
		if (c != null)
			out.write("<tr><td>" + html(c.getAlias()) + "</td><td>" + html(c.getIssuedTo()) + "</td><td>"
				+ html(c.getIssuedBy()) + "</td><td>" + html(c.getExpirationDate()) + "</td></tr>\n");
	}

	// ------------------------------------------------------------------ helpers

	static boolean isSuperuser(UserSession session, Writer out) throws IOException
	{
		// A null session or user is refused; only the SUPERUSER class, compared by identity,
		// passes.
		if (session != null && session.getUser() != null && session.getUser().getUserClass() == UserClass.SUPERUSER)
			return true;
		out.write("<p>This page needs a superuser.</p>\n");
		return false;
	}

	static String readFile(File f)
	{
		try {
			FileInputStream in = new FileInputStream(f);
			try {
				// ISO-8859-1 maps each byte to one char, so any file content converts. An
				// IOException, e.g. a missing file, gives "".
				return new String(in.readAllBytes(), "ISO-8859-1");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	static void row(Writer out, String label, String field) throws IOException
	{
		// The label and field are written as given; callers pass field markup with its values
		// already escaped.
		out.write("<tr><td>" + label + "</td><td>" + field + "</td></tr>\n");
	}

	static String input(String name, String v)
	{
		return "<input name=" + name + " value=\"" + html(value(v)) + "\">";
	}

	/** a page parameter, or null */
	static String param(Map params, String name)
	{
		Object o = params.get(name);
		// A String[] value yields its first element, and an empty array yields null; a plain
		// String passes through.
		if (o instanceof String[])
			o = ((String[]) o).length > 0 ? ((String[]) o)[0] : null;
		return (String) o;
	}

	static String value(String s)
	{
		return s == null ? "" : s.trim();
	}

	/** the users table keeps " " for an empty field */
	static String blank(String s)
	{
		s = value(s);
		return s.length() == 0 ? " " : s;
	}

	static String html(String s)
	{
		// String.valueOf turns null into the text "null" before it is escaped.
		return InvalidCharCheck.transformXSS(String.valueOf(s));
	}

	static String enc(String s) throws IOException
	{
		// For example, "DOM\bob" becomes "DOM%5Cbob".
		return java.net.URLEncoder.encode(s, "UTF-8");
	}
}
