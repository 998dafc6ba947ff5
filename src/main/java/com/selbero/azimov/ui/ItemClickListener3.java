/*
 * Opens an ad when it is tapped. A remote URL that starts with "/" is posted as a Nav event
 * through ReplaceInfoUtil. Any other URL, null included, goes to AppUtil.openUrl.
 */
package com.selbero.azimov.ui;

import android.view.View;

import app.db.query.AppLog;

import com.selbero.azimov.model.Ad;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;

class ItemClickListener3 implements View.OnClickListener {
    final DiscoverFragment.DiscoverAdapter parent;
    final Ad item;

    ItemClickListener3(DiscoverFragment.DiscoverAdapter discoverAdapter, Ad item) {
        this.parent = discoverAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final String url = item.getRemoteUrl();
        if (url != null && url.startsWith("/")) {
            try {
                ReplaceInfoUtil.post(new Nav(url));
            } catch (Exception ex) {
                AppLog.logError(this, AppLog.defaultMessage(), ex);
            }
        } else {
            AppUtil.openUrl(v.getContext(), item.getRemoteUrl());
        }
    }
}
