/*
 * Forwards each submit request from the submit row's binding stream into the adapter's submit
 * relay.
 */
package app.survey.ui

import app.survey.model.SubmitRequest
import io.reactivex.functions.Consumer

internal class SubmitConsumer(private val adapter: SurveyAdapter) : Consumer<SubmitRequest> {
    override fun accept(request: SubmitRequest) {
        adapter.submitRelay.accept(request)
    }
}
