/*
 * Holds the same advertising_banners row as Ad, loaded by serial through BannerAdHydrator, but
 * without a page lookup. getRemoteUrl loads the row before returning the link. sync picks a
 * picture for wide, dual or narrow layouts, loading a non-empty URL through ImageLoader and
 * otherwise handing image data read from the table straight to the callback.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.ImageCallbacks;
import com.selbero.azimov.util.ImageLoader;

import java.util.Date;

public class BannerAd extends DataObject implements Syncable
{

    Date timeStart;

    Date timeStop;

    Double gpsLat;

    Double gpsLong;

    String sponsor;

    String linkUrl;

    /**
     * Select order must match the indices 0 to 7 read in BannerAdHydrator.bindCursor.
     */
    private static final DataObject.ObjectQuery hydrator = new BannerAdHydrator("SELECT text, sponsor, link_url, time_start, time_stop, gps_lat, gps_long, picture_url  FROM advertising_banners WHERE serial = ?1");

    /**
     * Custom Constructor
     *
     * @param serial The unique serial
     */
    public BannerAd(long serial)
    {
        super(serial);
    }

    /**
     * The first non-null summary is kept and returned for every later flag combination; a loaded
     * row has already set it from picture_url.
     */
    public String getPictureUrl( boolean isWide, boolean isDual )
    {
        if( summary == null )
        {
            final String getUrl = isWide ? (isDual ? "COALESCE( CASE picture_url_landscape_dual WHEN '' THEN null ELSE picture_url_landscape_dual END, picture_url )" : "COALESCE( CASE picture_url_landscape_full WHEN '' THEN null ELSE picture_url_landscape_full END, CASE picture_ipad_url WHEN '' THEN null ELSE picture_ipad_url END, picture_url)" ) : "picture_url";

            summary = getDataExtension( getUrl );
        }

        return summary;
    }

    @Override
    public String getRemoteUrl()
    {
        ensureLoaded();

        return linkUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final protected void loadData()
    {
        hydrator.runQuery(this);
    }

    @Override
    public void sync(Context context, boolean isWide, boolean isDual, ImageCallbacks.BitmapCallback callback)
    {
        // With no URL the picture columns are tried with the same preference:
        // picture_landscape_dual then picture, or picture_landscape_full, picture_ipad, then
        // picture.
        final String url = getPictureUrl( isWide, isDual );

        if( TextUtils.isEmpty( url ) )
        {
            String imgField = null;

            if( isWide )
            {
                imgField = isDual ? "ifnull(picture_landscape_dual,picture)" : "coalesce(picture_landscape_full,picture_ipad,picture)";
            }
            else
            {
                imgField = "picture";
            }

            callback.onResult(null, getImage2(imgField), false );
        }
        else
        {
            ImageLoader.Request.load(url, callback).start();
        }
    }


    @Override
    public String getTable() {
        return "advertising_banners";
    }
}
