/*
 * Handles a tap on a Discover item. An Ad with a non-empty remote URL is first tracked as a
 * click-through event under the current navigation path and then opened. Any other entity has its
 * load scheduled instead.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;
import android.view.View;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Ad;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.AppUtil;

class ItemClickThroughListener implements View.OnClickListener {

    final DiscoverFragment outer;

    final DiscoverFragment.DiscoverItem holder;


    ItemClickThroughListener(DiscoverFragment outer, DiscoverFragment.DiscoverItem holder) {
        super();
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DataObject base = this.holder.entity;
        if (base instanceof Ad) {

            Nav nav = this.outer.getNavigation();
            final String link = ((Ad)base).getRemoteUrl();
            // An Ad with a null or empty URL does nothing at all: it is neither tracked nor
            // opened.
            if (!TextUtils.isEmpty(link)) {

                // track the event
                this.outer.postEvent(new SettingsEvent(nav.getPath(), "Click Through", link));

                // open the link
                AppUtil.UrlOpener opener = AppUtil.UrlOpener.create(this.outer.getActivity(), link);
                opener.open();
            }
        } else {
            // Every entity that is not an Ad takes this path instead of opening a link.
            base.scheduleLoad();
        }
    }
}
