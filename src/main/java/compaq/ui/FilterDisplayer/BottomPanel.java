/*
 * Renders a text summary of inclusion and exclusion sentences grouped by view type, and keeps the
 * save and save-as buttons in step with it. Each view type gets its own sentence vector in both
 * tables, so registerViewType must come before any add or remove for that key. Every add or remove
 * rebuilds the whole display through draw. draw prints an optional section title, lists each
 * group, and then checks whether every hot-linked sentence is selected to enable or disable
 * saving.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.HotTextControl.Displayer;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;
import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BottomPanel extends Displayer {
	private Sentence includeTitleSentence;
	private Sentence excludeTitleSentence;
	private ButtonEnableObject saveButtonAdapter;
	private ButtonEnableObject saveAsButtonAdapter;
	/**
	 * Set by initializeBottomPanel so that the next paint performs one deferred draw, after
	 * sentences loaded with the addInitial methods are in place.
	 */
	private boolean initialized = false;

	/**
	 * Keys are view types and values are Vectors of Sentence. Hashtable order is undefined, so
	 * groups are drawn in hash order, not registration order.
	 */
	Hashtable inclusionSentenceHash = new Hashtable(10);
	Hashtable exclusionSentenceHash = new Hashtable(10);
	Hashtable subTitleHash = new Hashtable(10);
	Hashtable subTitleExcludeHash = new Hashtable(10);
	/**
	 * "ja" switches the title fonts to the system font; any other value uses the control font.
	 */
	String language = "en";

	public BottomPanel(String language) {
		super();
		this.language = language;
		setBackground(Color.white);
	}

	public BottomPanel() {
		super();
		setBackground(Color.white);
	}

	/**
	 * Clears and nulls every table and adapter, so no other method on this panel may be called
	 * afterwards.
	 */
	public void destroy() {
		inclusionSentenceHash.clear();
		inclusionSentenceHash = null;
		exclusionSentenceHash.clear();
		exclusionSentenceHash = null;
		subTitleHash.clear();
		subTitleHash = null;
		subTitleExcludeHash.clear();
		subTitleExcludeHash = null;
		includeTitleSentence = null;
		excludeTitleSentence = null;
		saveButtonAdapter = null;
		saveAsButtonAdapter = null;
		super.destroy();
	}

	public void setSaveButtonAdapter(ButtonEnableObject bObject) {
		saveButtonAdapter = bObject;
	}

	public void setSaveAsButtonAdapter(ButtonEnableObject bObject) {
		saveAsButtonAdapter = bObject;
	}

	public void setInclusionString(String existStr) {
		StringObj sO = new StringObj(existStr);
		if (language.equals("ja")) {
			sO.setFont(MapleFonts.systemFont());
		}
		else {
			sO.setFont(MapleFonts.controlFont());
		}

		// The title sentence is dereferenced in draw whenever any inclusion sentence exists, so
		// this must be set first.
		includeTitleSentence = new Sentence(sO, null);
	}

	public void setExclusionString(String existStr) {
		StringObj sO = new StringObj(existStr);
		if (language.equals("ja")) {
			sO.setFont(MapleFonts.systemFont());
		}
		else {
			sO.setFont(MapleFonts.controlFont());
		}

		excludeTitleSentence = new Sentence(sO, null);

	}

	/**
	 * Although the key is typed Object, getPreferredSize, draw and checkSaveButton cast keys to
	 * Integer, so only Integer keys work.
	 */
	public void registerViewType(Object viewType, String typeTitleStr) {
		Vector inclusionSentenceVector = new Vector(10);
		Vector exclusionSentenceVector = new Vector(10);

		System.out.println(
			"register view type "
				+ "key "
				+ viewType
				+ " title "
				+ typeTitleStr);

		// prepare sub title
		StringObj subTitle = new StringObj(typeTitleStr);
		Sentence subTitleSentence = new Sentence(subTitle, null);

		StringObj subTitle2 = new StringObj(typeTitleStr);
		Sentence subTitleExcludeSentence = new Sentence(subTitle2, null);

		subTitleHash.put(viewType, subTitleSentence);
		subTitleExcludeHash.put(viewType, subTitleExcludeSentence);
		inclusionSentenceHash.put(viewType, inclusionSentenceVector);
		exclusionSentenceHash.put(viewType, exclusionSentenceVector);
	}

	public void initializeBottomPanel() {
		initialized = true;
	}

	/**
	 * Adds without redrawing, for bulk loading before initializeBottomPanel triggers a single
	 * draw.
	 */
	public void addInitialInclusionSentence(Sentence s, Integer viewType) {
		Vector sentenceVector = (Vector) inclusionSentenceHash.get(viewType);
		sentenceVector.addElement(s);
	}

	public void addInclusionSentence(Sentence s, Integer viewType) {
		// Returns null for an unregistered view type, and the addElement below then throws.
		Vector sentenceVector = (Vector) inclusionSentenceHash.get(viewType);
		System.out.println(
			"looking for sentence from view type "
				+ viewType
				+ " sentance "
				+ s
				+ " vect "
				+ sentenceVector);
		sentenceVector.addElement(s);
		draw();
	}

	public void removeInclusionSentence(Sentence s, Integer viewType) {
		Vector inclusionSentenceVector = (Vector) inclusionSentenceHash.get(viewType);

		inclusionSentenceVector.removeElement(s);
		draw();
	}
	public void addInitialExclusionSentence(Sentence s, Integer viewType) {
		Vector sentenceVector = (Vector) exclusionSentenceHash.get(viewType);
		sentenceVector.addElement(s);
	}
	public void addExclusionSentence(Sentence s, Integer viewType) {
		Vector sentenceVector = (Vector) exclusionSentenceHash.get(viewType);
		sentenceVector.addElement(s);
		draw();
	}

	public void removeExclusionSentence(Sentence s, Integer viewType) {
		Vector exclusionSentenceVector =
			(Vector) exclusionSentenceHash.get(viewType);
		exclusionSentenceVector.removeElement(s);
		draw();
	}

	/**
	 * The height is 15 pixels per line, with a minimum of 50 and a fixed width of 300. For
	 * example, with inclusion groups of 2 and 1 sentences and one exclusion group of 1: numInclude
	 * is 3, numExclude is 1, and numTitle is 3. Three non-empty groups give numKey 3, reduced to
	 * 1. That is 8 lines, or 120 pixels.
	 */
	public Dimension getPreferredSize() {

		int numInclude = 0;
		int numExclude = 0;
		int numKey = 0;
		int numTitle = 1;
		Enumeration keyEnum = inclusionSentenceHash.keys();
		while (keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =
				(Vector) inclusionSentenceHash.get(tempKey);
			numInclude += sentenceVector.size();
			if (sentenceVector.size() > 0)
				numKey++;
		}
		if (numInclude > 0)
			numTitle++;

		keyEnum = exclusionSentenceHash.keys();
		while (keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =
				(Vector) exclusionSentenceHash.get(tempKey);
			numExclude += sentenceVector.size();
			if (sentenceVector.size() > 0)
				numKey++;
		}

		// Non-empty groups beyond the first two add one line each; two or fewer add none.
		if (numKey > 2)
			numKey -= 2;
		else
			numKey = 0;

		if (numExclude > 0)
			numTitle++;

		int totalLines = numInclude + numExclude + numTitle + numKey;

		int h = totalLines * 15;

		if (h < 50)
			h = 50;

		return new Dimension(300, h);

	}

	/**
	 * Returns true as soon as any vector in the table is non-empty; the loop stops at the first
	 * one found.
	 */
	public boolean needTitle(Hashtable table) {
		Enumeration keyEnum = table.keys();
		boolean need = false;
		while (keyEnum.hasMoreElements() && !need) {
			Object key = keyEnum.nextElement();
			Vector v = (Vector) table.get(key);
			if (!v.isEmpty()) {
				need = true;
			}
		}
		return need;
	}

	public void draw() {
		// The previous output is cleared so each draw rebuilds the full text from the tables.
		removeAll();
		boolean needTitle = needTitle(inclusionSentenceHash);
		if (needTitle) {
			StringObj strObj = includeTitleSentence.getStringObj();
			println(strObj);
		}
		Enumeration keyEnum = inclusionSentenceHash.keys();
		while (keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =
				(Vector) inclusionSentenceHash.get(tempKey);

			drawList(sentenceVector);

		}

		needTitle = needTitle(exclusionSentenceHash);
		if (needTitle) {
			StringObj strObj = excludeTitleSentence.getStringObj();
			println(strObj);
		}
		keyEnum = exclusionSentenceHash.keys();
		while (keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =
				(Vector) exclusionSentenceHash.get(tempKey);
			drawList(sentenceVector);
		}

		// Runs after every redraw, so button state follows each add or remove.
		checkSaveButton();
	}

	/**
	 * When the flag is set, it is cleared before drawing so that later repaints do not redraw
	 * again.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (initialized) {
			initialized = false;
			draw();

		}
	}

	/**
	 * Each sentence is printed on its own tabbed line. The second and later sentences of a group
	 * are prefixed with an italic "AND   ". A hot link is localized to the panel language before
	 * it is printed after the text. A blank line follows each non-empty group.
	 */
	private void drawList(Vector list) {
		int num = list.size();
		for (int i = 0; i < num; i++) {
			Sentence sent = (Sentence) list.elementAt(i);
			StringObj strObj = sent.getStringObj();
			HotLink hotLink = sent.getHotLink();
			printTab();
			if (i >= 1) {
				StringObj andStrObj = new StringObj("AND   ");
				andStrObj.setFont(MapleFonts.subTitleItalicFont());
				print(andStrObj);
			}
			print(strObj);
			if (hotLink != null) {
				sent.changeHotLink(language);
				println(hotLink);
				if (!sent.isSelected()) {
					boolean enableSave = false;
				}
			}
			else
				println();
		}
		if (num > 0)
			println(); // draw space after each set
	}
	/**
	 * Saving is allowed only if every sentence that has a hot link is selected; sentences without
	 * links never block it. For example, one selected and one unselected linked sentence disable
	 * both buttons. When no sentences exist at all, didIt stays false and the buttons keep their
	 * previous state. Both adapters must be set once any sentence exists.
	 */
	private void checkSaveButton() {
		boolean enableSave = true;
		boolean didIt = false;
		Enumeration keyEnum = inclusionSentenceHash.keys();
		while (keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =
				(Vector) inclusionSentenceHash.get(tempKey);
			int num = sentenceVector.size();
			for (int i = 0; i < num; i++) {
				didIt = true;
				Sentence sent = (Sentence) sentenceVector.elementAt(i);
				if (sent.getHotLink() != null) {
					if (!sent.isSelected()) {
						enableSave = false;
					}
				}
			}
		}
		keyEnum = exclusionSentenceHash.keys();
		while (keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =
				(Vector) exclusionSentenceHash.get(tempKey);
			int num = sentenceVector.size();
			for (int i = 0; i < num; i++) {
				didIt = true;
				Sentence sent = (Sentence) sentenceVector.elementAt(i);
				if (sent.getHotLink() != null) {
					if (!sent.isSelected()) {
						enableSave = false;
					}
				}
			}
		}
		if (didIt) {
			if (enableSave) {
				saveButtonAdapter.setFromBottom(true);
				saveAsButtonAdapter.setFromBottom(true);
			}
			else if (!enableSave) {
				saveButtonAdapter.setFromBottom(false);
				saveAsButtonAdapter.setFromBottom(false);
			}
		}
	}
}
