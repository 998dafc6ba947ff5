package com.selbero.azimov.status;

import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.services.RegistrationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * The registration state of each event in this run of the app: PENDING while its request runs,
 * then REGISTERED or UNREGISTERED. Events never registered here have no status (null).
 */
public class StatusStore {

    private static final StatusStore instance = new StatusStore();

    private final Map<Long, RegistrationStatus> statuses = new HashMap<>();

    public static StatusStore getInstance() {
        return instance;
    }

    public synchronized void update(EventItem2 event, RegistrationStatus status) {
        statuses.put(event.getIdentifier(), status);
    }

    public synchronized RegistrationStatus getStatus(EventItem2 event) {
        return statuses.get(event.getIdentifier());
    }
}
