/*
 * Records which object was deleted and which user deleted it, readable through two accessors.
 */
package compaq.Security;

public class DeleteEvent {
	WbemUser deletor;
	Object item;
	public DeleteEvent(Object item,WbemUser deletor) {
		this.item=item; this.deletor=deletor;
	}
	public WbemUser whosDeleting() {
		return(deletor);
	}
	public Object whatDeleted() {
		return(item);
	}
}
