/*
 * Sends a PUT to the registrations endpoint, which registers the current registration's event or
 * cancels it, depending on whether it is already registered. Headers, the JSON payload and the URL
 * are built from ProxyConfig, PrefsProvider and the app's event code. The response is parsed into
 * a RegistrationResult, a toast reports the outcome, and applyResult stores it. When the response
 * gives no usable status, createResult rebuilds the result from local state, so the stored state
 * stays as it was.
 */
package app.favorites.sync

import app.appinfo.AppInfoProvider
import app.appinfo.PrefsProvider
import app.appinfo.Product
import app.core.base.events.EventNotifier
import api.request.ApiRequestFactory
import api.request.ProxyRequestType
import app.config.ProxyConfig
import app.survey.registration.request.ProxyRegistrationRequest
import app.core.proxy.favorites.response.RegistrationUpdateResponse
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.selbero.azimov.bus.EventBus
import com.selbero.azimov.model.userdata.TimedItem
import com.selbero.azimov.services.BaseRequest
import com.selbero.azimov.services.RegistrationDownloader
import com.selbero.azimov.services.RegistrationDownloader.RegistrationResult
import com.selbero.azimov.services.RegistrationStatus
import com.selbero.azimov.services.StatusHolder
import com.selbero.azimov.services.SyncPrefs
import com.selbero.azimov.util.Logger
import com.selbero.azimov.util.feedback.FeedbackFactory
import com.selbero.azimov.util.feedback.ToastBuilder
import com.selbero.azimov.util.ItemLookup
import java.io.IOException
import java.net.HttpURLConnection
import java.util.UUID

/**
 * OOTB for Registrations module
 */
open class RegistrationRequest(
    private val config: ProxyConfig = ProxyConfig(),
    private val prefsHelper: PrefsProvider = PrefsProvider()
) : RegistrationDownloader() {

    private val logTag = RegistrationRequest::class.java.simpleName
    /**
     * Built from the constructor's config and prefs, so a subclass that passes other instances
     * changes both the headers and the URLs.
     */
    private val apiClient = ApiRequestFactory(config, prefsHelper)

    /**
     * Left empty, so outcomes take effect only through applyResult and the toast shown in
     * parseResult.
     */
    override fun onResult(success: Boolean) = Unit

    /**
     * A waitlisted result, PENDING, is stored as a successful REGISTERED one. Then an event item
     * with status 2 and no date is posted for the registration, followed by a REGISTERED status on
     * the bus.
     */
    override fun applyResult(result: RegistrationResult) {
        if (result.status == RegistrationStatus.PENDING) {
            // super call
            super.applyResult(RegistrationResult(true, RegistrationStatus.REGISTERED))
            val timedItem = TimedItem(null, registration, 2)
            EventNotifier().post(timedItem, 2, null)
            // post status event
            EventBus.post(StatusHolder(RegistrationStatus.REGISTERED))
        } else {
            super.applyResult(result)
        }
    }

    @Throws(IOException::class)
    override fun prepareConnection(conn: HttpURLConnection): Boolean {
        // Each request gets a fresh random UUID, which goes into the headers together with the
        // current event code.
        val uuid = UUID.randomUUID().toString()
        val headers = apiClient.buildHeaders(uuid, (Product.getInstance().getComponent(AppInfoProvider::class.java) as AppInfoProvider).snapshot().eventCode)
        for ((key, value) in headers) {
            conn.setRequestProperty(key, value)
        }
        // Set after the custom headers, so it replaces any Content-Type that buildHeaders
        // produced.
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        return false
    }

    /**
     * Without a connection, the base class builds the result.
     */
    override fun buildResult(connection: HttpURLConnection?): RegistrationResult =
        if (connection != null) {
            parseResult(connection)
        } else {
            super.buildResult(connection)
        }

    @Throws(IOException::class)
    override fun buildPayload(): Any? {
        val userId = getExterUserId()
        val token = getExterToken()
        val originalSerial = registration.originalSerial
        val typeShort = ItemLookup.shortTypeFor(registration.type)
        val details = registration.detailsDisplayType
        val data = ProxyRegistrationRequest.RegistrationData(
            originalSerial, typeShort, details
        )
        val request = ProxyRegistrationRequest(userId, token, data)
        return try {
            Gson().toJson(request)
        } catch (x1: JsonIOException) {
            Logger.log(logTag, "onWrite: $x1")
            null
        }
    }

    /**
     * Returns null on read or JSON syntax errors, which parseResult treats like an unusable
     * response.
     */
    protected fun parseRegistrationResponse(conn: HttpURLConnection): RegistrationUpdateResponse? =
        try {
            val s = readResponse(conn)
            Gson().fromJson(s, RegistrationUpdateResponse::class.java)
        } catch (e1: IOException) {
            Logger.log(logTag, "handleOnRead: $e1")
            null
        } catch (e1: JsonSyntaxException) {
            Logger.log(logTag, "handleOnRead: $e1")
            null
        }

    override fun getUrl(): String {
        // The action follows the current state: an event already registered is cancelled,
        // otherwise it is registered. A missing event code (the pid) becomes an empty string.
        val action = if (registered) "cancel" else "register"
        val clusterGroup = (Product.getInstance()
            .getComponent(AppInfoProvider::class.java) as AppInfoProvider)
            .snapshot()
            .eventCode ?: ""
        return apiClient.buildVersionedUrl(ProxyRequestType.REGISTRATIONS, clusterGroup, action)
    }

    /**
     * Registering and cancelling both use PUT; only the action in the URL differs.
     */
    override fun getRequestMethod(): String = BaseRequest.HttpMethod.PUT.name

    /**
     * Rebuilds a result from local state: unregistered gives failure with UNREGISTERED, registered
     * with status 2 gives PENDING, and any other registered status gives REGISTERED.
     */
    protected fun createResult(): RegistrationResult =
        if (!registered) {
            RegistrationResult(false, RegistrationStatus.UNREGISTERED)
        } else {
            RegistrationResult(
                true,
                if (registration.getStatus() == 2) RegistrationStatus.PENDING
                else RegistrationStatus.REGISTERED
            )
        }

    protected open fun getRegistrationFailureMessage(): String =
        config.getRegistrationFailureMessage()

    /**
     * Open, like the token getter below, so that subclasses can supply other credentials to
     * buildPayload.
     */
    open fun getExterUserId(): String =
        SyncPrefs.getExternalUserId()

    open fun getExterToken(): String =
        SyncPrefs.getExternalToken()

    override fun parseResult(conn: HttpURLConnection): RegistrationResult {
        val response = parseRegistrationResponse(conn)
        var result: RegistrationResult? = null
        var str: String? = null
        if (response != null) {
            // A non-zero error code never sets a result. The toast text is looked up in the
            // configured error mapping under the code as a string, so code 5 uses key "5", and it
            // falls back to the server message when the mapping has no text.
            if (response.getErrorCode() != 0) {
                Logger.log(
                    logTag,
                    "handleOnRead: registrations call failed with errorcode: ${response.getErrorCode()}," +
                            "msg: ${response.getMsg()}"
                )
                str = config.getRegistrationErrorMapping()
                    ?.optString(response.getErrorCode().toString())
                if (str.isNullOrEmpty())
                    str = response.getMsg()
            } else if (!registered) {
                val status: RegistrationStatus? = when (response.getData()?.getStatus()) {
                    "Registered" -> RegistrationStatus.REGISTERED
                    "Waitlisted" -> RegistrationStatus.PENDING
                    else -> null
                }
                if (status != null) {
                    result = RegistrationResult(true, status)
                    str = if (status == RegistrationStatus.REGISTERED)
                        config.getRegistrationAddSuccessMessage()
                    else
                        config.getRegistrationAddWaitlistMessage()
                }
            } else {
                // When already registered, only "Cancelled" counts as success, and it gives
                // UNREGISTERED.
                if (response.getData()?.getStatus() == "Cancelled") {
                    result = RegistrationResult(false, RegistrationStatus.UNREGISTERED)
                    str = config.getRegistrationRemoveSuccessMessage()
                }
            }
        }
        // The generic failure text is used only when nothing else is known; an unparsable response
        // always ends here with a null result.
        if (result == null && str.isNullOrBlank())
            str = getRegistrationFailureMessage()
        if (!str.isNullOrBlank()) {
            FeedbackFactory.createToast()
                .setText(str)
                .setDuration(ToastBuilder.ToastDuration.LONG)
                .show()
        }
        // With no result, the state from before the call is reported, so a failed cancel still
        // reads as registered or pending.
        return result ?: createResult()
    }

}
