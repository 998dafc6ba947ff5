/*
 * Receives AttendeeSync login outcomes and posts a runnable to the main thread for each one,
 * passing this listener. A result, whether successful or not, posts ResetRunnable, a cancel posts
 * EnableRunnable and a failure posts RefreshRunnable.
 */
package app.survey.ui

import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.AppUtil

class SurveyServiceListener internal constructor(
    internal val surveyFragment: SurveyFragment
) : AttendeeSync.ResultCallback {

    override fun onResult(success: Boolean) {
        AppUtil.runOnMainThread(
            ResetRunnable(this)
        )
    }

    override fun onCancel() {
        AppUtil.runOnMainThread(
                EnableRunnable(this)
        )
    }

    override fun onFailure() {
        AppUtil.runOnMainThread(
            RefreshRunnable(this)
        )
    }

}
