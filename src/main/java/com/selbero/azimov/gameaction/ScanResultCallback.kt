/*
 * Turns the game API's reply to a code into user feedback. A true outcome calls refresh on
 * GameApi, any message is shown as a toast, and a failure with no message gets the generic error.
 */
package com.selbero.azimov.gameaction

import android.text.TextUtils
import com.selbero.azimov.StringRes
import com.selbero.azimov.interfaces.ResultListener
import com.selbero.azimov.util.feedback.FeedbackFactory

internal object ScanResultCallback : ResultListener<String> {

    override fun onResult(spare: Boolean?, res: String?) {
        // A missing outcome or message (an unexpected response) counts as a failure without text.
        handleResult(spare == true, res ?: "")
    }

    fun handleResult(spare: Boolean, userMessage: String) {
        if (spare) {
            val api = GameApi.getInstance()
            api.refresh()
        }

        // For example, (true, no text) only refreshes, while (false, no text) shows the generic
        // error.
        if (!TextUtils.isEmpty(userMessage)) {
            FeedbackFactory.createToast().setText(userMessage).show()
        } else if (!spare) {
            FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show()
        }
    }
}
