/*
 * Each action is a reducer that builds a new view state from scratch and ignores the previous one,
 * so any fields set by an earlier action are replaced.
 */
package app.contactme.state

import app.contactme.ContactMeLoadState
import app.mvi.viewmodel.Reducer

sealed class ContactMeAction : Reducer<ContactMeViewState>() {
   class Idle : ContactMeAction() {
      override fun reduce(previousState: ContactMeViewState): ContactMeViewState {
         return ContactMeViewState(viewScreen = ContactMeLoadState.Idle)
      }
   }
   class Loading : ContactMeAction() {
      override fun reduce(previousState: ContactMeViewState): ContactMeViewState {
         return ContactMeViewState(viewScreen = ContactMeLoadState.Loading)
      }
   }
   data class RequestComplete(val successful: Boolean, val contactMeStatus: String) : ContactMeAction() {
      override fun reduce(previousState: ContactMeViewState): ContactMeViewState {
         // Only this action sets the outcome fields; Idle and Loading reset them to null and an
         // empty string.
         return ContactMeViewState(successful, contactMeStatus, viewScreen = ContactMeLoadState.Loaded)
      }
   }
}
