/*
 * Binds venue rows from a cursor whose column 0 is the venue id, stored as a Long row tag that the
 * default click listener uses to open the venue's detail. When the venue table has both access
 * columns, RestrictionChecker decides whether a row is normal, hidden or disabled; otherwise every
 * row is normal. Rows that are not hidden get a thumbnail, name, address and subtitle, and the
 * search text is highlighted on each bind.
 */
package com.selbero.azimov.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.services.RestrictionChecker.AccessState;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.ImageLoader.ImageRequest;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ImageUtils.PlaceholderType;
import com.selbero.azimov.view.FavoriteView;

public class VenueListAdapter extends BaseCursorAdapter {
    /**
     * Read on every bind; setSearchText sends no change notification, so the highlight changes
     * when rows are next bound.
     */
    private String searchText;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setShowHeaders(boolean show) {
        // Unlike setSearchText, this notifies so every row is rebound with the new header setting.
        headersEnabled = show;
        notifyDataSetChanged();
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_3lines;
    }

    public VenueListAdapter(Fragment lv, String searchText) {
        // The cast to Long matches the Long tag set in bindRow.
        this(lv, view -> {
            Long tag = (Long) view.getTag();
            new Venue(tag).openDetail();
        }, searchText);
    }

    public VenueListAdapter(Fragment lv, View.OnClickListener listener, String searchText) {
        super(lv.getActivity(), null, listener);
        // host comes from the fragment's activity, so the fragment must be attached when this
        // runs.
        this.host = lv.getActivity();
        this.searchText = searchText;
    }

    public VenueListAdapter(FragmentActivity ma) {
        super(ma, null, view -> {
            Long tag = (Long) view.getTag();
            new Venue(tag).openDetail();
        });
        this.host = ma;
    }

    @Override
    public void bindRow(View view, Context context, Cursor cursor) {
        super.bindRow(view, context, cursor);
        super.highlightMatch(context, view, cursor, this.searchText);
        ImageView thumbnail = (ImageView) view.findViewById(IdResources.thumbnail);
        TextView name = (TextView) view.findViewById(IdResources.title);
        TextView address = (TextView) view.findViewById(IdResources.subtitle);
        TextView attendeeCount = (TextView) view.findViewById(IdResources.subtitle2);
        FavoriteView fav = (FavoriteView) view.findViewById(IdResources.favorite);
        long id = cursor.getLong(0);
        setRowTag(view, Long.valueOf(id));
        Venue venue = new Venue(id);
        venue.name();
        // The favorite view is bound with the host activity and the config flag for the venue
        // separator.
        fav.bind(venue, "", this.host, AppConfig2.enableFavoriteSeparatorFor("venue"));
        AccessState access = AccessState.NORMAL;
        // Restriction is only evaluated when both columns exist in the venue table.
        if (CursorUtils.hasColumn(DatabaseManager.getDatabase(), "venue", "access_restriction") && CursorUtils.hasColumn(DatabaseManager.getDatabase(), "venue", "access_effect")) {
            access = RestrictionChecker.getInstance().getAccessState(this.adapterContext, venue.getDataExtension("access_restriction"), venue.getDataExtension("access_effect"));
        }
        ViewGroup.LayoutParams params = view.findViewById(IdResources.content_layout).getLayoutParams();
        switch (access) {
            case NORMAL:
                findClickTarget(view).setOnClickListener(this.clickListener);
                view.setVisibility(View.VISIBLE);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, restoring the height that a recycled
                // hidden row may have set to 0.
                params.height = -2;
                break;
            case HIDDEN:
                view.setVisibility(View.GONE);
                // Hidden rows collapse to zero height as well as going GONE, so they take no space
                // in the list.
                params.height = 0;
                break;
            case DISABLED:
                // Disabled rows stay visible, but a tap shows an alert instead of opening the
                // venue.
                findClickTarget(view).setOnClickListener(v -> new AlertDialog.Builder(context)
                        .setTitle(StringRes.venue_disabled_alert_title)
                        .setMessage(StringRes.venue_disabled_alert_message)
                        .setPositiveButton(StringRes.close, null).create().show());
                view.setVisibility(View.VISIBLE);
                params.height = -2;
                break;
            default:
                break;
        }
        // Hidden rows skip the rest of binding since they are not shown.
        if (access != AccessState.HIDDEN) {
            if (AppConfig2.showVenueRowThumbnail()) {
                setVisible(thumbnail, true);
                String imageUrl = venue.getPictureUrl();
                if (imageUrl == null) {
                    // Only a null URL falls back to the category picture; an empty string is
                    // passed on as is.
                    imageUrl = new VenueCategory(venue.getCategoryId()).getPictureUrl();
                }
                ImageRequest request = ImageRequest.forView(thumbnail, imageUrl);
                request.setPlaceholder(ImageUtils.getPlaceholder(context, PlaceholderType.VENUE));
                request.load();
            } else {
                setVisible(thumbnail, false);
            }
            setText(name, venue.name());
            String city = venue.getAddress();
            // An empty address hides the address line.
            if (city.length() > 0) {
                setVisible(address, true);
                setText(address, city);
            } else {
                setVisible(address, false);
            }
            String subtitle = venue.getSubtitle();
            if (TextUtils.isEmpty(subtitle)) {
                setVisible(attendeeCount, false);
            } else {
                setVisible(attendeeCount, true);
                setText(attendeeCount, subtitle);
            }
        }
    }
}
