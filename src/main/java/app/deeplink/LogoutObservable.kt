/*
 * Observable source that shows a logout dialog when subscribed and passes the emitter to a
 * LogoutCallback, so nothing is emitted until the dialog reports a result.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import app.strings.SemanticStrings
import com.selbero.azimov.analytics.LinkedInFragment
import com.selbero.azimov.listeners.dialogs.LogoutDialogFragment
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class LogoutObservable(val context: RoutingContext) : ObservableOnSubscribe<RoutingContext> {
    override fun subscribe(emitter: ObservableEmitter<RoutingContext>) {
        val f = LinkedInFragment.buildLogoutDialog(false,
                SemanticStrings.logoutSwitchEvents(),
                true)

        (f as LogoutDialogFragment).setListener(LogoutCallback(this, emitter))
    }
}
