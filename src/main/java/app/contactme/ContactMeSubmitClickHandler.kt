/*
 * Turns each submit-button click into one of two outcomes: the no-internet dialog, or a submit
 * intent sent to the fragment's view model. The intent carries the navigation's serial and
 * category and the text typed in the box.
 */
package app.contactme

import com.selbero.azimov.util.NetworkUtils
import app.contactme.intent.ContactMeIntent
import io.reactivex.functions.Consumer

/** Handles submit button clicks. */

internal class ContactMeSubmitClickHandler(private val fragment: ContactMeFragment) : Consumer<Unit> {

  override fun accept(unit: Unit) {
    // The dialog shows only when isInternetConnectionRequired returns false; a true result
    // dispatches the intent.
    if (!NetworkUtils.isInternetConnectionRequired()) {
      fragment.showNoInternetDialog()
    } else {
      // Safe calls pass null for both serial and category when navigation is null, and the text is
      // read at click time.
      fragment.viewModel.dispatch(ContactMeIntent.SubmitContactMe(
        fragment.navigation?.originalSerial,
        fragment.navigation?.category,
        fragment.textBox.text.toString()))
    }
  }
}
