/*
 * Builds an alert dialog from ProxyConfig's cluster-group error title and message with an OK
 * button, then posts it on the EventBus inside a BarcodeViewerEvent tagged "alert".
 */
package app.custom

import app.config.ProxyConfig
import com.selbero.azimov.dialogs.AlertDialogFragment
import com.selbero.azimov.events.BarcodeViewerEvent
import com.selbero.azimov.bus.EventBus

class AlertLauncher {

    private val dataSource = ProxyConfig()

    fun showAlert() {
        val fragment = AlertDialogFragment()
        val builder = AlertDialogFragment.Builder()
        builder.setTitle2(dataSource.clusterGroupErrorTitle)
        builder.setMessage2(dataSource.clusterGroupErrorMessage)
        builder.setPositiveRes(Strings.ok)
        // The setters must all run before build(), because its result becomes the fragment's
        // arguments.
        fragment.arguments = builder.build()

        EventBus.post(BarcodeViewerEvent(fragment, "alert"))
    }
}
