package compaq.netsupport.clientside;

import java.util.Vector;

public class NetClientClassLoader
{
    /**
     * The array is empty, so the constructor loads nothing until loadObject is called directly.
     */
    public static final String[] classes = {};

    Vector objects = new Vector(10);
    public static NetClientClassLoader loader;

    NetClientClassLoader()
    {
        for(int i=0;i<classes.length;i++)
        {
            loadObject(classes[i]);
        }
    }

	/**
	 * Instantiates a class by name and keeps it only if it is a NetClientListener, returning the
	 * object or null on any failure. The object joins objects before setEvents runs, so if
	 * setEvents throws it stays listed while null is returned.
	 */
	public Object loadObject(String theClassName)
	{
		Class theClass;
		Object obj;
		//Note : Class-loading exceptions must be checked for.
		try
		{
			theClass = Class.forName(theClassName);
			obj = null;
		}
		catch(Exception e)
		{
			System.out.println("Class not found:"+theClassName);
			return null;
		}

        try
        {
            // newInstance needs an accessible no-argument constructor; otherwise the catch below
            // returns null.
            obj = theClass.newInstance();
            if (!(obj instanceof NetClientListener))
            {
                System.out.println("Class is not instance of NetClientListner");
                return null;
            }
            objects.addElement(obj);
            ((NetClientListener)obj).setEvents();
            return obj;
        }
        catch(Exception e)
        {
            System.out.println("Class error" + e.getMessage());
            return null;
        }
    }



}
