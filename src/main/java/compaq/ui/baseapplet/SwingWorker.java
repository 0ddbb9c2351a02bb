package compaq.ui.baseapplet;

import javax.swing.SwingUtilities;

/**
 * Does a piece of work on its own thread: construct() runs on the worker thread, then
 * finished() runs on the event dispatch thread. interrupt() interrupts the worker thread;
 * get() waits for construct() to end and returns its value.
 */
public abstract class SwingWorker
{
	private Object value;
	private Thread thread;
	private boolean done = false;

	/** The work; runs on the worker thread. */
	public abstract Object construct();

	/** Runs on the event dispatch thread after construct() returns. */
	public void finished()
	{
	}

	public SwingWorker()
	{
		final Runnable doFinished = new Runnable() {
			public void run()
			{
				finished();
			}
		};
		Runnable doConstruct = new Runnable() {
			public void run()
			{
				try {
					setValue(construct());
				}
				finally {
					synchronized (SwingWorker.this) {
						thread = null;
						done = true;
						SwingWorker.this.notifyAll();
					}
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};
		thread = new Thread(doConstruct, getClass().getName());
		thread.setDaemon(true);
	}

	private synchronized void setValue(Object v)
	{
		value = v;
	}

	protected synchronized Object getValue()
	{
		return value;
	}

	public synchronized void start()
	{
		if (thread != null && !thread.isAlive() && !done)
			thread.start();
	}

	public synchronized void interrupt()
	{
		if (thread != null)
			thread.interrupt();
	}

	/**
	 * Waits for construct() to end and returns its value; null if this thread is interrupted
	 * while waiting.
	 */
	public Object get()
	{
		synchronized (this) {
			while (!done) {
				try {
					wait();
				}
				catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
		return getValue();
	}
}
