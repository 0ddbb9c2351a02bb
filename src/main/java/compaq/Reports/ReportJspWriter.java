/*
 * Lets code that expects a JspWriter write straight into a plain Writer. Each print and println
 * turns its value into text and writes it at once to the wrapped writer. Nothing is held back, so
 * the clear methods do nothing and the remaining space is always 0.
 */
package compaq.Reports;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspWriter;

/**
 * An unbuffered JspWriter over any Writer, so that CreateSQLStatement and CSVFile can write a
 * report into a host page's reply.
 */
public class ReportJspWriter extends JspWriter
{
	private Writer out;

	public ReportJspWriter(Writer out)
	{
		// A buffer size of 0 with autoFlush true describes a writer that keeps no buffer.
		super(0, true);
		this.out = out;
	}

	/**
	 * The line end is always a single '\n', whatever the platform separator is.
	 */
	public void newLine() throws IOException { out.write('\n'); }
	public void print(boolean b) throws IOException { out.write(String.valueOf(b)); }
	public void print(char c) throws IOException { out.write(c); }
	public void print(int i) throws IOException { out.write(String.valueOf(i)); }
	public void print(long l) throws IOException { out.write(String.valueOf(l)); }
	public void print(float f) throws IOException { out.write(String.valueOf(f)); }
	public void print(double d) throws IOException { out.write(String.valueOf(d)); }
	public void print(char[] s) throws IOException { out.write(s); }
	/**
	 * String.valueOf turns a null String into the text "null" instead of failing, and
	 * print(Object) does the same.
	 */
	public void print(String s) throws IOException { out.write(String.valueOf(s)); }
	public void print(Object o) throws IOException { out.write(String.valueOf(o)); }
	public void println() throws IOException { newLine(); }
	public void println(boolean b) throws IOException { print(b); newLine(); }
	public void println(char c) throws IOException { print(c); newLine(); }
	public void println(int i) throws IOException { print(i); newLine(); }
	public void println(long l) throws IOException { print(l); newLine(); }
	public void println(float f) throws IOException { print(f); newLine(); }
	public void println(double d) throws IOException { print(d); newLine(); }
	public void println(char[] s) throws IOException { print(s); newLine(); }
	public void println(String s) throws IOException { print(s); newLine(); }
	public void println(Object o) throws IOException { print(o); newLine(); }
	/**
	 * The other write overloads inherited from Writer lead here and go on directly to the wrapped
	 * writer.
	 */
	public void write(char[] buf, int off, int len) throws IOException { out.write(buf, off, len); }
	/**
	 * Clearing does nothing because no text is ever held back.
	 */
	public void clear() throws IOException { }
	public void clearBuffer() throws IOException { }
	public void flush() throws IOException { out.flush(); }
	/**
	 * Closing this writer also closes the wrapped writer.
	 */
	public void close() throws IOException { out.close(); }
	public int getRemaining() { return 0; }
}
