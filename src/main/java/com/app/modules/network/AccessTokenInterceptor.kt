/*
 * Sets an Authorization header made of "Bearer " and the event account's current token, replacing
 * any existing one, then passes the request down the chain.
 */
package com.app.modules.network

import app.roles.store.SyncManager
import app.util.findEventAccount
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor(private val userManager: SyncManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = userManager.findEventAccount()?.token
        return chain
            .request()
            .newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
            .let(chain::proceed)
    }
}
