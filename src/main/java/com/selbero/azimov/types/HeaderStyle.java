package com.selbero.azimov.types;

/**
 * The look of a person's header on a detail page: with a picture, or the title alone.
 */
public enum HeaderStyle {
    PICTURE,
    TITLE
}
