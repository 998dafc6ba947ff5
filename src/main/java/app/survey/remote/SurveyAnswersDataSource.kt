package app.survey.remote

import app.survey.answers.SurveyAnswer
import io.reactivex.Flowable

/**
 * The server side of the survey answers.
 */
interface SurveyAnswersDataSource {

    /**
     * The answers that changed since dataVersion (all of them for a null version).
     */
    fun fetchSurveys(dataVersion: String?): Flowable<SurveyAnswersResult>

    /**
     * Sends the answers; the server answers with what it holds since dataVersion.
     */
    fun submitAnswers(surveyAnswers: List<SurveyAnswer>, dataVersion: String?): Flowable<SurveyAnswersResult>
}
