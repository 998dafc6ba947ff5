package com.selbero.azimov.services;

import android.app.Activity;

import api.request.ApiRequestFactory;
import api.request.ProxyRequestType;
import app.appinfo.AppInfoProvider;
import app.appinfo.PrefsProvider;
import app.appinfo.Product;
import app.config.ProxyConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A request that needs the attendee's session, such as the count of tickets or free spots of an
 * item: the session token is refreshed first (ActivityStatusRelay, LoginRedirectTask), then the
 * request runs on the network workers and its count goes to the callback on the UI thread.
 */
public class AuthRequest extends PrioritizedTask {

    /**
     * Receives the count, or null when there is none (failed request, no session).
     */
    public interface AuthCallback {
        void onResult(Integer count);
    }

    final Activity activity;
    final String url;
    final AuthCallback callback;

    public AuthRequest(Activity activity, String url, AuthCallback callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Starts the request; the result arrives through the callback.
     */
    public void show() {
        execute();
    }

    /**
     * Refreshes the session token, then runs the request (see LoginRedirectTask).
     */
    public void execute() {
        SyncRefreshTokenRequest.start(activity, new ActivityStatusRelay(this));
    }

    @Override
    public String getKey() {
        return "auth_" + url;
    }

    /**
     * Asks the proxy's registrations for the count of the item (its id in object_id), with the
     * session's proxy headers, as the registration itself is sent.
     */
    @Override
    public void run() {
        ApiRequestFactory factory = new ApiRequestFactory(new ProxyConfig(), new PrefsProvider());
        String pid = Product.getInstance().getComponent(AppInfoProvider.class).snapshot().getEventCode();
        ApiRequest request = ApiRequest.create(activity,
                factory.buildVersionedUrl(ProxyRequestType.REGISTRATIONS, pid == null ? "" : pid, "count"));
        for (Map.Entry<String, String> header : factory.buildHeaders(UUID.randomUUID().toString(), pid).entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("object_id", url);
        request.setParams(params)
                .useGet()
                .setLegacyObjectCallback((success, json) -> {
                    if (success && json != null && json.has("count")) {
                        deliver(json.optInt("count"));
                    } else {
                        onResult(false);
                    }
                })
                .execute();
    }

    /**
     * A failed request reports no count.
     */
    @Override
    protected void onResult(boolean result) {
        if (!result) {
            deliver(null);
        }
    }

    private void deliver(final Integer count) {
        activity.runOnUiThread(() -> callback.onResult(count));
    }
}
