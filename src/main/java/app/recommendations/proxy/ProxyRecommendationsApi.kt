/*
 * Builds and sends requests to the recommendations proxy and turns its answers into
 * ApiRecommendation objects. fetchRecommendations calls createRequest, attaches the listener from
 * createStatusListener and executes the request. The listener then parses the reply and calls back
 * into toRecommendation for each item, which relies on encodeSerial and getRecommendationType.
 * Both kinds of request identify the user through ssoId and ssoToken, which fall back to a fixed
 * placeholder when AttendeeSync has no database. reportRecommendation posts a rating as a JSON
 * body and exposes the outcome as a Completable.
 */
package app.recommendations.proxy

import android.util.Log
import app.appinfo.PrefsProvider
import app.config.ProxyConfig
import app.custom.AlertLauncher
import app.recommendations.proxy.ProxyRecommendationsResponse.Data.Recommendation
import api.request.ApiRequestFactory
import api.request.ProxyRequestType
import api.request.RequestException
import app.recommendations.model.ApiRecommendation
import app.recommendations.model.DefaultApiRecommendation
import com.app.modules.recommendations.core.component.model.api.RecommendationReportingNotSupportedException
import app.recommendations.model.RecommendationApi
import com.selbero.azimov.model.Attendee
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.EventItem2
import com.selbero.azimov.interfaces.StatusListener
import com.selbero.azimov.services.ApiRequest
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.services.SyncPrefs
import io.reactivex.Completable
import org.json.JSONObject
import app.recommendations.model.RecommendationApiException
import com.selbero.azimov.types.EntityType
import recommendations.RecommendationObjectType

open class ProxyRecommendationsApi : RecommendationApi<ProxyRecommendationsResponse.Data.Recommendation> {

    companion object {
        val TAG: String = ProxyRecommendationsApi::class.java.simpleName
    }

    /**
     * Only the first object type is sent as "type" and "subtype", and any further entries are
     * ignored. An empty list sends just the two credentials, and a null subtype is sent as an
     * empty string.
     */
    override fun createRequest(recommendationObjectTypes: List<RecommendationObjectType>): ApiRequest {
        val config = ProxyConfig()
        val factory = ApiRequestFactory(config, PrefsProvider())
        val map = HashMap<String, Any>()
        map["sso_id"] = ssoId
        map["sso_token"] = ssoToken

        if (recommendationObjectTypes.isNotEmpty()) {
            map["type"] = recommendationObjectTypes[0].type
            map["subtype"] = recommendationObjectTypes[0].subtype ?: ""
        }
        val request = factory.createApiRequest(ProxyRequestType.RECOMMENDATIONS)
        request.useGet()
        request.setParams(map)
        return request
    }

    /**
     * Without a local database, both this and ssoToken return "not_logged_in", so requests still
     * carry both keys.
     */
    protected open val ssoId: String
        get() = if (AttendeeSync.getInstance().hasDb()) SyncPrefs.getExternalUserId() else "not_logged_in"

    protected open val ssoToken: String
        get() = if (AttendeeSync.getInstance().hasDb()) SyncPrefs.getExternalToken() else "not_logged_in"

    /**
     * True only when the first type and subtype are non-blank, and either a database exists or the
     * proxy is enabled and the list lacks the pair ("a", "a"). Example: with no database, proxy
     * enabled and list [("a","a")], the result is false; the same list with a database gives true.
     */
    override fun isSupported(recommendationObjectTypes: List<RecommendationObjectType>?): Boolean {
        return (AttendeeSync.getInstance().hasDb() || (ProxyConfig().isRecommendationProxyEnabled && (recommendationObjectTypes == null || !recommendationObjectTypes.contains(RecommendationObjectType("a", "a"))))) && recommendationObjectTypes != null && recommendationObjectTypes.isNotEmpty() && !recommendationObjectTypes[0].type.isBlank() && !(recommendationObjectTypes[0].subtype ?: "").isBlank()
    }

    override fun fetchRecommendations(recommendationObjectTypes: List<RecommendationObjectType>?, callback: RecommendationApi.Callback) {
        if (recommendationObjectTypes == null) {
            Log.d(TAG, "recommendationObjectTypes are null")
            callback.onError("recommendationObjectTypes are null")
            return
        }
        // A RequestException shows an alert and is reported to the callback.
        try {
            // Only RequestException is caught. The alert is shown before the callback hears of the
            // error, and any other exception propagates to the caller.
            var request = createRequest(recommendationObjectTypes)
            request = createStatusListener(callback).let { request.setResponseListener(it); request; }
            request.execute()
        } catch (e: RequestException) {
            AlertLauncher().showAlert()
            callback.onError(e.toString())
        }
    }

    /**
     * Type "a" looks up Attendee, "e" looks up EventItem2 and "et" looks up Entity. Any other type
     * yields "", which makes toRecommendation drop the item.
     */
    protected open fun encodeSerial(originalSerial: String, recommendationObjectType: RecommendationObjectType): String {
        return when (recommendationObjectType.type) {
            "a" -> Attendee.findSerialByOriginal(originalSerial).toString()
            "e" -> EventItem2.findSerialByOriginal(originalSerial).toString()
            "et" -> Entity.findSerialByOriginal(originalSerial).toString()
            else -> ""
        }
    }

    open fun toRecommendation(proxyReco: Recommendation): ApiRecommendation? {
        val objectType = RecommendationObjectType(proxyReco.type, proxyReco.subtype)
        val serial = encodeSerial(proxyReco.objectId, objectType)

        // The result keeps the local serial, while getRecommendationType receives the proxy's
        // original objectId. The last constructor argument is passed as null.
        return if ((serial.isEmpty() || "invalid" == objectType.type)) null else DefaultApiRecommendation(serial, objectType, getRecommendationType(proxyReco.objectId, objectType), proxyReco.phrase, null)
    }

    /**
     * Every proxy recommendation is labelled "connection" unless a subclass overrides this.
     */
    protected open fun getRecommendationType(originalSerial: String, recommendationObjectType: RecommendationObjectType): String {
        return "connection"
    }

    protected open fun createStatusListener(callback: RecommendationApi.Callback): StatusListener {
        return ProxyRecommendationsCallback(this, callback)
    }

    /**
     * Sends the attendee's rating to the proxy, which names the object by its original serial;
     * fails when the proxy does not take it.
     */
    override fun reportRecommendation(recommendation: ApiRecommendation, positive: Boolean): Completable {
        // Nothing is sent until the Completable is subscribed, and each subscription builds and
        // executes a fresh request.
        return Completable.create { emitter ->
            val request = ApiRequestFactory(ProxyConfig(), PrefsProvider()).createApiRequest(ProxyRequestType.RECOMMENDATIONS)
            // The object id is mapped from the local serial back to its original serial through
            // the entity type for the short type code, the reverse of encodeSerial.
            request.setJsonBody(JSONObject().put("sso_id", ssoId).put("sso_token", ssoToken)
                    .put("object_id", EntityType.getFromShortType(recommendation.objectType.type).getDataObjectFromSerial(recommendation.objectId).originalSerial)
                    .put("type", recommendation.objectType.type).put("subtype", recommendation.objectType.subtype ?: "").put("positive", positive))
            // A failed status wraps the raw response text in a RecommendationApiException.
            request.setResponseListener(StatusListener { success, response, _ ->
                if (success) emitter.onComplete() else emitter.onError(RecommendationApiException(response))
            })
            request.execute()
        }
    }
}
