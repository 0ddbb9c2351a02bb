package compaq.Automation;

/**
 * This interface is used by the thread that performs the construction to pass in
 * any previous similar instances of this event.
 *
 */
public interface ConstructionEventMerge
{
	/**
	 * merges some data into this event that was originally fired during a previous call.
	 * See also Construction.setCanCombineEvents(true)
	 * @param data is a previously fired instance of this event
	 * @returns true if this data is to be used.
	 */
	public boolean mergeData(Object data);
}
