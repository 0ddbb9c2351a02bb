/*
 * Single callback, executeFinish; Wizard accepts it for both finish and cancel.
 */
package compaq.ui.wizard;

public interface FinishAdapter {
	public void executeFinish();
}
