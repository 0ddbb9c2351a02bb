package compaq.appletSSL;

import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.SSLSocket;
import com.rsa.ssl.ciphers.RSA_With_RC4_MD5;
import com.rsa.ssl.ciphers.RSA_With_RC4_SHA;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Random;

/**
 * This class provides an SSL connection using the RSA_With_RC4_MD5 and
 * RSA_With_RC4_SHA ciphers.
 */
public class AppletSSLConnection {
    private byte[][] myCertChain = null;
    private byte[] privateKeyData = null;
    private boolean connected = false;
    private StringBuffer host = null;
    private String hostName = null;
    private int port = -1;
    private URL url;
    private BufferedInputStream bis = null;
    private OutputStream bout = null;
    protected InputStream in = null;
    protected OutputStream out = null;
    protected String cookie = null;
    protected Socket s = null;
    private Random rGen;
    private static int certSize = 0;
    private static byte[][] myCert = null;
    private static SSLParams params = null;
    private static Object paramLock = new Object();
    private static byte[] initSeed = null;
    private static int[] versions = { 768, 769 };
    private static CipherSuite[] cipherSuites = { (CipherSuite) new RSA_With_RC4_MD5(),
            (CipherSuite) new RSA_With_RC4_SHA() };

    /**
     * Initializes class parameters for a new SSL connection.
     *
     * @param openUrl
     *            the url of the remote host
     * @param Cookie
     *            the cookie for the applet
     * @param cert
     *            the CA certs for this client
     * @param seed
     *            an initial seed for the SSLParams
     * @param cs
     *            the index of the last significant cert in cert
     * @see com.rsa.ssl.ciphers.RSA_With_RC4_MD5
     * @see com.rsa.ssl.ciphers.RSA_With_RC4_SHA
     * @exception Exception
     *                if there's an error creating the socket
     */
    public AppletSSLConnection(URL openUrl, String Cookie, byte[][] cert, byte[] seed, int cs) throws Exception {
        url = openUrl;
        cookie = Cookie;
        myCert = cert;
        certSize = cs;
        initSeed = seed;
        if (url != null) {
            hostName = url.getHost();
            port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            host = new StringBuffer(hostName);
            host.append(":");
            host.append(port);
        }
        if (cookie == null) {
            System.out.println("Cookie is null.");
            throw new Exception("Error creating Socket.\nCould not get parameters.");
        }
        if (url == null || hostName == null || port == -1) {
            System.out.println("Error getting URL.");
            throw new Exception("Error creating Socket.\nCould not get parameters.");
        }
    }

    /**
     * Attempts to connect to the remote host specified by the URL that
     * was passed in the constructor.
     *
     * @exception java.io.IOException
     *            if the socket can't be created
     */
    public final void connect() throws AppletSSLException, IOException {
        try {
            initialize();
            if (s == null) {
                s = new SSLSocket(hostName, port, params);
            }
            s.setTcpNoDelay(true);
            connected = true;
            in = s.getInputStream();
            out = s.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppletSSLException("[AppletSSLConnection] Exception in connect(): " + e);
        }
    }

    public static void initialize() throws Exception {
        synchronized (paramLock) {
            try {

                if (null == params) {
                    params = new SSLParams();
                    int i, length = myCert.length;
                    for (i = 0; i <= certSize; i++) {
                        params.addCACertificate(myCert[i]);
                    }

                    // Use SSLv3 and TLS:
                    params.setVersions(versions);

                    // Seed the random number generator with the supplied seed
                    params.seedRandom(initSeed);

                    // Use all the cipher suites supplied:
                    params.setCipherSuites(cipherSuites);

                    params.setMaximumCacheTime(600000L);
                }
            } catch(Exception ex) {
                System.out.println( "Error setting up SSL info " + ex );
                throw ex;
            }
        }
    }

    public static void cleanup() {
        synchronized (paramLock) {
            params = null;
            certSize = 0;
            myCert = null;
        }
    }

    /**
     * Returns an input stream to be used to read from the socket,
     * positioned after the response headers.
     * The data from the stream is buffered in blocks of 4096 bytes.
     * If the connection to the remote host wasn't established by
     * calling the connect() method, a connection is attempted.
     *
     * @exception java.io.IOException
     *            if the socket can't be created
     */
    public final BufferedInputStream getInputStream() throws AppletSSLException, IOException {
        if (!connected) {
            connect();
        }
        char character = ' ', prevChar1 = ' ', prevChar2 = ' ', prevChar3 = ' ';
        boolean readingHeaders = true;
        bis = new BufferedInputStream(in, 4096);
        while (readingHeaders) {
            int read = in.read();
            if (read == -1) {
                break;
            }
            character = (char) read;
            if ((character == prevChar1) && (character == '\n')) {
                readingHeaders = false;
            } else if ((character == '\n' && prevChar1 == '\r' && prevChar2 == '\n' && prevChar3 == '\r')) {
                readingHeaders = false;
            }
            prevChar3 = prevChar2;
            prevChar2 = prevChar1;
            prevChar1 = character;
        }
        return bis;
    }

    /**
     * Returns an ouput stream to be used to write to the socket.
     *
     * @see #write
     * @exception java.io.IOException
     *            if the socket can't be created
     */
    public final OutputStream getOutputStream() throws AppletSSLException, IOException {
        if (bout == null) {
            bout = (OutputStream) (new ByteArrayOutputStream(4096));
        }
        if (!connected) {
            connect();
        }
        return bout;
    }

    /**
     * Sends the data that was written to the output stream with the
     * getOutputStream() call and flushes the buffer.
     *
     * @exception java.io.IOException
     *            if the data can't be sent
     */
    public final void write() throws AppletSSLException, IOException {
        try {
            int count = ((ByteArrayOutputStream) bout).size();
            if (!connected) {
                connect();
            }

            StringBuffer sendit = new StringBuffer(4096);

            sendit.append("POST /PostSerializedData HTTP/1.1\r\n" + "Content-type: application/octet-stream\r\n"
                    + "cookie: ");
            sendit.append(cookie);
            sendit.append("\r\nUser-Agent: Java1.3.1-rc1\r\n" + "Host: ");
            if (host != null) {
                sendit.append(host.toString());
            }
            sendit
                    .append("\r\nAccept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
                            + "Connection: keep-alive\r\n" + "Content-length: ");
            sendit.append(count);
            sendit.append("\r\n\r\n");
            out.write(sendit.toString().getBytes());
            ((ByteArrayOutputStream) bout).writeTo(out);
            out.flush();
            ((ByteArrayOutputStream) bout).reset();
        } catch (Exception e) {
            System.out.println("Unable to write to socket.");
            System.out.println("[AppletSSLConnection] Exception in write(): " + e);
            throw e;
        }
    }

    /**
     * Closes the connection to the remote host.
     *
     */
    public final void close() {
        try {
            connected = false;
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.flush();
                out.close();
            }
            if (s != null) {
                s.close();
                s = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the URL of the remote host
     *
     * @param setURL
     *            the URL of the remote host
     */
    public void setURL(URL setURL) {
        if (setURL != null) {
            url = setURL;
            hostName = url.getHost();
            port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            host = new StringBuffer(hostName);
            host.append(":");
            host.append(port);
        }
    }

    /**
     * Sets the applet's cookie
     *
     * @param setCookie
     *            the cookie assigned to the applet
     */
    public void setCookie(String setCookie) {
        if (setCookie != null) {
            cookie = setCookie;
        }
    }

    /**
     * Returns the URL of the remote host
     */
    public URL getURL() {
        return url;
    }

    /**
     * Returns the cookie used by the applet
     */
    public String getCookie() {
        return cookie;
    }
}
