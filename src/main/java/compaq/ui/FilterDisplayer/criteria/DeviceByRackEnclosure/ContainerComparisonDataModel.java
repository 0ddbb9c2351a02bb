/*
 * Holds one rack/enclosure name comparison: trimmed input text, a name-matching data mode kept by
 * the superclass, and a container mode choosing rack, enclosure or both. The constructor loads
 * localized labels from a resource bundle, and toString joins them into a readable criterion such
 * as "<rack label> <contains label> A1".
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Locale;
import java.util.ResourceBundle;

public class ContainerComparisonDataModel extends ComparisonDataModel {

	public String srInputText;
	/**
	 * The bundle and the label strings are static, so every construction reloads them and
	 * overwrites the values for all instances.
	 */
	protected static ResourceBundle rb;

	protected static String RACK_STRING = "";
	protected static String ENCL_STRING = "";
	protected static String BOTH_STRING = "";

	protected static String NEW_CONTAINING_STRING = "";
	protected static String NEW_STARTING_STRING = "";
	protected static String NEW_ENDING_STRING = "";
	protected static String NEW_EQUALS_STRING = "";
	
	protected static final int NAME_MAX_LENGTH = 255;
	
	protected static final int RACK_OPTION = 0;
	protected static final int ENCL_OPTION = 1;
	protected static final int BOTH_OPTION = 2;

	/**
	 * The constructor always replaces this default with its containerMode argument.
	 */
	private int containerMode = RACK_OPTION;

	public ContainerComparisonDataModel(String inputString, int dataMode, int containerMode)
	{
		super(inputString, dataMode);
		// Language "ja" selects the Japanese bundle and anything else the US one; getString throws
		// MissingResourceException if a key is absent.
		if(WbemApplet.getLanguage().equals("ja"))
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter",Locale.JAPAN);
		else
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter",Locale.US);

		RACK_STRING = rb.getString("RACK");
		ENCL_STRING = rb.getString("ENCLOSURE");
		BOTH_STRING = rb.getString("BOTH");


		NEW_CONTAINING_STRING = rb.getString("NAME_CONTAINS");
		NEW_STARTING_STRING = rb.getString("NAME_STARTS");
		NEW_ENDING_STRING = rb.getString("NAME_ENDS");
		NEW_EQUALS_STRING = rb.getString("NAME_EQUALS");

			
		// Trimming here means a null inputString throws NullPointerException.
		srInputText = inputString.trim();
		setSelectedDataMode(dataMode);
		setSelectedContainerMode(containerMode);
	}

	public String toString()
	{
		String ts=null;
		// Any container mode other than 0 or 1 falls through to the BOTH label.
		if (getSelectedContainerMode() == RACK_OPTION)
		  ts=RACK_STRING;
		else
		if (getSelectedContainerMode() == ENCL_OPTION)
		  ts=ENCL_STRING;
		else
		  ts=BOTH_STRING;
		// If the data mode matches none of the four options, the result is just the container
		// label and this trailing space.
		ts+=" ";
		
		// data modes: 0 = contains, 1 = starts with, 2 = ends with, 3 = equals
		if (getSelectedDataMode() == CONTAINS_OPTION)
		  ts+= new String(NEW_CONTAINING_STRING+" "+srInputText);
		else
		if (getSelectedDataMode() == STARTS_WITH_OPTION)
		  ts+= new String(NEW_STARTING_STRING+" "+srInputText);
		else
		if (getSelectedDataMode() == ENDS_WITH_OPTION)
		  ts+= new String(NEW_ENDING_STRING+" "+srInputText);
		else
		if (getSelectedDataMode() == EQUAL_TO_OPTION)
		  ts+= new String(NEW_EQUALS_STRING+" "+srInputText);

		return (ts);
	}

	private void setSelectedContainerMode(int containerMode)
	{
		this.containerMode = containerMode;
	}

	public int getSelectedContainerMode()
	{
		return (containerMode);
	}

	//	Save d into the object
	//
	public void setInputField(String d)
	{
		// Unlike the constructor, a value set here is not trimmed; null is ignored and leaves the
		// old text.
		if (d != null)
			srInputText = d;
	}

	// Returns the stored input text
	//
	public String getInputField()
	{
		return srInputText;
	}


	// Returns a copy of the stored input text
	// for writing to the database
	//
	public String getDBInputText()
	{
		return new String(srInputText);
	}	
}
