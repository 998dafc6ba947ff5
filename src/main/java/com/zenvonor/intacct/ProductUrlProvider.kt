/*
 * Extends URL placeholder substitution so that recommendation URLs carry the current user's access
 * token.
 */
package com.zenvonor.intacct

import android.content.Context
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.services.SyncPrefs
import com.selbero.azimov.util.UrlPlaceholders

class ProductUrlProvider : UrlPlaceholders() {
    override fun replacePlaceholders(context: Context, url: String?): String {
        var returnUrl = super.replacePlaceholders(context, url)

        // Runs after the base substitution, and the token is looked up for the current user's
        // profile on every call, so it follows user switches.
        returnUrl = replaceParam(
            returnUrl,
            RECOMMENDATIONS_TOKEN,
            SyncPrefs.getTokenForProfile(AppConfig.getCurrentUser())
        )

        return returnUrl
    }

    private companion object {
        const val RECOMMENDATIONS_TOKEN = "{:auth.eventbase.access_token:}"
    }
}
