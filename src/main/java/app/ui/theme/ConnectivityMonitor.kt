package app.ui.theme

import android.content.Context
import app.appinfo.AppInfoProvider
import app.appinfo.Product
import app.core.components.AppInfoSource
import app.core.ui.pid.PidResponse
import com.selbero.azimov.Settings
import com.selbero.azimov.api.ApiEndpoint
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.services.ApiRequest
import com.selbero.azimov.util.NetworkUtils
import io.reactivex.Single
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * Whether the device is online, and the event lookups that need the network.
 */
interface ConnectivityMonitor : AppInfoSource {

    fun isConnected(): Boolean

    val eventUseCase: EventUseCase

    fun eventUseCase(): EventUseCase = eventUseCase
}

/**
 * Looks events up on the API server by their event code.
 */
class EventUseCase(private val context: Context) {

    /**
     * The event that the code names. Fails when the server does not know the code or cannot be
     * reached.
     */
    fun forEventCode(eventCode: String): Single<PidResponse> = Single.create { emitter ->
        val url = Settings.getStringOrDefault(EVENT_LOOKUP_URL, ApiEndpoint.getBaseUrl() + EVENT_LOOKUP_PATH) +
                java.net.URLEncoder.encode(eventCode, "UTF-8") + "/"
        ApiRequest.create(context, url)
            .useGet()
            .setLegacyObjectCallback { success, json ->
                if (success && json != null) {
                    emitter.onSuccess(PidResponse.fromJson(json))
                } else {
                    emitter.onError(IllegalArgumentException("Unknown event code: $eventCode"))
                }
            }
            .execute()
    }

    /**
     * Reads the current event's cluster group from the server and keeps it in the app info: the
     * event picked by its code, else the app's own event, whose code is its pid.
     */
    fun syncEvent(): EventSync = EventSync(Callable {
        val eventCode = AppConfig.getCurrentEvent().takeUnless { it.isNullOrEmpty() } ?: AppConfig.getPid()
        if (eventCode.isNullOrEmpty()) {
            false
        } else {
            val response = forEventCode(eventCode).blockingGet()
            if (response.clusterGroup.isNotEmpty()) {
                Product.getInstance().getComponent(AppInfoProvider::class.java).setClusterGroup(response.clusterGroup)
            }
            true
        }
    })

    companion object {
        private const val EVENT_LOOKUP_URL = "API_url_event_lookup"
        private const val EVENT_LOOKUP_PATH = "v1/events/"
    }
}

/**
 * An event sync that runs once, on a thread of its own, when it is first waited for as a future.
 */
class EventSync(private val task: Callable<Boolean>) {
    fun asFuture(): Future<Boolean> {
        val future = FutureTask(task)
        Thread(future, "EventSync").start()
        return future
    }
}

/**
 * The [ConnectivityMonitor] of the app, on the system's connectivity service.
 */
class ConnectivityChecker(private val context: Context) : ConnectivityMonitor {

    override val eventUseCase: EventUseCase by lazy { EventUseCase(context) }

    override fun isConnected(): Boolean = NetworkUtils.isNetworkAvailable()
}
