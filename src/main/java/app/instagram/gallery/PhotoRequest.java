/*
 * Fetches one page of Instagram tag media as JSON and turns each entry of its data array into a
 * Photo. It writes the list and the next page URL to a cache file named by the MD5 hex of the
 * request URL, then hands the list, the request URL and the next URL to the callback. Failures are
 * reported through onResult and onSuccess as onEmpty or onError with a prepared message. The
 * callback may be null, in which case a successful request only fills the cache for later
 * loadFromCache calls.
 */
package app.instagram.gallery;

import android.content.Context;
import android.util.Log;

import app.instagram.model.Photo;
import app.instagram.model.PhotoResult;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.services.BaseRequest;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoRequest extends BaseRequest {

    /**
     * Page URL requested; also the cache key and the URL reported back as the current page.
     */
    private String url2;

    private String failureMessage;

    private String connectionErrorMessage;

    private PhotoRequestCallback callback;

    private Context context;

    public PhotoRequest(final Context context, final String url2, final PhotoRequestCallback callback) {

        this.context = context;

        this.url2 = url2;

        this.callback = callback;

        // Both messages are resolved up front so every failure path can pass ready text.
        this.failureMessage =  context.getString(StringRes.instagram_load_failure);

        this.connectionErrorMessage = context.getString(StringRes.internet_connection_error);
    }

    @Override
    protected void onResult(boolean z10) {

        // Only the false case is handled: a getPriority() value of 400 or 503 is reported as
        // empty, and any other as a connection error.
        if (!z10) {

            Log.d("GetPhotoRequest", "received error code: " + getPriority());

            if (getPriority() == 400 || getPriority() == 503) {

                if (callback != null) {
                    callback.onEmpty();
                }

            } else {

                if (callback != null) {
                    callback.onError(this.connectionErrorMessage);
                }
            }
        }

    }

    @Override
    protected void onSuccess(final HttpURLConnection connection) throws IOException {

        String readResponse = readResponse(connection);

        // An empty body counts as a load failure, not an empty page.
        if (readResponse.length() <= 0) {

            if (callback != null) {
                callback.onError(this.failureMessage);
            }

            return;
        }

        JSONObject jsonObject;

        try {

            jsonObject = new JSONObject(readResponse);

        } catch (JSONException ex) {

            Logger.error(("GetPhotoRequest"), "onRead", ex);

            if (callback != null) {
                callback.onError(this.failureMessage);
            }

            return;
        }

        ArrayList<Photo> arrayList = new ArrayList<>();

        JSONArray jSONArray = null;

        try {

            jSONArray = jsonObject.getJSONArray("data");

        } catch (JSONException ex) {

            Logger.error(("GetPhotoRequest"), "onRead", ex);

            if (callback != null) {
                callback.onError(this.failureMessage);
            }

            return;
        }

        if (jSONArray == null) {

            if (callback != null) {
                callback.onError(this.failureMessage);
            }

            return;
        }

        // Entries are parsed independently: an unreadable entry, or one lacking any of the three
        // image URLs, is skipped, while a missing caption, username or likes count leaves null or
        // 0 and keeps the photo.
        for (int i10 = 0; i10 < jSONArray.length(); i10++) {

            JSONObject jSONObject;

            try {

                jSONObject = jSONArray.getJSONObject(i10);

            } catch (JSONException ex) {

                Logger.error(("GetPhotoRequest"), "onRead", ex);

                continue;
            }

            String str = null;

            try {

                str = jSONObject.getJSONObject("caption").getString("text");

            } catch (JSONException ex) {

                Logger.error(("GetPhotoRequest"), "onRead", ex);
            }

            String str2 = null;
            try {

                str2 = jSONObject.getJSONObject("user").getString("username");

            } catch (JSONException ex) {

                Logger.error(("GetPhotoRequest"), "onRead", ex);
            }

            String str3;
            String str4;
            String str5;

            try {

                JSONObject jSONObject4 = jSONObject.getJSONObject("images");

                if (jSONObject4 == null) {
                    continue;
                }

                JSONObject jSONObject5 = jSONObject4.getJSONObject("thumbnail");
                str3 = jSONObject5.getString("url");

                JSONObject jSONObject6 = jSONObject4.getJSONObject("low_resolution");
                str4 = jSONObject6.getString("url");

                JSONObject jSONObject7 = jSONObject4.getJSONObject("standard_resolution");

                str5 = jSONObject7.getString("url");

            } catch (JSONException ex) {

                Logger.error(("GetPhotoRequest"), "onRead", ex);
                continue;
            }

            int i11 = 0;

            try {

                JSONObject jSONObject8 = jSONObject.getJSONObject("likes");
                i11 = Integer.parseInt(jSONObject8.getString("count"));

            } catch (JSONException ex) {

                Logger.error(("GetPhotoRequest"), "onRead", ex);
            }

            Photo photo = new Photo(str, str2, str3, str4, str5, i11, 0L);

            arrayList.add(photo);
        }

        // Without pagination.next_url the next URL stays this request's URL, so the following page
        // load requests this same page again.
        String url2 = this.url2;

        try {

            url2 = jsonObject.getJSONObject("pagination").getString("next_url");

        } catch (JSONException ex) {

            Logger.error(("GetPhotoRequest"), "onRead", ex);
        }

        // The cache is written before the callback, so a prefetch without a callback still leaves
        // the page for loadFromCache; an empty list is written too, but loadFromCache rejects it.
        saveToCache(this.context, arrayList, url2);

        if (callback != null) {
            // The message argument is null here; GalleryConnect supplies its offline notice
            // itself.
            callback.onPhotosLoaded(arrayList, null, this.url2, url2);
        }

    }


    @Override
    protected boolean prepareConnection(final HttpURLConnection connection) throws IOException {

        super.prepareConnection(connection);

        connection.setRequestProperty("Content-Type", "application/json");

        return false;
    }

    @Override
    public String getUrl() {
        return this.url2;
    }

    private void saveToCache(final Context context, final ArrayList<Photo> list, final String str) {

        // Keyed by the request URL rather than the next URL, matching how loadFromCache finds a
        // page by its own URL; write failures are logged and otherwise ignored.
        File file = new File(AppConfig.getCacheDir(context), HashUtils.md5Hex(this.url2));

        try {

            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(new PhotoResult(list, str));
            }

        } catch (IOException ex) {

            Logger.error("GetPhotoRequest", "cache", ex);
        }


    }

    /**
     * url is the page just fetched and nextUrl the page after it; str carries an optional message.
     */
    public interface PhotoRequestCallback {

        void onPhotosLoaded(final ArrayList<Photo> arrayList, final String str, final String url, final String nextUrl);

        void onError(final String str);

        void onEmpty();

    }

}
