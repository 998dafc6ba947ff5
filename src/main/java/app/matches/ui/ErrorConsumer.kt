/*
 * Rx error handler for the matches screen. An EmptyApiException shows a fixed "not supported"
 * message, and any other error shows the generic error.
 */
package app.matches.ui

import app.recommendations.model.EmptyApiException
import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val owner: MatchesFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (throwable is EmptyApiException) {
            owner.showMessage("The ratings feature is not supported by this source")
        } else {
            owner.showError()
        }
    }
}
