/*
 * Sends a scanned or typed code to the game API as a CODE action, and ScanResultCallback handles
 * the reply.
 */
package com.selbero.azimov.gameaction

import app.strings.SemanticStrings
import com.selbero.azimov.util.NetworkUtils
import com.selbero.azimov.util.feedback.FeedbackFactory

class CodeSubmitter() {

    fun submitCode(code: String) {

        val params = hashMapOf<String, Any>().apply {
            this["code"] = code
        }

        // Being offline only shows a toast; the track call below runs in either case.
        if (!NetworkUtils.isNetworkAvailable()) {
            FeedbackFactory.createToast()
                .setText(SemanticStrings.gameActionScannerOfflineAlertMessage()).show()
        }
        GameApi.getInstance().track(ActionType.CODE, params, ScanResultCallback)
    }

}
