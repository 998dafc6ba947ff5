package com.selbero.azimov.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Thread-local SimpleDateFormat for (short) month strings.
 * <p>
 * The SimpleDateFormat class is documented to be NOT thread-safe, so we must maintain one instance
 * per thread. This class provides a convenient, thread-safe wrapper around SimpleDateFormat.
 */
final class ShortMonthFormat extends ThreadLocal<SimpleDateFormat>
{
    @Override
    protected SimpleDateFormat initialValue()
    {
        // Locale.US keeps the abbreviations in English on every device; e.g. March gives 'Mar'.
        return new SimpleDateFormat("MMM", Locale.US);
    }
}
