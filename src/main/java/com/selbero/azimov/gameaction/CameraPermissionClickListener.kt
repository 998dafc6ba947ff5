/*
 * Handles a pick from the scan options dialog. The QR item starts the scanner at once if camera
 * permission is held; otherwise it asks for the permission with a rationale message. The manual
 * item opens the code entry dialog.
 */
package com.selbero.azimov.gameaction

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.selbero.azimov.StringRes
import com.selbero.azimov.permission.PermissionRequester

internal class CameraPermissionClickListener(
    private val scanDialogs: BarcodeScanHelper,
    private val cameraPermissionHelper: PermissionRequester,
    private val callingFragment: Fragment,
    private val context: Context
) : DialogInterface.OnClickListener {

    // which is the index of the chosen item in the scan options list
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Indexes other than 0 and 1 fall through and do nothing.
        if (which == 0) {
            if (cameraPermissionHelper.isGranted) {
                scanDialogs.startScanner()
            } else {
                // 8 is the permission request code
                cameraPermissionHelper.requestWithResId(
                    StringRes.error_message_camera_qr_reader,
                    callingFragment, 8
                )
            }

        } else if (which == 1) {
            scanDialogs.showManualEntryDialog(this.context)
        }

    }
}
