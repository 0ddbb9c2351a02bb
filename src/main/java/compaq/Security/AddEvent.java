/*
 * Records which object was added and which user added it.
 */
package compaq.Security;

public class AddEvent {
	WbemUser adder;
	Object item;
	public AddEvent(Object item,WbemUser adder) {
		this.item=item; this.adder=adder;
	}
	public WbemUser whosAdding() {
		return(adder);
	}
	public Object whatAdded() {
		return(item);
	}
}
