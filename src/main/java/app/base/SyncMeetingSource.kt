/*
 * Supplies the sync service with the meetings request, MeetingParser as its parser and an OBJECT
 * response type. getSettingsService builds a GET request through ApiRequestFactory and passes the
 * single sign-on id and token as parameters. A RequestException shows an alert and yields a
 * request with an empty URL.
 */
package app.base

import api.request.ApiRequestFactory
import api.request.ProxyRequestType
import api.request.RequestException
import app.appinfo.PrefsProvider
import app.config.ProxyConfig
import app.custom.AlertLauncher
import com.selbero.azimov.Controller
import com.selbero.azimov.interfaces.EntryParser
import com.selbero.azimov.interfaces.ServiceProvider
import com.selbero.azimov.services.ApiRequest
import com.selbero.azimov.services.SyncPrefs
import com.selbero.azimov.services.SyncService

open class SyncMeetingSource : ServiceProvider {

    /**
     * Read from SyncPrefs on each access; open, so subclasses can override it.
     */
    open val ssoId: String
        get() = SyncPrefs.getExternalUserId()
    open val ssoToken: String
        get() = SyncPrefs.getExternalToken()

    override fun getRepository(): EntryParser = MeetingParser()

    /**
     * Matches MeetingParser, which only handles JSON objects.
     */
    override fun getSyncCallback(): SyncService.JsonType = SyncService.JsonType.OBJECT

    override fun getSettingsService(): ApiRequest {
        // The default service to be called
        val config = ProxyConfig()
        // A fresh config and factory per call, so no cluster group lookup future carries over
        // between calls.
        val factory = ApiRequestFactory(config, PrefsProvider())
        val parameters = HashMap<String, Any>()
        parameters["sso_id"] = ssoId
        parameters["sso_token"] = ssoToken
        return try {
            val req = factory.createApiRequest(ProxyRequestType.MEETINGS)
            req.useGet()
            req.setParams(parameters)

            req
        } catch (e: RequestException) {
            // The failure is shown to the user, and a request with an empty URL is returned
            // instead of throwing.
            AlertLauncher().showAlert()
            return ApiRequest.create(Controller.getContext(), "")
        }
    }

}
