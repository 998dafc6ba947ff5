/*
 * Wraps a one-shot location read in an RxJava Observable, so nothing happens until subscription
 * and each subscription builds and starts its own Play services client. The client's Bundle
 * callback reads a location through it, calls b() on it and then either emits that location and
 * completes or fails with an IllegalStateException carrying the caller's message. The two other
 * callbacks fail with that same exception, so a subscriber sees one message for every way of not
 * getting a location.
 */
package app.core.framework.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.location.k_2;

import io.reactivex.Observable;

/**
 * Gives the device's location once, from the fused location provider of Play services.
 */
public class LocationProvider {

    private final Context context;

    public LocationProvider(Context context) {
        // The application context is used only when getLocation gets a null activity, so the
        // provider itself never keeps an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The last known location, emitted once. With no location known (location off or not
     * permitted) the observable fails with the given message.
     */
    public Observable<Location> getLocation(Activity activity, String unavailableMessage) {
        return Observable.create((io.reactivex.ObservableOnSubscribe<Location>) emitter -> {
            // A one-element array lets the callbacks, built before the client exists, read it once
            // assigned; a plain local could not be captured until definitely assigned and
            // effectively final.
            final f_2[] client = new f_2[1];
            client[0] = new f_2.a_2(activity != null ? activity : context)
                    .a(k_2.c)
                    .a(new f_2.b_2() {
                        @Override
                        public void f(Bundle connectionHint) {
                            Location location = k_2.d.a(client[0]);
                            client[0].b();
                            if (location != null) {
                                emitter.onNext(location);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new IllegalStateException(unavailableMessage));
                            }
                        }

                        @Override
                        public void f(int cause) {
                            emitter.onError(new IllegalStateException(unavailableMessage));
                        }
                    })
                    .a(result -> emitter.onError(new IllegalStateException(unavailableMessage)))
                    .a();
            // Disposing the subscription runs the same b() call that the Bundle callback makes
            // before emitting.
            emitter.setCancellable(client[0]::b);
            client[0].a();
        });
    }
}
