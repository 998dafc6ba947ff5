package com.selbero.azimov.services;

/**
 * Per-item registration state. PENDING is set while a request runs and is replaced by REGISTERED
 * or UNREGISTERED when it completes.
 */
public enum RegistrationStatus {

    /**
     * Default status if no registration was intended
     */
    NONE,

    /**
     * Registered state, valid if a registration API
     * was called with true
     */
    REGISTERED,

    /**
     * Unregistered state, valid if a registration API
     * was called with false
     */
    UNREGISTERED,

    /**
     * Intermediary operation pending
     */
    PENDING;
}
