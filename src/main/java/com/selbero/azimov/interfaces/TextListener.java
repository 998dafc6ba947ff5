/*
 * Callback for cleared input, a map of string parameters, or a text value.
 */
package com.selbero.azimov.interfaces;

import java.util.Map;

public interface TextListener {
    void onClear();
    
    void onParams(Map<String, String> params);

    void onText(String text);
}
