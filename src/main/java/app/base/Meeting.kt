package app.base

import com.selbero.azimov.model.ItemTable
import java.util.Date

/**
 * A meeting from the proxy or a personal time, kept as a meeting row: its serial is the numeric
 * form of the server id (or the id's hash when it is not a number).
 */
open class Meeting(val meetingId: String?) : ItemTable(serialOf(meetingId)) {

    private val attributes = LinkedHashMap<String, String>()

    var startTime: Date?
        get() = startDate
        set(value) {
            startDate = value
        }

    var endTime: Date?
        get() = endDate
        set(value) {
            endDate = value
        }

    var picture: String?
        get() = imageUrl
        set(value) {
            imageUrl = value
        }

    /**
     * Marks the meeting, e.g. "meeting_type" = "personal_time".
     */
    fun addAttribute(key: String, value: String) {
        attributes[key] = value
    }

    fun getAttribute(key: String): String? = attributes[key]

    companion object {
        fun serialOf(id: String?): Long = id?.toLongOrNull() ?: id?.hashCode()?.toLong() ?: 0L
    }
}
