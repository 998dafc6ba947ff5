/*
 * Owns the beacon scanners and merges their region events into one subject, which the listener
 * consumes. The constructor loads the scanners by class name and turns the stored preference off
 * when fine location is not granted. start subscribes the listener and then each scanner that is
 * not running. stop disposes those subscriptions and stops the scanners. scanOnce stores the
 * on/off preference, which isEnabled reads, and then starts or stops, waiting for Bluetooth when
 * an available scanner needs it.
 */
package app.beacon;

import android.Manifest;

import app.beacon.region.RegionEvent;
import app.db.query.AppLog;
import app.strings.AppConfig2;
import app.core.analytics.EventSink;
import app.core.analytics.events.AnalyticsEvent;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.AppUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

/**
 * Beacon manager is the caller of the {@link BeaconScanner} methods. This
 * Subscribes to the event sources and sends the {@link RegionEvent} on to a
 * subject for handling by the {@link Listener}.
 *
 */
public class BeaconManager implements BeaconMonitor {

  /** The scanner modules that the app may include, by class name. */
  private static final String[] SCANNER_CLASSES = {"com.pritelor.gimbal.GimbalBeaconDelegate"};

  /**
   * Scanners added by attachScanners or addScanner. Most accesses synchronize on the set itself.
   */
  private final Set<BeaconScanner> listeners =
      new HashSet<BeaconScanner>();
  /**
   * The one stream that all scanner events are merged into; the listener subscribes to it in
   * start.
   */
  private io.reactivex.subjects.PublishSubject<RegionEvent> eventSubject = io.reactivex.subjects.PublishSubject.create();
  /**
   * The listener's subscription to eventSubject; null until the first start.
   */
  private Disposable subscription = null;
  /**
   * The scanners' subscriptions to eventSubject.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  private EventSink analytics;

  private final Listener source;

  /**
   * Construct a beacon manager with specified listeners.
   *
   * @param eventSink   for sending analytics events
   * @param eventSource the listener for region events.
   */
  public BeaconManager(EventSink eventSink, Listener eventSource) {
    analytics = eventSink;
    source = eventSource;
    attachScanners();

    PermissionRequester request =
        new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION);

    // Without fine location permission the preference is forced off, so isEnabled reports false
    // until scanOnce turns it on.
    if (!request.isGranted()) {
      String key = "com.pritelor.beacon.PREF_KEY_ENABLED";

      PreferenceStore.getInstance().putBoolean(key, false);
    }
  }

  /**
   * The beacon scanners are optional modules of the app: each one that the build includes is
   * created by its class name and monitored by this manager.
   */
  private void attachScanners() {
    // Each class is created with its no-argument constructor. A missing class is only logged as
    // not included. Any other reflective failure, or a class that is not a BeaconScanner, is
    // logged as an error, and neither stops the loop.
    for (String name : SCANNER_CLASSES) {
      try {
        addScanner((BeaconScanner) Class.forName(name).newInstance());
      } catch (ClassNotFoundException e) {
        AppLog.log("DefaultBeaconDelegateManager", name + " is not included");
      } catch (ReflectiveOperationException | ClassCastException e) {
        AppLog.error("DefaultBeaconDelegateManager", "cannot attach " + name + ": " + e.getMessage());
      }
    }
  }

  /**
   * Monitor the beacon events of one more scanner.
   */
  public void addScanner(BeaconScanner scanner) {
    synchronized (listeners) {
      listeners.add(scanner);
    }
  }

  private void emitEvent(AnalyticsEvent event) {
    if (analytics != null) {
      analytics.emit(event);
    }
  }

  @Override
  public void stop() {
    Disposable current = subscription;

    if (current != null) {
      current.dispose();
    }

    for (BeaconScanner scanner : listeners) {
      scanner.stop();
    }

    // clear, unlike dispose, keeps the composite usable, which start needs in order to add scanner
    // subscriptions again.
    disposables.clear();
    emitEvent(new SettingsEvent("Beacons", "Settings", "Opted Out"));
  }

  @Override
  public boolean isEnabled() {
    return PreferenceStore.getInstance()
        .getBoolean("com.pritelor.beacon.PREF_KEY_ENABLED", false);
  }

  @Override
  public boolean isSupported() {
    synchronized (listeners) {
      boolean result = false;

      // False when beacons are disabled in the config or no scanner is registered; otherwise true
      // if at least one scanner reports enabled.
      if (AppConfig2.beaconAllEnable()) {
        for (BeaconScanner listener : listeners) {
          result |= listener.isEnabled();
        }
      }

      return result;
    }
  }

  @Override
  public boolean isBluetoothOn() {
    // Bluetooth only matters when a scanner is available. With none, the result reduces to
    // isEnabled and isSupported.
    boolean on = !hasActiveListener() || AppUtil.isBluetoothEnabled();
    return on && isEnabled() && isSupported();
  }

  /**
   * Checks for listeners registered that can be used.
   */
  public boolean hasActiveListener() {
    synchronized (listeners) {
      for (BeaconScanner listener : listeners) {
        if (listener.isAvailable()) {
          return true;
        }
      }

      return false;
    }
  }

  @Override
  public void start() {
    Disposable current = subscription;

    // The listener is subscribed once, and repeated start calls keep the existing subscription, so
    // events are not delivered twice.
    if (current == null || current.isDisposed()) {
      subscription = eventSubject.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
          .subscribe((Consumer<RegionEvent>) source::onEvent);
    }

    synchronized (listeners) {
      for (BeaconScanner listener : listeners) {
        // Running scanners are skipped so they are not subscribed again. A scanner error is logged
        // and ends only that scanner's subscription.
        if (!listener.isRunning()) {
          disposables.add(listener.getEvents().subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
              .subscribe((Consumer<RegionEvent>) eventSubject::onNext,
                  (Consumer<Throwable>) error -> AppLog.error(
                      "DefaultBeaconDelegateManager", error.getMessage())));
        }
      }
    }

    // The Opted In event and the game action are sent on every call, even when nothing new was
    // subscribed.
    emitEvent(new SettingsEvent("Beacons", "Settings", "Opted In"));

    GameApi.getInstance().track(ActionType.ENABLE_BLUETOOTH);
  }

  @Override
  public void scanOnce(boolean enabled,
                       final BeaconMonitor.Callback action) {

    // Turning on is refused when beacons are unsupported, and the stored preference follows the
    // value actually used.
    enabled = isSupported() ? enabled : false;

    PreferenceStore.getInstance()
        .putBoolean("com.pritelor.beacon.PREF_KEY_ENABLED", enabled);

    if (enabled) {
      // When an available scanner exists and Bluetooth is off, start waits for the Bluetooth
      // listener. That path reports its own result and returns before the final callback below.
      if (hasActiveListener()) {
        if (!AppUtil.isBluetoothEnabled()) {
          AppUtil.registerBluetoothListener((active) -> {
            if (active != null && active && isSupported()) {
              start();
            }

            if (action != null) {
              action.onResult(active != null && active);
            }
          });
          return;
        } else {
          start();
        }
      } else {
        // With no available scanner, Bluetooth is not checked and start runs at once.
        start();
      }
    } else {
      stop();
    }

    // The callback gets the effective value, for example true requested while unsupported reports
    // false.
    if (action != null) {
      action.onResult(enabled);
    }

  }

}
