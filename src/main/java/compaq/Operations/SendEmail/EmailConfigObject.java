/*
 * Holds the email settings for a send-email step and moves them through two formats: Java
 * serialization in setConfiguration and the XeXml string form in writeXeXmlDataString and
 * readXeXmlData. setConfiguration copies the recipient, CC, subject and format fields from a
 * serialized EmailConfigObject. It takes the sender address, SMTP host name and language from
 * GlobalSettings instead. The two XeXml methods write and read the same property names, with the
 * superclass data nested first.
 */
package compaq.Operations.SendEmail;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.ErrorLogger;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;
import compaq.database.GlobalSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.w3c.dom.Node;

public class EmailConfigObject extends ManagementAutomatableAdapter 
				implements XeXmlSerializable
{

    static final long serialVersionUID = -3311907855491517365L;
    private String         ToAddress;
	private String         FromAddress;
	private String         CCAddress;
	private String         HostName;
	private String         Subject;
	private String         language;
	/**
	 * The format starts as EMAIL_FORMAT_STD until a setter, setConfiguration or readXeXmlData
	 * replaces it; the four codes below run from 1 to 4.
	 */
	private int 			EmailFormatType = EMAIL_FORMAT_STD;
	public static final transient int EMAIL_FORMAT_STD = 1;
	public static final transient int EMAIL_FORMAT_PAGER = 2;
    public static final transient int EMAIL_FORMAT_HTML = 3;
    public static final transient int EMAIL_FORMAT_ENHANCED = 4;
	
	public String ComponentName()
	{
		return new String("Email Config");
	}
	
	public void start()
	{
		super.start();
	}
	
	public void stop()
	{
		super.stop();
	}
	
	public void setConfiguration(byte[] configData)
	{
        try
        {           
            // The stream subclass checks only the first class descriptor it resolves, which
            // belongs to the root object. Unless that name is exactly this class, reading stops
            // with InvalidClassException before the object is built. Later descriptors, such as
            // those of the String fields, pass to the default lookup unchecked.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData))
            {
                private boolean rootResolved = false;

                protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException
                {
                    if (!rootResolved)
                    {
                        rootResolved = true;
                        if (!EmailConfigObject.class.getName().equals(desc.getName()))
                        {
                            throw new InvalidClassException(desc.getName(),
                                    "Unexpected configuration class");
                        }
                    }
                    return super.resolveClass(desc);
                }

                // A proxy descriptor that arrives before the root class is resolved is refused, so
                // the root cannot be a dynamic proxy; later proxies use the default lookup.
                protected Class resolveProxyClass(String[] interfaces)
                        throws IOException, ClassNotFoundException
                {
                    if (!rootResolved)
                    {
                        throw new InvalidClassException("Unexpected configuration class");
                    }
                    return super.resolveProxyClass(interfaces);
                }
            };
            // InvalidClassException is an IOException, so a rejected stream lands in the first
            // catch below and leaves every field of this object unchanged.
            EmailConfigObject eco = (EmailConfigObject)in.readObject();
            this.ToAddress = eco.getToAddress();
            this.CCAddress = eco.getCCAddress();
            this.Subject = eco.getSubject();
            this.language = eco.getLanguage();
            this.EmailFormatType = eco.getEmailFormatType();
            // Sender, host and language come from GlobalSettings, not from the stream. An absent
            // EmailHostName gives an empty host name and an absent EmailLanguage gives "en".
            this.FromAddress = GlobalSettings.getProperty("EmailFromAddress", "Compaq@Management.Server");
            this.HostName = GlobalSettings.getProperty("EmailHostName", "");
            this.language = GlobalSettings.getProperty("EmailLanguage", "en");
        }
        catch(IOException ioe)
        {
            // Failures are logged and swallowed, so the caller gets no signal and the object keeps
            // whatever values it held before.
            ErrorLogger.logError("EMAILCONFIGOBJECT",
                            "DESERIALIZING CONFIG DATA",
                            " Error:" + ioe.toString() );
        }
        catch(ClassNotFoundException cnfe)
        {
            ErrorLogger.logError("EMAILCONFIGOBJECT",
                    "DETERMINEOUTPUTSTATE",
                    " Error:"+ cnfe.toString());
        }
	}
    
    public String getLanguage()
    {
        return this.language;
    }
	
	public String getToAddress()
	{
		return this.ToAddress;
	}
	public String getFromAddress()
	{
		return this.FromAddress;
	}	
	public String getCCAddress()
	{
		return this.CCAddress;
	}	
	public String getHostName()
	{
		return this.HostName;
	}	
	public String getSubject()
	{
		return this.Subject;
	}	
	
    public void setLanguage(String lan)
    {
        this.language = lan;
    }
	public void setToAddress(String To)
	{
		this.ToAddress = To;
	}
	public void setFromAddress(String From)
	{
		this.FromAddress = From;
	}	
	public void setCCAddress(String CC)
	{
		this.CCAddress = CC;
	}	
	public void setHostName(String Host)
	{
		this.HostName = Host;
	}	
	public void setSubject(String Subj)
	{
		this.Subject = Subj;
	}	
	
	public void setEmailFormatType(int type)
	{
		this.EmailFormatType = type;
	}
	public int getEmailFormatType()
	{
		return this.EmailFormatType;
	}
	
	/**
	 * The config object does no work when the path reaches it, so the flow always continues past
	 * it.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
	    return true;
	}
	
    public void destroy() { }
    
    /**
	 * Writes the XeXml serialization for EmailConfigObject.
	 * @return the XeXml serialization for the EmailConfigObject.
	 **/
	public String writeXeXmlDataString()
	{
		StringBuffer sb
				= new StringBuffer("");

		// Marks the output with class version "2.0" and nests the superclass serialization before
		// this class's own properties, the order readXeXmlData reads them back.
		sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));
		sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));
		sb.append(XeXmlHelper.simpleStringProperty("ToAddress", this.ToAddress));
		sb.append(XeXmlHelper.simpleStringProperty("FromAddress", this.FromAddress));
		sb.append(XeXmlHelper.simpleStringProperty("CCAddress", this.CCAddress));
		sb.append(XeXmlHelper.simpleStringProperty("HostName", this.HostName));
		sb.append(XeXmlHelper.simpleStringProperty("Subject", this.Subject));
		sb.append(XeXmlHelper.simpleStringProperty("language", this.language));
		// The format code is stored under the key MessageFormat rather than the field name;
		// readXeXmlData reads that same key.
		sb.append(XeXmlHelper.simpleIntProperty("MessageFormat", this.EmailFormatType));
		sb.append(XeXmlHelper.classTrailer());

		return sb.toString();
	}

	/**
	 * Sets object's data to that that serialized in the input Node.
	 * @param container the input Node.
	 **/
	public void readXeXmlData(Node container) throws XeXmlException
	{
		XeXmlHelper.getAttribute("classVersion", container);

		// The superclass state is restored from its nested wrapper first. Each property is then
		// looked up by the name writeXeXmlDataString gave it.
		super.readXeXmlData(XeXmlHelper.findSuperClass(container));

		this.ToAddress = XeXmlHelper.getSimplePropertyByName("ToAddress", container);
		this.FromAddress = XeXmlHelper.getSimplePropertyByName("FromAddress", container);
		this.CCAddress = XeXmlHelper.getSimplePropertyByName("CCAddress", container);
		this.HostName = XeXmlHelper.getSimplePropertyByName("HostName", container);
		this.Subject = XeXmlHelper.getSimplePropertyByName("Subject", container);
		this.language = XeXmlHelper.getSimplePropertyByName("language", container);
		this.EmailFormatType = XeXmlHelper.getSimpleIntPropertyByName("MessageFormat", container);
	}
}
