/*
 * Shows a profile tile that carries a badge. bind stores the list item as a DrawableTile, puts the
 * tile's second icon behind the badge and fills the badge text. updateBadge can be called again
 * later to refresh the label and its colour from the stored tile, without a new bind.
 */
package com.selbero.azimov.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.interfaces.ListItemView;
import com.selbero.azimov.profile.DrawableTile;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class BadgeTileViewHolder extends ItemViewHolder {

    public static final int LAYOUT_ID = LayoutIds.my_profile_tile_with_badge;
    private final ImageView badgeBackground;
    private final TextView badgeText;
    private DrawableTile item;

    public BadgeTileViewHolder(androidx.fragment.app.FragmentActivity activity, View itemView) {
        super(activity, itemView);
        badgeText = (TextView) itemView.findViewById(IdResources.my_profile_tile_badge);
        badgeBackground = (ImageView) itemView.findViewById(IdResources.img_badge_background);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the tile makes any later updateBadge call do nothing until the next bind.
        this.item = null;
    }

    public void updateBadge() {
        if (item != null) {
            badgeText.setText(item.getLabel(Controller.getContext()));
            badgeText.setTextColor(ResourceUtils2.getColor(Controller.getContext(), ColorRes.my_profile_tile_badge_count_textColor));
        }
    }

    @Override
    public void bind(ListItemView item) {
        super.bind(item);

        // The cast throws ClassCastException if the list item is not a DrawableTile; updateBadge
        // reads this stored reference.
        this.item = (DrawableTile) item;
        badgeBackground.setImageDrawable(this.item.getIcon2());
        updateBadge();
    }
}
