/*
 * Seeds the report tables and later moves iLO license reporting onto the device license category.
 * Initialize inserts report items from RpItems, giving each a sequential ItemId in place of '$'.
 * It then saves one template per entry of the parallel name, category, query and default-column
 * arrays, looking up each template's item ids by querying the rows just inserted. Initialize_32
 * continues the ItemId sequence for RpItems_32 and adds the device license template. It then
 * deletes the iLO template, rewrites every stored template's item list from iLO ids to device
 * license ids, and finally deletes the iLO items. The field index carries the next ItemId from the
 * insert loops into Insert, and every database call borrows a connection from
 * DatabaseManager.theDatabase and releases it in a finally block.
 */
package compaq.Reports;

import compaq.OperationalGroup.view.View;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is only for the initilization of the Reports database table
 *
*/
public class InitReport
{
    /** debug subsystem for Reports */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    /** the ItemId substituted for '$' in the next insert command */
    public int index = 0;

    /**
     * all sql cmds to insert report items into reportItems table
     */
    public String RpItems[] =
    {
        //   ItemId, ItemName, CategoryId, CategoryName, TableName, ColumnName, defaultColumnwidth
        "insert into ReportItems values ($,'Device Name',1,'Inventory','R_Inventory','DeviceName',5)",
        "insert into ReportItems values ($,'Device Status',1,'Inventory','R_Inventory','DeviceStatus',5)",
        "insert into ReportItems values ($,'IP Address',1,'Inventory','R_Inventory','IPAddress',5)",
        "insert into ReportItems values ($,'Product Type',1,'Inventory','R_Inventory','ProductType',5)",
        "insert into ReportItems values ($,'Product Name',1,'Inventory','R_Inventory','ProductName',5)",
        "insert into ReportItems values ($,'Serial Number',1,'Inventory','R_Inventory','SerialNumber',5)",
        "insert into ReportItems values ($,'Asset Tag',1,'Inventory','R_Inventory','AssetTag',5)",
        "insert into ReportItems values ($,'Memory Size (KB)',1,'Inventory','R_Inventory','MemorySize',5)",
        "insert into ReportItems values ($,'ROM Version',1,'Inventory','R_Inventory','ROMVersion',5)",
        "insert into ReportItems values ($,'Operating System',1,'Inventory','R_Inventory','OS',5)",
        "insert into ReportItems values ($,'Location',1,'Inventory','R_Inventory','Location',5)",
        "insert into ReportItems values ($,'Device Owner',1,'Inventory','R_Inventory','DeviceOwner',5)",

        "insert into ReportItems values ($,'Device Name',2,'Installed Controllers','R_InstalledBoards','DeviceName',5)",
        "insert into ReportItems values ($,'Slot',2,'Installed Controllers','R_InstalledBoards','Slot',5)",
        "insert into ReportItems values ($,'Board Name',2,'Installed Controllers','R_InstalledBoards','BoardName',5)",
        "insert into ReportItems values ($,'Board Revision',2,'Installed Controllers','R_InstalledBoards','BoardRevision',5)",
        "insert into ReportItems values ($,'Board Model',2,'Installed Controllers','R_InstalledBoards','BoardModel',5)",
        "insert into ReportItems values ($,'Board Firmware',2,'Installed Controllers','R_InstalledBoards','BoardFirmware',5)",
        "insert into ReportItems values ($,'Board Serial Number',2,'Installed Controllers','R_InstalledBoards','BoardSerial',5)",

        "insert into ReportItems values ($,'Device Name',3,'Operating System Information','R_OperatingSystem','DeviceName',5)",
        "insert into ReportItems values ($,'Description',3,'Operating System Information','R_OperatingSystem','Description',5)",
        "insert into ReportItems values ($,'Version',3,'Operating System Information','R_OperatingSystem','Version',5)",
        "insert into ReportItems values ($,'OS Type',3,'Operating System Information','R_OperatingSystem','OSType',5)",
        "insert into ReportItems values ($,'Additional Description',3,'Operating System Information','R_OperatingSystem','SubDesc',5)",

        "insert into ReportItems values ($,'Device Name',4,'CPU','R_CPU','DeviceName',5)",
        "insert into ReportItems values ($,'CPU Type',4,'CPU','R_CPU','CPUType',5)",
        "insert into ReportItems values ($,'CPU Speed (MHz)',4,'CPU','R_CPU','CPUSpeed',5)",
        "insert into ReportItems values ($,'Slot Number',4,'CPU','R_CPU','SlotNumber',5)",

        "insert into ReportItems values ($,'Device Name',5,'Physical Disk Drives','R_PhysicalDisks','DeviceName',5)",
        "insert into ReportItems values ($,'Controller Slot',5,'Physical Disk Drives','R_PhysicalDisks','Slot',5)",
        "insert into ReportItems values ($,'Index Instance',5,'Physical Disk Drives','R_PhysicalDisks','IndexInstance',5)",
        "insert into ReportItems values ($,'Device Type',5,'Physical Disk Drives','R_PhysicalDisks','DeviceType',5)",
        "insert into ReportItems values ($,'Drive Model',5,'Physical Disk Drives','R_PhysicalDisks','DriveModel',5)",
        "insert into ReportItems values ($,'Drive Firmware',5,'Physical Disk Drives','R_PhysicalDisks','DriveFirmware',5)",
        "insert into ReportItems values ($,'Drive Size (MB)',5,'Physical Disk Drives','R_PhysicalDisks','DriveSize',5)",
        "insert into ReportItems values ($,'Drive Serial Number',5,'Physical Disk Drives','R_PhysicalDisks','DriveSerial',5)",
        "insert into ReportItems values ($,'Drive Vendor',5,'Physical Disk Drives','R_PhysicalDisks','DriveVendor',5)",
        "insert into ReportItems values ($,'Drive Service Time',5,'Physical Disk Drives','R_PhysicalDisks','DriveServiceTime',5)",
        "insert into ReportItems values ($,'Transfer Mode',5,'Physical Disk Drives','R_PhysicalDisks','TransferMode',5)",

        "insert into ReportItems values ($,'Device Name',6,'Logical Disk Drives','R_LogicalDisks','DeviceName',5)",
        "insert into ReportItems values ($,'Description',6,'Logical Disk Drives','R_LogicalDisks','Description',5)",
        "insert into ReportItems values ($,'Total Size (MB)',6,'Logical Disk Drives','R_LogicalDisks','SizeMb',5)",
        "insert into ReportItems values ($,'Used (MB)',6,'Logical Disk Drives','R_LogicalDisks','UsedMb',5)",
        "insert into ReportItems values ($,'Percentage Used',6,'Logical Disk Drives','R_LogicalDisks','UsedPercent',5)",
        "insert into ReportItems values ($,'Instance',6,'Logical Disk Drives','R_LogicalDisks','Instance',5)",

        "insert into ReportItems values ($,'Device Name',7,'Software','R_Software','DeviceName',5)",
        "insert into ReportItems values ($,'Description',7,'Software','R_Software','Description',5)",
        "insert into ReportItems values ($,'Version',7,'Software','R_Software','Version',5)",
        "insert into ReportItems values ($,'Date',7,'Software','R_Software','Date',5)",
        "insert into ReportItems values ($,'Executable',7,'Software','R_Software','Executable',5)",
        "insert into ReportItems values ($,'Type',7,'Software','R_Software','Type',5)",
        "insert into ReportItems values ($,'Status',7,'Software','R_Software','Status',5)",
        "insert into ReportItems values ($,'Instance',7,'Software','R_Software','Instance',5)",

        "insert into ReportItems values ($,'Device Name',8,'Network Interface','R_NetworkInterface','DeviceName',5)",
        "insert into ReportItems values ($,'Description',8,'Network Interface','R_NetworkInterface','Description',5)",
        "insert into ReportItems values ($,'Mac Address',8,'Network Interface','R_NetworkInterface','MacAddress',5)",
        "insert into ReportItems values ($,'IP Address',8,'Network Interface','R_NetworkInterface','IPAddress',5)",
        "insert into ReportItems values ($,'Input Errors',8,'Network Interface','R_NetworkInterface','InputErrors',5)",
        "insert into ReportItems values ($,'Output Errors',8,'Network Interface','R_NetworkInterface','OutputErrors',5)",
        "insert into ReportItems values ($,'Instance',8,'Network Interface','R_NetworkInterface','Instance',5)",
        "insert into ReportItems values ($,'Speed (bps)',8,'Network Interface','R_NetworkInterface','Speed',5)",
        "insert into ReportItems values ($,'Duplex',8,'Network Interface','R_NetworkInterface','Duplex',5)",

        "insert into ReportItems values ($,'Device Name',9,'Array Controllers','R_ArrayControllers','DeviceName',5)",
        "insert into ReportItems values ($,'Board Name',9,'Array Controllers','R_ArrayControllers','BoardName',5)",
        "insert into ReportItems values ($,'Model',9,'Array Controllers','R_ArrayControllers','Model',5)",
        "insert into ReportItems values ($,'Version',9,'Array Controllers','R_ArrayControllers','Version',5)",
        "insert into ReportItems values ($,'Serial Number',9,'Array Controllers','R_ArrayControllers','SerialNumber',5)",
        "insert into ReportItems values ($,'Firmware Revision',9,'Array Controllers','R_ArrayControllers','FirmwareRev',5)",
        "insert into ReportItems values ($,'Slot Number',9,'Array Controllers','R_ArrayControllers','SlotNumber',5)",

        "insert into ReportItems values ($,'Device Name',11,'Power Supply','R_PowerSupply','DeviceName',5)",
        "insert into ReportItems values ($,'Model Name',11,'Power Supply','R_PowerSupply','ModelName',5)",
        "insert into ReportItems values ($,'Serial Number',11,'Power Supply','R_PowerSupply','SerialNumber',5)",
        "insert into ReportItems values ($,'Firmware Revision',11,'Power Supply','R_PowerSupply','FirmwareRev',5)",
        "insert into ReportItems values ($,'Status',11,'Power Supply','R_PowerSupply','Status',5)",
        "insert into ReportItems values ($,'Condition',11,'Power Supply','R_PowerSupply','Condition',5)",
        "insert into ReportItems values ($,'Maximum Capacity (watts)',11,'Power Supply','R_PowerSupply','MaxCapacity',5)",
        "insert into ReportItems values ($,'Used Capacity (watts)',11,'Power Supply','R_PowerSupply','UsedCapacity',5)",
        "insert into ReportItems values ($,'Redundancy State',11,'Power Supply','R_PowerSupply','RedundancyState',5)",

        "insert into ReportItems values ($,'Device Name',12,'Batteries','R_Batteries','DeviceName',5)",
        "insert into ReportItems values ($,'Serial Number',12,'Batteries','R_Batteries','SerialNumber',5)",
        "insert into ReportItems values ($,'Asset Number',12,'Batteries','R_Batteries','AssetNumber',5)",

        "insert into ReportItems values ($,'Device Name',13,'Community Strings','R_ComStrings','DeviceName',10)",
        "insert into ReportItems values ($,'Monitor Community String',13,'Community Strings','R_ComStrings','MonitorString',10)",
        "insert into ReportItems values ($,'Control Community String',13,'Community Strings','R_ComStrings','ControlString',10)",

        "insert into ReportItems values ($,'Device Name',14,'ProLiant BL Server Rack','R_Racks','DeviceName',5)",
        "insert into ReportItems values ($,'Rack Name',14,'ProLiant BL Server Rack','R_Racks','RackName',5)",

        "insert into ReportItems values ($,'Device Name',15,'DIMM Slots','R_DIMMSlots','DeviceName',5)",
        "insert into ReportItems values ($,'Slot Number',15,'DIMM Slots','R_DIMMSlots','SlotNumber',5)",
        "insert into ReportItems values ($,'Memory Type',15,'DIMM Slots','R_DIMMSlots','MemoryType',5)",
        "insert into ReportItems values ($,'Memory Size (KB)',15,'DIMM Slots','R_DIMMSlots','MemorySize',5)",
        "insert into ReportItems values ($,'Memory Technology',15,'DIMM Slots','R_DIMMSlots','MemoryTech',5)",
        "insert into ReportItems values ($,'Part Number',15,'DIMM Slots','R_DIMMSlots','PartNumber',5)",
        "insert into ReportItems values ($,'Serial Number',15,'DIMM Slots','R_DIMMSlots','SerialNumber',5)",

        "insert into ReportItems values ($,'Device Name',16,'iLO License Information','R_deviceLicenseInfo','DeviceName',5)",
        "insert into ReportItems values ($,'URL Description',16,'iLO License Information','R_deviceLicenseInfo','UrlDescription',5)",
        "insert into ReportItems values ($,'Key Version',16,'iLO License Information','R_deviceLicenseInfo','keyVer',5)",
        "insert into ReportItems values ($,'License Key',16,'iLO License Information','R_deviceLicenseInfo','licKey' ,5)",
        "insert into ReportItems values ($,'License Type',16,'iLO License Information','R_deviceLicenseInfo','licType',5)",
        "insert into ReportItems values ($,'License Date',16,'iLO License Information','R_deviceLicenseInfo','licDate',5)",

        "insert into R_ReportStatus values (1,null,null,null,3)"
    };

    /**
     * additional sql cmds to insert report items into reportItems table
     */

    public String RpItems_32[] =
    {
        "insert into ReportItems values ($,'Device Name',17,'Device License Information','R_deviceLicenseInfo','DeviceName',5)",
        "insert into ReportItems values ($,'License Key',17,'Device License Information','R_deviceLicenseInfo','licKey' ,15)",
        "insert into ReportItems values ($,'Number of Licenses Purchased',17,'Device License Information','R_deviceLicenseInfo','numberLicPurchased' ,5)",
        "insert into ReportItems values ($,'Number of Licenses in Use',17,'Device License Information','R_deviceLicenseInfo','curCount',5)",
        "insert into ReportItems values ($,'Key Version',17,'Device License Information','R_deviceLicenseInfo','keyVer',5)",
        "insert into ReportItems values ($,'Product Name',17,'Device License Information','R_deviceLicenseInfo','productName',5)",
        "insert into ReportItems values ($,'Product Version',17,'Device License Information','R_deviceLicenseInfo','productVer',5)",
        "insert into ReportItems values ($,'License Type',17,'Device License Information','R_deviceLicenseInfo','licType',5)",
        "insert into ReportItems values ($,'License Date',17,'Device License Information','R_deviceLicenseInfo','licDate',5)",
        "insert into ReportItems values ($,'License Expiration Date',17,'Device License Information','R_deviceLicenseInfo','expirationDate',5)",
        "insert into ReportItems values ($,'Chassis',5,'Physical Disk Drives','R_PhysicalDisks','DriveChassis',5)",
        "insert into ReportItems values ($,'Port',5,'Physical Disk Drives','R_PhysicalDisks','DrivePort',5)",
        "insert into ReportItems values ($,'Drive',5,'Physical Disk Drives','R_PhysicalDisks','DriveLoc',5)",
        "insert into ReportItems values ($,'Hard Read Errors',5,'Physical Disk Drives','R_PhysicalDisks','HardReadErrors',5)",
        "insert into ReportItems values ($,'Hard Write Errors',5,'Physical Disk Drives','R_PhysicalDisks','HardWriteErrors',5)"


    };

    /**
     * the name list of ReportTemplates
     */
    public String TPName[] =
    {
        "Inventory - All Servers",
        "Inventory - All Clients",
        "Installed Controllers - All Servers",
        "Installed Controllers - All Clients",
        "Operating System Information - All Servers",
        "Operating System Information - All Clients",
        "CPU - All Servers",
        "CPU - All Clients",
        "Physical Disk Drives - All Servers",
        "Logical Disk Drives - All Servers",
        "System Software - All Servers",
        "Network Interface - All Servers",
        "Array Controllers - All Servers",
        "Power Supply - All Servers",
        "Community Strings - All Servers",

        "ProLiant BL Server Rack - All Servers",
        "DIMM Slots - All Servers",
        "iLO License Information - All Management Processors"
    };

    /**
     * InsertTemplates_32 reads TPName_32, CatName_32, QryName_32 and TPDefaultItems_32 at the same
     * position i, so all four must have the same length, one entry each here; InsertTemplates
     * relies on the same rule for TPName, CatName, QryName and TPDefaultItems, which have eighteen
     * entries each.
     */
    public String TPName_32[] =
    {

        "Device License Information - All Devices"
    };

    /**
     * the name list of Queries
     */
    public String QryName[] =
    {
        "All Servers",
        "All Clients",
        "All Servers",
        "All Clients",
        "All Servers",
        "All Clients",
        "All Servers",
        "All Clients",
        "All Servers",
        "All Servers",
        "All Servers",
        "All Servers",
        "All Servers",
        "All Servers",
        "All Servers",

        "All Servers",
        "All Servers",
        "All Management Processors"
    };

    /**
     * FindQuery looks this name up as a view of the administrator user; if no such view exists the
     * template is saved with a null query name and query id 0.
     */
    public String QryName_32[] =
    {

        "All Devices"

    };
    /**
     * the column names of the Items displayed by default in Templates
     */
    public String TPDefaultItems[][] =

    {
        {"DeviceName","ProductType","ProductName", "SerialNumber", "AssetTag", "MemorySize", "OS","Location","DeviceOwner"},
        {"DeviceName","ProductType","ProductName", "SerialNumber", "AssetTag", "MemorySize", "OS","Location","DeviceOwner"},
        {"DeviceName", "Slot", "BoardName", "BoardModel","BoardFirmware","BoardSerial","BoardRevision"},
        {"DeviceName", "Slot", "BoardName", "BoardModel","BoardFirmware","BoardSerial","BoardRevision"},
        { "DeviceName", "Description", "Version", "SubDesc"},
        { "DeviceName", "Description", "Version", "SubDesc"},
        {"DeviceName","CPUType","CPUSpeed","SlotNumber"},
        {"DeviceName","CPUType","CPUSpeed","SlotNumber"},
		{"DeviceName","Slot","DeviceType","DriveModel","DriveFirmware","DriveSize", "DriveSerial", "DriveVendor"},
        {"DeviceName","Description","SizeMb","UsedMb","UsedPercent"},
        {"DeviceName","Description","Version","Date","Executable","Status","Type"},
        {"DeviceName","Description","MacAddress","Speed","Duplex"},
        {"DeviceName","SlotNumber","BoardName","Model", "Version","SerialNumber"},
        {"DeviceName","ModelName","SerialNumber","Condition","MaxCapacity", "UsedCapacity","RedundancyState"},
        {"DeviceName","MonitorString","ControlString"},

        {"DeviceName","RackName"},
        {"DeviceName","SlotNumber","MemoryType","MemorySize", "MemoryTech","PartNumber","SerialNumber"},
        {"DeviceName","UrlDescription","keyVer","licKey","licType","licDate"},

    };

    /**
     * Each name here must equal a ColumnName value in RpItems_32 for the matching category,
     * because FindTemplateDefaultItems turns these names into ItemIds by querying the ReportItems
     * rows; a name with no matching row is simply left out of the template.
     */
    public String TPDefaultItems_32[][] =
    {
        {"DeviceName","licKey","numberLicPurchased","curCount","keyVer","productName","productVer","licType","licDate","expirationDate"}
    };



    /**
     * the names of Category of Items displayed in Templates
     */
    public String CatName[] =
    {
        "Inventory",
        "Inventory",
        "Installed Controllers",
        "Installed Controllers",
        "Operating System Information",
        "Operating System Information",
        "CPU",
        "CPU",
        "Physical Disk Drives",
        "Logical Disk Drives",
        "Software",
        "Network Interface",
        "Array Controllers",
        "Power Supply",
        "Community Strings",

        "ProLiant BL Server Rack",
        "DIMM Slots",
        "iLO License Information"

    };


    /**
     * This must match the CategoryName literal inside the RpItems_32 statements character for
     * character, since FindTemplateDefaultItems filters ReportItems by it.
     */
    public String CatName_32[] =
    {
        "Device License Information"
    };

    /**
     * Initializing the ReportItems, ReportTemplates and ReportDefaultItems table
     *
     */
    public void Initialize()
    {
        // Items must exist before templates, because InsertTemplates resolves each template's
        // default columns to ItemIds by querying ReportItems; run in the other order, every
        // template would get an empty item list.
        InsertReportItems();
        // Saves one template per TPName entry as the administrator, each tied to the view named in
        // QryName when that view exists.
        InsertTemplates();
    }

    /**
     * Adds the device license items and template, then replaces the iLO
     * license template and items with the device license ones
     */
    public void Initialize_32()
    {
        // Adds the fifteen extra items with ItemIds that continue after those of
        // InsertReportItems, so this assumes Initialize has already run.
        InsertReportItems_32();
        // Runs after the new items exist, so the device license template can resolve its default
        // columns to the ids just inserted.
        InsertTemplates_32();
        // Removing the iLO template first means the remapping loop that follows never rewrites it.
        DeleteILOTemplate_32();
        // Must follow InsertReportItems_32, because the remapping reads the device license ItemIds
        // from the database; it also deletes the iLO items at the end.
        UpdateILOReportItems_32();
    }

     /**
     * insert RpItems[] into ReportItems table
     *
     */

    public void InsertReportItems()
    {
        // ItemIds are 1-based: the item at position i gets i + 1.
        int count = 0, i = 0;
        // RpItems has 99 entries; the last one inserts into R_ReportStatus and has no '$', so
        // report items receive ItemIds 1 to 98.
        count = RpItems.length;
        for (i = 0; i < count; i++) {
            // Insert reads the field index instead of taking the id as a parameter, so the field
            // must be set before every call.
            index = (i + 1);
            // The row count returned by Insert is ignored, so a failed insert only leaves a log
            // entry and the loop goes on.
            Insert(RpItems[i]);
        }
    }


    /**
     * insert RpItems_32 into ReportItems table
     *
     */

    public void InsertReportItems_32()
    {
        // Continues the ItemId sequence rather than restarting it, so ids do not collide with the
        // rows from InsertReportItems.
        int count = 0, i = 0;
        count = RpItems_32.length;
        // Starts at RpItems.length, which is 99. That is the first free id, because the
        // ninety-ninth RpItems entry (the status row) consumes no id. The fifteen RpItems_32
        // statements therefore get 99 through 113, for example 99 for Device Name and 100 for
        // License Key.
        index = RpItems.length;
        for (i = 0; i < count; i++) {
            Insert(RpItems_32[i]);
            // Incremented after the call, because Insert must see the current value first.
            index++;
        }
    }

    /**
     * insert a record into ReportItems table
     *
     * @param sqlText: Insert command
     * @return    the number of newly inserted rows.
     */

    public int Insert(String sqlText)
    {
        Connection con = null;
        StringBuffer strB = new StringBuffer(sqlText);
        Statement stmt = null;
        // Only the first '$' is replaced with the current index, so a statement with no '$', such
        // as the R_ReportStatus insert, runs unchanged.
        int start = sqlText.indexOf('$');
        if (start != -1) {
            // For example, with index 5 the statement becomes "insert into ReportItems values
            // (5,'Asset Tag',...)", the id written in as a literal.
            strB.replace(start, start+1, Integer.toString(index));
        }
        int updated = 0;
        try {
            // The connection is borrowed from the shared DatabaseManager and must be handed back
            // through releaseConnection, which the finally block does on both the success and the
            // failure path.
            con = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");
            stmt = con.createStatement();
            updated = stmt.executeUpdate(strB.toString());
         } catch (SQLException e) {
            // On an SQLException the error is only logged and updated stays 0, so a return of 0
            // covers both failure and an insert that affected no rows.
            DebugOutput.log(Reports, 15, "InitReport: Insert. \n");
        } finally {
            {
                try{
                    // The statement is closed in its own try block so that a failed close cannot
                    // skip the connection release below.
                    if (stmt != null)
                        stmt.close();
                } catch (SQLException e){DebugOutput.log(Reports, 15, "InitReport: sql error in Insert. \n");}

                // Any exception from releaseConnection is swallowed, so cleanup never throws out
                // of Insert.
                try {if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con); }
                catch (Exception e) {;}
            }
         }
        // Returns the executeUpdate count, normally 1 for one insert, or 0 after an error.
        return updated;
    }


    /**
     * Insert Templates into the ReportTemplates and ReportDefaultItems Tables
     */

    public void InsertTemplates()
    {
        // One TemplateList and one ReportObj are reused for every template; each pass sets the
        // name, items, query, view option, privilege and run count again before saving, so no
        // value from the previous template is reused.
        TemplateList template = new TemplateList();
        // The administrator's user id is stored on every template and also used for the view
        // lookups in FindQuery.
        WbemUser adu = WbemUser.getUser("administrator");
        ReportObj obj = new ReportObj();
        String list = "";
        String text = "";
        int id=0;

        int count = TPName.length;
        for (int i = 0; i < count; i++) {
            obj.setTemplateName(TPName[i]);
            // CatName[i] and TPDefaultItems[i] must describe the same template as TPName[i]; the
            // result is a comma-separated ItemId string such as "84,85" for the rack template when
            // ids were assigned by InsertReportItems.
            list = FindTemplateDefaultItems(CatName[i],TPDefaultItems[i]);
            obj.setItemsList(list);
            // FindQuery returns 0 when the view is missing, so any positive id counts as found.
            if ((id=FindQuery(QryName[i])) >0) {
                obj.setQueryName(QryName[i]);
                obj.setQueryId(id);
            } else {
                // Without a matching view, the template is saved with no query: a null name and id
                // 0.
                obj.setQueryName(null);
                obj.setQueryId(0);
            }
            obj.setViewOption(ReportObj.DEFAULTVIEW);
            obj.setUserPrivilege(adu.getUserId());
            obj.setRunCount(0);
            template.setReportObj(obj);
            // The INSERT function tells AddTemplate to add a new template rather than update an
            // existing one; it is set on every pass.
            template.setFunc(TemplateList.INSERT);
            // The template list acts with administrator privilege for the save.
            template.setUserPrivilege(UserClass.ADMIN.ord);
            template.AddTemplate();
        }
    }

    /**
     * Insert the additional Templates into the ReportTemplates and
     * ReportDefaultItems Tables
     */

    public void InsertTemplates_32()
    {
        // Same steps as InsertTemplates, driven by the _32 arrays instead of the original ones.
        TemplateList template = new TemplateList();
        WbemUser adu = WbemUser.getUser("administrator");
        ReportObj obj = new ReportObj();
        String list = "";
        String text = "";
        int id=0;

        int count = TPName_32.length;
        for (int i = 0; i < count; i++) {
            obj.setTemplateName(TPName_32[i]);
            // Resolves the device license columns to the ItemIds 99 to 108 when ids were assigned
            // as in InsertReportItems_32.
            list = FindTemplateDefaultItems(CatName_32[i],TPDefaultItems_32[i]);
            obj.setItemsList(list);
            // A zero id from FindQuery means the view was not found, so the query is left unset.
            if ((id=FindQuery(QryName_32[i])) >0) {
                obj.setQueryName(QryName_32[i]);
                obj.setQueryId(id);
            } else {
                obj.setQueryName(null);
                obj.setQueryId(0);
            }
            obj.setViewOption(ReportObj.DEFAULTVIEW);
            obj.setUserPrivilege(adu.getUserId());
            obj.setRunCount(0);
            template.setReportObj(obj);
            template.setFunc(TemplateList.INSERT);
            template.setUserPrivilege(UserClass.ADMIN.ord);
            template.AddTemplate();
        }
    }


     /**
     * Find the Template Default Items
     *
     * @return comma separated ItemIds of the given columns in the category
     */

    public String FindTemplateDefaultItems(String categoryName,String[] columns)
    {
        Connection con = null;
        // The category and column names come from this class's own arrays and are written straight
        // into the SQL text as quoted literals.
        String sqlstr = "select ItemId from ReportItems where CategoryName='" + categoryName +
                    "' and ColumnName IN (";
        Statement stmt = null;
        ResultSet rs = null;
        String ids = "";
        // columns must not be empty: with no entries the IN list is never closed, the query fails,
        // and the method returns an empty string after logging the error.
        int i = 0,size = columns.length;
        for (i = 0; i < size; i++) {
            // The last column closes the parenthesis; every other one is followed by a comma, so
            // {"DeviceName","RackName"} gives "IN ('DeviceName','RackName')".
            if (i == size - 1) {
                sqlstr = sqlstr + ("'" + columns[i] + "')");
            } else {
                sqlstr = sqlstr + ("'" + columns[i] + "',");
            }
        }
        try {
            con = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlstr);
            // Ids are appended in the order the result set returns them, not the order of columns,
            // because the query has no ORDER BY.
            while (rs.next()){
                // A comma is added only before the second and later ids, so the list has no
                // leading or trailing separator.
                if (ids.length() >0) ids=ids.concat(",");
                ids = ids.concat(Integer.toString(rs.getInt(1)));
            }
        } catch (SQLException e) {
            DebugOutput.log(Reports, 15, "InitReport: Insert. \n");
        } finally {
            {
                try{
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                } catch (SQLException e){DebugOutput.log(Reports, 15, "InitReport: sql error in Insert. \n");}

                try {if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con); }
                catch (Exception e) {;}
            }
        }

        // Returns "" when nothing matches or the query fails; callers pass it to setItemsList
        // unchanged.
        return ids;
    }

    /**
     * find view's id
     *
     * @param viewName:  view's name
     * @return the view's id or 0 if the view cannot be found
     */
    public int FindQuery(String viewName)
    {
        // Returns 0 unless a view with this name exists for the administrator user.
        int id = 0;
        WbemUser adu = WbemUser.getUser("administrator");
        // The lookup is done as the administrator, so views visible only to other users are not
        // found.
        View myView = View.getView(viewName,adu);
        if (myView != null) {
            id = myView.getViewId();
        }
        return id;
    }

    /**
     * find the first column of the Report row whose ItemId matches name
     *
     * @param name:  the ItemId to look up
     * @return the value of the first column or 0
     *         if no matching row can be found.
     */
    public int getViewIdByName (String name)
    {
        // Defaults to 0, which is returned when no row matches or the query fails.
        int viewId = 0;
        Connection con = null;
        // Selects every column from Report and binds name as the ItemId value through a
        // PreparedStatement parameter.
        String sqlstr="select * from Report where ItemId=?";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("InitReport.getViewIdByName:200");
            stmt = con.prepareStatement(sqlstr);
            stmt.setString(1, name);
            rs = stmt.executeQuery();
            // Only the first matching row is read, and its first column is returned as an int.
            if (rs.next()) {
                viewId = rs.getInt(1);
            }
        } catch (SQLException e) {
            // The error is logged, and the method falls through and returns 0.
            DebugOutput.log(Reports, 15, "InitReport: select template. \n");
        } finally {
            {
                try{
                    // The result set and statement are closed before the connection is released,
                    // and any failure here is only logged.
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                } catch (SQLException e){DebugOutput.log(Reports, 15, "InitReport: sql error in getViewIdByName. \n");}
                try {if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con); }
                catch (Exception e) {;}
            }
         }
        return viewId;
    }

/**
 * Delete the iLO License Information template, which is replaced by the
 * Device License Information template.
 *
 */
    public void DeleteILOTemplate_32() {
    Connection con = null;
    Statement s = null;
    // The name must match the last TPName entry exactly, or no row is deleted.
    String sqlstr = "delete from ReportTemplates where TemplateName='iLO License Information - All Management Processors'";


       try {
        con = DatabaseManager.theDatabase.getConnection("compaq.Reports.InitReport.DeleteILOTemplate_32");
        s = con.createStatement();
        // The number of deleted rows is ignored, so a template that was already gone is not
        // treated as an error.
        s.executeUpdate(sqlstr);

       } catch ( SQLException myException ) {
       } finally{
         if (s != null) try { s.close(); } catch (SQLException e) {;}
         if (con != null) try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException e){;}

       }

    }

    /**
     * Gets the existing ILO Report Items, maps them in every template to the
     * matching Device License report items, and then drops the existing ILO
     * report items.
     *
     */

    public void UpdateILOReportItems_32()
    {
        Connection con = null;
        Statement s = null;
        ResultSet rSet = null;
        ReportObj reportObj = null;
        Vector reportList = null;
        ILOReportItems iloRptItems = null;
        DeviceLicReportItems devRptItems = null;
        String emptyString = null;
        Integer reportItem = null;


         devRptItems = new DeviceLicReportItems();
         // The iLO ItemIds must be read now, because deleteILOItems_32 removes those rows at the
         // end of this method.
         iloRptItems = getILOItems_32();

         // Any key not found in the database stays -1.
         devRptItems = getDeviceLicItems_32();

         TemplateList template = new TemplateList();
         // If the template list cannot be loaded, no template is remapped, but the iLO items are
         // still deleted after this block.
         if(template.getTemplateListFromDB())
         {
            Vector reportObjList = template.getTemplateList();
            Enumeration enumeration = reportObjList.elements();
            while (enumeration.hasMoreElements())
            {
                reportObj = (ReportObj)enumeration.nextElement();
                // The item ids are taken out as Integer values first, because the next line clears
                // the template's list and the list is then rebuilt from this copy.
                reportList = reportObj.getItemsListByInts();
                // Clears the list so that only the mapped ids appended in the loop below end up on
                // the template.
                reportObj.setItemsList(emptyString);
 		Enumeration itemEnum = reportList.elements();
 		while (itemEnum.hasMoreElements())
                {
                   reportItem = (Integer)itemEnum.nextElement();

                   // Each id is checked against the iLO keys in turn. A key left at -1 matches
                   // none of the ids Insert assigns, because those start at 1.
                   if (reportItem.intValue() == iloRptItems.getDeviceNameKey() )
                   {
                           reportObj.addToItemsList(new Integer(devRptItems.getDeviceNameKey()).toString());
                   }
                   else if (reportItem.intValue() == iloRptItems.getUrlDescriptionKey() )
                   {
                           //no equivelant to this, don't add to list

                   }
                   else if (reportItem.intValue() == iloRptItems.getKeyVersionKey() )
                   {
                        // With ids as assigned by InsertReportItems and InsertReportItems_32, the
                        // iLO Key Version item 95 becomes 103.
                        reportObj.addToItemsList(new Integer(devRptItems.getKeyVersionKey()).toString());
                   }
                   else if (reportItem.intValue() == iloRptItems.getLicenseKey() )
                   {
                        // One iLO item expands to three, so a template listing 93,94,96 is rebuilt
                        // as 99,100,104,101. The URL Description item 94 is dropped, and the
                        // License Key item 96 becomes License Key, Product Name and Number of
                        // Licenses Purchased.
                        reportObj.addToItemsList(new Integer(devRptItems.getLicenseKey()).toString());

                        //Add Product name and Number of licenses purchased to the list for iLO license key
                        reportObj.addToItemsList(new Integer(devRptItems.getProductNameKey()).toString());
                        // These extra columns are appended right after the license key, keeping
                        // them next to it in the template's column order.
                        reportObj.addToItemsList(new Integer(devRptItems.getNumberLicensePurchasedKey()).toString());
                   }
                   else if (reportItem.intValue() == iloRptItems.getLicenseTypeKey() )
                   {
                        // iLO License Type maps to the device license License Type, for example 97
                        // to 106.
                        reportObj.addToItemsList(new Integer(devRptItems.getLicenseTypeKey()).toString());
                   }
                   else if (reportItem.intValue() == iloRptItems.getLicenseDateKey() )
                   {
                        // iLO License Date maps to the device license License Date, for example 98
                        // to 107.
                        reportObj.addToItemsList(new Integer(devRptItems.getLicenseDateKey()).toString());
                   }
                   else {
                        // Ids that are not iLO items are kept unchanged and in their original
                        // order.
                        reportObj.addToItemsList(reportItem.toString());
                   }

                } //itemEnum

                //After Items are mapped and placed in the Vector call addTemplate to apply changes to the db

                template.setFunc(TemplateList.UPDATE);
                // With the function set to UPDATE, AddTemplate writes the rebuilt list back to the
                // existing template. Every template is saved this way, even one with no iLO items.
                template.setReportObj(reportObj);
                template.AddTemplate();

            } //enumeration

        } //get Template list

        //Now that the report Item keys are mapped correcly, delete the ilo report items
        deleteILOItems_32(iloRptItems);

    } //updateILOReportItems



    /**
     * Reads the ItemId of each iLO License Information item into an ILOReportItems, keyed by the
     * item's name; any name not found keeps its default of -1.
     */
    public ILOReportItems getILOItems_32()
    {
      Connection con = null;
      Statement s = null;
      ResultSet rSet = null;
      String itemName = null;
      // Only a holding variable for the current row; the -1 defaults that mean not found live in
      // ILOReportItems.
      int    keyValue = -1;
      ILOReportItems iloRptItems = new ILOReportItems();


       //Get ILO Report Item Keys for the entries needed for the update to Report Templates

      String ilosqlstr = "select ItemId, ItemName from ReportItems where CategoryName='iLO License Information'";

      try {
          con = DatabaseManager.theDatabase.getConnection("compaq.Reports.InitReport.getILOTemplate_32");
          s = con.createStatement();
          rSet = s.executeQuery(ilosqlstr);

          while( rSet.next()) {
              keyValue = rSet.getInt(1);
              // Trimmed before comparing, so trailing blanks in the stored name do not stop a
              // match.
              itemName = rSet.getString(2).trim();

              // Names other than the six listed are ignored. If a name occurs twice, the later
              // row's id wins.
              if (itemName.equals("Device Name"))
              {
                  iloRptItems.setDeviceNameKey(keyValue);
              }
              else if (itemName.equals("URL Description"))
              {
                  iloRptItems.setUrlDescriptionKey(keyValue);
              }
              else if (itemName.equals("Key Version"))
              {
                  iloRptItems.setKeyVersionKey(keyValue);
              }
              else if (itemName.equals("License Key"))
              {
                  iloRptItems.setLicenseKey(keyValue);
              }
              else if (itemName.equals("License Type"))
              {
                  iloRptItems.setLicenseTypeKey(keyValue);
              }
              else if (itemName.equals("License Date"))
              {
                  iloRptItems.setLicenseDateKey(keyValue);
              }

          } //rset
          // The result set and statement are closed here and set to null, so the finally block
          // does not close them a second time.
          rSet.close();
          rSet = null;
          s.close();
          s = null;

      } catch (SQLException myException) {
       // On failure, the keys read so far are kept and the rest stay -1, so the remapping simply
       // skips what was not found.
       DebugOutput.log(Reports, 10, "failed to upgrade ilo license data " + myException);
       }
       finally{
        try {
            if(rSet != null) rSet.close();
            if(s != null) s.close();
            if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
         } catch (SQLException e){;}
       }
       // Returned even after an error, never null.
       return iloRptItems;
    }  //getILOItems_32

    /**
     * Reads the ItemId of each Device License Information item by name into a
     * DeviceLicReportItems, using the same pattern as getILOItems_32.
     */
    public DeviceLicReportItems getDeviceLicItems_32()
    {
      Connection con = null;
      Statement s = null;
      ResultSet rSet = null;
      String sqlstr = null;
      String itemName = null;
      int    keyValue = 0;
      DeviceLicReportItems devLic = new DeviceLicReportItems();


      // The category literal must match the one written by RpItems_32.
      sqlstr = "select ItemId, ItemName from ReportItems where CategoryName='Device License Information'";

      try {
          con = DatabaseManager.theDatabase.getConnection("compaq.Reports.InitReport.getDeviceLicTemplate_32");
          s = con.createStatement();
          rSet = s.executeQuery(sqlstr);

          while( rSet.next()) {
              keyValue = rSet.getInt(1);
              itemName = rSet.getString(2).trim();

              // Covers all ten device license item names; unknown names are ignored, and a key
              // with no row stays -1.
              if (itemName.equals("Device Name"))
              {
                  devLic.setDeviceNameKey(keyValue);
              }
              else if (itemName.equals("License Key"))
              {
                  devLic.setLicenseKey(keyValue);
              }
              else if (itemName.equals("Number of Licenses Purchased"))
              {
                  devLic.setNumberLicensePurchasedKey(keyValue);
              }
              else if (itemName.equals("Number of Licenses in Use"))
              {
                  devLic.setNumberLicensesUseKey(keyValue);
              }
              else if (itemName.equals("Key Version"))
              {
                  devLic.setKeyVersionKey(keyValue);
              }
              else if (itemName.equals("Product Name"))
              {
                  devLic.setProductNameKey(keyValue);
              }
              else if (itemName.equals("Product Version"))
              {
                  devLic.setProductVersionKey(keyValue);
              }
              else if (itemName.equals("License Type"))
              {
                  devLic.setLicenseTypeKey(keyValue);
              }
              else if (itemName.equals("License Date"))
              {
                  devLic.setLicenseDateKey(keyValue);
              }
              else if (itemName.equals("License Expiration Date"))
              {
                  devLic.setLicenseExpirationDateKey(keyValue);
              }

          } //rset
          // The result set and statement are closed and nulled early so the finally block skips
          // them.
          rSet.close();
          rSet = null;
          s.close();
          s = null;


      } catch (SQLException myException) {
       // Failures are logged and the partly filled object is still returned.
       DebugOutput.log(Reports, 10, "failed to upgrade ilo license data " + myException);
       }
       finally{
        try {
            if(rSet != null) rSet.close();
            if(s != null) s.close();
            if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
         } catch (SQLException e){;}
       }

       return devLic;
    }


    /**
    * Delete all iLO License Information report items
    */
    public void  deleteILOItems_32(ILOReportItems iloRptItems)
    {
        Connection con = null;
        Statement s = null;
        // Deletes by category name, so every iLO item is removed whichever ids the template
        // remapping found.
        String  deleteSqlStr = "delete from ReportItems where CategoryName = 'iLO License Information' ";
        boolean      first = true;

        //Strategy:
        //
        //Delete all iLO ReportItems by Category Name
            try
            {
                con = DatabaseManager.theDatabase.getConnection("compaq.Reports.InitReport.DeleteILOItems_32");
                s    = con.createStatement();
                // Runs only after the templates have been rewritten, so no saved template still
                // points at the deleted ids unless its update failed.
                s.executeUpdate(deleteSqlStr);
                s.close();
                s = null;
            } catch(SQLException dssException) {

             }   finally    {
                        try   {
                                if (s != null) s.close();
                                if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
                                } catch (SQLException ssException)   { ;  }
                 }
     } //deleteILOItems


    /**
     * The iLO Report Item Keys
     */
    public class ILOReportItems{

       /**
        * Each key defaults to -1, which stands for an item not found in ReportItems.
        */
       private int iloDeviceNameKey = -1;
       private int iloUrlDescriptionKey = -1;
       private int iloKeyVersionKey = -1;
       private int iloLicenseKey = -1;
       private int iloLicenseTypeKey = -1;
       private int iloLicenseDateKey = -1;


       /**
        * This has a void return type, so Java treats it as an ordinary method, not a constructor;
        * the -1 defaults come from the field initializers.
        */
       public void ILOReportItems() {
        ;
       }
       /**
        * The getters return the stored ItemIds. UpdateILOReportItems_32 compares each template
        * item against them, and -1 matches nothing.
        */
       public int getDeviceNameKey()
       {
           return iloDeviceNameKey;
       }

       public int getUrlDescriptionKey()
       {
           return iloUrlDescriptionKey;
       }

       public int getKeyVersionKey()
       {
            return iloKeyVersionKey;
       }

       public int getLicenseKey()
       {
            return iloLicenseKey;
       }

       public int getLicenseTypeKey()
       {
            return iloLicenseTypeKey;
       }

       public int getLicenseDateKey()
       {
            return iloLicenseDateKey;
       }

       /**
        * The setters are filled in one row at a time by getILOItems_32 as each item name is
        * recognized.
        */
       public void setDeviceNameKey(int key)
       {
           iloDeviceNameKey = key;

       }

       public void setUrlDescriptionKey(int key)
       {
           iloUrlDescriptionKey = key;
       }

       public void setKeyVersionKey(int key)
       {
            iloKeyVersionKey = key;
       }

       public void setLicenseKey(int key)
       {
            iloLicenseKey = key;
       }

       public void setLicenseTypeKey(int key)
       {
             iloLicenseTypeKey = key;
       }

       public void setLicenseDateKey(int key)
       {
            iloLicenseDateKey = key;
       }


     }  //ILOReportItems

     /**
     * The Device License Report Item Keys
     */
    public class DeviceLicReportItems{

		/**
		 * Package-private fields, each -1 until getDeviceLicItems_32 finds the matching item name.
		 */
		int DeviceNameKey = -1;
		int LicenseKey = -1;
		int NumberLicensesPurchasedKey = -1;
		int NumberLicensesUseKey = -1;
		int KeyVersionKey = -1;
		int ProductNameKey = -1;
		int ProductVersionKey = -1;
		int LicenseTypeKey = -1;
		int LicenseDateKey = -1;
        int LicenseExpirationDateKey = -1;


     	/**
     	 * This has a void return type, so it is a plain method, not a constructor; the fields keep
     	 * their -1 initializers.
     	 */
     	public void DeviceLicReportItems() {

     	}
     	/**
     	 * The remapping calls the getters for Device Name, License Key, Product Name, Number of
     	 * Licenses Purchased, Key Version, License Type and License Date to obtain the replacement
     	 * ids.
     	 */
     	public int getDeviceNameKey()
     	{
         	return DeviceNameKey;
     	}

     	public int getLicenseKey()
     	{
         	return LicenseKey;
     	}

     	public int getNumberLicensePurchasedKey()
     	{
          	return NumberLicensesPurchasedKey;
     	}

     	public int getNumberLicensesUseKey()
     	{
          	return NumberLicensesUseKey;
     	}

		public int getKeyVersionKey()
		{
			return KeyVersionKey;
		}

		public int getProductNameKey()
		{
	  		return ProductNameKey;
		}
		public int getProductVersionKey()
		{
	  		return ProductVersionKey;
		}

		public int getLicenseTypeKey()
		{
			return LicenseTypeKey;
		}

		public int getLicenseDateKey()
		{
            return LicenseDateKey;
		}

		public int getLicenseExpirationDateKey()
		{
            return LicenseExpirationDateKey;
		}

     	/**
     	 * Each setter records one ItemId read from a ReportItems row whose name matched.
     	 */
     	public void setDeviceNameKey(int key)
     	{
         	DeviceNameKey = key;
     	}

     	public void setLicenseKey(int key)
     	{
        	LicenseKey = key;
     	}

     	public void setNumberLicensePurchasedKey(int key)
     	{
        	NumberLicensesPurchasedKey = key;
     	}

     	public void setNumberLicensesUseKey(int key)
     	{
        	NumberLicensesUseKey = key;
     	}

     	public void setKeyVersionKey(int key)
     	{
          	KeyVersionKey = key;
     	}

     	public void setProductNameKey (int key)
     	{
          	ProductNameKey = key;
     	}

     	public void setProductVersionKey( int key)
     	{
          	ProductVersionKey = key;
     	}

     	public void setLicenseTypeKey(int key)
     	{
           LicenseTypeKey = key;
     	}

     	public void setLicenseDateKey(int key)
     	{
          LicenseDateKey = key;
     	}

		public void setLicenseExpirationDateKey(int key)
		{
			LicenseExpirationDateKey = key;
		}
    }  //DeviceLicReportItems


} //InitReport
