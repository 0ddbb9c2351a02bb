/*
 * Tells a generic tree loader how to turn stored strings into nodes. createNode maps "Root" to a
 * plain string node, a non-negative extra value to the View with that creator's user id, and a
 * negative one to a cached ViewCategory. fixup applies the same punctuation-to-'-' substitution
 * that ViewCategory uses for its cache keys, so the names it produces match that cache.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.database.StringTreeElement;
import compaq.database.TreeElement;
import compaq.database.TreeInitializer;

public class ViewCategoryInitializer implements TreeInitializer {
    public TreeElement createNode(String s, Object extraData) {
        if( s.equals("Root") )
            return new StringTreeElement(s);

        // Every node except "Root" needs an Integer here; null throws NullPointerException.
        Integer b = (Integer)extraData;
        if( b.intValue() >= 0 ) {
            WbemUser vCreator = WbemUser.getUser(b.intValue());
            return View.getView(s,vCreator);
        } else
            return ViewCategory.getCategory(s);
    }
    
    public String fixup(String s, boolean isParent, Object extraData) {

        String newCatName = s.trim(); 

        Integer b = (Integer)extraData;
        // Only category entries (-1) and parent entries are sanitized; a view name is just
        // trimmed.
        if(b.intValue() == -1 || isParent) {
            newCatName = newCatName.replace('\\','-');
            newCatName = newCatName.replace('#','-');
            newCatName = newCatName.replace('!','-');
            newCatName = newCatName.replace('@','-');
            newCatName = newCatName.replace('?','-');
            newCatName = newCatName.replace('%','-');
            newCatName = newCatName.replace('/','-');
            newCatName = newCatName.replace(';','-');
            newCatName = newCatName.replace('<','-');
            newCatName = newCatName.replace('>','-');
            newCatName = newCatName.replace('\'','-');
            newCatName = newCatName.replace('"','-');
            newCatName = newCatName.replace('+','-');
        }
        
        return newCatName;
        
    }

    public boolean equals(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public boolean hasExtraData() { return true; }
    /**
     * 1 is non-negative, so createNode looks such entries up as views.
     */
    public Object getDefaultValue() { return new Integer(1); }
    
}
