package compaq.ui.OperationalWizard.ViewSchedulePanel;

/*
 * This class is used to change the contents of a bottom panel frame of an
 * explanation panel based on the selection made in an ancillary panel
 */

public class PopTopAdapter {
    /**
     * Both targets must be set before changeBottom, or it throws NullPointerException. The hot
     * link changes before the redraw so the panel shows the new selection, and the draw rechecks
     * the finish button.
     */
    private Sentence targetSentence;
    private DescriptionPanel targetBottom;

    /**
     * Set the target Sentence object.
     *
     * @param   sentence            Target sentence to set to.
     */
    public void setTargetSentence(final Sentence sentence) {
        targetSentence = sentence;
    }

    /**
     * Obtain the target Sentence object.
     *
     * @return  The target sentence object.
     */
    public Sentence getTargetSentence() {
        return targetSentence;
    }

    /**
     * Obtain the target DescriptionPanel object.
     *
     * @return  The target bottom description panel object.
     */
    public DescriptionPanel getTargetBottom() {
        return targetBottom;
    }

    /**
     * Set the target DescriptionPanel.
     *
     * @param   bottom              Target bottom description panel to set to.
     */
    public void setTargetBottom(final DescriptionPanel bottom) {
        targetBottom = bottom;
    }

    /**
     * Use with a nonfreeform, selectable sentence, refreshes both the panel and the target sentence
     * panel based on the new selection
     */
    public void changeBottom() {
        // first change the target
        targetSentence.changeHotLink();

        // redraw the target
        targetBottom.draw();
    }
}
