package compaq.ui.baseapplet;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.Semaphore;
import compaq.Utility.XERand;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.datamodel.UserPropertyModel;
import compaq.netsupport.Constants;
import compaq.netsupport.clientside.NetClientListener;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.clientside.NetEventHandlerClient;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.MapleMetalTheme;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This is the base applet for all maple applets.  The first applet
 * loaded sets up the shared network client, item cache and certificate,
 * which are torn down again when the last applet is destroyed.  Each
 * applet shows a waiting page until the derived class has run
 * initialize().
 */
public abstract class WbemApplet extends JApplet implements ActionListener {
    public static String language = "en";
    static ItemCacher appletItemCacher = null;
    static garbageCollector collector = null;
    static int useCount = 0;
    static int clientColorDepth = 8; // default value is 8
    private static Vector appletsLoaded = new Vector();
    static boolean disconnectPanelShown = false;
    private JPanel waitingPanel;
    static ImageIcon icon;
    private static int totAppletCount = 0;
    int myId = 0;
    static NetEventHandlerClient myNetClientHandler = null;
    private static Semaphore loaderLock = new Semaphore(0, 1);
    private String myCookie;
    private static byte[][] certBuff = null;
    private static Object certLock = new Object();
    private static int certSize = 0;
    private StringBuffer speedy = null;
    private InputStream in2 = null;
    public byte[] initSeed = null;
    public static String mapleHost;
    private InitWorker myInitWorker = null;
    private boolean appletInited = false;
    String protocol;
    public static int appletItemCacherResponseId;
    String host;
    String host2;
    Applet me;
    String urlSend;
    String urlReceive;
    ImagePanel waitImagePanel;
    public int port;
    Timer timer = null;
    public static boolean isSSL=true;
    public static boolean firstMessage=true;
    public DebugSubsystem theDebugSetting = null;


    public static Object getCachedItem(String CacheName, Object o) {

        // Throws NullPointerException when no applet has run the shared setup, or after the last
        // one was destroyed, since appletItemCacher is then null.
        return (appletItemCacher.getItem(new appletCacheKeyObj(CacheName, o)));

    } // getCachedItem()

    public static void removeCachedItem(String CacheName, Object o) {

        // A null key object is ignored.
        if (o != null)
            appletItemCacher.uncacheItem(new appletCacheKeyObj(CacheName, o));

    } // removeCachedItem()

    // Gets the cookie from the applet parameters
    public String getCookie() {
        String cookie;
        cookie = getParameter("cookie");
        return (cookie);
    }

    static {
        System.out.println("First wbemApplet has been created... ");
    }

    // Loads the certificate chain from the maple host once; returns null
    // if it was already loaded
    private final  byte[][] getCertificate() {
	URL url2;                          // the URL of the doc to be read
	ObjectInputStream objReader = null;        // object stream containing data from doc
	BufferedInputStream buffered = null;        // general purpose input stream
	int i=0;
	synchronized(certLock) {
	    // Callers read the shared certBuff, not the return value. A second call finds it loaded
	    // and gets null, and the chain is fetched again only after the last applet's destroy()
	    // clears certBuff.
	    if ( certBuff!= null) return null; 
	    try {
		url2 = new URL(mapleHost + "/GetCertificate?format=binary");
		in2 = url2.openStream();
		if ( buffered== null) buffered = new BufferedInputStream(in2,10240);
		if ( objReader==null)
		    objReader = new ObjectInputStream( buffered ) {
			    // the certificate chain is a Vector of byte arrays
			    protected Class resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!name.equals("java.util.Vector")
				    && !name.equals("[Ljava.lang.Object;")
				    && !name.equals("[B")) {
				    throw new InvalidClassException(name, "Unexpected class in certificate data");
				}
				return super.resolveClass(desc);
			    }
			};
		Object myObj = objReader.readObject();
		Vector myVec= (Vector) myObj;
		boolean avf=true;
		Enumeration en = myVec.elements();
		// Counts the entries first so the outer array gets exactly one row per certificate.
		while (en.hasMoreElements()) {i++;en.nextElement();}

		// Each 10240-byte row is replaced below by the array read from the stream, so rows keep
		// the received lengths.
		certBuff = new byte[i][10240];

		en = myVec.elements();
		i=0;
		while ( en.hasMoreElements() && i<=10239 ) {
		    certBuff[i] = (byte[])en.nextElement();
		    i++;
		}
		// certSize is the index of the last stored entry, not a count: three certificates give 2.
		// An empty Vector gives -1.
		certSize=i-1;
		return certBuff;
	    } catch (Exception e) {
		System.out.println("[WbemApplet] Error getting certificate i=" + i + "\nException:" + e);
		return null;
	    } finally {
		try {
		    if (objReader!=null) objReader.close();
		    buffered.close();
		} catch (Exception ie) {
		    System.out.println("[WbemApplet] Error close get certificate :" + ie);
		}
	    }
	}
    }

    public boolean isCertificateExpired() {
	CertificateFactory cf;
	X509Certificate testCert;
	try {
	    if ( certBuff==null ) getCertificate();
	    //Create the certificate using the factory and verify it
	    cf = CertificateFactory.getInstance("X.509");
	    // Only the last entry of the chain is parsed and checked. A null certBuff or a certSize of
	    // -1 throws here and is reported as expired.
	    ByteArrayInputStream bais = new ByteArrayInputStream(certBuff[certSize]);	
	    testCert = (X509Certificate)cf.generateCertificate(bais);
	    testCert.checkValidity(); //if it's bad, throws exception
	    // success, certificate is valid
	    return false;
		
	} catch (Exception exc) { 
	    //failure
	    return true;
	}
    }

    public static String getLanguage() {
	return language;
    }

    public static String getUserProperty(String propName, String defVal) {
        // A null result means the property is unset, the reply timed out or it carried a nonzero
        // error code. The caller cannot tell these apart, and all get defVal.
        String retStr = getUserProperty(propName);
        if (retStr == null)
            retStr = defVal;

        return (retStr);
    }

    public static String getUserProperty(String propName) {
        // create the data model object for the property information.
        UserPropertyModel propData = new UserPropertyModel();
        // set the property name we wish to retrieve.
        propData.setPropName(propName);
        // set the type of message we wish to send.
        propData.setRequestMode(UserPropertyModel.GET_PROPERTY);
        // set the preferred wait time of the sender
        NetClientSenderThread.setPreferredWaitTime(70L);
        // create a net automation event request object to facilitate the
        // sending of the property request.
        NetAutomationEventRequest rm = new NetAutomationEventRequest(propData,
                "compaq.ui.UserPreferences.request", propData);
        // set the event to be the request message
        AutomationEvent e = (AutomationEvent) rm;
        // create an automation event to hold the result from the get.
        AutomationEvent replyEvent = null;
        NetAutomationEvent netReplyEvent = null;
        Object replyObject = null;
        // Blocks the calling thread until a reply arrives or the 10000 timeout passes.
        replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 10000);
        if (replyEvent != null) {
            netReplyEvent = (NetAutomationEvent) replyEvent;
            replyObject = netReplyEvent.getData();
            propData = (UserPropertyModel) replyObject;
            // assume success.. lets test the data
            if (propData.getErrorCode() == 0)
                return (propData.getPropValue());
            else
                return (null);

        }

        return (null); // failure
    }

    public static boolean setUserProperty(String propName, String propVal,
            boolean waitForResp) {
        // create the data model object for the property information.
        UserPropertyModel propData = new UserPropertyModel();
        // set the property name we wish to store.
        propData.setPropName(propName);
        // set the property value we wish to store.
        propData.setPropVal(propVal);

        // set the type of message we wish to send.
        propData.setRequestMode(UserPropertyModel.SET_PROPERTY);
        // set the preferred wait time of the sender
        NetClientSenderThread.setPreferredWaitTime(70L);
        // create a net automation event request object to facilitate the
        // sending of the property request.
        NetAutomationEventRequest rm = new NetAutomationEventRequest(propData,
                "compaq.ui.UserPreferences.request", propData);
        // set the event to be the request message
        AutomationEvent e = (AutomationEvent) rm;
        // create an automation event to hold the result from the put.
        AutomationEvent replyEvent = null;
        NetAutomationEvent netReplyEvent = null;
        Object replyObject = null;
        // Without a wait the event is only fired, and the method reports true whatever the server
        // later does.
        if (waitForResp) {
            replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 5000);
            if (replyEvent != null) {
                netReplyEvent = (NetAutomationEvent) replyEvent;
                replyObject = netReplyEvent.getData();
                propData = (UserPropertyModel) replyObject;
                // assume success.. lets test the data
                if (propData.getErrorCode() == 0)
                    return (true);
                else
                    return (false);

            }

            return (false);
        } else {
            // don't wait for a response
            InterconnectEngine.maEngine.fireEvent(e);
            return (true);
        }
    }

    /**
     * Open this URL in the current browser window or a new window,
     * depending on 'target'
     * 
     * @param target
     *            Window to open URL in. "_self" is current window, "_blank" is
     *            new window.
     * @param urlMinusBase
     *            URL of the page to open. Assumed to be a relative path from
     *            the maple host.
     */
    public static boolean openUrl(String urlMinusBase, String target) {
	// Throws if no applet is loaded, since this call is outside any try block.
	Applet a = (Applet) appletsLoaded.elementAt(0);
	return( openUrl(a, urlMinusBase, target) );
    }

    public static boolean openUrl(Component comp, String urlMinusBase, String target) {
	StringBuffer h = new StringBuffer();
	// Absolute addresses bypass the maple host prefix.
	if (urlMinusBase.startsWith("http")) {
	    return (openNewUrl(comp, urlMinusBase, target));
	}

	try {
	    if (target == null) {
		target = "_self";
	    }

	    h.append(WbemApplet.mapleHost);
	    h.append("/");
	    h.append(urlMinusBase);
	    Applet a = null;
	    
	    // Walks up the containment tree so the document is shown through the applet that holds
	    // comp.
	    if (comp != null) {
		Container parCont = comp.getParent();
		
		while (parCont != null) {
		    if (parCont instanceof WbemApplet) {
			a = (Applet) parCont;
			break;
		    }
		    parCont = parCont.getParent();
		}
	    }
	    // Falls back to the oldest applet still loaded. With "_self" this replaces that applet's
	    // window, so the fallback is logged with a stack trace.
	    if (a == null) {
		a = (Applet) appletsLoaded.elementAt(0);
		if (target.equals("_self")) {
		    System.out.println("*** Warning, using applet ID 0 for opening a URL ");
		    Thread.dumpStack();
		}
	    }

	    URL url = new URL(h.toString());
	    a.getAppletContext().showDocument(url, target);
	    return (true);
	} catch (Exception e) {
	    // Any failure, including a malformed URL or no loaded applet, is reported as false.
	    return (false);
	}

    }

    // This method is used for URL's that are NOT relative
    // To a Maple Server
    public static boolean openNewUrl(String urlMinusBase, String target) {
	Applet a = (Applet) appletsLoaded.elementAt(0);
	return( openNewUrl(a, urlMinusBase, target) );
    }

    // This method is used for URL's that are NOT relative
    // To a Maple Server
    public static boolean openNewUrl(Component comp, String urlStr, String target) {
	try {
	    if (target == null) {
		target = "_self";
	    }
	    
	    Applet a = null;
	    if (comp != null) {
		Container parCont = comp.getParent();
		while (parCont != null) {
		    if (parCont instanceof WbemApplet) {
			a = (Applet) parCont;
			break;
		    }
		    parCont = parCont.getParent();
		}
	    }
	    if (a == null) {
		a = (Applet) appletsLoaded.elementAt(0);
		if (target.equals("_self")) {
		    System.out.println("*** Warning, using applet ID 0 for opening a URL ");
		    Thread.dumpStack();
		}
	    }
	    URL url = new URL(urlStr);
	    a.getAppletContext().showDocument(url, target);
	    return (true);
	} catch (Exception e) {
	    return (false);
	}

    }

    /**
     * Gets the url of a file specified as a relative path from the maple host.
     * 
     * @param uri
     *            The url, minus the host, of the resource to get.
     * @return The InputStream from which the resource's contents can be read.
     */
    public static InputStream getUrl(String uri) throws SecurityException,
            IOException {
        StringBuffer h = new StringBuffer();

        try {
            h.append(WbemApplet.mapleHost);
            h.append("/");
            h.append(uri);
            URL url = new URL(h.toString());
            URLConnection connection = null;
            connection = url.openConnection();
            // Caches are bypassed and the "maple" header is sent on every request. Errors are
            // logged with the full URL, then rethrown to the caller.
            connection.setUseCaches(false);
	    connection.setRequestProperty("maple", "yes");
            return (new BufferedInputStream(connection.getInputStream()));

        } catch (IOException e) {
            System.out.println("WbemApplet:getUrl " + h + " ex " + e);
            throw e;
        } catch (SecurityException e) {
            System.out.println("WbemApplet:getUrl " + h + " ex " + e);
            throw e;
        }

    }

    public static ImageIcon getImageIcon(Class c, String name) {

        return (getImageIcon(c, name, null));

    }

    public static ImageIcon getImageIcon(Class c, String name, String extraPath) {
	ImageIcon imageIcon = null;
	StringBuffer h = new StringBuffer();
	try {
	    // The resource is looked up relative to c first. If that throws, the image is fetched from
	    // /ui/img/ on the maple host, or /ui/img/<extraPath>/ when extraPath is given.
	    imageIcon = new ImageIcon(c.getResource(name));
	} catch (Exception ex) {
	    try {
		if (extraPath == null) {
		    h.append(WbemApplet.mapleHost);
		    h.append("/ui/img/");
		    h.append(name);
		    imageIcon = new ImageIcon(new URL(h.toString()));
		} else {
		    h.append(WbemApplet.mapleHost);
		    h.append("/ui/img/");
		    h.append(extraPath);
		    h.append("/");
		    h.append(name);
		    imageIcon = new ImageIcon(new URL(h.toString()));
		}
	    } catch (Exception e2) {
	    }

	}
	// Null when both attempts failed.
	return (imageIcon);
    }

    /**
     * Applet initialization routine. Initializes subcomponents and any static
     * variables associated with this class.
     */

    public void init() {

	super.init();
	
	speedy = new StringBuffer();
        me = this;
	URL base = getCodeBase();
	host = base.getHost();
	protocol = base.getProtocol();
	host2 = new String(host);

        myCookie = getCookie();

	// A missing LANG parameter defaults to "en".
	language = getParameter("LANG");
	System.out.println("***WbemApplet getParameter(LANG)*** = "+language);
	if (language == null) {
	    language = "en";
	}
	//only a Japanese default locale keeps the requested language
	Locale l = Locale.getDefault();
	System.out.println("***WbemApplet Locale.getDefault()*** = "+l);
	if (!l.getISO3Language().equals("jpn")) {
	    language = "en";
	}
	System.out.println("***WbemApplet language*** = "+language);
 
	Font dFont = null;
	//bold the font for all languages but Japanese
	if (language.equals("ja")) {
	    dFont=new Font("Dialog",Font.PLAIN,12);
	} else {
	    dFont=new Font("Dialog",Font.BOLD,12);
	}
	UIManager.put("Label.font", dFont);
	UIManager.put("Menu.font", dFont);
	UIManager.put("MenuItem.font", dFont);
	UIManager.put("Button.font", dFont);
	UIManager.put("TabbedPane.font", dFont);
	UIManager.put("CheckBox.font", dFont);
	UIManager.put("RadioButton.font", dFont);
	UIManager.put("ComboBox.font", dFont);
	UIManager.put("TitledBorder.font", dFont);
	UIManager.put("TextArea.font", dFont);
	UIManager.put("TextField.font", dFont);
	UIManager.put("TextPane.font", dFont);
	// An empty code-base host, as when loaded from a file, is taken from the "host" parameter.
	if (host.equals("")) {
	    host = getParameter("host");
	}
	
	port = base.getPort();

	// getPort() returns -1 when the code base names no port, so the default port is left implicit.
	if (port >= 0) {
	    host = host + ":" + port;
	}

	String hack = getParameter("AppletViewer");


	String cd=getParameter("colorDepth");
	if(cd != null) {
	    try {
		clientColorDepth = Integer.parseInt(cd);
	    } catch (NumberFormatException nfe) {
		System.out.println("WbemApplet: Color Depth unknown (default = 8): " + nfe);
	    }
	}

	// When the AppletViewer parameter is present, the port comes from the "port" parameter and the
	// cookie is emptied.
	if (hack != null) {
	    Constants.AppletViewerHack = true;
	    if (host.equals("")) {
		host = getParameter("host");
	    }
	    String tmpSport = getParameter("port");

	    host = host + ":" + tmpSport;
	    myCookie = "";
	}

	// The code base protocol decides the scheme for mapleHost, urlSend and urlReceive, and sets
	// isSSL.
	if ( protocol.equals("https")) {
	    mapleHost = "https://" + host;
	    urlSend = 
		"https://" + host + "/" + getParameter("URLsend");
	    urlReceive = "https://" + host +
		"/" + getParameter("URLreceive");
	    isSSL = true;	
	} else {
	    mapleHost = "http://" + host;
	    urlSend = "http://" + host +
		"/" + getParameter("URLsend");
	    urlReceive = "http://" + host +
		"/" + getParameter("URLreceive");
	    isSSL = false;	
	}

	try {
    		// loaderLock serialises shared setup here and shared teardown in destroy(). The setup
    		// only runs when waitForSingleObject returns 0. The finally block releases the
    		// semaphore.
    		if (loaderLock.waitForSingleObject() == 0) {
		//Check for keystore.
		getCertificate();
		
		//START CERTIFICATE VALIDATION
	
		if ( certBuff == null ) {
		    System.out.println("Error: Certificate is null!");
		}
	
		// Only the first applet to see an expired certificate shows the dialog and returns. That
		// return skips the look-and-feel and waiting page below, and appletInited stays false.
		// Later applets fall through to the normal setup.
		if (isCertificateExpired() && firstMessage) {
		    firstMessage=false;
		    speedy.append(msgBaseApplet.getString(6,language));
		    speedy.append(msgBaseApplet.getString(7,language));
		    speedy.append(msgBaseApplet.getString(8,language));
		    speedy.append(msgBaseApplet.getString(9,language));
		    speedy.append(msgBaseApplet.getString(10,language));
		    speedy.append(msgBaseApplet.getString(11,language));
		    speedy.append(msgBaseApplet.getString(12,language));
		    JOptionPane.showMessageDialog(this,
						  speedy.toString(),
						  msgBaseApplet.getString(5,language),
						  JOptionPane.ERROR_MESSAGE);
		    return;
		} else {
	    	    //END CERTIFICATE VALIDATION
	    
	    
		    totAppletCount++;
		    
		    // Ids start at 1 and are never reused, even after destroy().
		    myId = totAppletCount;
		    
		    System.out.println("init Applet ID " + myId
			    + " count is " + useCount + " for "
			    + getClass().getName());
		    
		    // appletsLoaded keeps load order, so elementAt(0) is the oldest applet still loaded.
		    appletsLoaded.addElement(this);
		    
		    if (useCount == 0) {       // Setup ONE TIME ONLY setup things
			// such as
			// the garbage collector, network client, etc.
			String sessionId = getParameter("SessionId");
			if (sessionId != null) {
			    try {
				// A non-numeric SessionId is ignored and no location is set.
				int location = Integer.parseInt(sessionId);
				InterconnectEngine.setLocation(location);
			    } catch (Exception e1) {
				// we don't do anything
			    }
			} else {
			    System.out.println("Warning!: The applet was not passed a session ID!!!");
			}
			
			ColorScheme.initialize(getCodeBase(), "c1");

			appletItemCacher = new ItemCacher("appletItemCacher",
				new appletCachedItemLoader(),
				new UncacheOldest());
			appletItemCacher.changeProperty("timer", "5");
		        appletItemCacher.changeProperty("hashtable-size", "10");
			BrowserMapleTimeDifference diff = BrowserMapleTimeDifference.init();
			EnvironmentContext.addContextInfo("appletItemCacher",
				appletItemCacher);
			EnvironmentContext.addContextInfo("timedifference", diff);

			//check for the cookie and create the seed on the client
			if(this.myCookie == null) {
			    System.out.println("Error: Cookie is null!");
			}
			
			// Only the first applet creates a seed. Later applets keep initSeed null, because the
			// shared client is built once.
			initSeed = XERand.getNextRandBytes();
			
			if ( initSeed == null ) {
			    System.out.println("Error: initializing initseed!");
			} 
			
			// certBuff may be null here if loading failed. certSize is the last index, as set in
			// getCertificate().
			myNetClientHandler = new NetEventHandlerClient(urlSend, urlReceive, myCookie, certBuff, initSeed, certSize);
			
			if (collector == null)
			    collector = new garbageCollector();
			
			//try to load the wait.gif using relative paths. if it fails,
			//call the non-relative path imageicon method.
			//
			//The wait image is used across all applets.
			try {
			    Class c = this.getClass();
			    
			    // Stops at WbemApplet so wait.gif resolves against this package rather than the
			    // subclass's. If the walk ends with null, getImageIcon fails on the class path and
			    // falls back to the host.
			    while (c != null) {
				if ( c.getName().equals("compaq.ui.baseapplet.WbemApplet")) {
				    break;
				} else {
				    c = c.getSuperclass();
				}
			    }
			    
			    icon = getImageIcon(c, "wait.gif");
			} catch (Exception e) {
			    System.out.println("ERROR loading WAIT image " + e);
			    e.printStackTrace();
			}
		    }
		    // Every applet registers with the shared client and as a disconnect listener.
		    // destroy() undoes both, but only for applets with appletInited set.
		    NetEventHandlerClient.getClient().setupApplet();
		    NetClientSenderThread.addDisconnectListener(this);
		    
		    // useCount counts applets that finished setup. It is raised only after the shared
		    // objects exist, so a failed first setup lets the next applet try again.
		    useCount++;
		    appletInited = true;
		    System.out.println("inited Applet ID " + myId
			    + " count is " + useCount + " for "
			    + getClass().getName());
		    
		} //end else isCertificateExpired 
		}
		
	} catch (Throwable t) {
	    // setup errors are logged, the waiting page is still shown
	    System.out.println("init exception " + t);
	    t.printStackTrace();
	} finally {
	    loaderLock.releaseSemaphore(1);
	}

	try {


	    UIManager.setLookAndFeel(("javax.swing.plaf.metal.MetalLookAndFeel"));
	    LookAndFeel theLookAndFeel = UIManager.getLookAndFeel();
	    if (theLookAndFeel instanceof MetalLookAndFeel) {
		MetalLookAndFeel feel = (MetalLookAndFeel) theLookAndFeel;
		MetalLookAndFeel.setCurrentTheme(new MapleMetalTheme());

	    }
	} catch (UnsupportedLookAndFeelException e) {
	    System.out.println("wbemapplet exception on l&f "+e);
	} catch (IllegalAccessException e) {
	    System.out.println("wbemapplet exception on l&f "+e);
	} catch (InstantiationException e) {
	    System.out.println("wbemapplet exception on l&f "+e);
	} catch (Throwable e) {
	    System.out.println("wbemapplet exception last on l&f "+e);
	}

	// Create a panel into which we can place our content.
        waitingPanel = new JPanel();
        waitingPanel.setLayout(new BorderLayout());
	waitImagePanel = null;
	if ( icon != null ) {
	    waitImagePanel = new ImagePanel(icon);
	    if (waitImagePanel != null) icon.setImageObserver(waitImagePanel);
	}

	JLabel label = null;

	try {
	    label = new JLabel(msgBaseApplet.getString(msgBaseApplet.WBEMAPPLET_LOADING,language), SwingConstants.CENTER);
	    label.setFont(MapleFonts.headerFont());
	} catch (Exception e) {
	}

	JPanel gridPanel = new JPanel(new GridLayout(2, 1));
	gridPanel.add(label);

	if ( waitImagePanel != null  ) {
	    gridPanel.add(waitImagePanel);
	}

	waitingPanel.add(gridPanel, BorderLayout.CENTER);
	// The glass pane covers the content until hideLoadingPage() runs.
	setGlassPane(waitingPanel);
	waitingPanel.setVisible(true);
	repaint(1);
	theDebugSetting = DebugOutput.getDebugSubsystem("WbemApplet");
	System.gc();
    }

    public void destroy() {


	DebugOutput.log(theDebugSetting,5, "Destroy in WBEM Applet id is "
		+ myId + " count " + useCount);

	// Tooltips are off during teardown and turned back on at the end.
	ToolTipManager.sharedInstance().setEnabled(false);

	boolean locked = false;
	try {
	    // Waits up to 5000 for the lock. If the wait does not return 0, the shared state is left
	    // as is, and only the per-applet cleanup below runs.
	    locked = (loaderLock.waitForSingleObject( 5000L ) == 0);
	    if (locked) {
	    	System.out.println("Applet ID " + myId
			+ " is being destroyed count " + useCount);

    		appletsLoaded.removeElement(this);

		if (getContentPane() != null) {
		    getContentPane().removeAll();
		}
		// Applets that stopped at the expired-certificate check never raised useCount, so they
		// must not lower it.
		if (appletInited) {
		    useCount--;
		    NetClientSenderThread.removeDisconnectListener(this);
		    if (NetEventHandlerClient.getClient() != null) {
			NetEventHandlerClient.getClient().cleanupApplet();
			NetEventHandlerClient.getClient().destroy();
		    }
		    // The last initialised applet tears down the shared collector, cache, time difference
		    // and colour scheme. The next init() then rebuilds them from scratch.
		    if (useCount == 0) {
			collector.stop();
			collector = null;
			appletItemCacher.uncacheAll();
			appletItemCacher.destroy();
			appletItemCacher = null;
			EnvironmentContext.removeContextInfo("appletItemCacher");
			BrowserMapleTimeDifference diff = (BrowserMapleTimeDifference) EnvironmentContext
				.getContextInfo("timedifference");
			EnvironmentContext.removeContextInfo("timedifference");
			BrowserMapleTimeDifference.destroy();
			ColorScheme.destroy();
			//Make sure that the stale certificate is not lying
			//around if user logins again
			certBuff=null;
		    }
		}
	    }

	} catch (Throwable t) {
	    System.out.println("destroy exception " + t);
	    t.printStackTrace();
	}
	finally {
	    if (locked) {
		loaderLock.releaseSemaphore(1);
	    }
	}

	// HANDLE SUBCOMPONENTS
	try {
		if ( icon != null ) {
			icon.setImageObserver(null);
		}
		if ( waitingPanel != null ) { // Take away from heap in case of leak
			waitingPanel.removeAll();
			waitingPanel = null;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}	
	
    WbemAppletCleanup.cleanSubComponents(this);
    WbemAppletCleanup.cleanComponentListeners(this);
    if (getContentPane() != null) {
	getContentPane().removeAll();
    }
    me = null;
    super.destroy();
    System.gc();
    System.out.println("Destroyed Applet ID " + myId);

    ToolTipManager.sharedInstance().setEnabled(true);
    } //finished destroy

    public void start() {
	super.start();
	// This may download the certificate. The init worker is only started while the certificate is
	// valid.
	if (!isCertificateExpired()) {
	    myInitWorker = new InitWorker(this);
	    myInitWorker.start();
	}
    }

    public void stop() {
	super.stop();
	// Interrupts a worker still running initialize() so a stopped applet does not keep loading.
	if (myInitWorker != null) {
	    myInitWorker.interrupt();
	}
    }

    public void informInitWorkerDone() {
	// Cleared so stop() no longer interrupts a finished worker.
	myInitWorker = null;
    }

    public void setDoneWaiting() {
	hideLoadingPage();
    }

    public static int getClientColorDepth() {
	return clientColorDepth;
    }

    public static final void fireEvent(NetAutomationEvent event) {
	InterconnectEngine.maEngine.fireEvent(event);
    }

    public static final void registerForEvent(NetClientListener listener, int eventId) {
	InterconnectEngine.maEngine.addEventSink(listener, eventId);
    }

    public void finishReturn() {
    	// By default the page goes back two steps, into the "viewworkspace" window.
    	finishReturn(2, null);
    }

    public void finishReturn(int backCount, String target) {
    	// Disabled first so no further input reaches the applet while the browser navigates.
    	this.setEnabled(false);
	
    	if (target == null)
    	    target = "viewworkspace";
    	
    	try {
    	    URL url;
    	    
    	    if ( protocol.equals("https")) {
    		url = new URL("https://" + host + "/ui/navback?backCount=" + backCount);
    	    } else {
    		url = new URL("http://" + host + "/ui/navback?backCount=" + backCount);
    	    }
    	    DebugOutput.log(theDebugSetting,5, "finishReturn URL = " + url);
    	    AppletContext apContext = this.getAppletContext();
    	    if (target != null)
    		apContext.showDocument(url, target);
    	    else
    		apContext.showDocument(url);
    	} catch (Exception e) {
    	}
    }

    //the subroutines saved all the state of enabled or not
    //and then set everything disabled
    public static Vector saveAndDisableAll(Container parent) {
	Component[] childrenArray;
	// The result holds one Integer per direct child, in child order: 1 for enabled, 0 for
	// disabled. Nested children are disabled only through their parent.
	Vector componentState = new Vector(5);
    	childrenArray = parent.getComponents();
	Component tempComponent;
	for (int i = 0; i < childrenArray.length; i++) {
            tempComponent = childrenArray[i];
            Integer state = new Integer(tempComponent.isEnabled() ? 1 : 0);
            componentState.addElement(state);
            tempComponent.setEnabled(false);
	}
	return componentState;
    }

    public static void restoreAll(Container parent, Vector componentState) {
	Component[] childrenArray;
    	childrenArray = parent.getComponents();
	Component tempComponent;
	for (int i = 0; i < childrenArray.length; i++) {
            tempComponent = childrenArray[i];
	    int state;
	    // Children beyond the saved list, for example ones added since saving, are enabled.
	    if ( i < componentState.size()) {
		Integer stateInt = (Integer)componentState.elementAt(i);
		state = stateInt.intValue();
	    } else {
		state = 1;
	    }
            tempComponent.setEnabled(state == 1 ? true : false);
	}
    }


    /**
     * Unlike saveAndDisableAll, this recurses into every nested container and sets the parent
     * itself.
     */
    public static final void setAllEnabled(boolean boolVal,
	Container parentContainer) {
	Component[] childrenArray;
        Component tempComponent;

        childrenArray =  parentContainer.getComponents();

        parentContainer.setEnabled(boolVal);

        for ( int i=0; i < childrenArray.length; i++ ) {
           tempComponent =  childrenArray[i];
           tempComponent.setEnabled(boolVal);
           if (tempComponent instanceof  Container) {
                setAllEnabled( boolVal, (Container)tempComponent);
            }
        }
    }
    
    
    
    
    /**
     * Tells whether the loading page may be hidden once initialize()
     * has run.
     */
    public boolean uiReadyForDisplay() {
	return true;
    }

    public void hideLoadingPage() {
	getGlassPane().setVisible(false);
    }

    public abstract void initialize();


    /**
     * Called on a disconnect. The flag is set only after the panel is built, so every event
     * rebuilds the red disconnect page.
     */
    public synchronized void actionPerformed(ActionEvent e) {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    getContentPane().removeAll();
		    JLabel label =
			new JLabel(msgBaseApplet.getString(msgBaseApplet.WBEMAPPLET_LOST,language),
			    SwingConstants.CENTER);
		    label.setForeground(Color.white);
		    JPanel p = new JPanel(new BorderLayout());
		    p.add(label, BorderLayout.CENTER);
		    p.setBackground(Color.red);
		    setGlassPane(p);
		    p.setVisible(true);
		    getContentPane().setBackground(Color.white);
		    me.invalidate();
		    me.validate();
		    me.repaint(1);
		    p.repaint(1);
		    if (disconnectPanelShown) {
			return;
		    }
		    disconnectPanelShown = true;
		}
	    });
    }

    /**
    * This class carries out the heavy weight initialization code in its
    * own thread, so that it can be interrupted when the applet is stopped.
    */

    static class InitWorker extends SwingWorker
    {
	boolean translated;
	final WbemApplet applet;

	InitWorker(WbemApplet applet){
	    this.applet = applet;
	    this.translated = false;
	}

	public Object construct() {
	    try {
		// A null client means the shared setup did not run. initialize() is skipped and the
		// waiting page stays.
		if (NetEventHandlerClient.getClient() == null) {
		    System.out.println("Did not init nhc, must have hit refresh in browser several times...");
		    return null;
		}

		
		// Resolved before initialize() so subclasses can match cache responses by id.
		WbemApplet.appletItemCacherResponseId
		= Message.getMessageId(
		    "compaq.appletItemCacherResponse");
	    BrowserMapleTimeDifference diff =
		(BrowserMapleTimeDifference)
		EnvironmentContext.getContextInfo("timedifference");
	    if (diff != null) {
		BrowserMapleTimeDifference.start();
	    }
	    applet.initialize();
	    if (applet.uiReadyForDisplay())
		applet.hideLoadingPage();
	    } catch (Exception e) {
		e.printStackTrace();
		JLabel error =
		    new JLabel(msgBaseApplet.getString(msgBaseApplet.WBEMAPPLET_ERROR,language));
		applet.setGlassPane(error);
		error.setVisible(true);
		if (applet.me != null)
		    applet.me.validate();
		applet.repaint(1);
	    } catch (Throwable t) {
		t.printStackTrace();
	    }


	    return null;
	}

	public void finished() {
	    if (applet.getContentPane() != null) {
		applet.getContentPane().invalidate();
		applet.getContentPane().validate();
		applet.repaint();
	    }
	    applet.informInitWorkerDone();
	}


    protected void finalize() throws Throwable {

	DebugOutput.log(applet.theDebugSetting,5, "wbemapplet_InitWorker hit finalize ");
	super.finalize();

    }


    } //end of InitWorker

    protected void finalize() throws Throwable {

	System.out.println("WbemApplet hit finalize ");
	super.finalize();

    }

}
