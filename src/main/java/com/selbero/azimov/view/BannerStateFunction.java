package com.selbero.azimov.view;

import app.analytics.usecase.TrackableEvent;

/**
 * Singleton; the private constructor keeps INSTANCE the only instance.
 */
public final class BannerStateFunction implements kotlin.jvm.functions.Function1 {
   public static final BannerStateFunction INSTANCE = new BannerStateFunction();

   private BannerStateFunction() {}

   @Override
   public final Object invoke(Object p1) {
      // A non-TrackableEvent argument throws ClassCastException. The same event instance is
      // returned after its null check.
      TrackableEvent trackableEvent = (TrackableEvent) p1;
      java.util.Objects.requireNonNull(trackableEvent, "it");
      return trackableEvent;
   }
}
