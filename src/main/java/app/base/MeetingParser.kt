/*
 * Turns a meetings JSON object into ItemTable entries by letting Gson map it onto MeetingsResponse
 * and copying each meeting's fields into a Meeting. The description starts with the meeting's own
 * text and is followed by status, organizer and participant blocks. ProxyConfig supplies the block
 * titles and the status labels. Only object responses are handled; array input yields null.
 */
package app.base

import android.util.Log
import app.config.ProxyConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.selbero.azimov.model.ItemTable
import com.selbero.azimov.interfaces.EntryParser
import com.selbero.azimov.util.DateUtils2
import org.json.JSONArray
import org.json.JSONObject

    /**
     * Parser for Meetings
     */
open class MeetingParser(val mConfig: ProxyConfig = ProxyConfig()) : EntryParser {
    private val tag = MeetingParser::class.java.simpleName

    /**
     * Always null; SyncMeetingSource asks for OBJECT responses, so parseObject is the path used.
     */
    override fun parseArray(array: JSONArray?): MutableList<ItemTable>? = null

    override fun parseObject(obj: JSONObject): List<ItemTable>? {
        val items = mutableListOf<ItemTable>()

        val gson = Gson()
        // Malformed JSON is logged and treated as null, which ends in an empty list rather than an
        // exception.
        val gsonResponse = try {
            gson.fromJson(
                obj.toString(),
                MeetingsResponse::class.java
            )
        } catch (e: JsonParseException) {
            Log.d(tag, "parseObject: ${e.toString()}")
            null
        }

        // A null response also passes this test, but the safe calls below then do nothing, so the
        // result is empty.
        if (gsonResponse?.errorCode == null) {
            gsonResponse?.data?.meetings?.forEach { value ->
                val item = Meeting(value.id)
                item.setName(value.name)
                item.setStartDate(DateUtils2.parseDate(value.startTime))
                item.setEndDate(DateUtils2.parseDate(value.endTime))
                item.setImageUrl(value.picture)
                item.setLocation(value.location?.name)

                // A blank description starts an empty builder, so no leading blank lines are
                // produced.
                var description = StringBuilder(if (!value.description.isNullOrBlank()) value.description else "")

                if (description.isNotEmpty()) {
                    // Example: Talk becomes Talk followed by two newlines, ready for the next
                    // block; if no block follows, the text keeps those trailing newlines.
                    description.appendLine().appendLine()
                }

                // A later block is set off by one blank line, unless it would start the text.
                fun startBlock(title: String?) {
                    // The endsWith check avoids a second blank line after the description's own
                    // separator.
                    if (description.isNotEmpty() && !description.endsWith("\n\n")) {
                        description.appendLine().appendLine()
                    }
                    description.append(title).appendLine()
                }

                val statusMapping = mConfig.meetingStatusMapping
                // Description (status)
                val meetingStatus = if (statusMapping != null && value.status != null) statusMapping.optString(value.status.lowercase(), value.status) else ""
                // Written without startBlock because the text here is either empty or already ends
                // in a blank line.
                if (meetingStatus.isNotBlank()) {
                    description.append(mConfig.meetingStatusTitle).appendLine()
                    description.append(meetingStatus)
                }

                // Description (organizer)
                value.organizer?.let {
                    startBlock(mConfig.meetingOrganizerTitle)
                    // Each person line reads name, title - company, e.g. Ann, CTO - Acme, and
                    // blank parts are skipped.
                    description.append(it.name)

                    if (!it.title.isNullOrBlank()) {
                        description.append(", ").append(it.title)
                    }

                    if (!it.company.isNullOrBlank()) {
                        description.append(" - ").append(it.company)
                    }
                }

                // Description (participants)
                value.participants?.takeIf { it.isNotEmpty() }?.let { participants ->
                    startBlock(mConfig.meetingParticipantsTitle)

                    // Participants go one per line with no newline after the last one, so this
                    // block adds no trailing empty line.
                    participants.forEachIndexed { index, person ->
                        description.append(person.name)

                        if (!person.title.isNullOrBlank()) {
                            description.append(", ").append(person.title)
                        }

                        if (!person.company.isNullOrBlank()) {
                            description.append(" - ").append(person.company)
                        }

                        if (index < participants.size-1) {
                            description.appendLine()
                        }
                    }
                }

                item.setDescription(description.toString())

                items.add(item)
            }
        } else {
            // Server errors are logged and an empty list is returned.
            Log.d(tag, "parseObject: Error returned from server. Error code: ${gsonResponse.errorCode}  Message: ${gsonResponse.message}")
        }

        return items
    }

}
