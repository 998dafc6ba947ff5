package app.survey.registration.response

import com.google.gson.annotations.SerializedName

/**
 * One session registration the proxy holds: the session's original serial, its status
 * ("Registered", "Waitlisted", ...) and when it was set.
 */
class RegistrationItem {

    @SerializedName("object_id")
    private val objectId: String? = null

    @SerializedName("status")
    private val status: String? = null

    @SerializedName("timestamp")
    private val timestamp: String? = null

    fun getObjectId(): String = objectId ?: ""

    fun getStatus(): String? = status

    fun getTimestamp(): String? = timestamp
}
