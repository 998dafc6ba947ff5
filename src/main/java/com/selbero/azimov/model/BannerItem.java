package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.ImageCallbacks;
import com.selbero.azimov.util.ImageLoader;

/**
 * One banner of the multi-event picker's banner strip, as the banner configuration gives it: the
 * image to show and the link that a tap opens.
 */
public class BannerItem implements Syncable {

    private final String imageUrl;
    private final String actionLink;

    public BannerItem(String imageUrl, String actionLink) {
        this.imageUrl = imageUrl;
        this.actionLink = actionLink;
    }

    /**
     * Banners have no serial; their image address tells them apart.
     */
    @Override
    public long getIdentifier() {
        return imageUrl == null ? 0 : imageUrl.hashCode();
    }

    @Override
    public String name() {
        return imageUrl;
    }

    @Override
    public String getRemoteUrl() {
        return actionLink;
    }

    /**
     * Loads the banner image; the callback gets the bitmap on the main thread.
     */
    @Override
    public void sync(Context context, boolean force, boolean isBackground,
            ImageCallbacks.BitmapCallback callback) {
        ImageLoader.Request.load(imageUrl, callback).start();
    }
}
