/*
 * Represents an advertising banner row keyed by serial and finds the banners linked to a screen.
 * findForPage works out a page key from the fragment's navigation arguments or, failing that, from
 * its class, and returns one Ad per matching row, holding only its serial. Fields are filled
 * lazily: getRemoteUrl calls ensureLoaded, and loadData hands the object to the shared AdHydrator,
 * which reads one row by serial. sync picks an image URL for the layout and either loads it
 * through ImageLoader or falls back to image data read from the table.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.ui.AttendeeListFragment;
import com.selbero.azimov.ui.BaseContentFragment;
import com.selbero.azimov.ui.BaseFragment2;
import com.selbero.azimov.ui.CategoryListFragment3;
import com.selbero.azimov.ui.EmptyStateFragment;
import com.selbero.azimov.ui.EventCategoryFragment;
import com.selbero.azimov.ui.EventListFragment;
import com.selbero.azimov.ui.EventTypeCategoryFragment;
import com.selbero.azimov.ui.MasterListFragment;
import com.selbero.azimov.ui.VenueFragment;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.ImageCallbacks;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Date;

public final class Ad extends DataObject implements Syncable
{
    Date timeStart;

    Date timeStop;

    Double gpsLat;

    Double gpsLong;

    String sponsor;

    String linkUrl;

    /**
     * Column order here must match the indices read in AdHydrator.bindCursor: text goes to name
     * and picture_url to summary. ?1 is bound to the serial.
     */
    private static final DataObject.ObjectQuery hydrator = new AdHydrator("SELECT text, sponsor, link_url, time_start, time_stop, gps_lat, gps_long, picture_url  FROM advertising_banners WHERE serial = ?1");

    /**
     * Custom Constructor
     *
     * @param serial The unique serial
     */
    public Ad(long serial)
    {
        super(serial);
    }

    /**
     * This gets all banners available for a page.
     */
    public static ArrayList<Syncable> findForPage(Context ctx, Fragment fragment)
    {
        // Never returns null: any failure, including a missing table, is logged and yields
        // whatever rows were collected up to that point, possibly none.
        final ArrayList<Syncable> result = new ArrayList<Syncable>();

        try
        {
            String page = "";

            // Only these two fragment bases carry Nav arguments; a null Nav or an empty ad page
            // leaves page empty, so the class-based mapping below runs.
            if( fragment instanceof BaseFragment2 )
            {
                Nav nav = ((BaseFragment2) fragment).getNavigationArgs();

                if( nav != null )
                {
                    page = nav.getAdPage();
                }
            }
            else if( fragment instanceof BaseContentFragment )
            {
                Nav nav = ((BaseContentFragment) fragment).getNavigationArgs();

                if( nav != null )
                {
                    page = nav.getAdPage();
                }
            }

            if( TextUtils.isEmpty(page) )
            {
                // The instanceof tests run in order and the first match wins, so a fragment
                // extending one of these classes gets the key of the first ancestor listed. With
                // no match page stays empty and the query binds an empty string.
                if( fragment instanceof EventListFragment )
                {
                    page = "events_az";
                } else if( fragment instanceof EventCategoryFragment )
                {
                    page = "event_categories";
                } else if( fragment instanceof EventTypeCategoryFragment )
                {
                    page = "index_categories";
                } else if( fragment instanceof CategoryListFragment3 )
                {
                    page = "indexes";
                } else if( fragment instanceof MasterListFragment )
                {
                    page = "venues";
                } else if( fragment instanceof VenueFragment )
                {
                    page = "venue_categories";
                } else if( fragment instanceof AttendeeListFragment )
                {
                    page = "attendees";
                } else if( fragment instanceof EmptyStateFragment )
                {
                    page = "favorites";
                }
            }

            final CursorUtils db = DatabaseManager.getDatabase();
            // sort_order is optional in the schema; without it banners come back in serial order.
            final boolean hasOrdering = CursorUtils.hasColumn(db, "advertising_banners", "sort_order");
            final String orderBy = hasOrdering ? "sort_order" : "serial";

            // Only banners linked to the page through advertising_links and whose ad_type matches
            // the second argument are returned; LIKE without wildcards acts as equality that
            // ignores ASCII case in SQLite.
            String sql = "SELECT serial"
                    + " FROM advertising_banners "
                    + " JOIN advertising_links ON serial = serial_ref AND page = ?"
                    +" WHERE ad_type LIKE ?"
                    + " ORDER BY " + orderBy;

            final Cursor cur = db.rawQuery(sql, new String[]{page, "banner"});

            if( cur != null )
            {
                while( cur.moveToNext() )
                {

                    // The Ad holds only its serial here; its other fields load on first use.
                    result.add(new Ad( cur.getInt(0) ) );
                }

                cur.close();
            }
        }
        catch (Throwable e)
        {
            Logger.logDebug("Ad.getBannersForPage()", e.toString());
        }

        return result;
    }

    @Override
    public String getRemoteUrl()
    {
        // linkUrl is set only by the hydrator, so the row must be loaded before it is read.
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

    /**
     * Returns summary when it is already set; otherwise selects a URL by SQL expression. Wide
     * layouts prefer picture_url_landscape_dual (dual) or picture_url_landscape_full then
     * picture_ipad_url (full), then picture_url, treating empty strings as missing. Whatever is
     * stored in summary is returned on later calls regardless of the flags, and a loaded row has
     * already set summary from picture_url.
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
    public void sync(Context context, boolean isWide, boolean isDual, ImageCallbacks.BitmapCallback callback)
    {
        // An empty URL means no remote image; the picture is then read from the table's picture
        // columns with the same wide/dual preference.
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

            // On this local path the callback gets null as first argument and false as third.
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
