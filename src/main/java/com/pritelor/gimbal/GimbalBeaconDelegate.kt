/*
 * Exposes Gimbal place monitoring as a BeaconScanner, gated by configuration flags, an API key and
 * device checks. getEvents builds a main-thread stream that passes the key and application into
 * the Gimbal SDK, applies consent, marks the scanner subscribed and relays PlaceVisitObservable
 * events from the shared PlaceManagerAdapter. The subscribed flag ties getEvents, stop and
 * isRunning together.
 */
package com.pritelor.gimbal

import android.content.pm.PackageManager
import android.os.Build
import app.beacon.BeaconScanner
import app.beacon.region.RegionEvent
import app.db.query.DeviceIds
import app.strings.AppConfig
import app.strings.AppConfig2
import com.pritelor.gimbal.compat.GimbalCompat
import com.gimbal.android.f_2
import com.selbero.azimov.Controller
import com.selbero.azimov.util.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicBoolean

class GimbalBeaconDelegate : BeaconScanner {
    private val placeManager = PlaceManagerAdapter()
    /**
     * Atomic since the main-thread stream writes it while isRunning may read it from another
     * thread.
     */
    private val subscribed = AtomicBoolean()

    private fun applyConsent(): Boolean {
        val consentGranted = GimbalCompat.consentGranted()
        val status = if (consentGranted) f_2.a_2.CONSENT_GRANTED else f_2.a_2.CONSENT_REFUSED
        f_2.a().a(f_2.b_2.PLACES_CONSENT, status)

        if (!consentGranted) {
            Logger.warn(
                "GimbalBeaconDelegate",
                "Warning: Consent has not been granted. Gimbal Beacons may not work."
            )
        }

        return consentGranted
    }

    private fun hasApiKey(): Boolean {
        val gimbalApiKey = AppConfig.gimbalApiKey()

        // Null, empty and whitespace-only keys all count as missing.
        if (gimbalApiKey.isNullOrBlank()) {
            Logger.error("GimbalBeaconDelegate", "AUTH_gimbal_api_key is not set")
            return false
        }

        return true
    }

    private fun isSupportedDevice(): Boolean {
        val context = Controller.getContext()

        if (GimbalCompat.isBleRequired()) {
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return false
            }
        }

        // Only SDK levels listed in minApiDates are checked against DeviceIds; unlisted levels
        // pass this step.
        if (GimbalCompat.minApiDates().get(Build.VERSION.SDK_INT)?.let {
                !DeviceIds.isSupported(
                    Build.VERSION.SDK_INT,
                    it
                )
            } == true) {
            return false
        }

        // Entries are compared exactly and untrimmed: "9,10" rejects release "10", but "9, 10"
        // compares against " 10".
        AppConfig2.beaconAndroidDeniedOsVersions()
            ?.split(",")
            ?.forEach {
                if (Build.VERSION.RELEASE == it) {
                    return false
                }
            }

        // When a device list is configured, only models matching one of its entries are supported
        return !(AppConfig2.beaconAndroidDevices()
            ?.split(",")
            ?.none { Build.MODEL.contains(it) } ?: false)

    }

    override fun isEnabled(): Boolean {
        return AppConfig2.beaconGimbalAllEnable() && isSupportedDevice()
    }

    override fun isAvailable(): Boolean {
        return isSupportedDevice()
    }

    override fun isRunning(): Boolean {
        return hasApiKey() && subscribed.get() && placeManager.isMonitoring
    }

    override fun getEvents(): Flowable<RegionEvent> {
        // Both checks run when getEvents is called; Flowable.defer only wraps the stream already
        // chosen here.
        val events: Flowable<RegionEvent> = if (isEnabled() && hasApiKey()) {
            // A consent refusal only logs a warning and the stream continues; BUFFER queues events
            // without bound if the subscriber is slow.
            Single.just(AppConfig.gimbalApiKey())
                .observeOn(AndroidSchedulers.mainThread())
                .map { key ->
                    com.gimbal.android.b_2.a(
                        Controller.getApplication(),
                        key
                    )
                }
                .map { applyConsent() }
                .doOnSuccess {
                    subscribed.set(
                        true
                    )
                }
                .toObservable()
                .flatMap { PlaceVisitObservable(placeManager) }
                .toFlowable(BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
        } else {
            // Makes isRunning report false once a disabled scanner is asked for events.
            subscribed.set(false)
            Flowable.never()
        }
        return Flowable.defer(Callable { events })
    }

    override fun stop() {
        if (isEnabled()) {
            // Only the flag changes; the place manager is stopped when the event subscription is
            // disposed.
            subscribed.set(false)
        }
    }
}
