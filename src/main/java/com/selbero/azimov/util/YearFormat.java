package com.selbero.azimov.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Thread-local SimpleDateFormat for (full) year strings, e.g., "2013".
 * <p>
 * The SimpleDateFormat class is documented to be NOT thread-safe, so we must maintain one instance
 * per thread. This class provides a convenient, thread-safe wrapper around SimpleDateFormat.
 */
final class YearFormat extends ThreadLocal<SimpleDateFormat>
{
    @Override
    protected SimpleDateFormat initialValue()
    {
        // 'yyyy' gives at least four digits. Locale.US keeps them ASCII and the calendar
        // Gregorian.
        return new SimpleDateFormat("yyyy", Locale.US);
    }
}
