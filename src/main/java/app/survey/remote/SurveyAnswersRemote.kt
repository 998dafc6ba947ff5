/*
 * Remote answers source: fetch and submit both call the same answers endpoint and map its reply
 * into one stream of SurveyAnswersResult. A reply with a data block becomes a Success with its
 * data version and converted surveys. A reply without one becomes an Error item, and a failed call
 * or conversion is caught by onErrorReturn and turned into an Error item as well.
 */
package app.survey.remote

import app.survey.answers.Answer
import app.survey.answers.SurveyAnswer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SurveyAnswersRemote(
    okHttpClient: OkHttpClient,
    baseUrl: String
) : SurveyAnswersDataSource {
    /**
     * Answer values go through QuestionAdapter.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Answer::class.java, QuestionAdapter())
        .create()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    override fun fetchSurveys(dataVersion: String?): Flowable<SurveyAnswersResult> {
        return retrofit
            .create(SurveyAnswersApi::class.java)
            // an empty data version is sent as no version at all
            .fetchAnswers(if (dataVersion.isNullOrEmpty()) null else dataVersion)
            .flatMap(SyncResponseMapper(this))
            .onErrorReturn(SyncErrorMapper(this))
    }

    override fun submitAnswers(surveyAnswers: List<SurveyAnswer>, dataVersion: String?): Flowable<SurveyAnswersResult> {
        val surveys = surveyAnswers.map { SurveyConverter.convert(it) }
        val surveyAnswerRequest = SubmitAnswersRequest(dataVersion, surveys)
        return retrofit
            .create(SurveyAnswersApi::class.java)
            .submitAnswers(surveyAnswerRequest)
            .flatMap(SubmitResponseMapper(this))
            .onErrorReturn(SubmitErrorMapper(this))
    }

    private fun errorFlowable(argument: String): Flowable<SurveyAnswersResult> =
        Flowable.just(SurveyAnswersResult.Error(IllegalArgumentException(argument)))

    /**
     * A missing data block gives one Error item instead of a crash. A present block with null
     * surveys fails inside SurveyListSource, and the caller's onErrorReturn catches that failure.
     */
    internal fun convertSyncResponse(response: AnswersSyncResponse): Flowable<SurveyAnswersResult> =
        response.data?.let { data ->
            Single.create(
                SurveyListSource(
                    data.surveys,
                    data.dataVersion
                )
            ).toFlowable()
        }?: errorFlowable("No data in survey answer sync response")

    internal fun toErrorResult(e: Throwable): SurveyAnswersResult =
            SurveyAnswersResult.Error(e)

}
