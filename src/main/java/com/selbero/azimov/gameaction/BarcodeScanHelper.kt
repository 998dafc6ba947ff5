package com.selbero.azimov.gameaction

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.n
import app.strings.SemanticStrings
import b.k.a.h_2
import com.selbero.azimov.StringRes
import com.selbero.azimov.permission.PermissionRequester

class BarcodeScanHelper() {

    fun showScanOptions(context: Context, cameraPermissionHelper: PermissionRequester, callingFragment: h_2) {

        // Order matters: CameraPermissionClickListener treats index 0 as scanning and 1 as manual
        // entry.
        val items = arrayOf(
            SemanticStrings.actionsScanMethodPromptQrTitle(),
            SemanticStrings.loginScannerManual()
        )

        val builder = n.a_2(context)
        builder.a(items, CameraPermissionClickListener(
            scanDialogs = this,
            cameraPermissionHelper = cameraPermissionHelper,
            callingFragment = callingFragment,
            context = context
        ))
        builder.a().show()
    }


    fun showManualEntryDialog(context: Context) {

        val input = EditText(context)
        input.hint = SemanticStrings.actionsScanMethodPromptManualHint()

        val builder = n.a_2(context)
        builder.b(SemanticStrings.actionsScanMethodPromptManualMessage())
        // The EditText becomes the dialog view; ManualEntryClickListener reads its text on
        // confirm.
        builder.b(input)
        builder.c(StringRes.game_add_manual_ok, ManualEntryClickListener(input))
        builder.a(StringRes.cancel, null)
        builder.a().show()
    }


    fun startScanner() {
        // Posting to the main looper lets callers on any thread start the scanner; navigation runs
        // later on it.
        Handler(Looper.getMainLooper()).post(BarcodeScannerLauncher)
    }
}
