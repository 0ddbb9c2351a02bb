/*
 * Checked exception with a fixed message; only code in compaq.Utility can construct it.
 */
package compaq.Utility;

public class XEThreadKilledException extends Exception
{
	XEThreadKilledException()
	{
		super("XE Thread cache determined thread ran too long");
	}
}
