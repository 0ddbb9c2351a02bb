package compaq.ui.View.TableView;

/**
 * This interface is used to define the tickExpired method
 * and renderers that implement the interface can register timers
 *
 * @see MTTimer
 */

interface MTTimed
{
	/**
	 * Called on the MTTimer thread each time its interval elapses.
	 */
	public void tickExpired();
}
