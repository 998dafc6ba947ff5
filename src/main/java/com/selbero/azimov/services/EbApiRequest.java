/*
 * Builds and runs authenticated API calls for one ApiEndpoint. getUrl can append a token, a role
 * and, for secure endpoints when an HMAC key exists, a request id, a body size and a signature.
 * buildParams adds the stored token, which it keeps in accessToken. execute limits attempts and
 * skips sending when a needed token is missing. An unauthorized result goes to tryRefresh, which
 * uses static state shared by every instance so that one refresh runs at a time while other
 * retries wait in pendingTasks.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.appinfo.Product;
import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EbApiRequest extends ApiRequest {

    private ApiEndpoint request;
    int retryCount2 = 0;
    private int requestCount = 0;
    private boolean includeRole = false;
    private boolean includeAuthToken = false;
    /**
     * Holds the token last put into the parameters. tryRefresh compares it with lastRequestToken
     * to tell whether a refresh was already started for that same token.
     */
    private String accessToken;

    public EbApiRequest withRole() {
        includeRole = true;
        return this;
    }

    public EbApiRequest withAuthToken(boolean include) {
        this.includeAuthToken = include;
        return this;
    }

    protected EbApiRequest(Context ctx, ApiEndpoint request) {
        super(ctx, request.getUrl());
        this.request = request;
    }

    public static EbApiRequest create(ApiEndpoint request) {
        return new EbApiRequest(Controller.getContext(), request);
    }

    @Override
    public String getUrl() {

        String url = super.getUrl();

        // Only POST requests get the token in the query string here; buildParams also adds it as a
        // parameter.
        if(method == HttpMethod.POST) {
            if(needsAuthToken()) {
                url += (url.contains("?") ? "&" : "?") + "token=" + SyncPrefs.getTokenForProfile(userAgent);
            }
        }

        if(includeRole) {
            String role =
                    SyncPrefs.getUserGameRole();
            if(TextUtils.isEmpty(role)) {
                // fall back to the only available role, if there is exactly one
                List<String> roles = SyncPrefs.getUserRoles();
                // With a single stored role, that role is used. With zero roles, or two or more,
                // no role parameter is added.
                if(roles.size() == 1) {
                    role = roles.get(0);
                }
            }
            if(!TextUtils.isEmpty(role)) {
                String enc = role;
                try {
                    // Encodes the role as a query value, so a space becomes '+'. If UTF-8 were
                    // reported unsupported, the raw role would be appended instead.
                    enc = URLEncoder.encode(role, "UTF-8");
                } catch(UnsupportedEncodingException ignore) {

                }
                url += (url.contains("?") ? "&" : "?") + "role=" + enc;
            }
        }

        // Signing runs last so that the token and role parameters added above fall inside the
        // signed query.
        url = addAuthParams(url);

        return url;
    }

    @Override
    protected boolean prepareConnection(HttpURLConnection connection) throws IOException {
        super.prepareConnection(connection);

        return false;
    }

    @Override
    protected Map<String, Object> buildParams() {
        Map<String, Object> map = super.buildParams();

        if(needsAuthToken()) {
            accessToken = SyncPrefs.getTokenForProfile(userAgent);

            map.put("token", accessToken);
        }

        if(includeAuthToken) {
            map.put("auth_token", Product.getInstance().getExternalToken());
        }

        return map;
    }

    protected boolean needsAuthToken() {
        return request.needsAuthToken();
    }

    @Override
    protected void onResult(boolean success) {
        // A failure on an endpoint that needs a token, where getPriority() equals HTTP 401, is not
        // reported yet; tryRefresh handles it instead. Every other outcome goes to the base class.
        if(needsAuthToken() && !success && getPriority() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            tryRefresh();
        } else {
            super.onResult(success);
        }
    }

    /**
     * Shared by all instances and starts at 0, so the first such failure in the process always
     * finds a refresh due. For example, a refresh 90 seconds ago is not due, but one 121 seconds
     * ago is.
     */
    private static long lastRefreshTime;

    private static boolean isRefreshDue() {
        return (System.currentTimeMillis() - lastRefreshTime) > TimeUnit.MINUTES.toMillis(2);
    }

    private synchronized void tryRefresh() {
        boolean refreshDue = isRefreshDue();

        // A refresh is under way and the last one began under two minutes ago. So this request
        // only queues a re-run of execute instead of refreshing again.
        if(refreshing.get() && !refreshDue) {
            pendingTasks.add(this::execute);

            return;
        }

        // A due refresh ignores the per-request limit. For example, with apiMaxAttempts 3, a
        // fourth 401 still refreshes once two minutes have passed.
        if(retryCount2 < AppConfig2.apiMaxAttempts() || refreshDue) {
            retryCount2++;
            refreshing.set(true);

            // If no token was sent, or the token sent is the one a refresh already started for,
            // the request is just re-executed. Otherwise the time and token are recorded before
            // SyncRefreshTokenRequest starts, with AttendeeSyncCallback getting its outcome.
            if((accessToken == null ||
                    accessToken.equals(lastRequestToken)) && !refreshDue) {
                execute();
            } else {
                lastRefreshTime = System.currentTimeMillis();
                lastRequestToken = accessToken;

                startRefresh();
            }
        }
    }

    static AtomicBoolean refreshing = new AtomicBoolean();
    static ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    static String lastRequestToken;

    private synchronized void startRefresh() {
        SyncRefreshTokenRequest.start(context, new AttendeeSyncCallback(this));
    }

    private long lastRequestTime = 0;

    private boolean isStale() {
        return (System.currentTimeMillis() - lastRequestTime) > TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public void execute() {
        // The limit is reached and the last attempt was under five minutes ago, so the request
        // fails at once through the base onResult. This skips this class's refresh handling.
        if(requestCount >= AppConfig2.apiMaxAttempts() && !isStale()) {
            super.onResult(false);
        } else {
            lastRequestTime = System.currentTimeMillis();
            requestCount++;

            // A needed token is missing, so nothing is sent. AttendeeSync is told of the failure
            // through a listener that wraps this request.
            if(needsAuthToken() && TextUtils.isEmpty(
                    SyncPrefs.getTokenForProfile(userAgent))) {
                AttendeeSync.getInstance()
                        .notifyFailure(new AttendeeDataListener(this), true);

            } else {
                super.execute();
            }
        }
    }

    private String addAuthParams(String url) {
        if(request.isSecure() && NetworkUtils.hasHmacKey()) {
            String newUrl = url;

            String requestId = UUID.randomUUID().toString();
            newUrl += (url.contains("?") ? "&" : "?") + "id=" + requestId;

            if(method == HttpMethod.POST) {
                // compute size
                Object data = buildPostBody();

                // The size comes from buildPostBody. A String body counts its characters. A map
                // counts a fixed 12, plus the byte length of each String or Bitmap part, plus a
                // fixed 4.
                long length = 0;

                if(data instanceof String) {
                    length = ((String) data).length();
                } else {
                    // For example, parts of 50 and 80 bytes give 12 + 50 + 80 + 4 = 146. Values of
                    // other types add nothing, and a part whose encoding throws is logged and adds
                    // nothing.
                    length += 12;

                    Map<String, Object> params = (Map<String, Object>) data;

                    for(Map.Entry<String, Object> entry : params.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();

                        if(value instanceof String) {
                            try {
                                byte[] valueBytes = buildFormPart(key, (String) value);
                                length += valueBytes.length;
                            } catch(UnsupportedEncodingException e) {
                                Logger.logException("com.selbero.azimov.services.EbApiRequest",
                                        "getStringMultipartBytes", e);
                            }
                        } else if(value instanceof Bitmap) {
                            try {
                                byte[] valueBytes = buildBitmapPart(key, (Bitmap) value);
                                length += valueBytes.length;
                            } catch(IOException e) {
                                Logger.logException("com.selbero.azimov.services.EbApiRequest",
                                        "getBitmapMultipartBytes", e);
                            }
                        }
                    }

                    length += 4;
                }

                newUrl += "&cl=" + length;
            }

            try {
                URL url0 = new URL(newUrl);

                // getFile yields the path plus the query, so the id and size parameters lie inside
                // the signed text. If the URL cannot be parsed, no auth parameter is added.
                newUrl += "&auth=" + NetworkUtils.signWithHmac(url0.getFile());
            } catch(MalformedURLException e) {
                e.printStackTrace();
            }

            return newUrl;
        }

        return url;
    }
}
