package com.selbero.azimov.types;

/**
 * Sync roles a device can take.
 */
public enum SyncRole {

    /**
     * valueOf needs these exact uppercase names and throws on anything else.
     */
    MASTER,

    INDEPENDENT,

    SLAVE
}
