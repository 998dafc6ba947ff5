/*
 * Builds the analytics event for a banner being shown, with the banner's identifier and name as in
 * the click event, but no URL.
 */
package com.selbero.azimov.analytics

import app.analytics.usecase.TrackableEvent
import com.selbero.azimov.model.Syncable

class BannerImpressionEvent(private val banner: Syncable) : TrackableEvent {
    private val eventName = "ad_banner_impression.v1"

    override val properties: Map<String, Any>
        get() = mapOf(
            "identifier" to "${banner.identifier}",
            "name" to banner.name()
        )

    override val name: String
        get() = eventName
}
