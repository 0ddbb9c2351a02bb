/*
 * Supplies localized labels for the contains, starts with, ends with and equal to choices of the
 * server role filter, and checks the length of the text the user enters. Each label getter reloads
 * the ServerRole bundle for the current applet language. It then stores the text in a static field
 * shared by all instances and returns a new copy of that text. isInputValid accepts input of 1 to
 * 60 characters.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonFilter;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Display of Server Role property filter
 */
public class ServerRoleFilter extends DeviceComparisonFilter {
	protected static ResourceBundle rb;
	protected static String CONTAINS_TEXT = "";
	protected static String STARTS_WITH_TEXT = "";
	protected static String ENDS_WITH_TEXT = "";
	protected static String EQUAL_TO_TEXT = "";

	public ServerRoleFilter(ServerRoleDisplay h, String title) {
		super(h, title);
System.out.println(" in ServerRoleFilter");
	}

	/**
	 * The bundle is looked up on every call, so a change in WbemApplet.getLanguage() between calls
	 * shows up in the next label. The static rb and CONTAINS_TEXT hold whatever the most recent
	 * call from any instance loaded.
	 */
	protected String getContainsLabel() {
		if(WbemApplet.getLanguage().equals("ja"))
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.JAPAN);
		else
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.US);
		CONTAINS_TEXT = rb.getString("PROP_CONTAINS_TEXT");
		return new String(CONTAINS_TEXT);
	}

	protected String getStartsLabel() {
		if(WbemApplet.getLanguage().equals("ja"))
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.JAPAN);
		else
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.US);
		STARTS_WITH_TEXT = rb.getString("PROP_STARTS_WITH_TEXT");
		return new String(STARTS_WITH_TEXT);
	}

	protected String getEndsLabel() {
		if(WbemApplet.getLanguage().equals("ja"))
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.JAPAN);
		else
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.US);
		ENDS_WITH_TEXT = rb.getString("PROP_ENDS_WITH_TEXT");
		return new String(ENDS_WITH_TEXT);
	}

	protected String getEqualsLabel() {
		if(WbemApplet.getLanguage().equals("ja"))
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.JAPAN);
		else
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.US);
		EQUAL_TO_TEXT = rb.getString("PROP_EQUAL_TO_TEXT");
		return new String(EQUAL_TO_TEXT);
	}

	public int isInputValid(ComparisonDataModel bdm) {
		// A null input field would throw NullPointerException here. A 60-character entry returns
		// INPUT_OK, while an empty entry or a 61-character entry returns INPUT_LENGTH_INVALID.
		int length = bdm.getInputField().length();
System.out.println(String.valueOf("in isInputValid").concat(String.valueOf(length)));
		if (length == 0 || length > 60)
			return BaseComparisonDataModel.INPUT_LENGTH_INVALID;
		return BaseComparisonDataModel.INPUT_OK;
	}

}
