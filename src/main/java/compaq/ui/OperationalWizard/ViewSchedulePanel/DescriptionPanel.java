package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.HotTextControl.Displayer;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/*
 * <code>DescriptionPanel</code> class manages a panel on which is displayed the description of a
 * selected view. The class also moderates user interaction with the hotLinks which allow the user
 * to select from a set of system listed items.
 */
public class DescriptionPanel extends Displayer {
    /** vector containing sentences for description panel. */
    private Vector sentenceVector = new Vector(10);
    /** sentence object corresponding to title for panel. */
    private Sentence titleSentence;
    /** Set when sentences were added so that the next paint draws them. */
    private boolean initialized = false;
    /** ButtonEnableObject to enable/disable the apply button. */
    ButtonEnableObject finishEnabler;
    /** Language flag. */
    String language = "en";

    /** Constructor. */
    public DescriptionPanel() {
        setBackground(Color.white);
        // The language is read once here, so setTitle chooses the title font from the language
        // current at construction.
        language = WbemApplet.getLanguage();
    }

    /**
     * Set the ButtonEnableObject adapter used for this wizard.
     *
     * @param   adapter             ButtonEnableObject to set to.
     */
    public void setButtonAdapter(final ButtonEnableObject adapter) {
        finishEnabler = adapter;
    }

    /**
     * Set the title sentence for the description panel.
     *
     * @param   title               Title to set to.
     */
    public void setTitle(final String title) {
        // title sentence
        StringObj titleStr = new StringObj(title);
        titleStr.setFont(MapleFonts.titleFont());
        // The "ja" case replaces the font set on the line above.
        if (language.equals("ja")) {
            titleStr.setFont(MapleFonts.titleFont_p());
        }
        // The title has no hot link, so it never blocks the finish button in checkSaveButton.
        // setTitle must run before any sentence is added, or a null title is stored and drawing it
        // throws.
        titleSentence = new Sentence(titleStr, null);
    }

    /**
     * Initializes the description panel with the sentences of a vector, adding the title first
     * when the panel is empty.
     *
     * @param   initVector          Vector of Sentence objects to add.
     */
    public void initializeDescriptionPanel(final Vector initVector) {

        // An empty or zero-length vector adds nothing, not even the title, but the panel is still
        // repainted.
        int num = initVector.size();
        // loop through existing vector

        for (int i = 0; i < num; i++) {

            // we only need to do this once
            if (sentenceVector.isEmpty()) {
                // title
                sentenceVector.addElement(titleSentence);
                // The flag is set only when the title is inserted, so the next paint draws the
                // list. Sentences added to a non-empty panel are not drawn until some other draw.
                initialized = true;
            }

            // Any element that is not a Sentence throws ClassCastException here.
            sentenceVector.addElement((Sentence) initVector.elementAt(i));
        } // for
        repaint();
    }

    /**
     * Initalizes the description panel with a sentence.
     *
     * @param   sentence            Sentence to start description for view.
     */
    public void initializeDescriptionPanel(final Sentence sentence) {

        // A null sentence is ignored, but the panel is still repainted.
        if (sentence != null) {
            // we only need to do this once
            if (sentenceVector.isEmpty()) {
                // title
                sentenceVector.addElement(titleSentence);
                initialized = true;
            }
            sentenceVector.addElement(sentence);
        }

        repaint();
    }

    /**
     * Remove all currently added sentence objects.
     */
    public void flushSentenceVector() {
        // Nothing is redrawn here. The title is inserted again by the next add or initialize.
        sentenceVector.removeAllElements();
    }

    /**
     * Add a Sentence object to the end of the description panel and redraw it.
     *
     * @param   newSentence         Sentence object to add.
     */
    public void addSentence(final Sentence newSentence) {

        // Whenever the vector is non-empty, the title is at index 0.
        if (sentenceVector.isEmpty()) {
            // title
            sentenceVector.addElement(titleSentence);
        }
        sentenceVector.addElement(newSentence);
        // Unlike initializeDescriptionPanel, this draws immediately and updates the finish state.
        draw();
    }

    /**
     * Remove a Sentence object from the description panel.
     *
     * @param   sentence            Sentence object to remove
     */
    public void removeSentence(final Sentence sentence) {
        this.removeSentence(sentence, sentenceVector);
    }

    /**
     * Get the preferred size of the description panel.
     *
     * @return  The desired preferred dimension size of the description panel.
     */
    public Dimension preferredSize() {
        return getPreferredSize();
    }

    /**
     * Get the preferred size of the description panel.
     *
     * @return  The desired preferred dimension size of the description panel.
     */
    public Dimension getPreferredSize() {
        // Subtracting one and adding it back makes numInclude equal the vector size, title
        // included. One more line is added for the trailing blank line that drawList prints.
        // Example: title plus 3 sentences gives 5 lines, 75 px. An empty panel gives 15 px, raised
        // to the 50 px floor.
        int numInclude = sentenceVector.size() - 1;
        if (numInclude >= 0) {
            numInclude++; // the title
        } else {
            numInclude = 0;
        }
        int totalLines = numInclude + 1;
        int h = totalLines * LINEHEIGHT;
        if (h < 50) {
            h = 50;
        }

        return new Dimension(300, h);
    }

    /**
     * Draw the description of the current sentences and update the finish button state.
     */
    public void draw() {
        // Each draw starts from an empty container, so earlier output is not drawn twice.
        removeAll();
        drawList(sentenceVector);

        checkSaveButton();

    } // draw

    /**
     * Paint the panel, drawing the sentences once after they were initialized.
     */
    @Override
    public void paint(final Graphics g) {

        super.paint(g);
        if (initialized) {
            // The flag is cleared before drawing, so the list is drawn once per initialization,
            // not on every paint.
            initialized = false;
            draw();
        }
    } // paint

    /**
     * Remove a Sentence object from the description panel.
     *
     * @param   sentence            Sentence to remove
     * @param   list                Vector to remove sentence from.
     */
    private void removeSentence(final Sentence sentence, final Vector list) {
        Sentence curSentence;

        for (int x = 0; x < list.size(); x++) {
            curSentence = (Sentence) list.elementAt(x);
            // Only the first equal sentence is removed.
            if (curSentence.equals(sentence)) {
                list.removeElementAt(x);
                break;
            }
        } // for

        // only the title is left
        if (list.size() == 1) {
            // A panel never holds only its title; the next add inserts it again.
            list.removeAllElements();
        }
        this.draw();
    }

    /**
     * Draw the string values of a vector to the panel, with tabs, as needed
     *
     * @param   list                Vector to pull sentence objects from.
     */
    private void drawList(Vector list) {
        Sentence sent;
        StringObj strObj;
        HotLink hotLink;

        int num = list.size();

        for (int i = 0; i < num; i++) {
            sent = (Sentence) list.elementAt(i);

            strObj = sent.getStringObj();
            hotLink = sent.getHotLink();

            // Index 0 is the title and is printed flush; every sentence after it is indented.
            if (i == 0) { // first in the list
                print(strObj);
            } else {// if not, then print tabbed
                printTab(strObj);
            }
            if (hotLink != null) {// print out the hot string if it exists
                println(hotLink);
            } else {
                println();
            }
        } // for

        // This trailing blank line is counted in getPreferredSize.
        if (num > 0) { // we got something?
            println();
        }
    } // drawList

    /**
     * Enable the finish button only if every hot string sentence has a selection.
     */
    private void checkSaveButton() {

        boolean enableSave = true;
        boolean didIt = false;
        Sentence sent;

        int num = sentenceVector.size();

        for (int i = 0; i < num; i++) {
            // didIt is true only when the vector is non-empty. An empty panel leaves the
            // description flag untouched, and a non-empty one needs setButtonAdapter to have been
            // called.
            didIt = true; // at least we tried
            sent = (Sentence) sentenceVector.elementAt(i);

            if (sent.getHotLink() != null) {// if it's a hot string
                // only enable button if we've selected something
                if (!sent.isSelected()) {
                    enableSave = false;
                }

            }

        }
        if (didIt) {// if there were any sentences
            if (enableSave) {
                finishEnabler.setFromBottom(true);
            } else if (!enableSave) {
                finishEnabler.setFromBottom(false);
            }
        }
    }
}
