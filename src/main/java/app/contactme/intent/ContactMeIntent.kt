/*
 * Defines the two contact intents: showing the form, and submitting an object id, subtype and
 * reason.
 */
package app.contactme.intent

import app.mvi.intent.Intent2

sealed class ContactMeIntent : Intent2{

    class DisplayViewIntent(): ContactMeIntent()

    data class SubmitContactMe(val objId: String?,
                               val subtype: String?,
                               val contactMeReason: String?): ContactMeIntent()

}
