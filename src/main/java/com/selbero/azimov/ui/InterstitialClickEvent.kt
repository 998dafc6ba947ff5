package com.selbero.azimov.ui

import app.analytics.usecase.TrackableEvent

class InterstitialClickEvent(private val url: String?) : TrackableEvent {
    private val eventName = "ad_interstitial_click.v1"
    /**
     * Built once at construction; url may be null, hence Any? values.
     */
    private val params: Map<String, Any?> = mapOf("url" to url)

    override val name: String
        get() = eventName

    override fun params(): Map<String, Any?> {
        return params
    }

}
