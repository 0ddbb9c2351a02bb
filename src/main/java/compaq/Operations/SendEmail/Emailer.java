package compaq.Operations.SendEmail;

import compaq.Devices.Device;
import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EventLogger;
import compaq.Utility.XeDateAndTime;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.trap.TrapDisplayObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

public class Emailer {
	// The Debug package allows for control over how verbose
	// the program will be with diagnostic messages.
	public static DebugSubsystem emailDebug = DebugOutput
			.getDebugSubsystem("EmailTask");
	public static DebugSubsystem emailFormatDebug = DebugOutput
			.getDebugSubsystem("EmailFormat");
	public static DebugSubsystem emailBlockDebug = DebugOutput
			.getDebugSubsystem("EmailBlock");
	/**
	 * Defaults to "en" until SendEmail reads the setting, which defaults to "ja". The public text
	 * builders read this field, so their output follows the most recent send on this instance.
	 */
	private String language = "en";
	public void Emailer() {

	}

	/**
	 * SendEmail - uses the javamail api to send an email.
	 * Valid but unsent addresses are retried once.
	 */
	public ErrorObject SendEmail(String to, String from, String cc,
			String host, String subject, NoticeObject notice, String QueryName,
			int GroupListType, String userName, int emailFormatType) {
		// default value
		language = GlobalSettings.getProperty("EmailLanguage", "ja");
		ErrorObject errObj = CallTheJavaMailTransportSender(to, from, cc,
				host, subject, notice, QueryName, GroupListType, userName,
				emailFormatType);

		if (errObj != null) {
			// There are some addresses that Send Failed to.
			SendFailedException sfe = (SendFailedException) errObj
					.getErrorException();
			if (sfe != null) {
				Address validUnsent[] = sfe.getValidUnsentAddresses();
				if (validUnsent != null) {
					// Take the valid but unreached
					// addresses and make them the new
					// TO field.
					String newSetOfToAddr = "";

					// Joined with commas so InternetAddress.parse can split them again, e.g. two
					// unsent addresses become "a@x,b@y".
					newSetOfToAddr = validUnsent[0].toString();

					for (int i = 1; i < validUnsent.length; i++) {
						newSetOfToAddr += ",";
						newSetOfToAddr += validUnsent[i].toString();
					}
					// CC is emptied on the retry because getValidUnsentAddresses covers all
					// recipient types, so unsent CC addresses are already in the new TO list and
					// ones that got the mail are not sent it again. Its result replaces the first,
					// so there is at most one retry.
					errObj = CallTheJavaMailTransportSender(newSetOfToAddr,
							from, "", host,
							subject, notice, QueryName, GroupListType,
							userName, emailFormatType);
				}
			}
		}
		return errObj;
	}

	/**
	 * CallTheJavaMailTransportSender - Actually does the JavaMail stuff.
	 * Returns null on success, otherwise an ErrorObject describing the failure.
	 */
	private ErrorObject CallTheJavaMailTransportSender(String to, String from,
			String cc,
			String host, String subject, NoticeObject notice, String QueryName,
			int GroupListType, String userName, int emailFormatType) {
		boolean debug = false;

		DebugOutput.log(emailDebug, 20, "Attempting Email to " + to + " CC "
				+ cc + " host " + host + " Using format of "
				+ emailFormatType);

		if (emailDebug.check(20))
			debug = true;

		// MESSAGE CONSTRUCTION
		// The heart of the API is the concept of a Message.
		// A Message has:
		// Headers -> like Envelope information
		// Content -> the MIME Body parts
		// In This case we will use a SMTP Message, which has the relevent
		// SMTP headers in it. There is no reason it could not be
		// any of the other concrete subclasses of Message.
		// After a Message is built, it will be sent through the
		// Transport part of the API, which takes care of finding the
		// appropriate Protocol Message Transport Providers
		// That actually do the work of getting the mail to the server
		try {
			Properties props = new Properties();

			// Need a host name to send the mail!
			if (host.compareTo("") == 0) {
				String ErrorDetails = msgSendEMail.getString(msgSendEMail.EMAIL_ERROR, language);
				ErrorObject errobj = new ErrorObject();
				errobj.setErrorCode(100);
				errobj.setErrorDetails(ErrorDetails);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				EventLogger.logErrorEvent(ErrorDetails);
				DebugOutput.log(emailDebug, 5, "EMAIL Error:" + ErrorDetails);
				return errobj;
			}

			// Got a host name, lets put it in the properties for the Java MAIl
			// session

			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", GlobalSettings.getProperty("EmailPort", "25"));
			// Next lets get a Email session, a Properties object with the smtp
			// information goes in
			Session session = Session.getInstance(props, null);

			// enable JavaMail session debug output when requested
			session.setDebug(debug);

			// OK, lets create a EMail SMTP Message for this session.
			MimeMessage msg = new MimeMessage(session);
			// From address: session default when none given
			if (from.compareTo("") == 0) {
				msg.setFrom();
			} else {
				// The from is brought forward and turned into something the
				// session can use.
				InternetAddress ia = new InternetAddress(from);
				msg.setFrom(ia);
			}
			// To: addresses
			if (to.compareTo("") != 0)
				msg.setRecipients(Message.RecipientType.TO, InternetAddress
						.parse(to, true));

			// CC: recipients
			if (cc.compareTo("") != 0)
				msg.setRecipients(Message.RecipientType.CC, InternetAddress
						.parse(cc, true));

			// null subject causes no end of trouble.
			if (subject == null)
				subject = "";

			// We are almost ready to send, just have to put together the
			// subject and the message body. The subject is complete, add
			// it to the message.
			String combinedSub = notice.getDevice().getDeviceName() + ": " + NoticeApi.getNoticeLabel(notice, "en") + ": "
					+ subject;
			// English keeps the plain subject; other languages rebuild it with the localized
			// notice label and encode it with the charset named by message 4, mapped to its MIME
			// name.
			if (language.equals("en")) {
				msg.setSubject(combinedSub);
			} else {
				combinedSub = notice.getDevice().getDeviceName() + ": " + 
						NoticeApi.getNoticeLabel(notice, language) + ": " + subject;

				msg.setSubject(combinedSub, MimeUtility.mimeCharset(msgSendEMail
						.getString(msgSendEMail.EMAIL_CHARSET, language)));
			}
			// We need the time on the send mail, cannot gauranty the MailHost
			// will set the date
			msg.setSentDate(new Date());

			// MAIL BODY
			// There are a multitude of ways to send mail information, from just
			// body text to compicated multipart MIME stuff.
			// lets just do multipart first
			MimeBodyPart mbp1 = new MimeBodyPart();
			WbemUser theTaskExecuter = WbemUser.getUser(userName);

			StringBuffer theFullBody;

			// lets jam the whole alarm into a string buffer.

			// Pick the body format requested by the task.
			switch (emailFormatType) {
			case EmailConfigObject.EMAIL_FORMAT_PAGER: // Pager format
				String operationName = " ";
				theFullBody = getPagingEmailText(notice, theTaskExecuter, operationName);
				// English bodies are sent as us-ascii; other languages use the charset named by
				// message 4.
				if (language.equals("en"))
					mbp1.setText(theFullBody.toString(), "us-ascii");
				else
					mbp1.setText(theFullBody.toString(), MimeUtility
							.mimeCharset(msgSendEMail.getString(msgSendEMail.EMAIL_CHARSET, language)));
				break;
			case EmailConfigObject.EMAIL_FORMAT_HTML: // HTML
				theFullBody = getHtmlEmailText(notice, theTaskExecuter);
				mbp1.setHeader("Mime-Version", "1.0");
				// Only "ja" gets the ISO-2022-JP headers and JIS-encoded bytes; every other
				// language goes through the quoted-printable branch.
				if (language.equals("ja")) {
					mbp1.setHeader("Content-Transfer-Encoding", "7bit");
					mbp1.setHeader("Content-Type",
							"text/html; charset=iso-2022-jp");
					mbp1.setHeader("X-Accept-Language", "ja");
				} else {
					mbp1.setHeader("Content-Transfer-Encoding",
							"quoted-printable");
					mbp1.setHeader("Content-Transfer-Encoding",
							"quoted-printable");
				}
				mbp1.setHeader("X-Mailer", "sendhtml");

				mbp1.setHeader("Content-Type", "text/html");
				if (language.equals("ja")) {
					try {
						// If the JIS encoding is unavailable, the body is handed over as a string
						// instead.
						byte[] b = theFullBody.toString().getBytes("JIS");
						mbp1.setDataHandler(new DataHandler(
								new ByteArrayDataSource(b, "text/html; charset=iso-2022-jp")));
					} catch (Exception ex) {
						mbp1.setDataHandler(new DataHandler(
								new ByteArrayDataSource(theFullBody.toString(),
										"text/html")));
					}
				} else {
					mbp1.setDataHandler(new DataHandler(new ByteArrayDataSource(
							theFullBody.toString(), "text/html")));
				}
				break;
			default: // Original format
				theFullBody = getOrigEmailText(notice, theTaskExecuter,
						GroupListType, QueryName);
				if (language.equals("en"))
					mbp1.setText(theFullBody.toString(), "us-ascii");
				else
					mbp1.setText(theFullBody.toString(), MimeUtility
							.mimeCharset(msgSendEMail.getString(msgSendEMail.EMAIL_CHARSET, language)));
				break;
			}

			// EmailFormat level 1 builds all three formats and writes them to a file; it does not
			// change the message sent, and the returned buffer is discarded.
			if (emailFormatDebug.check(1)) {
				StringBuffer theFullBody2 = getOrigEmailText(notice,
						theTaskExecuter, GroupListType, QueryName);
				String operationName2 = " ";
				StringBuffer theFullBody3 = getPagingEmailText(notice, theTaskExecuter, operationName2);

				getMyHtmlEmailText(notice,
						theTaskExecuter, theFullBody2.toString(), theFullBody3.toString(), combinedSub);
			}

			DebugOutput.log(emailDebug, 25, "Email Body:\n" + theFullBody);

			// Created the body part of the message, put into Mime Object
			// and set into the mail message.
			Multipart mp = new MimeMultipart();
			mp.addBodyPart(mbp1);
			msg.setContent(mp);

			// the email blocking flag suppresses the actual send
			if (!emailBlockDebug.check(5))
				Transport.send(msg);

			DebugOutput.log(emailDebug, 20, "EMail sent OK ");

		} catch (MessagingException mex) {
			DebugOutput.log(emailDebug, 5, "Email message exception " + mex);
			ErrorObject errobj = new ErrorObject();

			// Is it a Send Failed Exception?
			if (mex instanceof SendFailedException) {
				SendFailedException sfe = (SendFailedException) mex;
				// Kept so SendEmail can read the valid but unsent addresses and retry them.
				errobj.setErrorException(sfe);
				Address invalid[] = sfe.getInvalidAddresses();
				String InvalidAddresses = "";
				if (invalid != null) {
					for (int i = 0; i < invalid.length; i++)
						InvalidAddresses += (", " + invalid[i]);

					errobj.setErrorCode(104);
					String ExceptionDisplay = "Invalid Addresses - "
							+ mex.getLocalizedMessage() + ":"
							+ InvalidAddresses;
					errobj.setErrorStatus(NoticeSeverity.MINOR);
					errobj.setErrorDetails(ExceptionDisplay);
					EventLogger.logErrorEvent(ExceptionDisplay);
					DebugOutput.log(emailDebug, 5, " reason:"
							+ ExceptionDisplay);

				}
				Exception ex;
				// When a nested exception exists, code 101 and its message replace the 104 details
				// set above.
				if ((ex = mex.getNextException()) != null) {
					String ExceptionDisplay = ex.getLocalizedMessage();
					DebugOutput.log(emailDebug, 5, ExceptionDisplay);
					errobj.setErrorCode(101);
					errobj.setErrorDetails(ExceptionDisplay);
					errobj.setErrorStatus(NoticeSeverity.MINOR);
					EventLogger.logErrorEvent(ExceptionDisplay);

				}
				// neither invalid addresses nor a cause's message (e.g. no recipient at all): the message itself
				if ((errobj.getErrorDetails() == null) || (errobj.getErrorDetails().length() == 0)) {
					errobj.setErrorCode(103);
					errobj.setErrorDetails(mex.getLocalizedMessage());
					errobj.setErrorStatus(NoticeSeverity.MINOR);
				}
			} else if (mex instanceof AddressException) {
				AddressException aex = (AddressException) mex;
				String ExceptionDisplay = aex.getLocalizedMessage() + ": "
						+ aex.getRef();
				DebugOutput.log(emailDebug, 5, ExceptionDisplay);
				errobj.setErrorCode(102);
				errobj.setErrorDetails(ExceptionDisplay);
				errobj.setErrorStatus(NoticeSeverity.MINOR);
				EventLogger.logErrorEvent(ExceptionDisplay);

			} else {
				DebugOutput.log(emailDebug, 5, mex.getLocalizedMessage());
				errobj.setErrorCode(103);
				errobj.setErrorDetails(mex.getLocalizedMessage());
			}

			return errobj;
		} catch (Exception ex) {
			DebugOutput.log(emailDebug, 5, "Email error exception " + ex);
			ex.printStackTrace();
			ErrorObject errobj = new ErrorObject();
			errobj.setErrorCode(103);
			errobj.setErrorDetails(ex.getLocalizedMessage());
			errobj.setErrorStatus(NoticeSeverity.MINOR);
			return errobj;
		}

		// Null means the message was handed to Transport, or deliberately skipped by the blocking
		// flag.
		return null;
	}

	/**
	 * Creates the original format email bodyText.
	 *
	 * @param notice: the notice to describe
	 * @param theExeUser: the user who creates this email
	 * @param GroupListType: unused
	 * @param QueryName: unused
	 */
	public StringBuffer getOrigEmailText(NoticeObject notice,
			WbemUser theExeUser, int GroupListType, String QueryName) {
		String text;
		StringBuffer EmailFullText = new StringBuffer(4096);

		NoticeHandler handler = NoticeApi.getHandler(notice);
		StringWriter writer = new StringWriter();
		// Empty handler output falls back to message 3. GroupListType and QueryName are not read.
		handler.getEmailText(notice, writer, language, theExeUser);
		text = writer.toString();

		if ((text != null) && (text.length() > 0)) {
			EmailFullText.append(text);
		} else {
			EmailFullText.append(msgSendEMail.getString(msgSendEMail.EMAIL_BODY_HEADER, language));
		}

		return (EmailFullText);
	}

	/**
	 * getPagingEmailText - Creates the paging format email bodyText.
	 *
	 * @param notice: the notice to describe
	 */
	public StringBuffer getPagingEmailText(NoticeObject notice,
			WbemUser theExeUser, String operationName) {
		String text;
		StringBuffer EmailFullText = new StringBuffer(4096);

		NoticeHandler handler = NoticeApi.getHandler(notice);
		StringWriter writer = new StringWriter();
		// The handler writes the pager text; empty output falls back to message 5.
		handler.getPagingText(notice, operationName, writer, 4096, language,
				theExeUser);
		text = writer.toString();

		if ((text != null) && (text.length() > 0)) {
			EmailFullText.append(text);
		} else {
			EmailFullText.append(msgSendEMail.getString(msgSendEMail.PAGING_EMAIL_BODY_HEADER, language));
		}

		return (EmailFullText);
	}

	/**
	 * Creates an HTML-formatted bodyText.
	 *
	 * @param notice: the notice to generate text for
	 * @param theExeUser: the user who creates this email
	 */
	public StringBuffer getHtmlEmailText(NoticeObject notice,
			WbemUser theExeUser) {
		StringBuffer EmailFullText = new StringBuffer(8096);

		NoticeHandler handler = NoticeApi.getHandler(notice);
		
		StringWriter writer = new StringWriter();
		// Handler failures are swallowed; whatever the writer already holds is still used, and
		// empty output falls back to message 5. Only "ja" selects Locale.JAPAN, and the JVM
		// default time zone is used.
		try {
			Locale locale = Locale.US;
			if (language.equals("ja")) {
				locale = Locale.JAPAN;
			}
			TimeZone tz = TimeZone.getDefault();
			handler.getHTML(notice, writer, locale, tz, theExeUser, GenericNoticeHandler.HTML_MSG_EMAIL_LINKS);
		} catch (Exception ex) {
			// fall back to the default text below
		}

		// The start of the body
		EmailFullText.append("<HTML><HEAD>\n");
		appendHtmlStyle(EmailFullText);
		EmailFullText.append("</HEAD><BODY>\n");
		String text = writer.toString();
		if ((text != null) && (text.length() > 0)) {
			EmailFullText.append(text);
		} else {
			EmailFullText.append(msgSendEMail.getString(msgSendEMail.PAGING_EMAIL_BODY_HEADER, language));
		}
		// The end of the body
		EmailFullText.append("</BODY>\n");

		return (EmailFullText);
	}

	/**
	 * Shared by both HTML builders; it must be appended between the HEAD tags.
	 */
	public static void appendHtmlStyle(StringBuffer buf) {
		buf.append("<STYLE TYPE=\"text/css\">\n");
		buf.append("BODY {font: 10pt \"Arial\"; color:black; margin-left:25; margin-right:25; }\n");
		buf.append("H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: black;}\n");
		buf.append("P  {font: 10pt/12pt \"Arial\"; }\n");
		buf.append(".XePageTitle {font: 14pt \"Arial\"; font-weight: bold; color: black}\n");
		buf.append(".XePageHeader1 {font: 12pt \"Arial\"; font-weight: bold; color: black}\n");

		buf
				.append(".groupBoxHeader {font-family:verdana,sans-serif; font-size:12pt; font-weight:bold; background:#006699; color:white; }\n");
		buf
				.append(".groupBoxHeader A{font-family:arial; font-size:10pt; font-weight:bold; background:#006699; color:white; }\n");
		buf
				.append(".groupBoxSubHeader {font-family:verdana,sans-serif; font-size:10pt; font-weight:bold; background:#3399CC; color:white; }\n");
		buf
				.append(".groupBoxSubHeader A{font-family:arial; font-size:8pt; font-weight:bold; background:#3399CC; color:white; }\n");
		buf
				.append(".groupBoxSub2Header {font-family:verdana,sans-serif; font-size:10pt; font-weight:bold; background:#66CCFF; color:black; border-top:none; border-left:none; border-bottom:solid black 1.0pt; border-right:solid black 1.0pt; }\n");
		buf
				.append(".groupBoxSub2Header A{font-family:arial; font-size:8pt; font-weight:bold; background:#66CCFFC; color:black; border-top:none; border-left:none; }\n");

		buf
				.append(".groupBoxData {font-family:arial; font-size:10pt; font-weight:normal; background:#CCCCCC; color:black; }\n");
		buf.append(".sizeTen {font-size:10pt; }\n");
		buf
				.append(".errorText {font-family:verdana,sans-serif; font-size:12pt; font-weight:bold; color:red; }\n");
		buf.append(".taskRunning {color:#006699; }\n");
		buf.append(".important {font-weight:bold; color:maroon}\n");
		buf
				.append(".note {font-family:verdana,sans-serif; font-size:8pt; padding:5px; }\n");

		buf.append("</STYLE>\n");
	}

	public StringBuffer getMyHtmlEmailText(NoticeObject notice,
			WbemUser theExeUser, String standard, String pager, String subj) {
		StringBuffer EmailFullText = new StringBuffer(4096);

		NoticeHandler handler = NoticeApi.getHandler(notice);
		StringWriter writer = new StringWriter();
		try {
			Locale locale = Locale.US;
			if (language.equals("ja")) {
				locale = Locale.JAPAN;
			}
			TimeZone tz = TimeZone.getDefault();
			handler.getHTML(notice, writer, locale, tz, theExeUser, GenericNoticeHandler.HTML_MSG_EMAIL_LINKS);
		} catch (Exception ex) {
			// fall back to the default text below
		}

		// The start of the body
		EmailFullText.append("<HTML><HEAD><TITLE>");
		EmailFullText.append(NoticeApi.getNoticeTypeStr(notice.getType()));
		EmailFullText.append("</TITLE>");

		appendHtmlStyle(EmailFullText);

		EmailFullText.append("</HEAD><BODY>\n");
		EmailFullText.append("<h1>" + NoticeApi.getNoticeTypeStr(notice.getType())
				+ "</h1>");

		EmailFullText
				.append("<hr width=\"100%\" align=\"center\"><h3>"
						+ msgSendEMail.getString(msgSendEMail.HTML_EMAIL_STR1,
								language) + "</h3>" + subj + "<br>" + "<h3>"
						+ msgSendEMail.getString(msgSendEMail.HTML_EMAIL_STR2, language) + "</h3>\n"
						+ "<pre>" + standard + "</pre>\n"
						+ "<hr width=\"100%\" align=\"center\">" + "<h3>"
						+ msgSendEMail.getString(msgSendEMail.HTML_EMAIL_STR3, language) + "</h3>\n"
						+ "<pre>" + pager + "</pre>\n"
						+ "<hr width=\"100%\" align=\"center\">"
						+ "<h3>HTML</h3>\n");
		String text = writer.toString();
		if ((text != null) && (text.length() > 0)) {
			EmailFullText.append(text);
		} else {
			EmailFullText.append(msgSendEMail.getString(msgSendEMail.PAGING_EMAIL_BODY_HEADER, language));
		}
		EmailFullText.append("</BODY>\n");

		// The end of the body
		EmailFullText.append("</HTML>\n");

		// Write the formatted notice to a debug file
		File theFile = null;
		try {
			TrapDisplayObject tdo = new TrapDisplayObject(notice);
			// Always initialized with "en", whatever the email language.
			initializeTrapDisplayObject(tdo, notice, "en");
			tdo.getTrapId();
			String encID = tdo.getEnterpriseOid();
			// Traps with an enterprise OID are filed as "<oid>-<specific id>.html"; other notices
			// use the notice type name. The path is relative to the working directory.
			if (NoticeApi.getIsATrap(notice)
					&& (encID != null) && (encID.trim().length() > 0)) {
				theFile = new File("www/ui/mailDebug/trapdesc/"
						+ encID + "-" + NoticeApi.getSpecificTrapId(notice) + ".html");
			} else {
				theFile = new File("www/ui/mailDebug/trapdesc/"
						+ NoticeApi.getNoticeTypeStr(notice.getType()) + ".html");
			}
			// An existing file is deleted first so each run replaces it; if it still cannot be
			// created, the buffer is returned unwritten.
			if (theFile.exists()) {
				theFile.delete();
			}
			if (!theFile.createNewFile()) {
				System.out.println("Error!  File cannot be created.  Exiting.");
				return EmailFullText;
			}
			PrintWriter fileWriter =
					new PrintWriter(new FileOutputStream(theFile));
			fileWriter.write(EmailFullText.toString());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception ex) {
			if (theFile != null) {
				System.out.println("Error!  File " + theFile.getAbsolutePath() + " cannot be created.  Exiting.");
			} else {
				System.out.println("Error!  Output file cannot be created.  Exiting.");
			}
			// The caller receives the same HTML whether or not the file was written.
			return EmailFullText;
		}
		System.out.println("EmailFormatDebug: printed trap format.");
		return (EmailFullText);
	}

	public int findTrapRecId(Connection con, int nNoticeId, TrapDisplayObject tdo) {
		Statement queryStmt = null;
		try {
			queryStmt = con.createStatement();
			int nRecId = -1;
			int nTrapId = -1;

			String queryRequest = "SELECT rec_id, trap_id from trapData WHERE notice_id = " + nNoticeId;
			ResultSet rs = queryStmt.executeQuery(queryRequest);

			// If several rows match, the last one wins, both in the returned id and in the display
			// object.
			while (rs.next()) {
				nRecId = rs.getInt("rec_id");
				nTrapId = rs.getInt("trap_id");
				if (tdo != null) {
					tdo.setTrapId(nTrapId);
					tdo.setTrapDbRec(nRecId);
				}
			}
			rs.close();
			return nRecId;
		} catch (SQLException sqlEx) {
			// SQL errors return -1 without logging, the same value as "no row found".
			return -1;
		} catch (Exception ex) {
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5, "Find rec ID error " + ex.getMessage());
			return -1;
		} finally {
			// The statement is closed on every path; the result set is closed only after a full
			// read.
			if (queryStmt != null) {
				try {
					queryStmt.close();
				} catch (Exception exg) {

					// try to close, nothing we can do

				}
			}
		}
	}

	public boolean initializeTrapDisplayObject(TrapDisplayObject displayObj, NoticeObject notice, String language) {
		// Never set to true, so every path returns false; the caller above ignores the result.
		boolean successStatus = false;
		Connection con = null;
		Statement stmt = null;

		try {
			int notice_id = notice.getId();
			Device device = notice.getDevice();

			Timestamp timeStamp = notice.getGenerated();
			String timeStr = "";
			// A null generation time leaves the received string empty.
			if (timeStamp != null) {
				Date dateTime = timeStamp;
				timeStr = XeDateAndTime.getXeDateAndTime(dateTime);
			}

			String trapSource = device.getDeviceName();
			con = DatabaseManager.theDatabase.getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");
			int rec_id = findTrapRecId(con, notice_id, displayObj);
			// Without a trap row the display object keeps only what its constructor set.
			if (rec_id != -1) {
				displayObj.setTrapSource(trapSource);
				displayObj.setTrapReceived(timeStr);
				boolean tempStatus = displayObj.initDbValues(con);
				if (!tempStatus) {
					return successStatus;
				}
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
			// The connection goes back to the pool on every path, including a thrown SQLException.
			try { if (con != null) DatabaseManager.theDatabase.releaseConnection(con); } catch (Exception ex) {}
		}
		return successStatus;
	}
}
