/*
 * Builds authenticated ApiRequest objects for proxy endpoints. createApiRequest first resolves the
 * cluster group from the app-info snapshot and starts a background sync lookup when only the
 * missingClusterGroup sentinel is available. It then builds the URL from ProxyConfig and attaches
 * the headers from buildHeaders. buildHeaders resolves the cluster group again, so it waits on a
 * lookup started moments earlier, and a failed or empty lookup surfaces as RequestException.
 * clusterGroupFuture is the only mutable state, shared by startClusterGroupLookup and
 * resolveClusterGroup; once done, the stored future returns at once on later calls.
 */
package api.request

import android.net.Uri
import app.appinfo.AppInfoProvider
import app.appinfo.PrefsProvider
import app.appinfo.Product
import app.config.ProxyConfig
import app.custom.R
import app.ui.theme.ConnectivityMonitor
import com.selbero.azimov.Controller
import com.selbero.azimov.interfaces.PreferenceStore
import com.selbero.azimov.services.ApiRequest
import com.selbero.azimov.util.Logger
import com.selbero.azimov.util.HashUtils
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * Create an API Request for the proxy
 */
class ApiRequestFactory @JvmOverloads constructor(private val mConfig: ProxyConfig, prefsHelper: PrefsProvider, private val missingClusterGroup: String = Controller.getContext().getString(R.string.cluster_group), private val appInfoProvider: AppInfoProvider = Product.getInstance().getComponent(AppInfoProvider::class.java)) {
    /**
     * Sync preferences taken from prefsHelper in init; buildHeaders reads the Sync_token entry
     * from them.
     */
    private val prefs: PreferenceStore

    /**
     * Set by startClusterGroupLookup and read by resolveClusterGroup; while it is null,
     * resolveClusterGroup returns the sentinel instead of waiting.
     */
    private var clusterGroupFuture: Future<Boolean>? = null

    init {
        this.prefs = prefsHelper.getSyncPrefs()
    }

    /**
     * Start grabbing the cluster group in the background
     */
    private fun startClusterGroupLookup() {
        val connectivityMonitor = Product.getInstance().getComponent(ConnectivityMonitor::class.java)
        val useCase = connectivityMonitor.eventUseCase
        // Each call replaces any earlier future; resolveClusterGroup checks its Boolean result.
        clusterGroupFuture = useCase.syncEvent().asFuture()
    }

    /**
     * Create the request
     */
    @Throws(RequestException::class)
    fun createApiRequest(endpoint: ProxyRequestType): ApiRequest {
        // On a first call with no environment, no future exists yet, so this returns
        // missingClusterGroup without throwing and the branch below starts the lookup.
        var clusterGroup = resolveClusterGroup()

        if (clusterGroup == missingClusterGroup) {
            // Start getting Event Builder Cluster group
            startClusterGroupLookup()
        }

        // pid is the event code of the app-info snapshot; it feeds the URL when the config has no
        // event code, and it always feeds the HMAC.
        val info = Product.getInstance().getComponent(AppInfoProvider::class.java)
        val pid = info.snapshot().eventCode

        // A fresh UUID per request goes into X-UUID and is the first part of the signed text.
        val uuid: String = UUID.randomUUID().toString()
        val url = buildUrl(endpoint, pid)

        val apiRequest = ApiRequest.create(Controller.getContext(), url)
        // addHeaders calls resolveClusterGroup again, which blocks on a lookup started above and
        // may throw RequestException.
        addHeaders(apiRequest, uuid, pid)

        return apiRequest
    }

    /**
     * Build the URL
     */
    fun buildUrl(endpoint: ProxyRequestType, pid: String?): String {
        val host = mConfig.host
        val version = mConfig.version
        val eventCode = mConfig.eventCode
        // A non-empty config event code wins; a null or empty one falls back to pid.
        val code = if (eventCode == null || eventCode.isEmpty()) pid else eventCode

        // With no host, an empty string is returned instead of a URL, and ApiRequest.create
        // receives it as is.
        if (host == null || host.isEmpty()) {
            return ""
        }

        // Example: host H, version v2, method meetings and code abc give H/v2/meetings/abc.
        val uri = Uri.parse(host).buildUpon()
                .appendPath(version)
                .appendPath(endpoint.method)
                .appendPath(code).build()

        return uri.toString()
    }

    /**
     * Like buildUrl, but with a fixed v1 segment, pid always used as the code, and an optional
     * trailing action segment.
     */
    fun buildVersionedUrl(endpoint: ProxyRequestType, pid: String, action: String): String {
        val host = mConfig.host

        if (host == null || host.isEmpty()) {
            return ""
        }

        val uriBuilder = Uri.parse(host).buildUpon()
                .appendPath("v1")
                .appendPath(endpoint.method)
                .appendPath(pid)

        // An empty action adds no segment, so the URL ends at the pid, e.g. H/v1/meetings/abc.
        if (action.isNotEmpty()) {
            uriBuilder.appendPath(action)
        }
        val uri = uriBuilder.build()

        return uri.toString()
    }

    /**
     * Build the auth headers
     */
    fun buildHeaders(uuid: String, pid: String?): Map<String, String> {
        // HashMap gives no header order; addHeaders copies the entries in iteration order.
        val map = HashMap<String, String>()
        map[uuidHeader] = uuid
        map[authHeader] = hmacSign(uuid, pid)
        // The header is always set; when the token is missing, getString2 is given an empty
        // fallback.
        map[tokenHeader] = "Bearer " + prefs.getString2("Sync_token", "")
        // This call can block on the cluster group lookup and throw RequestException, which
        // escapes createApiRequest.
        map[clusterGroupHeader] = resolveClusterGroup()

        return map
    }

    /**
     * Add the headers to the request
     */
    private fun addHeaders(req: ApiRequest, uuid: String, pid: String?) {
        for ((key, value) in buildHeaders(uuid, pid)) {
            req.addHeader(key, value)
        }
    }

    /**
     * Generate a HASH to send in the request
     */
    private fun hmacSign(uuid: String, pid: String?): String {
        var hash = ""
        try {
            // Signs the text uuid:pid; a null pid becomes the literal null in the template, e.g.
            // 1234:null.
            hash = HashUtils.hmacHex(hmacSecret, "$uuid:$pid", EB_PROXY_HMAC_ALGO)
        } catch (e: NoSuchAlgorithmException) {
            Logger.error(TAG, "Error generating HMAC key: " + e.message)
        } catch (e: InvalidKeyException) {
            Logger.error(TAG, "Error generating HMAC key: " + e.message)
        }

        return hash
    }

    private fun resolveClusterGroup(): String {
        // A null environment is mapped to the sentinel, so both cases are handled by one
        // comparison.
        var clusterGroup = appInfoProvider.snapshot().environment ?: missingClusterGroup

        if (clusterGroup == missingClusterGroup) {
            // Otherwise, wait for a lookup that is already running
            val result = clusterGroupFuture
            if (result != null) {
                try {
                    // Blocks until the lookup finishes; a false result means the sync failed.
                    if (!result.get()) {
                        throw RequestException()
                    }
                    // The lookup is expected to fill in the environment, so the snapshot is read
                    // again.
                    clusterGroup = appInfoProvider.snapshot().environment ?: missingClusterGroup
                    if (clusterGroup == missingClusterGroup) {
                        throw RequestException()
                    }
                } catch (e: InterruptedException) {
                    // Interruption or a failed future is logged and reported as a RequestException.
                    Logger.error(TAG, "Error getting EB Cluster group - action was interrupted: " + e.message)
                    // Restores the interrupt flag that get() cleared, so callers further up can
                    // still see the interruption.
                    Thread.currentThread().interrupt()
                    throw RequestException()
                } catch (e: ExecutionException) {
                    Logger.error(TAG, "Error getting EB Cluster group: " + e.message)
                    throw RequestException()
                }
            }
        }
        // Returns the sentinel itself when no lookup has been started.
        return clusterGroup
    }

    companion object {
        private val TAG = ApiRequestFactory::class.java.simpleName

        /**
         * Header names that buildHeaders sets on every request.
         */
        private val uuidHeader = "X-UUID"
        private val authHeader = "X-EB-Authorization"
        private val tokenHeader = "X-EB-Token"
        private val clusterGroupHeader = "X-EB-cluster-group"

        private val hmacSecret = "YOUR_HMAC_SECRET"
        /**
         * Algorithm name passed to HashUtils.hmacHex.
         */
        private val EB_PROXY_HMAC_ALGO = "HmacSHA256"
    }
}
