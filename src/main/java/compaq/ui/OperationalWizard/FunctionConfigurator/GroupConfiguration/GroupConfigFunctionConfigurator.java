package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.Utility.XEInfo;
import compaq.datamodel.GCTaskModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 *
 * This class implements FunctionConfigurator interface. It used for intialization of resources used in GroupCofiguration function in wizard.
 */
public class GroupConfigFunctionConfigurator implements FunctionConfigurator
{
    /**  Serialized data for trasferring to server side. */
    byte [] data;

    /**  MaplePanelInfo associated with this function configurator.*/
    MaplePanelInfo firstPanelInfo;

    /**  Second Maplepanel info associated with this.*/
    MaplePanelInfo secondPanelInfo;

    Vector piVector = new Vector(2);

    /**  Group configuration task model info.*/
    GCTaskModel gcObj;

    /**  The types a serialized GCTaskModel holds (its device list, xml data, settings trees and
         selections); the task's configuration bytes are read on the server with this filter.*/
    public static final ObjectInputFilter CONFIG_FILTER = ObjectInputFilter.Config.createFilter(
        "compaq.datamodel.GCTaskModel;compaq.datamodel.GCTaskModel$GCDeviceInfo;"
        + "compaq.Automation.ManagementAutomatableAdapter;"
        + "compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigTreeNode;"
        + "compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigTreeData;"
        + "compaq.ui.Utility.XeTree.XeTreeNode;javax.swing.tree.DefaultMutableTreeNode;"
        + "java.util.Vector;java.util.Hashtable;java.util.Map$Entry;java.util.Date;"
        + "java.lang.Integer;java.lang.Number;java.lang.String;java.lang.Object;!*");

    public GroupConfigFunctionConfigurator()
    {
       if (!XEInfo.isOnServer() )      {
        firstPanelInfo = new GroupConfigFirstPanInfo();
       	piVector.addElement(firstPanelInfo);
        secondPanelInfo = new GroupConfigSecondPanInfo();
       	piVector.addElement(secondPanelInfo);
       	}
    }

   public GCTaskModel getDataObject()
   {
        if (null == data )
        {
            gcObj = new GCTaskModel();
            setDataObject(gcObj);
        }

        if ( null != gcObj )
       {
           return gcObj;
       }

       try
       {
           ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
           gcObj = (GCTaskModel) in.readObject();
           return gcObj;
       }
       catch (Throwable e)
       {
           System.out.println("Deserialization error in data collection function configurator.");
           e.printStackTrace();
           gcObj = new GCTaskModel();
           return gcObj;
       }
   }

   public void setDataObject(GCTaskModel gcData)
   {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

       try
       {
            ObjectOutputStream out = new ObjectOutputStream(os);

           out.writeObject(gcData);
           data = os.toByteArray();
        }
        catch (Exception e)
        {
            System.out.println("Serialization error in GroupConfig function configurator."+e);
        }

   }

    /**
     *
     * @return Returns vector having all panelinfos of corresponding function configurator.
     */
    public Vector getVectorOfMaplePanelInfos()
    {
        return piVector;
    }

    /**
     *
     * Method used to return the first maplepanel info object associated with this function configurator.
     * @return MaplePanelInfo object associated with this function configurator.
     */

    public  MaplePanelInfo getFirstMaplePanelInfo()
    {
        return firstPanelInfo;
    }

    /**
     * Thise method used to set the first maplepanel info object associated with this function configurator.
     * @param pi Maplepanel info object to set
     */
    public void setFirstPanelInfo(MaplePanelInfo pi)
    {
        firstPanelInfo=pi;
    }

    /**
     * Method used to set the Vector which contains function configurator's panelinfo objects.
     * Vector will contain size zero or greater.
     * @param piVector Vector which having function configurator's panelinfo objects
     */
    public void setPanelInfoVector(Vector piVector)
    {
        this.piVector=piVector;
    }


      /**
     * Method used to get the name of  Function Configurator
     * @return String Function Configurator name
     */
    public String getName()
    {
        return "GroupConfiguration";
    }
 /*
     *
     * @return Returns the previously serialized and saved data.
     */

    public byte [] getData()
    {
        if (null == data )
        {

           if (null == gcObj)
            gcObj = new GCTaskModel();
            setDataObject(gcObj);
        }
        else if (null != gcObj)
        {
             setDataObject(gcObj);
        }
        return data;
    }

      public void setData(byte d[])
    {
        data=d;
    }

   public void destroy()
   {
       // Clean up the 2 panelinfos
       if ( null != firstPanelInfo )
       {
           firstPanelInfo.destroy();
           firstPanelInfo = null;
       }
       if ( null != secondPanelInfo )
       {
           secondPanelInfo.destroy();
           secondPanelInfo = null;
       }
       piVector = null;
   }

   public void cleanupFunction(Operation op)
   {
   }

   public boolean shouldCreateQuery()
   {
       return true;
   }

   public void initServerSideData(UserSession curSession)
   {

       if (null == gcObj)
       {
            if (null != data)
            {
                try
                {
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
                    in.setObjectInputFilter(CONFIG_FILTER);
                    gcObj = (GCTaskModel) in.readObject();
                }
                catch (Exception ex)
                {
                    // the saved bytes stay as they are, and getData hands them back
                    System.out.println("Could not read GC model ");
                    return;
                }
            }
            else
            {
                gcObj=new GCTaskModel();
            }


       }

       gcObj.initialize(curSession);
       setDataObject(gcObj);

   }

   public String getTaskDetailsForUi()
   {
       return null;
   }

}
