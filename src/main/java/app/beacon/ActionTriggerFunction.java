package app.beacon;

import app.location.event.LocationActionEvent;

public final class ActionTriggerFunction implements e.f.a.b_2 {

  public static final ActionTriggerFunction INSTANCE = new ActionTriggerFunction();

  private ActionTriggerFunction() {
    /* empty */
  }

  /**
   * Casts the event and returns it unchanged. Any other type throws ClassCastException.
   */
  @Override
  public final Object a(Object event) {
    return (LocationActionEvent) event;
  }

}
