package compaq.ui.Utility;

import java.awt.Frame;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Prints a query's result table on its own thread: the print dialog, then the table fitted
 * to the page width, with the title on top and page numbers below.
 */
public class QueryResultPrint extends Thread
{
	protected Frame parentFrame;
	protected JTable table;
	protected String title = "";

	public QueryResultPrint(Frame parentFrame, JTable table)
	{
		this.parentFrame = parentFrame;
		this.table = table;
	}

	public void setTitle(String title)
	{
		this.title = (title == null) ? "" : title;
	}

	public void run()
	{
		if (table == null)
			return;
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setJobName(title);
			// Quotes keep MessageFormat from reading braces in the title.
			MessageFormat header = new MessageFormat(title.isEmpty() ? "" : "'" + title.replace("'", "''") + "'");
			MessageFormat footer = new MessageFormat("- {0} -");
			job.setPrintable(table.getPrintable(JTable.PrintMode.FIT_WIDTH, header, footer));
			if (job.printDialog())
				job.print();
		}
		catch (PrinterException e) {
			System.out.println("QueryResultPrint: " + e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage() != null ? e.getMessage() : String.valueOf(e.getCause()), title, JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e) {
			System.out.println("QueryResultPrint: " + e);
		}
	}
}
