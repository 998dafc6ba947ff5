/*
 * Builds the analytics event for an interstitial being shown, with a fixed name and an empty
 * property map built once.
 */
package com.selbero.azimov.ui

import app.analytics.usecase.TrackableEvent

class InterstitialImpressionEvent : TrackableEvent {
    private val eventName = "ad_interstitial_impression.v1"
    private val params: Map<String, Any> = mapOf()

    override val name: String
        get() = eventName

    override val properties: Map<String, Any>
        get() {
        return params
    }

}
