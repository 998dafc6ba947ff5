/*
 * Stateless click handler that posts navigation to the settings route, ignoring the clicked view.
 */
package app.matches.ui

import android.view.View
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.util.ReplaceInfoUtil

internal object SettingsClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val nav : Nav = Nav("/settings")
        ReplaceInfoUtil.post(nav)
    }
}
