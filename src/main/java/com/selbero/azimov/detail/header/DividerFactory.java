/*
 * Supplies header views for an EventListSection: createView hands row building to the section's
 * adapter, while getView draws a thin full-width divider line whose bottom gap depends on whether
 * that adapter is a SectionListAdapter with spacing.
 */
package com.selbero.azimov.detail.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.adapters.SectionListAdapter;
import com.selbero.azimov.interfaces.HeaderView2;
import com.selbero.azimov.util.AppUtil;

/**
 * The divider factory
 */
class DividerFactory implements HeaderView2 {

    final EventListSection presenter;

    DividerFactory(EventListSection presenter) {
        this.presenter = presenter;
    }

    @Override
    public View createView(int position, @NonNull ViewGroup parent) {
        // Passes null as the convertView, so no recycled view is offered to the adapter.
        return presenter.adapter.getView(position, null, parent);
    }

    @Override
    public View getView() {
        final Context c = Controller.getContext();

        final View line = new View(c);
        // The height of 1 is in pixels, so the line stays one physical pixel thick on any screen
        // density.
        final LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        if (presenter.adapter instanceof SectionListAdapter && ((SectionListAdapter) presenter.adapter).hasSpacing()) {
            // 10 dp is converted to pixels here; without spacing the bottom margin stays 0.
            layoutParams.bottomMargin = AppUtil.dpToPx(10);
        }

        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(ContextCompat.getColor(c, ColorRes.details_divider_line));

        return line;
    }
}
