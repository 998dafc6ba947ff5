/*
 * Offers two ways to enter a game code. A dialog lists QR scanning and manual entry, and the
 * chosen index goes to CameraPermissionClickListener, which calls back into startScanner or
 * showManualEntryDialog on this helper. Manual entry hands the typed text to
 * ManualEntryClickListener for submission.
 */
package com.selbero.azimov.gameaction

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.strings.SemanticStrings
import androidx.fragment.app.Fragment
import com.selbero.azimov.StringRes
import com.selbero.azimov.permission.PermissionRequester

class BarcodeScanHelper() {

    fun showScanOptions(context: Context, cameraPermissionHelper: PermissionRequester, callingFragment: Fragment) {

        // Order matters here: index 0 is QR scanning and index 1 is manual entry, because
        // CameraPermissionClickListener branches on these positions.
        val items = arrayOf(
            SemanticStrings.actionsScanMethodPromptQrTitle(),
            SemanticStrings.loginScannerManual()
        )

        val builder = AlertDialog.Builder(context)
        builder.setItems(items, CameraPermissionClickListener(
            scanDialogs = this,
            cameraPermissionHelper = cameraPermissionHelper,
            callingFragment = callingFragment,
            context = context
        ))
        builder.create().show()
    }


    fun showManualEntryDialog(context: Context) {

        val input = EditText(context)
        input.hint = SemanticStrings.actionsScanMethodPromptManualHint()

        val builder = AlertDialog.Builder(context)
        builder.setTitle(SemanticStrings.actionsScanMethodPromptManualMessage())
        builder.setView(input)
        builder.setPositiveButton(StringRes.game_add_manual_ok, ManualEntryClickListener(input))
        builder.setNegativeButton(StringRes.cancel, null)
        builder.create().show()
    }


    fun startScanner() {
        // Posting to the main looper runs the launcher on the UI thread after the current message,
        // from whatever thread this is called.
        Handler(Looper.getMainLooper()).post(BarcodeScannerLauncher)
    }
}
