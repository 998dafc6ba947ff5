/*
 * Dialog button listener that does nothing, so pressing the button just closes the dialog.
 */
package app.favorites.sync

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
