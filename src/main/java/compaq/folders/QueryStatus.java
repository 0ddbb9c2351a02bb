package compaq.folders;

import java.io.Serializable;

/**
  This class defines a class whose instances represent query status
  events.
 */
public class QueryStatus implements Serializable
{
    private int viewId;
    private int pollingRate;
    private int policyType;
    private int status;
    private int critStatus;
    private boolean seen;

    /* constants that define the QueryStatus events */
    public static final String FOLDERS_EVENTHDR = "compaq.folders.";
    public static final String FOLDER_EVENT_QUERYSTATUS_CHANGE_RESULT =
      FOLDERS_EVENTHDR + "FoldersStatusChangeResult";


    /**
      This class defines instances that represents query status events.
      @param viewId View identifier
      @param pollingRate Polling rate
      @param policyType Policy type
      @param st Initial status value
      @param ct Initial critical status value
     */
    public QueryStatus( int viewId, int pollingRate, int policyType,
                        int st, int ct )
    {
        this.viewId = viewId;
        this.pollingRate = pollingRate;
        this.policyType = policyType;
        status = st;
        critStatus = ct;
        seen = false;
    }


    /**
      This method gives access to this query event's view identifier.
      @return This query event's view identifier
     */
    public int getViewId() { return viewId; }


    /**
      This method gives access to this query event's polling rate.
      @return This query event's polling rate
     */
    public int getPollingRate() { return pollingRate; }


    /**
      This method gives access to this query event's policy type.
      @return This query event's policy type
     */
    public int getPolicyType() { return policyType; }


    /**
      This method gives access to this query event's status.
      @return This query event's status
     */
    public int getStatus() { return status; }


    /**
      This method changes the current status value of this query status
      event.
      @param st The new query status value
     */
    public void setStatus( int st ) { status = st; }
    

    /**
      This method gives access to this query event's critical status.
      @return This query event's critical status
     */
    public int getCriticalStatus() { return critStatus; }


    /**
      This method changes the current critical status value of this
      query status event.
      @param ct The new critical status value
     */
    public void setCriticalStatus( int ct ) { critStatus = ct; }


	/**
	  This method will return the seen status of this query event.
	  @return The seen status of this query event.
	 */
	public boolean getSeen() { return seen; }


	/**
	  This method will set the seen status of this query event.
	  @param s The new seen state.
	  @return The previous seen state of this query event.
	 */
	public boolean setSeen( boolean s )
	{
		boolean result = seen;
		seen = s;
		return result;
	}
}
