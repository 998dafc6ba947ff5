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

        // The key is recorded only when the submit succeeds, so only then the button reads as
        // submitted; the stored set is copied, extended and saved.
        if (result.success) {
            val requests = HashSet(processor.cache.getStringSet2("contactRequests", null) ?: emptySet())
            requests.add(submitReq)
            processor.cache.putStringSet2("contactRequests", requests)
        }

        return if (result.success) {
            ContactMeAction.RequestComplete(true, "approved")
        } else {
            ContactMeAction.RequestComplete(false, "approved")
        }
    }
}
