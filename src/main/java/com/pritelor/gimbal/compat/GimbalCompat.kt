package com.pritelor.gimbal.compat

import java.util.Date

/**
 * What the Gimbal SDK asks of the device and of the user before it monitors places.
 */
object GimbalCompat {

    /**
     * The app asks for the places consent on the user's behalf when it turns Gimbal on.
     */
    @JvmStatic
    fun consentGranted(): Boolean = true

    /**
     * Gimbal finds beacons over Bluetooth LE.
     */
    @JvmStatic
    fun isBleRequired(): Boolean = true

    /**
     * Minimum security patch date per SDK level; levels not listed have no minimum.
     */
    @JvmStatic
    fun minApiDates(): Map<Int, Date> = emptyMap()
}
