/*
 * Supplies one Instagram thumbnail at a time, walking through a page of photos and moving to the
 * following page when it runs out. The position lives in preferences (last page URL, last index,
 * and a flag that forces loading the next page), so it survives restarts, and the constructor
 * restores the last page from cache. Each setResultListener call reports the next thumbnail URL
 * and index, prefetching the following page near the end of the current one. Requests run on the
 * supplied executor, and their callbacks replace photos and nextUrl. onContext opens the Instagram
 * screen at a given position.
 */
package app.instagram.gallery;

import android.content.Context;
import android.text.TextUtils;

import app.instagram.model.PhotoResult;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ContextListener;
import com.selbero.azimov.interfaces.StringIntListener;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.concurrent.Executor;

public class ThumbnailsConnect extends InstagramConnect implements ContextListener {

    private static ThumbnailsConnect instance = null;

    private Executor executor;

    /**
     * URL of the page after the current one; replaced together with photos.
     */
    String nextUrl;

    /**
     * Held while photos and nextUrl are replaced in the constructor, the cache switch and
     * FirstThumbnailCallback.
     */
    final Object lock = new Object();

    /**
     * Created once; the context and executor of any later call are ignored.
     */
    public static synchronized ThumbnailsConnect getInstance(Context context, Executor executor) {

        if (instance == null) {

            instance = new ThumbnailsConnect(context, executor);
        }

        return instance;
    }


    private ThumbnailsConnect(Context context, Executor executor) {

        super(context);

        this.executor = executor;

        String url = Preferences.getInstance().getString("InstagramThumbnailsConnect.PREF_THUMB_LAST_URL", "");

        if (TextUtils.isEmpty(url)) {
            url = this.buildUrl();
        }

        PhotoResult photoResult = this.loadFromCache(context, url);

        if (photoResult != null) {
            if (photoResult.getPhotos().size() > 0) {

                synchronized (this.lock) {

                    this.photos = photoResult.getPhotos();

                    this.nextUrl = photoResult.getError();

                    if (!this.hasCache(context, photoResult.getError()) && NetworkUtils.isNetworkAvailable()) {

                        // With 20 cached photos, a saved index of 18 or 19 triggers the prefetch.
                        int lastIndex = Preferences.getInstance().getInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);
                        // Prefetch the next page when close to the end of the cached one
                        if (lastIndex >= photoResult.getPhotos().size() - 2) {
                            // A null callback means the request only fills the cache for a later
                            // page switch.
                            PhotoRequest photoRequest = new PhotoRequest(this.context, photoResult.getError(), null);

                            this.executor.execute(photoRequest);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setResultListener(StringIntListener listener) {

        if (this.photos != null && this.photos.size() > 0) {

            int lastIndex = Preferences.getInstance().getInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);

            // Step forward while the last photo isn't reached and no next-page load failed; for
            // example, 20 photos with saved index 5 report index 6.
            if (lastIndex < this.photos.size() - 1 && !Preferences.getInstance().getBoolean("InstagramThumbnailsConnect.PREF_THUMB_FORCE_LOAD_NEXT_URL", false)) {

                int i10 = lastIndex + 1;

                listener.onResult(this.photos.get(i10).getThumbnailUrl(), i10);

                Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", i10);

                // Uses the index before the step: saved index 18 of 20 shows 19 and starts
                // prefetching the next page if it isn't cached.
                if (!hasCache(this.context, this.nextUrl) && NetworkUtils.isNetworkAvailable() && lastIndex >= this.photos.size() - 2) {

                    PhotoRequest photoRequest = new PhotoRequest(this.context, this.nextUrl, null);

                    this.executor.execute(photoRequest);
                }

            } else {

                // Page used up or load forced: switch to the cached next page when one exists,
                // resetting the index to 0 and clearing the flag.
                PhotoResult photoResult = loadFromCache(this.context, this.nextUrl);

                if (photoResult != null && photoResult.getPhotos().size() > 0) {

                    synchronized (this.lock) {

                        Preferences.getInstance().putString("InstagramThumbnailsConnect.PREF_THUMB_LAST_URL", this.nextUrl);

                        Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);

                        Preferences.getInstance().putBoolean("InstagramThumbnailsConnect.PREF_THUMB_FORCE_LOAD_NEXT_URL", false);

                        this.photos = photoResult.getPhotos();

                        this.nextUrl = photoResult.getError();

                        listener.onResult(this.photos.get(0).getThumbnailUrl(), 0);
                    }

                } else if (!NetworkUtils.isNetworkAvailable()) {

                    // Offline: set the flag so later calls retry the next page, and meanwhile step
                    // within the current page, wrapping to 0 after the last photo.
                    Preferences.getInstance().putBoolean("InstagramThumbnailsConnect.PREF_THUMB_FORCE_LOAD_NEXT_URL", true);

                    if (lastIndex >= this.photos.size() - 1) {

                        Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);
                        listener.onResult(this.photos.get(0).getThumbnailUrl(), 0);

                    } else {

                        Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", lastIndex + 1);
                        listener.onResult(this.photos.get(lastIndex + 1).getThumbnailUrl(), lastIndex + 1);
                    }

                } else {

                    // Online: fetch the next page; NextThumbnailCallback either installs it or
                    // steps past lastIndex.
                    PhotoRequest photoRequest = new PhotoRequest(
                            this.context,
                            this.nextUrl,
                            new NextThumbnailCallback(this, listener, lastIndex));

                    this.executor.execute(photoRequest);

                }
            }

        } else if (!NetworkUtils.isNetworkAvailable()) {

            // No page and no network: nothing to show, reported as null with index -1.
            listener.onResult(null, -1);

        } else {

            // No page yet: fetch the first tag page.
            PhotoRequest photoRequest = new PhotoRequest(
                    this.context,
                    buildUrl(),
                    new FirstThumbnailCallback(this, listener));

            this.executor.execute(photoRequest);

        }

    }

    @Override
    public void onContext(final int i, final Context context) {

        // Missing photos or an out-of-range position are ignored; otherwise it posts navigation to
        // the Instagram screen with tab i selected.
        if (this.photos != null && i < this.photos.size() && i >= 0) {

            Nav nav = new Nav("/instagram");

            nav.setSelectedTab(i);

            ReplaceInfoUtil.post(nav);
        }
    }

}
