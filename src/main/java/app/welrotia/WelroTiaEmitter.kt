/*
 * Emits one Meeting per entry in a server meetings reply, then completes. The JSON is parsed with
 * Gson at subscription time. Each entry's description is assembled from its own text, a mapped
 * status, the organizer and the participants, with section titles taken from the WelroTiaApi's
 * config. A server error code ends the stream with an error and no items.
 */
package app.welrotia

import android.util.Log
import app.base.MeetingsResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.base.Meeting
import com.selbero.azimov.util.DateUtils2
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject

internal class WelroTiaEmitter(private val api: WelroTiaApi, private val json: JSONObject): ObservableOnSubscribe<Meeting> {

    override fun subscribe(source: ObservableEmitter<Meeting>) {

        val gson = Gson()
        // Unparseable JSON is logged and treated as null, so the stream completes empty instead of
        // failing.
        val response = try {
            gson.fromJson(json.toString(), MeetingsResponse::class.java)
        } catch (e: JsonParseException) {
            Log.d(api.logTag, "parseObject: $e")
            null
        }

        if (response?.errorCode != null) {
            source.onError(Exception("parseObject: Error returned from server. Error code: ${response?.errorCode} Message: ${response?.message}"))
            return
        }

        response?.data?.meetings?.forEach {

            val meeting = Meeting(it.id)

            meeting.name = it.name
            meeting.startTime = DateUtils2.parseDate(it.startTime)
            meeting.endTime = DateUtils2.parseDate(it.endTime)
            meeting.picture = it.picture

                meeting.location = it.location?.name

            val description = (it.description ?: "").takeIf { it.isNotBlank() } ?: ""
            val descriptionBuilder = StringBuilder(description)

            if (descriptionBuilder.isNotEmpty()) {
                descriptionBuilder.appendln()
                descriptionBuilder.appendln()
            }

            // The status is looked up, lowercased, in the config's mapping, falling back to the
            // raw status. Example: "Confirmed" with mapping {"confirmed": "Accepted"} shows
            // "Accepted"; with no such key it shows "Confirmed". Without a mapping, no status is
            // shown.
            val meetingStatusMap = api.mConfig.getMeetingStatusMapping()?.run {
                optString(it.status?.lowercase(), it.status as String?)
            }

            // Append status
            val meetingStatusDisplay = meetingStatusMap ?: ""
            if (meetingStatusDisplay.isNotBlank()) {
                descriptionBuilder.append(api.mConfig.getMeetingStatusTitle())
                descriptionBuilder.appendln()
                descriptionBuilder.append(meetingStatusDisplay)
            }

            // Append organizer
            with (it.organizer) {
                // Inside this block, name, title and company come from the organizer, not the
                // meeting. The block always opens with two line breaks, even when nothing came
                // before it.
                this?.let {
                    descriptionBuilder.appendln()
                    descriptionBuilder.appendln()
                    descriptionBuilder.append(api.mConfig.getMeetingOrganizerTitle())
                    descriptionBuilder.appendln()

                    descriptionBuilder.append(name)
                    // The title follows after ", " and the company after " - ", each only if
                    // non-blank, giving "Name, Title - Company".
                    title?.takeIf { it.isNotBlank() }?.let { descriptionBuilder.append(", ").append(title) }
                    company?.takeIf { it.isNotBlank() }?.let { descriptionBuilder.append(" - ").append(company) }
                }

            }

            // Append participants
            if (it.participants?.isNotEmpty() == true) {
                descriptionBuilder.appendln()
                descriptionBuilder.appendln()
                descriptionBuilder.append(api.mConfig.getMeetingParticipantsTitle())
                descriptionBuilder.appendln()

                // isFirst puts a line break between participants but not before the first one.
                var isFirst = true
                it.participants?.forEach {
                    if (!isFirst) {
                        descriptionBuilder.appendln()
                    }

                    isFirst = false

                    descriptionBuilder.append(it.name)
                    it.title?.takeIf { it.isNotBlank() }?.let { descriptionBuilder.append(", ")
                        descriptionBuilder.append(it)
                    }
                    it.company?.takeIf { it.isNotBlank() }?.let {
                        descriptionBuilder.append(" - ")
                        descriptionBuilder.append(it)
                    }
                }
            }

            meeting.description = descriptionBuilder.toString()

            source.onNext(meeting)
        }

        // Also reached when the reply had no data or no meetings, so the stream completes without
        // items.
        source.onComplete()
    }
}
