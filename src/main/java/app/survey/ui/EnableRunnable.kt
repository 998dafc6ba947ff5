/*
 * When run, pushes true into the survey fragment's show-login stream.
 */
package app.survey.ui

internal class EnableRunnable(private val owner: SurveyServiceListener) : Runnable {
    override fun run() {
        owner.surveyFragment.getShowLogin().onNext(true)
    }
}
