package com.selbero.azimov.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Thread-local SimpleDateFormat for day of the month, e.g., "13".
 * <p>
 * The SimpleDateFormat class is documented to be NOT thread-safe, so we must maintain one instance per thread. This
 * class provides a convenient, thread-safe wrapper around SimpleDateFormat.
 */
final class DayOfMonthFormat extends ThreadLocal<SimpleDateFormat>
{
    @Override
    protected SimpleDateFormat initialValue()
    {
        // 'dd' zero-pads, so the 3rd gives '03'. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("dd", Locale.US);
    }
}
