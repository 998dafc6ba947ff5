package app.survey.registration.request

import com.google.gson.annotations.SerializedName

/**
 * The body of a session registration call to the proxy: who asks, and for which session.
 */
class ProxyRegistrationRequest(
    @SerializedName("sso_id") val ssoId: String?,
    @SerializedName("sso_token") val ssoToken: String?,
    @SerializedName("data") val data: RegistrationData
) {

    /**
     * The session: its original serial, short type and details display type.
     */
    class RegistrationData(
        @SerializedName("object_id") val objectId: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("subtype") val subtype: String?
    )
}
