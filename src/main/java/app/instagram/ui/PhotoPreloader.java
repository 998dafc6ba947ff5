/*
 * Background task that fetches into ImageCache the full-size image of each photo not yet cached.
 * It checks the network only once, at the start. The cast expects the list to hold Photo objects,
 * and fetch is given no callback.
 */
package app.instagram.ui;

import app.instagram.model.Photo;

import com.selbero.azimov.util.ImageCache;
import com.selbero.azimov.util.NetworkUtils;

import java.util.ArrayList;

class PhotoPreloader implements Runnable {

  final GalleryPagerFragment gallery;
  final ArrayList           photos;

  PhotoPreloader(GalleryPagerFragment gallery, ArrayList photos) {
    this.gallery = gallery;
    this.photos = photos;
  }

  public void run() {
    gallery.getContext2();
    if (NetworkUtils.isNetworkAvailable()) {
      for (Photo photo : (ArrayList<Photo>) photos) {
        // if not cached, load
        if (!ImageCache.getInstance().isCached(photo.getImageUrl())) {
          ImageCache.getInstance().fetch(photo.getImageUrl(), null);
        }
      }
    }
  }
}
