/*
 * Base panel whose subclasses get their visible texts replaced by localized strings through
 * reflection. translateLanguage first recurses into child WbemPanels, then takes a ResourceBundle
 * from the applet cache "ResourceClassBundleCache" keyed by class name and language. For each
 * field declared in the concrete class that holds a button, label, checkbox or titled border, it
 * sets the text from the bundle entry "<class name>_<field name>". language is part of that key,
 * so set it through setLanguge before translating. destroy drops the bundle and tears down the
 * children through WbemAppletCleanup.
 */
package compaq.ui.baseapplet;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

//=============================================================
// Base WbemPanel class
//=============================================================
public class WbemPanel extends JPanel implements WbemComponentDestroyable {

    ResourceBundle bundle;
    public String language;

    /**
     * The argument survives only when the default locale's ISO 3-letter language is "jpn";
     * setLanguge("de") on any other locale stores "en".
     */
    public void setLanguge(String language) {
        this.language = language;

        Locale l = Locale.getDefault();

        if (!l.getISO3Language().equals("jpn"))
            this.language = "en";
    }

    public void translateLanguage() {
	try {
	    // recurse panels for translations
	    Component[] comps = getComponents();
	    // Children are translated first; a failure inside a child is caught in its own call, so
	    // siblings and this panel go on.
	    for(int x=0; x<comps.length; x++) {
		if (comps[x] instanceof WbemPanel)
		    ((WbemPanel) comps[x]).translateLanguage();
	    }
	    
	    // get class and create a resource object and fetch strings.
	    Class c = getClass();
	    // getClass gives the concrete subclass, so the bundle key and the entry names use the
	    // subclass name.
	    String resClass = c.getName();

	    // The bundle comes from the applet cache under "<class name>_<language>". If it is null,
	    // this panel's own texts are left as they are and this is reported.
	    getBundle(resClass, language);
	    if (bundle == null) {
		System.out.println("Resource Bundle Not Found -"+resClass+"_"+language);
		return;
	    }

	    // getDeclaredFields sees only fields declared in the concrete class, not ones inherited
	    // from its superclasses.
	    Field[] fields = c.getDeclaredFields();
	    for(int i=0;i<fields.length;i++) {
		String name = fields[i].getName();

		// =============================================
		// Try and set text field with resource fromtable
		// =============================================
		Object o;
		try {
		    // Access is checked against this base class and setAccessible is never called, so a
		    // subclass's private fields fail here.
		    o = fields[i].get(this);
		}
		catch(IllegalAccessException e) {
		    continue; // fields not accessible from here are skipped
		}

		try {
		    // A null field value, or one of any other type, matches no branch and is left as it
		    // is.
		    if(o instanceof Button)
			((Button) o).setLabel(getStringFromResource(resClass, name));
		    else if(o instanceof Label)
			((Label) o).setText(getStringFromResource(resClass, name));
		    else if(o instanceof Checkbox) 
			((Checkbox) o).setLabel(getStringFromResource(resClass, name));
		    else if(o instanceof AbstractButton)
			((AbstractButton) o).setText(getStringFromResource(resClass, name));
		    else if(o instanceof JLabel)
			((JLabel) o).setText(getStringFromResource(resClass, name));
		    else if(o instanceof TitledBorder)
			((TitledBorder) o).setTitle(getStringFromResource(resClass, name));
		}
		catch(IllegalArgumentException | MissingResourceException e) {
		    // A missing entry only skips this one field.
		    System.out.println("Resource String Not Found -"+resClass+"_"+name);
		}
	    }
	}
	catch(Exception e) {
	    System.out.println("Translation Failed -"+getClass().getName()+" "+e);
	}
    }

    public final String getStringFromResource(String resClass, String name) throws IllegalArgumentException {
	// For class a.B and field okButton the key is "a.B_okButton"; ResourceBundle.getString throws
	// MissingResourceException for an absent key, which translateLanguage catches per field.
	String s = bundle.getString(resClass+"_"+name);
	if (s != null)
	    return(s);
	else
	    throw(new IllegalArgumentException());
    }

    public void destroy() {
	// Cleared first; the cleanup below also strips listeners and removes every child.
	bundle = null;
	WbemAppletCleanup.cleanSubComponents(this);
    }

    /**
     * Sets the bundle field rather than returning it; the field ends up null when the cache
     * returns null.
     */
    public void getBundle(String name, String lang) {
	// For class a.B and language "en" the cache key is "a.B_en".
	bundle = (ResourceBundle) WbemApplet.getCachedItem("ResourceClassBundleCache", name+"_"+lang);
    }

    protected void finalize() throws Throwable  {
	super.finalize();
    }
}
