/*
 * Intercepts calls and, on a 401, refreshes the access token once under a lock, then re-sends the
 * request with the current token. It compares the token the request carried with the stored one,
 * so only the first of several concurrent 401s refreshes and the others just retry. The refresh
 * goes through its own client with pinning, app headers and token handling, and a successful
 * refresh is handed to ProfileSaveCompat. A failed refresh is returned to the caller, and it
 * clears the user store when its code is 400 or above.
 */
package com.app.modules.network

import android.net.Uri
import app.appinfo.AppInfoProvider
import app.roles.store.AccountLink
import app.roles.store.SyncManager
import app.roles.store.TokenAccountLink
import app.util.findEventAccount
import com.google.gson.JsonObject
import com.selbero.azimov.services.ProfileSaveCompat
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class RefreshingAuthenticator(
    private val userManager: SyncManager,
    private val appInfoProvider: AppInfoProvider,
    private val accessTokenInterceptor: AccessTokenInterceptor,
    private val baseUrl: String?,
    private val saveProfileCompat: ProfileSaveCompat
) : Interceptor {

    private val client: OkHttpClient = ApiClient.Builder().apply {
        addCertificatePinner()
        addAppInfoInterceptor(appInfoProvider)
        addAccessTokenInterceptor(userManager)
        addAccessTokenAuthenticator(userManager)
    }.build()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // For example, "Bearer abc" becomes "abc"; the match on "Bearer" is case-sensitive.
        val oldAccessToken = request.header("Authorization")?.replace("Bearer", "", false)?.trim()
        var response = chain.proceed(request)
        if (response.code() == 401) {
            // Closes the discarded 401 body before the request is sent again.
            response.body()?.close()
            synchronized(this) {
                userManager.findEventAccount()?.let { accountLink ->
                    // Refresh only if no other thread has replaced the token in the meantime
                    if (accountLink.token == oldAccessToken) {
                        val refreshResponse = refreshAccessToken(accountLink)
                        if (!refreshResponse.isSuccessful) {
                            if (refreshResponse.code() >= 400) {
                                userManager.clear()
                            }
                            return refreshResponse
                        }
                    }
                }
            }

            // Runs even when there is no stored account or the token was already replaced,
            // re-reading the token through AccessTokenInterceptor and proceeding down the chain
            // again.
            response = accessTokenInterceptor.intercept(chain)
        }
        return response
    }

    private fun refreshAccessToken(accountLink: TokenAccountLink): Response {
        // path replaces the base URL's whole path, while scheme and host are kept.
        val url = Uri.parse(baseUrl).buildUpon().path("/v1/live/authenticate/").build().toString()
        val body: RequestBody = buildRefreshBody(accountLink)
        val refreshRequest = Request.Builder().apply {
            url(url)
            post(body)
        }.build()
        val response = client.newCall(refreshRequest).execute()
        if (response.isSuccessful) saveProfileCompat.saveProfile(
            appInfoProvider.snapshot().eventCode ?: return response,
            response
        )
        return response
    }


    private fun buildRefreshBody(accountLink: AccountLink): RequestBody {
        val jsonObject = JsonObject()
        jsonObject.addProperty("token", accountLink.token)
        jsonObject.addProperty("refresh", accountLink.refreshToken)
        return RequestBody.create(ApiClient.mediaType, jsonObject.toString())
    }
}
