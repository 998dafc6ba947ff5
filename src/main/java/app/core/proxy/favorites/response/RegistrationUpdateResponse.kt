package app.core.proxy.favorites.response

import com.google.gson.annotations.SerializedName

/**
 * The proxy's answer to a register or cancel call: an error code (0 is success), a message and
 * the session's new status ("Registered", "Waitlisted" or "Cancelled").
 */
class RegistrationUpdateResponse {

    @SerializedName("error_code")
    private val errorCode: Int = 0

    @SerializedName("msg")
    private val msg: String? = null

    @SerializedName("data")
    private val data: Data? = null

    fun getErrorCode(): Int = errorCode

    fun getMsg(): String? = msg

    fun getData(): Data? = data

    class Data {
        @SerializedName("status")
        private val status: String? = null

        fun getStatus(): String? = status
    }
}
