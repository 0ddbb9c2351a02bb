/*
 * Carries one request about group configuration templates and its result: the request type from
 * the REQ_ codes, a template name or list of names, an overwrite flag, xml selection strings and
 * an error code. Only the selections and language go through the XeXml methods, and only on the
 * server; the other fields are not part of that data.
 */
package compaq.datamodel;

import java.util.Vector;

/* ****************************************************************** <br>
 *
 *  TITLE:		GCTemplateModel <br>
 *	DESCRIPTION: Defines the data model for Group Configuration templates. <br>
 *
 **********************************************************************/

public class GCTemplateModel implements compaq.Utility.xml.XeXmlSerializable, java.io.Serializable
    {
    String language = "en";

// Inputs
    private Vector selections = null;
// Outputs
    private int errorCode = GCTemplateModel.NO_ERROR;
    private String templateName = "";
    /**
     * Defaults to 0, which matches none of the REQ_ codes until setReqType is called.
     */
    private int reqType;
    private Vector templateNames = null;
    private boolean okToOverWrite = false;

    public static int NO_ERROR = 0;
    public static int UNKERROR = 1;
// Getting selections for a template
    public static int ERR_NOSUCH_TEMPLATE = 2;
// Creating a template and one of that name exists
    public static int ERR_TEMPLATE_EXISTS = 3;

    public void setReqType(int reqType)
        {
        this.reqType = reqType;
        }
    public int getReqType()
        {
        return reqType;
        }

    public void setTemplateName(String tName)
        {
        templateName = tName;
        }
    public String getTemplateName()
        {
        return templateName;
        }

    public void setTemplateNames(Vector v)
        {
        templateNames = v;
        }
    public Vector getTemplateNames()
        {
        return templateNames;
        }


    public void setErrorCode(int err)
        {
        errorCode = err;
        }

    public int getErrorCode()
        {
        return errorCode;
        }

    public void setOkToOverWrite(boolean bVal)
        {
        okToOverWrite = bVal;
        }

    public boolean getOkToOverWrite()
        {
        return okToOverWrite;
        }


    // This works for both the current selections as well as the 
    // selections coming back to the server that the user
    // made
    public void setSelectionData(Vector xmlSel)
        {
        selections = xmlSel;
        }

    /**
     * Creates the vector with room for 25 on first use, so getSelectionData returns null until a
     * selection is added or set.
     */
    public void addSelection(String xmlSel)
        {
        if (selections == null)
            selections = new Vector(25);
        selections.addElement(xmlSel);
        }

    public Vector getSelectionData()
        {
        return selections;
        }



    public static final int REQ_ADDORUPDATE = 1;
    public static final int REQ_DELETE = 2;
    public static final int REQ_GETLIST = 3;
    public static final int REQ_GETSELECTIONS = 4;


    public String getLanguage()
        {
        language = "en";
        return language;
        }

    /**
     * Off the server returns null; otherwise wraps the selections and language in a version 2.0
     * class header and trailer named after the runtime class.
     */
    public String writeXeXmlDataString()
        {
        if (compaq.Utility.XEInfo.isOnServer())
            {
            StringBuffer sb = new StringBuffer("");
            sb.append(compaq.Utility.xml.XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));

            sb.append(compaq.Utility.xml.XeXmlHelper.stringVectorProperty("xmlSelections", selections));
            sb.append(compaq.Utility.xml.XeXmlHelper.simpleStringProperty("language", language));

            sb.append(compaq.Utility.xml.XeXmlHelper.classTrailer());
            return sb.toString();
            }
        return null;
        }

    /**
     * Reads back the two properties written by writeXeXmlDataString; template name, type, names,
     * flag and error code keep their current values.
     */
    public void readXeXmlData(org.w3c.dom.Node parent)
        throws compaq.Utility.xml.XeXmlException
        {
        if (compaq.Utility.XEInfo.isOnServer())
            {
            String classVersion = compaq.Utility.xml.XeXmlHelper.getAttribute
                ("classVersion", parent);

            selections = compaq.Utility.xml.XeXmlHelper.getStringVectorByName("xmlSelections", parent);
            language = compaq.Utility.xml.XeXmlHelper.getSimplePropertyByName
                ("language", parent);
            }
        }
    }
