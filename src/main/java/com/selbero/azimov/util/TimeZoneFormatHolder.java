/*
 * Gives each thread its own SimpleDateFormat for pattern "z", the time zone name, so threads never
 * share one instance.
 */
package com.selbero.azimov.util;

import java.text.SimpleDateFormat;

final class TimeZoneFormatHolder extends ThreadLocal<SimpleDateFormat> {

    public TimeZoneFormatHolder() {
        super();
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("z");
    }
}
