/*
 * Wraps the PlaceManager singleton behind PlaceMonitor, looking it up again on every access.
 */
package com.pritelor.gimbal

import android.os.Looper
import com.gimbal.android.PlaceManager
import com.gimbal.android.d_2

class PlaceManagerAdapter : PlaceMonitor {
    // The Gimbal place manager needs a Looper on the calling thread
    private val manager: PlaceManager
        get() {
            // Checked first because Looper.prepare throws if the thread already has a Looper, so
            // each thread is prepared at most once.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }

            return PlaceManager.getInstance()
        }
    val isMonitoring: Boolean get() = manager.c()

    override fun addListener(listener: d_2) {
        manager.a(listener)
    }

    override fun removeListener(listener: d_2) {
        manager.b(listener)
    }

    override fun start() {
        manager.d()

    }

    override fun stop() {
        manager.e()
    }
}
