/*
 * Holds the contact screen's load stage and outcome, with successful left null when no outcome is
 * set.
 */
package app.contactme.state

import app.contactme.ContactMeLoadState
import app.mvi.viewmodel.State

class ContactMeViewState(
    val successful: Boolean? = null,
    val contactMeStatus: String = "",
    val viewScreen: ContactMeLoadState
) : State
