/*
 * Builds a panel holding one radio button, selected at the start, whose label comes from the
 * PropsText bundle in the US or Japanese locale, laid out so it stretches across the panel with a
 * 20-pixel left indent.
 */
package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.configuration.CMPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JRadioButton;

/**
 * Node class that implements the polling checkbox.
 */
public class PollingCheckbox extends CMPanel {
	Font plainControlFont = GlobalSymbols.plainControlFont;
	private GridBagLayout gblt = new GridBagLayout();
	private JRadioButton pollinterval = new JRadioButton();
	Locale currentLocale = Locale.US;
	transient ResourceBundle formLabels;

	/**
	 * Constructor for Polling CheckBox, builds the pannel
	 */
	public PollingCheckbox() {
		currentLocale = Locale.US;
		// Only the language code "ja" switches to Japanese labels; any other value keeps the US
		// locale set just above.
		if (WbemApplet.getLanguage().equals("ja")) {
			currentLocale = Locale.JAPAN;
		}
		formLabels =
			ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
		// A missing bundle key throws from jbInit; the exception is printed and swallowed, so the
		// panel may be left partly built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * private void jbInit() throws Exception
	 * This method is where the panel is bulit.
	 */
	private void jbInit() throws Exception {
		pollinterval.setFont(plainControlFont);
		pollinterval.setForeground(Color.black);
		pollinterval.setLabel(formLabels.getString("Polling"));
		pollinterval.setSelected(true);
		setLayout(gblt);
		// Weights of 1.0 give this single cell all spare space, and horizontal fill widens the
		// button across it.
		add(
			pollinterval,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0d,
				1.0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 0, 0),
				0,
				0));
	}
}
