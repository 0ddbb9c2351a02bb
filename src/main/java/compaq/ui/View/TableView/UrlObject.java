package compaq.ui.View.TableView;

import java.io.Serializable;

/**
 * Class that holds a URL to be launched
 * together with how and from where it is launched
 */
public class UrlObject  implements Serializable
{
	
	 /**
	 *	the URL that goes into the link 
	 */
	
	public String url = null;
	
 	/*
	 *	whether the url is launched in the same or a separate browser
	 */
    public int displayMode = 0; 
 	/*
	 *	whether the link is found in the Home Page or not
	 */
    public boolean isViaHomePage = false; 
 	/*
	 *	the associated notice ID from the table row
	 */
    public int associatedNoticeId = 0; 
 	/*
	 *	the Type of URL that goes into the object
	 */
    public int linkType = 0;    
    //Display mode for URL's
    public final static int SAME_BROWSER = 1;
    	// the SAME BROWSER
    public final static int SEPARATE_BROWSER = 2;
    	// the SEPARATE BROWSER
    public final static int DEVICE_STATUS_RENDERER = 1;
    	// the DEVICE STATUS RENDERER
    public final static int SOFTWARE_STATUS_RENDERER = 2;
    	// the SOFTWARE STATUS RENDERER
    public final static int LOCKDOWN_STATUS_RENDERER = 4;
    	// the LOCKDOWN STATUS RENDERER
    public final static int PERFORMANCE_STATUS_RENDERER = 3;
    	// the PERFORMANCE STATUS RENDERER   
}
