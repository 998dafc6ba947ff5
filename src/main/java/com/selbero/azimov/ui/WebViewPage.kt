package com.selbero.azimov.ui

import app.analytics.usecase.ScreenView
import com.selbero.azimov.favorite2.Nav

abstract class WebViewPage(private val nav: Nav, embedded: Boolean) :
    ScreenView {
    /**
     * Subclasses write into this shared map in properties, so entries persist between calls.
     */
    protected val params: MutableMap<String, Any> = mutableMapOf()

    init {
        params["embedded"] = embedded
    }

    override val name: String
        get() = "web_view"

    override val title: String
        get() = nav.title

    override val path: String
        get() = "/content_page"

}
