package app.contactme

/** Loading state of the contact me screen.*/

sealed class ContactMeLoadState {
  object Loading : ContactMeLoadState()
  object Loaded : ContactMeLoadState()
  /**
   * Rendering Idle leaves the loading view's visibility unchanged.
   */
  object Idle : ContactMeLoadState()
}
