/*
 * Click listener that posts a navigation to the web route, carrying the schedule item's web URL.
 */
package com.selbero.azimov.items;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Listener used to open the item's web link
 */
class WebLinkClickListener implements View.OnClickListener {
    final ScheduleItem item;

    WebLinkClickListener(TicketItemBinder binder, ScheduleItem scheduleItem) {
        item = scheduleItem;
    }

    @Override
    public void onClick(View v) {
        // A new Nav is built on each click, so the URL is read when clicked rather than when
        // bound.
        final Nav nav = new Nav("/web");
        nav.setTargetUrl(item.webUrl);
        ReplaceInfoUtil.post(nav);
    }
}
