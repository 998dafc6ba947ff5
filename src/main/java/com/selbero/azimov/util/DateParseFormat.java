package com.selbero.azimov.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Thread-local SimpleDateFormat for parsing date strings of the pattern yyyy-MM-dd.
 * <p>
 * The SimpleDateFormat class is documented to be NOT thread-safe, so we must maintain one instance
 * per thread.
 */
final class DateParseFormat extends ThreadLocal<SimpleDateFormat>
{
    @Override
    protected SimpleDateFormat initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
