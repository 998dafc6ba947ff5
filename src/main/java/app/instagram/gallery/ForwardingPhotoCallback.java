/*
 * Adapts a PhotoRequest callback to a PhotosListener for GalleryConnect. On load it saves the
 * fetched and next page URLs, stores the list on the owner and forwards it with the message.
 * Errors and empty results pass straight through.
 */
package app.instagram.gallery;

import app.instagram.model.Photo;
import com.selbero.azimov.model.Preferences;

import java.util.ArrayList;

class ForwardingPhotoCallback implements PhotoRequest.PhotoRequestCallback {

    final GalleryConnect owner;

    final InstagramConnect.PhotosListener listener;

    ForwardingPhotoCallback(GalleryConnect owner, InstagramConnect.PhotosListener listener) {

        this.owner = owner;

        this.listener = listener;
    }

    @Override
    public void onPhotosLoaded(ArrayList<Photo> list, String str, String str2, String str3) {

        Preferences.getInstance().putString("InstagramGalleryConnect.PREF_LAST_GALLERY_URL", str2);

        // The next URL saved here is where the following loadPhotos call starts.
        Preferences.getInstance().putString("InstagramGalleryConnect.PREF_NEXT_GALLERY_URL",str3);

        owner.photos = list;

        listener.onPhotosLoaded(owner.photos, str);
    }

    @Override
    public void onError(String s) {
        listener.onError(s);
    }

    @Override
    public void onEmpty() {
        listener.onEmpty();
    }

}
