/*
 * Builds the analytics event for a privacy setting change, reporting both flags as given, for
 * example enabled true and user_tracking false.
 */
package com.selbero.azimov.ui

import app.analytics.usecase.TrackableEvent

class PrivacySettingUpdateEvent(
    private val enabled: Boolean,
    private val userTracking: Boolean
) : TrackableEvent {
    override val name: String
        get() = "privacy_setting_update.v1"

    override val properties: Map<String, Any> get() {
        return mapOf("enabled" to enabled, "user_tracking" to userTracking)
    }
}
