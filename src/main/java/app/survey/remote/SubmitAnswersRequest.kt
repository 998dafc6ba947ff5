package app.survey.remote

import com.google.gson.annotations.SerializedName

/**
 * The body of POST /v1/surveys/answers: the client's answer version and the surveys' answers, in
 * the shape the server sends them back.
 */
data class SubmitAnswersRequest(
        @SerializedName("data_version") val dataVersion: String?,
        @SerializedName("surveys") val surveys: List<AnswersSyncResponse.Data.Survey>
)
