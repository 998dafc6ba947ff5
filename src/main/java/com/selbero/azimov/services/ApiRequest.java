/*
 * Builds and runs a configurable HTTP request on top of StringDownloader through chained setters
 * that each return the same instance. The request content is assembled at send time: getUrl
 * appends the parameter map for GET and DELETE, while buildPayload turns it into a JSON, PNG file,
 * form or raw body for POST and PUT. buildParams adds the cached version and pid to the shared
 * params map each time either path reads it. The callback setters replace the inherited listener
 * with a parser that turns the response text into a JSONObject or JSONArray. execute hands the
 * request to a ResponseHandler, which by default passes it to SessionManager.dispatch.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.favorite.IntChecker;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends StringDownloader {
    /**
     * Request parameters. ensureParams creates this map lazily; setParams stores the caller's map
     * as is, so the version and pid entries are written into that map.
     */
    private Map<String, Object> params;
    /**
     * Raw body, sent for POST or PUT only when the content type is none of JSON, PNG or
     * form-encoded.
     */
    private String body2;
    private String contentType;
    /**
     * Sent under versionParam with every request once non-empty; setVersionCacheKey loads it from
     * Preferences, and the JSON object listener stores the server's newer value back.
     */
    private String cachedVersion;
    private JSONObject jsonBody;
    private JSONArray jsonArrayBody;
    private File fileBody;
    /**
     * Set by every callback setter; adds an Accept: application/json header in prepareConnection.
     */
    private boolean acceptJson = false;
    /**
     * When non-empty, the object listener descends into this key if it is present, and the array
     * listener reads the array stored under it.
     */
    private String rootKey;
    private String versionParam = "version";
    private String versionCacheKey;
    private String responseCacheKey;
    /**
     * With this set, a response starting with [ is read as an array and only its first object is
     * kept.
     */
    private boolean isArrayResponse = false;
    private boolean includePid = false;
    /**
     * Optional status-code test that can mark a response as handled before the inherited handling
     * runs.
     */
    private IntChecker intChecker;
    /**
     * Decides how execute runs the request; the default passes it to SessionManager.dispatch.
     */
    private ResponseHandler responseHandler = new DefaultResponseHandler();

    /**
     * Passed to applyTlsFactory when the connection is configured.
     */
    private String userAgent2;
    /**
     * Extra request headers. They are applied after Content-Type and Accept, so an entry with the
     * same name replaces those values.
     */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * POST unless useGet or useDelete switches it; this decides whether parameters go into the URL
     * or into the body.
     */
    protected BaseRequest.HttpMethod method = BaseRequest.HttpMethod.POST;

    protected Context context;

    private void ensureParams() {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
    }

    public static ApiRequest create(Context context, String url) {
        return new ApiRequest(context, url);
    }

    protected ApiRequest(Context context, String url) {
        super(url);
        this.context = context;
    }

    /**
     * Replaces the listener with one that parses the response text into a single JSONObject and
     * passes it to the given callback. An empty response gives a null object and leaves success
     * unchanged. A parse failure logs and sets success to false but keeps whatever object was
     * reached before the error, so the callback may see false with a non-null object.
     */
    private void setJsonListener(LegacyObjectCallback jSONObjectCallback) {
        this.listener = (success, str, cached) -> {
            JSONObject jSONObject = null;
            if (!TextUtils.isEmpty(str)) {

                try {
                    // Example: [{"a":1},{"a":2}] yields {"a":1}. An empty array throws here, and
                    // the request is reported as failed.
                    if (isArrayResponse && str.startsWith("[")) {
                        jSONObject = new JSONArray(str).getJSONObject(0);
                    } else {
                        jSONObject = new JSONObject(str);
                    }
                    // A missing root key is not an error, and the whole object is passed on. A key
                    // whose value is not an object throws and fails the request.
                    if (rootKey != null && !TextUtils.isEmpty(rootKey) && jSONObject.has(rootKey)) {
                        jSONObject = jSONObject.getJSONObject(rootKey);
                    }
                    // Remember the version the server returned for later requests
                    if (!TextUtils.isEmpty(versionCacheKey) && jSONObject.has(versionParam)) {
                        try {
                            Preferences.getInstance().putString(versionCacheKey, jSONObject.getString(versionParam));
                        } catch (JSONException e) {
                            Logger.error("ApiRequest", "Error when parsing the new version: " + e.getMessage());
                            success = false;
                        }
                    }
                } catch (JSONException e) {
                    Logger.error("ApiRequest", "Error when parsing JSON Object: " + e.getMessage() + " Response:" + str);
                    success = false;
                }
            }

            if (jSONObjectCallback != null) {
                jSONObjectCallback.onLegacyObjectResult(success, jSONObject);
            }
        };
    }

    private void applyContentType(HttpURLConnection httpURLConnection) {
        if (!TextUtils.isEmpty(contentType)) {
            httpURLConnection.setRequestProperty("Content-Type", contentType);
        }
    }

    /**
     * After a successful request, onResult stores the current time under this Preferences key.
     */
    public ApiRequest setResponseCacheKey(String key) {
        this.responseCacheKey = key;
        return this;
    }

    public ApiRequest setBody(String body) {
        this.body2 = body;
        return this;
    }

    public ApiRequest setCachedVersion(String version) {
        this.cachedVersion = version;
        return this;
    }

    /**
     * Loads the version stored under the key right away, replacing any value set earlier by
     * setCachedVersion; a later setCachedVersion call overrides it again.
     */
    public ApiRequest setVersionCacheKey(String key) {
        this.versionCacheKey = key;
        this.cachedVersion = Preferences.getInstance().getString(key, (String) null);
        return this;
    }

    /**
     * Last body built by buildPostBody; it is kept in this field as well as returned.
     */
    protected Object postBody;

    /**
     * POST and PUT send the body from buildPostBody; GET, DELETE and any other method fall back to
     * the inherited payload.
     */
    @Override
    protected Object buildPayload() throws IOException {
        BaseRequest.HttpMethod currentMethod = this.method;
        if (currentMethod == BaseRequest.HttpMethod.POST || currentMethod == BaseRequest.HttpMethod.PUT) {
            return buildPostBody();
        }
        return super.buildPayload();
    }

    /**
     * Returns null for an empty base URL. For GET and DELETE, each parameter is appended after ?
     * if it is the first and the URL has no ?, and after & otherwise: /x with {b=2} gives /x?b=2,
     * and /x?a=1 gives /x?a=1&b=2. Values are UTF-8 URL-encoded and keys are not; a null value
     * becomes the text null. Reading the URL also runs buildParams, so the version and pid entries
     * are added to the map.
     */
    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(this.url4)) {
            return null;
        }
        String url = this.url4;
        BaseRequest.HttpMethod currentMethod = this.method;
        if (currentMethod == BaseRequest.HttpMethod.GET || currentMethod == BaseRequest.HttpMethod.DELETE) {
            Map<String, Object> buildParams = buildParams();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> next : buildParams.entrySet()) {
                sb.append(sb.length() != 0 || this.url4.contains("?") ? "&" : "?");
                sb.append(next.getKey());
                sb.append("=");
                try {
                    sb.append(URLEncoder.encode(String.valueOf(next.getValue()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(next.getValue());
                }
            }
            url = url + sb.toString();
        }
        Logger.debug("ApiRequest", "uri()=" + url);
        return url;
    }

    /**
     * The HTTP verb is the enum constant's name, for example POST.
     */
    @Override
    public String getRequestMethod() {
        return this.method.name();
    }

    public ApiRequest useDelete() {
        this.method = BaseRequest.HttpMethod.DELETE;
        return this;
    }

    public ApiRequest useGet() {
        this.method = BaseRequest.HttpMethod.GET;
        return this;
    }

    /**
     * Chooses the body by exact content type. For JSON, an array body wins and the parameters are
     * dropped; otherwise the parameters are put into the given JSON object, or a new one,
     * overwriting keys with the same name and changing the caller's object. PNG sends fileBody and
     * also drops the parameters. Form encoding skips null values and joins the rest as key=value
     * with &, so {a=x y, b=null} gives a=x+y. Any other type sends body2, or the params map itself
     * when no raw body was set.
     */
    protected Object buildPostBody() {
        JSONObject jSONObject;
        Map<String, Object> buildParams = buildParams();
        if ("application/json".equals(this.contentType)) {
            JSONArray jSONArray = this.jsonArrayBody;
            if (jSONArray != null) {
                this.postBody = jSONArray.toString();
            } else {
                if (this.jsonBody == null) {
                    jSONObject = new JSONObject();
                } else {
                    jSONObject = this.jsonBody;
                }
                try {
                    for (Map.Entry<String, Object> next : buildParams.entrySet()) {
                        jSONObject.put(next.getKey(), next.getValue());
                    }
                } catch (JSONException e) {
                    Logger.error("ApiRequest", "onWrite", e);
                }
                this.postBody = jSONObject.toString();
            }
        } else if ("image/png".equals(this.contentType)) {
            this.postBody = this.fileBody;
        } else if ("application/x-www-form-urlencoded".equals(this.contentType)) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> next : buildParams.entrySet()) {
                Object value = next.getValue();
                if (value != null) {
                    try {
                        String encode = URLEncoder.encode(value.toString(), "utf-8");
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append(next.getKey());
                        sb.append("=");
                        sb.append(encode);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.postBody = sb.toString();
        } else {
            String body = this.body2;
            if (body != null) {
                this.postBody = body;
            } else {
                this.postBody = buildParams;
            }
        }
        Logger.debug("ApiRequest", "getPost()=" + this.postBody);
        return this.postBody;
    }

    /**
     * Writes the cached version under versionParam and, after withPid, the pid into the stored map
     * on every call. getUrl and buildPostBody therefore both see them, and repeated calls only
     * overwrite the same keys.
     */
    protected Map<String, Object> buildParams() {
        ensureParams();
        if (!TextUtils.isEmpty(this.cachedVersion)) {
            this.params.put(this.versionParam, this.cachedVersion);
        }
        if (this.includePid) {
            this.params.put("pid", com.selbero.azimov.model.AppConfig.getPid());
        }
        return this.params;
    }

    /**
     * Does not send the request itself; the ResponseHandler decides where and when it runs.
     */
    public void execute() {
        this.responseHandler.handle(this);
    }

    public ApiRequest withPid() {
        this.includePid = true;
        return this;
    }

    public ApiRequest asJson() {
        this.contentType = "application/json";
        return this;
    }

    public ApiRequest asPng() {
        this.contentType = "image/png";
        return this;
    }

    /**
     * Sets the raw listener. A later object or array callback setter replaces it, and this
     * replaces theirs.
     */
    public ApiRequest setResponseListener(StatusListener statusListener) {
        this.listener = statusListener;
        return this;
    }

    /**
     * Order matters here. The inherited setup runs first, then Content-Type, then the JSON Accept
     * header, then the custom headers; each later setRequestProperty replaces an earlier value
     * with the same name.
     */
    @Override
    protected boolean prepareConnection(HttpURLConnection httpURLConnection) throws IOException {
        super.prepareConnection(httpURLConnection);
        applyContentType(httpURLConnection);
        if (this.acceptJson) {
            httpURLConnection.setRequestProperty("Accept", "application/json");
        }
        for (String next : this.headers.keySet()) {
            httpURLConnection.setRequestProperty(next, this.headers.get(next));
        }
        return false;
    }

    public ApiRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    /**
     * Parses the same way as setObjectCallback, but the callback is posted to the main thread
     * through AppUtil.runOnMainThread and receives no request reference.
     */
    @Deprecated
    public ApiRequest setLegacyObjectCallback(final LegacyObjectCallback jSONObjectCallback) {
        this.acceptJson = true;
        setJsonListener((success, jSONObject) -> {
          if (jSONObjectCallback != null) {
            AppUtil.runOnMainThread(() -> jSONObjectCallback.onLegacyObjectResult(success, jSONObject));
          }
        });
        return this;
    }

    /**
     * The callback runs on whatever thread invokes the listener, and this request is passed along
     * with the parsed object.
     */
    public ApiRequest setObjectCallback(ObjectCallback jSONObjectCallback) {
        this.acceptJson = true;
        setJsonListener((success, jSONObject) -> jSONObjectCallback.onObjectResult(success, ApiRequest.this, jSONObject));
        return this;
    }

    /**
     * Parses the whole response as an array, or the array under rootKey when one is set. A missing
     * key or non-array text fails the request with a null array. This path ignores isArrayResponse
     * and does not store a version.
     */
    @Deprecated
    public ApiRequest setLegacyArrayCallback(final LegacyArrayCallback jSONArrayCallback) {
        this.acceptJson = true;
        this.listener = (success, str, cached) -> {
            JSONArray jSONArray = null;
            if (!TextUtils.isEmpty(str)) {

                try {
                    jSONArray = TextUtils.isEmpty(rootKey) ? new JSONArray(str) : new JSONObject(str).getJSONArray(rootKey);
                } catch (JSONException e) {
                    Logger.error("ApiRequest", "Error when parsing JSON Array: " + e.getMessage() + " Response:" + str);
                    success = false;
                }
            }
            if (jSONArrayCallback != null) {
                jSONArrayCallback.onLegacyArrayResult(success, jSONArray);
            }
        };
        return this;
    }

    /**
     * Delegates to the legacy array path, so it parses the same way; neither array path moves the
     * callback to the main thread.
     */
    public ApiRequest setArrayCallback(ArrayCallback arrayCallback) {
        setLegacyArrayCallback((success, jSONArray) -> arrayCallback.onArrayResult(success, ApiRequest.this, jSONArray));
        return this;
    }

    public ApiRequest setParams(Map<String, Object> map) {
        this.params = map;
        return this;
    }

    /**
     * Also switches the content type to JSON; a body set with setJsonArrayBody takes precedence
     * when both are set.
     */
    public ApiRequest setJsonBody(JSONObject jSONObject) {
        this.contentType = "application/json";
        this.jsonBody = jSONObject;
        return this;
    }

    public ApiRequest setJsonArrayBody(JSONArray jSONArray) {
        this.contentType = "application/json";
        this.jsonArrayBody = jSONArray;
        return this;
    }

    public ApiRequest setStatusHandler(IntChecker checker) {
        this.intChecker = checker;
        return this;
    }

    /**
     * The user agent string is passed to applyTlsFactory after the inherited configuration has
     * run.
     */
    @Override
    protected void configureConnection(HttpURLConnection httpURLConnection) {
        super.configureConnection(httpURLConnection);
        applyTlsFactory(httpURLConnection, this.userAgent2);
    }

    /**
     * Example: a checker that accepts 404 makes a 404 return true at once. With no checker, or one
     * that returns false, the inherited handling decides.
     */
    @Override
    protected boolean handleResponse(int statusCode, HttpURLConnection httpURLConnection) throws IOException {
        IntChecker checker = this.intChecker;
        return (checker != null ? checker.test(statusCode) : false) || super.handleResponse(statusCode, httpURLConnection);
    }

    /**
     * The timestamp is written only on success, and before super.onResult runs.
     */
    @Override
    protected void onResult(boolean success) {
        if (success && !TextUtils.isEmpty(this.responseCacheKey)) {
            Preferences.getInstance().putString(this.responseCacheKey, DateUtils2.Clock.now().asString());
        }
        super.onResult(success);
    }

    /**
     * Sent only when the content type is PNG, for example after asPng.
     */
    public ApiRequest setFileBody(File file) {
        this.fileBody = file;
        return this;
    }

    /**
     * Receives the parsed array and the request that produced it; success is false when parsing
     * failed.
     */
    public interface ArrayCallback {
        void onArrayResult(boolean success, ApiRequest request, JSONArray jSONArray);
    }

    @Deprecated
    public interface LegacyArrayCallback {
        void onLegacyArrayResult(boolean success, JSONArray jSONArray);
    }

    /**
     * Receives the parsed object and the request that produced it; the object is null for an empty
     * response.
     */
    public interface ObjectCallback {
        void onObjectResult(boolean success, ApiRequest request, JSONObject jSONObject);
    }

    @Deprecated
    public interface LegacyObjectCallback {
        void onLegacyObjectResult(boolean success, JSONObject jSONObject);
    }

    /**
     * Strategy used by execute. It takes the request as a PrioritizedTask, so ApiRequest must be
     * one through its superclasses.
     */
    public interface ResponseHandler {
        void handle(PrioritizedTask task);
    }

    public static class DefaultResponseHandler implements ResponseHandler {
        @Override
        public void handle(PrioritizedTask task) {
            SessionManager.dispatch(task);
        }
    }
}
