/*
 * Listener registration and start/stop calls that PlaceVisitObservable drives; PlaceManagerAdapter
 * implements it.
 */
package com.pritelor.gimbal

import com.gimbal.android.d_2

interface PlaceMonitor {
    fun addListener(listener: d_2)
    fun removeListener(listener: d_2)
    fun start()
    fun stop()
}
