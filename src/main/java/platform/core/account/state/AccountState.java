package platform.core.account.state;

/**
 * The attendee account state of an event when the app starts: whether the event asks for a login
 * that has not happened yet, and whether the device is online.
 */
public class AccountState {

    private final long eventId;
    private final boolean loginRequired;
    private final boolean online;

    public AccountState(long eventId, boolean loginRequired, boolean online) {
        this.eventId = eventId;
        this.loginRequired = loginRequired;
        this.online = online;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public boolean isOnline() {
        return online;
    }
}
