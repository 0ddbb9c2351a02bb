package compaq.ui.View;

import compaq.Utility.DebugOutput;
import compaq.ui.View.TableView.MapleTableSorter;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Adds a ping item to the action menu that is enabled only while at least one device row is
 * selected, and opens the ping result page for the selected devices.
 */
public class pingSelectedDevAction extends QueryListAction {
    private JTable deviceTable = null;
    JMenuItem pingMenuItem = null;
    private int LARGE_NUMBER_CHOSEN;
    private int UPPER_LIMIT_CHOSEN;
    public final static String PING_RESULT = "PingResult";
    /**
     * Static, so it is shared by every instance. actionPerformed sets it after opening the result
     * page and closePingResult clears it.
     */
    public static boolean bPingResult = false;

    /**
     * Static and overwritten by each constructor call, so it holds the loader of the most recently
     * built instance.
     */
    private static WbemViewLoader wbemView;



    public pingSelectedDevAction(WbemViewLoader app) {
        super(app);
        deviceTable = queryResultsTable;
        wbemView = app;
        myDebugLevel = DebugOutput.getDebugSubsystem("DLA_pingSelectedDev");
        DebugOutput.log(myDebugLevel, 99, "pingSelectedDevAction: started");
        pingMenuItem = new JMenuItem(rbTranslatedText.getString("pingSdMenuText"));
        pingMenuItem.setToolTipText(rbTranslatedText.getString("pingSdMenuToolTip"));
        pingMenuItem.setEnabled(false);
        actionMenu.add(pingMenuItem);
        pingMenuItem.addActionListener(this);
        ListSelectionModel rowSM = deviceTable.getSelectionModel();

        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignores the intermediate events fired while a selection is still being dragged,
                // so the item follows only the final selection.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                pingMenuItem.setEnabled(!lsm.isSelectionEmpty());
            }
        });

        // The listener fires only on later changes, so a selection that already exists must enable
        // the item here.
        if (deviceTable.getSelectedRowCount() > 0) {
            pingMenuItem.setEnabled(true);
        }

        bPingResult = false;
    }


    /**
    ********************************************************************
    * Reopens the ping result page if ping results have been
    * generated, and clears the ping result flag.
    ********************************************************************/
    public static void closePingResult()
    {
        // make sure ping results have been generated first
        if (bPingResult){
            // Carries no strDevId parameter and uses the same window name PING_RESULT as
            // actionPerformed.
            String strUrl = "ui/jsp/getPingResult.jsp?PageName=getPingResult";

            WbemApplet.openUrl(strUrl, PING_RESULT);
            // clear bool pingresult state, so user can tell explicitly
            // that they bring the window up through using ping menu item
            bPingResult = false;
        }

    }

    /**
     * viaHomePage is not used, so this behaves exactly like the single-argument constructor.
     */
    public pingSelectedDevAction(WbemViewLoader app, boolean viaHomePage) {
        this(app);
    }


    /**
     * Over 288 selected rows only shows an error. From 50 to 288 rows the user must confirm first.
     * Below 50 the page opens at once.
     */
    public void actionPerformed(ActionEvent e) {
        refreshList();
        int numSelectedDevices = deviceTable.getSelectedRowCount();
        String titleString = null;
        String messageString = null;
        if ((deviceTable != null) && (numSelectedDevices > 0)) {
            // More than 288 devices cannot be pinged at once.
            if (numSelectedDevices > 288) {
                    titleString = rbTranslatedText.getString("pingSdOverLimitDevsDlgTitle");
                    messageString = rbTranslatedText.getString("pingSdOverLimitDevsDlgMsg");
                    JOptionPane.showMessageDialog(parentApp, messageString, titleString, JOptionPane.ERROR_MESSAGE);
            } else {
                    // Either they didn't choose too many, or they answered "Yes"
                    // to continue (will possibly take a long time to return).
                    int response = JOptionPane.OK_OPTION; // What they intend
                    // From 50 devices on, warn that the request may take long.
                    if (numSelectedDevices >= 50) 
                    {
                        titleString = rbTranslatedText.getString("pingSdTooManyDevsDlgTitle");
                        messageString = rbTranslatedText.getString("pingSdTooManyDevsDlgMsg");
                        response = JOptionPane.showConfirmDialog(parentApp, messageString, titleString, JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.NO_OPTION) {
                            DebugOutput.log(myDebugLevel, 10, "pingSelectedDevAction: actionPerformed() - User canceled lengthy request.");
                            return;
                        }
                    }

                    // YES_OPTION and OK_OPTION are both 0, so a Yes answer passes this check.
                    // Closing the confirm dialog returns CLOSED_OPTION (-1), which skips the ping
                    // without logging.
                    if (response == JOptionPane.OK_OPTION) 
                    {
                        String strDevIds = pingDevWork();
                        // Ids are joined with %2C. For example, devices 12, 15 and 40 give
                        // "...&strDevId=12%2C15%2C40".
                        String strUrl = "ui/jsp/getPingResult.jsp?PageName=getPingResult&strDevId=";
                        strUrl += strDevIds;

                        // The flag set below lets closePingResult reopen this window later.
                        WbemApplet.openUrl(strUrl, PING_RESULT);
                        // bPingResult global bool keeps track of whether or
                        // not we've instantiated the ping window.
                        bPingResult = true;
                        DebugOutput.log(myDebugLevel, 25, "  pingSelectedDevAction: start new browser window, url = " + strUrl);
                    }
            }
        }
    }


    /**
    ********************************************************************
    * Collects the device keys of all the selected devices for a ping.
    * return: devKeys - device keys separated by URL encoded commas,
    *         or null if no devices are selected
    ********************************************************************/
    private String pingDevWork() {
        // Falls back to the table that the view model registers as "MapleTable$Table".
        if (deviceTable == null) {
            deviceTable = (JTable)viewModel.getViewerUI("MapleTable$Table");
        }
        if (deviceTable != null) {
            int[] srIndices;
            srIndices = deviceTable.getSelectedRows();
            int devCount = srIndices.length;
            if (devCount > 0) {
                String devKeys = "";
                String sComma = "%2C";
                // The table model must be a MapleTableSorter, or this cast throws
                // ClassCastException.
                MapleTableSorter mts = ((MapleTableSorter)deviceTable.getModel());
                int devKeyCol = mts.getDeviceKeyColumnId();
                for(int i=0; i<devCount; i++){
                    try{
                        Vector row = mts.getRow(srIndices[i]);
                        if(row != null) {
                            Integer devId = (Integer)row.elementAt(devKeyCol);
                            devKeys += devId.toString(); 
                            // Adds a separator after every key except the last, so a single device
                            // gives just its id.
                            if(i < (devCount - 1))
                                devKeys += sComma; // this is here to separate each device key for the jsp as well as for URL encoding.
                            if(myDebugLevel.check(20))
                                DebugOutput.log(myDebugLevel, 20, "   " + i + ":  selected devs: devKey = " + devId + ")");
                        }
                    } catch (java.lang.ArrayIndexOutOfBoundsException aioobEx) {
                        break;
                    } catch (Exception ex) {
                        System.out.println("Error getting all entries in list " + ex);
                    }
                }
                return devKeys;
            }
        }
        // Returned when no table can be found or no row is selected.
        return null;
    }


}
