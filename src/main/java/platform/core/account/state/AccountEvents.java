package platform.core.account.state;

/**
 * Posted on the event bus when the loader has read the account state of the event.
 */
public final class AccountEvents {

    public final AccountState state;

    private AccountEvents(AccountState state) {
        this.state = state;
    }

    public static AccountEvents from(AccountState state) {
        return new AccountEvents(state);
    }
}
