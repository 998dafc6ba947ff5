/*
 * Mutable holder for a personal time entry, in which every field may be null, including both
 * Dates.
 */
package app.session.personal

import java.util.Date

data class PersonalTimeDTO(
        var id: String?,
        var name: String?,
        var description: String?,
        var location: String?,
        var startTime: Date?,
        var endTime: Date?
)
