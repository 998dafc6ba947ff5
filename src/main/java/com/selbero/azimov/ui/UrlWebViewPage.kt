/*
 * Adds the nav's target URL to the shared web view params, which are marked embedded true.
 */
package com.selbero.azimov.ui

import com.selbero.azimov.favorite2.Nav

class UrlWebViewPage(private val nav: Nav) : WebViewPage(nav, true) {

    override val properties: Map<String, Any> get() {
        params["url"] = nav.targetUrl
        return params
    }
}
