package compaq.ui.baseapplet;

/**
 * This only applies to components that can be somewhat complicated
 * and may not clean up as you thought they would.
 */
public interface WbemComponentDestroyable {
	
	/**
	 * WbemAppletCleanup calls this before it cleans the component's children and listeners.
	 */
	public void destroy();

}
