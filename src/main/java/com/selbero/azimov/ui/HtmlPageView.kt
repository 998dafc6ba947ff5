/*
 * Adds the page's name and serial to the shared web view params, so properties hold embedded
 * false, title and objectId.
 */
package com.selbero.azimov.ui

import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.model.Page

class HtmlPageView(nav: Nav, private val htmlPage: Page) : WebViewPage(nav, false) {

    override val properties: Map<String, Any>
        get() {
        params["title"] = htmlPage.name()
        params["objectId"] = htmlPage.serial
        return params
    }

}
