/*
 * Shared click handler. It navigates to tag selection for the current user when AttendeeSync has a
 * database and a current user; otherwise it opens my profile.
 */
package app.matches.ui

import android.view.View
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.ReplaceInfoUtil

internal object ProfileClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val attendeeApi = AttendeeSync.getInstance()
        val meDTO = attendeeApi.currentUser
        val nav: Nav

        if (attendeeApi.hasDb() && meDTO != null) {
            nav = Nav("/tags_selection")
            // The tag selection route is given the user's identifier as text.
            nav.serial = meDTO.identifier.toString()
        } else {
            nav = Nav("/my_profile")
        }
        ReplaceInfoUtil.post(nav)
    }
}
