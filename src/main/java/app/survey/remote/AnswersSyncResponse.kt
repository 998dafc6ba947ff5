/*
 * Gson shape of the answers sync reply: an optional message and error code around a data block
 * that carries a data version and the surveys. Each survey has a non-null submitted flag, its
 * linked objects as id and type pairs, and its questions read as Answer values.
 */
package app.survey.remote

import app.survey.answers.Answer
import com.google.gson.annotations.SerializedName

data class AnswersSyncResponse(
        @SerializedName("msg") val msg: String?,
        @SerializedName("error_code") val errorCode: String?,
        @SerializedName("data") val data: AnswersSyncResponse.Data?
) {
    data class Data(
            @SerializedName("data_version") val dataVersion: String?,
            @SerializedName("surveys") val surveys: List<Survey>?
    ) {
        data class Survey(
                @SerializedName("id") val id: String?,
                @SerializedName("is_submitted") val submitted: Boolean,
                @SerializedName("links") val links: List<Link>?,
                @SerializedName("questions") val questions: List<Answer<*>>?
        ) {
            data class Link(
                    @SerializedName("object_id") val id: String?,
                    @SerializedName("object_type") val type: String?
            )
        }
    }
}
