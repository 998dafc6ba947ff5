/*
 * Saves fetched links and surveys, and queries surveys by link, each result arriving as a
 * SurveyResult stream.
 */
package app.survey.repository

import io.reactivex.Flowable

/**
 * The local survey store.
 */
interface SurveyLocalDataSource {

    fun saveLinksAndSurveys(links: List<Link>, surveys: List<Survey>): Flowable<SurveyResult>

    fun queryLinks(surveyLink: SurveyLink): Flowable<SurveyResult>
}
