/*
 * Callback implemented by Status, WNode and WizardData; the WizardStatusException constructor
 * calls HandleError with the extra error data.
 */
package compaq.ui.wizard.RunVector;

interface WizardExceptionInterface
{

    public void HandleError(Object ExtraData);

}
