/*
 * Gson targets for the survey fetch. SurveyRemote reads only data, walks Data's surveys and links,
 * and maps each Survey's questions and their options into repository models. msg and errorCode are
 * parsed but not read there.
 */
package app.survey.remote

import com.google.gson.annotations.SerializedName

/**
 * The survey fetch response: the surveys with their questions, the links of surveys to objects and
 * the server's survey version. Every field may be missing.
 */
data class SurveysSyncResponse(
    @SerializedName("msg") val msg: String?,
    @SerializedName("error_code") val errorCode: String?,
    @SerializedName("data") val data: Data?
) {
    /**
     * Any of the three may be null; SurveyRemote maps null lists to empty and a null version to
     * "".
     */
    data class Data(
        @SerializedName("data_version") val dataVersion: String?,
        @SerializedName("surveys") val surveys: List<Survey>?,
        @SerializedName("links") val links: List<Link>?
    )

    /**
     * The is_active and is_visible flags are non-null Booleans, so a missing key reads as false
     * under Gson, while missing strings read as null.
     */
    data class Survey(
        @SerializedName("id") val id: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("is_active") val active: Boolean,
        @SerializedName("external_id") val externalId: String?,
        @SerializedName("version") val version: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("link_type") val linkType: String?,
        @SerializedName("link_parent") val linkParent: String?,
        @SerializedName("is_visible") val visible: Boolean,
        @SerializedName("questions") val questions: List<Question>?
    )

    /**
     * questionType decides whether SurveyRemote keeps the question; options matter only for kept
     * multi-select questions.
     */
    data class Question(
        @SerializedName("id") val id: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("question_type") val questionType: String?,
        @SerializedName("external_id") val externalId: String?,
        @SerializedName("is_active") val active: Boolean,
        @SerializedName("options") val options: List<Option>?
    )

    /**
     * Null id or title becomes "" when mapped to the repository Option.
     */
    data class Option(
        @SerializedName("id") val id: String?,
        @SerializedName("title") val title: String?
    )

    /**
     * One link of a survey to an object; null fields become "" in the repository Link.
     */
    data class Link(
        @SerializedName("id") val id: String?,
        @SerializedName("survey_id") val surveyId: String?,
        @SerializedName("is_active") val active: Boolean,
        @SerializedName("object_id") val objectId: String?,
        @SerializedName("object_type") val objectType: String?
    )
}
