/*
 * Toggles a description between all its lines and maxLines, swapping the arrow image and label to
 * match, and logs each toggle as an analytics settings event.
 */
package com.selbero.azimov.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;

final class ShowMoreClickListener implements View.OnClickListener {
    final View root;
    final TextView description;
    final int maxLines;

    ShowMoreClickListener(final View root, final TextView description, final int maxLines) {
        this.root = root;
        this.description = description;
        this.maxLines = maxLines;
    }

    @Override
    public void onClick(View v) {
        final ImageView image = (ImageView) root
                .findViewById(IdResources.image);
        final TextView label = (TextView) root.findViewById(IdResources.label);
        // The description's tag must already hold a Boolean collapsed flag; a missing tag makes
        // this unboxing throw.
        boolean collapsed = (Boolean) description.getTag();
        if (collapsed) {
            // Integer.MAX_VALUE lifts the line limit.
            description.setMaxLines(Integer.MAX_VALUE);
            image.setImageResource(DrawableIds.showall_uparrow);
            label.setText(StringRes.show_less);
        } else {
            description.setMaxLines(maxLines);
            image.setImageResource(DrawableIds.showall_downarrow);
            label.setText(StringRes.show_more);
        }
        // Flipping the stored flag makes the next click do the opposite.
        description.setTag(Boolean.valueOf(!collapsed));

        // analytics
        final String action = collapsed ? "Expand" : "Collapse";
        Product.getInstance().getAnalytics()
                .logEvent(new SettingsEvent("Details", "Description Show More", action));
    }
}
