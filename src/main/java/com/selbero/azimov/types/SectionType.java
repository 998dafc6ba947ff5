package com.selbero.azimov.types;

/**
 * The live parts of a session that have counts of their own
 */
public enum SectionType {
    messages,
    polls,
    users
}
