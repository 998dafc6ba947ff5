/*
 * Fetches the surveys through a Retrofit interface built in the constructor, then maps the parsed
 * response into the repository's Survey and Link models. Each fetch maps an empty version to null,
 * the response to a SyncResult, and any failure to ErrorResult. Only multi-select questions
 * survive the mapping.
 */
package app.survey.remote

import app.survey.repository.Link
import app.survey.repository.MultiSelectQuestionItem
import app.survey.repository.Option
import app.survey.repository.Survey
import app.survey.repository.SurveyElement
import app.survey.repository.SurveyItemTransformer
import app.survey.repository.remote.SurveyRemoteDataSource
import app.survey.repository.remote.SyncResult
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Fetches the surveys from the API server. Callers never see onError: a response without data and
 * any failed call both arrive as an ErrorResult. Questions of a type the local store does not keep
 * are left out.
 */
class SurveyRemote(
    okHttpClient: OkHttpClient,
    baseUrl: String
) : SurveyRemoteDataSource {

    /**
     * Built once per instance: Gson parses the JSON body into SurveysSyncResponse, and the RxJava2
     * adapter lets SurveysApi return a Flowable.
     */
    private val api: SurveysApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(SurveysApi::class.java)

    /**
     * An empty version is sent as null, so no data_version parameter goes out and the server
     * returns the full list. onErrorReturn turns a network or parse failure into ErrorResult, so
     * the stream never fails.
     */
    override fun fetchSurveys(surveyVersion: String?): Flowable<SyncResult> =
        api.fetchSurveys(if (surveyVersion.isNullOrEmpty()) null else surveyVersion)
            .map { toSyncResult(it) }
            .onErrorReturn { SyncResult.ErrorResult(it) }

    /**
     * A response without data gives ErrorResult. Otherwise null lists become empty and a missing
     * version becomes "". For example, {"data":{"surveys":null}} gives a SuccessResult with no
     * surveys, no links and version "".
     */
    internal fun toSyncResult(response: SurveysSyncResponse): SyncResult {
        val data = response.data
            ?: return SyncResult.ErrorResult(IllegalArgumentException("No data in survey sync response"))
        return SyncResult.SuccessResult(
            data.surveys.orEmpty().map { toSurvey(it) },
            data.links.orEmpty().map {
                // Null ids and object fields become ""; the active flag is copied as parsed.
                Link(it.id.orEmpty(), it.surveyId.orEmpty(), it.active, it.objectId.orEmpty(), it.objectType.orEmpty())
            },
            data.dataVersion.orEmpty()
        )
    }

    /**
     * Null strings become "", while externalId and linkParent stay nullable as Survey allows.
     */
    private fun toSurvey(survey: SurveysSyncResponse.Survey): Survey =
        Survey(
            id = survey.id.orEmpty(),
            title = survey.title.orEmpty(),
            active = survey.active,
            externalId = survey.externalId,
            version = survey.version.orEmpty(),
            type = survey.type.orEmpty(),
            linkType = survey.linkType.orEmpty(),
            linkParent = survey.linkParent,
            visible = survey.visible,
            elements = survey.questions.orEmpty().mapNotNull { toElement(it) }
        )

    /**
     * Only multi_select questions give an element. A question of type "text", or with no type,
     * gives null, and mapNotNull drops it; the kept questions stay in server order.
     */
    private fun toElement(question: SurveysSyncResponse.Question): SurveyElement? =
        when (question.questionType) {
            // Uses the transformer's constant, so the fetched type string is the one the store
            // reads back.
            SurveyItemTransformer.QUESTION_MULTI_SELECT -> MultiSelectQuestionItem(
                id = question.id.orEmpty(),
                title = question.title.orEmpty(),
                externalId = question.externalId,
                active = question.active,
                options = question.options.orEmpty().map { Option(it.id.orEmpty(), it.title.orEmpty()) }
            )
            else -> null
        }
}
