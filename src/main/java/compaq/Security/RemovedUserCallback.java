/*
 * Callback interface whose single method receives a removed WbemUser.
 */
package compaq.Security;

public interface RemovedUserCallback {

    public void removedUser(compaq.Security.WbemUser user);

}
