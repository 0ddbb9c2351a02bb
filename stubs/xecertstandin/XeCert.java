// Stand-in for xecert.exe, the key tool that SSLKeystore launches (through ApplicationLauncher,
// as "xecert.exe <command> -dracomakestore <alias>") to work on the server keystore
// config/certstor/CIMXE.keyStore. It does the work with the JDK's keytool. It is run by the
// launcher xecert.exe of the install root, in the install root (the server's working directory).
// Commands (files in www/ui/certificates/, as SSLKeystore writes and reads them):
//   create      a new self-signed key and certificate for this host under <alias>
//   createCSR   a certificate signing request for <alias> into certreq.cer
//   exportserv  the certificate of <alias> into servcert.cer (PEM)
//   export      the certificate of <alias> into trstcert.cer (PEM)
//   import      imptrst.der as the trusted certificate <alias>
//   importserv  impserv.cer (a CA's reply) as the certificate (chain) of the key <alias>
// The keystore and key passwords are read from config/certstor/keyfile.3 and keyfile.7 through
// the server's own PasswordString and handed to keytool in its environment, not on its command
// line. A created certificate is named "CN=<host>, O=..." (SSLKeystore reads the CN up to the
// first ','). The result goes as one number into xcer7.err in the install
// root: 0 done, 1 bad command line, 15 failed, 16 the reply does not chain to the key.
package xecertstandin;

import compaq.Utility.PasswordString;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XeCert
{
	static final String STORE = "config/certstor/CIMXE.keyStore";
	static final String CERTS = "www/ui/certificates/";
	static String storePass;
	static String keyPass;

	public static void main(String[] args) throws Exception
	{
		int rc;
		if (args.length != 3 || !args[1].equals("-dracomakestore"))
			rc = 1;
		else
			rc = run(args[0], args[2]);
		FileOutputStream out = new FileOutputStream("xcer7.err");
		out.write((rc + "\r\n").getBytes("US-ASCII"));
		out.close();
		System.exit(rc);
	}

	static int run(String command, String alias) throws Exception
	{
		storePass = password("config/certstor/keyfile.3");
		keyPass = password("config/certstor/keyfile.7");
		if (command.equals("export") || command.equals("exportserv")) {
			String file = CERTS + (command.equals("export") ? "trstcert.cer" : "servcert.cer");
			new File(file).delete();
			return keytool("-exportcert", "-rfc", "-alias", alias, "-file", file) ? 0 : 15;
		}
		if (command.equals("import"))
			return keytool("-importcert", "-noprompt", "-alias", alias, "-file", CERTS + "imptrst.der") ? 0 : 15;
		if (command.equals("importserv"))
			return keytool("-importcert", "-noprompt", "-trustcacerts", "-alias", alias,
				"-keypass:env", "XECERT_KEYPASS", "-file", CERTS + "impserv.cer") ? 0 : 16;
		if (command.equals("createCSR")) {
			new File(CERTS + "certreq.cer").delete();
			return keytool("-certreq", "-alias", alias, "-keypass:env", "XECERT_KEYPASS", "-file", CERTS + "certreq.cer") ? 0 : 15;
		}
		if (command.equals("create")) {
			// the old key is kept aside until the new one is made
			String old = alias + ".old";
			boolean had = keytool("-changealias", "-alias", alias, "-destalias", old, "-keypass:env", "XECERT_KEYPASS");
			String host = "localhost";
			try {
				host = InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
			}
			if (!keytool("-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "3650", "-dname", "CN=" + host + ", O=Management Server", "-ext", "SAN=dns:" + host + ",dns:localhost,ip:127.0.0.1",
					"-keypass:env", "XECERT_KEYPASS")) {
				if (had)
					keytool("-changealias", "-alias", old, "-destalias", alias, "-keypass:env", "XECERT_KEYPASS");
				return 15;
			}
			if (had)
				keytool("-delete", "-alias", old);
			return 0;
		}
		return 1;
	}

	static String password(String file) throws Exception
	{
		String s = new String(Files.readAllBytes(new File(file).toPath()), "ISO-8859-1").trim();
		return PasswordString.toDecodedString(s);
	}

	/** runs the JDK's keytool on the server keystore; true when it succeeded */
	static boolean keytool(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		cmd.addAll(Arrays.asList(args));
		cmd.addAll(Arrays.asList("-storetype", "JKS", "-keystore", STORE, "-storepass:env", "XECERT_STOREPASS"));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().put("XECERT_STOREPASS", storePass);
		pb.environment().put("XECERT_KEYPASS", keyPass);
		Process p = pb.start();
		byte[] output = p.getInputStream().readAllBytes();
		int rc = p.waitFor();
		if (rc != 0)
			System.err.println("xecert: keytool " + args[0] + ": " + new String(output).trim());
		return rc == 0;
	}
}
