package com.selbero.azimov.analytics;

import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.util.AppUtil;

import java.util.List;

/**
 * Implements the callback listener responsible for refreshing banners list after a sync request
 */
class BannerListListener implements SocialMessageManager.MessagesCallback {

    final AdListManager owner;

    BannerListListener(AdListManager owner) {
        this.owner = owner;
    }

    /**
     * The delivered messages are ignored. Any sync callback triggers a refresh, which is posted to
     * the main thread.
     */
    @Override
    public void onMessages(List<FeedItem> messages) {

        AppUtil.runOnMainThread(new DayRefreshRunnable(this));
    }


}
