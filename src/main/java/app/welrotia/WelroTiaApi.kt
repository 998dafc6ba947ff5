/*
 * Produces the meeting list for a JSON reply by combining meetings parsed from the reply with
 * personal time entries from the session component. parseObject subscribes to both streams, blocks
 * until both complete and returns everything as one list. WelroTiaEmitter handles the JSON side
 * and toMeeting handles the personal side.
 */
package app.welrotia

import android.util.Log
import app.appinfo.Product
import app.base.MeetingParser
import app.config.ProxyConfig
import app.meetings.SessionComponent
import app.session.personal.PersonalTimeDTO
import app.base.Meeting
import io.reactivex.Observable
import org.json.JSONObject

open class WelroTiaApi : MeetingParser {
    internal val logTag: String = WelroTiaApi::class.java.simpleName

    /**
     * Resolved once, when the object is built, from the Product singleton.
     */
    private val welroTiaComponent: SessionComponent =
        Product.getInstance().getComponent(SessionComponent::class.java)

    @JvmOverloads
    constructor(config: ProxyConfig = ProxyConfig()) : super(config)

    /**
     * Overridable; the default wraps WelroTiaEmitter around the given JSON.
     */
    protected open fun createObservable(json: JSONObject): Observable<Meeting> {
        return Observable.create(WelroTiaEmitter(this, json))
    }

    private fun createWelroTiaObservable(): Observable<Meeting> =
        welroTiaComponent.personalTimeSource.fetch()
            .map { toMeeting(it) }

    override fun parseObject(json: JSONObject): List<Meeting>? {
        val webMeetingObservable = createObservable(json)
        val personalMeetingObservable = createWelroTiaObservable()

        return try {
            // Blocks the calling thread. An error from either source discards every meeting and
            // returns null.
            Observable.merge(webMeetingObservable, personalMeetingObservable).toList().blockingGet()
        } catch (e: Throwable) {
            Log.d(logTag, e.toString())
            null
        }
    }

    protected open fun toMeeting(personalTime: PersonalTimeDTO): Meeting {
        val meeting = Meeting(personalTime.id)

        meeting.name = personalTime.name
        meeting.startTime = personalTime.startTime
        meeting.endTime = personalTime.endTime
        meeting.location = personalTime.location
        // The emitter sets no such attribute, so this tags personal entries apart from meetings
        // parsed from the reply.
        meeting.addAttribute("meeting_type", "personal_time")

        // A null or blank description becomes "". Otherwise two line breaks follow it, so "Lunch"
        // becomes "Lunch" plus two line separators.
        val description = (personalTime.description ?: "").takeIf { it.isNotBlank() } ?: ""
        val descriptionBuilder = StringBuilder(description)

        if (descriptionBuilder.isNotEmpty()) {
            descriptionBuilder.appendln()
            descriptionBuilder.appendln()
        }

        meeting.description = descriptionBuilder.toString()

        return meeting
    }
}
