package com.selbero.azimov.services

import app.appinfo.Product
import app.roles.store.AccountLink
import app.roles.store.SyncManager
import app.roles.store.TokenAccountLink
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Stores the tokens of a successful authenticate (token refresh) response in the account links of
 * the event's user, the way the login stores them.
 */
open class ProfileSaveCompat {

    /**
     * Reads the body without consuming it, so the caller can still hand the response on. A body
     * that is not a login result is left unsaved.
     */
    open fun saveProfile(eventCode: String, response: Response) {
        try {
            val json = JSONObject(response.peekBody(Long.MAX_VALUE).string())
            val userId = json.getJSONObject("user").getLong("id")
            val link = TokenAccountLink(json, System.currentTimeMillis())
            val syncManager = Product.getInstance().getComponent(SyncManager::class.java)
            syncManager.updateLinks(userId, eventCode, listOf<AccountLink>(link))
        } catch (e: JSONException) {
            com.selbero.azimov.util.Logger.error("ProfileSaveCompat", "Refresh response not saved: " + e.message)
        }
    }
}
