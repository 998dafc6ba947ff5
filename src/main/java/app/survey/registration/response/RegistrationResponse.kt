package app.survey.registration.response

import com.google.gson.annotations.SerializedName

/**
 * The proxy's list of the user's session registrations, with an error code (0 is success) and a
 * message.
 */
class RegistrationResponse {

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
        @SerializedName("registrations")
        private val registrations: Array<RegistrationItem>? = null

        fun getRegistrations(): Array<RegistrationItem>? = registrations
    }
}
