/*
 * Gson model of the proxy's recommendations reply. A non-null errorCode marks a failure, with msg
 * carrying the reason, while data holds the recommendations.
 */
package app.recommendations.proxy

import com.google.gson.annotations.SerializedName

data class ProxyRecommendationsResponse(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("msg")
    val msg: String? = null,

    @SerializedName("error_code")
    val errorCode: Int? = null
) {

    class Data {
        @SerializedName("recommendations")
        val recommendations: List<Recommendation>? = null

        class Recommendation {
            /**
             * Fields absent from the JSON keep their "" defaults, so a missing subtype reads as
             * blank.
             */
            @SerializedName("object_id")
            val objectId: String = ""

            @SerializedName("type")
            val type: String = ""

            @SerializedName("subtype")
            val subtype: String = ""

            @SerializedName("phrase")
            val phrase: String = ""
        }
    }
}
