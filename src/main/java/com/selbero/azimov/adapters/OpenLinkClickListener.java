/*
 * Opens the captured URL through AppUtil's UrlOpener, using the owning adapter's activity.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.util.AppUtil;

class OpenLinkClickListener implements View.OnClickListener {
    final ThumbnailRowAdapter owner;
    final String url;


    OpenLinkClickListener(ThumbnailRowAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        AppUtil.UrlOpener.create(owner.activity, url).open();
    }
}
