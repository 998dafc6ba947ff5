package app.weltera.model

import io.reactivex.Flowable

/**
 * WelteRa source
 */
interface WebSurveySource {
    /**
     * WelteRa
     */
    val surveys: Flowable<WebSurvey>
}
