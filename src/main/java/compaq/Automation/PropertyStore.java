package compaq.Automation;

import java.util.Enumeration;
import java.util.Hashtable;

public class PropertyStore {

    Hashtable allProperties;
    Hashtable propertiesByConstruction;
    int Id;
    /**
     * Static handle to the most recently built store. Each constructor call replaces it.
     */
    public static PropertyStore properties;

    // create the new class, with no properties registered
    public PropertyStore() {
        properties = this;
        allProperties = new Hashtable();
        propertiesByConstruction = new Hashtable();
        Enumeration props = allProperties.elements();
        while (props.hasMoreElements()) {
            PropertyFlyweight pf = (PropertyFlyweight)props.nextElement();
            try {
                pf.computeMethods();
            } catch (ClassNotFoundException e) {
            }
        }
    }

    // get all properties for a construction
    public Hashtable getAllProperties(String constructionName) {
        // An unknown construction gets a fresh empty table that the store does not keep, so
        // anything put into it is lost.
        Hashtable cList = (Hashtable)propertiesByConstruction.get(constructionName);
        if (cList == null) {
            // provide an empty hashtable
            return new Hashtable(1);
        } else {
            return cList;
        }
    }

    // get all registered properties
    public Hashtable getAllProperties() {
        return allProperties;
    }

    // get the next Id that we will make a property flyweight for.
    public int getId() {
        return Id;
    }

    // get property for this Id, or null if none
    public PropertyFlyweight getProperty(int id) {
        return (PropertyFlyweight)allProperties.get(new Integer(id));
    }

    // add a new property, or return an old fly weight if this one already exists.
    public PropertyFlyweight addProperty(String constructionName, String className,String propertyName) {
        // The construction's table is created even when the property fails to resolve and null is
        // returned.
        Hashtable cList = (Hashtable)propertiesByConstruction.get(constructionName);
        if (cList == null) {
            // create the hash table
            cList = new Hashtable();
            propertiesByConstruction.put(constructionName,cList);
        }

        try {
            // scan existing properties for the same class/name. return if found
            Enumeration vals = allProperties.elements();
            // Linear scan by class and property name. A match is shared across constructions and
            // keeps its existing Id.
            while (vals.hasMoreElements()) {
                PropertyFlyweight pf = (PropertyFlyweight)vals.nextElement();
                if (className.equals(pf.getClassName()) && (propertyName.equals(pf.getPropertyName()))) {
                    cList.put(new Integer(pf.getId()),pf);
                    return pf;
                }
            }
            // otherwise, create the new one and register it
            PropertyFlyweight pfly = new PropertyFlyweight(className,propertyName,Id);
            allProperties.put(new Integer(Id),pfly);
            cList.put(new Integer(Id),pfly);
            Id++;
            return pfly;
        } catch (ClassNotFoundException cnfe) {
            // cannot find the class or methods for this property
            return null;
        }
    }

    // add a list of properties
    public void addProperties(int highId,Hashtable more) {
        // set the new highest Id
        if (highId > Id) {
            // Example: highId 5 with Id 3 moves Id to 5, while a lower highId leaves Id unchanged.
            Id = highId;
        }
        Enumeration props = more.elements();
        while (props.hasMoreElements()) {
            PropertyFlyweight pf = (PropertyFlyweight)props.nextElement();
            int id = pf.getId();
            // add each to the global property store
            allProperties.put(new Integer(id),pf);
            try {
                // Restores the transient methods. Properties whose class cannot be resolved stay
                // stored with null methods.
                pf.computeMethods();
            } catch (ClassNotFoundException e) {
            }
        }
    }
}
