/*
 * Extends the basic list row with a favorite toggle and a top-right badge strip. Each bind clears
 * the strip, rebinds the toggle and adds an image named by the item's data extension. It then
 * checks the favorite state on a background thread through FavoriteStatusRunnable, which posts
 * back to the strip so that the heart is added on the UI thread.
 */
package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.view.FavoriteView;

public class FavoriteItemViewHolder extends BaseItemViewHolder {
    final ImageView heartImage;
    public FavoriteView favorite;

    public FavoriteItemViewHolder(View itemView) {
        super(itemView);

        // This assigns the inherited badgeContainer, and heartImage is created from its context,
        // so this lookup has to come first.
        badgeContainer = (LinearLayout) itemView.findViewById(IdResources.ll_top_right);
        favorite = itemView.findViewById(IdResources.favorite);
        // One heart view per holder is reused across binds; FavoriteToggleRunnable removes it
        // before adding it, so it never gets two parents.
        heartImage = new ImageView(badgeContainer.getContext());
    }

    private void addTopRightImage(String topRightImageResource) {
        // A null or empty resource name adds no image.
        if (!TextUtils.isEmpty(topRightImageResource)) {
            Drawable drawable = ResourceUtils.getDrawable(Controller.getContext(),
                    topRightImageResource);
            ImageView imageView = new ImageView(badgeContainer.getContext());
            imageView.setImageDrawable(drawable);
            badgeContainer.addView(imageView);
        }
    }

    @Override
    public void bind(DataObject item, Activity activity) {
        super.bind(item, activity);
        // Holders are recycled, so the previous item's badge and heart must be cleared before this
        // item's are added.
        badgeContainer.removeAllViews();

        // Favorite toggle
        favorite.bind(item, "", activity);

        // The badge resource drawable name
        String topRightImageResource = item.getDataExtensionValue("top_right_image_resource");
        addTopRightImage(topRightImageResource);

        // Check if this item is marked as 'favorite'
        loadFavoriteStatus(item);
    }

    public void setFavorite(boolean isFavorite) {
        this.favorite.setFavorite(isFavorite);
    }

    private void loadFavoriteStatus(final DataObject item) {
        // The id is captured now so that the UI step can tell whether the row has since been bound
        // to another item.
        final long itemId = item.getIdentifier();
        // Starts a new thread on every bind; its heart is added only while the row still shows
        // this item.
        Thread thread = new Thread(new FavoriteStatusRunnable(this, item, itemId));
        thread.start();
    }
}
