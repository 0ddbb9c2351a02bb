package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

/*
 * <code>ButtonEnableObject</code> coordinates the enabled state of the wizard's finish and
 * save as buttons from the check box, name and description panel states, and saves and
 * restores the wizard's button states.
 */

public class ButtonEnableObject {
    /** The EnableButtonAdapter to interface of the wizard we're using. */
    EnableButtonAdapter buttonAdapter;
    /** check box status. */
    boolean fromCheckBox = false;
    /** Name Panel Box status. */
    boolean fromName = false;
    /** Description panel link status. */
    boolean fromBottom = false;
    /** combining state mechanism flag. */
    boolean buttonState = false;
    /** forced update flag. */
    boolean forceChange = true;
    /** finish button available status. */
    boolean finishIsAvailable = true;
    /** save as button status flag. */
    boolean saveAsIsAvailable = false;

    /** saved cancel button state. */
    boolean stateCancel;
    /** saved next button state. */
    boolean stateNext;
    /** saved previous button state. */
    boolean statePrevious;
    /** saved finish button state. */
    boolean stateFinish;
    /** saved Save As button state. */
    boolean stateSaveAs;

    /**
     * Constructor.
     *
     * @param   adapter             The EnableButtonAdapter to interface.
     */
    public ButtonEnableObject(final EnableButtonAdapter adapter) {
        buttonAdapter = adapter;
    }

    /**
     * Save all of the button states before attempting to set them.
     */
    public void saveOldSettings() {
        // save current settings
        stateCancel = buttonAdapter.getStateCancel();
        // These snapshots are what resetButtons restores. If resetButtons runs before any save,
        // every button is restored as disabled, since the fields default to false.
        stateNext = buttonAdapter.getStateNext();
        statePrevious = buttonAdapter.getStatePrevious();
        stateFinish = buttonAdapter.getStateFinish();
        stateSaveAs = buttonAdapter.getStateSaveAs();
    }

    /**
     * Set the adapter notified by the save as button.
     *
     * @param   adapter             FinishAdapter to listen to for events notifications.
     */

    public void setSaveAsAdapter(final FinishAdapter adapter) {
        buttonAdapter.setSaveAsAdapter(adapter);
    }

    /**
     * Reset button states.
     */
    public void resetButtons() {
        if (stateCancel) {
            buttonAdapter.enableCancel();
        } else {
            buttonAdapter.disableCancel();
        }
        if (stateNext) {
            buttonAdapter.enableNext();
        } else {
            buttonAdapter.disableNext();
            // Clearing buttonState lets the next unforced checkButton re-enable finish and save as
            // when all three inputs are valid, because checkButton only acts on a change of
            // combined state.
            buttonState = false; // make it think we can't go any further
        }
        if (statePrevious) {
            buttonAdapter.enablePrevious();
        } else {
            buttonAdapter.disablePrevious();
        }
        if (stateFinish) {
            buttonAdapter.enableFinish();
        } else {
            buttonAdapter.disableFinish();
        }
        if (stateSaveAs) {
            buttonAdapter.enableSaveAs();
        } else {
            buttonAdapter.disableSaveAs();
        }
    }

    /**
     * Set flag true to force button change.
     *
     * @param   forceChange         Boolean indicates forced change or not.
     */
    public void setForceChange(final boolean forceChange) {
        this.forceChange = forceChange;
    }

    /**
     * Set which state to perform button actions based.
     *
     * @param   buttonState         Determines what state to perform button action.
     */
    public void setButtonState(final boolean buttonState) {
        this.buttonState = buttonState;
    }

    /**
     * Enable the finish and saveAs buttons.
     */
    public void enableButton() {
        // All three inputs are marked valid, so later checkButton calls see the combined state as
        // true.
        fromCheckBox = true;
        fromName = true;
        fromBottom = true;
        if (finishIsAvailable) {
            buttonAdapter.enableFinish();
        } else {
            buttonAdapter.disableFinish();
        }
        // Save as is only touched when available; an unavailable save as button keeps whatever
        // state it had.
        if (saveAsIsAvailable) {
            if (saveAsIsAvailable) {
                buttonAdapter.enableSaveAs();
            } else {
                buttonAdapter.disableSaveAs();
            }
        }
        // With the combined state recorded as enabled, an unforced checkButton with all inputs
        // valid does nothing further.
        buttonState = true;
    }

    /**
     * Set Finish button status.
     *
     * @param   status              Enable button when true; disable when false.
     */
    public void setFinishButton(final boolean status) {
        // Applied directly, ignoring the availability flags, the three input flags and
        // buttonState.
        if (status) {
            buttonAdapter.enableFinish();
        } else {
            buttonAdapter.disableFinish();
        }

    }

    /**
     * Set SaveAs button status.
     *
     * @param   status              Enable button when true; disable when false.
     */
    public void setSaveAsButton(final boolean status) {

        System.out.println("\tSetSaveAsButton to " + status);
        if (status) {
            buttonAdapter.enableSaveAs();
        } else {
            buttonAdapter.disableSaveAs();
        }
    }

    /**
     * Set Finish availability.
     *
     * @param   available           Boolean indicating availability to set to.
     */
    public void setFinishAvailable(final boolean available) {
        // checkButton only acts on a forced or changed combined state, so a new availability alone
        // does not update the buttons unless forceChange is set.
        finishIsAvailable = available;
        checkButton();
    }

    /**
     * Set SaveAs availability.
     *
     * @param   available           Boolean indicating availability to set to.
     */
    public void setSaveAsAvailable(final boolean available) {
        saveAsIsAvailable = available;
        checkButton();
    }

    /**
     * Coordinate from check box in wizard.
     *
     * @param   fromCheckBox        flag.
     */
    public void setFromCheckBox(final boolean fromCheckBox) {
        this.fromCheckBox = fromCheckBox;
        checkButton();
    }

    /**
     * Coordinate from name in wizard.
     *
     * @param   fromName            flag.
     */
    public void setFromName(final boolean fromName) {
        this.fromName = fromName;
        checkButton();
    }

    /**
     * Coordinate from description in the wizard.
     *
     * @param   fromBottom          flag.
     */
    public void setFromBottom(final boolean fromBottom) {
        this.fromBottom = fromBottom;
        checkButton();
    }

    /**
     * Enable or disable the finish and save as buttons depending on whether the check box, name
     * and description panel are all valid. Buttons are only touched on a forced change or when the
     * combined state changes.
     */
    public void checkButton() {

        // Finish and save as may be enabled only when the check box, name and description inputs
        // are all valid.
        if (fromCheckBox && fromName && fromBottom) {
            // forceChange starts true, so the first call always applies. It is cleared here so a
            // forced update happens once, and buttonState records the state applied.
            if (forceChange) {// if it's forced

                // On enabling, an unavailable button is left as it is rather than disabled.
                if (finishIsAvailable) {
                    buttonAdapter.enableFinish();
                }
                if (saveAsIsAvailable) {
                    buttonAdapter.enableSaveAs();
                }
                buttonState = true;
                forceChange = false;
            } else {

                // buttonState holds the last combined state applied, so repeated calls with the
                // same inputs do not touch the buttons.
                if (!buttonState) {// only set the buttons when the state changes
                    if (finishIsAvailable) {
                        buttonAdapter.enableFinish();
                    }
                    if (saveAsIsAvailable) {
                        buttonAdapter.enableSaveAs();
                    }
                    buttonState = true;
                }

            }

        } else { // not (fromCheckBox && fromName && fromBottom)
            if (forceChange) {// if it's forced

                // Disabling ignores availability; both buttons are always turned off.
                buttonAdapter.disableFinish();
                buttonAdapter.disableSaveAs();

                buttonState = false;
                forceChange = false;
            } else {
                if (buttonState) {// only set the buttons when the state changes

                    buttonAdapter.disableFinish();
                    buttonAdapter.disableSaveAs();
                    buttonState = false;
                }
            }
        }

    }
}
