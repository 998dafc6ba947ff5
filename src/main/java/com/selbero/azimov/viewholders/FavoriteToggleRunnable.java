package com.selbero.azimov.viewholders;

import com.selbero.azimov.DrawableIds;

/**
 * Runs on the UI thread through post from FavoriteStatusRunnable and adds the heart badge.
 */
class FavoriteToggleRunnable implements Runnable {

    final FavoriteStatusRunnable holder;

    FavoriteToggleRunnable(FavoriteStatusRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Compares the id captured at bind with the identifier of the item the row shows now.
        if (holder.itemId == holder.holder.getItem().getIdentifier()) {
            // Removed first because addView throws for a view that already has a parent; this also
            // keeps a single heart, placed last.
            holder.holder.badgeContainer.removeView(holder.holder.heartImage);
            holder.holder.heartImage.setImageResource(DrawableIds.heart_cannes);
            holder.holder.badgeContainer.addView(holder.holder.heartImage);
        }
    }
}
