/*
 * Handles the response for the next thumbnail page, which ThumbnailsConnect requests once the
 * current page is used up or a forced reload is pending. Success installs the new page with its
 * next URL and reports index 0. Failure keeps the current page, sets the force flag and steps the
 * saved index past the one last shown.
 */
package app.instagram.gallery;

import app.instagram.model.Photo;
import com.selbero.azimov.interfaces.StringIntListener;
import com.selbero.azimov.model.Preferences;

import java.util.ArrayList;

class NextThumbnailCallback implements PhotoRequest.PhotoRequestCallback {

    final ThumbnailsConnect owner;

    final StringIntListener listener;

    /**
     * Index last shown on the current page when the request was made.
     */
    final int index;

    NextThumbnailCallback(ThumbnailsConnect owner, StringIntListener listener, int index) {
        this.owner = owner;

        this.listener = listener;

        this.index = index;
    }

    @Override
    public void onPhotosLoaded(ArrayList<Photo> arrayList, String str, String str2, String str3) {
        // A missing or empty page is handled like an error.
        if (arrayList == null || arrayList.isEmpty()) {
            onEmpty();
            return;
        }

        Preferences.getInstance().putString("InstagramThumbnailsConnect.PREF_THUMB_LAST_URL", str2);

        // Clearing the force flag lets setResultListener step through the new page normally.
        Preferences.getInstance().putBoolean("InstagramThumbnailsConnect.PREF_THUMB_FORCE_LOAD_NEXT_URL", false);

        this.owner.photos = arrayList;

        this.owner.nextUrl = str3;

        Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);

        this.listener.onResult(this.owner.photos.get(0).getThumbnailUrl(), 0);

    }

    @Override
    public void onError(String s) {
        // While the flag is set, each setResultListener call tries the next page again instead of
        // just stepping.
        Preferences.getInstance().putBoolean("InstagramThumbnailsConnect.PREF_THUMB_FORCE_LOAD_NEXT_URL", true);
        // Wraps after the last photo: with 20 photos, index 19 goes to 0 and index 7 goes to 8.
        if (this.index >= this.owner.photos.size() - 1) {
            Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", 0);
            this.listener.onResult(this.owner.photos.get(0).getThumbnailUrl(), 0);
        }  else {
            Preferences.getInstance().putInt("InstagramThumbnailsConnect.PREF_THUMB_LAST_INDEX", this.index + 1);
            this.listener.onResult(this.owner.photos.get(this.index + 1).getThumbnailUrl(), this.index + 1);
        }
    }

    @Override
    public void onEmpty() {
        onError(null);
    }

}
