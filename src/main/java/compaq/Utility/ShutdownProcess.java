package compaq.Utility;

import java.util.Vector;

/**
 * This class allows the application to register shutdown interceptors.
 * When the application shuts down, it runs through all of its registered
 * interceptors in reverse order of registration.
 */
public class ShutdownProcess implements Runnable
{
    /**
     * Handlers run last-registered-first. Vector's synchronized methods let handlers be added from
     * several threads.
     */
    private static Vector shutDownMethods = new Vector();
    private static boolean isShutdown = false;

    /**
     * Instances are made only by beginShutdown, which runs one on its own thread.
     */
    private ShutdownProcess()
    {
    }

    /**
     * Business details for master shutdown.
     * <p>
     * Runs through the registered <tt>ShutDownMethod</tt>s in reverse order.
     */
    public void run()
    {
        // Walking from the end means the last handler added runs first.
        for (int i = shutDownMethods.size() - 1; i >= 0; i--)
        {
            try
            {
                ShutdownMethod method = (ShutdownMethod) shutDownMethods
                        .elementAt(i);
                method.shutdown();
            }
            catch (Exception e)
            {
                // A failing handler is printed and skipped, so the remaining handlers still run.
                System.out.println(e);
            }
        }

        // Exits the JVM with status 0 once every handler has been tried, even if some threw.
        System.exit(0);
    }

    /**
     * Determine if the application is shutting down.
     *
     * @return <b>TRUE</b> only if the app is in the process of shutting down, <b>FALSE</b> otherwise.
     */
    public static boolean isAppShutdown()
    {
        return isShutdown;
    }

    /**
     * Begin processing shut down procedures.
     * <p>
     * Sets state to <tt>isShutdown</tt> and begins a thread that runs through the list
     * of registered shutdown handlers.
     */
    public static void beginShutdown()
    {
        // Set before the thread starts, so isAppShutdown already reports true while handlers run.
        isShutdown = true;
        System.out.println("\nShutting down in response to HTTP command.\n");
        // Running the handlers on a new thread lets the caller return at once.
        Thread t = new Thread(new ShutdownProcess());
        t.start();
    }

    /**
     * Add an instance of the <tt>ShutDownMethod</tt>.
     *
     * @param method
     *            Instance of a <tt>ShutdownMethod</tt> to be run when
     *            application shuts down.
     */
    public static void addShutdownMethod(ShutdownMethod method)
    {
        shutDownMethods.addElement(method);
    }
}
