/*
 * Base request for registering or unregistering for an EventItem2. register records the item and
 * the requested state, marks the item PENDING in StatusStore and dispatches itself through
 * SessionManager. On success the subclass's parseResult decides the outcome; on an error response,
 * by default, the outcome is the requested state. Either way applyResult writes the final status
 * to StatusStore and tells the callback.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.paths.PathHelper;
import com.selbero.azimov.status.StatusStore;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public abstract class RegistrationDownloader extends BaseRequest {

  protected boolean registered;

  protected long id;

  protected String name;

  protected String subtitle;

  protected String key;

  /**
   * Held weakly, so this request does not keep the activity alive.
   */
  protected WeakReference<Activity> activityRef;

  protected Context context;

  private StatusStore statusStore = StatusStore.getInstance();

  private RegistrationCallback callback;

  protected EventItem2 registration;

  {
    // Runs for every instance before any constructor body, so context and key come from the
    // Controller's context at construction.
    context = Controller.getContext();
    key = PathHelper.forContext(context).getPath(context);
  }

  public final void register(
      WeakReference<Activity> activityRef,
      DataObject dataObject,
      boolean registered,
      RegistrationCallback callback
  ) {
    // Anything that is not an EventItem2, including null, makes no request and leaves StatusStore
    // untouched. The callback gets the requested state at once: registered=true gives (true,
    // REGISTERED).
    if (dataObject == null || !(dataObject instanceof EventItem2)) {
      if (callback != null) {
        final boolean statusRegistered = registered;
        callback.onResult(
            statusRegistered,
            statusRegistered ? RegistrationStatus.REGISTERED : RegistrationStatus.UNREGISTERED);
      }

      return;

    }

    this.registered = registered;
    this.name = dataObject.name();
    this.subtitle = dataObject.getSubtitle();
    this.id = dataObject.getIdentifier();
    this.activityRef = activityRef;
    this.callback = callback;
    this.registration = (EventItem2) dataObject;

    // PENDING is stored before dispatch, so the item shows an operation in flight until
    // applyResult replaces it.
    statusStore.update(registration, RegistrationStatus.PENDING);

    startRegistration();
  }

  @Override
  protected final void onErrorResponse(final HttpURLConnection connection) {
    // Both response hooks are final, so subclasses shape the outcome through buildResult and
    // parseResult and cannot skip applyResult.
    super.onErrorResponse(connection);
    applyResult(buildResult(connection));
  }

  @Override
  protected final void onSuccess(final HttpURLConnection connection) throws IOException {
    super.onSuccess(connection);
    applyResult(parseResult(connection));
  }

  /**
   * The default echoes the requested state, so a failed unregister still reports (false,
   * UNREGISTERED).
   */
  protected RegistrationResult buildResult(final HttpURLConnection connection) {
    return createResult();
  }

  private RegistrationResult createResult() {
    return new RegistrationResult(registered,
        registered ?
            RegistrationStatus.REGISTERED :
            RegistrationStatus.UNREGISTERED);
  }

  public void startRegistration() {
    SessionManager.dispatch(this);
  }

  protected void applyResult(RegistrationResult registrationResult) {
    statusStore.update(registration, registrationResult.status);

    if (callback != null) {
      callback.onResult(
          registrationResult.registered,
          registrationResult.status
      );
    }
  }

  /**
   * Called only after a successful response, to turn it into the final outcome.
   */
  protected abstract RegistrationResult parseResult(final HttpURLConnection connection);

  public static class RegistrationResult {

    public final boolean registered;

    public final RegistrationStatus status;

    public RegistrationResult(
        boolean registered,
        RegistrationStatus status
    ) {
      this.registered = registered;
      this.status = status;
    }
  }

  public interface RegistrationCallback {
    void onResult(final boolean registered, RegistrationStatus status);
  }
}
