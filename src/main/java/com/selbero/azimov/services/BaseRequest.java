/*
 * Runs one HTTP request as a prioritized task over HttpURLConnection. run() first checks an
 * optional expiry limit, then runRequest2() resolves and cleans the URL, opens and configures the
 * connection, writes the body from buildPayload(), and routes the response to the subclass hooks.
 * Subclasses supply getUrl() and may override prepareConnection, handleResponse, onSuccess,
 * onErrorResponse, hasResponseBody and getRequestMethod. Results live in shared fields: status
 * holds a RequestStatus, errorMessage holds the error body or exception text, and the inherited
 * priority and tag hold the HTTP status code and response message. Device headers are added only
 * for selected hosts, and certificate pinning is applied per host through the injected registry.
 */
package com.selbero.azimov.services;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.appinfo.AppInfo;
import app.appinfo.AppInfoProvider;
import app.appinfo.DebugSettings;
import app.appinfo.Product;
import app.net.ssl.ConnectionConfigurer;
import app.net.ssl.SSLPinningRegistry;
import app.net.ssl.SslTrustFactory;

import com.selbero.azimov.Controller;
import com.selbero.azimov.types.ImageMode;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public abstract class BaseRequest extends PrioritizedTask {

    /**
     * First half of the User-Agent, built once from the first AppInfo passed to buildUserAgent and
     * reused by every later call in the process.
     */
    private static String defaultUserAgent;
    private static final String TAG = BaseRequest.class.toString();

    protected String userAgent = "";

    /**
     * Stays null until runRequest2 either receives a response or catches an exception; each of
     * those paths replaces it with a new RequestStatus.
     */
    private RequestStatus status;
    private Date startedAt;
    /**
     * When non-null this is used instead of getUrl(). runRequest2 also fills it from a 302
     * Location header, which stops any further manual redirect following.
     */
    protected String url;
    /**
     * Used by openConnection2. The default opens a plain URL connection, and subclasses can swap
     * it because the field is protected and not final.
     */
    protected HttpConnectionFactory connectionFactory;
    final protected AppInfoProvider settings;
    protected ConnectionConfigurer tlsConfigurer;
    private final SSLPinningRegistry sslConfigs;
    private CachePolicy cachePolicy;
    /**
     * run() checks an expiry time only when this is true and cachePolicy is non-null.
     */
    private boolean hasTimeLimit;
    private Long duration;
    /**
     * Counts runs that were blocked by an expired limit. The retryHandler is called for at most
     * three of them.
     */
    private int retryCount;
    private ResponseListener retryHandler;
    private String errorMessage;
    /**
     * Millisecond timeouts applied in configureConnection. setReadTimeout never lets readTimeout
     * drop below 20000.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    /**
     * Priority defaults to 0. The user agent is empty while Controller has no context, and is
     * taken from AppConfig otherwise.
     */
    public BaseRequest() {
        this(0,
             Controller.getContext() == null ? "" : AppConfig.getUserAgent(),
             Product.getInstance().getComponent(AppInfoProvider.class),
             Product.getInstance().getComponent(SSLPinningRegistry.class));
    }

    /** use no-arg constructor */
    @Deprecated
    public BaseRequest(ImageMode imagemode) {
        this(0,
             Controller.getContext() == null ? "" : AppConfig.getUserAgent(),
             Product.getInstance().getComponent(AppInfoProvider.class),
             Product.getInstance().getComponent(SSLPinningRegistry.class));
    }

    /**
     * sslConfigs must be non-null whenever an HTTPS request runs with pinning enabled, because the
     * TLS configurer calls findPin on it.
     */
    public BaseRequest(int priority, String userAgent, AppInfoProvider settings, SSLPinningRegistry sslConfigs) {
        super(priority);
        this.userAgent = userAgent;
        this.settings = settings;
        this.sslConfigs = sslConfigs;
        connectionFactory = url -> (HttpURLConnection) new URL(url).openConnection();
        // Pinning is applied only to HTTPS connections, only when debug settings leave it enabled,
        // and only if the registry has a pin for the target host. In every other case the
        // platform's default socket factory and hostname verifier stay in place.
        tlsConfigurer = (connection, uri) -> {
            if (connection instanceof HttpsURLConnection && !DebugSettings.getInstance().isSslPinningDisabled()) {
                HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
                SSLPinningRegistry.Pin pin = this.sslConfigs.findPin(uri.getHost());
                if (pin != null) {
                    sslConnection.setSSLSocketFactory(this.sslConfigs.getSocketFactory(pin));
                    sslConnection.setHostnameVerifier(this.sslConfigs.getHostnameVerifier(pin));
                }
            }
        };
    }

    @Override
    public String getKey() {
        // The request URL doubles as the task key, so two requests for the same URL share a key.
        return getUrl();
    }

    public static String buildDefaultUserAgent() {
        AppInfo info = Product.getInstance().getComponent(AppInfoProvider.class).snapshot();
        return buildUserAgent(info);
    }

    public enum HttpMethod {
        PUT, GET, POST, DELETE, HEAD, TRACE, CONNECT, OPTIONS
    }

    /*
     * status: 0 timeout, 1 malformed URL, 2 I/O error, 3 other failure, 4 response received, 5 SSL error;
     * detail: HTTP response code, or -1 when no response was received
     */
    public static class RequestStatus {
        public int status = -1;
        public int detail;


        public RequestStatus(int status, int detail) {
            this.status = status;
            this.detail = detail;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || RequestStatus.class != o.getClass())
                return false;

            RequestStatus that = (RequestStatus) o;
            return status == that.status && detail == that.detail;
        }

        @Override
        public int hashCode() {
            // Mixes both fields that equals compares, so equal statuses hash alike. For example,
            // status 4 with detail 200 gives 4*31+200 = 324.
            int h = status;
            h *= 31;
            h += detail;
            return h;
        }
    }

    public final String getErrorMessage() {
        // Never returns null, so callers can test the result with TextUtils.isEmpty directly.
        return errorMessage == null ? "" : errorMessage;
    }

    protected final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public enum CachePolicy {
        EXTERNAL, EB
    }

    protected HttpURLConnection openConnection2(String url) throws IOException {
        return connectionFactory.openConnection(url);
    };

    public abstract String getUrl();

    protected void configureConnection(HttpURLConnection connection) {
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    /**
     * Adds the host-dependent device headers and a catch-all Accept header. runRequest2 ignores
     * the returned value.
     */
    protected boolean prepareConnection(HttpURLConnection connection) throws IOException {

        addDeviceHeaders(connection);
        connection.setRequestProperty("Accept", "*/*");

        return false;
    }

    /**
     * Returning true makes runRequest2 count the request as succeeded and skip redirect following,
     * error-stream reading, onSuccess and onErrorResponse.
     */
    protected boolean handleResponse(int statusCode, HttpURLConnection connection) throws IOException {
        return false;
    };

    protected void onSuccess(HttpURLConnection connection) throws IOException {}
    protected void onErrorResponse(HttpURLConnection connection) {}

    /**
     * Each part starts with CRLF and ends with the boundary marker, so parts chain after the
     * opening "--" boundary that runRequest2 writes. For name "a" and value "1" the bytes are:
     * CRLF, the disposition line, a blank line, "1", CRLF, then "--" plus the boundary.
     */
    protected byte[] buildFormPart(String name, String value) throws UnsupportedEncodingException {
        return ("\r\n" +
                "Content-Disposition: form-data; name=\"" + name + "\";"
                    + ""
                    + "\r\n"
                    + "\r\n"
                    + value + "\r\n"
                    + "--**********").getBytes("UTF-8");
    }

    /**
     * Build form part for bitmap
     * @param name part name
     * @param bitmap Bitmap to be included
     */
    protected byte[] buildBitmapPart(String name, Bitmap bitmap) throws IOException {
        // Uses the same framing as buildFormPart, with the file name set to the part name plus
        // ".jpg".
        String disposition = "Content-Disposition: form-data; name=\"" + name + "\"; "
                + "filename=\"" + name + ".jpg\"";

        ByteArrayOutputStream biteStream = new ByteArrayOutputStream();

        biteStream.write("\r\n".getBytes());
        biteStream.write(disposition.getBytes());
        biteStream.write("\r\n".getBytes());
        biteStream.write("\r\n".getBytes());

        // bitmap part
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, biteStream);
        biteStream.write("\r\n".getBytes());

        biteStream.write("--".getBytes());
        biteStream.write("**********".getBytes());
        return biteStream.toByteArray();
    }



    /**
     * Override this method if you have form data or otherwise you need to insert data in to the
     * request body
     * @return any object for data.
     */
    protected Object buildPayload() throws IOException {
        return null;
    }

    protected boolean runRequest2() {
        String runningUrl = url;
        if (runningUrl == null) {
            runningUrl = getUrl();
        }

        if (TextUtils.isEmpty(runningUrl)) {
            Logger.info(TAG, "Request Missing URL");
            return false;
        }

        runningUrl = runningUrl.replaceAll(" ", "%20");
        runningUrl = runningUrl.replaceAll("\n", "");

        Uri target = Uri.parse(runningUrl);
        String host = target.getHost();
        String scheme = target.getScheme();

        // upgrade HTTP to HTTPS
        if (!TextUtils.isEmpty(host) && host.contains("appvendor.example") && "http".equals(scheme)) {
            runningUrl = target.buildUpon().scheme("https").build().toString();
        }

        HttpURLConnection connection = null;
        try {
            long start = System.currentTimeMillis();

            // The payload is built before any connection opens, so an empty-string payload returns
            // true without a network call or cookie handler setup.
            Object payload = buildPayload();

            if (payload != null && payload.equals("")) {
                return true;
            }

            // This installs a process-wide in-memory cookie handler that accepts all cookies, once,
            // when none is set yet. Every other HttpURLConnection in the process shares it.
            synchronized (BaseRequest.class) {
                if (CookieHandler.getDefault() == null) {
                    CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
                }
            }

            connection = openConnection2(runningUrl);

            configureConnection(connection);
            // Pinning must be configured before connect so that the handshake uses the pinned
            // socket factory.
            tlsConfigurer.configure(connection, target);
            prepareConnection(connection);
            // DELETE is set even when there is no payload. Any other method without a payload
            // stays at the connection's default.
            if (HttpMethod.DELETE.name().equals(getRequestMethod())) {
                connection.setRequestMethod(HttpMethod.DELETE.name());
            }
            if (payload != null) {
                // With a payload, the method comes from getRequestMethod, which is POST unless
                // overridden.
                connection.setRequestMethod(getRequestMethod());
                connection.setDoOutput(true);
                byte[] bytes = null;
                if (payload instanceof String) {
                    bytes = ((String) payload).getBytes();
                } else if (payload instanceof Map) {
                    // The body is an opening "--" plus the boundary, then each part (each ending
                    // in a boundary), then a closing "--" and CRLF. Map values that are neither a
                    // Bitmap nor a String are skipped silently.
                    connection.setRequestProperty("Content-Type", "multipart/form-data; charset=UTF-8; boundary=**********");
                    DataOutputStream dataOS = new DataOutputStream(connection.getOutputStream());

                    Map formData = (Map) payload;

                    dataOS.writeBytes("--");
                    dataOS.writeBytes("**********");

                    for (Object entryKey : formData.keySet()) {
                        String key = entryKey.toString();
                        // The value is looked up by the string form of the key, so keys must be
                        // Strings or must equal their own toString for lookups to hit.
                        Object part = formData.get(key);
                        if (part instanceof Bitmap) {
                            dataOS.write(buildBitmapPart(key, (Bitmap) part));
                            continue;
                        }

                        if (part instanceof String) {
                            dataOS.write(buildFormPart(key, (String) part));
                            continue;
                        }
                    }

                    dataOS.writeBytes("--");
                    dataOS.writeBytes("\r\n");
                    dataOS.flush();
                    dataOS.close();
                } else if (payload instanceof File) {
                    FileInputStream fis = new FileInputStream((File) payload);
                    try {
                        // Copies the file in chunks of 512,000 bytes and flushes after each one.
                        byte[] buffer = new byte[512 * 1000];
                        int read;
                        while ((read = fis.read(buffer, 0, buffer.length)) > 0) {
                            connection.getOutputStream().write(buffer, 0, read);
                            connection.getOutputStream().flush();
                        }
                    } finally {
                        fis.close();
                    }
                }

                // Only the String branch fills bytes. The Map and File branches have already
                // written their data to the stream.
                if (bytes != null) {
                    connection.getOutputStream().write(bytes);
                }
            }

            connection.connect();

            // The code is stored with setPriority, and isSuccessCode, the log line and the
            // IOException handler all read it back through getPriority.
            int statusCode = connection.getResponseCode();
            setPriority(statusCode);
            setTag(connection.getResponseMessage());
            // Cleared here so that errorMessage stays null after readErrorStream when the response
            // has no error stream.
            errorMessage = null;

            status = new RequestStatus(4, statusCode);

            boolean result;
            if (handleResponse(statusCode, connection)) {
                result = true;
            } else {
                // Manual 302 following happens only while url is null, that is, on the first
                // attempt. The recursive call runs with url set, so at most one hop is taken, and
                // a second 302 then falls into the success branch through isSuccessCode.
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP && url == null) {
                    String newUrl = connection.getHeaderField("Location");
                    if (!TextUtils.isEmpty(newUrl)) {
                        url = newUrl;
                        connection.disconnect();
                        return runRequest2();
                    }
                }

                // Runs for every response that handleResponse did not claim. On success codes the
                // error stream is usually absent, which leaves errorMessage null.
                readErrorStream(connection);

                if (isSuccessCode()) {
                    // When hasResponseBody returns false, a success code still gives false and
                    // onSuccess is skipped.
                    if (hasResponseBody(connection)) {
                        onSuccess(connection);
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    onErrorResponse(connection);
                    Logger.debug(this.getClass().getSimpleName(), "Accessing " + runningUrl + ": " + "HTTP Error " + getPriority()
                            + " - " + getTag() + (" - " + (errorMessage != null ? errorMessage : "")));

                    result = false;
                }
            }
            // duration is recorded only on this path. Early returns and every exception path leave
            // it unchanged.
            duration = System.currentTimeMillis() - start;
            return result;
        } catch (SocketTimeoutException e) {
            status = new RequestStatus(0, -1);
            Logger.debug(this.getClass().getSimpleName(), "msg: timed out runRequest( " + runningUrl + " ), throw: " + e);
            setTag("Connection timed out");

            return false;
        } catch (MalformedURLException e) {
            status = new RequestStatus(1, -1);
            Logger.debug(getClass().getSimpleName(), "msg: malformed URL: " + runningUrl + ", throw: " + e);

            setTag("Connection timed out");

            return false;
        } catch (SSLException e) {
            status = new RequestStatus(5, -1);
            Logger.error(TAG, "Error", e);
            Logger.info(this, "msg: runRequest( " + runningUrl + " )" + e);
            setTag(e.getMessage());
            return false;
        } catch (IOException e) {
            status = new RequestStatus(2, -1);

            Logger.debug(this.getClass().getSimpleName(), "msg: error runRequest( " + runningUrl + " ), throw: " + e);

            /* in case the response code was not set */
            if (connection != null) {
                // Reads the code again so that getPriority reflects the response when the failure
                // happened after it arrived. A second failure here is only logged.
                try {
                    setPriority(connection.getResponseCode());
                } catch (IOException e1) {
                    Logger.warn(this.getClass().getSimpleName(), "runRequest", e);
                }
            }

            if (connection != null && connection.getErrorStream() != null) {
                readErrorStream(connection);
            } else {
                errorMessage = e.getMessage();
            }

            /* let the sub-class post-process the response when a code or an error message is available */
            if (getPriority() != 0 || !TextUtils.isEmpty(getErrorMessage())) {
                try {
                    onSuccess(connection);
                } catch (IOException ioe) {
                    Logger.error(this, "runRequest", ioe);
                }
            }

            return false;
        } catch (Throwable throwable) {
            setTag(throwable.getMessage());
            // Falls back to a fixed tag only when no connection was opened and the throwable had
            // no message.
            if (connection == null && getTag() == null) {
                setTag("Connection timed out");
            }
            status = new RequestStatus(3, -1);
            Logger.error(TAG, "Error", throwable);
            Logger.debug(this.getClass().getSimpleName(), "msg: runRequest( " + runningUrl + " )" + throwable);
            return false;
        } finally {
            // Runs on every exit, including after the 302 path's own disconnect and recursive
            // call.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected boolean isSuccessCode() {
        int code = getPriority();
        // For example, 204 and 302 count as success, while 301 and 404 do not.
        return ((code >= 200) && (code < 300)) || (code == HttpURLConnection.HTTP_MOVED_TEMP);
    }

    protected boolean hasResponseBody(HttpURLConnection connection) throws IOException {
        return true;
    }

    @Override
    public final void run() {
        startedAt = new Date();

        boolean allow = true;

        // Only the EXTERNAL policy reads a limit. EB leaves it at -1, which always allows the run.
        // For example, a limit of 1000 with now at 1500 blocks the run.
        if (hasTimeLimit && cachePolicy != null) {
            long limit = -1;
            switch (cachePolicy) {
                case EXTERNAL:
                    limit = SyncPrefs.getExternalTokenExpires();
                    break;
            }

            long now = System.currentTimeMillis();
            if (limit >= 0 && now >= limit) {
                allow = false;
            } else {
                allow = true;
            }
        } else {
            allow = true;
        }

        if (!allow) {
            // Once three handler calls have happened, the fourth blocked run reports
            // onResult(false) instead.
            retryCount++;
            if (retryHandler != null && retryCount <= 3) {
                retryHandler.onResponse(this);
            } else {
                onResult(false);
            }
        } else {
            boolean result = runRequest2();
            onResult(result);
        }
    }

    public BaseRequest setReadTimeout(int readTimeout) {
        // For example, 5000 becomes 20000, while 30000 is kept.
        this.readTimeout = readTimeout < 20000 ? 20000 : readTimeout;
        return this;
    }

    protected String readResponse(HttpURLConnection conn) throws IOException {
        // If an error body was already read, it is returned in place of the input stream.
        String response = getErrorMessage();
        if (TextUtils.isEmpty(response)) {
            InputStream is = conn.getInputStream();
            if (is != null) {
                // Only the exact header value "gzip" triggers decompression. Other encodings are
                // read as-is.
                if (TextUtils.equals(conn.getHeaderField("Content-Encoding"), "gzip")) {
                    is = new GZIPInputStream(is);
                }
                byte[] buff = StreamUtils.readBytes(is);
                // Decodes with the platform default charset.
                response = new String(buff);
                try {
                    is.close();
                } catch (IOException e) /* if closing does not work we can ignore it */ {
                    Logger.debug("readString", e.toString());
                }
            } else {
                response = null;
            }
        }
        return response;
    }

    protected final void readErrorStream(HttpURLConnection uc) {
        if (uc != null) {
            InputStream errorStream = uc.getErrorStream();
            if (errorStream != null) {
                errorMessage = StreamUtils.readString(errorStream);
            }
        }
    }

    public static String buildUserAgent(AppInfo info) {
        if (defaultUserAgent == null) {
            // Only the first call builds this part, so later calls with a different AppInfo still
            // get the first call's device fields. The CID, PID, Schedule and Attendees part is
            // rebuilt on every call.
            defaultUserAgent = String.format("AppVendor (DeviceID=%s; Platform=Android; PlatformVersion=%s; Device=%s; AppID=%s; ProductVersion=%s; Build=%s; ", info.getDeviceId(),
                    info.getOsVersion(), info.getDevice(), info.getPackageId(), info.getProductVersion(), Integer.toString(info.getAppVersion()));
        }

        return defaultUserAgent + String.format("CID=%s; PID=%s; Schedule=%s; Attendees=%s; )", info.getAppCode(), info.getEventCode(),
                info.getScheduleDbVersion(), info.getAttendeeDbVersion());
    }

    protected void setUserAgent(HttpURLConnection conn, AppInfo info) {
        String ua = buildUserAgent(info);
        conn.setRequestProperty("User-Agent", ua);
    }

    public void addDeviceHeaders(HttpURLConnection conn) {
        String host = conn.getURL().getHost();
        // The device headers and User-Agent are sent only to the vendor's hosts and the app's own
        // API host (API_url_prefix_secure).
        if (!TextUtils.isEmpty(host) && (host.contains("appvendor.example")
                || host.equals(Uri.parse(com.selbero.azimov.api.ApiEndpoint.getBaseUrl()).getHost()))) {
            // A fresh snapshot is taken for each connection, so the headers and User-Agent reflect
            // the current app state.
            AppInfo info = settings.snapshot();
            conn.setRequestProperty("X-EB-DeviceID", info.getDeviceId());
            conn.setRequestProperty("X-EB-Platform", "Android");
            conn.setRequestProperty("X-EB-PlatformVersion", info.getOsVersion());
            conn.setRequestProperty("X-EB-Device", info.getDevice());
            conn.setRequestProperty("X-EB-AppID", info.getPackageId());
            conn.setRequestProperty("X-EB-ProductVersion", info.getProductVersion());
            conn.setRequestProperty("X-EB-Build", Integer.toString(info.getAppVersion()));
            conn.setRequestProperty("X-EB-CID", info.getAppCode());
            conn.setRequestProperty("X-EB-PID", info.getEventCode());
            conn.setRequestProperty("X-EB-Schedule", Integer.toString(info.getScheduleDbVersion()));
            conn.setRequestProperty("X-EB-Attendees", info.getAttendeeDbVersion());

            setUserAgent(conn, info);
        }
    }

    /**
     * Replaces the socket factory with one created by SslTrustFactory for the host. On a key or
     * algorithm error the connection keeps its current factory and the error is only logged.
     */
    public void applyTlsFactory(HttpURLConnection connection, String host) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
            try {
                sslConnection.setSSLSocketFactory(SslTrustFactory.INSTANCE.createSocketFactory(host));
            } catch (KeyManagementException e) {
                Logger.error(TAG, "Key error creating TlsSocketFactory", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.error(TAG, "Algorithm error creating TlsSocketFactory", e);
            }
        }
    }

    /**
     * runRequest2 uses this both to pick the method for requests with a payload and to detect
     * DELETE.
     */
    public String getRequestMethod() {
        return HttpMethod.POST.name();
    }
}
