/*
 * Mutable wrapper holding one RegistrationStatus that can be reassigned.
 */
package com.selbero.azimov.services;

public class StatusHolder {
    public RegistrationStatus status;

    public StatusHolder(RegistrationStatus status) {
        this.status = status;
    }
}
