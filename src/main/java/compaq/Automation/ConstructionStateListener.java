package compaq.Automation;

import java.util.EventListener;

/** When a ConstructionStateListener("Construction State Listener") is added to a Construction
 * this is used to notify other objects about when the construction begins and ends
 */
public interface ConstructionStateListener extends EventListener
{
	/** Method Details constructionStarting
	 * ”When the construction is just about to be run”
	 */
	void constructionStarting(ConstructionStateEvent cse);
	
	/** Method Details constructionCompleted
	 * ”When the construction has just completed running”
	 */
	void constructionCompleted(ConstructionStateEvent cse);
}
