/*
 * When run, asks the listener's survey fragment to publish its linked object.
 */
package app.survey.ui

internal class ResetRunnable(private val owner: SurveyServiceListener) : Runnable {
    override fun run() {
        owner.surveyFragment.publishLinkedObject()
    }
}
