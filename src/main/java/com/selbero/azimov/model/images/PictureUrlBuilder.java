package com.selbero.azimov.model.images;

import android.content.Context;
import android.net.Uri;

import com.selbero.azimov.api.ApiEndpoint;

/**
 * Builds the address of an event's picture among the API server's static files, from the event's
 * pid and the picture's kind (such as "picture_thumb").
 */
public final class PictureUrlBuilder {

    private final Context context;

    private PictureUrlBuilder(Context context) {
        this.context = context;
    }

    public static PictureUrlBuilder with(Context context) {
        return new PictureUrlBuilder(context);
    }

    /**
     * @param pid  the event's pid
     * @param kind the picture's kind
     * @return the picture's address
     */
    public String getUrl(String pid, String kind) {
        return ApiEndpoint.getBaseUrl() + "v1/static/" + kind + "_pid_" + Uri.encode(pid) + ".png";
    }
}
