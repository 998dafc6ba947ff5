/*
 * A click listener that calls AttendeeSync's loginOrSkip with the fragment's activity and a null
 * second argument.
 */
package app.web.surveys

import android.view.View

import com.selbero.azimov.services.AttendeeSync

internal class SurveyClickListener(private val fragment: WelteRaFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AttendeeSync.getInstance().loginOrSkip(fragment.activity, null)
    }
}
