package com.selbero.azimov.gameaction

import android.text.TextUtils
import com.selbero.azimov.StringRes
import com.selbero.azimov.interfaces.ResultListener
import com.selbero.azimov.util.feedback.FeedbackFactory

internal object ScanResultCallback : ResultListener {

    override fun onResult(spare: Boolean, res: Any) {
        // Throws ClassCastException if res is not a String.
        handleResult(spare, res as String)
    }

    fun handleResult(spare: Boolean, userMessage: String) {
        if (spare) {
            val api = GameApi.getInstance()
            api.refresh()
        }

        // A non-empty message is always shown; the generic error appears only when spare is false.
        if (!TextUtils.isEmpty(userMessage)) {
            FeedbackFactory.createToast().text(userMessage).show()
        } else if (!spare) {
            FeedbackFactory.createToast().textRes(StringRes.generic_error_msg).show()
        }
    }
}
