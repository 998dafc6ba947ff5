/*
 * Finishes the fragment's host activity when the cancel dialog's delete-draft button is pressed;
 * it ignores which button fired and does nothing if no activity is attached.
 */
package app.contactme

import android.content.DialogInterface

/** Confirming cancel dialog listener. */

internal class ContactMeCancelConfirmListener(private val fragment: ContactMeFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.finish()
    }
}
