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

    override val properties: Map<String, Any>
        // A null url is left out, as the tracked properties take no null values.
        get() = params.filterValues { it != null }.mapValues { it.value!! }

}
