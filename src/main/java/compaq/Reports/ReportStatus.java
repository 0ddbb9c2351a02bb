/*
 * Groups the collection and report refresh times with a status code.
 */
package compaq.Reports;

import java.util.Date;

public class ReportStatus {
	public	Date	DcComplete				= null;
	public	Date	reportStart				= null;
	public	Date	reportComplete			= null;
	public int		reportStatus	= 0;
}
