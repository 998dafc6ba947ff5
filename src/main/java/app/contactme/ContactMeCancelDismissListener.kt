/*
 * Singleton listener for the cancel dialog's keep-editing button; it does nothing, so the dialog
 * closes and the form stays open.
 */
package app.contactme

import android.content.DialogInterface

/** Dismissing cancel dialog listener. */

internal object ContactMeCancelDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }
}
