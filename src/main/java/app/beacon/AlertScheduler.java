/*
 * Turns triggered beacon actions into user alerts. enqueue wraps each action in a PendingAlert and
 * schedules a DispatchTask after the configured multi-message delay. processAlerts picks one alert
 * from a batch, fills in its fallback message, deeplink and active-count placeholder, and
 * processAlert then routes it. Alerts without a message only post direct-action deeplinks. Alerts
 * with both a model and a deeplink go through favorites sync and a radar and social lookup, and
 * the rest may fetch a live user count. Each alert with a message ends in displayAlert once the
 * callbacks it starts return.
 */
package app.beacon;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NotificationHelper;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Schedules {@link BeaconAction}s that are triggered.
 *
 */
public class AlertScheduler {

  /**
   * Executor for scheduling alerts.
   */
  private final ScheduledExecutorService executor;
  /**
   * Alerts added by enqueue. Vector synchronizes each add and read on its own.
   */
  Collection<PendingAlert> queue = new Vector<PendingAlert>();
  private BeaconTriggerTracker controller;
  private ReplaceInfoUtil store;

  /**
   * Instantiates a new scheduler with default values.
   */
  public AlertScheduler(final BeaconTriggerTracker beaconTriggerManager) {
    // The default executor has a single thread, so scheduled dispatch tasks run one at a time.
    this(beaconTriggerManager, Executors.newSingleThreadScheduledExecutor(),
        new ReplaceInfoUtil());
  }

  /**
   * Instantiates a new scheduler with specified values.
   *
   * @param executor    the executor used for scheduling alerts.
   * @param replaceInfo the service for showing alerts to users
   */
  AlertScheduler(BeaconTriggerTracker beaconTriggerManager,
      ScheduledExecutorService executor,
      ReplaceInfoUtil replaceInfo) {
    this.executor = executor;
    controller = beaconTriggerManager;
    store = replaceInfo;

    // Notification channels exist only from Android 8.0 (API 26). The channel id here must match
    // the one displayAlert sets on every alert Nav.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Context context = Controller.getContext();
      String id = "com.pritelor.notifications.beacons";
      String name =
          context.getString(StringRes.beacon_notification_channel_name);
      String desc =
          context.getString(StringRes.beacon_notification_channel_description);

      NotificationHelper.createChannel(context, id, name, desc,
          NotificationManager.IMPORTANCE_DEFAULT);
    }
  }

  /**
   * Sync when allowed with callback favorite sync.
   */
  private void dispatchAlert(PendingAlert pending) {
    SessionLiveApi api = SessionLiveApi.getInstance();

    // Joins the alert's session first. When an attendee database exists, the alert is shown only
    // after favorites sync, radar details and the social query have filled in its message;
    // otherwise it is shown with the message it already has.
    api.joinSession(pending.format);

    if (AttendeeSync.getInstance().hasDb()) {
      FavoriteSync.getInstance()
          .syncWhenAllowed(new PendingAlertCallback(this, pending));
    } else {
      displayAlert(pending);
    }
  }

  /**
   * Displays an Alert Nav.
   */
  final void displayAlert(PendingAlert pending) {
    // action is null when the trigger has no deeplink and no fallback was applied, and the alert
    // then carries no navigation target. The tag given to enqueue becomes the beacon major.
    Nav nav = new Nav("/alert");
    Nav action = pending.action;

    nav.setBeaconActionId(pending.alertId);
    nav.setAlertNav(action == null ? null : action.toString());
    nav.setAlertMessage(pending.message);
    nav.setAlertTitle(SemanticStrings.beaconNotificationTitle());
    nav.setAlertBackground(pending.trigger.isBackgroundModeEnabled());
    nav.setAlertChannelId("com.pritelor.notifications.beacons");
    nav.setBeaconMajor(pending.tag);

    sendAlert(nav);
  }

  private Runnable createTaskRunnable() {
    AlertScheduler scheduler = this;
    return new DispatchTask(scheduler);
  }

  void processAlerts(List<PendingAlert> notifications) {
    // notifications must not be empty, or get(0) throws IndexOutOfBoundsException. The first
    // alert's message is overwritten with its action's fallback message.
    PendingAlert pending = notifications.get(0);
    pending.message = pending.trigger.getFallbackMessage();

    int index = 0;
    // Picks the first alert whose message is not empty. index starts at 0, so the first pass
    // rechecks the first alert. Example: [A with an empty fallback, B with "Hi"] stops at B; if
    // every message is empty, the last alert is used.
    while (TextUtils.isEmpty(pending.message) &&
        index < notifications.size()) {
      pending = notifications.get(index++);
    }

    // The chosen alert's deeplink is replaced by the fallback deeplink when the action has one.
    // URI.create throws IllegalArgumentException on a malformed URL.
    String deeplinkUrl = pending.trigger.getFallbackDeeplinkUrl();
    if (AppUtil.isNotEmpty(deeplinkUrl)) {
      Nav deeplink = new Nav(URI.create(deeplinkUrl));
      pending.action = deeplink;
    }

    // Replaces every {:beacon_active_count:} placeholder with the tracker's current count, for
    // example 3 active beacons give "3".
    if (AppUtil.isNotEmpty(pending.message)) {
      int active = controller.getActiveCount();

      pending.message = pending.message
          .replace("{:beacon_active_count:}", String.valueOf(active));
    }

    processAlert(pending);
  }

  private void sendAlert(Nav nav) {
    store.postAction(nav, false);
  }

  /**
   * Fills in the live user count, if the message asks for it, before the
   * alert is displayed.
   */
  private void resolveAlert(PendingAlert pending) {
    String message = pending.message;
    boolean isSessionLive =
        message != null && message.contains("{:session_live_user_count:}");

    // The live count is fetched only when the message asks for it and a model exists to query. The
    // callback always finishes in displayAlert, with either the count or the fallback text.
    if (isSessionLive && pending.format != null) {
      SessionLiveApi api = SessionLiveApi.getInstance();
      api.fetchSessionInfo(pending.format, new AlertCountCallback(this, pending));
    } else {
      displayAlert(pending);
    }
  }

  /**
   * Schedules a {@link BeaconAction} to matching {@link BeaconDevice}.
   *
   * @param trigger the action that will be fired.
   * @param tag     the tag.
   */
  public void enqueue(BeaconAction trigger, String tag) {
    // Each call schedules its own dispatch task after the configured number of seconds. Alerts
    // enqueued within that delay are already in the queue when an earlier task runs.
    queue.add(new PendingAlert(trigger, tag));
    executor.schedule(createTaskRunnable(),
        AppConfig2.multiMessageDelaySeconds(), TimeUnit.SECONDS);
  }

  void prepareBatch(List<PendingAlert> notifications) {
    // Posts, right away, the deeplinks whose paths name a direct action. Alerts with any other
    // path or with no deeplink are left untouched.
    for (PendingAlert pending : notifications) {
      Nav deeplink = pending.action;

      if (deeplink != null) {
        String path = deeplink.getPath();

        switch (path) {
          case "/tag_urban_airship":
          case "/favorite":
          case "/radar_join":
            sendAlert(deeplink);
            break;
          default:
            break;
        }
      }
    }
  }

  void processAlert(PendingAlert pending) {
    BeaconAction trigger = pending.trigger;
    DataObject format;
    boolean isMessageEmpty = TextUtils.isEmpty(pending.message);

    // An alert with no message shows nothing. Only the trigger's own deeplink is posted, not a
    // fallback set on pending.action, and only for the three direct-action paths.
    if (isMessageEmpty) {
      Nav deeplink = trigger.getDeeplink();
      routeAlert(deeplink);
    } else {
      format = pending.format;
      // The model fills the template fields in the message before any placeholder lookup runs.
      if (format != null) {
        String message = pending.message;
        pending.message = format.parseTemplate(Controller.getContext(),
            message, null, false);
      }

      // The social path through dispatchAlert needs both a deeplink and a resolved model;
      // otherwise the alert goes through resolveAlert.
      if (trigger.hasDeeplink() && format != null) {
        dispatchAlert(pending);
      } else {
        resolveAlert(pending);
      }

    }
  }

  private void routeAlert(Nav deeplink) {
    // The path is mapped to ids 0 to 2 and only those are posted. A null deeplink or any other
    // path posts nothing.
    boolean navSetup = deeplink != null;

    if (navSetup) {
      String path = deeplink.getPath();
      int id = -1;

      switch (path) {
        case "/tag_urban_airship":
          id = 0;
          break;
        case "/favorite":
          id = 1;
          break;
        case "/radar_join":
          id = 2;
          break;
      }

      switch (id) {
        case 0:
        case 1:
        case 2:
          sendAlert(deeplink);
          break;
        default:
          break;
      }
    }
  }

  void applyCount(int count, PendingAlert pending) {
    // A positive count fills the placeholder, for example 12 gives "12". Zero or a failed fetch
    // replaces the whole message with the fallback text run through the model's template, so
    // pending.format must be non-null here, as resolveAlert ensures.
    if (count > 0) {
      pending.message = pending.message
          .replace("{:session_live_user_count:}", Integer.toString(count));
    } else {
      String backup =
          SemanticStrings.beaconSessionLiveUserCountFallbackMessage();
      backup = pending.format
          .parseTemplate(Controller.getContext(), backup, null, false);
      pending.message = backup;
    }
  }

  void queueSocialQuery(JSONArray array, PendingAlert pending) {
    // Runs SocialQueryTask on the shared default executor, so its database queries stay off the
    // calling thread.
    TaskExecutor.getDefault().getExecutorService()
        .execute(new SocialQueryTask(this, array, pending));
  }

  String resolveText(DataObject format) {
    return SessionLiveApi.getSessionKey(format);
  }

  protected void onSocialQuery(int alternate, List<Attendee> nearby,
      PendingAlert pending) {
    // On the path from dispatchAlert, format is non-null. With no attending attendees but a
    // positive count, the message becomes the plural in-area string with the count and the model
    // name. With attending attendees it names them. With neither, the existing message is kept.
    String name = pending.format.name();
    int othersCount = alternate;

    if (nearby.isEmpty()) {
      if (othersCount > 0) {
        Context context = Controller.getContext();
        Resources resources = context.getResources();
        int messageStringId =
            StringResources.beacon_message_social_in_area;

        pending.message = resources.getQuantityString(messageStringId,
            othersCount, othersCount, name);
      }
    } else {
      Context context = Controller.getContext();
      Resources resources = context.getResources();

      int messageStringId =
          StringResources.beacon_message_social_shared;

      String other = AppUtil.joinNames(nearby);
      pending.message = resources
          .getQuantityString(messageStringId, othersCount, othersCount, other);
    }

    displayAlert(pending);
  }

  /**
   * The type Alert wrapper.
   */
  class PendingAlert {

    /**
     * The format.
     */
    final DataObject format;
    /**
     * The action id.
     */
    final String alertId;
    /**
     * The trigger action.
     */
    final BeaconAction trigger;
    /**
     * The tag.
     */
    final String tag;
    /**
     * The message.
     */
    String message;
    /**
     * The action.
     */
    private Nav action;

    /**
     * Instantiates a new Pending alert.
     *
     * @param beaconAction the beacon action
     * @param beaconTag    the beacon tag
     */
    public PendingAlert(BeaconAction beaconAction, String beaconTag) {
      // The model is resolved once from the action's deeplink, or is null when there is none.
      // processAlerts may later replace action with the fallback deeplink, while format stays the
      // one resolved here.
      alertId = beaconAction.getSerialKey();
      trigger = beaconAction;
      tag = beaconTag;
      message = beaconAction.getMessage();

      action = trigger.getDeeplink();

      format = action != null ? action.resolveModel() : null;
    }
  }

}
