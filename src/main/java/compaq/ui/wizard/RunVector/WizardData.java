/*
 * Package-private holder for a Status plus a private data field; both status accessors delegate to
 * Status, so SetObjStatus with a value other than 1 or 2 throws WizardStatusException.
 */
package compaq.ui.wizard.RunVector;

class WizardData implements WizardExceptionInterface
{

    private Object m_PrivateData;
    private Status m_ObjStatus;

    WizardData(int nStatus) throws WizardStatusException
    {
        // Create Member Data
        m_ObjStatus = new Status(nStatus);
    }

    public void SetObjStatus(int i) throws WizardStatusException
    {
        m_ObjStatus.SetnStatus(i);
    }

    public int GetObjStatus()
    {
        return m_ObjStatus.GetnStatus();
    }

    public void HandleError(Object ExtraData)
    {
    }

}
