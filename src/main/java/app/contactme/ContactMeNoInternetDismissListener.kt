package app.contactme

import android.content.DialogInterface

/** Dismissing no internet error dialog listener. */

internal object ContactMeNoInternetDismissListener : DialogInterface.OnClickListener {

  /**
   * Only closes the dialog; the typed text stays for another attempt.
   */
  override fun onClick(dialog: DialogInterface?, which: Int) {
    // no-op
  }
}
