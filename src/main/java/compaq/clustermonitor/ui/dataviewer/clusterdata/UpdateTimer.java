/*
 * Runs a background loop that refreshes the cluster data viewer every 10 seconds while
 * viewer.app.clusterDVstart stays true. On the first pass it waits 2 seconds, then builds and
 * initializes the viewer's UINetSupport and asks it for the profile of viewer.clusterName before
 * the first refresh.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import javax.swing.SwingUtilities;

/** 
 * <b> UpdateTimer </b> is the class which periodically updates the UI Data
 * whenever there is a change in the Cluster Data.
 */

class UpdateTimer extends Thread {
    private ClusterDataViewer viewer;

    public UpdateTimer(ClusterDataViewer viewer) {
        super();
        this.viewer = viewer;
    }
    
    public void run() {

        boolean firstTime = true;
        while(viewer.app.clusterDVstart) {
                       
            if(firstTime) {
                try {
                    sleep(2 * 1000);
                } catch (Exception e) {
                    // If the thread is interrupted after the flag was cleared, it ends before any
                    // network setup; otherwise setup still goes ahead.
                    if (viewer.app.clusterDVstart == false)
                       return;
                    e.printStackTrace();
                }
                viewer.uiresp = new UINetSupport(viewer);
                viewer.uiresp.initialize();
                viewer.uiresp.getClusterProfile(viewer.clusterName);        
                firstTime = false;
            }

            try {
                // invokeAndWait blocks this thread until updateStatus returns on the event thread,
                // so this loop never queues a second refresh before the first completes.
                SwingUtilities.invokeAndWait(
                    new Runnable() {
                        public void run()  { 
                             viewer.updateStatus();
                        }
                    }
                );
            } catch(Exception e) {
                e.printStackTrace();
            }

            try {
                // sleep for 10 secs.
                sleep(10 * 1000);
            } catch(Exception e) {
                // Any exception during the pause ends the thread; the trace is printed only while
                // the viewer is still meant to run.
                if (viewer.app.clusterDVstart)
                    e.printStackTrace();
                return;
            }
        }
    }
}
