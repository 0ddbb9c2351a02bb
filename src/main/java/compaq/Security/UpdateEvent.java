package compaq.Security;

/**
 * Carries who made an update to a parameter set, and what the parameter set was
 */
public class UpdateEvent {

    WbemUser user;
    Object item;

    /**
     * The item comes first and the user second, reversing the field order.
     */
    public UpdateEvent(Object item, WbemUser user) {
        this.item = item;
        this.user = user;
    }

    public WbemUser whosUpdated() {
        return user;
    }

    public Object whatUpdated() {
        return item;
    }

};
