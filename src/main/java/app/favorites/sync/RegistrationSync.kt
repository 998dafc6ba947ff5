/*
 * Downloads the user's registrations with a GET and turns each entry into a dated event item keyed
 * by its object id. It then adds placeholders for active events with sort priority 1 that the
 * server did not list, and posts the whole list through EventNotifier. The callback gets false on
 * a network failure, an unparsable or error response, or a request exception, and true only after
 * the list is posted.
 */
package app.favorites.sync

import app.appinfo.PrefsProvider
import app.core.base.events.EventNotifier
import app.db.query.AppLog
import app.custom.AlertLauncher
import api.request.ApiRequestFactory
import api.request.ProxyRequestType
import api.request.RequestException
import app.config.ProxyConfig
import app.survey.registration.response.RegistrationItem
import app.survey.registration.response.RegistrationResponse
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import com.selbero.azimov.interfaces.BooleanListener
import com.selbero.azimov.interfaces.StatusListener
import com.selbero.azimov.model.EventItem2
import com.selbero.azimov.model.userdata.EventFavorites
import com.selbero.azimov.model.userdata.TimedItem
import com.selbero.azimov.services.SyncPrefs
import com.selbero.azimov.util.DateUtils2

open class RegistrationSync {

    private val logTag = RegistrationSync::class.java.simpleName

    /**
     * Same as syncRegistration with the stored external credentials.
     */
    fun registerSync(callback: BooleanListener?) {
        syncRegistration(callback)
    }

    /**
     * The default credentials are read from SyncPrefs on each call and sent as the sso_id and
     * sso_token parameters.
     */
    fun syncRegistration(
        callback: BooleanListener?,
        ssoId: String = SyncPrefs.getExternalUserId(),
        ssoToken: String = SyncPrefs.getExternalToken()
    ) {
        val apiRequestFactory = ApiRequestFactory(ProxyConfig(), PrefsProvider())
        val params = HashMap<String, Any>()

        params.put("sso_id", ssoId)
        params.put("sso_token", ssoToken)

        try {
            val request = apiRequestFactory.createApiRequest(ProxyRequestType.REGISTRATIONS).apply {
                useGet()
                setParams(params)
                setResponseListener(object : StatusListener {
                    override fun onStatus(success: Boolean, json: String?, cached: Boolean) {
                        // A failed call is reported without parsing the body.
                        if (!success) {
                            callback?.onResult(success)
                            return
                        }
                        val response = parseResponse(json!!)
                        // Only a parsed response with an error code is logged here; a parse
                        // failure was already logged in parseResponse.
                        if (response == null || response.getErrorCode() != 0) {
                            if (response != null) {
                                AppLog.log(
                                    logTag,
                                    "GET registrations call failed with error_code=${response.getErrorCode()}, msg=${response.getMsg()}"
                                )
                            }
                            callback?.onResult(false)
                        } else {
                            val data = response.getData()
                            val map = buildFavoritesMap(data?.getRegistrations())
                            addMissingFavorites(map)
                            // The values come out in HashMap order, not in the order the server
                            // sent them.
                            EventNotifier().post(map.values.toList(), 2, null)
                            callback?.onResult(true)
                        }
                    }
                })
            }
            request.execute()
        } catch (e: RequestException) {
            AlertLauncher().showAlert()
            callback?.onResult(false)
        }
    }

    protected fun parseResponse(jsonString: String): RegistrationResponse? =
        try {
            Gson().fromJson(jsonString, RegistrationResponse::class.java)
        } catch (e1: JsonSyntaxException) {
            AppLog.log(logTag, "parseResponse: $e1")
            null
        }

    /**
     * Maps status text to a number: "Registered" is 1, "Waitlisted" is 2 and anything else is 0.
     * For example, a waitlisted item with a timestamp becomes TimedItem(parsed date,
     * EventItem2(serial), 2). A repeated object id keeps only its last entry, and null input gives
     * an empty map.
     */
    protected fun buildFavoritesMap(items: Array<RegistrationItem>?): HashMap<String, TimedItem<EventItem2>> {
        val map = HashMap<String, TimedItem<EventItem2>>()
        if (items == null)
            return map
        for (item in items) {
            val serial = EventItem2.findSerialByOriginal(item.getObjectId())
            val status = when (item.getStatus()) {
                "Registered" -> 1
                "Waitlisted" -> 2
                else -> 0
            }

            val date = if (item.getTimestamp() != null) {
                DateUtils2.parse(item.getTimestamp())
            } else {
                null
            }

            map.put(item.getObjectId(), TimedItem(date, EventItem2(serial), status))
        }
        return map
    }

    /**
     * Active events with sort priority 1 whose original serial is not a key in the server's map
     * are added with status 0 and no date. The check compares original serials against the
     * server's object ids.
     */
    protected fun addMissingFavorites(syncFavoritesMap: HashMap<String, TimedItem<EventItem2>>) {

        val events = EventFavorites.getActiveEvents()
        val missing = ArrayList<EventItem2>()

        for (event in events) {
            if (event.getSortPriority() == 1 && !syncFavoritesMap.containsKey(event.originalSerial))
                missing.add(event)
        }

        for (event in missing) {
            syncFavoritesMap.put(event.originalSerial,
                TimedItem(null, event, 0))
        }
    }

}
