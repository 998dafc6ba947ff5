/*
 * Retrofit declaration of the answers endpoint: a GET for fetching and a POST for submitting, both
 * replying with AnswersSyncResponse.
 */
package app.survey.remote

import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface SurveyAnswersApi {
    /**
     * Retrofit leaves a null dataVersion out of the query string.
     */
    @GET("/v1/surveys/answers")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun fetchAnswers(@Query("data_version") dataVersion: String?): Flowable<AnswersSyncResponse>

    @POST("/v1/surveys/answers")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun submitAnswers(@Body surveyAnswerRequest: SubmitAnswersRequest): Flowable<AnswersSyncResponse>
}
