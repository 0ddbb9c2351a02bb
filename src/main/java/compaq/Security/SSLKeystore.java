/*
 * Manages a JKS keystore at config/certstor/CIMXE.keyStore that holds one server certificate under
 * the alias "servercertificate" plus trusted certificates, together with the keystore and
 * private-key passwords kept in encoded form in keyfile.3 and keyfile.7. The static initializer
 * builds the single shared instance; its constructor seeds the random state, reads the server
 * certificate's expiry date and caches the encoded chain. Creating, importing, exporting and CSR
 * work runs the external XECERT_XE program through ApplicationLauncher. Each of those methods then
 * reads an integer status from xcer7.err in the working directory, deletes that file and maps the
 * status to this class's error codes. After the server certificate changes, the cached certificate
 * and chain are cleared, the expiry date is reread and setNewCert is asked to synchronize.
 */
package compaq.Security;

import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import compaq.Operations.ApplicationLaunch.ApplicationLauncher;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.PasswordString;
import compaq.http.JigsawConfig;
import compaq.setCert.setNewCert;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class SSLKeystore
{
	/**
	 * Set by the constructor to the first instance built, which the static initializer creates at
	 * class load; any later instance leaves the shared static state alone.
	 */
	public static SSLKeystore xeKey = null;

	// Error codes
	public static final int NO_ERROR = 0;
	/**
	 * Status codes returned by the int methods. XECERT_XE statuses are mapped onto them, for
	 * example status 1 becomes ERROR_COMMAND_LINE. The synchronization failure path returns 77,
	 * which has no named constant.
	 */
	public static final int LOAD_ERROR = 1;
	public static final int DELETE_ERROR = 2;
	public static final int WRONG_PASSWORD = 3;
	public static final int STORE_PASSWORD_ERROR = 4;
	public static final int STORE_PASS_ERROR = 5;
	public static final int ERROR_COMMAND_LINE = 6;
	public static final int CHANGE_ERROR = 7;
	public static final int EXPORT_ERROR = 8;
	public static final int IMPORT_ERROR = 9;
	public static final int CSR_ERROR = 10;
	public static final int UNKNOWN_ERROR = 15;
	public static final int CHAIN_ERROR = 16;
	public static final int ERROR_CERT_IN_LIST = 11;

	/**
	 * Program name passed to ApplicationLauncher; it is also joined with the parameters to build
	 * the command text that is logged on failure.
	 */
	String XECERT_XE = new String("xecert.exe");

	/**
	 * Replaced in initSeed by a SecureRandom value, then XOR-mixed on each successful updateSeed
	 * call.
	 */
	private static long extraSeed = 3217346777423159574L;

	/**
	 * Current combined seed; theXEseed always holds the ASCII bytes of its binary-digit string.
	 */
	public static long longxeseed;

	/**
	 * Shared by all methods and overwritten by every load, so storeKeyStoreFile writes whichever
	 * copy was loaded last.
	 */
	private static KeyStore keyStore;
	private static final String XESERVERCERT = "servercertificate";
	/**
	 * Replaced by initSeed and again by every getJigSession call.
	 */
	public static long jigSession = 7117346797823154232L;	
	/**
	 * Created by the constructor; getJigSession and updateSeed need it to be non-null.
	 */
	public static Random rGen;		// pre-initialized Random number generator
	/**
	 * Bytes of the last text passed to importCert.
	 */
	private byte [] importCert = null;
	
	/**
	 * Lazily built cache of the DER encodings of the server chain. It is set to null after a
	 * server certificate change so the next getCertificateChain or loadCertificateChain rebuilds
	 * it from disk.
	 */
	private static byte[] [] certChain = null;
	
	static char[] passCharsKeystore;	// the XE CIMOM Keystore password
	static char[] passCharsPK;	// the private key password
	/**
	 * Expiry date of the server certificate. updateCertExpDate keeps the previous value, or null,
	 * when reading fails.
	 */
	private static Date xeCertExpiration;
	public static byte[] theXEseed;
	/**
	 * Cache for getServerCertificate(true); cleared whenever the server certificate is replaced.
	 */
	X509Certificate xeServerCertificate = null;
	private int curPort;
	static DebugSubsystem DebugSetting = null;


/**
 * DebugSetting must be assigned before the constructor runs, because the constructor reaches
 * loadKeyStore, which calls DebugSetting.check.
 */
static
   {
   DebugSetting = DebugOutput.getDebugSubsystem("SSL");
   // the constructor registers the first instance as xeKey
   new SSLKeystore();
   }

/**
 * Calling this does nothing itself, but it forces the class to load and so runs the static
 * initializer that creates xeKey.
 */
public static void init() { }

	/**
	 * Only the first instance sets up the shared state. The seed is set first, and then both the
	 * expiry date and the chain read the keystore from disk.
	 */
	public SSLKeystore()
	{
		if( xeKey == null )
		{
			xeKey = this;
			theXEseed = new byte [8];
			rGen = new SecureRandom();
			initSeed();
			updateCertExpDate();
			initCertChain();
		}
	}

	/**
	 * Loads the keystore and caches the encoded server chain. If the alias has no chain,
	 * getCertificateChain returns null and the length access throws; that is caught and printed,
	 * and certChain keeps its previous value.
	 */
	public synchronized void initCertChain()
	{
		try
		{
			keyStore = loadKeyStore();
			Certificate[] keyStoreCertChain = keyStore.getCertificateChain(XESERVERCERT);
			certChain = new byte[keyStoreCertChain.length][];
			for (int i = 0; i < certChain.length; i++) certChain[i] = keyStoreCertChain[i].getEncoded();
		}
		catch( Exception e )
		{
			System.out.println("Exception in getCertificateChain: \n" + e);
		}
	}

	/**
	 * Mixes the current time, Math.random, and the hash codes of this object and
	 * JigsawConfig.jConfig into longxeseed and theXEseed. It also draws a fresh extraSeed, which
	 * becomes the jigSession value.
	 */
	public synchronized void initSeed()
	{
		try
		{
			long temp = 1227376034454109842L;

			long seed = System.currentTimeMillis(); // seed is date related
			long randSeed=(long)(Math.random() * 9223372036854775806L) + 1;
			int keystoreHash = hashCode();		// SSLKeyStore hashCode
			int configHash = JigsawConfig.jConfig.hashCode(); // JigsawConfig hashCode
			String tempString = null;
			// Flipping the sign drops a leading '-' from the config hash so that the concatenated
			// digits parse as a number.
			if( configHash < 0 )
				configHash = configHash * -1;
			tempString = keystoreHash + "" + configHash;
			// Two int hash strings can reach about 21 characters, so the text is cut to its first
			// 18 digits, which always fit in a long. For example, hashes 12345 and 678 give
			// "12345678", which parses to 12345678.
			Long tempLong = new Long( tempString.length() > 18 ? tempString.substring( 0, 18 ) : tempString );
			long t = tempLong.longValue();
			// All three inputs must be nonzero. Otherwise temp keeps its fixed default, or takes
			// the time value when that is nonzero.
			if( seed != 0L && randSeed != 0L && (t != 0L) )
				{
				// XOR these values with a shift
				temp = (t ^ seed)/2 + (randSeed ^ seed)/2;
				rGen = new SecureRandom();
				extraSeed = rGen.nextLong();
				jigSession = extraSeed;
				}
			else
				{
				System.out.println( "Error creating the Random Seed, using a default secure seed." );
				if( seed != 0L )
					temp = seed;
				}
			longxeseed = temp;
			// Positive values give digits without leading zeros, while negative values give all 64
			// digits. theXEseed therefore holds '0' and '1' characters, not the raw 8 bytes
			// allocated in the constructor.
			String tb = Long.toBinaryString( temp );
			theXEseed = tb.getBytes();
		}
		catch( Exception e )
		{
			System.out.println ( "[SSLKeystore] Exception in initSeed(): " + e );
		}
	}

	/**
	 * Folds the caller's value into the seed state; it needs seed, longxeseed and extraSeed all
	 * nonzero. SecureRandom.setSeed supplements the generator's existing seed rather than
	 * replacing it. Example: with longxeseed 6, seed 3 and extraSeed 5, the XOR is 6^3^5 = 0, so
	 * longxeseed becomes 0 and every later call takes the error branch.
	 */
	public synchronized void updateSeed( long seed )
	{
		Long s = new Long( seed );
		if( seed != 0L && longxeseed != 0L && extraSeed != 0L )
		{
			rGen.setSeed( longxeseed );
			long temp = (longxeseed ^ seed ^ extraSeed);
			longxeseed = temp;
			extraSeed = temp ^ rGen.nextLong();
			String tb = Long.toBinaryString(temp);
			theXEseed = tb.getBytes();
		}
		else
		{
			System.out.println( "Error updating the Random Seed." );
		}
	}

	public synchronized Date getCertExpDate()
	{
		return xeCertExpiration;
	}

	/**
	 * Rereads the keystore and stores the server certificate's notAfter date. Failures are logged
	 * at level 0, and the old date is kept.
	 */
	public synchronized void updateCertExpDate()
	{
		try
		{
		keyStore = loadKeyStore();
		Certificate cert = keyStore.getCertificate(XESERVERCERT);
		X509Certificate thiscert = (X509Certificate) cert;
		xeCertExpiration = thiscert.getNotAfter();
		}
		catch( Exception ex)
		{
			DebugOutput.log( DebugSetting, 0,  "Error getting server expiration date : " + ex );
		}
	}

	/**
	 * Overwrites the file with certdata. writeBytes keeps only the low byte of each char, so the
	 * text must be single-byte, such as base64. Returns IMPORT_ERROR on any failure, after closing
	 * the stream.
	 */
	public synchronized int saveCert(String certdata, File file)
	{
		FileOutputStream stream = null;
		try {

			stream = new FileOutputStream (file);
			DataOutputStream dos = new DataOutputStream( stream );
			int size = certdata.length();
			dos.writeBytes( certdata );
			stream.flush();
			stream.close();
		}
		catch( Exception e )
		{
			System.out.println("Error importing certficate." );
			try { if( stream != null ) stream.close(); } catch (Exception ex) { }
			return IMPORT_ERROR;
		}
		return NO_ERROR;
	}

	/**
	 * Writes the certificate text to imptrst.der, picks the next free "trustedcertN" alias and
	 * runs the import command with it. It then maps the status from xcer7.err.
	 */
	public synchronized int importCert(String certdata)
	{
		FileInputStream inputStream = null;
		DataInputStream dis = null;
		String path = null;
		int result = 0;
		File file = null;
		int x, j, status;
		// Index counting starts at 1, so the first trusted alias is trustedcert1 even on a
		// keystore that holds only the server entry.
		int biggest = 1;  // can never have zero, zero is for servercertificate
		path = System.getProperty("user.dir");
		file = new File( path+"/www/ui/certificates/imptrst.der");
		status= saveCert( certdata, file);
		importCert = certdata.getBytes();
		try{
			keyStore = loadKeyStore();
		}
		catch (Exception e)
		{
			System.out.println ("Error loading keystore");
			return LOAD_ERROR;
		}
		String alias = null;
		try {
			Enumeration enumeration = keyStore.aliases();
			while( enumeration.hasMoreElements() )
			{
				alias = enumeration.nextElement().toString();
				// Takes the text after the last 't'. "trustedcert3" yields "3", and
				// "servercertificate" yields "e", which is skipped. Any other alias whose suffix
				// is not numeric makes valueOf throw, and the method returns UNKNOWN_ERROR.
				int start = alias.lastIndexOf('t') + 1;
				int end = alias.length();
				String num = alias.substring(start, end);
				if ( !num.equals("e") )
				{
					int inum = Integer.valueOf(num).intValue();
					// Tracks one more than the highest suffix seen. Aliases trustedcert1 and
					// trustedcert4 give trustedcert5, so gaps are never reused.
					if (inum >= biggest) biggest = inum + 1;
				}
			}
			alias = "trustedcert" + biggest;

		}
		catch (Exception e)
		{
			DebugOutput.log( DebugSetting, 10,  "Failed to importcertificate.  Error reading aliases from keystore. " + e);
			return UNKNOWN_ERROR;
		}


		if( alias != null )
		{
			String strParam = "import -dracomakestore " + alias;
			String strCommand = XECERT_XE + " " + strParam;
			try
			{
				DebugOutput.log( DebugSetting, 10,"Command for import certificate: ..\\..\\config\\certstor\\CIMXE.keyStore "+alias );
				ApplicationLauncher alr = new ApplicationLauncher(null, XECERT_XE, strParam, null);
				alr.LaunchXECertApp(30);
			}
			catch( Exception e )
			{
				DebugOutput.log( DebugSetting, 10, "Failed to invoke XECERT.EXE : " + e );
				DebugOutput.log(DebugSetting, 10, "Command was " + strCommand );
			}

			// The status file's first line holds an integer. If the file is absent or unreadable,
			// result stays 0, which maps to NO_ERROR.
			try
			{
				path = System.getProperty("user.dir");
				file = new File(path + "/xcer7.err");
				inputStream = new FileInputStream(file);
				dis = new DataInputStream(inputStream);
				result = Integer.parseInt(dis.readLine().trim());
			}
			catch (Exception e) { }

			try
			{
				if( inputStream != null ) inputStream.close();
				// The file is deleted so that the next command cannot read this run's status.
				deleteErrorFile();
			}
			catch (Exception e) { }

			switch (result)
			{
				case 0:
				return NO_ERROR;
				case 1:
				return ERROR_COMMAND_LINE;
				case 15:
				return UNKNOWN_ERROR;
			}

			// Any status not listed above is reported as UNKNOWN_ERROR.
			return UNKNOWN_ERROR;
		}
		else
		{
			return ERROR_COMMAND_LINE;
		}


	}

	/**
	 * Saves the text to impserv.cer and runs the server import. Unlike importCert, a launch
	 * failure returns UNKNOWN_ERROR at once, and status 16 maps to CHAIN_ERROR. Any other status
	 * falls through to the refresh steps as if it were 0.
	 */
	public synchronized int importServerCert(String certdata)
	{
		FileInputStream inputStream = null;
		DataInputStream dis = null;
		String path = null;
		int result = 0;
		File file = null;
		int x, j, status;

		int biggest = 0;

		path = System.getProperty("user.dir");
		file = new File( path+"/www/ui/certificates/impserv.cer");
		status= saveCert( certdata, file);

		String strParam = "importserv -dracomakestore " + XESERVERCERT;
		String strCommand = XECERT_XE + " " + strParam;
		try
		{
				DebugOutput.log( DebugSetting, 10,"Command for import server certificate: ..\\..\\config\\certstor\\CIMXE.keyStore "+ XESERVERCERT );
				System.out.println("before application launcher xecertxe = "+XECERT_XE+" params = "+strParam);
				ApplicationLauncher alr = new ApplicationLauncher(null, XECERT_XE, strParam, null);
				alr.LaunchXECertApp(30);
		}
		catch( Exception e )
		{
			DebugOutput.log( DebugSetting, 10,  "Failed to invoke XECERT.EXE : " + e );
			DebugOutput.log( DebugSetting, 10, "Command was " + strCommand  );
			return UNKNOWN_ERROR;
		}

		try
		{
			path = System.getProperty("user.dir");
			file = new File( path+"/xcer7.err" );
			inputStream = new FileInputStream( file );
			dis = new DataInputStream( inputStream );
			result = Integer.parseInt( dis.readLine().trim() );
		}
		catch (Exception e) { }

		try
		{
			if( inputStream != null ) inputStream.close();
			deleteErrorFile();
		}
		catch (Exception e) { }



		switch( result )
		{
			case 0:
				break;
			case 1:
				return ERROR_COMMAND_LINE;
			case 15:
				return UNKNOWN_ERROR;
			case 16:
				return CHAIN_ERROR;
		}


		// The expiry date is reread, and both caches are cleared so the next getServerCertificate
		// or getCertificateChain call reloads the new entry from disk.
		updateCertExpDate();
		xeServerCertificate = null;
		certChain = null;
		setNewCert snc = new setNewCert();

		String st_status = snc.setToElmCert();
		// When this status check fails, 77 is returned after logging; the keystore change itself
		// has already happened.
		if( st_status != "0" )
		{
			DebugOutput.log( DebugSetting, 10, "Warning: problem synchronizing certificates.");
			DebugOutput.log( DebugSetting, 20, "Status = " + st_status );
			return 77;
		}
		return NO_ERROR;
	}

	/**
	 * Static and not synchronized; it draws a new value from rGen on every call, so the
	 * constructor must have run first.
	 */
	public static long getJigSession()
	{
		jigSession = rGen.nextLong();
		return jigSession;
	}

	/**
	 * Runs the export command for the alias. The existence of trstcert.cer is taken as evidence of
	 * success before the status file is read. A launch failure returns ERROR_COMMAND_LINE, status
	 * 15 returns EXPORT_ERROR, and unlisted statuses count as success.
	 */
	public synchronized int exportCert(String alias)
	{
		FileInputStream inputStream = null;
		DataInputStream dis = null;
		String path = null;
		File file = null;
		int result = 0;

		if( alias != null )
		{
			String strParam = "export -dracomakestore " + alias;
			String strCommand = XECERT_XE + " " + strParam;
			try
			{
				DebugOutput.log( DebugSetting, 10,"Command for create certificate: ..\\..\\config\\certstor\\CIMXE.keyStore "+alias );
				ApplicationLauncher alr = new ApplicationLauncher(null, XECERT_XE, strParam, null);
				alr.LaunchXECertApp(30);
			}
			catch( Exception e )
			{
				DebugOutput.log( DebugSetting, 0, "Failed to invoke XECERT.EXE : " + e );
				DebugOutput.log( DebugSetting, 10, "Command was " + strCommand  );
				return ERROR_COMMAND_LINE;
			}


			try
			{
				path = System.getProperty("user.dir");
				file = new File( path  + "/www/ui/certificates/trstcert.cer" );
				if( !file.exists() )
				{
					DebugOutput.log( DebugSetting, 10,  "Error exporting certificate with the alias " + alias  );
					return EXPORT_ERROR;
				}
			}
			catch (Exception e)
			{
				DebugOutput.log( DebugSetting, 10,  "Error exporting certificate with the alias " + alias  );
				return EXPORT_ERROR;
			}


			try
			{
				if( inputStream != null ) inputStream.close();
			}
			catch (Exception e) { }

			try
			{
				path = System.getProperty("user.dir");
				file = new File( path + "/xcer7.err" );
				inputStream = new FileInputStream( file );
				dis = new DataInputStream( inputStream );
				result = Integer.parseInt( dis.readLine().trim() );
			}
			catch (Exception e) { }

			try
			{
				if( inputStream != null ) inputStream.close();
				deleteErrorFile();
			}
			catch (Exception e) { }

			switch( result )
			{
				case 0:
					return NO_ERROR;
				case 1:
					DebugOutput.log( DebugSetting, 10, "Error with command line for export certificate with the alias " + alias );
					return ERROR_COMMAND_LINE;
				case 15:
					DebugOutput.log( DebugSetting, 10, "Error exporting certificate with the alias " + alias );
					return EXPORT_ERROR;
			}

			return NO_ERROR;
		}
		// A null alias is reported as a command-line error without launching anything.
		DebugOutput.log( DebugSetting, 10, "Error with command line for export certificate with the alias " + alias );
		return ERROR_COMMAND_LINE;
	}

	/**
	 * Runs the create command for the server alias. Statuses 1 and 15 return early, while 0 and
	 * any unlisted status go on to refresh the expiry date, clear the caches and synchronize.
	 */
	public synchronized int createServerCert()
	{
		FileInputStream inputStream = null;
		DataInputStream dis = null;
		String path = null;
		int result = 0;

		String strParam = "create -dracomakestore " + XESERVERCERT;
		String strCommand = XECERT_XE + " " + strParam;
		try
		{
			DebugOutput.log( DebugSetting, 10,"Command for create certificate: ..\\..\\config\\certstor\\CIMXE.keyStore ");
			ApplicationLauncher alr = new ApplicationLauncher(null, XECERT_XE, strParam, null);
			alr.LaunchXECertApp(30);
		}
		catch( Exception e )
		{
			DebugOutput.log( DebugSetting, 10, "Failed to invoke XECERT.EXE : " + e );
			return UNKNOWN_ERROR;
		}

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/xcer7.err" );
			inputStream = new FileInputStream( file );
			dis = new DataInputStream( inputStream );
			result = Integer.parseInt( dis.readLine().trim() );
		}
		catch (Exception e) { }

		try
		{
			if( inputStream != null ) inputStream.close();
			deleteErrorFile();
		}
		catch (Exception e) { }

		switch (result)
		{
			case 0:
			break;
			case 1:
			return ERROR_COMMAND_LINE;
			case 15:
			return UNKNOWN_ERROR;
		}

		updateCertExpDate();
		xeServerCertificate = null;
		certChain = null;
		setNewCert snc = new setNewCert();

		String st_status = snc.setToElmCert();
		if( st_status != "0" )
		{
			DebugOutput.log( DebugSetting, 10, "Warning: problem synchronizing certificates.");
			DebugOutput.log( DebugSetting, 20, "Status = " + st_status );
			return 77;
		}

		return NO_ERROR;

	}

	/**
	 * A launch failure is only logged; whether servcert.cer exists then decides between
	 * EXPORT_ERROR and reading the status file.
	 */
	public synchronized int exportServerCert()
	{
		FileInputStream inputStream = null;
		DataInputStream dis = null;
		String path = null;
		int result = 0;

		String strParam = "exportserv -dracomakestore " + XESERVERCERT;
		String strCommand = XECERT_XE + " " + strParam;
		try
		{
			DebugOutput.log( DebugSetting, 10,"Command for create certificate: ..\\..\\config\\certstor\\CIMXE.keyStore "+ XESERVERCERT);
			ApplicationLauncher alr = new ApplicationLauncher(null, XECERT_XE, strParam, null);
			alr.LaunchXECertApp(30);
		}
		catch( Exception e )
		{
			DebugOutput.log( DebugSetting, 10, "Failed to invoke XECERT.EXE : " + e );
			DebugOutput.log( DebugSetting, 10,"Command was " + strCommand );
		}

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/www/ui/certificates/servcert.cer");
			if( !file.exists() )
			{
				DebugOutput.log( DebugSetting, 0, "Error exporting certificate.");
				return EXPORT_ERROR;
			}
		}
		catch (Exception e)
		{
			DebugOutput.log( DebugSetting, 0, "Error exporting certificate.");
			return EXPORT_ERROR;
		}

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/xcer7.err" );
			inputStream = new FileInputStream( file );
			dis = new DataInputStream( inputStream );
			result = Integer.parseInt( dis.readLine().trim() );
		}
		catch (Exception e) { }

		try
		{
			if( inputStream != null ) inputStream.close();
			deleteErrorFile();
		}
		catch (Exception e) { }

		switch (result)
		{
			case 0:
			return NO_ERROR;
			case 1:
			return ERROR_COMMAND_LINE;
			case 15:
			return UNKNOWN_ERROR;
		}

		return NO_ERROR;
	}

	/**
	 * Always regenerates the server certificate first. Any nonzero result from createServerCert,
	 * including 77, is returned unchanged before the CSR command runs. Success further requires
	 * certreq.cer to exist.
	 */
	public synchronized int createCSR()
	{
		// a new server certificate is created before the CSR
		int status = this.createServerCert();
		if( status != NO_ERROR )
		{
			return status;
		}

		FileInputStream inputStream = null;
		DataInputStream dis = null;
		String path = null;
		int result = 0;

		String strParam = "createCSR -dracomakestore " + XESERVERCERT;
		String strCommand = XECERT_XE + " " + strParam;
		try
		{
			DebugOutput.log( DebugSetting, 10,"Command for createCSR: ..\\..\\config\\certstor\\CIMXE.keyStore ");
			ApplicationLauncher alr = new ApplicationLauncher(null, XECERT_XE, strParam, null);
			alr.LaunchXECertApp(30);
		}
		catch( Exception e )
		{
			DebugOutput.log( DebugSetting,  10, "Failed to invoke XECERT.EXE : " + e );
		}

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path+"/www/ui/certificates/certreq.cer" );
			if( !file.exists() )
			{
				DebugOutput.log( DebugSetting, 0,  "Error creating CSR.");
				return CSR_ERROR;
			}
		}
		catch (Exception e)
		{
			DebugOutput.log( DebugSetting, 0,  "Error creating Certificate Signing Request.");
			return CSR_ERROR;
		}

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/xcer7.err" );
			inputStream = new FileInputStream( file );
			dis = new DataInputStream( inputStream );
			result = Integer.parseInt( dis.readLine().trim() );
		}
		catch (Exception e) { }

		try
		{
			if( inputStream != null ) inputStream.close();
			deleteErrorFile();
		}
		catch (Exception e) { }

		switch( result )
		{
			case 0:
				break;
			case 1:
				return ERROR_COMMAND_LINE;
			case 15:
				return UNKNOWN_ERROR;
		}

		updateCertExpDate();
		xeServerCertificate = null;
		certChain = null;
		setNewCert snc = new setNewCert();

		String st_status = snc.setToElmCert();
		if( st_status != "0" )
		{
			DebugOutput.log( DebugSetting, 10, "Warning: problem synchronizing certificates.");
			DebugOutput.log( DebugSetting, 20, "Status = " + st_status );
			return 77;
		}

		return NO_ERROR;

	}

	/**
	 * Opening the keystore with the old password verifies it, because a JKS load with the wrong
	 * password throws. The keystore is then rewritten under the new password before the encoded
	 * password goes to keyfile.3. If that second write fails, the keystore is written back under
	 * the old password so the file and keyfile.3 still agree. A null argument throws
	 * NullPointerException from length() before any try block.
	 */
	public synchronized int changeKeystorePassword(String oldPass, String newPass)
	{
		char[] opass, npass;
		int templen;

		templen = oldPass.length();
		opass = new char[templen];
		oldPass.getChars(0, templen , opass, 0);

		templen = newPass.length();
		npass = new char[templen];
		newPass.getChars(0, templen , npass, 0);

		try
		{
			if( opass != null )
			{
				keyStore = loadKeyStore(opass);
			}
			else
			{
				System.out.println("[SSLKeystore] Error changing keystore password.");
				return CHANGE_ERROR;
			}
		}
		catch (Exception e)
		{
			System.out.println("[SSLKeystore] Error changing keystore password.");
			return CHANGE_ERROR;
		}

		try
		{
			String path = System.getProperty("user.dir");
			if( npass != null )
			{
				storeKeyStoreFile(path + "/config/certstor/CIMXE.keyStore", npass);
				if( storeKSPassword( newPass ) != NO_ERROR )
				{
					storeKeyStoreFile(path + "/config/certstor/CIMXE.keyStore", opass);
					System.out.println("[SSLKeystore] Error changing keystore password.");
					return CHANGE_ERROR;
				}
			}
			else
			{
				System.out.println("[SSLKeystore] Error changing keystore password.");
				return CHANGE_ERROR;
			}
		}
		catch (Exception e)
		{
			System.out.println("[SSLKeystore] Error changing keystore password.");
			return CHANGE_ERROR;
		}
		return NO_ERROR;
	}

	/**
	 * Deletes the error file generated by calling XECERT.EXE via the ApplicationLauncher
	 */
	private final synchronized void deleteErrorFile()
	{
		String path = null;
		try
		{
			path = System.getProperty("user.dir");
			File errorfile = new File(path + "/xcer7.err" );
			errorfile.delete();
		}
		catch (Exception e) { }
	}

	/**
	 * Opening the stream truncates any existing file before store writes to it. The finally block
	 * closes the stream even when store throws.
	 */
	private void storeKeyStoreFile(String fileName, char[] pass) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{
		FileOutputStream out = new FileOutputStream(fileName);
		try
		{
			keyStore.store(out, pass);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Reads the keystore password from keyfile.3, loads with it, removes the entry and writes the
	 * whole keystore back. If the password is null, loadKeyStore(null) returns null and
	 * deleteEntry throws, which gives DELETE_ERROR.
	 */
	public synchronized int deleteCert(String alias)
	{
		char[] pass = getKeystorePassword();

		try
		{
			keyStore = loadKeyStore(pass);
		}
		catch (Exception e)
		{
			System.out.println ("[SSLKeystore deleteCert] Error loading keystore.");
			return LOAD_ERROR;
		}

		try
		{
			keyStore.deleteEntry(alias);
			String path = System.getProperty("user.dir");
			if( pass != null )
				storeKeyStoreFile(path + "/config/certstor/CIMXE.keyStore", pass);
			else
				return DELETE_ERROR;
		}
		catch (Exception e)
		{
			System.out.println ("[SSLKeystore deleteCert] Error deleting certificate from keystore.");
			return DELETE_ERROR;
		}
		return NO_ERROR;
	}

	/**
	 * Builds a CertInfo for every alias except the server one by moving straight to the next alias
	 * when it is met. For example, [trustedcert1, servercertificate, trustedcert2] gives two
	 * entries. Returns null if loading or any processing fails.
	 */
	public synchronized Vector getTrustedCertList()throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{
		Vector trustedList = new Vector();

		try
		{
			keyStore = loadKeyStore();
		}
		catch( Exception e )
		{
			System.out.println("Error loading keystore");
			return null;
		}
		try
		{
			Enumeration enumeration = keyStore.aliases();
			while( enumeration.hasMoreElements() )
			{
				String alias = enumeration.nextElement().toString();
				if( alias.equalsIgnoreCase(XESERVERCERT) )
				{
					if( !enumeration.hasMoreElements() )
						return trustedList;
					else
					{
						alias = enumeration.nextElement().toString();
					}
				}
				Certificate cert = keyStore.getCertificate(alias);
				trustedList.addElement(ProcessCertificate(alias,cert));
			}
			return trustedList;
		}
		catch( Exception e )
		{
			System.out.println( "Error obtaining the certificate information from the keystore." );
			return null;
		}
	}

	/**
	 * Describes only the server entry. Load failures give null, while failures inside
	 * ProcessCertificate propagate to the caller.
	 */
	public synchronized CertInfo getServerCertList()throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{
		try
		{
			keyStore = loadKeyStore();
		}
		catch( Exception e )
		{
			System.out.println("Error loading keystore");
			return null;
		}
		Certificate cert = keyStore.getCertificate(XESERVERCERT);
		return ProcessCertificate(XESERVERCERT, cert);
	}

	/**
	 * Assumes an X509 certificate. The expiry is formatted as a long US-style date with month
	 * name, day and year. Issuer and subject keep only the text of their first name component.
	 */
	public synchronized CertInfo ProcessCertificate(String alias, Certificate cert) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{
		X509Certificate thiscert = (X509Certificate )cert;
		Date tempdate = thiscert.getNotAfter();
		String temp2 = DateFormat.getDateInstance(DateFormat.LONG,Locale.US).format(tempdate);
		String expdate = temp2.toString();
		String strngToParse = thiscert.getIssuerDN().getName();	// save it for use below...

		// Takes the text between the first '=' and the first ','. "CN=Host A, O=Org" gives "Host
		// A". A name with no comma, such as "CN=Host", or with a comma before the '=', gives "not
		// available".
		int start = strngToParse.indexOf('=') + 1;
		int end = strngToParse.indexOf(',');
		String issuedby = new String();
		if( start < 1 || end < 1 || end <= start )
			issuedby = new String("not available");
		else
			issuedby = strngToParse.substring(start, end).trim();

		strngToParse = thiscert.getSubjectDN().getName();  // again
		start = strngToParse.indexOf('=') + 1;
		end = strngToParse.indexOf(',');
		String issuedto = new String();
		if( start < 1 || end < 1 || end <= start )
			issuedto = new String("not available");
		else
			issuedto = strngToParse.substring(start, end).trim();

		if( issuedto.equals(null) ) issuedto = new String("not available");
		if( issuedby.equals(null) ) issuedby = new String("not available");
		if( expdate.equals(null) ) expdate = new String("not available");
		// A null alias yields null, but only after the certificate has already been parsed.
		if( alias == null )
		{
			return null;
		}
		return new CertInfo(alias, issuedby, issuedto, expdate);
	}

	/**
	 * Reads keyfile.7, decodes it with PasswordString and stores the result in passCharsPK. On any
	 * exception the old value is kept.
	 */
	public synchronized void Readpkpassword()
	{
		byte[] properties = null;
		FileInputStream inputStream = null;
		int c = 0;
		KeystorePasswordReader kpr = null;
		String path = null;

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/config/certstor/keyfile.7" );
			inputStream = new FileInputStream( file );
			kpr = new KeystorePasswordReader( inputStream );

			String tempstrng = kpr.readAll();
			String temps = PasswordString.toDecodedString(tempstrng);

			int templen = temps.length();
			char[] pass = new char[templen];
			temps.getChars(0, templen , pass, 0);
			if( pass !=null )
				passCharsPK = pass;
			else
			{
				System.out.println("Error reading Private key from file./n ");
				passCharsPK = null;
			}
		}
		catch (Exception e)
		{
			System.out.println("Error reading Private key from file./n " + e );
		}
		try
		{
			if( inputStream != null ) inputStream.close();
		}
		catch (Exception e) { }
	}
	/**
	 * If opening keyfile.3 fails, kpr stays null and readAll throws in the second block. That is
	 * also caught, so passCharsKeystore keeps its previous value.
	 */
	public synchronized void ReadKSPassword()
	{
		byte[] properties = null;
		FileInputStream inputStream = null;
		int c = 0;
		KeystorePasswordReader kpr = null;
		String path = null;

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/config/certstor/keyfile.3" );
			inputStream = new FileInputStream( file );
			kpr = new KeystorePasswordReader( inputStream );
		}
		catch (Exception e)
		{
			System.out.println("Error reading KeyStore from file." + e );
		}
		try
		{
			String tempstrng = kpr.readAll();
			String temps = PasswordString.toDecodedString(tempstrng);

			int templen = temps.length();
			char[] pass = new char[templen];
			temps.getChars(0, templen , pass, 0);
			if( temps !=null )
			{
				passCharsKeystore = pass;
			}
			else
			{
				System.out.println("Error reading Keystore password from file.");
				passCharsKeystore = null;
			}
		}
		catch (Exception e)
		{
			System.out.println("Error reading KeyStore from file." + e );
		}
		try
		{
			if( inputStream != null ) inputStream.close();
		}
		catch (Exception e) { }
	}
	/**
	 * Overwrites keyfile.3 with the encoded password. writeBytes keeps only the low byte of each
	 * char of the encoded text.
	 */
	public synchronized int storeKSPassword(String KSPassword)
	{
		try
		{
			String ks = PasswordString.toEncodedString(KSPassword);
			String path = System.getProperty("user.dir");
			File file = new File( path + "/config/certstor/keyfile.3" );

			FileOutputStream stream = new FileOutputStream( file );
			DataOutputStream dos = new DataOutputStream( stream );
			dos.writeBytes( ks );
			stream.close();
		}
		catch (Exception e)
		{
			System.out.println( "Error storing Keystore password" );
			return STORE_PASS_ERROR;
		}
		return NO_ERROR;
	}
	public synchronized int storepkpassword(String pkpassword)
	{
		try
		{
			String pk = PasswordString.toEncodedString(pkpassword);
			String path = System.getProperty("user.dir");
			File file = new File( path + "/config/certstor/keyfile.7" );
			FileOutputStream stream = new FileOutputStream( file );
			DataOutputStream dos = new DataOutputStream( stream );
			dos.writeBytes( pk );
			stream.close();
		}
		catch (Exception e)
		{
			System.out.println( "Error storing password" );
			return STORE_PASS_ERROR;
		}
		return NO_ERROR;
	}
	/**
	 * Rereads keyfile.3 on every call rather than returning a cached value.
	 */
	public synchronized char[] getKeystorePassword()
	{
		ReadKSPassword();
		return passCharsKeystore;
	}

	public synchronized char[] getPrivateKeyPassword()
	{
		Readpkpassword();
		return passCharsPK;
	}
	/**
	 * Returns the decoded private-key password as a String, or null when reading or decoding
	 * fails; the shared char field is left unchanged.
	 */
	public synchronized String getStringpkpassword()
	{
		byte[] properties = null;
		FileInputStream inputStream = null;
		int c = 0;
		KeystorePasswordReader kpr = null;
		String path = null;
		String temps = null;

		try
		{
			path = System.getProperty("user.dir");
			File file = new File( path + "/config/certstor/keyfile.7" );
			inputStream = new FileInputStream( file );
			kpr = new KeystorePasswordReader( inputStream );

			String tempstrng = kpr.readAll();
			temps = PasswordString.toDecodedString(tempstrng);
		}
		catch (Exception e)
		{
			System.out.println("Error reading Private key from file./n " + e );
			return null;
		}
		try
		{
			if( inputStream != null ) inputStream.close();
		}
		catch (Exception e) { }

		if( temps !=null )
		{
			return temps;
		}
		else
		{
			System.out.println("Error reading Private key from file./n ");
			return null;
		}
	}
	/**
	 * Exact, case-sensitive comparison against the password freshly read from keyfile.3. A null
	 * argument throws NullPointerException.
	 */
	public synchronized int validateKeystorePassword(String pass)
	{
		String p = new String( getKeystorePassword() );
		if( pass.equals( p ) )
			return NO_ERROR;
		else
			return WRONG_PASSWORD;
	}
	public synchronized int validatePrivateKeyPassword(String pass)
	{
		String p = new String( getPrivateKeyPassword() );
		if( pass.equals( p ) )
			return NO_ERROR;
		else
			return WRONG_PASSWORD;
	}

	/**
	 * Rereads the keystore password and opens a new JKS instance each time. The relative path
	 * resolves against the process working directory, which is the same file the writers reach
	 * through user.dir. The aliases are printed when debug level 10 is enabled.
	 */
	public synchronized KeyStore loadKeyStore()throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{	
		ReadKSPassword();
		KeyStore keystore = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream("config/certstor/CIMXE.keyStore");
		try
		{
			keystore.load(in, passCharsKeystore);
		}
		finally
		{
			in.close();
		}
		Certificate cert = keystore.getCertificate(XESERVERCERT);
		if( DebugSetting.check(10) )
		{
			System.out.println("after load keystore aliases are:");
			Enumeration enumeration = keystore.aliases();
			while( enumeration.hasMoreElements() )
			{
				System.out.println( enumeration.nextElement().toString() );
			}
		}
		return keystore;
	}
	/**
	 * Uses the given password instead of keyfile.3. With a null password it returns null without
	 * touching the file, so callers must handle a null result.
	 */
	public synchronized KeyStore loadKeyStore(char[] passKS)throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{
		KeyStore keystore = null;
		if( passKS != null )
		{
			keystore = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream("config/certstor/CIMXE.keyStore");
			try
			{
				keystore.load(in, passKS);
			}
			finally
			{
				in.close();
			}
			Certificate cert = keystore.getCertificate(XESERVERCERT);
			if( DebugSetting.check(10) )
			{
				System.out.println("after load keystore aliases are:");
				Enumeration enumeration = keystore.aliases();
				while( enumeration.hasMoreElements() )
				{
					System.out.println( enumeration.nextElement().toString() );
				}
			}
		}
		return keystore;
	}
	/**
	 * Returns the encoded certificates of all keystore entries
	 * @return the certificates
	 */
	public synchronized byte[][] getTrustedCerts()throws java.security.NoSuchAlgorithmException, CertificateException, IOException, java.security.cert.CertificateEncodingException, KeyStoreException
	{
		Vector trustedList = new Vector();
		int len =0 ;

		try
		{
			keyStore = loadKeyStore();
		}
		catch( Exception e )
		{
			System.out.println("Error loading keystore");
			return null;
		}
		try
		{
			Enumeration enumeration = keyStore.aliases();
			while( enumeration.hasMoreElements() )
			{
				enumeration.nextElement();
				len++;
			}
			byte[][] trustedCerts = new byte[len][];
			X509Certificate cert=null;
			int i=0;
			enumeration = keyStore.aliases();
			while( enumeration.hasMoreElements() )
			{
				String alias = enumeration.nextElement().toString();
				cert = (X509Certificate)keyStore.getCertificate(alias);
				trustedCerts[i]=cert.getEncoded();
				i++;
			}
			return trustedCerts;
		}
		catch( Exception e )
		{
			System.out.println( "Error obtaining the certificate information from the keystore." );
			return null;
		}
	}
	/**
	 * Returns certificate chain from keystore
	 * @return the certificate chain
	 */
	public synchronized byte [][] loadCertificateChain()throws java.security.NoSuchAlgorithmException, CertificateException, IOException, java.security.cert.CertificateEncodingException, KeyStoreException
	{
		// Same rebuild as getCertificateChain, but exceptions reach the caller instead of being
		// printed.
		if( certChain == null )
		{
			keyStore = loadKeyStore();
			Certificate[] keyStoreCertChain =
			keyStore.getCertificateChain(XESERVERCERT);
			certChain = new byte[keyStoreCertChain.length][];
			for (int i = 0; i < certChain.length; i++)
			certChain[i] = keyStoreCertChain[i].getEncoded();
		}
		return certChain;
	}

	/**
	 * Returns the cached chain, building it on first use. If loading fails and nothing is cached,
	 * it returns null.
	 */
	public synchronized byte [][] getCertificateChain()
	{
		if( certChain == null )
		{
			try
			{
				keyStore = loadKeyStore();
				Certificate[] keyStoreCertChain =
				keyStore.getCertificateChain(XESERVERCERT);
				certChain = new byte[keyStoreCertChain.length][];
				for (int i = 0; i < certChain.length; i++)
				certChain[i] = keyStoreCertChain[i].getEncoded();
			}
			catch( Exception e )
			{
				System.out.println("Exception in getCertificateChain: \n" + e);
			}
		}
		return certChain;
	}

	/**
	 * Uses the cached server certificate when one is present.
	 */
	public X509Certificate getServerCertificate()
	{
		return getServerCertificate( true );
	}

	/**
	 * Passing false forces a reread and refreshes the cache. A load failure returns null and
	 * leaves the cache as it was.
	 */
	public synchronized X509Certificate getServerCertificate( boolean useCache )
	{
		X509Certificate serverCert = null;

		if( useCache && xeServerCertificate != null )
			serverCert = xeServerCertificate;
		else
		{
			try
			{
				keyStore = loadKeyStore();
				serverCert = (X509Certificate)keyStore.getCertificate(XESERVERCERT);
				xeServerCertificate = serverCert;
			}
			catch (Exception e)
			{
				System.out.println("Error loading keystore " + e);
			}
		}
		return serverCert;
	}
	/**
	 * Returns bytes of the server certificate
	 * @return byte array for returned certificate
	 */
	public synchronized byte[] loadCertificate() throws java.security.NoSuchAlgorithmException, CertificateException, IOException, java.security.cert.CertificateEncodingException, KeyStoreException
	{
		// Throws NullPointerException when getServerCertificate returns null after a failed load.
		X509Certificate certForDaniel = getServerCertificate();
		return certForDaniel.getEncoded();
	}

	/**
	 * Returns JSAFE key of the server certificate from keystore
	 * @return keypair The private key
	 */
	public synchronized JSAFE_PrivateKey loadPrivateKey()throws CertificateException, IOException, KeyStoreException, java.security.NoSuchAlgorithmException, java.security.UnrecoverableKeyException, com.rsa.jsafe.JSAFE_UnimplementedException
	{
		// The key is recovered with the private-key password from keyfile.7, which is separate
		// from the keystore password. If the alias holds no key, getKey returns null and
		// getEncoded throws.
		keyStore = loadKeyStore();
		Readpkpassword();
		Key key = keyStore.getKey(XESERVERCERT, passCharsPK );
		byte[] keyBER = key.getEncoded();
		return JSAFE_PrivateKey.getInstance( keyBER, 0 , "Java");
	}

	/**
	 * Returns byte array keypair
	 * @return keypair The private key encoded
	 */
	public synchronized byte[] getPrivateKeyEncoded()throws CertificateException, IOException, KeyStoreException, java.security.NoSuchAlgorithmException, java.security.UnrecoverableKeyException, com.rsa.jsafe.JSAFE_UnimplementedException
	{
		// A load failure is rethrown as UnrecoverableKeyException, so callers see a single
		// key-related exception type for both cases.
		try
		{
			keyStore = loadKeyStore();
		}
		catch (Exception x)
		{
			throw new UnrecoverableKeyException("Error loading keystore");
		}

		Readpkpassword();
		Key key = keyStore.getKey(XESERVERCERT, passCharsPK );
		return key.getEncoded();
	}

}
