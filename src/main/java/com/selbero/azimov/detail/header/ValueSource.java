package com.selbero.azimov.detail.header;

import java.util.Map;

/**
 * The value source interface
 */

public interface ValueSource {

    /**
     * Gets the source values
     *
     * @return the values
     */
    Map<? extends String, ? extends String> getValues();
}
