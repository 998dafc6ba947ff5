/*
 * Handles the response for the first thumbnail page that ThumbnailsConnect requests when it has no
 * photos yet. For a non-empty page it saves the page URL and index 0 to preferences, installs the
 * photos and next URL on the owner, and reports the first thumbnail at index 0. An empty page, an
 * error or an empty response reports null with index -1.
 */
package app.instagram.gallery;

import app.instagram.model.Photo;
import com.selbero.azimov.interfaces.StringIntListener;
import com.selbero.azimov.model.Preferences;

import java.util.ArrayList;

class FirstThumbnailCallback implements PhotoRequest.PhotoRequestCallback {

    final ThumbnailsConnect owner;

    final StringIntListener listener;

    FirstThumbnailCallback(ThumbnailsConnect owner, StringIntListener listener) {

        this.owner = owner;

        this.listener = listener;
    }


    @Override
    public void onPhotosLoaded(ArrayList<Photo> arrayList, String str, String str2, String str3) {

        if (arrayList.size() <= 0) {

            this.listener.onResult(null, -1);

            return;
        }

        Preferences.getInstance().putString("InstagramThumbnailsConnect.PREF_THUMB_LAST_URL", str2);

        Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);

        // Photos and next URL are replaced together under the owner's lock, as the constructor and
        // the cache switch in ThumbnailsConnect also do.
        synchronized (this.owner.lock) {

            this.owner.photos = arrayList;

            this.owner.nextUrl = str3;
        }

        this.listener.onResult(this.owner.photos.get(0).getThumbnailUrl(), 0);

    }

    @Override
    public void onError(String s) {
        this.listener.onResult(null, -1);
    }

    @Override
    public void onEmpty() {
        this.listener.onResult(null, -1);
    }

}
