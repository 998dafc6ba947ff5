/*
 * Loads the Instagram hashtag gallery one page per call, and offers helpers to detect, launch or
 * install the Instagram app. loadPhotos resumes from the next page URL saved in preferences and
 * tries three sources in order: the cache file for that URL, then the last page shown if offline,
 * then a network fetch on a new thread. Each source updates the inherited photos and the saved
 * page URLs before notifying the listener, so successive calls walk forward through pages. Without
 * a configured hashtag it reports an error and does nothing else.
 */
package app.instagram.gallery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.instagram.model.PhotoResult;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NetworkUtils;

public class GalleryConnect extends InstagramConnect {

    private static GalleryConnect instance = null;

    protected GalleryConnect(Context context) {

        super(context);
    }

    public static void openInstagram(Context context) {
        AppUtil.openInPlayStore(context, "com.instagram.android");
    }

    /**
     * Created lazily once; the context of any later call is ignored.
     */
    public static synchronized GalleryConnect getInstance(Context context) {

        if (instance == null) {
            instance = new GalleryConnect(context);
        }

        return instance;
    }

    public static boolean isInstagramInstalled(Context context) {

        return context.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
    }

    public static void launchInstagram(Context context) {

        // Expects Instagram to be installed (check with isInstagramInstalled first), since the
        // package manager returns a null launch intent for an unknown package.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");

        context.startActivity(launchIntentForPackage);
    }

    public void loadPhotos(Context context, InstagramConnect.PhotosListener listener) {

        if (TextUtils.isEmpty(this.hashtag)) {

            listener.onError(this.context.getString(StringRes.instagram_app_configuration_required));
            return;
        }

        // With no saved next page, paging starts from the first tag page given by buildUrl.
        String nextUrl = Preferences.getInstance().getString("InstagramGalleryConnect.PREF_NEXT_GALLERY_URL", "");

        if (TextUtils.isEmpty(nextUrl)) {
            nextUrl = buildUrl();
        }

        PhotoResult loadFromCache = loadFromCache(context, nextUrl);

        // A cached page is used without a request, and the saved URLs advance just as a network
        // load would advance them.
        if (loadFromCache != null) {

            Preferences.getInstance().putString("InstagramGalleryConnect.PREF_LAST_GALLERY_URL", nextUrl);

            Preferences.getInstance().putString("InstagramGalleryConnect.PREF_NEXT_GALLERY_URL", loadFromCache.getError());

            this.photos = loadFromCache.getPhotos();

            listener.onPhotosLoaded(this.photos, null);

        } else if (!NetworkUtils.isNetworkAvailable()) {

            // Offline and the next page is not cached: fall back to the last page shown, and pass
            // a notice that more photos need the internet.
            String loadFromCachedUrl = Preferences.getInstance().getString("InstagramGalleryConnect.PREF_LAST_GALLERY_URL", "");

            if (TextUtils.isEmpty(loadFromCachedUrl)) {

                listener.onError(this.context.getString(StringRes.internet_connection_required));

            } else {

                PhotoResult loadFromCachedResult = loadFromCache(context, loadFromCachedUrl);

                if (loadFromCachedResult == null) {

                    listener.onError(this.context.getString(StringRes.internet_connection_required));

                } else {

                    this.photos = loadFromCachedResult.getPhotos();

                    listener.onPhotosLoaded(this.photos, this.context.getString(StringRes.instagram_internet_connection_for_more));
                }
            }

        } else {

            // Online and uncached: fetch on a new thread; ForwardingPhotoCallback saves the URLs
            // and stores the photos when the page arrives.
            Thread thread = new Thread(new PhotoRequest(this.context, nextUrl, new ForwardingPhotoCallback(this, listener)));

            thread.start();


        }
    }

}
