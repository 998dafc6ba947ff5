/*
 * Binds an Entity row for index lists. bind fills the title, a subtitle chosen from several
 * fallbacks, an event-count line, an optional thumbnail, the row background and the favorite
 * toggle. AppConfig2 switches decide whether the subtitle, the event count and the thumbnail
 * appear.
 */
package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selbero.azimov.Controller;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import app.strings.AppConfig2;

public class DetailItemViewHolder extends BaseViewHolder {

    private final TextView title;
    private final TextView subtitle;
    private final TextView secondarySubtitle;

    private final FavoriteView favorite;

    private final ImageView thumbnail;
    private final ViewGroup contentLayout;

    private boolean highlighted;

    public DetailItemViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(IdResources.title);
        subtitle = itemView.findViewById(IdResources.subtitle);
        secondarySubtitle = itemView.findViewById(IdResources.subtitle2);
        favorite = itemView.findViewById(IdResources.favorite);
        thumbnail = itemView.findViewById(IdResources.thumbnail);
        contentLayout = itemView.findViewById(IdResources.content_layout);
    }

    /**
     * Returns the details row background while this holder's highlighted flag is set, and the row
     * selector drawable otherwise.
     */
    private Drawable getBackgroundDrawable() {
        if (this.highlighted) {
            return ResourceUtils2.getDrawable(Controller.getContext(),
                    DrawableIds.details_row_bg);
        } else {
            return ResourceUtils2.getDrawable(Controller.getContext(), DrawableIds.row_bg_selector);
        }
    }

    /**
     * The entity's own highlight flag wins: a highlighted entity gets a drawable built from the
     * index-row highlight colour, and any other row falls back to getBackgroundDrawable.
     */
    private void applyBackground() {
        if (getDetailItem().isHighlighted()) {
            ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.from(
                    Controller.getContext());
            drawableBuilder.setResource(ColorRes.index_row_highlight);
            Drawable background = drawableBuilder.build();
            contentLayout.setBackgroundDrawable(background);
        } else {
            contentLayout.setBackgroundDrawable(getBackgroundDrawable());
        }
    }

    /**
     * Tries the entity's subtitle, then its fallback subtitle, then its comma-separated category
     * names. When the config switch is off, the empty string is what reaches setTextOrHide.
     */
    private void bindSubtitle() {
        // Get the configured subtitle
        Entity detailItem = getDetailItem();
        String subtitleString = "";
        if (AppConfig2.showIndexRowSubtitle()) {
            subtitleString = detailItem.getSubtitle();
            if (TextUtils.isEmpty(subtitleString)) {
                subtitleString = detailItem.getFallbackSubtitle();
                // Use the category names
                if (TextUtils.isEmpty(subtitleString)) {
                    String categoryNames = detailItem.getCategoryNames();
                    if (!TextUtils.isEmpty(categoryNames)) {
                        // For "Music,Art" the loop appends "Music", then a comma because the text
                        // is no longer empty, then "Art".
                        String[] names = categoryNames.split(",");
                        for (String name : names) {
                            if (!TextUtils.isEmpty(subtitleString)) {
                                subtitleString += ",";
                            }
                            subtitleString += name;
                        }
                    }
                }
            }
        }

        ImageUtils.setTextOrHide(subtitle, subtitleString);
    }

    private void bindEventCount() {
        String eventCount = "";
        // Both switches must be on. A count of zero or less leaves the text empty, so the line is
        // set to empty text and does not show a zero count.
        if (AppConfig2.showIndexRowSubtitle2() && AppConfig2.indexShowEventCount()) {
            int count = getDetailItem().getEventCount();
            if (count > 0) {
                // getQuantityString uses the first count to pick the plural form and the second as
                // the format argument, which is why count is passed twice.
                eventCount = Controller.getContext()
                        .getResources()
                        .getQuantityString(StringResources.x_events, count, count);
            }
        }
        secondarySubtitle.setText(eventCount);
    }

    private void bindThumbnail() {
        DataObject item = getDetailItem();
        // The display type decides whether there is a thumbnail; a hidden thumbnail starts no
        // image request.
        if (!AppConfig2.showRowThumbnailFor(getDetailItem().getDetailsDisplayType())) {
            thumbnail.setVisibility(View.GONE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(thumbnail,
                    item.getSummary());
            // The placeholder follows the item's category type, and the options are set on the
            // request before start().
            request.setPlaceholder(item.getCategoryType());
            request.crop();
            request.start();
        }
    }

    /**
     * Casts the stored DataObject, so binding an item that is not an Entity throws
     * ClassCastException in the helpers.
     */
    protected Entity getDetailItem() {
        return (Entity) super.getItem();
    }

    @Override
    public void bind(@NonNull DataObject item, Activity activity) {
        // Must come first: each helper below reads the item back through getDetailItem, which
        // would otherwise return the previous row's item or null.
        super.bind(item, activity);

        title.setText(item.name());

        bindSubtitle();
        bindEventCount();
        bindThumbnail();
        applyBackground();
        bindFavorite(activity);
    }

    private void bindFavorite(Activity activity) {
        // Passes null as the second argument, where FavoriteItemViewHolder passes an empty string.
        favorite.bind(getDetailItem(), null, activity);
    }
}
