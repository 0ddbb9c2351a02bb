package compaq.clustermonitor.mam.mammanager.uisupport;

/**
 * Interface for objects that handle asynchronous responses from the
 * server-side of the network aware UI components.
 */
public interface RedwoodUIListener {
    
    /**
     * The eventOccurred method call will be used to pass a response to
     * the implementing class.  The response will be a ClientNetResponse.
     */
    public void eventOccurred(ClientNetResponse resp);
}
