/*
 * Turns place-manager callbacks into a stream of RegionEvents with one listener per subscriber.
 * Subscribing hands the listener to the observer as its Disposable, then registers it and starts
 * the manager; disposing removes it and stops the manager. Arrivals, departures and each visit in
 * a beacon sighting become one event carrying the place name and configured attribute.
 */
package com.pritelor.gimbal

import app.beacon.RegionEventType
import app.beacon.region.RegionEvent
import app.beacon.region.RegionEvent as RegionEventImpl
import app.strings.AppConfig2
import com.gimbal.android.BeaconSighting
import com.gimbal.android.Place
import com.gimbal.android.Visit
import com.gimbal.android.d_2
import com.selbero.azimov.util.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class PlaceVisitObservable(private val placeManager: PlaceMonitor = PlaceManagerAdapter(),
                                    private val timeProvider: () -> Long = System::currentTimeMillis) : Observable<RegionEvent>() {
    override fun subscribeActual(observer: Observer<in RegionEvent>) {
        val listener = PlaceVisitListener(placeManager, observer, timeProvider)
        // onSubscribe comes first so the observer holds the Disposable before any event can
        // arrive.
        observer.onSubscribe(listener)
        placeManager.addListener(listener)
        placeManager.start()
    }

    private class PlaceVisitListener(private val placeManager: PlaceMonitor,
                                     private val observer: Observer<in RegionEvent>,
                                     private val timeProvider: () -> Long) : d_2(), Disposable {
        private val disposed = AtomicBoolean()

        override fun isDisposed(): Boolean {
            return disposed.get()
        }

        override fun a(visit: Visit) {
            Logger.debug("GimbalListener", "onVisitEnd: $visit")
            val place = visit.place
            // Departure reports the visit's departure time and its dwell.
            observer.onNext(RegionEventImpl(place.name, RegionEventType.DEPARTURE, null, visit.departureTimeInMillis, visit.dwellTimeInMillis, getAttribute(place)))
        }

        override fun b(visit: Visit) {
            Logger.debug("GimbalListener", "onVisitStart: $visit")
            val place = visit.place
            // Arrivals carry the arrival time and a dwell of 0.
            observer.onNext(RegionEventImpl(place.name, RegionEventType.ARRIVAL, null, visit.arrivalTimeInMillis, 0L, getAttribute(place)))
        }

        override fun dispose() {
            // compareAndSet makes removal and stop run once even if dispose is called repeatedly
            // or concurrently; since the manager may be shared, this stops monitoring for every
            // subscriber.
            if (disposed.compareAndSet(false, true)) {
                placeManager.removeListener(this)
                placeManager.stop()
            }
        }

        override fun a(beaconSighting: BeaconSighting, list: List<Visit>) {
            // An empty list emits nothing; otherwise each visit gets a DWELL event with the same
            // RSSI, stamped by timeProvider rather than a sighting time.
            for (visit in list) {
                Logger.debug("GimbalListener", "onBeaconSighting: $visit")
                val place = visit.place
                observer.onNext(RegionEventImpl(place.name, RegionEventType.DWELL, BeaconSignal(beaconSighting.rssi),
                        timeProvider(), visit.dwellTimeInMillis, getAttribute(place)))
            }
        }

        private fun getAttribute(place: Place): String? {
            // Null when the place has no attributes; the key is read from configuration on every
            // call.
            return place.attributes?.getValue(AppConfig2.beaconGeofenceAttribute())
        }
    }
}
