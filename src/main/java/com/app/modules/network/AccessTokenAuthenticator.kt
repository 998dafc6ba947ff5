/*
 * Answers OkHttp authentication challenges by retrying the failed request with the stored
 * account's tokens. authenticate counts the chain of earlier responses to cap retries, then looks
 * up the event account. It rebuilds the request as a POST carrying a JSON body of the refresh and
 * access tokens, plus an Authorization header.
 */
package com.app.modules.network

import app.roles.store.SyncManager
import app.roles.store.TokenAccountLink
import app.util.findEventAccount
import com.google.gson.JsonObject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Route

class AccessTokenAuthenticator(private val userManager: SyncManager) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val responseCount = countResponses(response)

        // Stop retrying once three responses have come back
        if (responseCount >= 3) {
            return null
        }

        // With no account found, the run block is skipped and the null result tells OkHttp not to
        // retry.
        val accountLink: TokenAccountLink? = userManager.findEventAccount()

        return accountLink?.run {
            with(response.request().newBuilder()) {
                post(buildRefreshBody(this@run))
                header("Authorization", this@run.token ?: "")
            }
                    .build()
        }
    }

    private fun buildRefreshBody(accountLink: TokenAccountLink): RequestBody {
        val json = JsonObject().apply {
            addProperty("refresh", accountLink.refreshToken)
            addProperty("token", accountLink.token)
        }

        return RequestBody.create(ApiClient.mediaType, json.toString())
    }

    private fun countResponses(response: Response): Int {
        // Starts at 1 for the current response: one prior response gives 2, and two give 3, which
        // ends retrying.
        var result = 1
        var tmpResponse = response.priorResponse()
        while (tmpResponse != null) {
            result++
            tmpResponse = tmpResponse.priorResponse()
        }
        return result
    }
}
