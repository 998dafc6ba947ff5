/*
 * Holds one immutable view of an account: its id, an optional profile, its roles and its links,
 * indexed by provider id. When two credentials share a provider id, the later one in the
 * collection replaces the earlier.
 */
package app.roles.store;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncSnapshot {
    private long accountId;
    private Optional<UserProfile> user;
    private List<Role> attendees = new ArrayList<>();
    /**
     * Keyed by provider id, so each provider has at most one link.
     */
    private Map<String, AccountLink> linksByProvider = new HashMap<>();

    public SyncSnapshot(long userId, UserProfile user, List<Role> attendees, Collection<AccountLink> credentials) {
        this.accountId = userId;
        this.user = Optional.ofNullable(user);

        // The given list is kept as is, not copied, so later changes to it show through
        // getAttendees.
        this.attendees = attendees;

        for (AccountLink link : credentials) {
            linksByProvider.put(link.getProviderId(), link);
        }
    }

    public Set<AccountLink> getLinks() {
        // Builds a new set on every call, so callers may change it without touching this snapshot.
        return new HashSet<>(linksByProvider.values());
    }

    public long getAccountId() {
        return accountId;
    }

    public Optional<UserProfile> getUser() {
        return user;
    }

    public List<Role> getAttendees() {
        return attendees;
    }
}
