/*
 * On OK, reads the field's text at click time, submits it through a new CodeSubmitter, then closes
 * the dialog. Empty text is still sent.
 */
package com.selbero.azimov.gameaction

import android.content.DialogInterface
import android.widget.EditText

internal class ManualEntryClickListener(private val codeInput: EditText) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val code = codeInput.text.toString()
        CodeSubmitter().submitCode(code)
        dialog.dismiss()

    }

}
