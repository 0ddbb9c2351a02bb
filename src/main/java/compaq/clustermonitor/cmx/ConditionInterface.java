/*
 * Lets an object report its condition as an int code.
 */
package compaq.clustermonitor.cmx;

public interface ConditionInterface
{
	public int getIntCondition();

}
