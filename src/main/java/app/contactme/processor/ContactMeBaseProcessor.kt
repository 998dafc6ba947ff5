/*
 * Fixes BaseViewModel's generic types to the contact intents, view state and actions.
 */
package app.contactme.processor

import app.contactme.intent.ContactMeIntent
import app.contactme.state.ContactMeAction
import app.contactme.state.ContactMeViewState
import app.mvi.viewmodel.BaseViewModel

abstract class ContactMeBaseProcessor :
  BaseViewModel<ContactMeIntent, ContactMeViewState, ContactMeAction>()
