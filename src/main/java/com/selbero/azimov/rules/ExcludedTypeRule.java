package com.selbero.azimov.rules;

import android.text.TextUtils;

import app.strings.AppConfig2;

/**
 * The display type that the lists and searches leave out, read from the excluded type setting.
 * Without that setting the rule is inactive.
 */
public class ExcludedTypeRule {

    private final String type;

    public ExcludedTypeRule() {
        this.type = AppConfig2.excludedType();
    }

    /**
     * @return whether a type is set to be left out
     */
    public boolean isActive() {
        return !TextUtils.isEmpty(type);
    }

    /**
     * @return the type to leave out ("" when inactive)
     */
    public String getType() {
        return type;
    }
}
