package compaq.ui.WProgressBar;

/**
 * The WPTimed interface must be implemented by a consumer object
 * that wants to be notified periodically by the timer.
 */
interface WPTimed {

/**
 * The tickExpired method must be implemented by the object
 * that wants to be notified periodically by the timer.
 */
public void tickExpired();

}
