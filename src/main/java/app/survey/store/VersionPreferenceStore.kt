/*
 * Stores the answer and survey version strings in sync preferences and exposes them as Rx types.
 * Writes happen only when the returned Completable is subscribed, and they complete once
 * putString2 returns. Reads emit the stored value wrapped in an Optional.
 */
package app.survey.store

import app.appinfo.PrefsProvider
import io.reactivex.Completable
import io.reactivex.Single

class VersionPreferenceStore(private val preferenceHelper: PrefsProvider) : VersionStore {

    override fun saveAnswerVersion(version: String): Completable =
        Completable.create { emitter ->
            preferenceHelper.getSyncPrefs().putString2(SETTING_ANSWERS_VERSION, version)
            // If putString2 throws, Completable.create sends the exception to onError. The
            // repository's onErrorReturnItem turns that into an Error result.
            emitter.onComplete()
        }

    override fun saveSurveyVersion(version: String): Completable =
        Completable.create { emitter ->
            preferenceHelper.getSyncPrefs().putString2(SETTING_SURVEY_VERSION, version)
            emitter.onComplete()
        }

    /**
     * A key that was never written reads back as null. It is wrapped by com.annimon.stream.Optional.ofNullable rather than
     * emitted directly, because a Single cannot emit null.
     */
    override fun getAnswerVersion(): Single<com.annimon.stream.Optional<String>> {
        return Single.create { emitter ->
            emitter.onSuccess(
                com.annimon.stream.Optional.ofNullable(
                    preferenceHelper.getSyncPrefs().getString2(SETTING_ANSWERS_VERSION, null)
                )
            )
        }
    }

    override fun getSurveyVersion(): Single<com.annimon.stream.Optional<String>> {
        return Single.create { emitter ->
            emitter.onSuccess(
                com.annimon.stream.Optional.ofNullable(
                    preferenceHelper.getSyncPrefs().getString2(SETTING_SURVEY_VERSION, null)
                )
            )
        }
    }

    /**
     * Separate keys keep the answer version and the survey version independent, so saving one
     * never overwrites the other.
     */
    companion object {
        const val SETTING_ANSWERS_VERSION = "com.pritelor.library.feature.surveys.data.answer.version"
        const val SETTING_SURVEY_VERSION = "com.pritelor.library.feature.surveys.data.survey.version"
    }
}
