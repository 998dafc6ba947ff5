/*
 * Turns the proxy's raw JSON reply into recommendations for a RecommendationApi.Callback, using
 * ProxyRecommendationsApi.toRecommendation for each item. Each status leads to either onSuccess or
 * onError, never both.
 */
package app.recommendations.proxy

import android.util.Log
import app.recommendations.model.RecommendationApi
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.selbero.azimov.interfaces.StatusListener

internal class ProxyRecommendationsCallback constructor(
    private val api: ProxyRecommendationsApi,
    private val callback: RecommendationApi.Callback
) : StatusListener {

    override fun onStatus(success: Boolean, response: String?, isCached: Boolean) {
        var recoResponse: ProxyRecommendationsResponse? = null

        // Catch JsonSyntaxException explicitly.
        try {
            // Malformed JSON is only logged. recoResponse stays null and the code falls through to
            // onError with a null message.
            recoResponse = Gson().fromJson(response, ProxyRecommendationsResponse::class.java)
        } catch (e: JsonSyntaxException) {
            Log.d(ProxyRecommendationsApi.TAG, "Error when deserializing proxy recommendations response: $e")
        }

        if (success && response != null && recoResponse?.errorCode == null) {
            // An empty list still reaches onSuccess. Missing data or recommendations make the
            // chain null, so control falls to onError. Items rejected by toRecommendation are
            // dropped.
            recoResponse?.data?.recommendations?.map { recommendation ->
                api.toRecommendation(recommendation)
            }?.mapNotNull { it }?.let {
                callback.onSuccess(it)
                return
            }
        }
        if (recoResponse?.errorCode != null) {
            Log.d(ProxyRecommendationsApi.TAG, "Error " + recoResponse?.errorCode + " returned from the proxy server: " + recoResponse?.msg)
        }
        callback.onError(recoResponse?.msg)
    }
}
