package com.selbero.azimov.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Thread-local SimpleDateFormat for (long) date strings, e.g., "March 13, 2013".
 * <p>
 * The SimpleDateFormat class is documented to be NOT thread-safe, so we must maintain one instance
 * per thread. This class provides a convenient, thread-safe wrapper around SimpleDateFormat.
 */
final class LongDateFormat extends ThreadLocal<SimpleDateFormat>
{
    @Override
    protected SimpleDateFormat initialValue()
    {
        // The day is zero-padded and the names are English on every device; e.g. 'March 03, 2013'.
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
    }
}
