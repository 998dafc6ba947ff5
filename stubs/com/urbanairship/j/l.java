// Stand-in for Urban Airship's RichPushUser under its shrunk name (push host, not rebuilt): the
// inbox user's id and password; both stay null until a caller hands them in with set.
package com.urbanairship.j;

public final class l {
    private String id;
    private String password;

    l() {
    }

    /** getId */
    public synchronized String a() {
        return id;
    }

    /** getPassword */
    public synchronized String b() {
        return password;
    }

    public synchronized void set(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
