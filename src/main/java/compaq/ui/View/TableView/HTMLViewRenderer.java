/*
 * Builds HTML fragments for a table page: a header row of sort links, one table row per call from
 * a row vector, and a summary cell of status counts. The column list set by initViewHeader drives
 * both header and row output, and only columns flagged for PDA display are written. Each row cell
 * picks its format from the static renderColNames map, escaping text and turning status, notice
 * type, product type and date values into icons, labels and links. Rendering a status bumps a
 * per-status counter and every row bumps recordCount, so HTMLResult reflects only the rows
 * rendered before it is called.
 */
package compaq.ui.View.TableView;

import compaq.Devices.DeviceStatusType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class HTMLViewRenderer {

	/**
	 * Render kinds: renderColNames maps column names onto these values and HTMLRowRenderer
	 * switches on them, with 0 meaning plain text.
	 */
	public static final int DEVICE_NAME = 1;
	public static final int OVERALL_STATUS = 2;
	public static final int DEVICE_ADDRESSES = 3;
	public static final int URL_NAME = 4;
	public static final int NOTICE_SEVERITY = 5;
	public static final int CLEARED_STATUS = 6;
	public static final int NOTICE_TYPE = 7;
	public static final int PRODUCT_TYPE = 8;
	public static final int GENERATED = 9;
	public static final int MGMT_PROC_STATUS = 10;
	/**
	 * Keys must match ColumnDataObject column names exactly, case included; each value equals one
	 * of the constants above, e.g. "notices.NoticeType" maps to 7, NOTICE_TYPE.
	 */
	static Hashtable renderColNames = new Hashtable(5);
	static {
		// Create a list of columns we know how to
		// render in some sort of user friendly format.
		renderColNames.put("devices.overallStatus",new Integer(2));
		renderColNames.put("devices.Name",new Integer(1));
		renderColNames.put("devices.ProductType",new Integer(8));
		renderColNames.put("ipAddress.ipAddress",new Integer(3));
		renderColNames.put("UrlName",new Integer(4));
		renderColNames.put("notices.generated",new Integer(9));
		renderColNames.put("notices.State",new Integer(6));
		renderColNames.put("notices.NoticeSeverity",new Integer(5));
		renderColNames.put("notices.NoticeType",new Integer(7));
		renderColNames.put("associated_device_data.associatedDeviceStatus", new Integer(10));		
	}
	
	private String serverName = "";
	private String pageURL = "";
	private String queryStatement = "";
	private String lastSortCol = "";
	private boolean lastSortOrder = false;
	/**
	 * Set by initViewHeader; HTMLRowHeader and HTMLRowRenderer iterate it without a null check, so
	 * it must be set before either is called.
	 */
	private Vector columnInfo;

	/**
	 * Row indexes of the two address cells merged by the DEVICE_ADDRESSES case; that case writes
	 * nothing unless both are zero or more.
	 */
	int IPColumn;
	int IPXColumn;
	
	/**
	 * Tallies written by getStatus and HTMLRowRenderer and read by HTMLResult; they accumulate on
	 * this instance across every row rendered.
	 */
	int unknownCount = 0;
	int normalCount = 0;
	int minorCount = 0;
	int majorCount = 0;
	int criticalCount = 0;
	int noStatusCount = 0;
	int informationCount = 0;
	int recordCount = 0;
	UIBundle colResBundle = null;

    DebugSubsystem	HTMLViewRendererDebugLevel    = DebugOutput.getDebugSubsystem("HTMLViewRenderer");


	/**
	 * Starts with the English "tableHeader" bundle for header labels.
	 */
	public HTMLViewRenderer() {
		
		colResBundle = ApiUtility.getResourceClassBundle("tableHeader", "en");
	}
	
	/**
	 * Only colData is kept; the header bundle is cleared, so HTMLRowHeader then passes null to
	 * getColHeaderLabel.
	 */
	public void initViewHeader (Vector colData, String viewType, boolean pdaFlag) {
		
		columnInfo = colData;
		colResBundle = null;
	}
	
	public void setServerName (String name) {
		
		serverName = name;
	}
	
	public void setPageUrl (String pURLStr ) {
		pageURL = pURLStr;
	}

	public void setQueryStr (String queryStr)
	{
		queryStatement = queryStr;

	    DebugOutput.log( HTMLViewRendererDebugLevel, 10,
   		               "\nsetQueryStr:\n"
					  +"queryStatement="+queryStatement
					  +"\n"
					  );
	}


	/**
	 * A null or blank column clears the sort state. Otherwise a null or "0" order sets
	 * lastSortOrder true, which getQueryColNames writes as SortOrder=1; any other order string
	 * leaves it false and is written as 0.
	 */
	public void setLastSortColumn(String sortCol, String sortOrder)
	{
		this.lastSortCol = "";
		this.lastSortOrder = false;

		if(sortCol != null && sortCol.length() > 0)
		{
			this.lastSortCol = sortCol;

			if(sortOrder == null || sortOrder.equals("0"))
			{
				this.lastSortOrder = true;
			}
		}
	}


	/**
	 * Returns the column's name, with the sort order appended when it equals lastSortCol ignoring
	 * case, e.g. "devices.Name&SortOrder=1". Any exception, such as an index past the end, is
	 * printed, and whatever name held at that point is returned, usually an empty string.
	 */
	private String getQueryColNames (int index) {

		String name = "";

		try {

			ColumnDataObject col = (ColumnDataObject)columnInfo.elementAt(index);

			if(HTMLViewRendererDebugLevel.check(10)) {
				
				DebugOutput.log(HTMLViewRendererDebugLevel, 10, "\nindex=" + index);	
				DebugOutput.log(HTMLViewRendererDebugLevel, 10, "ColumnDataObject col=" + col);	
			}

			if(col != null)
			{
				name = col.getColumnName();

				if(name.equalsIgnoreCase(this.lastSortCol))
				{
					name = name + "&SortOrder=" + ((lastSortOrder) ?  "1" : "0");

					if(HTMLViewRendererDebugLevel.check(10))
					{
						DebugOutput.log( HTMLViewRendererDebugLevel,  10, "\t>>> Match!  name= " + name);
					}
				}

			}
		}
		catch (Exception e) {

			System.out.println ("getQueryColName error " + e);
			e.printStackTrace();
		}
		
		DebugOutput.log(HTMLViewRendererDebugLevel, 10, "SortColName " + name);

		return name;
	}

	
	/**
	 * Writes one header cell per PDA column, each linking back to pageURL with a SortColumn
	 * parameter; the parameter is joined with & rather than ?, so pageURL must already carry a
	 * query string.
	 */
	public String HTMLRowHeader() {

		StringBuffer outBuff = new StringBuffer();
		

		for (int i = 0; i < this.columnInfo.size(); i++) {
			
			ColumnDataObject col = (ColumnDataObject)columnInfo.elementAt(i);
			
			if (col.getIsPdaColumn() == true) {

				outBuff.append("<TD align=center><A href='");
				outBuff.append(this.pageURL);
				outBuff.append("&SortColumn=");
				outBuff.append(col.getColumnName());
				outBuff.append("'><b>");
				outBuff.append(col.getColHeaderLabel(colResBundle));	
				outBuff.append("</b></A></TD>\n ");
			}
		}

		return outBuff.toString();
	}

	/** Return the summary cell with the count per status and the total.
	 * @return string representing the summary html cell.
	 */
	public String HTMLResult () {

		// Each status with a nonzero count adds its icon and tally; the total is recordCount,
		// which counts rows rather than statuses.
		StringBuffer outBuff = new StringBuffer();
		outBuff.append("<TD colspan=5>&nbsp;<b>Items in table: &nbsp;");

		if (unknownCount > 0) {

			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(DeviceStatusType.UNKNOWN.getStatusValue())+
								 "&nbsp;" +
								 unknownCount));
		}
		if (normalCount > 0) {

			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(DeviceStatusType.NORMAL.getStatusValue())+
								 "&nbsp;" +
								  normalCount));
		}
		if (minorCount > 0) {
			
			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(DeviceStatusType.MINOR.getStatusValue())+
								 "&nbsp;" +
								 minorCount));
		}
		if (majorCount > 0) {
			
			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(DeviceStatusType.MAJOR.getStatusValue())+
								 "&nbsp;" +
								 majorCount));
		}
		if (criticalCount > 0) {
			
			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(DeviceStatusType.CRITICAL.getStatusValue())+
								 "&nbsp;" +
								 criticalCount));
		}
		if (noStatusCount > 0) {
		
			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(DeviceStatusType.NOSTATUS.getStatusValue())+
								 "&nbsp;" +
								 noStatusCount));
		}
		if (informationCount > 0) {
		
			outBuff.append(("&nbsp;&nbsp;" +
								 getStatusIcon(100)+
								 "&nbsp;" +
								 informationCount));			
		}
		outBuff.append("&nbsp;&nbsp;&nbsp;Total:&nbsp;");
		outBuff.append(recordCount);
		outBuff.append("</b></TD>");

		return outBuff.toString();
	}
	
	/** Return 1 row of HTML for a table 
	 * @param row is a vector of objects, one per column. 
	 * @param language indicates how to map an integer into a textual description (e.g. "en" for English)
	 * @return string representing a single html row.
	 */
	public String HTMLRowRenderer(Vector row, String language) {
		
		StringBuffer outBuff = new StringBuffer();

		// Counted before any column is rendered, so a row with no PDA columns still adds to the
		// total.
		recordCount++;

		// Cells are read by the same index as columnInfo, so each row vector needs at least as
		// many elements as there are columns, PDA or not, or elementAt throws.
		for (int i = 0; i < columnInfo.size(); i++) {

			ColumnDataObject col = (ColumnDataObject)columnInfo.elementAt(i);
			
			if (col.getIsPdaColumn() == true) {
		
				outBuff.append("<TD>");
	
				
				// Unlisted column names give 0 and fall to the default text rendering.
				Integer renderer =  (Integer)renderColNames.get(col.getColumnName()) ;
				int colRender = (renderer == null) ? 0 : renderer.intValue();
	
	
				Object data = row.elementAt(i);
				
			
				/**switch on the known rendering types */
			 
				switch (colRender) {
			
					case DEVICE_NAME: {
						// The link Id is always the row's first element, whatever column is
						// rendered; String.valueOf turns a null into the text "null" before
						// escaping.
						outBuff.append(("<A href=\"/ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls&Id=" + escapeHtml(String.valueOf(row.elementAt(0))) +"\">"));

						String val = stringRender(data);
						outBuff.append(val);
						outBuff.append(" </A>");
						break;
					}

					case DEVICE_ADDRESSES: {
						/** For device View, if the ipAddress, and ipADDress (IPX) are the same, only show 1. */

						if ((IPColumn >= 0) && (IPXColumn >= 0)) {
			
							String conCattedAddr = null;
							String ipA;
							String ipxA;
							try {
								
								ipA = (String)row.elementAt(IPColumn);
								ipxA = (String)row.elementAt(IPXColumn);
									
								if (ipA != null) {
									
									// if there were 5 ip addresses, no point in checking for the same x address
									// simply add them all
									if ((ipA.indexOf(",") != -1) || ((ipxA != null) && (ipA.equals(ipxA)))) {
										
										conCattedAddr = ipA;
									}
								}
								
								if ((ipA != null) && (ipxA != null) && (conCattedAddr == null)) {		
									
									conCattedAddr = new String(ipA+", "+ipxA);
							
								} else if (ipA != null) {
									
									conCattedAddr = ipA;
									
								} else if (ipxA != null) {
									
									conCattedAddr = ipxA;
								}
							} catch (Exception ex) {
								
								// cells that are not strings are left out
								
							}
											
							// When neither address is available nothing is appended, so the cell
							// is empty.
							if (conCattedAddr != null) {
								outBuff.append(escapeHtml(conCattedAddr));
							} else {
								conCattedAddr = "&nbsp;";
							}
						}
						break;
					}
					case CLEARED_STATUS: {
						if (data instanceof Integer) {
							
							Integer iNum = (Integer)data;
							int x = iNum.intValue();

							// 1 maps to Not Cleared and every other integer, including 0 and
							// negatives, to Cleared.
							outBuff.append((x == 1)? "Not Cleared" : "Cleared");
						} else {
							String val = stringRender(data);
							outBuff.append(val);
						}	
						break;
					}
					// getStatus also bumps the matching status counter, so each rendered severity
					// adds to the summary.
					case NOTICE_SEVERITY: {
						if (data instanceof Integer) {
							
							Integer iNum = (Integer)data;
							outBuff.append(getStatus(iNum.intValue()));
						} else {
							String val = stringRender(data);
							outBuff.append(val);
						}	
						break;
					}
					case MGMT_PROC_STATUS: {
						if (data instanceof Integer) {
							
							Integer iNum = (Integer)data;
							outBuff.append(getStatus(iNum.intValue()));
						} else {
							String val = stringRender(data);
							outBuff.append(val);
						}	
						break;
					}						
					case NOTICE_TYPE: {
						if (data instanceof Integer) {
							
							String val = null;
							Integer iNum = (Integer)data;
							val = NoticeApi.getNoticeLabel(iNum.intValue(), language);
							// A null label from NoticeApi falls back to the plain number with no
							// link.
							if (val != null) {
								
								// The link carries the row's first element as Id and the raw
								// notice number as Status.
								outBuff.append(("<A href=\"/ui/jsp/XeHdr.jsp?PageName=pageEventDetails" +
													 "&Id=" + 
													 escapeHtml(String.valueOf(row.elementAt(0))) +
													 "&Status=" +
													 iNum +
													 "\">"));
								outBuff.append(stringRender(val));
								outBuff.append(" </A>");
							} else {
								outBuff.append(stringRender(data));	
							}
						} else {																
							String val = stringRender(data);
							outBuff.append(val);
						}
						break;
					}

					case OVERALL_STATUS: {
						if (data instanceof Integer) {
							
							Integer iNum = (Integer)data;
							 outBuff.append(getStatus(iNum.intValue()));
						} else {
							
							String val = stringRender(data);
							outBuff.append(val);
						}		
						break;
					}						
					case URL_NAME: {
							String val = stringRender(data);
							outBuff.append(val);
						break;
					}
					case GENERATED: {
						// Dates go through XeDateAndTime; anything else, such as a string already
						// formatted, is shown as text.
						if (data instanceof Date) {
							outBuff.append(XeDateAndTime.getXeDateAndTime( (Date)data ,true));
						}
						else {
							String val = stringRender(data);
							outBuff.append(val);
						}
						break;
					}
					case PRODUCT_TYPE: {
						if (data instanceof Integer) {
							
							Integer iNum = (Integer)data;

							// The bundle is looked up for every such cell in the caller's
							// language, and the integer is the key under FilterStr.ProductType.
							UIBundle	uiBunPodType = ApiUtility.getResourceClassBundle("FilterStr.ProductType", language);
						
							outBuff.append(uiBunPodType.getString("FilterStr.ProductType",
																				 "" + iNum.intValue(),
																				 "label"));
						} else {
							String val = stringRender(data);
							outBuff.append(val);
						}		
	
						break;
					}					
					default: {
						String val = stringRender(data);
						outBuff.append(val);
						break;
					}
				}
			
				outBuff.append("</TD>\n");
			}
		} 
		
		return outBuff.toString();
	}
	
	/**
	 * Returns an IMG tag for a known status value, e.g. NORMAL gives the st1.gif tag with height
	 * and width 13, and the text UNDEFINED for any other value. It changes no counters, so
	 * HTMLResult can call it without affecting the tallies.
	 */
	private String getStatusIcon(int statInt) {

			String retStr = null;
			
			if (DeviceStatusType.UNKNOWN.getStatusValue() == statInt) {
				
				retStr = "<IMG SRC=\"/ui/img/c1/st0.gif\"";
			} else if (DeviceStatusType.NORMAL.getStatusValue() == statInt) {
				
				retStr = "<IMG SRC=\"/ui/img/c1/st1.gif\"";
			} else if (DeviceStatusType.MINOR.getStatusValue() == statInt) {
				
				retStr = "<IMG SRC=\"/ui/img/c1/st3.gif\"";
			} else if (DeviceStatusType.MAJOR.getStatusValue() == statInt) {
				
				retStr = "<IMG SRC=\"/ui/img/c1/st4.gif\"";
			} else if (DeviceStatusType.CRITICAL.getStatusValue() == statInt) {
				
				retStr = "<IMG SRC=\"/ui/img/c1/st5.gif\"";
			} else if (DeviceStatusType.NOSTATUS.getStatusValue() == statInt) {
				
				retStr = "<IMG SRC=\"/ui/img/c1/st5.gif\"";
			} else if (100 == statInt) {
				retStr = "<IMG SRC=\"/ui/img/c1/st100.gif\"";
			}
			
			if (retStr == null) {
				retStr = "UNDEFINED";
			} else {
				retStr = retStr + " height=13 width=13>";
			}
	
			return retStr;
		}
	
	/**
	 * Returns the icon followed by a text label and counts the status once per call; an unmatched
	 * value gives UNDEFINED with no label and no count. A row with several status columns
	 * therefore adds one count per column.
	 */
	private String getStatus(int statInt) {

		String retStr = getStatusIcon(statInt);
		
		if (DeviceStatusType.UNKNOWN.getStatusValue() == statInt) {
			
			retStr = retStr + "&nbsp;Unknown";
			unknownCount++;
			
		} else if (DeviceStatusType.NORMAL.getStatusValue() == statInt) {
			
			retStr = retStr + "&nbsp;Normal";
			normalCount++;
		
		} else if (DeviceStatusType.MINOR.getStatusValue() == statInt) {
			
			retStr = retStr + "&nbsp;Minor";
			minorCount++;
		
		} else if (DeviceStatusType.MAJOR.getStatusValue() == statInt) {
			
			retStr = retStr + "&nbsp;Major";
			majorCount++;
		
		} else if (DeviceStatusType.CRITICAL.getStatusValue() == statInt) {
			
			retStr = retStr + "&nbsp;Critical";
			criticalCount++;
			
		} else if (DeviceStatusType.NOSTATUS.getStatusValue() == statInt) {
			
			retStr = retStr + "&nbsp;No Status";
			noStatusCount++;
			
		} else if (100 == statInt) {
			
			retStr = retStr + "&nbsp;Information";
			informationCount++;
		}
		
		return retStr;
	}
	
	/**
	 * Null or blank data becomes &nbsp; so the cell keeps its height. Other text is trimmed, then
	 * escaped.
	 */
	private String stringRender(Object data) {
		
		String val = "&nbsp;";
		
		if (data != null) {
			
			// e.g. " a<b " becomes "a&lt;b", and "   " becomes "&nbsp;".
			val = data.toString();
			val = val.trim();
			if (val.length() == 0) {
				val = "&nbsp;";
			} else {
				val = escapeHtml(val);
			}
		} 
		return val;
	}

	/**
	 * Replaces the five HTML-significant characters with entities and copies every other character
	 * unchanged; a null argument throws NullPointerException.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
