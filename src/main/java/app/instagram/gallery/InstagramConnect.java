/*
 * Base for the Instagram gallery and thumbnail connectors. It holds the current page of photos,
 * the context, the preferences, and the Instagram credentials and hashtag read once at
 * construction. It builds the first tag-page URL and reads pages back from the cache directory,
 * where each page is stored in a file named by the MD5 hex of its URL, the same key PhotoRequest
 * writes. Subclasses keep photos as the page currently in use.
 */
package app.instagram.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.instagram.model.Photo;
import app.instagram.model.PhotoResult;
import app.strings.config.InstagramConfig;
import app.strings.TagConfig;
import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class InstagramConnect {

    private static final String LOG_TAG = "com.selbero.instagram" + ".connect.InstagramConnect";

    /**
     * Receives one page outcome: photos with an optional message (GalleryConnect passes null for a
     * fresh or cached page and a notice when it falls back offline), an error text, or an empty
     * signal.
     */
    public interface PhotosListener {

        void onPhotosLoaded(final ArrayList<Photo> arrayList, final String str);

        void onError(final String str);

        void onEmpty();

    }


    /**
     * Current page; null until a subclass loads one.
     */
    protected ArrayList<Photo> photos;

    protected Preferences prefs;

    protected Context context;

    protected String clientId;

    protected String redirectUrl;

    protected String clientSecret;

    protected String hashtag;

    protected InstagramConnect(Context context) {

        super();

        this.context = context;

        this.prefs = Preferences.getInstance();

        this.clientId = InstagramConfig.getClientId();

        this.redirectUrl = InstagramConfig.getRedirectUrl();

        this.clientSecret = InstagramConfig.getClientSecret();

        this.hashtag = TagConfig.getHashtag();
    }



    /**
     * A saved user token takes precedence over the client id. For example, hashtag "cats" and a
     * page size of 20 give "{API_instagram_url_prefix}v1/tags/cats/media/recent?count=20&client_id=...".
     */
    protected String buildUrl() {

        String requestUrl = InstagramConfig.getApiUrl() + "v1/tags/" + hashtag + "/media/recent?count=" + this.context.getResources().getInteger(AppIntegerIds.instagram_total_photos_per_page);

        // An empty string means no user token has been saved.
        String token = this.prefs.getString("InstagramGalleryConnect.PREF_USER_TOKE", "");

        if (TextUtils.isEmpty(token)) {

            requestUrl = requestUrl + "&client_id=" + this.clientId;
            Log.d(LOG_TAG, "loading using client id.");

        } else {

            requestUrl = requestUrl + "&access_token=" + token;
            Log.d(LOG_TAG, "loading using user token.");
        }

        return requestUrl;
    }

    public ArrayList<Photo> getPhotos() {
        return this.photos;
    }

    /**
     * Checks only that the file exists, not that it holds a readable non-empty page, so
     * loadFromCache may still return null for the same URL.
     */
    protected boolean hasCache(final Context context, final String str) {

        File file = new File(AppConfig.getCacheDir(context), HashUtils.md5Hex(str));

        return file.exists();
    }

    /**
     * Returns null when the file is missing, fails to read, holds another type, or lists no
     * photos; read failures are logged, not thrown.
     */
    protected PhotoResult loadFromCache(final Context context, final String str) {

        File file = new File(AppConfig.getCacheDir(context), HashUtils.md5Hex(str));

        if (file.exists()) {

            try {

                Object readObject;
                // The stream is closed before the type check, whatever the read returns.
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    readObject = in.readObject();
                }

                if (readObject instanceof PhotoResult) {

                    if (((PhotoResult) readObject).getPhotos().size() > 0) {

                        return (PhotoResult) readObject;
                    }

                    return null;
                }

                return null;

            } catch (Exception ex) {

                Logger.error(InstagramConnect.LOG_TAG, "getFromCache", ex);
            }
        }

        return null;
    }


}
