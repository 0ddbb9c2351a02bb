/*
 * Receives the events SessionList fires when sessions are added or logged out.
 */
package compaq.Security;

public interface SessionListListener {

	abstract public void eventOccurred(SessionListEvent event);

}
