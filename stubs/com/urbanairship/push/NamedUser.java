// Stand-in for Urban Airship's NamedUser (push host, not rebuilt): keeps the named user id it is
// given.
package com.urbanairship.push;

public final class NamedUser {
    private String id;

    public NamedUser() {
    }

    /** setId */
    public synchronized void b(String id) {
        this.id = id;
    }

    public synchronized String getId() {
        return id;
    }
}
