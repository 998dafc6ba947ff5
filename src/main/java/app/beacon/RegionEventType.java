package app.beacon;

/**
 * Defines event types for beacon regions or locations.
 *
 */
public enum RegionEventType {

  /**
   * When a location or beacon region is entered.
   */
  ARRIVAL,

  /**
   * When a location or beacon region is being observed over a period of
   * time.
   */
  DWELL,

  /**
   * When a location or beacon region is exited.
   */
  DEPARTURE,
  /**
   * A new value also needs a case in BeaconController.runActions.
   */
  ;

}
