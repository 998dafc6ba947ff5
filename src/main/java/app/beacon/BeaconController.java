/*
 * Handles region events from the beacon scanners. onEvent posts the event on the bus, logs it,
 * updates geofence push tags and tracks a location event. It then looks up the device whose serial
 * is the region id and walks its actions. Every action is marked in range and checked for footfall
 * tracking. Actions that the event triggers and the trigger tracker allows are reported, posted,
 * recorded and handed to the alert scheduler, with the region id as their tag.
 */
package app.beacon;

import android.location.Location;
import android.net.Uri;

import app.analytics.usecase.Tracker;
import app.location.event.DwellEvent;
import app.location.event.EnteredEvent;
import app.location.event.ExitedEvent;
import app.location.event.LocationActionEvent;
import app.location.event.LocationEvent;
import app.beacon.region.RegionEvent;
import app.core.analytics.EventSink;
import app.core.analytics.events.TriggerEvent;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.message.BeaconActionMessage;
import com.selbero.azimov.message.BeaconEventMessage;
import com.selbero.azimov.message.FootfallMessage;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.FootfallRecord;
import com.selbero.azimov.services.PushTagManager2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.util.Set;

/**
 * Controls events sent from the {@link BeaconScanner} and decides how
 * to handle {@link BeaconAction}s Triggers {@link BeaconAction}s per device.
 * This is the default implementation of the {@link Listener} interface.
 */
public class BeaconController implements Listener {

  private final AlertScheduler scheduler;
  private final EventSink analytics;

  private BeaconDataManager rules;

  /**
   * Tracks which actions are in range and whether an action may fire again; onEvent reads and
   * updates it for each action.
   */
  private BeaconTriggerTracker region;

  private final GameApi tracker;

  private final PushTagManager2 geofence;

  private final Tracker session;

  /**
   * Instantiates a new Default beacon controller.
   *
   * @param dataManager     the data manager of devices and action links for
   *                        lookups
   * @param triggerTracker  tracks the actions triggered
   * @param alertScheduler  schedules alert events are triggered
   * @param eventSink       receives analytics events
   * @param pushTags        PushTagManager for GeoFence only
   * @param gameApi         for logging events for the Game Client
   * @param sessionTracker  tracks location events.
   */
  public BeaconController(BeaconDataManager dataManager,
      BeaconTriggerTracker triggerTracker,
      AlertScheduler alertScheduler,
      EventSink eventSink,
      PushTagManager2 pushTags, GameApi gameApi,
      Tracker sessionTracker) {

    rules = dataManager;
    region = triggerTracker;
    scheduler = alertScheduler;
    analytics = eventSink;
    tracker = gameApi;
    geofence = pushTags;
    session = sessionTracker;
  }

  private void handleTransition(RegionEvent event) {
    String tag = event.getTag();

    // Only events that carry a tag change push tags, and only when a tag manager was given.
    // Arrival adds the tag, departure removes it and dwell leaves it alone.
    if (AppUtil.isNotEmpty(tag) && geofence != null) {
      String template = "GeoFence Tag: %s";
      String message = String.format(template, tag);

      Logger.log(this, message);

      switch (event.getEventType()) {
        case ARRIVAL:
          geofence.addTag(tag);
          break;
        case DEPARTURE:
          geofence.removeTag(tag);
          break;
        default:
          break;
      }
    }
  }

  private void runActions(RegionEvent event) {
    RegionEventType eventType = event.getEventType();
    LocationEvent trigger = null;

    // Each region event type maps to the matching location event that is passed to the session
    // tracker.
    switch (eventType) {
      case ARRIVAL:
        trigger = new EnteredEvent(event);
        break;
      case DEPARTURE:
        trigger = new ExitedEvent(event);
        break;
      case DWELL:
        trigger = new DwellEvent(event);
        break;
    }

    session.track(trigger, StateFunction.INSTANCE);
  }

  @Override
  public void onEvent(final RegionEvent event) {
    // A null event is ignored. Every other event goes through bus post, log, geofence tags and
    // location tracking before any per-action work.
    if (event != null) {
      String message;

      EventBus.post(new BeaconEventMessage(event));
      logMessage(event.toString());

      handleTransition(event);
      runActions(event);

      BeaconDeviceStore store = rules.getDeviceStore();

      // An unknown serial skips all action handling, but the tag and location steps above have
      // already run.
      String serial = event.getRegionId();
      BeaconDevice device = store.getDeviceBySerial(serial);

      if (device != null) {
        Set<BeaconAction> actions = device.getActions();

        for (BeaconAction action : actions) {
          // onInRange and footfall tracking run for every action of the device, whether or not it
          // fires.
          region.onInRange(action);
          trackFootfall(event, action);
          boolean isTriggered = event.isTriggeredBy(action);

          // recordTrigger runs after shouldTrigger, so the check sees the tracker's state before
          // this firing.
          if (isTriggered && region.shouldTrigger(action)) {
            reportTriggered(event, device, action);
            EventBus.post(new BeaconActionMessage(action));
            region.recordTrigger(action);

            message = String.format("Triggering action %s", action);
            logMessage(message);

            AlertScheduler alertScheduler = scheduler;
            // Without a scheduler no alert is queued, but the analytics, bus post and trigger
            // record still happen.
            if (alertScheduler != null) {
              String other = event.getRegionId();
              alertScheduler.enqueue(action, other);
            }
          }
        }
      }
    }
  }

  private void trackFootfall(RegionEvent event, BeaconAction action) {
    RegionEventType regionType = action.getTriggerType();

    // Footfall is recorded only for dwell-triggered actions that have footfall tracking on.
    if (RegionEventType.DWELL.equals(regionType) &&
        action.isTrackingFootFall()) {
      String deeplinkStringUrl = action.getDeeplinkUrl();
      Uri uri = Uri.parse(deeplinkStringUrl);
      Nav nav = new Nav(uri);

      Location location = nav.getLocation();

      // -1 is the fallback passed to parseIntOr and means no radius. A radius of -1 or a deeplink
      // with no location skips the record.
      int radius = HashUtils.parseIntOr(nav.getLevel(), -1);

      if (location != null && radius != -1) {
        BeaconCount count = event.getBeaconCount();

        // An event without a beacon count records Integer.MIN_VALUE as its count.
        int regionCount =
            count == null ? Integer.MIN_VALUE : count.getCount();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String eventName = event.getRegionId();

        FootfallRecord footfall = new FootfallRecord(
            latitude, longitude, radius, regionCount, eventName,
            event.getTimestamp());

        footfall.track();
        EventBus.post(new FootfallMessage(footfall));
        Logger.log("DefaultBeaconController",
            " footfall tracking " + footfall);
      }
    }
  }

  private void reportTriggered(RegionEvent event,
                               BeaconDevice device, BeaconAction action) {
    // Reports one firing to three sinks: an analytics event with the action's serial key and
    // description, a location action event for the session tracker, and a beacon-triggered game
    // action keyed by action_id.
    TriggerEvent analyticsEvent;
    String category = "Beacons";
    String action2 = "Triggered";

    analyticsEvent = new TriggerEvent(category, action2, device, action);
    analytics.emit(analyticsEvent.build(analyticsEvent.getAction(),
        action.getSerialKey(), action.getDescription()));
    session.track(new LocationActionEvent(event, action),
        ActionTriggerFunction.INSTANCE);
    tracker.track(ActionType.BEACON_TRIGGERED, "action_id",
        action.getSerialKey());
  }

  private void logMessage(String message) {
    String tag = "DefaultBeaconController";
    Logger.log(tag, message);
  }

}
