package compaq.Utility.perfmon;

/**
 * Keeps the most recent server debug lines in memory (a ring of MAX_LINES), so they can be shown
 * without reading the log file. DebugOutput adds every line it prints on the server.
 */
public class DisplayDebugOutput
{
	public static final int MAX_LINES = 500;

	private static String[] lines = new String[MAX_LINES];
	private static int next = 0;
	private static int count = 0;

	public static synchronized void addDbgLine(String line)
	{
		lines[next] = line;
		next = (next + 1) % MAX_LINES;
		if (count < MAX_LINES) {
			count++;
		}
	}
}
