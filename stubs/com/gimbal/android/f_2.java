// Stand-in for Gimbal's PrivacyManager under its shrunk name (beacon host, not rebuilt): keeps the
// user's consent for each consent type.
package com.gimbal.android;

import java.util.EnumMap;
import java.util.Map;

public final class f_2 {

    /** ConsentState */
    public enum a_2 {
        CONSENT_GRANTED, CONSENT_REFUSED
    }

    /** ConsentType */
    public enum b_2 {
        PLACES_CONSENT
    }

    private static final f_2 INSTANCE = new f_2();

    private final Map<b_2, a_2> consents = new EnumMap<>(b_2.class);

    private f_2() {
    }

    /** getInstance */
    public static f_2 a() {
        return INSTANCE;
    }

    /** setUserConsent */
    public synchronized void a(b_2 type, a_2 state) {
        consents.put(type, state);
    }

    /** The consent given for a type, or null when none was given. */
    public synchronized a_2 getUserConsent(b_2 type) {
        return consents.get(type);
    }
}
