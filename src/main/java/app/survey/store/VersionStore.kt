/*
 * Contract for two independent version strings, answers and surveys: reads return an Optional,
 * writes return a Completable.
 */
package app.survey.store

import io.reactivex.Completable
import io.reactivex.Single

interface VersionStore {

    fun getSurveyVersion(): Single<com.annimon.stream.Optional<String>>
    fun saveSurveyVersion(version: String): Completable

    fun getAnswerVersion(): Single<com.annimon.stream.Optional<String>>
    fun saveAnswerVersion(version: String): Completable
}
