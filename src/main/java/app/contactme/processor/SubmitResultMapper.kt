package app.contactme.processor

import contactme.ContactMeResult
import app.contactme.intent.ContactMeIntent
import app.contactme.state.ContactMeAction
import io.reactivex.functions.Function

internal class SubmitResultMapper(
    private val processor: ContactMeProcessorHolder,
    private val intent: ContactMeIntent.SubmitContactMe,
) : Function<ContactMeResult, ContactMeAction> {

    override fun apply(
        result: ContactMeResult,
    ): ContactMeAction {

        // A null subtype or objId prints as "null". For example, subtype "exhibitor" and objId
        // "12" give "exhibitor12".
        val submitReq = "${this.intent.subtype}${this.intent.objId}"

        // The key is recorded whether or not the submit succeeds, so the button reads as submitted
        // either way.
        if (processor.cache.contains("contactRequests")) {
            processor.cache.getStringSet2("contactRequests", null)?.add(submitReq)
        } else {
            processor.cache.putStringSet2("contactRequests", hashSetOf(submitReq))
        }

        return if (result.isSuccess()) {
            ContactMeAction.RequestComplete(true, "approved")
        } else {
            ContactMeAction.RequestComplete(false, "approved")
        }
    }
}
