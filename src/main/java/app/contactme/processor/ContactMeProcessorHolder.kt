/*
 * Turns contact intents into action streams and starts from an idle view screen. The initial
 * display intent yields one Idle action and then completes. A submit calls the provider's
 * repository and emits Loading first. The result is then mapped to RequestComplete, and successful
 * submissions are recorded in the sync preferences.
 */
package app.contactme.processor

import app.appinfo.PrefsProvider
import app.contactme.ContactMeLoadState
import contactme.factory.ContactMeRepositoryProvider
import app.contactme.intent.ContactMeIntent
import app.contactme.state.ContactMeAction
import app.contactme.state.ContactMeViewState
import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.Observable

/**
 * [ContactMeProcessorHolder] is the Component responsible for processing/implementing all
 * contact request related MVI [ContactMeIntent]s.
 *
 * @param contactMeProvider implemented [ContactMeRepositoryProvider]
 */

open class ContactMeProcessorHolder(protected open val contactMeProvider: ContactMeRepositoryProvider) : ContactMeBaseProcessor() {

    /**
     * SubmitResultMapper reads and writes this store under the contactRequests key, the same set
     * that ContactMeSection checks.
     */
    internal val cache: PreferenceStore = PrefsProvider().getSyncPrefs()

    override fun initialIntent(): ContactMeIntent {
        return ContactMeIntent.DisplayViewIntent()
    }

    override fun initialState(): ContactMeViewState {
        return ContactMeViewState(viewScreen = ContactMeLoadState.Idle)
    }

    /**
     * No else branch is needed because ContactMeIntent is sealed; adding an intent subclass breaks
     * compilation until it is handled here.
     */
    override fun mapIntent(intent: ContactMeIntent): Observable<ContactMeAction> = when (intent) {
        is ContactMeIntent.DisplayViewIntent -> processDisplayView(intent)
        is ContactMeIntent.SubmitContactMe -> processSubmit(intent)
    }

    protected open fun processDisplayView(intent: ContactMeIntent.DisplayViewIntent): Observable<ContactMeAction> {
        return Observable.create(DisplayViewEmitter)
    }

    protected open fun processSubmit(intent: ContactMeIntent.SubmitContactMe): Observable<ContactMeAction> {

        // startWith prepends Loading, so the view shows progress before the repository result
        // arrives.
        return contactMeProvider.getRepository().submitContactMe(
            objId = intent.objId,
            subtype = intent.subtype,
            contactMeReason = intent.contactMeReason
        )
            .map(SubmitResultMapper(this, intent))
            .startWith(ContactMeAction.Loading())
    }
}
