package com.selbero.azimov.types;

/**
 * Obsoleted Image Modes
 */
@Deprecated
public enum ImageMode {
    /**
     * valueOf accepts only "NONE" or "THUMBNAIL".
     */
    NONE,
    THUMBNAIL,
}
