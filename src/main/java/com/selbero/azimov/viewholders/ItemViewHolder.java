package com.selbero.azimov.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.ListItemView;

/**
 * A tile of the my-profile grid: the item's icon and title; a tap runs the item's click listener.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = LayoutIds.my_profile_tile_with_badge;

    protected final androidx.fragment.app.FragmentActivity activity;
    protected final ImageView icon;
    protected final TextView title;
    private ListItemView item;

    public ItemViewHolder(androidx.fragment.app.FragmentActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.icon = (ImageView) itemView.findViewById(IdResources.thumbnail);
        this.title = (TextView) itemView.findViewById(IdResources.title);
    }

    public ListItemView getItem() {
        return item;
    }

    /**
     * Shows the item.
     */
    public void bind(ListItemView item) {
        reset();
        this.item = item;
        if (title != null) {
            title.setText(item.getTitle());
            // A tile keeps its text colour where getBadgeCount reads.
            title.setTextColor(item.getBadgeCount());
        }
        // The tile's background is its icon; its picture is the drawable that getPadding names.
        itemView.setBackground(item.getIcon());
        if (icon != null && item.getPadding() != 0) {
            icon.setImageResource(item.getPadding());
        }
        itemView.setOnClickListener(item.getClickListener(activity));
    }

    /**
     * Clears what the last bind showed.
     */
    public void reset() {
        this.item = null;
        if (title != null) {
            title.setText(null);
        }
        if (icon != null) {
            icon.setImageDrawable(null);
        }
        itemView.setOnClickListener(null);
    }

    /**
     * Called when the tile leaves the screen.
     */
    public void recycle() {
        reset();
    }
}
