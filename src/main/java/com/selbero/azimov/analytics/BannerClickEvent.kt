/*
 * Builds the analytics event for a banner click, reading the banner's identifier, name and remote
 * URL each time properties is read.
 */
package com.selbero.azimov.analytics

import app.analytics.usecase.TrackableEvent
import com.selbero.azimov.model.Syncable

class BannerClickEvent(private val banner: Syncable) : TrackableEvent {
    private val eventName = "ad_banner_click.v1"

    override val name: String
        get() = eventName

    override val properties: Map<String, Any>
        get() = mapOf(
            "identifier" to "${banner.identifier}",
            "name" to banner.name(),
            "url" to banner.remoteUrl
        )

}
