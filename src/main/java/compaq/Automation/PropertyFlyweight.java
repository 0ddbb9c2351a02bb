package compaq.Automation;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PropertyFlyweight implements Serializable {

    String className;
    String propertyName;
    /**
     * These are transient because Method is not serializable. After deserialization both are null
     * until computeMethods runs again, and until then read and write throw IllegalAccessException.
     */
    transient Method readMethod;
    transient Method writeMethod;
    int Id;

    /**
     * className and propertyName are still null at this point, so no methods are computed here.
     * PropertyStore.addProperties calls computeMethods once the fields are filled.
     */
    public PropertyFlyweight() {
        readMethod = null;
        writeMethod = null;
        // if I have a classname and a property name, compute the two methods
        try {
            if ((className != null) && (propertyName != null)) {
                computeMethods();
            }
        } catch (ClassNotFoundException cnfe) {
            // ok to ignore
        }
    }

    public PropertyFlyweight(String className,String propertyName,int Id) throws ClassNotFoundException {
        readMethod = null;
        writeMethod = null;
        this.className = className;
        this.propertyName = propertyName;
        this.Id = Id;
        // determine these from class name/property name and Introspection
        computeMethods();
    }

    public String getClassName() { return className; }

    public String getPropertyName() { return propertyName; }

    public int getId() { return Id; }

    /**
     * The hash is the Id alone. equals is not overridden, so two instances with the same Id are
     * still unequal.
     */
    public int hashCode() { return Id; }

    public Method getReadMethod() { return readMethod; }

    public Method getWriteMethod() { return writeMethod; }

    // generate an Illegal access exception if we don't have the method
    public Object read(Object o, Object[] args) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException {
        if (readMethod == null) {
            throw new IllegalAccessException();
        } else {
            return (readMethod.invoke(o,args));
        }
    }

    // generate an Illegal access exception if we don't have the method
    public Object write(Object o, Object[] args) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException {
        if (writeMethod == null) {
            throw new IllegalAccessException();
        } else {
            return (writeMethod.invoke(o,args));
        }
    }

    // calculate the readMethod and writeMethod objects
    public void computeMethods() throws ClassNotFoundException {
        // Cached: once either method is set, nothing is looked up again.
        if ((readMethod != null) || (writeMethod!=null)) {
            // nothing to recompute
            return;
        }
        // A missing class and an introspection failure are both swallowed. The outcome is judged
        // only by whether any method was found.
        try {
            Class ourClass = Class.forName(className);
            BeanInfo bi = Introspector.getBeanInfo(ourClass);
            PropertyDescriptor[] properties = bi.getPropertyDescriptors();
            for (int i=0;i<properties.length;i++) {
                PropertyDescriptor p = properties[i];
                // The match is exact and case-sensitive, and the first descriptor that matches
                // wins.
                if (p.getName().equals(propertyName)) {
                    readMethod = p.getReadMethod();
                    // An indexed property with no array getter falls back to its indexed getter.
                    if ((readMethod == null) && (p instanceof IndexedPropertyDescriptor)) {
                        // try to find an indexed read method/indexed property
                        IndexedPropertyDescriptor ip = (IndexedPropertyDescriptor)p;
                        readMethod = ip.getIndexedReadMethod();
                    }
                    writeMethod = p.getWriteMethod();
                    if ((writeMethod==null) && (p instanceof IndexedPropertyDescriptor)) {
                        // try to find an indexed write method/indexed property
                        IndexedPropertyDescriptor ip = (IndexedPropertyDescriptor)p;
                        writeMethod = ip.getIndexedWriteMethod();
                    }

                    // and exit
                    break;
                }
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (IntrospectionException ie) {
        }
        // A missing class, an introspection failure and an unknown property name all end up as
        // ClassNotFoundException.
        if ((readMethod == null) && (writeMethod==null)) {
            // throw a Class Not Found exception
            throw new ClassNotFoundException();
        }

    }

    public String toString() {
        return new String("Property:"+className+":"+propertyName);
    }

}
