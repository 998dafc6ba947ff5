/*
 * Builds a JSON body from the stored external user id and token plus the item's id, subtype and
 * reason, and sends it as a CONTACT_ME proxy request. The outcome becomes one ContactMeResult
 * followed by completion. Nothing is sent until subscription, and each subscription sends a new
 * request.
 */
package app.custom.contactme

import api.request.ApiRequestFactory
import api.request.ProxyRequestType
import api.request.RequestException
import app.appinfo.PrefsProvider
import app.config.ProxyConfig
import com.selbero.azimov.interfaces.StatusListener
import com.selbero.azimov.services.SyncPrefs
import contactme.ContactMeResult
import contactme.service.ContactMeService
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Sends a contact request for one item to the proxy, as the signed-in attendee, and reports
 * whether the proxy took it.
 */
class ProxyContactMeService : ContactMeService {

    override fun contactMe(objId: String?, subtype: String?, contactMeReason: String?): Observable<ContactMeResult> =
        Observable.create { emitter ->
            try {
                // org.json's put with a null value removes the key, so a null id, subtype or
                // reason is left out of the body rather than sent as null.
                val body = JSONObject()
                    .put("sso_id", SyncPrefs.getExternalUserId())
                    .put("sso_token", SyncPrefs.getExternalToken())
                    .put("object_id", objId)
                    .put("subtype", subtype)
                    .put("reason", contactMeReason)
                val request = ApiRequestFactory(ProxyConfig(), PrefsProvider())
                    .createApiRequest(ProxyRequestType.CONTACT_ME)
                request.setJsonBody(body)
                // Only the success flag is passed on; the isDisposed checks keep a disposed
                // subscriber from receiving anything.
                request.setResponseListener(StatusListener { success, _, _ ->
                    if (!emitter.isDisposed) {
                        emitter.onNext(ContactMeResult(success))
                        emitter.onComplete()
                    }
                })
                request.execute()
            } catch (e: RequestException) {
                if (!emitter.isDisposed) {
                    emitter.onNext(ContactMeResult(false))
                    emitter.onComplete()
                }
            }
        }
}
