/*
 * Click handler for the empty view's login button. It asks AttendeeSync to log in or skip, and
 * reports to a new callback taken from the fragment.
 */
package app.survey.ui

import android.view.View
import com.selbero.azimov.services.AttendeeSync

internal class ShowSurveyClickListener(
    private val fragment: SurveyFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        AttendeeSync.getInstance()
            .loginOrSkip(
                fragment.activity,
                fragment.getServiceCallback()
            )
    }

}
