/*
 * Holds one cluster resource's properties as set by callers and renders them for display. Text
 * getters turn null into MscsData.BLANK. State and condition are kept as integer codes and turned
 * into English or Japanese labels taken from two resource bundles loaded once at class
 * initialization. getIntCondition turns the condition code into a 0 to 3 number for callers that
 * need a rank rather than a label.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

public class MscsResource implements Serializable, ConditionInterface
{
    /**
     * Both bundles, and every label constant below, are resolved when the class initializes. A
     * missing key makes getString throw, which fails class initialization.
     */
    static ResourceBundle formLabels = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels",Locale.US);
    static ResourceBundle formLabels_ja = ResourceBundle.getBundle("compaq.clustermonitor.cmx.mscscmx.MscscmxLabels",Locale.JAPAN);

    // language="en"
    public final static String RES_OTHER           = formLabels.getString("RES_OTHER");
    public final static String RES_ONLINE          = formLabels.getString("RES_ONLINE");
    public final static String RES_OFFLINE         = formLabels.getString("RES_OFFLINE");
    public final static String RES_FAILED          = formLabels.getString("RES_FAILED");
    public final static String RES_ONLINE_PENDING  = formLabels.getString("RES_ONLINE_PENDING");
    public final static String RES_OFFLINE_PENDING = formLabels.getString("RES_OFFLINE_PENDING");
    public final static String RES_OK              = formLabels.getString("RES_OK");
    public final static String RES_DEGRADED        = formLabels.getString("RES_DEGRADED");

    // language="ja"    
    public final static String RES_OTHER_JA           = formLabels_ja.getString("RES_OTHER");
    public final static String RES_ONLINE_JA          = formLabels_ja.getString("RES_ONLINE");
    public final static String RES_OFFLINE_JA         = formLabels_ja.getString("RES_OFFLINE");
    public final static String RES_FAILED_JA          = formLabels_ja.getString("RES_FAILED");
    public final static String RES_ONLINE_PENDING_JA  = formLabels_ja.getString("RES_ONLINE_PENDING");
    public final static String RES_OFFLINE_PENDING_JA = formLabels_ja.getString("RES_OFFLINE_PENDING");
    public final static String RES_OK_JA              = formLabels_ja.getString("RES_OK");
    public final static String RES_DEGRADED_JA        = formLabels_ja.getString("RES_DEGRADED");
    
    /**
     * This is the key passed to the constructor, which getResourceIndex returns unchanged.
     */
    private int             index;          // original index
    private String          resName;
    private String          resType;
    /**
     * Raw state code. Only 2 to 6 have their own labels, and any other value, including the unset
     * 0, shows as the other label.
     */
    private int             resState;
    private String          resOwnerNode;
    /**
     * Raw condition code, read by both getIntCondition and getResourceCondition.
     */
    private int				resCondition;
	private String			resDrive;
	private String			resIp;
	private String			resGroup;

    /**
     * Only the index is set here. Text fields start null and both codes start at 0, so getters
     * return BLANK or the other label until the setters run.
     */
    public MscsResource(int key)
    {
        super();

        index = key;
    }

    public String toString()
    {
        // Always uses English labels, and prints the raw text fields, so unset strings appear as
        // "null" rather than BLANK.
        return ("\nindex = " + index 						+
        		  "  resName = " 		+  resName 		+
                  "  resType = " 			+  resType 			+
                  "  resState = " 		+  getResourceState("en") +
                  "  OwnerNode = " 		+  resOwnerNode 		+
                  "  resConditon = " 	+  getResourceCondition("en")      +
                  "  Drive = " + resDrive +
                  "  Ip = " + resIp +
                  "  resGroup = " + resGroup
                );
    }

    public int getResourceIndex()
    {
        return(index);
    }


    /**
     * Sets the resource name
     *
     * @param name A String containing resource name
     */
    public void setResourceName(String name)
    {
        resName = name;
    }

    /**
     * Gets resource name
     *
     */
    public String getResourceName()
    {
         // Null becomes MscsData.BLANK, so callers never receive null; the other text getters
         // follow the same rule.
         if (resName == null)
            return(MscsData.BLANK);
        else
            return(resName);
    }


    /**
     * Sets resource type
     *
     * @param type A String containing resource type
     */
    public void setResourceType(String type)
    {
        resType = type;
    }

    /**
     * Gets resource type
     *
     */
    public String getResourceType()
    {
        if (resType == null)
            return(MscsData.BLANK);
        else
            return(resType);
    }


    /**
     * Sets resource state
     *
     * @param state The resource state code
     */
    public void setResourceState(int state)
    {
        resState = state;
    }

    /**
     * Gets resource state
     *
     */
    public String getResourceState(String language)
    {
        // language is compared with "ja" by calling equals on it, so it must not be null, and any
        // other value yields English. For example, code 4 with "ja" returns RES_FAILED_JA, and
        // code 7 with "en" returns RES_OTHER.
        switch (resState)
        {
            case 2:  // online
            	if ( language.equals( "ja" ) )
            		return RES_ONLINE_JA;
            	else
            		return RES_ONLINE;

            case 3:  // offline
            	if ( language.equals( "ja" ) )
            		return RES_OFFLINE_JA;
            	else
            		return RES_OFFLINE;

            case 4:  // failed
            	if ( language.equals( "ja" ) )
            		return RES_FAILED_JA;
            	else
            		return RES_FAILED;

            case 5:  // online pending
              	if ( language.equals( "ja" ) )
            		return RES_ONLINE_PENDING_JA;
            	else
            		return RES_ONLINE_PENDING;

            case 6:  // offline pending
           	if ( language.equals( "ja" ) )
            		return RES_OFFLINE_PENDING_JA;
            	else
            		return RES_OFFLINE_PENDING;

            default:
             	if ( language.equals( "ja" ) )
            		return RES_OTHER_JA;
            	else
            		return RES_OTHER;
        }
    }


    /**
     * Sets resource owner node
     *
     * @param ownerNode A String containing owner node
     */
    public void setResourceOwnerNode(String ownerNode)
    {
        resOwnerNode = ownerNode;
    }

    /**
     * Gets resource owner node
     *
     */
    public String getResourceOwnerNode()
    {
        if (resOwnerNode == null)
            return(MscsData.BLANK);
        else
            return(resOwnerNode);
    }




    public void setResourceCondition(int condition)
     {
         resCondition = condition;
     }


    public int getIntCondition(){

    	// Turns the condition code into a rank ordered by severity. For example, 2 gives 1, 3
    	// gives 2 and 4 gives 3, while any other code, the unset 0 included, gives 0.
    	switch(resCondition)
    	{
    		case 3:	return 2;  // degraded
    		case 4:  	return 3;  // failed
    		case 2:		return 1;  // ok
    		default:						return 0;
    	}
    }
    /**
     * Gets detailed resource state
     *
     */

    public String getResourceCondition(String language)
    {
        // Uses the same codes as getIntCondition. Failed reuses the RES_FAILED label shared with
        // resource state, so both columns show the same word for failure.
        switch (resCondition)
        {
            case 2:  // ok
                	if ( language.equals( "ja" ) )
                		return RES_OK_JA;
                	else
                		return RES_OK;

            case 3:  // degraded
                	if ( language.equals( "ja" ) )
                		return RES_DEGRADED_JA;
                	else
                		return RES_DEGRADED;

            case 4:  // failed
                	if ( language.equals( "ja" ) )
                		return RES_FAILED_JA;
                	else
                		return RES_FAILED;

            default:
                	if ( language.equals( "ja" ) )
                		return RES_OTHER_JA;
                	else
                		return RES_OTHER;
        }

    }

    /**
     * Sets  resource drive
     *
     * @param  drive A String containing  resource drive
     */
    public void setResourceDrive(String drive)
    {
        // Stored as given, null included; the getter supplies BLANK for null.
        resDrive = drive;
    }

    /**
     * Gets  resource drive
     *
     */
    public String getResourceDrive()
    {
        if (resDrive == null)
            return(MscsData.BLANK);
        else
            return(resDrive);
    }

    /**
     * Sets  resource Ip
     *
     * @param ip A String containing  resource Ip
     */
    public void setResourceIp(String ip)
        {
            // Stored as given with no format check; getResourceIp substitutes BLANK only for null.
            resIp = ip;
        }

    /**
     * Gets  resource Ip
     *
     */
    public String getResourceIp()
    {
        if (resIp == null)
            return(MscsData.BLANK);
        else
            return(resIp);
    }

    /**
     * Sets  resource group
     *
     * @param group A String containing  resource group
     */
    public void setResourceGroup(String group)
    {
        // Stored as given; getResourceGroup substitutes BLANK when null.
        resGroup = group;
    }


    /**
     * Gets  resource group
     *
     */
    public String getResourceGroup()
     {
         if (resGroup == null)
             return(MscsData.BLANK);
         else
             return(resGroup);
     }

}
