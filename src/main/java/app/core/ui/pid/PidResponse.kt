package app.core.ui.pid

import com.selbero.azimov.model.Pid
import org.json.JSONObject

/**
 * The answer to an event code lookup: the event's id, code and name, whether it is active and
 * whether it needs an attendee login.
 */
data class PidResponse(
    val id: Long,
    val code: String,
    val name: String,
    val active: Int,
    val loginRequired: Boolean,
    val forgotPasswordUrl: String,
    val clusterGroup: String = ""
) {
    companion object {
        fun fromJson(json: JSONObject): PidResponse = PidResponse(
            json.optLong("id"),
            json.optString("code"),
            json.optString("name"),
            json.optInt("active", 1),
            json.optBoolean("login_required", false),
            json.optString("forgot_password_url"),
            json.optString("cluster_group")
        )
    }
}

/**
 * Turns an event code lookup into the event.
 */
object PidResponseMapper {
    fun toEventItem(response: PidResponse): Pid = Pid(
        response.id,
        response.code,
        response.name,
        response.active,
        response.loginRequired,
        response.forgotPasswordUrl
    )
}
