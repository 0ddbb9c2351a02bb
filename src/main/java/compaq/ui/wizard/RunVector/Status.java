/*
 * Wraps an integer status that may only be 1 or 2. The constructor and SetnStatus store the value
 * and then CheckStatus throws WizardStatusException for anything else, e.g. 0 or 3. Creating that
 * exception calls HandleError, which is empty here.
 */
package compaq.ui.wizard.RunVector;

// Status Object

public class Status implements WizardExceptionInterface
{

    private int m_nStatus;

    public Status(int i) throws WizardStatusException
    {
        SetnStatus(i);
    }

    protected void CheckStatus() throws WizardStatusException
    {
        // don't forget to change this to something
        if ((m_nStatus < 1) || (m_nStatus > 2))
        {
            throw new WizardStatusException(this, "Check Status Operation", this);
        }
    }

    void SetnStatus(int nSt) throws WizardStatusException
    {
        m_nStatus = nSt;
        CheckStatus();
    }

    int GetnStatus()
    {
        return m_nStatus;
    }

    public void HandleError(Object ExtraData)
    {
	}
}
