/*
 * Places an AdBannerFlipper for the banner items in the given RelativeLayout, centred both ways.
 * It runs on the UI thread through showItems and clears the layout first, so an empty list leaves
 * the layout empty.
 */
package com.selbero.azimov.multievent;

import android.util.Pair;
import android.widget.RelativeLayout;

import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AdBannerFlipper;

import java.util.List;

class ShowItemsRunnable implements Runnable {
    final BaseMultiEventListFragment host;
    final RelativeLayout rl;
    final List<Syncable> items;
    final long startDelay;
    final long duration;

    ShowItemsRunnable(BaseMultiEventListFragment host, RelativeLayout rl, List<Syncable> items, long startDelay, long duration) {
        this.host = host;
        this.rl = rl;
        this.items = items;
        this.startDelay = startDelay;
        this.duration = duration;
    }

    @Override
    public void run() {
        rl.removeAllViews();

        if (items.size() <= 0) {
            return;
        }

        // startDelay and duration are passed on unchanged.
        AdBannerFlipper prv = new AdBannerFlipper(host, items, startDelay, duration);

        // set up layout
        RelativeLayout.LayoutParams params;

        // On tablets the flipper gets a fixed size from the display, so 1200 by 1920 gives 800 by
        // 768. Phones wrap its content.
        if (AppUtil.isTablet()) {
            Pair<Integer, Integer> wh = AppUtil
                    .getDisplaySize(host.getContext());
            params = new RelativeLayout.LayoutParams(
                    (int) (wh.first / 1.5),
                    (int) (wh.second / 2.5));
        } else {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        rl.addView(prv, params);
    }
}
