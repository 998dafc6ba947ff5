package app.contactme

import android.content.DialogInterface

/** Dismissing error dialog listener. */

internal object ContactMeErrorDismissListener : DialogInterface.OnClickListener {

  /**
   * Only closes the dialog; the typed text stays so the user can submit again.
   */
  override fun onClick(dialog: DialogInterface?, which: Int) {
    // no-op
  }
}
