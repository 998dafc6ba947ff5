/*
 * Singleton one-argument function that casts its argument to a trackable event. It is passed with
 * region location events to the session tracker.
 */
package app.beacon;

import app.analytics.usecase.TrackableEvent;

public final class StateFunction implements kotlin.jvm.functions.Function1 {

  public static final StateFunction INSTANCE = new StateFunction();

  private StateFunction() {
    /* empty */
  }

  @Override
  public final Object invoke(Object event) {
    return (TrackableEvent) event;
  }

}
