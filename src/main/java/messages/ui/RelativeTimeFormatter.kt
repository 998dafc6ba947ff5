/*
 * Turns the time since a message was sent into a display string and a spoken string, choosing the
 * coarsest unit that fits: under a minute, minutes, hours, days, weeks, or over a year. The fixed
 * labels are read from resources once at construction, while the counted ones are plural resources
 * looked up on each call.
 */
package messages.ui

import android.content.res.Resources
import com.selbero.azimov.StringRes
import com.selbero.azimov.StringResources
import java.util.Date
import java.util.concurrent.TimeUnit

open class RelativeTimeFormatter(private val resources: Resources) : MessageFactory {

    protected val displayLessThanMinute: String = resources.getString(StringRes.push_inbox_time_display_lt_minute)
    protected val audibleLessThanMinute: String = resources.getString(StringRes.push_inbox_time_audible_lt_minute)
    protected val displayMoreThanYear: String = resources.getString(StringRes.push_inbox_time_display_gt_year)
    protected val audibleMoreThanYear: String = resources.getString(StringRes.push_inbox_time_audible_gt_year)

    override fun createMessage(date: Date, now: Long): FormattedTimeSent {
        // A send date after now gives a negative elapsed time, which falls into the
        // less-than-a-minute case.
        val elapsed = now - date.time
        // TimeUnit truncates, so 119 seconds counts as 1 minute.
        val elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsed).toInt()
        if (elapsedMinutes < 1) {
            return FormattedTimeSent(
                displayLessThanMinute,
                audibleLessThanMinute
            )
        }
        if (elapsedMinutes < 60) {
            return FormattedTimeSent(
                formatQuantity(StringResources.push_inbox_time_display_minutes, elapsedMinutes),
                formatQuantity(StringResources.push_inbox_time_audible_minutes, elapsedMinutes)
            )
        }
        // Reached only from 60 minutes on; for example 150 minutes truncates to 2 hours.
        val elapsedHours = TimeUnit.MILLISECONDS.toHours(elapsed).toInt()
        if (elapsedHours < 24) {
            return FormattedTimeSent(
                formatQuantity(StringResources.push_inbox_time_display_hours, elapsedHours),
                formatQuantity(StringResources.push_inbox_time_audible_hours, elapsedHours)
            )
        }
        val elapsedDays = TimeUnit.MILLISECONDS.toDays(elapsed).toInt()
        if (elapsedDays < 7) {
            return FormattedTimeSent(
                formatQuantity(StringResources.push_inbox_time_display_days, elapsedDays),
                formatQuantity(StringResources.push_inbox_time_audible_days, elapsedDays)
            )
        }
        // Weeks come from whole days, so 20 days gives 2 weeks; 52 weeks is 364 days, so from day
        // 364 on the over-a-year label is used.
        val elapsedWeeks = elapsedDays / 7
        if (elapsedWeeks < 52) {
            return FormattedTimeSent(
                formatQuantity(StringResources.push_inbox_time_display_weeks, elapsedWeeks),
                formatQuantity(StringResources.push_inbox_time_audible_weeks, elapsedWeeks)
            )
        }
        return FormattedTimeSent(
            displayMoreThanYear,
            audibleMoreThanYear
        )
    }

    protected fun formatQuantity(id: Int, quantity: Int): String {
        // The quantity is passed twice: once to pick the plural form and once as the format
        // argument.
        return resources.getQuantityString(id, quantity, quantity)
    }
}
