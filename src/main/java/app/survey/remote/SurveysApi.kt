package app.survey.remote

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The event's surveys that changed since a data version, beside their answers under
 * /v1/surveys/answers.
 */
interface SurveysApi {

    /**
     * Retrofit leaves out a null query value, so a null dataVersion sends no data_version
     * parameter and asks for every survey.
     */
    @GET("/v1/surveys")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun fetchSurveys(@Query("data_version") dataVersion: String?): Flowable<SurveysSyncResponse>
}
