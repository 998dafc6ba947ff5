/*
 * Singleton one-argument Kotlin function that casts its argument to a location action event and
 * returns it. Any other type fails with ClassCastException.
 */
package app.beacon;

import app.location.event.LocationActionEvent;

public final class ActionTriggerFunction implements kotlin.jvm.functions.Function1 {

  public static final ActionTriggerFunction INSTANCE = new ActionTriggerFunction();

  private ActionTriggerFunction() {
    /* empty */
  }

  @Override
  public final Object invoke(Object event) {
    return (LocationActionEvent) event;
  }

}
