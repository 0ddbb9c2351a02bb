package compaq.clustermonitor.cmx;

import compaq.Security.UserSession;

/**
 * The class used maintained by the cmx cluster resource view and cmx node resource view
 * for keeping tracks of the data viewer resquests coming to the cmx
 */
public class CmxDvSession {

	/**
	 * The response id of the first viewer opened in this session. Later viewers in the same
	 * session reuse it.
	 */
	private String eventId;
	private UserSession sess;
	private int numberOfDvs;

	/**
     * The constructor of the CmxDvSession
	 *
	 * @param String the event Id of data viewer
	 * @param UserSession the session of the data viewer
     */
	public CmxDvSession(String id, UserSession s) {
		eventId = id;
		sess = s;
		// A new entry stands for exactly one open viewer.
		numberOfDvs = 1;
	}


	/**
     * method to get the session
	 *
	 * @return UserSession generic user session object
     */
	public UserSession getSession() {
		return sess;
	}


	/**
     * method to get the eventId
	 *
	 * @return String the eventId of the data viewer
     */
	public String getEventId() {
		return eventId;
	}


	/**
     * method to get the number of data viewers for this session
	 *
	 * @return the current number of the data viewers for this session
     */
	public int getNumberOfDvs() {
		return numberOfDvs;
	}


	/**
     * method to decrement the number of data viewers
	 *
	 * @return the remaining number of the data viewers for this session
     */
	public int decrementNumberOfDvs() {
		// There is no lower bound. Callers remove the entry when this returns 0.
		numberOfDvs--;
		return numberOfDvs;
	}


	/**
     * method to increment the number of data viewers for the particular session
     */
	public void incrementNumberOfDvs() {
		numberOfDvs++;
	}
}
