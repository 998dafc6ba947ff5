/*
 * Builds the analytics event for opening an external link. It always carries the target URL, and
 * adds menu details when the nav has a menu id.
 */
package com.selbero.azimov.ui

import app.analytics.usecase.TrackableEvent
import com.selbero.azimov.favorite2.Nav

class ExternalLinkClickEvent(private val nav: Nav) : TrackableEvent {
    private val eventName = "external_link_click.v1"

    override val properties: Map<String, Any>
        get() {
        val params = mutableMapOf<String, Any>(
            "url" to nav.targetUrl
        )

        // For example, menuId 3 adds menuItemId 3 and its text, while -1 or lower adds only the
        // url.
        if (nav.menuId > -1) {
            params["menuItemId"] = nav.menuId
            params["text"] = nav.menuText
        }

        return params
    }

    override val name: String
        get() = eventName


}
