/*
 * When run, emits true on the listener's fragment show-login stream.
 */
package app.survey.ui

internal class RefreshRunnable(private val owner: SurveyServiceListener) : Runnable {
    override fun run() {
        owner.surveyFragment.getShowLogin().onNext(true)
    }
}
